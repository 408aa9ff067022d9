/*
 * Settings screen. It shows the image cache size and the app version, and loads two switch states
 * from Mode4Data for the first logged-in user. Taps lead to feedback, cache clearing, sharing,
 * update checks, logout, the enterprise code and password change. Dialogs 1 to 3 come from
 * onCreateDialog, and their buttons use separate listener classes that receive this activity.
 * Server replies reach onSuccess and are told apart by status: one branch records the changed
 * password, the other hands upgrade data to AppUpgradeManager.
 */
package talvifen.toyota.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import talvifen.core.entity.been.AppUpgrateBeen;
import talvifen.core.entity.been.AppUpgrateData;
import talvifen.core.entity.been.CoreConfig;
import talvifen.core.net.api2.ApiRequests;
import talvifen.core.net.response.Response;
import talvifen.toyota.app.AppInfoUtils;
import talvifen.toyota.app.AppUpgradeManager;
import talvifen.toyota.db.model.entity.Mode4Data;
import talvifen.toyota.ui.activity.base.BaseActionBarActivity;
import talvifen.toyota.ui.data.PushIdHelper;
import talvifen.toyota.ui.data.UserStore;
import talvifen.toyota.ui.holder.SetupHolder;
import talvifen.toyota.util.BitmapUtil2;
import talvifen.toyota.util.ProgressDialogUtil;
import talvifen.toyota.util.ShareHelper;
import talvifen.toyota.util.ShareHelper.ShareSource;

import com.calrato.ljssp.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.umeng.socialize.UMShareAPI;

import java.io.File;

