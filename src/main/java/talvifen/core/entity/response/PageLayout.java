package talvifen.core.entity.response;

import java.io.Serializable;
import java.util.List;

/**
 * 页面中的一块布局: 布局编号及其中的框
 */
public class PageLayout implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer type;

	private List<LayoutFrame> layoutFrames;

	public Integer getType() {
		return type;
	}

	public List<LayoutFrame> getLayoutFrames() {
		return layoutFrames;
	}
}
