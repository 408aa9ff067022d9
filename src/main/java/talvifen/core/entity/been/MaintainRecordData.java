package talvifen.core.entity.been;

import java.io.Serializable;

/**
 * 类的功能: 维修记录
 */
public class MaintainRecordData implements Serializable {

	private static final long serialVersionUID = 1L;
	private String ID;
	private String Name;
	private String CheckInTime;

	public String getID() {
		return ID;
	}

	public String getName() {
		return Name;
	}

	public String getCheckInTime() {
		return CheckInTime;
	}
}
