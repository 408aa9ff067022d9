/*
 * Describes one vehicle in a car list: city, engine number, two plate fields, status, VIN,
 * VehicleId, VehicleType and an IsBind flag. Gson's SerializedName annotation maps the JSON key
 * EngineNO onto EngineNo; the other fields bind under their own names.
 */
package talvifen.core.entity.been;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MyCarRecordListData implements Serializable {
	private String City;// 城市
	/**
	 * Without this annotation Gson would look for the key EngineNo, and since it matches keys
	 * case-sensitively, a payload carrying EngineNO would leave the field null.
	 */
	@SerializedName("EngineNO")
	private String EngineNo;// 发动机号
	/**
	 * Licenseplate and Number carry the same comment but are separate fields, so setting one does
	 * not change the other.
	 */
	private String Licenseplate;// 车牌号
	private String Number;// 车牌号
	private String Status;// 当前状态
	private String VIN;// vin号
	private String VehicleId;// 车辆唯一Id
	private String VehicleType;// 车型
	/**
	 * IsBind is an int here, so a vehicle whose flag was never set reads as 0.
	 */
	private int IsBind;

	public int getIsBind() {
		return IsBind;
	}

	public void setIsBind(int isBind) {
		IsBind = isBind;
	}

	public String getLicenseplate() {
		return Licenseplate;
	}

	public void setLicenseplate(String licenseplate) {
		Licenseplate = licenseplate;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String getVehicleId() {
		return VehicleId;
	}

	public void setVehicleId(String vehicleId) {
		VehicleId = vehicleId;
	}

	public String getVehicleType() {
		return VehicleType;
	}

	public void setVehicleType(String vehicleType) {
		VehicleType = vehicleType;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
	}

	public String getEngineNo() {
		return EngineNo;
	}

	public void setEngineNo(String engineNo) {
		EngineNo = engineNo;
	}

	public String getNumber() {
		return Number;
	}

	public void setNumber(String number) {
		Number = number;
	}

	public String getVIN() {
		return VIN;
	}

	public void setVIN(String vIN) {
		VIN = vIN;
	}

}
