/*
 * Holds one Code string, readable through its getter or directly through the public field.
 */
package talvifen.core.entity.been;

import java.io.Serializable;

public class SetEnterpriseCodeData implements Serializable {
	public String Code;

	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		Code = code;
	}

}
