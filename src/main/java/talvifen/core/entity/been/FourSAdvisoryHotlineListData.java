/*
 * Holds one entry of an advisory hotline list: an employee's name, role, contact channels, photo
 * reference, description and a star level, each read and written through a plain getter and setter
 * pair with no checks. Every field except StarLevel is a String, so a text field that was never
 * set reads back as null, while an unset StarLevel reads back as 0.
 */
package talvifen.core.entity.been;

import java.io.Serializable;

public class FourSAdvisoryHotlineListData implements Serializable {
	private String Description;
	private String Email;
	private String EmployeeName;
	private String Mobile;
	private String PhotoId;
	private String PhotoUrl;
	private String QQ;
	private String RoleName;
	/**
	 * StarLevel is a primitive int and has no null state, so a record whose level was never set
	 * cannot be told apart from one explicitly set to 0.
	 */
	private int StarLevel;
	private String Telephone;

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public String getEmployeeName() {
		return EmployeeName;
	}

	public void setEmployeeName(String employeeName) {
		EmployeeName = employeeName;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public String getPhotoId() {
		return PhotoId;
	}

	public void setPhotoId(String photoId) {
		PhotoId = photoId;
	}

	public String getPhotoUrl() {
		return PhotoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		PhotoUrl = photoUrl;
	}

	public String getQQ() {
		return QQ;
	}

	public void setQQ(String qQ) {
		QQ = qQ;
	}

	public int getStarLevel() {
		return StarLevel;
	}

	public void setStarLevel(int starLevel) {
		StarLevel = starLevel;
	}

	public String getTelephone() {
		return Telephone;
	}

	public void setTelephone(String telephone) {
		Telephone = telephone;
	}

	public String getRoleName() {
		return RoleName;
	}

	public void setRoleName(String roleName) {
		RoleName = roleName;
	}

}
