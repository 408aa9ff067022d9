package talvifen.core.entity.been;

import java.util.List;

/**
 * 获取维修预约设置
 */
public class FourSMaintenanceAppointmentBeen extends BestBeen {
	static FourSMaintenanceAppointmentBeen instance;
	private List<FourSMaintenanceAppointmentData> data;

	@Override
	public List<FourSMaintenanceAppointmentData> getData() {
		return data;
	}

	public void setData(List<FourSMaintenanceAppointmentData> data) {
		this.data = data;
		CoreConfig.listFourSMaintenanceAppointment = data;
	}

	public static FourSMaintenanceAppointmentBeen getInstance() {
		if (instance == null) {
			instance = new FourSMaintenanceAppointmentBeen();
		}
		return instance;
	}
}
