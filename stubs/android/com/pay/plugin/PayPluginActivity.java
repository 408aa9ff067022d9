// Part of the plain stand-in for the BestPay plugin: its payment screen, which closes at once unpaid.
package com.pay.plugin;

import android.app.Activity;
import android.os.Bundle;

public class PayPluginActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
