/*
 * Click listener that always closes DialogUtil's current dialog. It also empties the activity's
 * feedback text field, but only when it was built with clear set to true.
 */
package talvifen.toyota.ui.activity;

import android.view.View;

import talvifen.toyota.util.DialogUtil;

class FeedBackConditionalClearListener implements View.OnClickListener {
    final FeedBackActivity activity;
    private final boolean clearText;

    FeedBackConditionalClearListener(FeedBackActivity activity, boolean clear) {
        this.activity = activity;
        clearText = clear;
    }

    @Override
    public void onClick(View view) {
        DialogUtil.dismissDialog();
        if (clearText) {
            activity.feedbackEdit.setText("");
        }
    }
}
