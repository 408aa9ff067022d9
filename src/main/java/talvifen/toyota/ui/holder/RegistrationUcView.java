/*
 * Holds the registration controls for phone, SMS code and password in an Activity's current
 * layout. create takes a RegistrationUcActivity, makes it the click listener for the get-code
 * button and the commit row, and returns the holder. setEnabled stores the flag and changes the
 * get-code button's background and clickability together, so isEnabled matches what the user sees.
 * setContentView must have run before create.
 */
package talvifen.toyota.ui.holder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import talvifen.toyota.ui.activity.RegistrationUcActivity;

import com.calrato.ljssp.R;

/** 注册界面-验证手机号 */
public class RegistrationUcView {

	private EditText phoneInput;
	private EditText smsCodeInput;
	private EditText passwordInput;
	private Button getCodeButton;
	private LinearLayout commitLayout;

	/**
	 * Starts true, matching the button's default clickable state.
	 */
	private boolean enabled = true;

	private RegistrationUcView(Activity activity, ViewGroup parent) {
		// Lookups use the Activity, so a missing id leaves that field null and later calls on it
		// fail.
		phoneInput = (EditText) activity.findViewById(R.id.registration_input_phone_edt);
		smsCodeInput = (EditText) activity.findViewById(R.id.registration_input_sms_code_edt);
		passwordInput = (EditText) activity.findViewById(R.id.registration_set_password_edt);
		getCodeButton = (Button) activity.findViewById(R.id.registration_get_code_btn);
		commitLayout = (LinearLayout) activity.findViewById(R.id.registration_commit_lv);
	}

	public static RegistrationUcView create(RegistrationUcActivity activity, ViewGroup parent) {
		RegistrationUcView view = new RegistrationUcView(activity, parent);
		// setClickListeners casts the activity to View.OnClickListener and throws
		// ClassCastException if it is not one.
		view.setClickListeners(activity);
		return view;
	}

	/**
	 * The password field gets no listener; only the get-code button and the commit row report
	 * clicks.
	 */
	public void setClickListeners(Object listener) {
		getCodeButton.setOnClickListener((View.OnClickListener) listener);
		commitLayout.setOnClickListener((View.OnClickListener) listener);
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;

		// true selects the first drawable and false the second, so each state has one fixed
		// background.
		int drawable = this.enabled ? com.baidu.navisdk.R.drawable.nsdk_drawable_rg_space_search_gas_station_normal
				: com.baidu.navisdk.R.drawable.nsdk_drawable_rg_route_desc_end_point;
		getCodeButton.setBackgroundResource(drawable);
		// Disabling only blocks taps; the listener stays and resumes after setEnabled(true).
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

	public EditText getPasswordInput() {
		return passwordInput;
	}
}
