/*
 * Second step of the appointment lookup that starts with the adapter's status-22 failure. On
 * success it stores the car record list in its singleton, then requests the 4S shop list with the
 * adapter as callback; the adapter's status-27 branch opens the appointment screen. A failure
 * shows its message in a long toast.
 */
package talvifen.toyota.ui.adapter;

import android.widget.Toast;

import talvifen.core.entity.been.CoreConfig;
import talvifen.core.entity.been.MyCarRecordListBeen;
import talvifen.core.net.api.ResponseCallback;
import talvifen.core.net.api2.ApiRequests;
import talvifen.core.net.response.Response;
import talvifen.toyota.config2.OfflineStatus;

class MyCarRecordCallback implements ResponseCallback {
    final CarManagerReminderAdapter adapter;

    MyCarRecordCallback(CarManagerReminderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSuccess(Response response) {
        MyCarRecordListBeen.getInstance().setData(((MyCarRecordListBeen)response.data).getData());
        // Needs at least one entry in CoreConfig.listUserLoginData to read the terminal id.
        ApiRequests.requestFourSShopList(adapter, OfflineStatus.appCode, CoreConfig.listUserLoginData.get(0).getTerminalid());
    }

    @Override
    public void onFailed(Response response) {
        Toast.makeText(adapter.context, response.message, Toast.LENGTH_LONG).show();
    }
}
