/*
 * Edits the user's nickname. The current name arrives in the "nickName" extra and fills the edit
 * field. The action-bar save text sends the entered name with ApiRequests.requestUserInfoChange.
 * On success the cached profile alias is updated and the screen closes; on failure the server
 * message is shown.
 */
package talvifen.toyota.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import talvifen.core.entity.been.CoreConfig;
import talvifen.core.entity.been.MyPersonalProfileData;
import talvifen.core.entity.dao.Impl;
import talvifen.core.net.api2.ApiRequests;
import talvifen.core.net.response.Response;
import talvifen.toyota.ui.activity.base.BaseActionBarActivity;
import talvifen.toyota.ui.holder.ActionBarNameHolder;
import talvifen.toyota.util.ToastUtil;

import com.calrato.ljssp.R;

public class SetNickActivity extends BaseActionBarActivity implements View.OnClickListener {
	private ActionBarNameHolder viewHolder;
	private TextView saveButton;
	private String nickName;

	private EditText nameEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setActionBarTitle(getString(R.string.my_personal_profile_nickname_txt));
		saveButton = super.getActionText(getString(R.string.my_personal_profile_save));
		saveButton.setOnClickListener(this);
		hideActionBar();
		viewHolder = ActionBarNameHolder.create(this, null);
		Intent intent = getIntent();
		nickName = intent.getStringExtra("nickName");
		nameEdit = (EditText) findViewById(talvifen.core.R.id.txt_name);
		nameEdit.setText(nickName);
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_set_nick;
	}

	@Override
	public boolean hasBackButton() {
		return true;
	}

	@Override
	public void onClick(View v) {
		if (v == saveButton) {
			// The name is read from viewHolder when save is tapped. The terminal id comes from the
			// first logged-in user, so the login list must not be empty.
			ApiRequests.requestUserInfoChange(this, CoreConfig.listUserLoginData.get(0).getTerminalid(),
					"1", viewHolder.getNameEdit().getText().toString());
		}
	}

	@Override
	public void onSuccess(Response networkResponse) {
		// Writes the same text into the cached Impl.MyPersonalProfileBeen data, so the cache
		// matches what was saved. The cast assumes the data is a MyPersonalProfileData.
		MyPersonalProfileData data = (MyPersonalProfileData) Impl.MyPersonalProfileBeen.getData();
		data.setAlias(viewHolder.getNameEdit().getText().toString());
		ToastUtil.showLongToast(this, R.string.my_personal_profile_save_success);
		finish();
	}

	@Override
	public void onFailed(Response networkResponse) {
		ToastUtil.showLongToast(this, networkResponse.message);
	}
}
