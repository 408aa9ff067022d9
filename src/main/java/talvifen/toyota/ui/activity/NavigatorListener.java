package talvifen.toyota.ui.activity;

import com.baidu.navisdk.ui.routeguide.IBNavigatorListener;

/** 导航界面的回调：导航结束或算路失败时关闭界面 */
class NavigatorListener implements IBNavigatorListener {
	final BNavigatorActivity activity;

	NavigatorListener(BNavigatorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageJump(int jumpTiming, Object arg) {
		if (jumpTiming == PAGE_JUMP_WHEN_GUIDE_END || jumpTiming == PAGE_JUMP_WHEN_ROUTE_PLAN_FAIL) {
			activity.finish();
		}
	}

	/** This screen shows no wait dialog of its own, so nothing is left to close here. */
	@Override
	public void notifyStartNav() {
	}
}
