/*
 * Wraps maintenance records and overrides getData so that it returns List<MaintainRecordData>
 * instead of the inherited type.
 */
package talvifen.core.entity.been;

import java.util.List;

public class MaintainRecordBeen extends BestBeen {
	private List<MaintainRecordData> data;

	@Override
	public List<MaintainRecordData> getData() {
		return data;
	}

	public void setData(List<MaintainRecordData> data) {
		this.data = data;
	}

}
