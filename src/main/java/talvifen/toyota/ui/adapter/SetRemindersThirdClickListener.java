/*
 * Opens SetRemindersActivity for a result when a row's maintenance area is clicked, passing the
 * row's record under the same key with request code 13. The context must be an Activity and the
 * record Serializable, or the casts throw.
 */
package talvifen.toyota.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import talvifen.toyota.ui.activity.SetRemindersActivity;

import java.io.Serializable;

class SetRemindersThirdClickListener implements View.OnClickListener {
    private final int position;
    final CarManagerReminderAdapter adapter;

    SetRemindersThirdClickListener(CarManagerReminderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ((Activity)adapter.context).startActivityForResult(// 设置保养提醒
                new Intent(adapter.context, SetRemindersActivity.class).putExtra("CarManagerReminndData", (Serializable) adapter.reminders.get(position)), 13);
    }
}
