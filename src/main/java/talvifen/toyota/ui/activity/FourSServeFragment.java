/*
 * Shows a grid of service entries and routes each tap, by the function id stored at the tapped
 * position, either to a screen or to a chain of requests. The maintenance entry starts the chain
 * with api22 (status 22). If it succeeds, the appointment goes into its singleton and the state
 * screen opens. If it fails, any returned appointment is kept and the shop list is requested
 * (status 27), and that success stores shopList and requests the car record list (status 32). The
 * status-32 reply, success or failure, opens the violation screen or the appointment form
 * depending on violationPending. The progress dialog shown on tap is dismissed on any failure or
 * when a successful reply opens a screen.
 */
package talvifen.toyota.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import talvifen.core.entity.been.CoreConfig;
import talvifen.core.entity.been.FourSMaintenanceAppointmentBeen;
import talvifen.core.entity.been.FourSShopListBeen;
import talvifen.core.entity.been.MyCarRecordListBeen;
import talvifen.core.entity.dao.Impl;
import talvifen.core.net.api.ResponseCallback;
import talvifen.core.net.api2.ApiRequests;
import talvifen.core.net.response.Response;
import talvifen.toyota.config2.OfflineStatus;
import talvifen.toyota.ui.adapter.ServiceGridAdapter;
import talvifen.toyota.ui.data.PushIdHelper;
import talvifen.toyota.util.ClickThrottle;
import talvifen.toyota.util.LoginHelper;
import talvifen.toyota.util.ProgressDialogUtil;

import com.calrato.ljssp.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 功能页面_服务_主界面
 */
public class FourSServeFragment extends Fragment implements AdapterView.OnItemClickListener, ResponseCallback{
    private GridView gridView;
    private ServiceGridAdapter adapter;
    /**
     * Grid position to function id; onItemClick indexes it by position, so it needs at least as
     * many entries as the grid has items.
     */
    private int[] functionIds;
    private FourSShopListBeen shopList;//从api27中获取的默认服务4s店
    private FourSMaintenanceAppointmentBeen maintenanceAppointment;//api22请求失败时返回的数据
    /**
     * Chooses where the status-32 reply leads: true opens the violation screen, false the
     * appointment form with shopList and maintenanceAppointment; the maintenance entry sets it to
     * false.
     */
    private boolean violationPending = false;//是否违章查询

