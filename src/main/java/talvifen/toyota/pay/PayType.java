/*
 * Maps a payment page URL to one of three payment channels. Each channel knows which pay info
 * class to parse and how its own result codes relate to the shared ones. PayWebViewClientHelper
 * calls matchPayType on each intercepted URL, then createPayer builds that channel's payer from
 * the raw response text.
 */
package talvifen.toyota.pay;

import android.content.Context;

import talvifen.toyota.pay.alipay.Alipayer;
import talvifen.toyota.pay.bestpay.BestPayer;
import talvifen.toyota.pay.info.AlipayPayInfo;
import talvifen.toyota.pay.info.BestPayInfo;
import talvifen.toyota.pay.info.WxPayInfo;
import talvifen.toyota.pay.wxpay.WxPayer;

public enum PayType {
    BESTPAY("act/execute.do?act=bestpoyClient", BestPayInfo. class, "-1", "0"){
        @Override
        public IPayer createPayer(Context context, String unparsedData) {
            return new BestPayer(context, PayUtil.unparsedData(unparsedData, payInfoClass));
        }

    },
    WXPAY("act/execute.do?act=wxpayWap", WxPayInfo. class, "0", "-2"){
        @Override
        public IPayer createPayer(Context context, String unparsedData) {
            return new WxPayer(context, PayUtil.unparsedData(unparsedData, payInfoClass));
        }
    },
    ALIPAY("act/execute.do?act=alipayclient", AlipayPayInfo. class, "9000", "6001"){
        @Override
        public IPayer createPayer(Context context, String unparsedData) {
            return new Alipayer(context, PayUtil.unparsedData(unparsedData, payInfoClass));
        }
    };
    private String url_act;
    Class payInfoClass;
    //    成功返回重新定义为一个统一的code1
    public static final String RESULT_CODE_SUCCESS    = "1";
    public static final String RESULT_CODE_FAILED    = "-1";
    private String             successResultCode;
    private String             cancelResultCode;
    /**
     * Compares with the channel's cancel code, for example "6001" for ALIPAY; a null code gives
     * false.
     */
    public boolean isCancelResultCode(String code) {
        return cancelResultCode.equals(code);
    }
    /**
     * Maps the channel's success code to "1" and a raw "1" to "-1", and leaves other codes as they
     * are. For ALIPAY, "9000" becomes "1", "1" becomes "-1" and "6001" is unchanged; for BESTPAY,
     * "-1" becomes "1".
     */
    public String changeResultCode(String resultCode) {
        String code = resultCode;
        if (successResultCode.equals(code)) {
            code = RESULT_CODE_SUCCESS;
        } else if (RESULT_CODE_SUCCESS.equals(code)) {
            code = RESULT_CODE_FAILED;
        }
        return code;
    }
    PayType(String url, Class payInfoClass, String successCode, String cancelResultCode) {
        this. url_act = url;
        this. payInfoClass = payInfoClass;
        this. successResultCode = successCode;
        this. cancelResultCode = cancelResultCode;
    }

    /**
     * Returns the first channel, in declaration order, whose action path occurs in the URL, or
     * null if none does.
     */
    public static PayType matchPayType(String url) {
        for (PayType o : values()) {
            if (url.contains(o.url_act))
                return o;
        }
        return null;
    }
    public abstract IPayer createPayer(Context context, String unparsedData);
}
