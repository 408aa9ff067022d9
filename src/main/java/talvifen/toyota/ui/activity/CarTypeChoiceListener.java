/*
 * Fills the violation query screen's car type field from a two-choice dialog, showing one of two
 * car type strings.
 */
package talvifen.toyota.ui.activity;

import android.content.DialogInterface;

import com.calrato.ljssp.R;

class CarTypeChoiceListener implements DialogInterface.OnClickListener {
    final ViolationQueriesCxActivity activity;

    CarTypeChoiceListener(ViolationQueriesCxActivity violationQueriesCxActivity) {
        this.activity = violationQueriesCxActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Index 0 picks the first car type; any other index, including a negative one, picks the
        // second.
        if (which == 0) {
            this.activity.carTypeText.setText(this.activity.getResources().getString(R.string.car_type_1));
        } else {
            this.activity.carTypeText.setText(this.activity.getResources().getString(R.string.car_type_2));
        }
    }
}
