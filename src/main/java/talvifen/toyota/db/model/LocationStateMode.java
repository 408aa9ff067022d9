package talvifen.toyota.db.model;

import org.litepal.crud.DataSupport;

/** 待上传的行程状态 */
public class LocationStateMode extends DataSupport {
	private String startTime;
	private String endTime;
	private double travelMileage;
	private String address;
	private double longitude;
	private double latitude;
	private String state;

	public LocationStateMode() {
	}

	public LocationStateMode(String startTime, String endTime, double travelMileage, String address, double longitude,
			double latitude, String state) {
		this.startTime = startTime;
		this.endTime = endTime;
		this.travelMileage = travelMileage;
		this.address = address;
		this.longitude = longitude;
		this.latitude = latitude;
		this.state = state;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public double getTravelMileage() {
		return travelMileage;
	}

	public String getAddress() {
		return address;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public String getState() {
		return state;
	}
}
