/*
 * Receives Baidu nearby POI search results for the navigator screen. It closes the progress
 * dialog, and on success slides in the info panel and hands the result to the activity for
 * display.
 */
package talvifen.toyota.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.navisdk.R;

import talvifen.toyota.util.ProgressDialogUtil;

/**
 * POI周边检索
 */
class PoiSearchListener implements OnGetPoiSearchResultListener {
	final BNavigatorLocationActivity activity;
	
	PoiSearchListener(BNavigatorLocationActivity activity) {
		this.activity = activity;
		
	}
	
	@Override
	public void onGetPoiResult(PoiResult result) {
		// Dismissing first means the progress dialog closes on every outcome, including failures.
		ProgressDialogUtil.dismiss();
		// A null or not-found result shows a toast and returns. Any other error code that is not
		// NO_ERROR falls through and does nothing.
		if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			Toast.makeText(activity, "", Toast.LENGTH_LONG).show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			// 把infoLayout控件显示出来
			activity. infoLayout.setVisibility(View.VISIBLE); // 显示
			
			
			// 加载动画框架
			Animation animation = AnimationUtils.loadAnimation(activity, R.anim.nsdk_anim_rg_down_in);
			activity. infoLayout.startAnimation(animation);
			
			// The height is set to WRAP_CONTENT so the panel sizes to its children, and
			// setLayoutParams is called again so the change takes effect.
			ViewGroup.LayoutParams layoutParams = activity. infoLayout.getLayoutParams();
			layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT; // infoLayout子控件的高度自适应
			activity. infoLayout.setLayoutParams(layoutParams);
			
			activity.showPoiResult(result); // 显示poi结果
		}
		
	}
	
	/**
	 * Detail results are not handled.
	 */
	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		
	}

}