public class SetupActivity extends BaseActionBarActivity implements
		View.OnClickListener {
	SetupHolder viewHolder;

	/**
	 * Notify settings
	 */
	private String notifySetting;

	private String wifiDownloadSetting;

	File cacheDir;

	ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		viewHolder = SetupHolder.create(this, null);
		super.setActionBarTitle(getResources().getString(
				R.string.set_up_title_txt));
		hideActionBar();
		getHandler();
		initSettings();
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_setup;
	}

	@Override
	public boolean hasBackButton() {
		return true;
	}

	private void getHandler() {
		viewHolder.getPushSwitch().setOnSwitchListener(new SetupPushToggleListener(this));

		viewHolder.getWifiDownSwitch().setOnSwitchListener(new SetupWifiDownloadToggleListener(this));
		// Only the exact string "1" shows the exit row; null or any other value hides it.
		if ("1".equals(PushIdHelper.getPushField(2))) {
			viewHolder.getExitLayout().setVisibility(View.VISIBLE);
		} else {
			viewHolder.getExitLayout().setVisibility(View.GONE);
		}
	}

	/**
	 * Read settings and set to views.
	 */
	final void initSettings() {
		// StorageUtils.getOwnCacheDirectory returns a folder with this name under the app's
		// storage. Its size is formatted for the cache row, and the File is kept in cacheDir.
		cacheDir = StorageUtils.getOwnCacheDirectory(this,
				"imageloader/Cache");
		viewHolder.getCacheSizeText().setText(BitmapUtil2.getFormattedDirSize(cacheDir));
		String localVersion = AppInfoUtils.getVersionName(this);
		viewHolder.getVersionText().setText(localVersion);
		// 通知配置信息
		notifySetting = Mode4Data.getSetupMode(
				CoreConfig.listUserLoginData.get(0).getUserid(), "1", null, 2);
		// 只有WiFi连接才下载配置
		wifiDownloadSetting = Mode4Data.getSetupMode(CoreConfig.listUserLoginData
				.get(0).getUserid(), null, "1", 3);
		// 推送配置
		if ("1".equals(notifySetting)) {
			// Only the exact string "1" turns either switch on; a null lookup leaves it off.
			viewHolder.getPushSwitch().setChecked(true);
		} else {
			viewHolder.getPushSwitch().setChecked(false);
		}
		if ("1".equals(wifiDownloadSetting)) {
			viewHolder.getWifiDownSwitch().setChecked(true);
		} else {
			viewHolder.getWifiDownSwitch().setChecked(false);
		}
	}

	/**
	 * 意见反馈、清除缓存、修改密码、检查更新
	 */
	@Override
	public void onClick(View v) {
		if (v == viewHolder.getFeedbackLayout()) {
			startActivity(new Intent(this, FeedBackActivity.class));
		} else if (v == viewHolder.getClearCacheLayout()) {
			showDialog(1);
		} else if (v == viewHolder.getInviteFriendLayout()) {
			// All four content arguments are empty strings, so only the ShareActivity source sets
			// this call apart.
			ShareHelper.share(
					this,
					"",
					"",
					"",
					"",
					ShareSource.ShareActivity);
		} else if (v == viewHolder.getVersionLayout()) {
			// The progress dialog opens after the request is queued. It is dismissed in the
			// upgrade branch of onSuccess and in every onFailed.
			ApiRequests.requestAppUpgrade(
					this,
					CoreConfig.listUserLoginData.get(0).getTerminalid(),
					"1");
			ProgressDialogUtil.show(this, "正在检查更新");
		} else if (v == viewHolder.getExitLayout()) {
			showDialog(2);
		} else if (v == viewHolder.getEnterpriseCodeLayout()) {
			Intent intent = new Intent(this, SetEnterpriseCodeActivity.class);
			intent.putExtra("ToActivity", "SetupActivity");
			startActivity(intent);
		} else if (v == viewHolder.getChangePwdLayout()) {
			// The password fields exist only after dialog 3 has been built once. showDialog reuses
			// that dialog, so earlier input is cleared here before it reopens.
			if (oldPwdEdit != null) {
				oldPwdEdit.setText("");
				newPwdEdit.setText("");
				confirmPwdEdit.setText("");
			}

			showDialog(3);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent data) {
		super.onActivityResult(requestCode, responseCode, data);
		// Forwards the result to the share SDK so that a share started from the invite row can
		// finish.
		UMShareAPI.get(this).onActivityResult(requestCode, responseCode, data);
	}

	/**
	 * Each dialog is shown as soon as it is built, and that dialog is returned so the activity
	 * keeps it for later showDialog calls with the same id.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 1:
			dialog = new AlertDialog.Builder(this)
					.setMessage(
							getResources().getString(R.string.dialog_txt5))
					.setTitle(getResources().getString(R.string.dialog_txt4))
					.setPositiveButton(
							getResources().getString(R.string.dialog_txt6),
							new SetupClearCacheListener(this))
					.setNegativeButton(
							getResources().getString(
									R.string.dialog_cancel),
							new SetupDismissListener(this)).show();
			break;
		case 2:
			dialog = new AlertDialog.Builder(this)
					.setMessage(
							getResources().getString(R.string.dialog_txt8))
					.setTitle(getResources().getString(R.string.dialog_txt4))
					.setPositiveButton(
							getResources().getString(
									R.string.dialog_confirm),
							new SetupLogoutListener(this))
					.setNegativeButton(
							getResources().getString(
									R.string.dialog_cancel),
							new SetupDialogDismissListener(this)).show();
			break;
		case 3:
			// The three EditTexts are kept in fields so that onClick can clear them and code
			// holding this activity can reach them.
			View view = getLayoutInflater().inflate(
					R.layout.dialog_update_pwd_view, null);
			oldPwdEdit = (EditText) view.findViewById(R.id.old_pwd);
			newPwdEdit = (EditText) view.findViewById(R.id.new_pwd);
			confirmPwdEdit = (EditText) view.findViewById(R.id.pwd_again);
			dialog = new AlertDialog.Builder(this)
					.setView(view)
					.setTitle(
							getResources().getString(
									R.string.dialog_upeate_pwd))
					.setPositiveButton(
							getResources().getString(
									R.string.dialog_confirm),
							new SetupChangePasswordListener(this))
					.setNegativeButton(
							getResources().getString(
									R.string.dialog_cancel),
							new SetupDialogReopenListener(this)).show();
			break;
		}
		return dialog;
	}

	EditText oldPwdEdit;
	EditText newPwdEdit;
	EditText confirmPwdEdit;

	/**
	 * onSuccess passes these to UserStore.updatePassword when the password reply has code "200".
	 */
	String oldPassword;
	String newPassword;

	@Override
	public void onSuccess(Response networkResponse) {
		// For status 18, code "200" records the new password. Any other code shows the server
		// message, or a fixed failure toast when that message is null or blank.
		switch (networkResponse.status) {
		case 18:
			if (networkResponse.code != null
					&& networkResponse.code.equals("200")) {
				UserStore.updatePassword(oldPassword, newPassword);
				Toast.makeText(this, "密码修改成功", Toast.LENGTH_LONG)
						.show();
			} else {
				String msg = networkResponse.message;
				if (msg == null || msg.trim().length() < 1) {
					Toast.makeText(this, "密码修改失败", Toast.LENGTH_LONG)
							.show();
				} else {
					Toast.makeText(this, msg, Toast.LENGTH_LONG)
							.show();
				}
			}
			break;

		case 88:
			// Takes the first entry of the upgrade list, so the reply must hold at least one item.
			// The progress dialog is closed only after the upgrade has been handed off.
			AppUpgrateData appUpgrateData = ((AppUpgrateBeen) networkResponse.data)
					.getData().get(0);
			new AppUpgradeManager().handleUpgrade(this, appUpgrateData);
			ProgressDialogUtil.dismiss();
			break;
		}
	}

	@Override
	public void onFailed(Response networkResponse) {
		// Closes the progress dialog for every failure, not only update checks, then shows the
		// server message whatever the status.
		ProgressDialogUtil.dismiss();
		switch (networkResponse.status) {
		default: {
			Toast.makeText(this, networkResponse.message, Toast.LENGTH_LONG)
					.show();
		}
		}
	}
}
