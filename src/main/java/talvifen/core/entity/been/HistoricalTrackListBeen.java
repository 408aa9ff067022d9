/*
 * Wraps a list of trip summaries and overrides getData so that callers get
 * List<HistoricalTrackListData> without casting.
 */
package talvifen.core.entity.been;

import java.util.List;

public class HistoricalTrackListBeen extends BestBeen {
	private List<HistoricalTrackListData> data;
	
	@Override
	public List<HistoricalTrackListData> getData() {
		return data;
	}

	public void setData(List<HistoricalTrackListData> data) {
		this.data = data;
	}
}
