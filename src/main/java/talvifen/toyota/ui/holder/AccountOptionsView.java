/*
 * Looks up the account-help controls in an Activity's current layout and routes their clicks to
 * that Activity. create builds the holder, then registers the Activity as the click listener for
 * the registration, find-password and contact-service rows. The Activity must therefore implement
 * View.OnClickListener. The message TextView is only exposed and gets no listener.
 */
package talvifen.toyota.ui.holder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrato.ljssp.R;

public class AccountOptionsView {

    private LinearLayout registrationLayout;
    private LinearLayout findPasswordLayout;
    private RelativeLayout contactServiceLayout;
    private TextView messageText;

    private AccountOptionsView(Activity activity, ViewGroup parent) {
        // Views are looked up in the Activity, so setContentView must run before create. An id
        // missing from the layout yields null, and setClickListeners then fails.
        registrationLayout = (LinearLayout) activity.findViewById(R.id.re_registration_lv);
        findPasswordLayout = (LinearLayout) activity.findViewById(R.id.find_accounts_find_password_lv);
        contactServiceLayout = (RelativeLayout) activity.findViewById(R.id.contact_service_lv);
        messageText = (TextView) activity.findViewById(R.id.show_msg_txt);
    }

    public static AccountOptionsView create(Activity activity, ViewGroup parent) {
        AccountOptionsView view = new AccountOptionsView(activity, parent);
        view.setClickListeners(activity);
        return view;
    }

    public TextView getMessageText() {
        return messageText;
    }

    /**
     * This is package-private, so classes outside this package wire listeners only through create.
     */
    void setClickListeners(Object listener) {
        // Each cast throws ClassCastException if the object does not implement
        // View.OnClickListener.
        registrationLayout.setOnClickListener((View.OnClickListener) listener);
        findPasswordLayout.setOnClickListener((View.OnClickListener) listener);
        contactServiceLayout.setOnClickListener((View.OnClickListener) listener);
    }

    public LinearLayout getRegistrationLayout() {
        return registrationLayout;
    }

    public LinearLayout getFindPasswordLayout() {
        return findPasswordLayout;
    }

    public RelativeLayout getContactServiceLayout() {
        return contactServiceLayout;
    }
}
