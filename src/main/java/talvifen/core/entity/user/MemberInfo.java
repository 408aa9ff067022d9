package talvifen.core.entity.user;

import java.io.Serializable;

/**
 * 会员积分信息
 */
public class MemberInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer integral;

	public Integer getIntegral() {
		return integral;
	}
}
