package talvifen.core.entity.user;

import talvifen.core.entity.response.BaseResponse;

/**
 * 用户中心无数据的返回
 */
public class NullBaseResponse_Uc extends BaseResponse {
	private static final long serialVersionUID = 1L;

	public NullBaseResponse_Uc(int code, String msg) {
		super(code, msg);
	}
}
