/*
 * Response wrapper whose getData override returns the parsed AboutUsData list instead of the base
 * null.
 */
package talvifen.core.entity.been;

import java.util.List;

/**
 * 关于我们
 */
public class AboutUsBeen extends BestBeen {
	private List<AboutUsData> data;

	@Override
	public List<AboutUsData> getData() {
		return data;
	}

	public void setData(List<AboutUsData> data) {
		this.data = data;
	}
}