     @Override
     public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
          return inflater.inflate(R.layout.main_4s_serve_layout, container, false);
     }
     
     @Override
     public void onActivityCreated(Bundle savedInstanceState) {
          // The views are found through getView(), so this must run after onCreateView has
          // inflated the layout.
          super.onActivityCreated(savedInstanceState);
          initView();
          initData();
    }
    
    private void initView(){
        gridView = (GridView)getView().findViewById(R.id.main_4sserve_gridView1);
    }
    
    private void initData(){
        functionIds = getActivity().getResources().getIntArray(R.array.main_4s_serve);
        adapter = new ServiceGridAdapter(getActivity());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        
    }
    
    @Override
    public void onItemClick(AdapterView<?> a, View view, int position, long id) {
    	// Drops rapid repeated taps, so a double tap does not open two screens or send two
    	// requests.
    	if(ClickThrottle.isFastClick()) {
    		return;
    	}
    	// When push field 2 is "2", the first three grid positions (by position, not function id)
    	// only clear the session and open nothing.
    	if("2".equals(PushIdHelper.getPushField(2)) && 
    			(position == 0 || position == 1 || position == 2)) {
    		LoginHelper.clearSession(getActivity());
    		return;
    	} 
        // Switches on the function id, not the position, so reordering the resource array reorders
        // the entries; an id outside 0–14 does nothing.
        switch (functionIds[position]) {
            case 0:// 维修保养
                MobclickAgent.onEvent(getActivity(), "Maintenance appointment");
                violationPending = false;
                // api22: an appointment opens its state; without one (failure) the shops and cars
                // are fetched and the appointment form opens
                ProgressDialogUtil.show(getActivity(), "正在加载数据，请稍后……");
                // Uses the terminal id of the first login entry, so listUserLoginData must not be
                // empty; the reply comes back as status 22.
                Impl.FourSMaintenanceAppointmentBeen.requestHttp(this, CoreConfig.listUserLoginData.get(0).getTerminalid());
            	
                break;
            case 1:// 上门保养，车辆保养
                MobclickAgent.onEvent(getActivity(), "Door maintenance");
                //入口禁用
                if(getResources().getInteger(R.integer.oem_buick_function) == 2){
                    Toast.makeText(getActivity(), getResources().getString(R.string.toast_txt61), Toast.LENGTH_LONG).show();
                    break;
                }

                // Reached only when oem_buick_function is not 2; the ToActivity extra is the only
                // thing that differs between the entries opening DoorMaintenanceActivity.
                Intent doorCarIntent = new Intent(getActivity(), DoorMaintenanceActivity.class).putExtra("ToActivity", "DoorMaintenanceActivity");
                startActivity(doorCarIntent);
                break;
            case 2:// 上门送车，车辆保养
                MobclickAgent.onEvent(getActivity(), "Door Car");
                //入口禁用
                if(getResources().getInteger(R.integer.oem_buick_function) == 2){
                    Toast.makeText(getActivity(), getResources().getString(R.string.toast_txt61), Toast.LENGTH_LONG).show();
                    break;
                }

                Intent doorCarIntent2 = new Intent(getActivity(), DoorMaintenanceActivity.class).putExtra("ToActivity", "DoorCarActivity");
                startActivity(doorCarIntent2);
                break;
            case 3:// 违法查询
                MobclickAgent.onEvent(getActivity(), "Violation queries");
                startActivity(new Intent(getActivity(), ViolationIndexActivity.class));
                break;
            case 4:// 咨询热线,电话
                MobclickAgent.onEvent(getActivity(), "Advisory hotline");
                startActivity(new Intent(getActivity(), FourSServeAdvisoryHotlineActivity.class));
                break;
            case 5:// 新车订购
                MobclickAgent.onEvent(getActivity(), "NewVehicle");
                Intent NewVehicle = new Intent(getActivity(), DoorMaintenanceActivity.class).putExtra("ToActivity", "NewVehicle");
                startActivity(NewVehicle);
                break;
            case 6:// 二手车置换
                MobclickAgent.onEvent(getActivity(), "secondHandCar");
                Intent replacement = new Intent(getActivity(), DoorMaintenanceActivity.class).putExtra("ToActivity", "secondHandCar");
                startActivity(replacement);
                break;
            case 7:// 加油宝
                MobclickAgent.onEvent(getActivity(), "Refueling_treasure");
                Intent refueling = new Intent(getActivity(), DoorMaintenanceActivity.class).putExtra("ToActivity", "RefuelingTreasureActivity");
                startActivity(refueling);
                break;
            case 8:// 我的4s店
                MobclickAgent.onEvent(getActivity(), "My 4S shop");
                startActivity(new Intent(getActivity(), My4SShopActivity.class));
                break;
            case 9:// 实时路况
                MobclickAgent.onEvent(getActivity(), "Real time traffic");
                // This entry is opened through a static helper rather than an Intent built here.
                BNavigatorLocationActivity.startNearer(getActivity());
                break;
            case 10:// 扫一扫
                MobclickAgent.onEvent(getActivity(), "ScanActivity_Capture");
                startActivity(new Intent(getActivity(), ScanQRCodeActivity.class));
                break;
            case 11:// 精品商城
                MobclickAgent.onEvent(getActivity(), "Boutique_Shopping");
                startActivity(new Intent(getActivity(), Web4BoutiqueShopActivity.class));
                break;
            case 12:// 过户代办
                MobclickAgent.onEvent(getActivity(), "Transfer_Pay");
                Intent TransferPay = new Intent(getActivity(), DoorMaintenanceActivity.class).putExtra("ToActivity", "TransferPay");
                startActivity(TransferPay);
                break;
            case 13:// 续保查询(续保提醒)
            	MobclickAgent.onEvent(getActivity(), "Renewal_Inquiry");
            	Intent RenewalInquiry = new Intent(getActivity(), DoorMaintenanceActivity.class).putExtra("ToActivity", "RenewalInquiry");
                startActivity(RenewalInquiry);
            	break;
            case 14:// 洗车
            	MobclickAgent.onEvent(getActivity(), "car wash");
            	Intent CarWash = new Intent(getActivity(),DoorMaintenanceActivity.class).putExtra("ToActivity", "CarWash");
            	startActivity(CarWash);
            	break;
        }
    }
    
    @Override
    public void onSuccess(Response response) {
    	// The status says which request replied; within it, only code "0" is acted on and any
    	// other code is ignored here.
    	switch(response.status) {
    	case 22:
    		if(response.code.equals("0")) {
    			// 存到api22的单例对象FourSMaintenanceAppointmentBeen中
    			FourSMaintenanceAppointmentBeen data = (FourSMaintenanceAppointmentBeen)response.data;
    			// Only the inner data is copied into the shared singleton; nothing is passed in
    			// the Intent.
    			FourSMaintenanceAppointmentBeen.getInstance().setData(data.getData());
    			
    	        ProgressDialogUtil.dismiss();
    	        Intent toFourSMaintenanceAppointmentStateActivity = new Intent(getActivity(),FourSMaintenanceAppointmentStateActivity.class);
    	        startActivity(toFourSMaintenanceAppointmentStateActivity);
    		}
    		break;
    	case 27:
    		// Success here does not dismiss the dialog, because the chain continues with the
    		// status-32 request.
    		if(response.code.equals("0")) {
    			// 记录从api27中获取的服务4s店
    			shopList = (FourSShopListBeen)response.data;
    			// 获取违章记录
    	    	ApiRequests.requestMyCarRecordList(this, 
    	    	        CoreConfig.listUserLoginData.get(0).getTerminalid());
    		}
    		break;
    		
    		// 获取违章记录成功
    	case 32:
    		// 记录此次获取的违章记录
    		if(response.code.equals("0")) {
    			MyCarRecordListBeen dta = (MyCarRecordListBeen)response.data;
    			// The records are stored in the singleton before either screen opens.
    			MyCarRecordListBeen.getInstance().setData(dta.getData());
    			// 进入违章查询界面
    			if(violationPending) {
    			    ProgressDialogUtil.dismiss();
    				startActivity(new Intent(getActivity(), ViolationIndexActivity.class));
    			} 
    			// 进入预约4s店界面，并把要预约的4S店数据传过去
    			else {
    			    ProgressDialogUtil.dismiss();
    				Intent toIntent = new Intent(getActivity(), FourSMaintenanceAppointmentActivity.class);
    				// shopList was set by the status-27 success that started this request.
    				toIntent.putExtra("FourSMaintenanceAppointment", shopList);
    				toIntent.putExtra("fourSMaintenanceAppointmentBeen", maintenanceAppointment);
    				startActivity(toIntent);
    			}
    		}
    		break;
    	}
    }
    
    @Override
    public void onFailed(Response response) {
        // Dismissed first for every failure, so after an api22 failure the shop-list request runs
        // without a dialog.
        ProgressDialogUtil.dismiss();
    	switch (response.status) {
		case 22:
			// 请求默认服务4S店列表
	    	ApiRequests.requestFourSShopList(this,OfflineStatus.appCode,CoreConfig.listUserLoginData.get(0).getTerminalid());
			// Only a failure that carries data replaces the kept appointment; one without data
			// leaves the earlier value.
			if(response.data != null) {
				maintenanceAppointment = (FourSMaintenanceAppointmentBeen)response.data;
			}
			break;
		// A failed car record request still opens the same screen as success, but stores no new
		// records.
		case 32:
			if (violationPending) {
				startActivity(new Intent(getActivity(), ViolationIndexActivity.class));
			} else {
				Intent toIntent = new Intent(getActivity(), FourSMaintenanceAppointmentActivity.class);
				toIntent.putExtra("FourSMaintenanceAppointment", shopList);
				toIntent.putExtra("fourSMaintenanceAppointmentBeen", maintenanceAppointment);
				startActivity(toIntent);
			}
			break;
		// Covers the status-27 failure as well: a toast is shown and the chain stops.
		default:
			Toast.makeText(getActivity(), response.message, Toast.LENGTH_LONG).show();
			break;
		}
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	 // Pairs with onPause to mark this screen's session for analytics.
    	 MobclickAgent.onResume(getActivity());
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    	 MobclickAgent.onPause(getActivity());
    }
    
}
