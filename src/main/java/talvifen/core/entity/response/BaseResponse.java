package talvifen.core.entity.response;

import talvifen.core.entity.been.BestBeen;

/**
 * 用户中心与首页框架接口的返回: state 与 msg
 */
public class BaseResponse extends BestBeen {
	private static final long serialVersionUID = 1L;

	public BaseResponse(int code, String msg) {
		setState(code);
		setMessage(msg);
	}

	public String getMsg() {
		return getMessage();
	}
}
