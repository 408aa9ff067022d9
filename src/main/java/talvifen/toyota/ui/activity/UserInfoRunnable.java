/*
 * Carries a fixed snapshot of user details, taken in the constructor. When run, it hands them
 * together with the activity's webView to JsBridgeHelper.notifyUserInfo.
 */
package talvifen.toyota.ui.activity;

import com.braratra.jsbridge.JsBridgeHelper;

class UserInfoRunnable implements Runnable {
	final BoutiqueShopActivity activity;
	private final String userId;
	private final String userName;
	private final String nickName;
	private final  int gender;
	private final String telephone;
	private final String avatar;
	
	UserInfoRunnable(BoutiqueShopActivity activity, String userId, String userName, String nickName, int gender,
			String telephone, String avatar) {
		this.activity = activity;
		this.userId = userId;
		this.userName = userName;
		this.nickName = nickName;
		this.gender = gender;
		this.telephone = telephone;
		this.avatar = avatar;
	}
	
	@Override
	public void run() {
		// webView is read when this runs, not when it is built, so it is whichever view the
		// activity holds at that moment.
		JsBridgeHelper. notifyUserInfo(activity.webView, userId, userName, nickName, gender, telephone, avatar);
	}
}
