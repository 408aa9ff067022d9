/*
 * WeChat payment parameters, read-only; the JSON field names match the names of the Java fields.
 */
package talvifen.toyota.pay.info;

import com.google.gson.annotations.SerializedName;

/**
 * 微信支付
 */
public class WxPayInfo extends BasePayInfo {

	/**
	 * "package" is a Java keyword, so Gson maps that JSON key onto this field. get_package and
	 * getPackage both return it.
	 */
	@SerializedName("package")
	private String _package;

	private String appid;

	private String noncestr;
	private String partnerid;
	private String prepayid;
	private String sign;
	private String timestamp;

	public String getPartnerid() {
		return partnerid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public String get_package() {
		return _package;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public String getAppid() {
		return appid;
	}

	public String getPackage() {
		return _package;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getSign() {
		return sign;
	}

}
