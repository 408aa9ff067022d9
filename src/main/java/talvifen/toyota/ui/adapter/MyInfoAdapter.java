/*
 * Shows the personal "my" page as one list row: member figures, vehicle and bind status, plus rows
 * linking to profile, vehicle records, maintenance, service log, card package, driving box,
 * settings and about. getView inflates the layout once, stores the holder in a field and picks
 * either the member header or the login layout based on push field 2. onClick identifies the
 * clicked view by comparing it with that holder's views and starts the matching screen, choosing
 * between list and detail screens from info's vehicle count. onSuccess and onFailed handle replies
 * by status number, dismiss the progress dialog and open screens. For status 32 with a single
 * vehicle, onSuccess chains a detail request with this adapter as callback.
 */
package talvifen.toyota.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import talvifen.core.entity.been.CoreConfig;
import talvifen.core.entity.been.MyCarRecordDetailsBeen;
import talvifen.core.entity.been.MyCarRecordListBeen;
import talvifen.core.entity.been.MyInfoData;
import talvifen.core.entity.been.MyPersonalProfileBeen;
import talvifen.core.net.api.ResponseCallback;
import talvifen.core.net.api2.ApiRequests;
import talvifen.core.net.response.Response;
import talvifen.toyota.db.model.entity.Mode4Data;
import talvifen.toyota.ui.activity.AboutOurActivity;
import talvifen.toyota.ui.activity.CardPackageListActivity;
import talvifen.toyota.ui.activity.DoorMaintenanceActivity;
import talvifen.toyota.ui.activity.MaintainRecordActivity;
import talvifen.toyota.ui.activity.MyCarRecordActivity;
import talvifen.toyota.ui.activity.MyCarRecordDetailsActivity;
import talvifen.toyota.ui.activity.MyPersonalProfileActivity;
import talvifen.toyota.ui.activity.SetHeadImgActivity;
import talvifen.toyota.ui.activity.SetupActivity;
import talvifen.toyota.ui.activity.WisdomByDrivingBoxActivity;
import talvifen.toyota.ui.view.CircularImage;
import talvifen.toyota.util.LoginHelper;
import talvifen.toyota.util.IntentHelper;
import talvifen.toyota.util.ProgressDialogUtil;
import talvifen.toyota.util.StringUtils;
import talvifen.toyota.ui.data.PushIdHelper;
import talvifen.core.util.NetworkChecker;

import com.calrato.ljssp.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

public class MyInfoAdapter extends BaseAdapter implements View.OnClickListener, ResponseCallback {
	private Activity activity;
	private LayoutInflater inflater;
	/**
	 * May be null. getView then fills no member fields, and onClick falls back to the default
	 * screens.
	 */
	private MyInfoData info;
	/**
	 * Holds the holder last bound by getView. onClick identifies views by identity against it, so
	 * it must be set before the first click arrives.
	 */
	private MyInfoViewHolder holder;

	public MyInfoAdapter(Activity activity, MyInfoData info) {
		this.info = info;
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
	}

	/**
	 * Replaces the data only. The new values appear when getView next runs.
	 */
	public void setInfo(MyInfoData info) {
		this.info = info;
	}

