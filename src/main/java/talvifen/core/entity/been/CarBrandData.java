/*
 * Read-only brand record with getters only. Its fields are filled by matching their exact
 * capitalised names, so renaming one stops that field from being read.
 */
package talvifen.core.entity.been;

import java.io.Serializable;

/**
 * 类的功能: 车辆品牌信息
 */
public class CarBrandData implements Serializable {

	private static final long serialVersionUID = 1L;
	private String StrId;
	private String StrName;
	private String StrPath;
	private String StrFalg;

	public String getStrId() {
		return StrId;
	}

	public String getStrName() {
		return StrName;
	}

	public String getStrPath() {
		return StrPath;
	}

	public String getStrFalg() {
		return StrFalg;
	}
}
