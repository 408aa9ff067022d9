package talvifen.toyota.db.model;

import org.litepal.crud.DataSupport;

/** 推送id及登录状态 ("1" = 已登录) */
public class PushIdMode extends DataSupport {
	private String userId;
	private String isLoginState;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getIsLoginState() {
		return isLoginState;
	}

	public void setIsLoginState(String isLoginState) {
		this.isLoginState = isLoginState;
	}
}