	@Override
	public int getCount() {
		// Always a single row that holds the whole page.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflation, view lookup and listener registration happen only when no view is recycled. A
		// recycled view brings its holder back through its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.main_my_layout_item, parent,
					false);
			holder = new MyInfoViewHolder();
			convertView.setFocusable(true);
			holder.headImage = (CircularImage) convertView
					.findViewById(R.id.my_head_image);
			holder.pointsText = (TextView) convertView
					.findViewById(R.id.my_memeber_integral_text);
			holder.balanceText = (TextView) convertView
					.findViewById(R.id.my_savings_card_residual_text);
			holder.repairDepositText = (TextView) convertView
					.findViewById(R.id.my_maintain_deposit_txt);
			holder.memberNameText = (TextView) convertView
					.findViewById(R.id.my_member_text);
			holder.vehicleNameText = (TextView) convertView
					.findViewById(R.id.my_lovecar_text);
			holder.levelText = (TextView) convertView
					.findViewById(R.id.my_level_text);
			holder.memberNumberText = (TextView) convertView
					.findViewById(R.id.my_member_number_text);
			holder.personalDataRow = (RelativeLayout) convertView
					.findViewById(R.id.my_personal_data_rv);
			holder.headPersonalDataRow = (RelativeLayout) convertView
					.findViewById(R.id.my_head_personal_data_rv);
			holder.aboutUsRow = (RelativeLayout) convertView
					.findViewById(R.id.my_about_us_rv);
			holder.vehicleRecordRow = (RelativeLayout) convertView
					.findViewById(R.id.my_vehiche_record_rv);
			holder.settingsRow = (RelativeLayout) convertView
					.findViewById(R.id.my_set_rv);
			holder.headLayout = (RelativeLayout) convertView
					.findViewById(R.id.main_my_head_relative);
			holder.loginLayout = (RelativeLayout) convertView
					.findViewById(R.id.main_my_head_login_relative);
			holder.loginButton = (Button) convertView
					.findViewById(R.id.main_my_login_button);
			holder.wisdomBoxRow = (RelativeLayout) convertView
					.findViewById(R.id.my_wisdom_by_driving_box_rv);
			holder.modelNameText = (TextView) convertView
					.findViewById(R.id.my_modle_name_txt);
			holder.bindStatusText = (TextView) convertView
					.findViewById(R.id.my_buy_or_binding_right_txt);
			holder.cardPackageLayout = (LinearLayout) convertView.findViewById(R.id.ll_card_package);
			holder.maintainRecordRow = (RelativeLayout) convertView.findViewById(R.id.my_maintain_record_rv);
			holder.serviceLogRow = (RelativeLayout) convertView.findViewById(R.id.my_service_log_rv);

			// Every clickable part shares this adapter as its listener. onClick tells them apart
			// by comparing views.
			holder.personalDataRow.setOnClickListener(this);
			holder.headPersonalDataRow.setOnClickListener(this);
			holder.vehicleRecordRow.setOnClickListener(this);
			holder.aboutUsRow.setOnClickListener(this);
			holder.settingsRow.setOnClickListener(this);
			holder.loginButton.setOnClickListener(this);
			holder.wisdomBoxRow.setOnClickListener(this);
			holder.headImage.setOnClickListener(this);
			holder.cardPackageLayout.setOnClickListener(this);
			holder.maintainRecordRow.setOnClickListener(this);
			holder.serviceLogRow.setOnClickListener(this);

