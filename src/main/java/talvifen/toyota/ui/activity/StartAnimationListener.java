/*
 * Animation callback of ToyotaActivity that acts only at the end. It posts a SplashRouteTask to
 * the activity's handler, so routing runs after this callback returns.
 */
package talvifen.toyota.ui.activity;

import android.view.animation.Animation;

/** 启动动画结束后进入登录流程 */
class StartAnimationListener implements Animation.AnimationListener {
	final ToyotaActivity activity;

	StartAnimationListener(ToyotaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.handler.post(new SplashRouteTask(this));
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
