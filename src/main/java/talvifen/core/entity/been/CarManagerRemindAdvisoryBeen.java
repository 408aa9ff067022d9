/*
 * Response whose getData returns its CarManagerRemindAdvisoryData list; the list is null until it
 * is set or deserialized.
 */
package talvifen.core.entity.been;

import java.util.List;

/**
 * 查看提醒默认联系人
 */
public class CarManagerRemindAdvisoryBeen extends BestBeen {
	private List<CarManagerRemindAdvisoryData> data;

	@Override
	public List<CarManagerRemindAdvisoryData> getData() {
		return data;
	}

	public void setData(List<CarManagerRemindAdvisoryData> data) {
		this.data = data;
	}
}
