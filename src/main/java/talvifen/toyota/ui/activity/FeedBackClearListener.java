/*
 * Click listener that closes the dialog held by DialogUtil, then empties the owning activity's
 * feedback text field.
 */
package talvifen.toyota.ui.activity;

import android.view.View;

import talvifen.toyota.util.DialogUtil;

class FeedBackClearListener implements View.OnClickListener {
    final FeedBackActivity activity;

    FeedBackClearListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        DialogUtil.dismissDialog();
        activity.feedbackEdit.setText("");
    }
}
