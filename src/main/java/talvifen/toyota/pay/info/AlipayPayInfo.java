/*
 * Alipay order data: one prepared request string for the SDK.
 */
package talvifen.toyota.pay.info;

/**
 * 支付宝信息类
 *
 */
public class AlipayPayInfo extends BasePayInfo {

	// 支付请求参数
	private String val;

	/**
	 * 得到支付请求参数
	 */
	public String getVal() {
		return val;
	}
}
