package talvifen.core.entity.been;

import java.util.List;

/**
 * 我的车辆档案
 */
public class MyCarRecordDetailsBeen extends BestBeen {
	static MyCarRecordDetailsBeen instance;
	private List<MyCarRecordDetailsData> data;

	@Override
	public List<MyCarRecordDetailsData> getData() {
		return data;
	}

	public void setData(List<MyCarRecordDetailsData> data) {
		this.data = data;
	}

	public static MyCarRecordDetailsBeen getInstance() {
		if (instance == null) {
			instance = new MyCarRecordDetailsBeen();
		}
		return instance;
	}
}
