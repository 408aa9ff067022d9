package talvifen.core.entity.been;

import java.util.List;

/**
 * 车厂门店列表
 */
public class FourSShopListBeen extends BestBeen {
	private List<FourSShopListData> data;

	@Override
	public List<FourSShopListData> getData() {
		return data;
	}

	public void setData(List<FourSShopListData> data) {
		this.data = data;
	}
}
