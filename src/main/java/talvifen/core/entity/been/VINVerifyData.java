/*
 * Holds one VIN string from a verification response, stored without any format check.
 */
package talvifen.core.entity.been;

import java.io.Serializable;

/** 
 * 类的功能: vin校验
 */
public class VINVerifyData implements Serializable {

	private String VIN;

	public String getVIN() {
		return VIN;
	}

	public void setVIN(String vIN) {
		VIN = vIN;
	}
	
}
