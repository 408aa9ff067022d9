package talvifen.core.entity.been;

import java.io.Serializable;

/**
 * 类的功能: 违章记录
 */
public class ViolationQueryResultsData implements Serializable {

	private static final long serialVersionUID = 1L;
	private String Date;
	private String Area;
	private String Act;
	private String Code;
	private String Fen;
	private String Money;

	public String getDate() {
		return Date;
	}

	public String getArea() {
		return Area;
	}

	public String getAct() {
		return Act;
	}

	public String getCode() {
		return Code;
	}

	public String getFen() {
		return Fen;
	}

	public String getMoney() {
		return Money;
	}
}
