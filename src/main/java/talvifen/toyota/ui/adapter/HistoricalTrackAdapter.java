/*
 * Lists a car's past trips, each row showing start and end times, dates and addresses, distance,
 * duration and fuel use; the first row gets its own icons and a map image, later rows a dashed
 * connector instead. Tapping the map image runs a MapImageClickListener, which shows a progress
 * dialog, stores the trip id and requests that trip's GPS points with this adapter as the
 * callback. On success the dialog closes and the GPS route screen starts with the trip id, the
 * returned points and the car id; on failure the dialog closes and the response message is
 * toasted.
 */
package talvifen.toyota.ui.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import talvifen.core.entity.been.BestBeen;
import talvifen.core.entity.been.HistoricalTrackListData;
import talvifen.core.net.api.ResponseCallback;
import talvifen.core.net.response.Response;
import talvifen.toyota.ui.activity.HistoricalTrackRouteGPSActivity;

import com.calrato.ljssp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Silences the deprecation warnings that come from using ProgressDialog.
 */
@SuppressWarnings("deprecation")
public class HistoricalTrackAdapter extends BaseAdapter implements ResponseCallback{
	
	//引入LayoutInflater
	private LayoutInflater inflater ;
	private Context context;
	/**
	 * Package-visible so MapImageClickListener can read the tapped trip's id; it is the caller's
	 * list object, so its size is read on every getCount.
	 */
	List<HistoricalTrackListData> trackList;
	
	//加载进度条
	private ProgressDialog progressDialog;
	
	//车辆id
	String carId;
	//行程记录id
	String recordTripId;
	
	public HistoricalTrackAdapter(Context context,List<HistoricalTrackListData> trackList,String carId) {
		this.carId = carId;
		this.context = context;
		this.trackList = trackList;
		this.inflater  = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		
		return trackList.size();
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
		
		HistoricalTrackHolder holder;
		
		if(convertView==null){
			convertView = inflater.inflate(R.layout.historical_track_xlistview_item, parent, false);
			holder = new HistoricalTrackHolder();
			
			holder.mapImage = (ImageView) convertView.findViewById(R.id.map_image);
			holder.endImage = (ImageView) convertView.findViewById(R.id.end_image);
			holder.startImage = (ImageView) convertView.findViewById(R.id.start_image);
			holder.startEndLineImage = (ImageView) convertView.findViewById(R.id.start_end_line_image);
			holder.lineImage = (ImageView) convertView.findViewById(R.id.line_image);//地图和地图之间的虚线
			holder.endTime = (TextView) convertView.findViewById(R.id.end_time_text);//结束时间
			holder.endDate = (TextView) convertView.findViewById(R.id.end_date_text);//结束日期
			holder.startTime = (TextView) convertView.findViewById(R.id.start_time_text);//开始时间
			holder.startDate = (TextView) convertView.findViewById(R.id.start_date_text);//开始日期
			holder.endAddress = (TextView) convertView.findViewById(R.id.end_addres_text);//结束地点
			holder.startAddress = (TextView) convertView.findViewById(R.id.start_addres_text);//开始地点
			holder.mileageText = (TextView) convertView.findViewById(R.id.km_text);//行驶公里数
			holder.timeIntervalText = (TextView) convertView.findViewById(R.id.minute_text);//行驶时间
			holder.oilBillsText = (TextView) convertView.findViewById(R.id.element_text);//耗油量
			
			convertView.setTag(holder);
		}else{
			holder = (HistoricalTrackHolder) convertView.getTag();
		}

		holder.endTime.setText(trackList.get(position).getEndHour());//结束时间
		holder.endDate.setText(trackList.get(position).getEndDay());//结束日期
		holder.startTime.setText(trackList.get(position).getStartHour());//开始时间
		holder.startDate.setText(trackList.get(position).getStartDay());//开始日期
		holder.endAddress.setText(trackList.get(position).getEndPosition());//实际到达地址
		holder.startAddress.setText(trackList.get(position).getStartPosition());//起始地址
		holder.mileageText.setText(trackList.get(position).getMileage());//行驶里程
		holder.timeIntervalText.setText(trackList.get(position).getTimeInterval());//行驶时间
		holder.oilBillsText.setText(trackList.get(position).getOilBills());//花费汽油
		
		// The first row gets its own icon set and the tappable map image, with the dashed line
		// hidden; every other row hides the map and shows the line. Both branches set every image,
		// since a recycled view may come from either kind of row.
		if (position == 0) {
			holder.endImage.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_routeplan_horizontal_night);
			holder.startImage.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_speed_0);
			holder.startEndLineImage.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_scale_indicator_night);
			holder.mapImage.setVisibility(View.VISIBLE);
			holder.lineImage.setVisibility(View.GONE);
		}else {
			holder.endImage.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_satellite_gray);
			holder.startImage.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_speed_1);
			holder.startEndLineImage.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_search_space);
			holder.mapImage.setVisibility(View.GONE);
			holder.lineImage.setVisibility(View.VISIBLE);
		}

		// A new listener is attached on each bind so a recycled row's map image reports its
		// current position, not the one it was first bound to.
		holder.mapImage.setOnClickListener(new MapImageClickListener(this, position));
		return convertView;
	}
	
	//显示进度条
	final void showProgress(String progressMsg) {
		// Each call builds a new dialog and keeps only the latest in the field, so only that one
		// is dismissed by the callbacks; the user can also cancel it with back.
		progressDialog = new ProgressDialog(context);
		progressDialog
				.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(progressMsg);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.show();
	}

	@Override
	public void onSuccess(Response<BestBeen> message) {
		if (progressDialog!=null) {
			progressDialog.dismiss();	
		}
		
		Intent intent = new Intent( context,HistoricalTrackRouteGPSActivity.class);
		// recordTripId is set by the click just before the request, so after two quick taps it
		// holds the later trip's id.
		intent.putExtra("recordTripID", recordTripId);
		// The cast lets the list travel as a Serializable extra; the response data must be an
		// ArrayList at runtime or this line throws.
		intent.putExtra("requestList", (ArrayList) message.data.getData());
		intent.putExtra("CarId", carId);
		context.startActivity(intent);
	}

	@Override
	public void onFailed(Response<BestBeen> message) {
		if (progressDialog!=null) {
			progressDialog.dismiss();
		}
		// A failure keeps the user on this screen and only shows the response message in a long
		// toast.
		Toast.makeText(context, message.message, Toast.LENGTH_LONG).show();
	}
	
	class HistoricalTrackHolder {
		ImageView mapImage;
		ImageView endImage; 
		ImageView startImage;
		ImageView startEndLineImage;
		ImageView lineImage;

		TextView endTime;
		TextView endDate;
		TextView startTime;
		TextView startDate;
		TextView endAddress;
		TextView startAddress;
		TextView mileageText;
		TextView timeIntervalText;
		TextView oilBillsText;
	}

}
