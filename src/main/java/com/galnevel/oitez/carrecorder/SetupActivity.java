/*
 * Screen for sending a Wi-Fi key to the connected device. onCreate looks up the views and wires
 * the update button, whose listener calls validateKey and, on success, starts UpdateWifiTask. That
 * task sends the accepted key to the gateway address and reports failure in a toast. progressBar
 * also serves as a busy flag: the update button and the Wi-Fi settings menu item are ignored while
 * it is shown.
 */
package com.galnevel.oitez.carrecorder;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.galnevel.oitez.media.HttpHelper;

public class SetupActivity extends Activity
{
    private Context context = null;
    private WifiManager wifiManager = null;
    ProgressBar progressBar = null;
    private EditText keyInput = null;
    /**
     * Last key accepted by validateKey; UpdateWifiTask reads it on a background thread.
     */
    private String key = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        context = MainApplication.getContext();
        wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        setContentView(R.layout.setup_layout);
        progressBar = (ProgressBar) findViewById(R.id.setup_progress);
        keyInput = (EditText) findViewById(R.id.setup_key);

        initUpdateButton();
    }

    private void initUpdateButton()
    {
        Button updateButton = (Button) findViewById(R.id.setup_update);
        updateButton.setOnClickListener(new SetupUpdateClickListener(this));
    }

    final boolean validateKey()
    {
        boolean valid = false;
        String tempKey = keyInput.getText().toString().trim();
        // Writes the trimmed text back, so the field shows exactly what will be sent.
        keyInput.setText(tempKey);
        
        // Both bounds are inclusive, from 8 to 32 characters after trimming: "  abcdefgh  " passes
        // as 8 characters, while a 7-character key gets the short invalid-key toast.
        if (tempKey.length() >= 8 && tempKey.length() <= 32)
        {
            key = tempKey;
            valid = true;
        }
        else
        {
            Toast.makeText(context, R.string.setup_invalid_key, Toast.LENGTH_SHORT).show();
        }
        
        return valid;
    }

    @Override
    public void onBackPressed()
    {
        // When getGatewayAddress returns an empty string the screen only finishes; otherwise it
        // starts MainActivity and then finishes.
        if (HttpHelper.getGatewayAddress(wifiManager).isEmpty())
        {
            finish();
        }
        else
        {
            goToMainActivity();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.setup_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        final boolean handled;
        
        if (item.getItemId() == R.id.setup_wifi)
        {
            // Opening the system Wi-Fi settings is skipped while an update runs; if no activity
            // handles the intent, the exception is only printed.
            if (!progressBar.isShown())
            {
                try
                {
                    startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
                }
                catch (ActivityNotFoundException e)
                {
                    e.printStackTrace();
                }
            }
            
            handled = true;
        }
        else
        {
            handled = super.onOptionsItemSelected(item);
        }
        
        return handled;
    }

    private void goToMainActivity()
    {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * A non-static inner task, so it reads wifiManager, key, progressBar and context from the
     * enclosing activity; SetupUpdateClickListener creates it with activity.new.
     */
    class UpdateWifiTask extends AsyncTask
    {
        @Override
        protected Object doInBackground(Object... params)
        {
            return submitKey((Void[]) params);
        }
        
        @Override
        protected void onPostExecute(Object result)
        {
            showResult((Boolean) result);
        }
        
        protected Boolean submitKey(Void... params)
        {
            // The gateway is read on each run, so a network change after the screen opened is
            // picked up.
            String deviceIp = HttpHelper.getGatewayAddress(wifiManager);
            
            if (deviceIp.isEmpty())
            {
                return Boolean.valueOf(false);
            }
            else
            {
                // Backslashes are escaped before quotes, otherwise the backslash added for a quote
                // would be doubled too. For example, ab"c\ becomes ab\"c\\ and the payload is
                // "wifi":"ab\"c\\".
                String escapedKey = key.replace("\\", "\\\\").replace("\"", "\\\"");
                return Boolean.valueOf(HttpHelper.applySettings(deviceIp, "\"wifi\":\"" + escapedKey + "\""));
            }
        }

        @Override
        protected void onPreExecute()
        {
            progressBar.setVisibility(View.VISIBLE);
        }

        protected void showResult(Boolean connected)
        {
            progressBar.setVisibility(View.GONE);
            
            // Only failure gets a toast; success just hides the progress bar.
            if (!connected)
            {
                Toast.makeText(context, R.string.setup_no_response, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
