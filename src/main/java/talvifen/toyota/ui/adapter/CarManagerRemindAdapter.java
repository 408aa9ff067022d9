/*
 * Drives the car-management smart-reminder screen as a one-row list whose single row holds the
 * whole page: the advisor card, the expiry date and a nested list of maintenance reminders. Each
 * getView reuses or creates a CarRemindHolder, posts a scroll-to-top task, then refresh rebinds
 * the advisor and rebuilds the nested adapter from the current remindBeen. The setters only swap
 * the stored objects, so new data shows on the next getView. Clicks on the holder's areas come
 * back to onClick here.
 */
package talvifen.toyota.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import talvifen.core.entity.been.BestBeen;
import talvifen.core.entity.been.CarManagerRemindAdvisoryData;
import talvifen.core.entity.been.CarManagerReminndBeen;
import talvifen.core.entity.been.CarManagerReminndData;
import talvifen.core.entity.been.CarManagerReminndDataEx;
import talvifen.core.entity.been.CoreConfig;
import talvifen.core.net.api.ResponseCallback;
import talvifen.core.net.response.Response;
import talvifen.core.util.NetworkChecker;
import talvifen.toyota.db.model.entity.Mode4Data;
import talvifen.toyota.ui.activity.AddCarVINVerifyActivity;
import talvifen.toyota.ui.activity.CarManagerRemindActivity;
import talvifen.toyota.ui.holder.CarRemindHolder;
import talvifen.toyota.util.ClickStatistics;
import talvifen.toyota.util.DateUtil;
import talvifen.toyota.util.StringUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆管理之智能提醒适配器
 **/
public class CarManagerRemindAdapter extends BaseAdapter implements View.OnClickListener, ResponseCallback {
    /**
     * Package-visible so ScrollToTopTask can reach the scroll view; it points at the holder of the
     * last bound row, which refresh and onClick also read.
     */
    CarRemindHolder viewHolder;
    private Activity activity;
    private LayoutInflater inflater;
    private CarManagerRemindAdvisoryData advisoryData;//顾问对象
    private CarManagerReminndBeen remindBeen;//保养提醒对象
    private List<CarManagerReminndData> reminderList;//保养提醒列表
    private String expireDate;
    private CarManagerReminderAdapter remindAdapter;

