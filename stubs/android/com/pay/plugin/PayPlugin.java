// Plain stand-in for the BestPay plugin, which isn't served; only the members this app calls.
// BestPay isn't here: the payment screen it opens answers unpaid (RESULT_CANCELED) at once, never success.
package com.pay.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Hashtable;

public class PayPlugin {
    static final int REQUEST_CODE = 1000;

    public static void pay(Context context, Hashtable<String, String> payInfo) {
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(new Intent(context, PayPluginActivity.class), REQUEST_CODE);
        }
    }
}
