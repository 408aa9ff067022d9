/*
 * Splash screen that scales its layout to a 1080x1920 design base, then opens MainActivity one
 * second later and finishes itself. It also swaps the logo drawable when the orientation changes,
 * and it needs a second Back press within two seconds before it closes.
 */
package com.zenlavik;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.Toast;

import com.zenlavik.util.LayoutUtil;
import com.zenlavik.widget.FNToast;

import java.util.Timer;
import java.util.TimerTask;

public class StartActivity extends Activity {

    private static final String TAG = "StartActivity";

    private LayoutUtil layoutUtil;
    private ImageView logo;

    /**
     * Set by the first Back press and cleared by a timer thread 2000 ms later; a second press
     * while it is set finishes the activity.
     */
    boolean flag_back = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_start);

        layoutUtil = new LayoutUtil(this, MyApplication.LAYOUT_WIDTH, MyApplication.LAYOUT_HEIGHT, 1);
        layoutUtil.fitAllView(findViewById(R.id.layout_start));

        logo = (ImageView) findViewById(R.id.logo);

        final Timer startTimer = new Timer();
        startTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Cancelling after the single run ends the timer's thread.
                startTimer.cancel();
                // Skips the launch if the activity is already closing, for example after a double
                // Back press within the first second.
                if (!isFinishing()) {
                    startActivity(new Intent(StartActivity.this, MainActivity.class));
                    finish();
                }
            }
        }, 1000);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any orientation other than portrait, including undefined, gets the landscape logo.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            logo.setImageResource(R.drawable.logo);
        } else {
            logo.setImageResource(R.drawable.logo_land);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!flag_back) {
                flag_back = true;
                FNToast.makeText(StartActivity.this, getString(R.string.msg_back_again), Toast.LENGTH_SHORT).show();
                final Timer backTimer = new Timer();
                backTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        flag_back = false;
                        backTimer.cancel();
                    }
                }, 2000);
                // Returns without calling super, so the first press does not close the activity.
                return false;
            } else {
                // After finish, control falls through to super.onKeyDown like any other key.
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
