/*
 * Books a 4S-shop service appointment. loadData reads the shop list and an earlier appointment
 * from the intent, builds the car and shop picker arrays, and fills in a default time for the next
 * day. The service-type rows pick a type code, and the date, car and shop rows open managed
 * dialogs through showDialog, which onCreateDialog builds from carNames, shopNames and timeSlots.
 * On commit, requestAppointment is sent. A success with status 20 then fetches the stored
 * appointment, and a success with status 22 saves that appointment and hands over to the
 * appointment state screen. The indices, arrays and activeDialog fields are shared by the dialogs,
 * their listeners and onClick, so each array must be built before its dialog is first shown.
 */
package talvifen.toyota.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import talvifen.core.entity.been.CoreConfig;
import talvifen.core.entity.been.FourSMaintenanceAppointmentBeen;
import talvifen.core.entity.been.FourSShopListBeen;
import talvifen.core.entity.been.FourSShopListData;
import talvifen.core.entity.dao.Impl;
import talvifen.core.net.api2.ApiRequests;
import talvifen.core.net.response.Response;
import talvifen.toyota.ui.activity.base.BaseActivity;
import talvifen.toyota.util.ClickStatistics;
import talvifen.toyota.util.DateUtil;

import com.calrato.ljssp.R;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 预约服务保养界面
 * 
 */
