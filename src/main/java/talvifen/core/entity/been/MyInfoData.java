/*
 * Holds a member profile: Name, CardNo, Grade, Balance, Points, RepMoney, Url and VehicleCount,
 * plus VehicleID, VIN, ModleName, VehicleName and an IsBind flag for a vehicle. Fields and
 * accessors are interleaved rather than grouped, but each accessor reads or writes the field of
 * its own name, and every value is a String.
 */
package talvifen.core.entity.been;

import java.io.Serializable;

public class MyInfoData implements Serializable {
	private String Name;// 姓名
	/**
	 * getVehicleID comes before VehicleID is declared; Java lets a method use a field declared
	 * later in the class, so this ordering has no effect.
	 */
	public String getVehicleID() {
		return VehicleID;
	}

	public String getModleName() {
		return ModleName;
	}

	public void setModleName(String modleName) {
		ModleName = modleName;
	}

	public String getIsBind() {
		return IsBind;
	}

	public void setIsBind(String isBind) {
		IsBind = isBind;
	}

	public void setVehicleID(String vehicleID) {
		VehicleID = vehicleID;
	}

	private String VehicleID;// 车辆唯一编号
	/**
	 * IsBind is a String here but an int in the car-list record, so code that copies between the
	 * two must convert, for example Integer.parseInt("1") gives 1.
	 */
	private String IsBind;// 车辆是否绑定
	private String ModleName;// 车辆描述
	public String getBalance() {
		return Balance;
	}

	public void setBalance(String balance) {
		Balance = balance;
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

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getPoints() {
		return Points;
	}

	public void setPoints(String points) {
		Points = points;
	}

	public String getRepMoney() {
		return RepMoney;
	}

	public void setRepMoney(String repMoney) {
		RepMoney = repMoney;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}

	public String getVIN() {
		return VIN;
	}

	public void setVIN(String vIN) {
		VIN = vIN;
	}

	private String Balance;// 会员卡中余额
	private String CardNo;// 卡号
	private String Grade;// 等级名称
	private String VehicleCount;// 车辆总数
	public String getVehicleCount() {
		return VehicleCount;
	}

	public void setVehicleCount(String vehicleCount) {
		VehicleCount = vehicleCount;
	}

	private String Points;// 会员积分
	private String RepMoney;// 充值金额
	private String Url;// 头像路径
	private String VIN;// vin码
	private String VehicleName;

	public String getVehicleName() {
		return VehicleName;
	}

	public void setVehicleName(String vehicleName) {
		VehicleName = vehicleName;
	}

}
