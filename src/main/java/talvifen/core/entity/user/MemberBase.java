package talvifen.core.entity.user;

import java.io.Serializable;

/**
 * 会员基本资料
 */
public class MemberBase implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	private String nickname;

	private String mobile;

	public String getName() {
		return name;
	}

	public String getNickname() {
		return nickname;
	}

	public String getMobile() {
		return mobile;
	}
}
