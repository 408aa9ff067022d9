/*
 * Carries a list of reminder items through getData, plus one dataEx object. dataEx has only a
 * getter, so only deserialization fills it.
 */
package talvifen.core.entity.been;

import java.util.List;

/**
 * 车辆管理车辆提醒
 */
public class CarManagerReminndBeen extends BestBeen {
	private List<CarManagerReminndData> data;
	private CarManagerReminndDataEx dataEx;

	@Override
	public List<CarManagerReminndData> getData() {
		return data;
	}

	public void setData(List<CarManagerReminndData> data) {
		this.data = data;
	}

	public CarManagerReminndDataEx getDataEx() {
		return dataEx;
	}
}
