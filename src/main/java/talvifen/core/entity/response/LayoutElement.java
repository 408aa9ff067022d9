package talvifen.core.entity.response;

import java.io.Serializable;

/**
 * 列表布局中的一个元素
 */
public class LayoutElement implements Serializable {

	private static final long serialVersionUID = 1L;

	private String icon;

	private String name;

	private String subTitle;

	private String price;

	private String url;

	public String getIcon() {
		return icon;
	}

	public String getName() {
		return name;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public String getPrice() {
		return price;
	}

	public String getUrl() {
		return url;
	}
}
