/*
 * Shows one repair archive entry. onCreate binds the views, reads a MaintainRecordData from the
 * intent, uses its name as the title and requests the archive by its ID. The value that
 * requestData returns is drawn at once; onSuccess then replaces it with the first item of the
 * response and draws again. Whether the photo is cached depends on Wi-Fi and on a setup mode
 * stored for the logged-in user.
 */
package talvifen.toyota.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import talvifen.core.entity.been.CoreConfig;
import talvifen.core.entity.been.MaintainRecordData;
import talvifen.core.entity.been.RepairArchivesData;
import talvifen.core.entity.dao.Impl;
import talvifen.core.net.response.Response;
import talvifen.core.util.NetworkChecker;
import talvifen.toyota.db.model.entity.Mode4Data;
import talvifen.toyota.ui.activity.base.BaseActionBarActivity;
import talvifen.toyota.util.IntentHelper;
import talvifen.toyota.util.StringUtils;
import talvifen.toyota.util.ToastUtil;

import com.calrato.ljssp.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

/**
 * 维修档案详情
 */
public class RepairArchivesActivity extends BaseActionBarActivity {

	private TextView titleView;

	private TextView checkInTimeView;

	private TextView sotrNameView;

	private TextView nameView;

	private ImageView photoView;

	private ListView preListView;

	private TextView resultView;

	private String archiveName;

	private RepairArchivesData archiveData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarTitle(getString(R.string.title_activity_repair_archives));
		// The views must be bound before showArchive runs, since it writes to all of them.
		getHandler();

		MaintainRecordData recordData = (MaintainRecordData) IntentHelper.getSerializableExtra(this);
		if (recordData != null) {
			archiveName = recordData.getName();
			String id = recordData.getID();
			// The returned value may be null; showArchive then shows only the title.
			archiveData = (RepairArchivesData) Impl.RepairArchivesBeen.requestData(this, id);
		} else {
			// Without a record in the intent, no request is made and the archive stays empty.
			hideActionBar();
		}
		showArchive();
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_repair_archives;
	}

	@Override
	public boolean hasBackButton() {
		return true;
	}

	/**
	 * 获取控件
	 */
	private void getHandler() {
		titleView = (TextView) findViewById(R.id.tv_title);
		checkInTimeView = (TextView) findViewById(R.id.tv_repair_archives_check_in_time);
		sotrNameView = (TextView) findViewById(R.id.tv_repair_archives_sotr_name);
		nameView = (TextView) findViewById(R.id.tv_repair_archives_name);
		photoView = (ImageView) findViewById(R.id.photo_rimg);
		preListView = (ListView) findViewById(R.id.lv_repair_archives_pre);
		resultView = (TextView) findViewById(R.id.tv_repair_archives_result);
	}

	/**
	 * 显示维修档案
	 */
	private void showArchive() {
		// Clearing first means a redraw leaves no old text when archiveData is null. Only the text
		// views are cleared; the photo and the list keep their content.
		clearViews();
		titleView.setText(archiveName);
		if (archiveData != null) {
			// Each format string takes a single argument, here the check-in time.
			checkInTimeView.setText(String.format(getString(R.string.repair_archives_check_in_time),
					archiveData.getCheckInTime()));
			sotrNameView.setText(String.format(getString(R.string.repair_archives_sotr_name),
					archiveData.getSotrName()));
			nameView.setText(String.format(getString(R.string.repair_archives_name), archiveData.getName()));
			resultView.setText(archiveData.getRemark());
			if (StringUtils.isNotEmpty(archiveData.getUrl())) {
				// On Wi-Fi the image is always cached in memory and on disc.
				if (NetworkChecker.isWifiOn(this)) {
					// 缓存图片
					DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc()
							.build();
					ImageLoader.getInstance().displayImage(archiveData.getUrl(), photoView, options);
				} else {
					// Reads the setup mode of the first entry in listUserLoginData, so at least
					// one login entry must exist. Caching is skipped only when the mode is "2".
					if ("2".equals(Mode4Data.getSetupMode(
							CoreConfig.listUserLoginData.get(0).getUserid(), null, "1", 3))) {
						// 设置模式为"2"时不缓存图片
						DisplayImageOptions options = new DisplayImageOptions.Builder().build();
						ImageLoader.getInstance().displayImage(archiveData.getUrl(), photoView, options);
					} else {
						// 缓存图片
						DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc()
								.build();
						ImageLoader.getInstance().displayImage(archiveData.getUrl(), photoView, options);
					}
				}

			}
			// The adapter is only set when a content list exists; otherwise the list keeps its
			// earlier adapter.
			if (archiveData.getContentList() != null) {
				RepairArchivesAdapter adapter = new RepairArchivesAdapter(this, this, 0, archiveData.getContentList());
				preListView.setAdapter(adapter);
			}
		}
	}

	/**
	 * 清空控件内容
	 */
	private void clearViews() {
		titleView.setText("");
		checkInTimeView.setText("");
		sotrNameView.setText("");
		nameView.setText("");
		resultView.setText("");
	}

	@Override
	public void onSuccess(Response response) {
		// Only the first element of the response data is used, and it replaces whatever
		// requestData returned.
		archiveData = (RepairArchivesData) response.data.getData().get(0);
		showArchive();
		hideActionBar();
	}

	@Override
	public void onFailed(Response response) {
		// The failure message comes straight from the response, and the archive shown before stays
		// in place.
		ToastUtil.showLongToast(this, response.message);
		hideActionBar();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
