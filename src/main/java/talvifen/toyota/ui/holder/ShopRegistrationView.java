/*
 * Holds the shop-selection, name, password and commit controls of an Activity's current layout.
 * The caller constructs it after setContentView and passes one object to setClickListeners, which
 * makes it the click listener for the select-shop button and the commit row.
 */
package talvifen.toyota.ui.holder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.calrato.ljssp.R;

/** 注册界面-选择4S店、设置姓名和密码 */
public class ShopRegistrationView {

	private Button selectShopButton;
	private EditText nameInput;
	private EditText passwordInput;
	private LinearLayout commitLayout;

	public ShopRegistrationView(Activity activity, ViewGroup parent) {
		// An id missing from the Activity's layout leaves this field null, and setClickListeners
		// then fails.
		selectShopButton = (Button) activity.findViewById(R.id.registration_select_4sshop_edt);
		nameInput = (EditText) activity.findViewById(R.id.registration_set_name_edt);
		passwordInput = (EditText) activity.findViewById(R.id.registration_set_password_edt);
		commitLayout = (LinearLayout) activity.findViewById(R.id.commit_linear);
	}

	/**
	 * Both casts require the object to implement View.OnClickListener, or the first one throws
	 * ClassCastException. The two text inputs get no listener.
	 */
	public void setClickListeners(Object listener) {
		selectShopButton.setOnClickListener((View.OnClickListener) listener);
		commitLayout.setOnClickListener((View.OnClickListener) listener);
	}

	public Button getSelectShopButton() {
		return selectShopButton;
	}

	public EditText getNameInput() {
		return nameInput;
	}

	public EditText getPasswordInput() {
		return passwordInput;
	}

	public LinearLayout getCommitLayout() {
		return commitLayout;
	}

}
