/*
 * Holds the logged-in user's session data: ids, root level, vehicle id, counters such as Integral
 * and Cashcoupon, chat credentials, a violation flag, the next maintenance time and a nick name.
 * getInstance hands out one lazily created shared instance, so every caller that uses getInstance
 * sees values set through it. Objects made with new are separate from that instance. The fields
 * are only stored and returned, with no checks.
 */
package talvifen.core.entity.been;

import java.io.Serializable;

/**
 * 类的功能: 用户登陆的信息
 */
public class UserLoginData implements Serializable {
	/**
	 * This is the package-visible static slot behind getInstance. It stays null until the first
	 * call and then keeps the same object while the class stays loaded.
	 */
	static UserLoginData login;
	
	private String userid;
	private int userroot;
	private String vehicleid;
	private int electronic;
	private int Timestamp;
	private String Terminalid;
	private int Integral;
	private int Cashcoupon;
	/**
	 * The total amount is kept as a String while the coupon count Cashcoupon is an int, and
	 * nothing keeps the two consistent.
	 */
	private String CashcouponTotalAmount;
	private String ChatNo;
	private String ChatPassword;
	/**
	 * An int flag read through getIsViolate; this class does not define which values mean what.
	 */
	private int IsViolate;
	private String NextMaintenanceTime;
	private String NickName;

	public String getNextMaintenanceTime() {
		return NextMaintenanceTime;
	}

	public void setNextMaintenanceTime(String nextMaintenanceTime) {
		NextMaintenanceTime = nextMaintenanceTime;
	}

	public int getIsViolate() {
		return IsViolate;
	}

	public void setIsViolate(int isViolate) {
		IsViolate = isViolate;
	}

	// 懒加载的全局单例
	public static UserLoginData getInstance() {
		// The first call creates the instance and later calls return that same object, so state
		// set earlier carries over.
		if (login == null) {
			login = new UserLoginData();
		}
		return login;
	}

	public String getCashcouponTotalAmount() {
		return CashcouponTotalAmount;
	}

	public void setCashcouponTotalAmount(String cashcouponTotalAmount) {
		CashcouponTotalAmount = cashcouponTotalAmount;
	}

	public int getCashcoupon() {
		return Cashcoupon;
	}

	public void setCashcoupon(int cashcoupon) {
		Cashcoupon = cashcoupon;
	}

	public int getIntegral() {
		return Integral;
	}

	public void setIntegral(int integral) {
		Integral = integral;
	}

	public String getTerminalid() {
		return Terminalid;
	}

	public void setTerminalid(String terminalid) {
		Terminalid = terminalid;
	}

	public int getTimestamp() {
		return Timestamp;
	}

	public void setTimestamp(int timestamp) {
		Timestamp = timestamp;
	}

	public int getElectronic() {
		return electronic;
	}

	public void setElectronic(int electronic) {
		this.electronic = electronic;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public int getUserroot() {
		return userroot;
	}

	public void setUserroot(int userroot) {
		this.userroot = userroot;
	}

	public String getVehicleid() {
		return vehicleid;
	}

	public void setVehicleid(String vehicleid) {
		this.vehicleid = vehicleid;
	}

	public String getChatNo() {
		return ChatNo;
	}

	public void setChatNo(String chatNo) {
		ChatNo = chatNo;
	}

	public String getChatPassword() {
		return ChatPassword;
	}

	public void setChatPassword(String chatPassword) {
		ChatPassword = chatPassword;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

}
