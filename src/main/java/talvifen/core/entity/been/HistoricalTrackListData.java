/*
 * Summarises one recorded trip: an ID, a start and an end each split into a day part and an hour
 * part, TimeInterval, Mileage, OilBills, an IsFault flag, start and end positions, and PAGENUM.
 * Every value is a String except IsFault, and the accessors pass values in and out without any
 * conversion.
 */
package talvifen.core.entity.been;

import java.io.Serializable;

/**
 * @function 历史轨迹
 */
public class HistoricalTrackListData implements Serializable {

	private String ID;
	/**
	 * Day and hour are kept in separate fields, so a caller that needs one timestamp has to join
	 * StartDay with StartHour, and likewise EndDay with EndHour; reading either part alone gives
	 * only part of the moment.
	 */
	private String StartDay;
	private String StartHour;
	private String EndDay;
	private String EndHour;

	private String TimeInterval;
	private String Mileage;
	private String OilBills;
	/**
	 * IsFault is an int, so an unset value reads as 0, the same as an explicit 0; this class
	 * neither checks nor maps any other value.
	 */
	private int IsFault;// 是否存在故障

	private String StartPosition;// 起点位置
	private String EndPosition;// 终点位置
	/**
	 * PAGENUM is text, so a caller paging through results must parse it before doing arithmetic
	 * such as adding 1.
	 */
	private String PAGENUM;// 页码

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getStartDay() {
		return StartDay;
	}

	public void setStartDay(String startDay) {
		StartDay = startDay;
	}

	public String getStartHour() {
		return StartHour;
	}

	public void setStartHour(String startHour) {
		StartHour = startHour;
	}

	public String getEndDay() {
		return EndDay;
	}

	public void setEndDay(String endDay) {
		EndDay = endDay;
	}

	public String getEndHour() {
		return EndHour;
	}

	public void setEndHour(String endHour) {
		EndHour = endHour;
	}

	public String getTimeInterval() {
		return TimeInterval;
	}

	public void setTimeInterval(String timeInterval) {
		TimeInterval = timeInterval;
	}

	public String getMileage() {
		return Mileage;
	}

	public void setMileage(String mileage) {
		Mileage = mileage;
	}

	public String getOilBills() {
		return OilBills;
	}

	public void setOilBills(String oilBills) {
		OilBills = oilBills;
	}

	public int getIsFault() {
		return IsFault;
	}

	public void setIsFault(int isFault) {
		IsFault = isFault;
	}

	public String getStartPosition() {
		return StartPosition;
	}

	public void setStartPosition(String startPosition) {
		StartPosition = startPosition;
	}

	public String getEndPosition() {
		return EndPosition;
	}

	public void setEndPosition(String endPosition) {
		EndPosition = endPosition;
	}

	public String getPAGENUM() {
		return PAGENUM;
	}

	public void setPAGENUM(String pAGENUM) {
		PAGENUM = pAGENUM;
	}

}
