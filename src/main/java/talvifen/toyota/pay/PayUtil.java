/*
 * Builds payment result callback URLs and parses raw payment responses with Gson.
 */
package talvifen.toyota.pay;

import talvifen.core.util.LogUtils;
import talvifen.toyota.app.ToyotaApplication;
import talvifen.toyota.util.Logger;

import com.google.gson.Gson;
import com.calrato.ljssp.R;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PayUtil {
 static public String  getResultUrl(String callbackUrl, String code, String msg){
        if(msg==null){
            // Without a message, a localized success text is used for code "1" and an error text
            // for any other code.
            int resId = "1".equals(code)? R.string.toast_pay_success:R.string.toast_pay_err;
            msg = ToyotaApplication. getContext(). getString(resId);
        }
        try {
            msg = URLEncoder.encode(msg, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Only msg is URL-encoded. The parameters are appended with "&", so callbackUrl needs an
        // existing query: "cb?id=7" gives "cb?id=7&code=1&msg=...".
        String url = callbackUrl + "&code=" + code + "&msg=" + msg;
        Logger.error("PayUtil", url);
        return url;
    }
    /**
     * A null input returns null. Otherwise the trimmed text is parsed into payInfoClass and cast
     * unchecked to the caller's type.
     */
    public static <T extends Serializable>  T unparsedData(String unparsedData, Class payInfoClass){
        if (unparsedData == null)
            return null;
        unparsedData = unparsedData.trim();
        LogUtils. info("" + unparsedData);
        Gson gson = new Gson();
        return (T) gson.fromJson(unparsedData, payInfoClass );
    }
}
