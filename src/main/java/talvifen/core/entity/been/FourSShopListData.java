/*
 * Describes one store in a shop list: its StoreID, name, address and coordinates, all held as
 * Strings behind plain accessors.
 */
package talvifen.core.entity.been;

import java.io.Serializable;

public class FourSShopListData implements Serializable {
	private String StoreAddress;
	private String StoreID;
	private String StoreName;
	/**
	 * Coordinates stay as text, so the list can be passed on without parsing; a null or malformed
	 * value only causes an error when a caller converts it.
	 */
	private String Longitude;// 经度
	private String Latitude;// 纬度

	public String getStoreAddress() {
		return StoreAddress;
	}

	public void setStoreAddress(String storeAddress) {
		StoreAddress = storeAddress;
	}

	public String getStoreID() {
		return StoreID;
	}

	public void setStoreID(String storeID) {
		StoreID = storeID;
	}

	public String getStoreName() {
		return StoreName;
	}

	public void setStoreName(String storeName) {
		StoreName = storeName;
	}

	public String getLongitude() {
		return Longitude;
	}

	public void setLongitude(String longitude) {
		Longitude = longitude;
	}

	public String getLatitude() {
		return Latitude;
	}

	public void setLatitude(String latitude) {
		Latitude = latitude;
	}

}
