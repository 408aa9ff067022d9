package talvifen.core.entity.been;

import java.util.List;

/**
 * 上传修改头像
 */
public class UserAvatarBeen extends BestBeen {
	private List<UserAvatarData> data;

	@Override
	public List<UserAvatarData> getData() {
		return data;
	}

	public void setData(List<UserAvatarData> data) {
		this.data = data;
	}
}
