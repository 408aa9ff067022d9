/*
 * getInstance lazily creates one shared instance. setData stores the list both here and in
 * CoreConfig.listFindPassword, so each call replaces both references with the same list.
 */
package talvifen.core.entity.been;

import java.util.List;

/**
 * 找回密码
 */
public class FindPasswordBeen extends BestBeen {
	static FindPasswordBeen instance;
	private List<FindPasswordData> data;

	@Override
	public List<FindPasswordData> getData() {
		return data;
	}

	public void setData(List<FindPasswordData> data) {
		this.data = data;
		CoreConfig.listFindPassword = data;
	}

	public static FindPasswordBeen getInstance() {
		if (instance == null) {
			instance = new FindPasswordBeen();
		}
		return instance;
	}
}
