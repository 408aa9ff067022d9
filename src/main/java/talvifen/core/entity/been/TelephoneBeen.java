package talvifen.core.entity.been;

import java.util.List;

/**
 * 首页,服务车型,4S店信息
 */
public class TelephoneBeen extends BestBeen {
	private List<TelephoneData> data;

	@Override
	public List<TelephoneData> getData() {
		return data;
	}

	public void setData(List<TelephoneData> data) {
		this.data = data;
	}
}
