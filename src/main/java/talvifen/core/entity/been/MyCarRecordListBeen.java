package talvifen.core.entity.been;

import java.util.List;

/**
 * 我的添加车辆列表
 */
public class MyCarRecordListBeen extends BestBeen {
	static MyCarRecordListBeen instance;
	private List<MyCarRecordListData> data;

	@Override
	public List<MyCarRecordListData> getData() {
		return data;
	}

	public void setData(List<MyCarRecordListData> data) {
		this.data = data;
		CoreConfig.listMyCarRecord = data;
	}

	public static MyCarRecordListBeen getInstance() {
		if (instance == null) {
			instance = new MyCarRecordListBeen();
		}
		return instance;
	}
}
