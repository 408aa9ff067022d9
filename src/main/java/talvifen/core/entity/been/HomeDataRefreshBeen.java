package talvifen.core.entity.been;

import java.util.List;

/**
 * 首页数据刷新
 */
public class HomeDataRefreshBeen extends BestBeen {
	private List<HomeDataRefreshData> data;

	@Override
	public List<HomeDataRefreshData> getData() {
		return data;
	}

	public void setData(List<HomeDataRefreshData> data) {
		this.data = data;
	}
}
