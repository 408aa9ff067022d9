/*
 * Asks for an enterprise code, sends it to the server and, on success, stores the code returned by
 * the server under the "EnterpriseCode" preference. The "ToActivity" extra tells whether
 * SetupActivity opened the screen. That choice turns on the back button and means success just
 * closes the screen, while any other caller is sent to LoginActivity. The action bar is shown
 * while a request is pending and hidden again by either callback. Umeng analytics is told about
 * each resume and pause.
 */
package talvifen.toyota.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import talvifen.core.entity.been.SetEnterpriseCodeData;
import talvifen.core.entity.dao.Impl;
import talvifen.core.net.response.Response;
import talvifen.core.net.util.PreferenceHelper;
import talvifen.toyota.ui.activity.base.BaseActionBarActivity;
import talvifen.toyota.util.StringUtils;
import talvifen.toyota.util.ToastUtil;

import com.calrato.ljssp.R;
import com.umeng.analytics.MobclickAgent;

public class SetEnterpriseCodeActivity extends BaseActionBarActivity implements
		View.OnClickListener {

	private EditText codeEditText;
	private LinearLayout commitButton;

	private Boolean fromSetup = false;

	// 来自哪个Activity
	private String fromActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setActionBarTitle(getResources().getString(
				R.string.title_activity_set_enterprise_code));
		hideActionBar();
		
		fromActivity = getIntent().getStringExtra("ToActivity");

		// A missing or different "ToActivity" value counts as not coming from setup.
		if ("SetupActivity".equals(fromActivity)) {
			fromSetup = true;
		} else {
			fromSetup = false;
		}

		getHandler();
		// The field starts with fixed text, so submitting without editing sends that text.
		fillDemoCode();
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_set_enterprise_code_layout;
	}

	@Override
	public boolean hasBackButton() {
		return fromSetup;
	}

	private void getHandler() {
		codeEditText = (EditText) findViewById(R.id.set_enterprise_edit_code);

		commitButton = (LinearLayout) findViewById(R.id.set_enterprise_commit_linear);
		commitButton.setOnClickListener(this);
	}

	private void fillDemoCode() {
		codeEditText.setText("DEMO");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_enterprise_commit_linear:
			// Trimmed, so surrounding spaces are never sent.
			String code = codeEditText.getText().toString().trim();
			if (StringUtils.isEmpty(code)) {
				ToastUtil.showLongToast(getApplicationContext(),getResources().getString(R.string.toast_txt60));
				return;
			}
			// Shown before the request and hidden in onSuccess or onFailed.
			showActionBar();
			Impl.SetEnterpriseCodeBeen.requestHttp(this, code);
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(Response response) {
		hideActionBar();
		if (response.impl == Impl.SetEnterpriseCodeBeen) {
			// With null data nothing is saved and the screen stays open.
			if (response.data != null) {
				// Takes the first returned item, so it assumes the data list is non-empty.
				PreferenceHelper.putString("EnterpriseCode",
						((SetEnterpriseCodeData) response.data.getData().get(0))
								.getCode());
				ToastUtil.showLongToast(getApplicationContext(),getResources().getString(R.string.set_enterprise_code_success));

				if (!"SetupActivity".equals(fromActivity)) {
					Intent backLoginIntent = new Intent(this,
							LoginActivity.class);
					startActivity(backLoginIntent);
				}
				finish();
			}
		}
	}

	@Override
	public void onFailed(Response response) {
		hideActionBar();
		ToastUtil.showLongToast(getApplicationContext(),response.message);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume and onPause are paired so Umeng can time each visit to this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
