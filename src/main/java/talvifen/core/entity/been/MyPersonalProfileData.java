/*
 * Holds a user's personal profile as plain string fields plus a list of
 * MyPersonalProfileAddressData entries. Each field has one getter and one setter, and there is no
 * validation or derived value. Birthday is kept as a String, so its date format is whatever the
 * caller stores.
 */
package talvifen.core.entity.been;

import java.io.Serializable;
import java.util.List;

/** 
 * 类的功能: 个人资料
 */
public class MyPersonalProfileData implements Serializable{
	private String CardNo;
	private String Grade;
	private String Name;
	private String Alias;
	private String Birthday;
	private String Mobile;
	private String UserName;
	/**
	 * A single address string, kept apart from the Address list below; neither one is filled in
	 * from the other.
	 */
	private String DSAddress;//地址
	private String CorporationName;//公司名称
	/**
	 * The setter stores the given list reference as is, so later changes to that list show through
	 * getAddress, and a null stays null.
	 */
	private List<MyPersonalProfileAddressData> Address;//地址

	public List<MyPersonalProfileAddressData> getAddress() {
		return Address;
	}

	public void setAddress(List<MyPersonalProfileAddressData> address) {
		Address = address;
	}

	public String getAlias() {
		return Alias;
	}

	public void setAlias(String alias) {
		Alias = alias;
	}

	public String getBirthday() {
		return Birthday;
	}

	public void setBirthday(String birthday) {
		Birthday = birthday;
	}

	public String getCardNo() {
		return CardNo;
	}

	public void setCardNo(String cardNo) {
		CardNo = cardNo;
	}

	public String getGrade() {
		return Grade;
	}

	public void setGrade(String grade) {
		Grade = grade;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getDSAddress() {
		return DSAddress;
	}

	public void setDSAddress(String dSAddress) {
		DSAddress = dSAddress;
	}

	public String getCorporationName() {
		return CorporationName;
	}

	public void setCorporationName(String corporationName) {
		CorporationName = corporationName;
	}

}
