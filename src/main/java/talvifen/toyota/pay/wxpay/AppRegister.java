/*
 * For any broadcast it receives, this calls WXAPIFactory.createWXAPI with a null app id and
 * discards the result.
 */
package talvifen.toyota.pay.wxpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		WXAPIFactory.createWXAPI(context, null);
	}
}