public class FourSMaintenanceAppointmentActivity extends BaseActivity
		implements View.OnClickListener {
	/** 返回图标 */
	private ImageView backImage;
	/** 提交按钮 */
	private LinearLayout commitLinear;
	/** 保养维修按钮 */
	private LinearLayout maintenanceLinear;
	/** 汽车维修按钮 */
	private LinearLayout repairLinear;
	/** 车险理赔按钮 */
	private LinearLayout claimsLinear;
	/** 预约日期按钮 */
	private LinearLayout dateLinear;
	/** 我的车 */
	private LinearLayout myCarLinear;
	/** 预约4S店 */
	private LinearLayout shopLinear;
	/** 显示电话图标 */
	private View phoneImage;
	/** 预约日期 */
	TextView dateText;
	/** 显示我的车 */
	TextView carText;
	/** 显示我的4S店 */
	TextView shopText;
	
	/**
	 * This is not read or written anywhere in this class.
	 */
	String reservationTimeSlot;
	
	/**
	 * Holds the appointment time sent on commit, in the form "Y-M-D H:mm" produced by
	 * formatAppointmentTime(false).
	 */
	String reservationDateTime;
	

	/** 预约保养维修的类型 */
	private String serviceType = "";
	
	/** 我的车记录 */
	String carNames[];

	/** 预约的4S店 */
	FourSShopListBeen shopList;

	/** 附近4S店列表 */
	String shopNames[];

	/**
	 * The appointment passed in through the intent extras. Nothing in this class reads it after
	 * loading.
	 */
	FourSMaintenanceAppointmentBeen appointment;
    /**
     * Half-hour slot labels filled by setAppointTime and shown by dialog id 2 and by
     * showTimeSlotDialog.
     */
    String timeSlots[]; 
	/** 保修维修村ID */
	int typeIndex = 0;

	/** 选中的汽车ID */
	int carIndex = 0;

	/** 4s店id */
	int shopIndex = 0;
	
	/**
	 * A one-shot flag: showTimeSlotDialog only opens the slot list while this is true, then clears
	 * it.
	 */
	boolean needShowDialog;
	/** 显示日期 */
	Dialog dateDialog = null;
 
	/**
	 * Always points to the dialog that onCreateDialog built most recently. DateDialog retitles it
	 * on every date change.
	 */
	Dialog activeDialog = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This must be called before super.onCreate and setContentView, or the window feature
		// request is rejected.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fours_maintenance_appointment_layout);

		initViews();
		loadData();
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		backImage = (ImageView) findViewById(R.id.action_bar_back_image);
		backImage.setOnClickListener(this);
		phoneImage = (ImageView) findViewById(R.id.action_bar_phone_image);
		phoneImage.setOnClickListener(this);
		commitLinear = (LinearLayout) findViewById(R.id.fours_commit_linear);
		maintenanceLinear = (LinearLayout) findViewById(R.id.fours_maintenance_reservation_linear);
		repairLinear = (LinearLayout) findViewById(R.id.fours_repair_reservation_linear);
		dateLinear = (LinearLayout) findViewById(R.id.fours_reservation_date_linear);
		claimsLinear = (LinearLayout) findViewById(R.id.fours_claims_reservation_linear);
		shopLinear = (LinearLayout) findViewById(R.id.fours_reservation_4s_linear);
		dateText = (TextView) findViewById(R.id.fours_reservation_date_txt);
		shopText = (TextView) findViewById(R.id.fours_reservation_4s_txt);
		myCarLinear = (LinearLayout) findViewById(R.id.fours_my_car_linear);
		carText = (TextView) findViewById(R.id.fours_my_car_txt);
		commitLinear.setOnClickListener(this);
		maintenanceLinear.setOnClickListener(this);
		repairLinear.setOnClickListener(this);
		claimsLinear.setOnClickListener(this);
		dateLinear.setOnClickListener(this);
		shopLinear.setOnClickListener(this);
		myCarLinear.setOnClickListener(this);
	}

	/*
	 * 加载数据
	 */
	private void loadData() {
		Intent intent = getIntent();
		shopList = (FourSShopListBeen) intent
				.getSerializableExtra("FourSMaintenanceAppointment");
		appointment = (FourSMaintenanceAppointmentBeen) intent
				.getSerializableExtra("fourSMaintenanceAppointmentBeen");
		

		
		// 我的车记录
		if (CoreConfig.listMyCarRecord != null) {
			// Holds one entry per car plus a final "add car" label, so the list is never empty.
			// For example, two cars give the plates A and B followed by the add label.
			carNames = new String[CoreConfig.listMyCarRecord.size() + 1];
			for (int i = 0; i < (CoreConfig.listMyCarRecord.size() + 1); i++) {
				if (i == CoreConfig.listMyCarRecord.size()) {
					carNames[i] = getResources().getString(
							R.string.my_car_add_txt);
				} else {
					carNames[i] = CoreConfig.listMyCarRecord.get(i)
							.getLicenseplate();
				}
			}
			// When the list is empty, the loop above has already put the add label at index 0.
			if (CoreConfig.listMyCarRecord.size() == 0) {
				carNames[CoreConfig.listMyCarRecord.size()] = getResources()
						.getString(R.string.my_car_add_txt);
			}
		} else {
			carNames = new String[1];
			carNames[0] = getResources().getString(
					R.string.my_car_add_txt);
		}
		// 附近4S店
		if (shopList != null) {
			shopNames = new String[shopList.getData().size()];
			for (int i = 0; i < shopList.getData().size(); i++) {
				shopNames[i] = shopList.getData().get(i).getStoreName();
			}
		}
		// 保修保养预约
		try {
			// The Chinese-style default time and a pattern are passed to DateUtil's reformat. If
			// it throws, the trace is printed and the date text keeps its layout value.
			dateText.setText(DateUtil.DateFormat2.MMDDEHHMM_C.reformat(formatAppointmentTime(true),"yyyy年MM月dd日 HH:mm"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		reservationDateTime = formatAppointmentTime(false);
		// The car text is left blank when the selected entry is the "add car" label. With no cars,
		// carNames is just that label, so the car text stays blank and commit stops with
		// toast_txt15.
		carText.setText(carNames == null || carNames.length == 0
				|| getResources().getString(R.string.my_car_add_txt).equals(carNames[carIndex]) ? ""
				: carNames[carIndex]);
		shopText.setText(shopNames == null || shopNames.length == 0 ? ""
				: shopNames[shopIndex]);
	}

	
	/**
	 * Works out the first bookable time, starting from the same clock time tomorrow. Before 8:00,
	 * it becomes 8:00. At 18:45, it rounds to 19:00. At 14:10 it becomes 14:30, and at 14:00 or
	 * 14:45 it becomes 15:00. At 19:20 it becomes 19:30. From 19:31, or from 20:00 onward, it
	 * moves to 8:00 on the day after tomorrow.
	 */
	private String formatAppointmentTime(Boolean format) {
		//计算默认日期
		Calendar calendar = Calendar.getInstance();
		int minutes = calendar.get(Calendar.MINUTE);
		int hours = calendar.get(Calendar.HOUR_OF_DAY);
		calendar.add(Calendar.DAY_OF_MONTH,1);
		
		
		
		if (hours < 8){
			hours = 8;
			minutes = 0;
		}else if (hours > 19){
			calendar.add(Calendar.DAY_OF_MONTH,1);
			hours = 8;
			minutes = 0;
		}else if (hours == 19){
			if (minutes <= 30){
				hours = 19;
				minutes = 30;
			}else{
				calendar.add(Calendar.DAY_OF_MONTH,1);
				hours = 8;
				minutes = 0;
			}
		}else{
			if (minutes > 0 && minutes < 30){
				minutes = 30;
			}else{
				hours ++;
				minutes = 0;
			}
		}
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		if (format) {
			// Calendar.MONTH counts from zero, hence the +1. The hour and day are not zero-padded,
			// and the minutes are written as "00" only when they are 0.
			return calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1)
					+ "月" + day + "日" + " " + hours + ":"
					+ (minutes == 0 ? minutes + "0"  : minutes + ""  );
		} else {
			return calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1)
					+ "-" + day + " " + hours + ":"
					+ (minutes == 0 ? minutes + "0"  : minutes + ""  );
		}
		
	}
	
	/**
	 * The date argument and the current time are ignored. Minutes are forced to 0, so the result
	 * is always 20 slots, from 8:00 to 17:30.
	 */
	void setAppointTime(String date) {
		List<String> timeSlotList = new ArrayList<String>();
		Calendar calendar = Calendar.getInstance();
		int minutes = calendar.get(Calendar.MINUTE);
		int hours = calendar.get(Calendar.HOUR_OF_DAY);
		int hourTemp;
		hourTemp = 8;
		minutes = 0;
		// 8:00 到 17:30，每半小时一个时段
		for (int i = hourTemp, j = minutes; i != 18 ;) {
			timeSlotList.add(i + ":" + (j == 0 ? j + "0"  : j + ""  ));
			j += 30;
			if (j == 60) {
				j = 0;
				i++;
			}
		}
		timeSlots = new String[timeSlotList.size()];
		for (int i = 0; i < timeSlotList.size(); i++) {
			timeSlots[i] = timeSlotList.get(i);
		}
	
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View arg0) {
		if (backImage == arg0) {
			finish();
		} else if (phoneImage == arg0) {
			ClickStatistics.ActivityRoute.FOURS_MAINTENANCE.start(this, null);
		} else if (commitLinear == arg0) {
			/** 提交 */
			if (carText.getText().toString().trim().length() == 0) {
				Toast.makeText(getApplicationContext(),
				getResources().getString(R.string.toast_txt15),
						Toast.LENGTH_LONG).show();
			} else if (shopText.getText().toString().trim().length() == 0) {
				Toast.makeText(getApplicationContext(),
				getResources().getString(R.string.toast_txt16),
						Toast.LENGTH_LONG).show();
			} else {
				// Non-empty car and shop text are the only checks made before carIndex and
				// shopIndex look up the car and shop. serviceType is sent as it is, which is empty
				// if no type row was tapped.
				ApiRequests.requestAppointment(
						this,
						CoreConfig.listUserLoginData.get(0).getTerminalid(),
						serviceType,
						reservationDateTime,
						CoreConfig.listMyCarRecord.get(carIndex).getVehicleId(),
						shopList.getData().get(shopIndex).getStoreID());
			}
		} else if (maintenanceLinear == arg0) {
			/** 保养 */
			maintenanceLinear.setBackgroundDrawable(getResources().getDrawable(
					com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_locate_car_point_night));
			// The tapped row gets the highlighted background and the other two get the plain one.
			// The codes are 1 for maintenance, 2 for repair and 3 for claims.
			repairLinear.setBackgroundDrawable(getResources().getDrawable(
					com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_locate_loading));
			claimsLinear.setBackgroundDrawable(getResources().getDrawable(
					com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_locate_loading));
			serviceType = "1";
		} else if (repairLinear == arg0) {
			/** 维修 */
			repairLinear.setBackgroundDrawable(getResources().getDrawable(
					com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_locate_car_point_night));
			maintenanceLinear.setBackgroundDrawable(getResources().getDrawable(
					com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_locate_loading));
			claimsLinear.setBackgroundDrawable(getResources().getDrawable(
					com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_locate_loading));
			serviceType = "2";
		} else if (claimsLinear == arg0) {
			/** 理赔 */
			claimsLinear.setBackgroundDrawable(getResources().getDrawable(
					com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_locate_car_point_night));
			repairLinear.setBackgroundDrawable(getResources().getDrawable(
					com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_locate_loading));
			maintenanceLinear.setBackgroundDrawable(getResources().getDrawable(
					com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_locate_loading));
			serviceType = "3";
		} else if (dateLinear == arg0) {
			// These are managed dialogs. Activity calls onCreateDialog only the first time each id
			// is shown, then reuses that dialog.
			showDialog(1);
		} else if (myCarLinear == arg0) {
			showDialog(3);
		} else if (shopLinear == arg0) {
			showDialog(4);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 1:
			final Calendar calendar = Calendar.getInstance();
			DatePickerDialog.OnDateSetListener oDateListener = new FourSAppointmentDateSetListener(this, calendar);
			// The picker opens on tomorrow's date, the day after the current one.
			activeDialog = new DateDialog(
					this, 
					oDateListener,
					calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DATE) + 1);
			activeDialog.setTitle(getResources().getString(R.string.dialog_txt9));
			break;
		case 2:
			// show() is already called on the built dialog, and it is also handed back to Activity
			// for management.
			activeDialog = new AlertDialog.Builder(this)
					.setTitle(getResources().getString(R.string.dialog_title_txt))
					.setItems(timeSlots,
							new FourSAppointmentPeriodSelectListener(this))
					.show();
			

			break;
		
		case 3:
			activeDialog = new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.dialog_title_txt))
				.setItems(carNames, new FourSAppointmentCarSelectListener(this))
				.show();
			break;
		
		case 4:
			activeDialog = new AlertDialog.Builder(this)
			.setTitle(getResources().getString(R.string.dialog_title_txt))
			.setItems(shopNames, new FourSAppointmentItemSelectListener(this))
			.show();
			break;
		}
		
		return activeDialog;
	}

	/**
	 * 将日期data1转成yyyy-MM-dd格式，若data1的日期大于data2日期，返回true 反之返回false.
	 */
	public boolean isDateAfter(String data1, String data2) {
		boolean result = false;
		java.text.DateFormat formatter = new java.text.SimpleDateFormat(
				"yyyy-MM-dd");
		try {
			Date d1 = formatter.parse(data1);
			Date d2 = formatter.parse(data2);
			// Returns false when data1 is the same day or earlier, and also when either string
			// fails to parse as yyyy-MM-dd.
			if (d1.getTime() > d2.getTime())
				result = true;
			else if (d1.getTime() < d2.getTime()) {
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * 将日期data1转成yyyy-MM-dd格式，若data1的日期等于data2日期，返回true 反之返回false.
	 */
	public boolean isSameDate(String data1, String data2) {
		boolean result = false;
		java.text.DateFormat formatter = new java.text.SimpleDateFormat(
				"yyyy-MM-dd");
		try {
			Date d1 = formatter.parse(data1);
			Date d2 = formatter.parse(data2);
			// Both strings are cut down to their yyyy-MM-dd day, so any time part after the date
			// is ignored. A parse failure gives false.
			if (d1.getTime() == d2.getTime())
				result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * 验证一个日期和另一个日期是否在days或者days天之前，
	 * 如果在之内，返回true，不然返回false。
	 * 比如传入latestDate是和当前时间不超过7天，days传入7，则返回true；
	 * 不过这个方法认为yyyy-MM-dd 00:00:00与yyyy-MM-dd XXXXX是在实际上一天之内的，即前者后者实际相差时间不会超过一天。
	 * @param oldDate 之前的时间
	 * @param latestDate 最新的时间
	 * @param days 天数
	 * @return 是否在latestDate daysDate之前
	 */
	public static boolean isWithinDays(String oldDate,String latestDate,int days){
		boolean result = false;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date oldDateTime = sdf.parse(oldDate);
			Date latestDateTime = sdf.parse(latestDate);
			// Adds a 1,000,000 ms margin before the integer division, so gaps just short of whole
			// days still count fully. For example, 7 days gives 604,800,000 + 1,000,000 =
			// 605,800,000, which divided by 86,400,000 is 7, and 7 <= 7 is true. A negative gap,
			// where latestDate is earlier, also gives true.
			long timeDiff = latestDateTime.getTime()-oldDateTime.getTime()+1000000l;
			long daysDiff = timeDiff/(1000*60*60*24);
			if(daysDiff<=days){
				result = true;
                
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 取得当前日期的后一天
	 */
	final  String getTomorrowDate(){
		try {
			Date dt=new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String today = sdf.format(dt);
			Calendar cal = Calendar.getInstance();
			// Today's date is reparsed so the Calendar starts at midnight before one day is added.
			// The return value is built from cal, in yyyy-MM-dd form, or is null on any exception.
			cal.setTime(sdf.parse(today));
			cal.add(Calendar.DATE,1);
			String tomorrow = sdf.format(cal.getTime());
			cal.setTime(sdf.parse(today));
			long oldTime = dt.getTime();
			oldTime = oldTime/1000;
			long newTimeLong = oldTime + 24*60*60;
			dt.setTime(newTimeLong*1000);
			String newDate = sdf.format(dt).toString();
			return tomorrow;
		} catch (Exception e) {
			return null;
		}
	}
			

	/**
	 * timeSlots must already be filled by setAppointTime. Otherwise the list has no items.
	 */
	final void showTimeSlotDialog() {
		if (needShowDialog) {
			dateDialog = new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.dialog_txt10))
				.setItems(timeSlots,
						new FourSAppointmentTimeParseListener(this))
				.show();
		needShowDialog = false;
		}
	}

	@Override
	public void onSuccess(Response response) {
		switch (response.status) {
		// Status 20 is the booking reply. On code "0", the saved appointment is fetched again for
		// the same terminal.
		case 20: {
			// 预约返回：取回预约（api22）再进入预约状态界面
			if (response.code.equals("0")) {
				Impl.FourSMaintenanceAppointmentBeen.requestHttp(this,
						CoreConfig.listUserLoginData.get(0).getTerminalid());
			}
			break;
		}
		case 22: {
			// On status 22 with code "0", the fetched data is stored in the shared appointment
			// instance, the state screen is opened, and this screen closes. Other codes do nothing
			// here.
			if (response.code.equals("0")) {
				FourSMaintenanceAppointmentBeen.getInstance().setData(
						((FourSMaintenanceAppointmentBeen) response.data).getData());
				Intent intent = new Intent(
						this,
						FourSMaintenanceAppointmentStateActivity.class);
				startActivity(intent);
				finish();
			}
			break;
		}
		}
	}

	@Override
	public void onFailed(Response response) {
		Toast.makeText(getApplicationContext(), response.message,
				Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Keeps the dialog_txt9 title after every date change, by retitling activeDialog, which at
	 * this point is this date dialog.
	 */
	private class DateDialog extends DatePickerDialog {
		public DateDialog(Context context, OnDateSetListener callBack, int year,
				int monthOfYear, int dayOfMonth) {
			super(context, callBack, year, monthOfYear, dayOfMonth);
		}
		@Override
		public void onDateChanged(DatePicker view, int year, int month, int day) {
			super.onDateChanged(view, year, month, day);
			activeDialog.setTitle(getResources().getString(R.string.dialog_txt9));
		}
	}
	@Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking; each onResume is paired with onPause below.
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
