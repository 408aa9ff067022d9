/*
 * Holds one saved address: Address, City, ID, Linkman, PostCode, Telephone and an IsDefault
 * marker, all Strings behind plain accessors.
 */
package talvifen.core.entity.been;

import java.io.Serializable;

public class MyPersonalProfileAddressData implements Serializable {
	private String Address;
	private String City;
	private String ID;
	/**
	 * IsDefault is text rather than a boolean, so callers compare it against a string value. An
	 * unset marker reads as null, not false, and getIsDefault().equals(x) then throws a
	 * NullPointerException.
	 */
	private String IsDefault;
	private String Linkman;
	private String PostCode;
	private String Telephone;

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getIsDefault() {
		return IsDefault;
	}

	public void setIsDefault(String isDefault) {
		IsDefault = isDefault;
	}

	public String getLinkman() {
		return Linkman;
	}

	public void setLinkman(String linkman) {
		Linkman = linkman;
	}

	public String getPostCode() {
		return PostCode;
	}

	public void setPostCode(String postCode) {
		PostCode = postCode;
	}

	public String getTelephone() {
		return Telephone;
	}

	public void setTelephone(String telephone) {
		Telephone = telephone;
	}

}
