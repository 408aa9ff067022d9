/*
 * Applies the chosen Wi-Fi mode on a background thread, branching on dialogSelect. Index 0 sets
 * wifi_mode and, if phone Wi-Fi is off, asks the camera to reconnect, drops the link, turns Wi-Fi
 * on and hands off to WifiModeRejoinTask. Index 1 first gives the camera station credentials, read
 * from the camera or taken from wifiUtil's hotspot config, then sets wifi_mode. It then starts the
 * hotspot with those credentials and hands off to WifiModeHotspotDoneTask. The UI tasks take over
 * the changeSetting() call on the hand-off paths.
 */
package com.zenlavik.widget;

import android.app.Activity;
import android.net.wifi.WifiConfiguration;
import android.os.Build;

import com.zenlavik.LiveFragment;
import com.zenlavik.R;
import com.zenlavik.SideMenuFragment;
import com.zenlavik.ctrl.CameraCtrl;
import com.zenlavik.ctrl.CameraInfo;

class WifiModeSetTask implements Runnable {
    final WifiModeConfirmListener listener;
    /**
     * Used only to read the folder_name string for the fallback hotspot SSID.
     */
    private final Activity activity;

    WifiModeSetTask(WifiModeConfirmListener owner, Activity activity) {
        listener = owner;
        this.activity = activity;
    }

    public void run() {
        LiveFragment.startSetting();
        // Only indexes 0 and 1 are handled; any other index returns after startSetting() with no
        // changeSetting() or toast.
        if (listener.settingDialog.dialogSelect == 0) {
            // A null CONNECT_SSID fails before the camera is contacted, because && stops at the
            // first false operand.
            if (CameraInfo.CONNECT_SSID != null && CameraCtrl.setSetting("wifi_mode", listener.settingDialog.list[listener.settingDialog.dialogSelect]).get("error").equals(0)) {
                // Read now and passed to the UI task, which runs later.
                String ssid = CameraInfo.CONNECT_SSID;
                listener.settingDialog.showToast(listener.settingDialog.context.getString(R.string.msg_setting_success));
                // Reconnect steps run only while phone Wi-Fi is off: the camera is asked to
                // reconnect, the link is dropped, and Wi-Fi is turned on. Otherwise the link
                // stays and the setting ends here.
                if (!listener.settingDialog.wifiUtil.isEnabled()) {
                    CameraCtrl.setSetting("wifi_reconnect", null);
                    CameraCtrl.disconnect(false);
                    listener.settingDialog.wifiUtil.setEnabled(true);
                    // changeSetting() is left to WifiModeRejoinTask, which skips it if the
                    // activity is finishing.
                    listener.settingDialog.runOnUiThread(new WifiModeRejoinTask(this, ssid));
                } else {
                    LiveFragment.changeSetting();
                    SideMenuFragment.refreshView(true);
                }
            } else {
                LiveFragment.changeSetting();
                listener.settingDialog.showToast(listener.settingDialog.context.getString(R.string.msg_setting_fail));
            }
        } else if (listener.settingDialog.dialogSelect == 1) {
            // The hotspot configuration object doubles as the holder for the credentials sent to
            // the camera and later given to the phone hotspot.
            WifiConfiguration config = listener.settingDialog.wifiUtil.getWifiApConfiguration();
            // Fails before any camera call when either value is missing.
            if (config == null || CameraInfo.CONNECT_SSID == null) {
                LiveFragment.changeSetting();
                listener.settingDialog.showToast(listener.settingDialog.context.getString(R.string.msg_setting_fail));
                return;
            }
            String ssid = CameraInfo.CONNECT_SSID;
            // The camera answers with its station credentials wrapped in <SSID> and <PASSPHRASE> tags
            String res = (String) CameraCtrl.sendCommand("/?custom=1&cmd=3029").get("param");
            if (res.contains("<SSID>") && res.contains("<PASSPHRASE>")) {
                // The +6 skips the 6 characters of "<SSID>": for "<SSID>cam</SSID>" the start is
                // 0+6=6 and "</SSID>" sits at 9, so substring(6, 9) gives "cam".
                config.SSID = res.substring(res.indexOf("<SSID>") + 6, res.indexOf("</SSID>"));
                // The +12 is the length of "<PASSPHRASE>": for "<PASSPHRASE>pw</PASSPHRASE>" this
                // is substring(12, 14), which gives "pw".
                config.preSharedKey = res.substring(res.indexOf("<PASSPHRASE>") + 12, res.indexOf("</PASSPHRASE>"));
            } else {
                // Fallback keeps existing hotspot values and fills only null fields; the SSID
                // becomes the folder_name string, an underscore and Build.MODEL.
                if (config.SSID == null) {
                    config.SSID = this.activity.getString(R.string.folder_name) + "_" + Build.MODEL;
                }
                if (config.preSharedKey == null) {
                    // Used only when the hotspot config has no key of its own.
                    config.preSharedKey = "12345678";
                }
            }
            // Credentials go as one "SSID:key" string, e.g. "cam" and "pw" send "cam:pw".
            // wifi_mode is sent only after the camera accepts this.
            if (CameraCtrl.setSetting("wifi_station", config.SSID + ":" + config.preSharedKey).get("error").equals(0)) {
                if (CameraCtrl.setSetting("wifi_mode", listener.settingDialog.list[listener.settingDialog.dialogSelect]).get("error").equals(0)) {
                    listener.settingDialog.showToast(listener.settingDialog.context.getString(R.string.msg_setting_success));
                    // The phone hotspot is started with the same credentials only if it is not
                    // already on; otherwise the setting ends here.
                    if (!listener.settingDialog.wifiUtil.isWifiApEnabled()) {
                        CameraCtrl.setSetting("wifi_reconnect", null);
                        CameraCtrl.disconnect(false);
                        listener.settingDialog.wifiUtil.setWifiApEnabled(config.SSID, config.preSharedKey, 2, true);
                        // changeSetting() is left to the UI task; ssid is the camera's earlier
                        // CONNECT_SSID, not the hotspot SSID.
                        listener.settingDialog.runOnUiThread(new WifiModeHotspotDoneTask(this, ssid));
                    } else {
                        LiveFragment.changeSetting();
                        SideMenuFragment.refreshView(true);
                    }
                } else {
                    // Reached when the camera accepted wifi_station but refused wifi_mode.
                    LiveFragment.changeSetting();
                    listener.settingDialog.showToast(listener.settingDialog.context.getString(R.string.msg_setting_fail));
                }
            } else {
                // Reached when wifi_station is refused; in that case wifi_mode is never sent.
                LiveFragment.changeSetting();
                listener.settingDialog.showToast(listener.settingDialog.context.getString(R.string.msg_setting_fail));
            }
        }
    }
}
