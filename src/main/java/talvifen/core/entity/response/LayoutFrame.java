package talvifen.core.entity.response;

import java.io.Serializable;
import java.util.List;

/**
 * 布局中的一个框: 元素编号, 元素列表, 数据地址及列表样式
 */
public class LayoutFrame implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer type;

	private List<LayoutElement> layoutElements;

	private String url;

	private int otherType;

	public Integer getType() {
		return type;
	}

	public List<LayoutElement> getLayoutElements() {
		return layoutElements;
	}

	public String getUrl() {
		return url;
	}

	public int getOtherType() {
		return otherType;
	}
}
