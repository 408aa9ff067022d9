/*
 * Holds the phone-verification controls of a registration screen and a BestBeen value supplied
 * later. create takes a RegistrationFirstStepActivity, registers it for clicks on the get-code
 * button and the commit row, and returns the holder. setEnabled records the state and switches the
 * get-code button between two drawables and between clickable and not. Views are looked up in the
 * Activity's current layout, so setContentView must come first.
 */
package talvifen.toyota.ui.holder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import talvifen.core.entity.been.BestBeen;
import talvifen.toyota.ui.activity.RegistrationFirstStepActivity;

import com.calrato.ljssp.R;

/** 注册界面-验证手机号 */
public class RegistrationFirstStepView {

	private EditText phoneInput;
	private EditText smsCodeInput;
	private Button getCodeButton;
	private LinearLayout commitLayout;

	private BestBeen bestData;
	/**
	 * Starts true, matching the button's initial clickable state.
	 */
	private boolean enabled = true;

	private RegistrationFirstStepView(Activity activity, ViewGroup parent) {
		// findViewById searches the Activity's content view; an id that is not in the layout
		// leaves the field null.
		phoneInput = (EditText) activity.findViewById(R.id.registration_input_phone_edt);
		smsCodeInput = (EditText) activity.findViewById(R.id.registration_input_sms_code_edt);
		getCodeButton = (Button) activity.findViewById(R.id.registration_get_code_btn);
		commitLayout = (LinearLayout) activity.findViewById(R.id.registration_commit_lv);
	}

	public static RegistrationFirstStepView create(RegistrationFirstStepActivity activity, ViewGroup parent) {
		RegistrationFirstStepView view = new RegistrationFirstStepView(activity, parent);
		// The cast in setClickListeners requires this Activity to implement View.OnClickListener,
		// or it throws ClassCastException.
		view.setClickListeners(activity);
		return view;
	}

	/**
	 * This is public, so it can be called again to replace the listener on both views.
	 */
	public void setClickListeners(Object listener) {
		getCodeButton.setOnClickListener((View.OnClickListener) listener);
		commitLayout.setOnClickListener((View.OnClickListener) listener);
	}

	public void setBestData(BestBeen bestData) {
		// Replaces any earlier value; null is accepted.
		this.bestData = bestData;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;

		// Example: setEnabled(false) applies the second drawable and makes the button ignore taps
		// until setEnabled(true) is called.
		int drawable = this.enabled ? com.baidu.navisdk.R.drawable.nsdk_drawable_rg_space_search_gas_station_normal
				: com.baidu.navisdk.R.drawable.nsdk_drawable_rg_route_desc_end_point;
		getCodeButton.setBackgroundResource(drawable);
		// The click listener stays attached while the button is not clickable.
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

}
