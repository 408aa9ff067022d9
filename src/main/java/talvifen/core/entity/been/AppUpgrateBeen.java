/*
 * Narrows getData to a list of AppUpgrateData, so callers get typed upgrade entries rather than
 * null.
 */
package talvifen.core.entity.been;

import java.util.List;

/**
 * 程序升级
 */
public class AppUpgrateBeen extends BestBeen {
	private List<AppUpgrateData> data;

	@Override
	public List<AppUpgrateData> getData() {
		return data;
	}

	public void setData(List<AppUpgrateData> data) {
		this.data = data;
	}
}
