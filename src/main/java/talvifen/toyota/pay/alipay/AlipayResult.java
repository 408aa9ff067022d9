/*
 * Parses the result string once in the constructor and keeps only resultStatus and memo. Other
 * parts are skipped, and null input leaves both fields null.
 */
package talvifen.toyota.pay.alipay;

/**
 * The Alipay SDK's result string, resultStatus={...};memo={...};result={...}, split into its
 * fields.
 */
public class AlipayResult {

	private String resultStatus;
	private String memo;

	public AlipayResult(String raw) {
		if (raw == null) {
			return;
		}
		for (String part : raw.split(";")) {
			if (part.startsWith("resultStatus")) {
				resultStatus = valueOf(part, "resultStatus");
			} else if (part.startsWith("memo")) {
				memo = valueOf(part, "memo");
			}
		}
	}

	private static String valueOf(String part, String key) {
		String prefix = key + "={";
		// For "memo={ok}" the value runs from index 6, just after "memo={", to the last "}",
		// giving "ok".
		return part.substring(prefix.length(), part.lastIndexOf("}"));
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getMemo() {
		return memo;
	}
}
