/*
 * Wraps a response; its getData override returns the VINVerifyData list held in data.
 */
package talvifen.core.entity.been;

import java.util.List;

/** 
 * 类的功能: vin校验
 */
public class VINVerifyBeen  extends BestBeen{

	private List<VINVerifyData> data;

	@Override
	public List<VINVerifyData> getData() {
		return data;
	}

	public void setData(List<VINVerifyData> data) {
		this.data = data;
	}
	
}
