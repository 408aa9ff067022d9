package talvifen.core.entity.been;

import java.util.List;

/**
 * 违章查询
 */
public class ViolationQueryResultsBeen extends BestBeen {
	static ViolationQueryResultsBeen instance;
	private List<ViolationQueryResultsData> data;

	@Override
	public List<ViolationQueryResultsData> getData() {
		return data;
	}

	public void setData(List<ViolationQueryResultsData> data) {
		this.data = data;
		CoreConfig.listViolationQueryResults = data;
	}

	public static ViolationQueryResultsBeen getInstance() {
		if (instance == null) {
			instance = new ViolationQueryResultsBeen();
		}
		return instance;
	}
}
