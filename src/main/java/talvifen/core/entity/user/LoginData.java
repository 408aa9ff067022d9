/*
 * Serializable holder of login data: an id, electronic and integral values, a cash coupon string,
 * a timestamp, and vehicle and terminal id strings, with plain getters and setters.
 */
package talvifen.core.entity.user;

import java.io.Serializable;

public class LoginData implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;

	private Integer electronic;

	/**
	 * Fields with capitalized names are assigned without "this." because the setters' lowercase
	 * parameter names do not shadow them.
	 */
	private String Cashcoupon;

	/**
	 * As an Integer this holds at most 2147483647, which is enough for a seconds count but not for
	 * milliseconds.
	 */
	private Integer Timestamp;

	private Integer Integral;

	private String vehicleid;

	private String Terminalid;


	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getElectronic() {
		return electronic;
	}

	public void setElectronic(Integer electronic) {
		this.electronic = electronic;
	}

	public String getCashcoupon() {
		return Cashcoupon;
	}

	public void setCashcoupon(String cashcoupon) {
		Cashcoupon = cashcoupon;
	}

	public Integer getTimestamp() {
		return Timestamp;
	}

	public void setTimestamp(Integer timestamp) {
		Timestamp = timestamp;
	}


	public Integer getIntegral() {
		return Integral;
	}

	public void setIntegral(Integer integral) {
		Integral = integral;
	}

	public String getVehicleid() {
		return vehicleid;
	}

	public void setVehicleid(String vehicleid) {
		this.vehicleid = vehicleid;
	}

	public String getTerminalid() {
		return Terminalid;
	}

	public void setTerminalid(String terminalid) {
		Terminalid = terminalid;
	}
}
