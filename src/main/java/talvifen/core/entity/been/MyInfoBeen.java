package talvifen.core.entity.been;

import java.util.List;

/**
 * 我的信息
 */
public class MyInfoBeen extends BestBeen {
	static MyInfoBeen instance;
	private List<MyInfoData> data;

	@Override
	public List<MyInfoData> getData() {
		return data;
	}

	public void setData(List<MyInfoData> data) {
		this.data = data;
		CoreConfig.listMyInfo = data;
	}

	public static MyInfoBeen getInstance() {
		if (instance == null) {
			instance = new MyInfoBeen();
		}
		return instance;
	}
}
