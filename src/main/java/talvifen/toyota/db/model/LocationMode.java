package talvifen.toyota.db.model;

import org.litepal.crud.DataSupport;

/** 待上传的手机位置，整行以JSON上传 */
public class LocationMode extends DataSupport {
	private double longitude;
	private double latitude;
	private float speed;
	private String uploadTime;

	public LocationMode() {
	}

	public LocationMode(double longitude, double latitude, float speed, String uploadTime) {
		this.longitude = longitude;
		this.latitude = latitude;
		this.speed = speed;
		this.uploadTime = uploadTime;
	}
}
