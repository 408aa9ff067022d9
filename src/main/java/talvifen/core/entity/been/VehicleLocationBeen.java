/*
 * Wraps a response; its getData override returns the vehicle's VehicleLocationData list held in
 * data.
 */
package talvifen.core.entity.been;

import java.util.List;

/** 
 * 类的功能: 车辆定位
 */
public class VehicleLocationBeen extends BestBeen{

	private List<VehicleLocationData> data;

	@Override
	public List<VehicleLocationData> getData() {
		return data;
	}

	public void setData(List<VehicleLocationData> data) {
		this.data = data;
	}
	
}
