package talvifen.core.entity.response;

import java.io.Serializable;
import java.util.List;

/**
 * 底部导航项: 标题, 图标, 模块地址及页面布局
 */
public class Navigation implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;

	private String icon;

	private String pressIcon;

	private String url;

	private List<PageLayout> pageLayouts;

	public String getTitle() {
		return title;
	}

	public String getIcon() {
		return icon;
	}

	public String getPressIcon() {
		return pressIcon;
	}

	public String getUrl() {
		return url;
	}

	public List<PageLayout> getPageLayouts() {
		return pageLayouts;
	}
}
