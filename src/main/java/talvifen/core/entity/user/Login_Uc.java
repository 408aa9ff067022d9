package talvifen.core.entity.user;

import java.util.List;

import talvifen.core.entity.response.BaseResponse;

/**
 * 用户中心登录返回: token, uid 与登录数据
 */
public class Login_Uc extends BaseResponse {

	private static final long serialVersionUID = 1L;

	private String token;

	private String uid;

	private List<LoginData> data;

	public Login_Uc(int code, String msg) {
		super(code, msg);
	}

	public String getToken() {
		return token;
	}

	public String getUid() {
		return uid;
	}

	@Override
	public List<LoginData> getData() {
		return data;
	}
}
