/*
 * Hosts Baidu turn-by-turn guidance. onCreate builds the map view, starts BNavigator with the
 * launch extras, starts navigation, and then sets up the TTS player listener and the route-plan
 * observer. Each lifecycle callback forwards to BNavigator and the map controller. onDestroy tears
 * down the navigator and clears the observer. launchNavigator is the static entry point that turns
 * two coordinate pairs into start and end points and asks BaiduNaviManager to plan and open
 * navigation.
 */
package talvifen.toyota.ui.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.baidu.navisdk.BNaviPoint;
import com.baidu.navisdk.BaiduNaviManager;
import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner;
import com.baidu.navisdk.comapi.tts.BNTTSPlayer;
import com.baidu.navisdk.comapi.tts.BNavigatorTTSPlayer;
import com.baidu.navisdk.ui.routeguide.BNavigator;
import com.baidu.navisdk.ui.routeguide.IBNavigatorListener;
import com.baidu.navisdk.ui.widget.RoutePlanObserver;
import com.baidu.nplatform.comapi.map.MapGLSurfaceView;
import com.umeng.analytics.MobclickAgent;

public class BNavigatorActivity extends Activity {

	/**
	 * Created with this activity as its constructor argument and registered with BNavigator in
	 * onCreate.
	 */
	private IBNavigatorListener navigatorListener = new NavigatorListener(BNavigatorActivity.this);
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // 当android版本低于4.0时清理掉一些可能存在的view
        if (Build.VERSION.SDK_INT < 14) {
        	// Runs on API levels below 14 only, before a new map view is created.
        	BaiduNaviManager.getInstance().destroyNMapView();
        }
        // create
        MapGLSurfaceView mapGLSurfaceView = BaiduNaviManager.getInstance().createNMapView(this);
        // The intent extras are handed to BNavigator, so this activity must be opened with the
        // SDK's extras.
        View view = BNavigator.getInstance().init(this, getIntent().getExtras(), mapGLSurfaceView);
        setContentView(view);
        BNavigator.getInstance().setListener(navigatorListener);
        // start
        BNavigator.getInstance().startNav();
        // 初始化tts
        BNTTSPlayer.initPlayer();
        BNavigatorTTSPlayer.setTTSPlayerListener(new TtsPlayerListener(BNavigatorActivity.this));
        
        BNRoutePlaner.getInstance().setObserver(new RoutePlanObserver((Activity)this, new BNavigatorDownloadListener(this)));
    }

	@Override
	public void onResume() {
		// The navigator resumes before the framework and map controller do, and pauses before them
		// in onPause.
		BNavigator.getInstance().resume();
		super.onResume();
		MobclickAgent.onResume(this);
		BNMapController.getInstance().onResume();
	}

	@Override
	public void onPause() {
		BNavigator.getInstance().pause();
		super.onPause();
		MobclickAgent.onPause(this);
		BNMapController.getInstance().onPause();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		BNavigator.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onBackPressed() {
		// super is not called, so the back key only does what BNavigator decides.
		BNavigator.getInstance().onBackPressed();
	}

	@Override
	public void onDestroy() {
		BNavigator.destory();
		// Detaches the planner's observer, which holds this activity, after the navigator is
		// destroyed.
		BNRoutePlaner.getInstance().setObserver(null);
        super.onDestroy();
	}
	
	/**
	 * 启动导航
	 * @param activity
	 * @param sLatitude 起点经纬度
	 * @param sLongitude 起点经纬度
	 * @param eLatitude 终点经纬度
	 * @param eLongitude 终点经纬度
	 */
	public static void launchNavigator(Activity activity, 
    		double sLatitude, double sLongitude, double eLatitude, double eLongitude) {
			// 起终点名称
	    BNaviPoint startNode = new BNaviPoint(sLongitude, sLatitude, "起点", BNaviPoint.CoordinateType.BD09_MC);
	    // BNaviPoint takes longitude before latitude, so the arguments are swapped relative to the
	    // method's parameters; both points are tagged as BD09_MC coordinates.
	    BNaviPoint endNode = new BNaviPoint(eLongitude, eLatitude, "终点", BNaviPoint.CoordinateType.BD09_MC);
        BaiduNaviManager.getInstance().launchNavigator(activity, startNode, endNode, 2, true, 
        		1, new BNavigatorStartListener(activity));
    }
}
