/*
 * Wraps a list of activity entries together with a TotalPage count; getData is overridden to
 * return List<MainActivityData>.
 */
package talvifen.core.entity.been;

import java.util.List;

public class MainActivityBeen extends BestBeen {
	private int TotalPage;
	private List<MainActivityData> data;

	@Override
	public List<MainActivityData> getData() {
		return data;
	}

	public void setData(List<MainActivityData> data) {
		this.data = data;
	}

	public int getTotalPage() {
		return TotalPage;
	}

	public void setTotalPage(int totalPage) {
		TotalPage = totalPage;
	}

}
