/*
 * Holds a code, a name and a telephone number as strings, each with a plain getter and setter and
 * no format check on the number.
 */
package talvifen.core.entity.been;

import java.io.Serializable;

public class TelephoneData implements Serializable{
	
	private String Code;
	private String Name;
	private String Telephone;
	public String getCode() {
		return Code;
	}
	public void setCode(String code) {
		Code = code;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getTelephone() {
		return Telephone;
	}
	public void setTelephone(String telephone) {
		Telephone = telephone;
	}

}
