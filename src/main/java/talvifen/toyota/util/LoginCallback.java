/*
 * Handles the server's replies to a login request and to the NullSet4SShop request that a
 * successful login sends with this same object as its callback. A login success stores the user
 * data and credentials, marks the user logged in, sends that request, opens the main screen and
 * finishes the current activity. The later NullSet4SShop success posts an event and clears click
 * statistics. Failures show the server message, may open registration, and for source "0" reopen
 * the login screen.
 */
package talvifen.toyota.util;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import talvifen.core.entity.been.CoreConfig;
import talvifen.core.entity.been.UserLoginBeen;
import talvifen.core.entity.dao.Impl;
import talvifen.core.net.api.ResponseCallback;
import talvifen.core.net.response.Response;
import talvifen.core.net.util.PreferenceHelper;
import talvifen.toyota.config2.OfflineStatus;
import talvifen.toyota.db.model.entity.Mode4Data;
import talvifen.toyota.ui.activity.LoginActivity;
import talvifen.toyota.ui.activity.RegistrationFirstStepActivity;
import talvifen.toyota.ui.data.PushIdHelper;
import talvifen.toyota.ui.data.UserStore;

import com.calrato.ljssp.R;
import com.qz.dynamicframe.activity.MainActivity;

import de.greenrobot.event.EventBus;

class LoginCallback implements ResponseCallback {
	private final String phoneNumber;
	private final String password;
	private final Activity activity;
	/**
	 * Only the value "0" changes behaviour, in onFailed.
	 */
	private final String source;

	LoginCallback(String phoneNumber, String password, Activity activity, String source) {
		this.phoneNumber = phoneNumber;
		this.password = password;
		this.activity = activity;
		this.source = source;
	}

	@Override
	public void onSuccess(Response response) {
		// Dismissed before branching, because every reply ends the pending request.
		ProgressDialogUtil.dismiss();

		switch (response.impl) {
			case UserLoginBeen:
				UserLoginBeen.getInstance()
						.setData(((UserLoginBeen) response.data).getData());
				UserStore.saveUser(this.phoneNumber, this.password);
				PushIdHelper.updatePushId(null, "1");
				LoginStateStore.markLoggedIn(this.activity);
				// Example: a nonzero enterprise-code integer with the show flag false sends the
				// fixed OfflineStatus.companyCode; otherwise the stored "EnterpriseCode"
				// preference is used, falling back to companyCode.
				if (this.activity.getResources().getInteger(R.integer.oem_my_set_enterprise_code) != 0
						&& !this.activity.getResources().getBoolean(
								R.bool.oem_show_set_enterprise_code))
					Impl.NullSet4SShop.requestBeen(
							this,
							CoreConfig.listUserLoginData.get(0).getTerminalid(),
							OfflineStatus.companyCode);
				else {
					Impl.NullSet4SShop.requestBeen(this,
							CoreConfig.listUserLoginData.get(0).getTerminalid(),
							PreferenceHelper.getString(
									"EnterpriseCode", OfflineStatus.companyCode));
				}

				// This and the terminal-id reads take entry 0 of CoreConfig.listUserLoginData, so
				// that list must be non-empty here.
				Mode4Data.getSetupMode(CoreConfig.listUserLoginData.get(0).getUserid(), "1",
						"1", 1);

				Intent intent = new Intent(this.activity, MainActivity.class);

				intent.putExtra("companyCode", OfflineStatus.companyCode);
				intent.putExtra("platform", "1");
				intent.putExtra("sign", "");

				this.activity.startActivity(intent);
				// Finishing after startActivity removes this screen from the back stack.
				this.activity.finish();
				// setPackage limits the broadcast to receivers in this app.
				this.activity.sendBroadcast(new Intent("talvifen.toyota.ui.LocationServiceReceiver").setPackage(this.activity.getPackageName()));
				break;
			case NullSet4SShop:
				EventBus.getDefault().post(Impl.FourSShopListBeen);
				ClickStatistics.clear();

				break;
			default:
				break;
		}
	}

	@Override
	public void onFailed(Response response) {
		ProgressDialogUtil.dismiss();
		switch (response.status) {
			case 17:
				// A non-null data object is cast to UserLoginBeen. State 30 opens registration
				// with the phone number prefilled, and the toast still follows.
				if ((response.data != null)
						&& (((UserLoginBeen) response.data).getState() == 30)) {
					Intent intent = new Intent(this.activity,
							RegistrationFirstStepActivity.class);
					intent.putExtra("phoneNumber", this.phoneNumber);
					this.activity.startActivity(intent);
				}
				Toast.makeText(this.activity.getApplicationContext(),
						response.message, Toast.LENGTH_LONG).show();
				break;
			default:
				Toast.makeText(this.activity.getApplicationContext(),
						response.message, Toast.LENGTH_LONG).show();
				break;
		}

		// Any failure from source "0" other than a NullSet4SShop failure reopens the login screen,
		// even after registration was started; after a NullSet4SShop failure the user is already
		// logged in.
		if ("0".equals(source) && response.impl != Impl.NullSet4SShop) {
			Intent intent = new Intent();
			intent.setClass(this.activity, LoginActivity.class);
			this.activity.startActivity(intent);
			this.activity.finish();
		}

	}
}
