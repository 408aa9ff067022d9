package talvifen.core.entity.been;

import java.util.List;

/**
 * 用户是否存在
 */
public class UserExistBeen extends BestBeen {
	private List<UserExistData> data;

	@Override
	public List<UserExistData> getData() {
		return data;
	}

	public void setData(List<UserExistData> data) {
		this.data = data;
	}
}
