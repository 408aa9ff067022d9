/*
 * Form for adding a new address or editing an existing one, chosen by whether the intent carries a
 * MyPersonalProfileAddressData extra. A missing extra means ADD with an empty record. A present
 * extra means MODIFY. The action-bar save button is dimmed while any field is empty and hidden for
 * a default address. The city comes back from CitiesActivity through onActivityResult. Saving
 * reads the form and sends one NullAddMyPersonalProfileAddress request, and a response code of "0"
 * closes the screen.
 */
package talvifen.toyota.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import talvifen.core.entity.been.BestBeen;
import talvifen.core.entity.been.MyPersonalProfileAddressData;
import talvifen.core.entity.been.CoreConfig;
import talvifen.core.entity.dao.Impl;
import talvifen.core.net.response.Response;
import talvifen.toyota.ui.activity.base.BaseActionBarActivity;
import talvifen.toyota.ui.holder.AddressFormHolder;
import talvifen.toyota.util.ToastUtil;

import com.calrato.ljssp.R;

public class SetAddressNewActivity extends BaseActionBarActivity implements
		TextWatcher, View.OnClickListener {

	/**
	 * Snapshot of the form, refreshed by readProfile before it is used for the city picker or for
	 * saving.
	 */
	private MyPersonalProfileAddressData selectedAddress;
	/**
	 * Fixed in onCreate. It picks both the id sent on save and the action value passed to the
	 * request.
	 */
	private MyAddressActivity.AddressAction editMode;
	private AddressFormHolder addressForm;
	private TextView saveButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarTitle(getString(R.string.my_set_address_title_txt));
		saveButton = getActionText(getString(R.string.my_personal_profile_save));
		saveButton.setOnClickListener(this);
		addressForm = AddressFormHolder.create(this, (ViewGroup) getWindow()
				.getDecorView());
		MyPersonalProfileAddressData data = (MyPersonalProfileAddressData) getIntent()
				.getSerializableExtra("MyPersonalProfileAddressData");

		if (data == null) {
			editMode = MyAddressActivity.AddressAction.ADD;
			data = new MyPersonalProfileAddressData();
		} else {
			editMode = MyAddressActivity.AddressAction.MODIFY;
		}
		addressForm.setProfile(data);
		// Sets the save button's initial alpha from the prefilled form.
		getHandler();
		hideActionBar();
		// A default address ("1") gets no visible save button, so it can't be saved from this
		// screen.
		if ("1".equals(addressForm.getProfile().getIsDefault())) {
			saveButton.setVisibility(View.GONE);
		} else {
			saveButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_set_address_new;
	}

	@Override
	public boolean hasBackButton() {
		return true;
	}

	@Override
	public void onSuccess(Response<BestBeen> response) {
		// A successful HTTP response can still carry a non-"0" code, which is shown as a save
		// failure and keeps the form open.
		if ("0".equals(response.code)) {
			ToastUtil.showLongToast(this,
					R.string.my_personal_profile_save_success);
			finish();
		} else {
			ToastUtil.showLongToast(this,
					R.string.my_personal_profile_save_failed);
		}
	}

	@Override
	public void onFailed(Response<BestBeen> response) {
		ToastUtil.showLongToast(this, response.message);
	}

	@Override
	public void onClick(View v) {
		if (v == addressForm.getCityLayout()) {
			// For a default address the city picker is not opened, so its city stays as it is.
			if (!"1".equals(addressForm.getProfile().getIsDefault())) {
				// Reads the form first so the picker starts from the city currently shown.
				selectedAddress = addressForm.readProfile();
				startActivityForResult(
						new Intent(this, CitiesActivity.class).putExtra("city",
								selectedAddress.getCity()), 0);
			}
		} else if (v == saveButton) {
			// Empty fields block saving silently, and the dimmed button is the only cue the user
			// gets.
			if (addressForm.hasEmptyField()) {
				return;
			}
			selectedAddress = addressForm.readProfile();

			// The first argument is the login terminal id when adding, or the address's own ID
			// when modifying.
			Impl.NullAddMyPersonalProfileAddress.requestHttp(
					this,
					editMode == MyAddressActivity.AddressAction.ADD ? CoreConfig.listUserLoginData.get(0)
							.getTerminalid() : addressForm.getProfile()
							.getID(), selectedAddress.getLinkman(),
					selectedAddress.getTelephone(), selectedAddress.getCity(),
					selectedAddress.getAddress(),
					selectedAddress.getPostCode(), editMode.getValue());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode and resultCode are not checked, so any result carrying data overwrites the
		// city, while a result without data leaves it as it is.
		if (data != null) {
			addressForm.setCity(data.getStringExtra("city"));
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	// 表单有空项时保存按钮变暗
	@SuppressLint("NewApi")
	private void getHandler() {
		// Runs once at creation and again on every text change, keeping the button's alpha in step
		// with the form.
		if (addressForm.hasEmptyField()) {
			saveButton.setAlpha(0.5f);
		} else {
			saveButton.setAlpha(1f);
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		getHandler();
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

}
