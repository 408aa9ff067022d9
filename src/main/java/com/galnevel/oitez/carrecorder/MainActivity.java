/*
 * Acts as the hub screen: its three buttons open the monitor, file or setup screen, and each of
 * these opens finishes this activity. On every resume the gateway address is checked, and an empty
 * one forwards straight to setup. Back exits only on a second press within two seconds, and is
 * ignored while the progress bar shows.
 */
package com.galnevel.oitez.carrecorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.galnevel.oitez.media.HttpHelper;

// Landing screen offering navigation to monitoring, media browsing and setup.
public class MainActivity extends Activity {
	private Context context = null;
	private WifiManager wifiManager = null;
	private ProgressBar progressBar = null;
	
	/**
	 * Time of the last Back press that showed the exit hint, in elapsedRealtime milliseconds;
	 * starting at 0 lets the first press show the hint once the device has been up for more than
	 * two seconds.
	 */
	private long lastBackPress = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = MainApplication.getContext();
		wifiManager = (WifiManager)getSystemService(Context.WIFI_SERVICE);
		
		setContentView(R.layout.main_layout);
		
		progressBar = (ProgressBar)findViewById(R.id.main_progress);
		
		setListeners();
	}
	
	private void setListeners() {
		Button button = (Button)findViewById(R.id.main_monitor);
		button.setOnClickListener(new MainMonitorClickListener(this));
		
		button = (Button)findViewById(R.id.main_file);
		button.setOnClickListener(new MainFileClickListener(this));
		
		button = (Button)findViewById(R.id.main_setup);
		button.setOnClickListener(new MainSetupClickListener(this));
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		String ipAddress = HttpHelper.getGatewayAddress(wifiManager);
		
		if (ipAddress.isEmpty()) {
			// Redirect to the Setup activity if there is no connection.
			openSetup();
		}
	}
	
	@Override
	public void onBackPressed() {
		// Quit the application if the progress bar is not shown and the Back
		// button was pressed twice within 2 seconds.
		if (!progressBar.isShown()) {
			// For example, a press at 50000 ms stores that time and shows the hint; a second press
			// at 51500 ms gives 1500, which is not above 2000, so the activity finishes.
			if (SystemClock.elapsedRealtime() - lastBackPress > 2 * 1000) {
				lastBackPress = SystemClock.elapsedRealtime();
				
				Toast.makeText(context, R.string.main_exit_confirm, Toast.LENGTH_SHORT).show();
			} else {
				finish();
			}
		}
	}
	
	final void openMonitor() {
		Intent intent = new Intent(context, MonitorActivity.class);
		
		startActivity(intent);
		finish();
	}
	
	final void openFiles() {
		Intent intent = new Intent(context, FileActivity.class);
		
		startActivity(intent);
		finish();
	}
	
	final void openSetup() {
		Intent intent = new Intent(context, SetupActivity.class);
		
		startActivity(intent);
		finish();
	}
}
