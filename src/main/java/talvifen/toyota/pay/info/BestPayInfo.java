/*
 * BestPay order fields, each kept as a string and exposed only through a getter. BestPayer reads
 * all seventeen of them and puts each into the plugin's parameter table under its own key, so
 * amounts, times and the check value go out exactly as stored here. Every field must be non-null
 * before paying, because the Hashtable that receives them rejects nulls and the payment then fails
 * with a toast.
 */
package talvifen.toyota.pay.info;

public class BestPayInfo extends BasePayInfo {

	private String ATTACHAMOUNT;
	private String BACKMERCHANTURL;
	private String BUSITYPE;
	private String CURTYPE;
	/**
	 * This value is passed through as given; nothing in these files computes or checks it.
	 */
	private String MAC;
	private String MERCHANTID;
	private String MERCHANTPWD;
	private String ORDERAMOUNT;
	private String ORDERREQTRNSEQ;
	private String ORDERSEQ;
	private String ORDERTIME;
	private String ORDERVALIDITYTIME;
	private String PRODUCTAMOUNT;
	private String PRODUCTDESC;
	private String SUBMERCHANTID;
	private String CUSTOMERID;
	private String USERIP;

	public String getCUSTOMERID() {
		return CUSTOMERID;
	}

	public String getATTACHAMOUNT() {
		return ATTACHAMOUNT;
	}

	public String getBACKMERCHANTURL() {
		return BACKMERCHANTURL;
	}

	public String getBUSITYPE() {
		return BUSITYPE;
	}

	public String getCURTYPE() {
		return CURTYPE;
	}

	public String getMAC() {
		return MAC;
	}

	public String getMERCHANTID() {
		return MERCHANTID;
	}

	public String getMERCHANTPWD() {
		return MERCHANTPWD;
	}

	public String getORDERAMOUNT() {
		return ORDERAMOUNT;
	}

	public String getORDERREQTRNSEQ() {
		return ORDERREQTRNSEQ;
	}

	public String getORDERSEQ() {
		return ORDERSEQ;
	}

	public String getORDERTIME() {
		return ORDERTIME;
	}

	public String getORDERVALIDITYTIME() {
		return ORDERVALIDITYTIME;
	}

	public String getPRODUCTAMOUNT() {
		return PRODUCTAMOUNT;
	}

	public String getPRODUCTDESC() {
		return PRODUCTDESC;
	}

	public String getSUBMERCHANTID() {
		return SUBMERCHANTID;
	}

	public String getUSERIP() {
		return USERIP;
	}
}
