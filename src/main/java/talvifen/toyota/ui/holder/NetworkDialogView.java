/*
 * Inflates an account-activation layout into a standalone view and holds its back, phone,
 * SMS-code, get-code and commit controls. It finds views under its own rootView rather than in an
 * Activity, so the caller must attach getRootView() somewhere for it to appear. setEnabled keeps
 * the enabled flag, the get-code background and the button's clickability in step.
 */
package talvifen.toyota.ui.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.navisdk.R;

public class NetworkDialogView {
    private View rootView;
    private ImageView backImage;
    private EditText phoneInput;
    private EditText smsCodeInput;
    private Button getCodeButton;
    private LinearLayout commitLayout;
    /**
     * Starts true, which matches a clickable button, until setEnabled changes it.
     */
    private boolean enabled = true;

    public NetworkDialogView(Context context, ViewGroup parent) {
        // Because attachToRoot is false, parent only supplies layout params and the view is not
        // added to it. The layout comes from com.baidu.navisdk.R while the ids come from
        // com.calrato.ljssp.R, so each id must exist in this inflated layout, or the field stays
        // null.
        rootView = LayoutInflater.from(context).inflate(R.layout.activity_account_activation, parent, false);

        backImage = (ImageView) rootView.findViewById(com.calrato.ljssp.R.id.action_bar_back_image);
        phoneInput = (EditText) rootView.findViewById(com.calrato.ljssp.R.id.registration_input_phone_edt);
        smsCodeInput = (EditText) rootView.findViewById(com.calrato.ljssp.R.id.registration_input_sms_code_edt);
        getCodeButton = (Button) rootView.findViewById(com.calrato.ljssp.R.id.registration_get_code_tv);
        commitLayout = (LinearLayout) rootView.findViewById(com.calrato.ljssp.R.id.commit_linear);
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * One object receives all three clicks. An object that is not a View.OnClickListener throws at
     * the first cast.
     */
    public void setClickListeners(Object listener) {
        backImage.setOnClickListener((View.OnClickListener) listener);
        getCodeButton.setOnClickListener((View.OnClickListener) listener);
        commitLayout.setOnClickListener((View.OnClickListener) listener);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;

        // true picks the first drawable and false the second; the button stays visible in both
        // cases.
        int drawable = this.enabled ? R.drawable.nsdk_drawable_rg_space_search_gas_station_normal : R.drawable
                .nsdk_drawable_rg_route_desc_end_point;
        getCodeButton.setBackgroundResource(drawable);
        // setClickable(false) only blocks taps. The listener stays attached, so taps work again
        // after setEnabled(true).
        getCodeButton.setClickable(this.enabled);
    }

    public ImageView getBackImage() {
        return backImage;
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
}
