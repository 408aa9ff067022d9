/*
 * Opens SetRemindersActivity for a result when a row's insurance area is clicked, passing that
 * row's record under "CarManagerReminndData" with request code 13. The adapter's context must be
 * an Activity and the record Serializable, or the casts throw.
 */
package talvifen.toyota.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import talvifen.toyota.ui.activity.SetRemindersActivity;

import java.io.Serializable;

class SetRemindersClickListener implements View.OnClickListener {
    private final int position;
    final CarManagerReminderAdapter adapter;

    SetRemindersClickListener(CarManagerReminderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ((Activity)adapter.context).startActivityForResult(// 保险到期提醒
                new Intent(adapter.context, SetRemindersActivity.class).putExtra("CarManagerReminndData", (Serializable) adapter.reminders.get(position)), 13);
    }
}
