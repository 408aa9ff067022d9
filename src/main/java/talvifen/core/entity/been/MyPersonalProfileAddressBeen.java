package talvifen.core.entity.been;

import java.util.List;

/**
 * 配送地址
 */
public class MyPersonalProfileAddressBeen extends BestBeen {
	private List<MyPersonalProfileAddressData> data;

	@Override
	public List<MyPersonalProfileAddressData> getData() {
		return data;
	}

	public void setData(List<MyPersonalProfileAddressData> data) {
		this.data = data;
	}
}
