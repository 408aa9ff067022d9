/*
 * BestBeen subclass whose only added state is a list of CarExaminationIsOnlineData, read and
 * replaced through its getter and setter.
 */
package talvifen.core.entity.been;

import java.util.List;

public class CarExaminationIsOnlineBeen extends BestBeen {
	private List<CarExaminationIsOnlineData> data;

	public List<CarExaminationIsOnlineData> getData() {
		return data;
	}

	public void setData(List<CarExaminationIsOnlineData> data) {
		this.data = data;
	}

}
