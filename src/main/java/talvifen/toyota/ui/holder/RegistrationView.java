/*
 * Holds the phone-registration controls of an Activity's current layout, plus a contact-phone text
 * view. It has a public constructor and no factory, so the caller must build it after
 * setContentView and then call setClickListener itself. setEnabled ties the enabled flag to the
 * get-code button's drawable and clickability.
 */
package talvifen.toyota.ui.holder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrato.ljssp.R;

public class RegistrationView {
    private EditText phoneInput;
    private EditText smsCodeInput;
    private Button getCodeButton;
    private LinearLayout commitLayout;
    /**
     * Starts true, matching the button's default clickable state.
     */
    private boolean enabled = true;
    private TextView contactPhone;

    public RegistrationView(Activity activity, ViewGroup parent) {
        // An id missing from the Activity's layout leaves its field null; setClickListener then
        // throws.
        phoneInput = (EditText) activity.findViewById(R.id.registration_input_phone_edt);
        smsCodeInput = (EditText) activity.findViewById(R.id.registration_input_sms_code_edt);
        getCodeButton = (Button) activity.findViewById(R.id.registration_get_code_tv);
        commitLayout = (LinearLayout) activity.findViewById(R.id.commit_linear);
        contactPhone = (TextView) activity.findViewById(R.id.contact_phone);
    }

    /**
     * Takes a typed listener, so no cast is needed. One listener serves all three views, and
     * passing null removes it from each.
     */
    public void setClickListener(View.OnClickListener listener) {
        getCodeButton.setOnClickListener(listener);
        commitLayout.setOnClickListener(listener);
        contactPhone.setOnClickListener(listener);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;

        // true picks the first drawable and false the second.
        int drawable = this.enabled ? com.baidu.navisdk.R.drawable.nsdk_drawable_rg_space_search_gas_station_normal
                : com.baidu.navisdk.R.drawable.nsdk_drawable_rg_route_desc_end_point;
        getCodeButton.setBackgroundResource(drawable);
        // The contact-phone view stays clickable whatever this flag is; only the get-code button
        // changes.
        getCodeButton.setClickable(this.enabled);
    }

    public EditText getPhoneInput() {
        return phoneInput;
    }

    public EditText getSmsCodeInput() {
        return smsCodeInput;
    }

    public Button getGetCodeButton() {
        return getCodeButton;
    }

    public LinearLayout getCommitLayout() {
        return commitLayout;
    }

    public TextView getContactPhone() {
        return contactPhone;
    }
}
