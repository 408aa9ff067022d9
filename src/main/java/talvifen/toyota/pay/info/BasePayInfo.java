/*
 * Fields shared by all payment orders: a callback URL, a server code and a message.
 */
package talvifen.toyota.pay.info;

import java.io.Serializable;

/**
 * 订单基本信息
 */
public class BasePayInfo implements Serializable {

	// 回调URL
	private String callbackUrl;
	/**
	 * BestPayer pays only when this equals "200". Otherwise it shows msg as a toast.
	 */
	private String code;
	private String msg;

	/**
	 * 回调URL
	 */
	public String getCallbackUrl() {
		return callbackUrl;
	}

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}
