/*
 * Immutable payment result: a code and a message, both set once in the constructor and only read
 * afterwards.
 */
package talvifen.toyota.pay.info;

/**
 * 支付结果：结果码和说明
 */
public class ResultInfo {

	private final String code;
	private final String msg;

	public ResultInfo(String code, String msg) {
		this.code = code;
		this.msg = msg;
	}

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}
