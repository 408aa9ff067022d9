/*
 * Holds counts refreshed for the home screen: Cashcoupon, electronic and Integral as ints, plus
 * CashcouponTotalAmount as a String, each with a plain accessor pair.
 */
package talvifen.core.entity.been;

import java.io.Serializable;

public class HomeDataRefreshData implements Serializable {

	private int Cashcoupon;
	private int electronic;

	public int getCashcoupon() {
		return Cashcoupon;
	}

	public void setCashcoupon(int cashcoupon) {
		Cashcoupon = cashcoupon;
	}

	public int getElectronic() {
		return electronic;
	}

	public void setElectronic(int electronic) {
		this.electronic = electronic;
	}

	/**
	 * Integral is declared after the first accessors, but declaration order changes nothing here;
	 * like the other int fields it starts at 0.
	 */
	private int Integral;

	public int getIntegral() {
		return Integral;
	}

	public void setIntegral(int integral) {
		Integral = integral;
	}

	/**
	 * 总代金券金额
	 */
	private String CashcouponTotalAmount;

	public String getCashcouponTotalAmount() {
		return CashcouponTotalAmount;
	}

	public void setCashcouponTotalAmount(String cashcouponTotalAmount) {
		CashcouponTotalAmount = cashcouponTotalAmount;
	}

}
