/*
 * Fills each row of a vehicle reminder list with the plate, violation count, inspection date,
 * insurance expiry and next maintenance, and attaches four click listeners that open reminder
 * settings or the violation screens. The adapter is also the ResponseCallback for requests started
 * by those listeners and by MyCarRecordCallback, and it branches on response.status to choose
 * which activity to open. getView stores the current row's holder in the shared holder field
 * before calling the bind helpers, which all read it, so the helpers must only run inside getView
 * after that assignment. On a status-22 failure the response data is saved in appointmentBeen and
 * the car record list is requested. MyCarRecordCallback then requests the 4S shop list, and a
 * status-27 success passes the saved value on.
 */
package talvifen.toyota.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import talvifen.core.entity.been.CarManagerReminndData;
import talvifen.core.entity.been.CoreConfig;
import talvifen.core.entity.been.FourSMaintenanceAppointmentBeen;
import talvifen.core.entity.been.FourSShopListBeen;
import talvifen.core.entity.been.MyCarRecordListBeen;
import talvifen.core.net.api.ResponseCallback;
import talvifen.core.net.api2.ApiRequests;
import talvifen.core.net.response.Response;
import talvifen.toyota.ui.activity.FourSMaintenanceAppointmentActivity;
import talvifen.toyota.ui.activity.FourSMaintenanceAppointmentStateActivity;
import talvifen.toyota.ui.activity.ViolationIndexActivity;
import talvifen.toyota.ui.holder.CarManagerHolder;
import talvifen.toyota.util.DateUtil;

import com.calrato.ljssp.R;

import java.util.List;

/**
 * 车辆管理提醒列表Adapter
 */
public class CarManagerReminderAdapter extends BaseAdapter implements ResponseCallback{

	private LayoutInflater inflater;
	Context context;

	List<CarManagerReminndData> reminders;
	/**
	 * Each pattern is read once from resources here and later filled by String.format, so its
	 * placeholders must match the arguments the bind code passes.
	 */
	private final String nextMaintainContent; // 下次保养提醒(公里数)
	private final String nextMaintainContent30Day;// 下次保养提醒(日期)
	private final String nextMaintainReminder; // 下次保养提醒(未设置提醒)
	private final String insuranceExpireContent; // 保险到期提醒
	private final String insuranceExpireContentExpire; // 保险到期提醒(已到期)
	private final String illegalRemindContent; // 违章提醒(次数)
	private final String illegalRemindContentReminder; // 违章提醒(未设置提醒)
	private final String nullDateDefault;

	private final String setReminders; // 未设置提醒
	/** 列表项控件 */
	private CarManagerHolder holder;

	/**
	 * Set only in onFailed for status 22, possibly to null, and read when a status-27 success
	 * starts the appointment screen.
	 */
	private FourSMaintenanceAppointmentBeen appointmentBeen;

	public CarManagerReminderAdapter(Context context, List<CarManagerReminndData> reminders) {
		this.context = context;
		this.reminders = reminders;
		this.inflater = LayoutInflater.from(context);

		nextMaintainContent = context.getResources().getString(R.string.car_manager_next_maintain_content);
		nextMaintainContent30Day = context.getResources().getString(R.string.car_manager_next_maintain_content_30day);
		nextMaintainReminder = context.getResources().getString(R.string.car_manager_next_maintain_reminder);
		insuranceExpireContent = context.getResources().getString(R.string.car_manager_insurance_expire_content);
		insuranceExpireContentExpire = context.getResources().getString(R.string.car_manager_insurance_expire_content_expire);
		illegalRemindContent = context.getResources().getString(R.string.car_manager_Illegal_remind_content);
		illegalRemindContentReminder = context.getResources().getString(R.string.car_manager_Illegal_remind_content_reminder);
		nullDateDefault = context.getResources().getString(R.string.car_manager_null_date_default);
		setReminders = context.getResources().getString(R.string.car_manager_set_reminders);
	}

