package talvifen.core.entity.been;

import java.util.List;

/**
 * 我的四频店信息
 */
public class MyFourSBeen extends BestBeen {
	private List<MyFourSData> data;

	@Override
	public List<MyFourSData> getData() {
		return data;
	}

	public void setData(List<MyFourSData> data) {
		this.data = data;
	}
}
