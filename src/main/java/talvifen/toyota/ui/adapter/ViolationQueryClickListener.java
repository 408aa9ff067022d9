/*
 * Handles a click on a row's violation area. When the violation count is exactly zero, it requests
 * the car record list with the adapter as callback, so the adapter's status handling decides what
 * opens next. Otherwise, including for negative counts, it opens ViolationQueryResultsActivity
 * with the row's plate and a marker naming the caller. The request reads the first entry of
 * CoreConfig.listUserLoginData, which must exist.
 */
package talvifen.toyota.ui.adapter;

import android.content.Intent;
import android.view.View;

import talvifen.core.entity.been.CoreConfig;
import talvifen.core.net.api2.ApiRequests;
import talvifen.toyota.ui.activity.ViolationQueryResultsActivity;

// 违章查询
class ViolationQueryClickListener implements View.OnClickListener {
    private final int position;
    final CarManagerReminderAdapter adapter;

    ViolationQueryClickListener(CarManagerReminderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.reminders.get(position).getViolate() == 0) {
            ApiRequests.requestMyCarRecordList(adapter, CoreConfig.listUserLoginData.get(0).getTerminalid());
        } else { // 有违章记录才会有机会到查询界面
            Intent intent = new Intent(adapter.context, ViolationQueryResultsActivity.class);
            intent.putExtra("ToActivity", "CarManagerAdapter")
                    .putExtra("licenseplateNo", adapter.reminders.get(position).getLicenseplate());
            adapter.context.startActivity(intent);
        }
    }
}
