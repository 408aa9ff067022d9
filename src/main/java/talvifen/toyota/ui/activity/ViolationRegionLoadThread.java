/*
 * Loads the province list for violation queries on its own thread. It fetches the rules JSON with
 * a GET, caches a fresh reply or falls back to the cached one, and dismisses the progress dialog.
 * It then parses the array into the activity's items and signals the handler with 1 on success or
 * 10 on failure.
 */
package talvifen.toyota.ui.activity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

import talvifen.core.net.util.PreferenceHelper;
import talvifen.toyota.http.HttpRequestUtil;
import talvifen.toyota.ui.data.CacheHelper;
import talvifen.toyota.util.ProgressDialogUtil;

class ViolationRegionLoadThread extends Thread {
    final ViolationIndexActivity activity;

    ViolationRegionLoadThread(ViolationIndexActivity violationIndexActivity) {
        this.activity = violationIndexActivity;
    }

    @Override
    public void run() {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("headers", "GET");
        // The rules service address is a setting: MY_SETTING "ViolationRulesUrl", else the app's
        // violation_rules_url string.
        String rulesUrl = PreferenceHelper.getString("ViolationRulesUrl",
                this.activity.getString(com.calrato.ljssp.R.string.violation_rules_url));
        String provinceStr = HttpRequestUtil.request(rulesUrl, "", null, this.activity.getApplicationContext(), paramMap);
        // A null reply is treated as a failed request, so the last cached copy is used instead. If
        // there is no cache either, message 10 follows.
        if (provinceStr != null) {
            CacheHelper.saveCache("provinceStr", provinceStr);
        } else {
            provinceStr = CacheHelper.getCache("provinceStr");
        }
        ProgressDialogUtil.dismiss();
        if (provinceStr != null) {
            try {
                // items is set before message 1 so the handler can pass it on; a JSON or parse
                // error sends 10 instead.
                this.activity.items = this.activity.dataModel.parseProvinces(new JSONArray(provinceStr));
                this.activity.handler.sendEmptyMessage(1);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                this.activity.handler.sendEmptyMessage(10);
                return;
            }
        }
        this.activity.handler.sendEmptyMessage(10);
    }
}
