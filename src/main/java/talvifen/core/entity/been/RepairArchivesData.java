/*
 * Holds one repair record: name, URL, SotrName, check-in time, remark and telephone as strings,
 * plus a list of RepairArchivesDataContent items for its contents. Every field is a plain getter
 * and setter pair with no checks.
 */
package talvifen.core.entity.been;

import java.io.Serializable;
import java.util.List;

/** 
 * 类的功能: 维修档案
 */
public class RepairArchivesData implements Serializable {
	
	private String Name;
	private String Url;
	private String SotrName;
	/**
	 * The check-in time is a String, not a parsed date, so a caller must parse it before ordering
	 * or comparing records.
	 */
	private String CheckInTime;
	private String Remark;
	/**
	 * Stored by reference, and a null list stays null, so callers should check it before
	 * iterating.
	 */
	private List<RepairArchivesDataContent> ContentList; 
	private String Telephone;

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}

	public String getSotrName() {
		return SotrName;
	}

	public void setSotrName(String sotrName) {
		SotrName = sotrName;
	}

	public String getCheckInTime() {
		return CheckInTime;
	}

	public void setCheckInTime(String checkInTime) {
		CheckInTime = checkInTime;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public List<RepairArchivesDataContent> getContentList() {
		return ContentList;
	}

	public void setContentList(List<RepairArchivesDataContent> contentList) {
		ContentList = contentList;
	}

	public String getTelephone() {
		return Telephone;
	}

	public void setTelephone(String telephone) {
		Telephone = telephone;
	}

}