	@Override
	public int getCount() {
		return reminders.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.item_car_manager_remind, parent, false);
			//实例化控件holder
			holder = new CarManagerHolder(convertView);
			//绑定
			convertView.setTag(holder);
		} else {
			holder = (CarManagerHolder) convertView.getTag();
		}

		// 设置值
		holder.getCarNumberText().setText(reminders.get(position).getLicenseplate());

		// 违章次数,小于等于0,都设置为未设置提醒
		int violate = reminders.get(position).getViolate();
		// A count above zero fills the pattern; for example, 3 puts 3 into it. A count of zero or
		// below shows the not-set reminder text.
		holder.getIllegalText().setText( (violate>0 ? String.format(illegalRemindContent, violate):illegalRemindContentReminder));
		
		// 下次验车时间,小于等于0,都设置为未设置提醒
		long auditing = reminders.get(position).getAuditing();
		// A timestamp at or below zero shows the shared not-set text, drawn in red by the next
		// line. A positive value is formatted as a date in black.
		holder.getInspectionText().setText( (0 < auditing ? DateUtil.DateFormat2.YYYYMMDD_X.format(auditing) :setReminders));
		holder.getInspectionText().setTextColor( (0 < auditing) ? Color.BLACK : Color.RED);
		
		// 保险到期日期,为0的时候，都设置为未设置提醒
		bindInsuranceExpiry(position);

		// 保养提醒(公里数)和预约时间
		bindNextMaintenance(position);

		// New listeners are created on each bind, so a recycled row's listeners use its current
		// position rather than the one it showed before.
		bindClickListeners(position);

		return convertView;
	}

	/**
	 * A value of zero means no expiry is set. Otherwise daysUntil's result picks the text: at or
	 * below zero the expired pattern gets only the date, and above zero the pattern gets the date
	 * and the day count. The text turns red at 90 days or fewer, so 45 is red and 100 is black.
	 */
	private void bindInsuranceExpiry(int position) {
		long insuranceEndTime = reminders.get(position).getInsuranceEndTime();
		if(insuranceEndTime != 0){
			String date = DateUtil.DateFormat2.YYYYMMDD_X.format(insuranceEndTime);
			String insuranceText;
			int daysToExpiry = DateUtil.daysUntil(insuranceEndTime);
			if(daysToExpiry <= 0) {
				insuranceText = String.format(insuranceExpireContentExpire,date);
			} else { // 显示天数
				insuranceText = String.format(insuranceExpireContent,date,daysToExpiry);
			}

			holder.getInsuranceText().setText(insuranceText);
			holder.getInsuranceText().setTextColor( (daysToExpiry <= 90) ? Color.RED:Color.BLACK);
		} else {
			holder.getInsuranceText().setText(setReminders);
			holder.getInsuranceText().setTextColor(Color.RED);
		}
	}

	/**
	 * Maintenance is shown only when both the next mileage and the appointment time are non-zero.
	 * A daysUntil result of -30 or more shows the mileage with the month-day date. Below -30 the
	 * row shows spanTime minus elapsed months at 30 days per month; for example, -60 days with
	 * spanTime 6 gives 6 - (-2.0) = 8.0. Results of 7 or less are red, and that includes every
	 * past date.
	 */
	private void bindNextMaintenance(int position) {
		double nextMileage = reminders.get(position).getNextMileage();
		long appointTime = reminders.get(position).getAppointTime();
		if(nextMileage != 0 && appointTime != 0){
			int spanTime = reminders.get(position).getSpanTime();

			int daysDiff = DateUtil.daysUntil(appointTime);
			String maintainText = String.format(nextMaintainContent,nextMileage, DateUtil.DateFormat2.MMDD_C.format(appointTime));
			if (daysDiff >= -30) {
				holder.getMaintainText().setText(maintainText);
			} else {
				// Dividing by 30.0 keeps the fraction, so -45 gives -1.5 rather than -1.
				double monthUse = daysDiff/30.0; // 按照30日一个月来算
				String maintainText30Day = String.format(nextMaintainContent30Day,spanTime-monthUse);
				holder.getMaintainText().setText(maintainText30Day);
			}
			holder.getMaintainText().setTextColor( (daysDiff <= 7 ? Color.RED : Color.BLACK));// 7天内显示红色
		} else {
			holder.getMaintainText().setText(setReminders);
			holder.getMaintainText().setTextColor(Color.RED);

		}
	}

	private void bindClickListeners(int position) {
		// 违章查询
		holder.getIllegalLayout().setOnClickListener(new ViolationQueryClickListener(this, position));

		// 设置保险到期提醒
		holder.getInsuranceLayout().setOnClickListener(new SetRemindersClickListener(this, position));

		// 设置验车时间提醒
		holder.getInspectionLayout().setOnClickListener(new SetRemindersSecondClickListener(this, position));

		// 设置保养提醒
		holder.getMaintainLayout().setOnClickListener(new SetRemindersThirdClickListener(this, position));
	}


	/**
	 * Responses are told apart only by status. For 22 and 27 nothing happens unless code is "0".
	 * For 32 the data is stored and the violation index opens without a code check. Any other
	 * status is ignored.
	 */
	@Override
	public void onSuccess(Response response) {
		switch (response.status) {
			case 22:
				if(response.code.equals("0")){
					// 有就直接启动4S店预约保养详情
					FourSMaintenanceAppointmentBeen.getInstance().setData(((FourSMaintenanceAppointmentBeen) response.data).getData());
					Intent intent = new Intent(context, FourSMaintenanceAppointmentStateActivity.class);
					context.startActivity(intent);
				}
				break;

			case 27:
				if(response.code.equals("0")) {
					FourSShopListBeen fourSShopListBeen = (FourSShopListBeen) response.data;

					// 获取4S店预约保养
					Intent intent = new Intent(context, FourSMaintenanceAppointmentActivity.class);
					// The shop list and the saved appointmentBeen, which may be null, go into the
					// intent as extras under these keys.
					intent.putExtra("FourSMaintenanceAppointment", fourSShopListBeen);
					intent.putExtra("fourSMaintenanceAppointmentBeen", appointmentBeen);
					context.startActivity(intent);
				}
				break;

			case 32:
				MyCarRecordListBeen.getInstance().setData(((MyCarRecordListBeen)response.data).getData());
				Intent intent = new Intent(context, ViolationIndexActivity.class);
				context.startActivity(intent);
				break;

		}
	}

	/**
	 * For 22, the data is kept in appointmentBeen and the car record list is requested through
	 * MyCarRecordCallback; this needs at least one entry in CoreConfig.listUserLoginData. For 32
	 * the violation index opens anyway. Any other status shows its message in a long toast.
	 */
	@Override
	public void onFailed(Response response) {
		switch (response.status) {
			case 22:
				if (response.data != null) {
					appointmentBeen = (FourSMaintenanceAppointmentBeen) response.data;
				} else {
					appointmentBeen = null;
				}
				ApiRequests.requestMyCarRecordList(new MyCarRecordCallback(this),
						CoreConfig.listUserLoginData.get(0).getTerminalid());
				break;

			case 32:
				Intent intent = new Intent(context, ViolationIndexActivity.class);
				context.startActivity(intent);
				break;

			default:
				Toast.makeText(context, response.message, Toast.LENGTH_LONG).show();
				break;
		}
	}
}
