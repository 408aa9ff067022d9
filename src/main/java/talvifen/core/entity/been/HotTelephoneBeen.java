package talvifen.core.entity.been;

import java.util.List;

/**
 * 热线电话
 */
public class HotTelephoneBeen extends BestBeen {
	private List<HotTelephoneData> data;

	@Override
	public List<HotTelephoneData> getData() {
		return data;
	}

	public void setData(List<HotTelephoneData> data) {
		this.data = data;
	}
}
