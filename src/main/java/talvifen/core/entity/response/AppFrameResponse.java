package talvifen.core.entity.response;

import java.util.List;

/**
 * 首页框架: 底部导航及每页的布局
 */
public class AppFrameResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;

	private String verifyKey;

	private List<Navigation> navigations;

	public AppFrameResponse(int code, String msg) {
		super(code, msg);
	}

	public String getVerifyKey() {
		return verifyKey;
	}

	public List<Navigation> getNavigations() {
		return navigations;
	}
}
