/*
 * Builds the gesture check view once gestureContainer has been laid out, since its width and
 * height are 0 before that. The view gets that size and the gesture saved under "password" plus
 * the first logged-in user's terminal id ("" if none), so a logged-in user must exist.
 */
package talvifen.toyota.ui.activity;

import android.view.ViewTreeObserver;

import talvifen.core.entity.been.CoreConfig;
import talvifen.core.net.util.PreferenceHelper;
import talvifen.toyota.ui.view.gesture.widget.GestureContainer;

class GestureVerifyLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final WisdomGestureVerifyActivity activity;
	
	GestureVerifyLayoutListener(WisdomGestureVerifyActivity activity) {
		this.activity = activity;
		
	}
	
	@Override
	public void onGlobalLayout() {
		// Removed first so that later layout passes don't attach a second view.
		activity.gestureContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		int gestureContainerWidth = activity.gestureContainer.getWidth();
		int gestureContainerHeight = activity.gestureContainer.getHeight();
		
		
		// 创建手势输入View
		activity.gestureView = new GestureContainer(activity.getApplicationContext(), true,
				PreferenceHelper.getString("password" + CoreConfig.listUserLoginData.get(0).getTerminalid(), ""),
				new int[] { gestureContainerWidth, gestureContainerHeight },new GestureVerifyCallback(this));
		// 添加手势输入View
		activity.gestureView.attachTo(activity.gestureContainer);
	}
	

}
