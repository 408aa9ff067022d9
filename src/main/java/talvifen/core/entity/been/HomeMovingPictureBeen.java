package talvifen.core.entity.been;

import java.util.List;

/**
 * 首页活动轮播图
 */
public class HomeMovingPictureBeen extends BestBeen {
	static HomeMovingPictureBeen instance;
	private List<HomeMovingPictureData> data;

	@Override
	public List<HomeMovingPictureData> getData() {
		return data;
	}

	public void setData(List<HomeMovingPictureData> data) {
		this.data = data;
	}

	public static HomeMovingPictureBeen getInstance() {
		if (instance == null) {
			instance = new HomeMovingPictureBeen();
		}
		return instance;
	}
}
