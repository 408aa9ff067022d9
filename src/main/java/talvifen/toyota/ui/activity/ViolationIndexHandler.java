/*
 * Receives ViolationRegionLoadThread's result messages on the index screen. what 1 opens the
 * violation query screen with the loaded region list and the chosen id, what 10 shows a short
 * error toast, and any other value is ignored.
 */
package talvifen.toyota.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.calrato.ljssp.R;

class ViolationIndexHandler extends Handler {
    final ViolationIndexActivity activity;

    ViolationIndexHandler(ViolationIndexActivity violationIndexActivity) {
        this.activity = violationIndexActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        Intent intent;
        switch (msg.what) {
            case 1:
                intent = new Intent(this.activity.getApplicationContext(), ViolationQueriesCxActivity.class);
                // items and chooseId must be set before message 1 arrives; the load thread and the
                // click listener set them.
                intent.putExtra("citysList", this.activity.items);
                intent.putExtra("chooseID", this.activity.chooseId);
                this.activity.startActivity(intent);
                return;
            case 10:
                Toast.makeText(this.activity.getApplicationContext(), this.activity.getResources().getString(R.string.query_list_error), 0).show();
                return;
            default:
                return;
        }
    }
}
