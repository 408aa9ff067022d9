package talvifen.core.entity.been;

import java.util.List;

/**
 * 启动图片
 */
public class StartAppImgBeen extends BestBeen {
	private List<StartAppImgData> data;

	@Override
	public List<StartAppImgData> getData() {
		return data;
	}

	public void setData(List<StartAppImgData> data) {
		this.data = data;
	}
}
