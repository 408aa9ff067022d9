/*
 * Gathers the reminder-settings widgets of an activity: three date rows with their value texts, a
 * mileage field and a commit button. Views are looked up on the activity itself, so its content
 * view must already be set when the holder is built, or every field is null. bindClick is left to
 * the caller and gives the three rows and the commit button one shared listener.
 */
package talvifen.toyota.ui.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import talvifen.toyota.ui.activity.SetRemindersActivity;

import com.calrato.ljssp.R;

public class SetRemindersHolder {
    private RelativeLayout lastMaintenanceLayout;
    private RelativeLayout insuranceExpiryLayout;
    private RelativeLayout nextTimeLayout;
    private LinearLayout commitLayout;
    private TextView lastMaintenanceText;
    private TextView insuranceExpiryText;
    private TextView nextTimeText;
    private EditText mileageEdit;
    private SetRemindersActivity activity;

    /**
     * The group argument is not used, and the activity is used only for these lookups.
     */
    public SetRemindersHolder(SetRemindersActivity activity, ViewGroup group) {
        this.activity = activity;
        lastMaintenanceLayout = (RelativeLayout) this.activity.findViewById(R.id.set_reminders_last_maintenance_date_rv);
        insuranceExpiryLayout = (RelativeLayout) this.activity.findViewById(R.id.set_reminders_insurance_expiry_date_rv);
        nextTimeLayout = (RelativeLayout) this.activity.findViewById(R.id.set_reminders_next_time_rv);
        commitLayout = (LinearLayout) this.activity.findViewById(R.id.set_reminders_commit_lv);
        // The value texts are searched across the whole activity rather than inside their rows, so
        // their ids must be unique in the layout.
        lastMaintenanceText = (TextView) this.activity.findViewById(R.id.set_reminders_last_maintenance_date_txt);
        insuranceExpiryText = (TextView) this.activity.findViewById(R.id.set_reminders_insurance_expiry_date_txt);
        nextTimeText = (TextView) this.activity.findViewById(R.id.set_reminders_next_time_txt);
        mileageEdit = (EditText) this.activity.findViewById(R.id.set_reminders_last_maintenance_mileage_edt);
    }

    public static SetRemindersHolder create(SetRemindersActivity activity, ViewGroup group) {
        return new SetRemindersHolder(activity, group);
    }

    /**
     * The cast throws ClassCastException unless obj implements View.OnClickListener. The mileage
     * field gets no listener; its value is read through getMileageEdit.
     */
    public void bindClick(Object obj) {
        lastMaintenanceLayout.setOnClickListener((View.OnClickListener) obj);
        insuranceExpiryLayout.setOnClickListener((View.OnClickListener) obj);
        nextTimeLayout.setOnClickListener((View.OnClickListener) obj);
        commitLayout.setOnClickListener((View.OnClickListener) obj);
    }

    public RelativeLayout getLastMaintenanceLayout() {
        return lastMaintenanceLayout;
    }

    public RelativeLayout getInsuranceExpiryLayout() {
        return insuranceExpiryLayout;
    }

    public RelativeLayout getNextTimeLayout() {
        return nextTimeLayout;
    }

    public TextView getLastMaintenanceText() {
        return lastMaintenanceText;
    }

    public TextView getInsuranceExpiryText() {
        return insuranceExpiryText;
    }

    public TextView getNextTimeText() {
        return nextTimeText;
    }

    public EditText getMileageEdit() {
        return mileageEdit;
    }

    public LinearLayout getCommitLayout() {
        return commitLayout;
    }
}
