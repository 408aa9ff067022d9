package talvifen.core.entity.been;

import java.util.List;

/**
 * 我的个人资料
 */
public class MyPersonalProfileBeen extends BestBeen {
	static MyPersonalProfileBeen instance;
	private List<MyPersonalProfileData> data;

	@Override
	public List<MyPersonalProfileData> getData() {
		return data;
	}

	public void setData(List<MyPersonalProfileData> data) {
		this.data = data;
		CoreConfig.listMyPersonalProfile = data;
	}

	public static MyPersonalProfileBeen getInstance() {
		if (instance == null) {
			instance = new MyPersonalProfileBeen();
		}
		return instance;
	}
}
