/*
 * Holds one activity entry: ID and category, title, description, link and picture, address and
 * coordinates, three long timestamps, an int PromotionType, Rule and State, and a code string. The
 * nested StateEnum pairs names with int values that State can be compared against, but nothing
 * here converts between them; a caller compares getState() with a constant's getState().
 */
package talvifen.core.entity.been;

import java.io.Serializable;

public class MainActivityData implements Serializable {
	private String Name;
	private int PromotionType;
	private String ID;
	private String URL;
	private String picUrl;
	private String Address;
	private String Title;
	private String Latitude;
	private String Longitude;
	private String Description;
	private String CategoryCode;
	private String CategoryName;
	/**
	 * The three times are longs, and an unset time reads as 0. A check such as StartTime <=
	 * CurrentTime <= EndTime therefore passes on a record where none of them was set, because all
	 * three are 0.
	 */
	private long CurrentTime;
	private long StartTime;
	private long EndTime;
	private int Rule;
	private String code;
	/**
	 * setState accepts any int, not only the 0 to 4 listed in StateEnum, and an unset State reads
	 * as 0, which is the value DRAFT carries.
	 */
	private int State;

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getCategoryCode() {
		return CategoryCode;
	}

	public void setCategoryCode(String categoryCode) {
		CategoryCode = categoryCode;
	}

	public String getCategoryName() {
		return CategoryName;
	}

	public void setCategoryName(String categoryName) {
		CategoryName = categoryName;
	}

	public long getCurrentTime() {
		return CurrentTime;
	}

	public void setCurrentTime(long currentTime) {
		CurrentTime = currentTime;
	}

	public String getLatitude() {
		return Latitude;
	}

	public void setLatitude(String latitude) {
		Latitude = latitude;
	}

	public String getLongitude() {
		return Longitude;
	}

	public void setLongitude(String longitude) {
		Longitude = longitude;
	}

	public long getStartTime() {
		return StartTime;
	}

	public void setStartTime(long startTime) {
		StartTime = startTime;
	}

	public long getEndTime() {
		return EndTime;
	}

	public void setEndTime(long endTime) {
		EndTime = endTime;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getURL() {
		return URL;
	}

	public void setURL(String uRL) {
		URL = uRL;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public int getPromotionType() {
		return PromotionType;
	}

	public void setPromotionType(int promotionType) {
		PromotionType = promotionType;
	}

	public int getRule() {
		return Rule;
	}

	public void setRule(int rule) {
		Rule = rule;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getState() {
		return State;
	}

	public void setState(int state) {
		State = state;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public enum StateEnum {
		DRAFT(0), PUBLISHED(1), RUNING(2), FINISH(3), OFF(4);
		/**
		 * The constructor always overwrites this initial 0, so each constant's value comes only
		 * from its argument; RUNING, for example, gets 2.
		 */
		int state = 0;

		private StateEnum(int state) {
			this.state = state;
		}

		public int getState() {
			return state;
		}

	}

}
