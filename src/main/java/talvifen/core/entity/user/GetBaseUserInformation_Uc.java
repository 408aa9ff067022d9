package talvifen.core.entity.user;

import talvifen.core.entity.response.BaseResponse;

/**
 * 用户基本信息
 */
public class GetBaseUserInformation_Uc extends BaseResponse {

	private static final long serialVersionUID = 1L;

	private String userName;

	private String name;

	private String nickname;

	private String mobile;

	private String birthday;

	public GetBaseUserInformation_Uc(int code, String msg) {
		super(code, msg);
	}

	public String getUserName() {
		return userName;
	}

	public String getName() {
		return name;
	}

	public String getNickname() {
		return nickname;
	}

	public String getMobile() {
		return mobile;
	}

	public String getBirthday() {
		return birthday;
	}
}