    /**
     * @param advisoryData
     * 			顾问对象
     * @param remindBeen
     * 			保养提醒对象
     **/
    public CarManagerRemindAdapter(Activity activity,CarManagerRemindAdvisoryData advisoryData,CarManagerReminndBeen remindBeen){
        this.advisoryData = advisoryData;
        this.remindBeen = remindBeen;
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * @param advisoryData
     * 			顾问对象
     **/
    public void setAdvisoryData(CarManagerRemindAdvisoryData advisoryData) {
		this.advisoryData = advisoryData;
	}

    /**
     * @param remindBeen
     * 			保养提醒对象
     **/
	public void setRemindBeen(CarManagerReminndBeen remindBeen) {
		this.remindBeen = remindBeen;
	}

    @Override
    public int getCount() {
    	// Always one row: the whole screen is built into it, and the reminders go into the nested
    	// list view instead.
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
	    if (convertView == null) {
		    // The activity passed to the constructor must be a CarManagerRemindActivity, or this
		    // cast throws.
		    viewHolder = CarRemindHolder.create((CarManagerRemindActivity) activity, parent);
		    viewHolder.bindClick(this);
		    convertView = viewHolder.getRootView();
		    convertView.setTag(viewHolder);
	    } else {
		    viewHolder = (CarRemindHolder) convertView.getTag();
	    }

        // Posted rather than run now, so the reset happens later on the UI thread, after getView
        // has returned and the new content is in place.
        viewHolder.getScrollView().post(new ScrollToTopTask(this));
        refresh();
        return convertView;
    }

    /**
     * 刷新页面
     **/
    private void refresh(){

        //保养顾问
        bindAdvisory();

        //保养提醒列表
        if (remindBeen!=null && remindBeen.getData()!=null) {
        	loadReminders();
		}else {
			// Without reminder data the list is empty rather than null, which shows the add-car
			// area below and still gives the nested adapter a list.
			reminderList = new ArrayList<CarManagerReminndData>();
		}
        if (reminderList!=null && reminderList.size()!=0) {
        	viewHolder.getAddCarLayout().setVisibility(View.GONE);
		}else {
			viewHolder.getAddCarLayout().setVisibility(View.VISIBLE);
		}
        // A fresh nested adapter is built on every refresh, so the reminder rows match the current
        // list.
        remindAdapter = new CarManagerReminderAdapter(activity, reminderList);
            viewHolder.getCarListView().setAdapter(remindAdapter);
    }

    /**
     * 保养提醒列表
     */
    private void loadReminders(){
        reminderList = remindBeen.getData();

        CarManagerReminndDataEx remindDataEx = remindBeen.getDataEx();
        // Without a DataEx the expiry text is left untouched, so a reused row keeps whatever it
        // showed before.
        if (remindDataEx!=null) {
        		expireDate = remindDataEx.getExpireDate();
				// Null, empty and "0" show the --/--/-- placeholder. Every other value goes to
				// Long.parseLong and must be a decimal long.
				viewHolder.getExpireDateText().setText((expireDate!=null&&!"".equals(expireDate)&&!"0".equals(expireDate))
						?DateUtil.DateFormat2.YYYYMMDD_X.format(Long.parseLong(expireDate)):"--/--/--");
        }
    }

    /**
     * 绑定顾问信息
     * */
    private void bindAdvisory() {
    	if (advisoryData!=null) {
            viewHolder.getInfoText().setText(advisoryData.getDescription());
            viewHolder.getNameText().setText(advisoryData.getEmployeeName());
            viewHolder.getRoleText().setText(advisoryData.getRoleName());
            // The telephone number is preferred; the mobile number is used only when the telephone
            // is empty, even if the mobile is empty too.
            if (StringUtils.isNotEmpty(advisoryData.getTelephone())) {
				viewHolder.getPhoneText().setText(advisoryData.getTelephone()); 
			}else {
				viewHolder.getPhoneText().setText(advisoryData.getMobile());
			}
            
            if (StringUtils.isNotEmpty(advisoryData.getPhotoUrl())) {
    			// Because of the short-circuit, the first logged-in user is looked up only when
    			// Wi-Fi is off, and then that list must have an entry. Off Wi-Fi with mode "2" the
    			// photo loads without caching; on Wi-Fi, or with any other mode, it is cached in
    			// memory and on disk.
    			if (!NetworkChecker.isWifiOn(activity) && "2".equals(Mode4Data.getSetupMode(CoreConfig.listUserLoginData.get(0).getUserid(), null, "1",3))) {
    				//非wifi且设置模式为"2"时，加载图片但不缓存
					DisplayImageOptions optionss =new DisplayImageOptions.Builder().build();
					ImageLoader.getInstance().displayImage(advisoryData.getPhotoUrl(), viewHolder.getPhotoImage(), optionss);
				}else {
					//加载图片并缓存到内存和磁盘
					DisplayImageOptions options = new DisplayImageOptions.Builder()
							.cacheInMemory()
							.cacheOnDisc()
							.build();
					ImageLoader.getInstance().displayImage(advisoryData.getPhotoUrl(), viewHolder.getPhotoImage(), options);
				}
            }
		}
    }

    @Override
    public void onFailed(Response<BestBeen> message) {

    }

    @Override
    public void onSuccess(Response<BestBeen> message) {
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the current holder's areas; any other view is
        // ignored.
        if (v == viewHolder.getLicenseLayout()){
            //证照区域点击不做处理
        }else if (v == viewHolder.getPhoneLayout()) {
            String phone = viewHolder.getPhoneText().getText().toString();
            // The number passed on is whatever the phone text shows, so it follows the
            // telephone-or-mobile choice made in bindAdvisory.
            ClickStatistics.ActivityRoute.CAR_MANAGER.start(activity, phone);
		}else if (v == viewHolder.getAddCarLayout()) {
			// The started screen gets goActivity set to addVehicles; its result returns to the
			// activity under request code 13.
			activity.startActivityForResult(new Intent(activity, AddCarVINVerifyActivity.class).putExtra("goActivity", "addVehicles"), 13);
		}
    }
}
