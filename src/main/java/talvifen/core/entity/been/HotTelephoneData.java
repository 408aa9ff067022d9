/*
 * Holds a Telephone and Fax pair as Strings; a getter returns null for a value that was never set.
 */
package talvifen.core.entity.been;

import java.io.Serializable;

public class HotTelephoneData implements Serializable {

	private String Telephone;
	private String Fax;

	public String getFax() {
		return Fax;
	}

	public void setFax(String fax) {
		Fax = fax;
	}

	public String getTelephone() {
		return Telephone;
	}

	public void setTelephone(String telephone) {
		Telephone = telephone;
	}

}
