/*
 * Switches the device to the Wi-Fi network ssid when the dialog button is pressed. A new thread
 * reads the camera's connection state and disconnects the camera if it was connected. It then
 * posts the Wi-Fi steps to the dialog's UI thread, which opens the connect dialog or, if joining
 * fails, the system Wi-Fi settings screen.
 */
package com.zenlavik.widget;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.zenlavik.MainActivity;
import com.zenlavik.ctrl.CameraCtrl;
import com.zenlavik.ctrl.CameraInfo;
import com.zenlavik.ctrl.CameraStatus;

class ConnectWifiListener implements FNDialog.OnClickListener {
	
	private final String ssid;
	private final Activity activity;
	final FNSettingDialog settingDialog;
	
	ConnectWifiListener(final FNSettingDialog settingDialog, final String ssid, final Activity activity) {
		this.settingDialog = settingDialog;
		this.ssid = ssid;
		this.activity = activity;
	}
	
	@Override
	public void onClick(FNDialog dialog, int which) {
		new Thread(new Runnable() {
			@Override
			public void run() {			
				final boolean connected = CameraStatus.isConnected(false);
				// Read before disconnect is called, so that disableNetwork later gets the SSID
				// from this moment.
				final String nowSsid = CameraInfo.CONNECT_SSID;
				
				if (connected) CameraCtrl.disconnect();
				
				settingDialog.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// While a Wi-Fi hotspot is on, the Wi-Fi state is left alone and
						// connectDialog is given false.
						if (settingDialog.wifiUtil.isWifiApEnabled()) {
							MainActivity.act.connectDialog(ssid, false);
						} else {
							// Because of the else-if, the old network is disabled only when Wi-Fi
							// was already on.
							if (!settingDialog.wifiUtil.isEnabled()) {
								settingDialog.wifiUtil.setEnabled(true);
							} else if (connected && nowSsid != null) {
								settingDialog.wifiUtil.disableNetwork(nowSsid);
							}
							if (settingDialog.wifiUtil.connectNetwork(ssid))
								MainActivity.act.connectDialog(ssid, true);
							else
								activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
						}
					}
				});
			}
		}).start();
	}
}