			convertView.setTag(holder);
		} else {
			holder = (MyInfoViewHolder) convertView.getTag();
		}
        // Push field 2 equal to "1" shows the member header and hides the login layout; any other
        // value does the reverse.
        if ("1".equals(PushIdHelper
                .getPushField(2))) {
            holder.headLayout.setVisibility(View.VISIBLE);
            holder.loginLayout.setVisibility(View.GONE);
        } else {
            holder.headLayout.setVisibility(View.GONE);
            holder.loginLayout.setVisibility(View.VISIBLE);
        }
        // Member fields are filled only when info exists and push field 2 is "1". Otherwise the
        // text views keep whatever they already showed.
        if (info != null) {
            if ("1".equals(PushIdHelper
                    .getPushField(2))) {
                loadAvatar(convertView, holder);

                // Points, balance and repair deposit show "-" when null. Name, vehicle, grade and
                // card number are set as returned.
                holder.pointsText
                        .setText(info.getPoints() == null ? "-" : info.getPoints());
                holder.balanceText.setText(info.getBalance() == null ? "-" : info
                        .getBalance());
                holder.repairDepositText.setText(info.getRepMoney() == null ? "-"
                        : info.getRepMoney());
                holder.memberNameText.setText(info.getName());
                holder.vehicleNameText.setText(info.getVehicleName());
                holder.levelText.setText(info.getGrade());
                holder.memberNumberText.setText(info.getCardNo());
                // An empty model name leaves the previous text in place.
                if (StringUtils.isNotEmpty(info.getModleName())) {
                    holder.modelNameText.setText(info.getModleName());
                }
                // Only an isBind of "1" shows the bound text. A null or any other value shows the
                // unbound text.
                if (info.getIsBind() != null && "1".equals(info.getIsBind())) {
                    holder.bindStatusText.setText(activity.getResources().getString(
                            R.string.my_bind_txt));
                } else {
                    holder.bindStatusText.setText(activity.getResources().getString(
                            R.string.my_unbind_txt));
                }
            }
        }
		return convertView;
	}

	@Override
	public void onClick(View view) {
		// The driving box screen opens only when info exists, the vehicle count is "1" and isBind
		// is "1". It receives the plate number and car id. Any other case opens the vehicle list
		// with goPage "myWisdomByDrivingBoxLayout".
		if (holder.wisdomBoxRow == view) {
			if (info != null && "1".equals(info.getVehicleCount())
					&& info.getIsBind() != null
					&& "1".equals(info.getIsBind())) {
				Intent intent = new Intent(activity,
						WisdomByDrivingBoxActivity.class);
				intent.putExtra("plateNumber",
						info.getVehicleName()).putExtra("CarId",
						info.getVehicleID());
				activity.startActivity(intent);
			} else {
				Intent intent = new Intent(activity, MyCarRecordActivity.class);
				intent.putExtra("goPage", "myWisdomByDrivingBoxLayout");
				activity.startActivity(intent);
			}
        } else if (holder.personalDataRow == view
				|| holder.headPersonalDataRow == view) {
			MobclickAgent.onEvent(activity, "Personal profile");
			Intent intent = new Intent(activity, MyPersonalProfileActivity.class);
			activity.startActivity(intent);
		} else if (holder.vehicleRecordRow == view) {
			MobclickAgent.onEvent(activity, "The vehicle files");
			// 如果有多辆车则跳转到车辆档案管理列表,否则跳转到车辆档案详情页面
			boolean display = activity.getResources().getBoolean(
					R.bool.oem_my_car_record_manager_visibility);
			// Goes to the vehicle list when the resource flag is true, or when the vehicle count
			// is neither "1" nor "0". A null count also counts as neither. For example, "3" opens
			// the list, while "1" opens the details screen with that vehicle id. With a null info
			// and the flag false, the details screen gets an empty id.
			if (display || (null != info && !"1".equals(info.getVehicleCount()) && !"0".equals(info.getVehicleCount()))) {
				Intent intent = new Intent(activity, MyCarRecordActivity.class);
				intent.putExtra("goPage", "myVehicheRecordLayout");
				activity.startActivity(intent);
			} else {
				Intent intent = new Intent(activity,
						MyCarRecordDetailsActivity.class);
				intent.putExtra("vehicleId", info == null ? "" : info
						.getVehicleID());
				activity.startActivity(intent);
			}
		} else if (holder.aboutUsRow == view) {
			MobclickAgent.onEvent(activity, "About our");
			Intent intent = new Intent(activity, AboutOurActivity.class);
			activity.startActivity(intent);
		} else if (holder.settingsRow == view) {
			MobclickAgent.onEvent(activity, "Setup");
			Intent intent = new Intent(activity, SetupActivity.class);
			activity.startActivity(intent);
		} else if (holder.loginButton == view) {
			// The button in the login layout calls LoginHelper.logout; it starts no screen itself.
			LoginHelper.logout(activity);
		} else if (holder.headImage == view) {
			Intent intent = new Intent(activity, SetHeadImgActivity.class);
			activity.startActivity(intent);
		} else if (holder.cardPackageLayout == view) {
			Intent intent = new Intent(activity, CardPackageListActivity.class);
			activity.startActivity(intent);
        } else if (holder.serviceLogRow == view) {
            Intent intent = new Intent(activity, DoorMaintenanceActivity.class);
            intent.putExtra("ToActivity", "ServiceLog");
            activity.startActivity(intent);
        } else if (holder.maintainRecordRow == view) {
            // This is the reverse of the vehicle-record rule. A null info, or a count of "1" or
            // "0", opens the maintenance record directly with the vehicle id, or "" when info is
            // null. Any other count opens the vehicle list with goPage "MaintainRecordActivity".
            if (null == info || "1".equals(info.getVehicleCount()) || "0".equals(info.getVehicleCount())) {
				Intent intent = new Intent(activity, MaintainRecordActivity.class);
				intent.putExtra("vehicleId", info == null ? "" : info.getVehicleID());
                activity.startActivity(intent);
            } else {
				Intent intent = new Intent(activity, MyCarRecordActivity.class);
				intent.putExtra("goPage", "MaintainRecordActivity");
                activity.startActivity(intent);
            }
        }
	}

	@Override
	public void onSuccess(Response response) {
		// The status number identifies which request answered. For statuses 30, 32 and 31, a code
		// other than "0" opens nothing and leaves the progress dialog showing.
		switch (response.status) {
		case 30:// 个人简介
			if (response.code.equals("0")) {
				MyPersonalProfileBeen.getInstance().setData(
						((MyPersonalProfileBeen) response.data).getData());
				ProgressDialogUtil.dismiss();
				Intent intent = new Intent(activity, MyPersonalProfileActivity.class);
				activity.startActivity(intent);
			}
			break;

		case 32:// 个人车辆档案管理列表
			if (response.code.equals("0")) {
				// The list is stored in the shared singleton before the vehicle count is checked.
				MyCarRecordListBeen.getInstance().setData(
						((MyCarRecordListBeen) response.data).getData());

				// 解决当只有一辆车时 直接跳转到车辆档案详情页面
				if (((MyCarRecordListBeen) response.data).getDataCount() == 1) {
					// 请求车辆档案详情
					ApiRequests.requestMyCarRecordDetails(
							this,
							CoreConfig.listUserLoginData.get(0).getTerminalid(),
							CoreConfig.listMyCarRecord.get(0).getVehicleId());
				} else {
					ProgressDialogUtil.dismiss();
					Intent intent = new Intent(activity,
							MyCarRecordActivity.class);
					activity.startActivity(intent);
				}
			}
			break;
		case 31:// 个人车辆档案管理详情
			if (response.code.equals("0")) {
				// Stores the details in the shared singleton before the details screen starts.
				MyCarRecordDetailsBeen.getInstance()
						.setData(((MyCarRecordDetailsBeen) response.data).getData());
				ProgressDialogUtil.dismiss();
				Intent intent = new Intent(activity,
						MyCarRecordDetailsActivity.class);
				activity.startActivity(intent);
			}
			break;
		case 99:
			ProgressDialogUtil.dismiss();
			// Passes the response data to the about screen as a serializable extra.
			IntentHelper.startActivityWithSerializable(activity, AboutOurActivity.class,
					response.data);
			break;
		}
	}

	@Override
	public void onFailed(Response response) {
		// Dismisses first, so every failure closes the dialog.
		ProgressDialogUtil.dismiss();
		switch (response.status) {
		case 30:// 个人简介
			// A failed profile request still opens the profile screen.
			Intent intent1 = new Intent(activity, MyPersonalProfileActivity.class);
			activity.startActivity(intent1);
			break;
		case 32:// 个人车辆档案管理列表
			// A failed list request opens the details screen, not the list.
			Intent intent = new Intent(activity, MyCarRecordDetailsActivity.class);
			activity.startActivity(intent);
			break;
		case 99:// 关于我们接口
			// A failed about request opens the about screen without the response data.
			Intent intent4 = new Intent(activity, AboutOurActivity.class);
			activity.startActivity(intent4);
			break;
		default:
			// Any other status shows the response message as a long toast.
			Toast.makeText(activity, response.message, Toast.LENGTH_LONG).show();
			break;
		}
	}

	private void loadAvatar(View convertView, final MyInfoViewHolder holder) {
		// Loads nothing when info is null or the URL is empty, so the image view keeps its
		// previous picture.
		if (info != null && !StringUtils.isEmpty(info.getUrl())) {
			// Caching is off only when wifi is off and the first logged-in user's setup mode is
			// "2". Unlike the main adapter, push field 2 is not checked here; getView checks it
			// before calling.
			if (!NetworkChecker.isWifiOn(activity) && "2".equals(Mode4Data.getSetupMode(CoreConfig.listUserLoginData.get(0).getUserid(), null, "1", 3))) {
				DisplayImageOptions options = new DisplayImageOptions.Builder().build();
				ImageLoader.getInstance().displayImage(info.getUrl(), holder.headImage, options);
			} else {
				DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().build();
				ImageLoader.getInstance().displayImage(info.getUrl(), holder.headImage, options);
			}
		}

	}

	// ViewHolder
	class MyInfoViewHolder {
		/**
		 * All views are found once per inflated layout, and the holder travels with that layout
		 * through its tag.
		 */
		private CircularImage headImage;
		private TextView pointsText;
		private TextView balanceText;
		private TextView repairDepositText;
		private TextView memberNameText;
		private TextView vehicleNameText;
		private TextView levelText;
		private TextView memberNumberText;
		private RelativeLayout personalDataRow;
		private RelativeLayout headPersonalDataRow;
		private RelativeLayout wisdomBoxRow;
		private Button loginButton;
		private TextView modelNameText;
		private RelativeLayout headLayout;
		private RelativeLayout loginLayout;
		private TextView bindStatusText;
		private RelativeLayout aboutUsRow;
		private RelativeLayout vehicleRecordRow;
		private RelativeLayout settingsRow;
		private LinearLayout cardPackageLayout;
        public RelativeLayout maintainRecordRow;
        private RelativeLayout serviceLogRow;
	}

}
