package talvifen.core.entity.been;

import java.util.List;

/**
 * 4S店热线联系人分类
 */
public class FourSAdvisoryHotlineSortBeen extends BestBeen {
	private List<FourSAdvisoryHotlineSortData> data;

	@Override
	public List<FourSAdvisoryHotlineSortData> getData() {
		return data;
	}

	public void setData(List<FourSAdvisoryHotlineSortData> data) {
		this.data = data;
		CoreConfig.listFourSAdvisoryHotlineSort = data;
	}
}
