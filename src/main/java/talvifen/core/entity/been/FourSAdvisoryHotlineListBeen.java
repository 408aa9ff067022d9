package talvifen.core.entity.been;

import java.util.List;

/**
 * 4S店咨询热线列表
 */
public class FourSAdvisoryHotlineListBeen extends BestBeen {
	private List<FourSAdvisoryHotlineListData> data;

	@Override
	public List<FourSAdvisoryHotlineListData> getData() {
		return data;
	}

	public void setData(List<FourSAdvisoryHotlineListData> data) {
		this.data = data;
	}
}
