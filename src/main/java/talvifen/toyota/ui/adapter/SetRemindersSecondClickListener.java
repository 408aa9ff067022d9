/*
 * Opens SetRemindersActivity for a result when a row's inspection area is clicked, with the same
 * extra key and request code 13 as the other reminder listeners. The casts need an Activity
 * context and a Serializable record.
 */
package talvifen.toyota.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import talvifen.toyota.ui.activity.SetRemindersActivity;

import java.io.Serializable;

class SetRemindersSecondClickListener implements View.OnClickListener {
    private final int position;
    final CarManagerReminderAdapter adapter;

    SetRemindersSecondClickListener(CarManagerReminderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ((Activity)adapter.context).startActivityForResult(// 设置验车提醒
                new Intent(adapter.context, SetRemindersActivity.class).putExtra("CarManagerReminndData", (Serializable) adapter.reminders.get(position)), 13);
    }
}
