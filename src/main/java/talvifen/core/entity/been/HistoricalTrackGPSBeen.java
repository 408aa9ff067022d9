/*
 * Wraps a list of track points as the payload, overriding the inherited getData so that it returns
 * List<HistoricalTrackGPSData>.
 */
package talvifen.core.entity.been;

import java.util.List;

/**
 * @function 历史轨迹 Bean
 */
public class HistoricalTrackGPSBeen extends BestBeen {

	private List<HistoricalTrackGPSData> data;

	@Override
	public List<HistoricalTrackGPSData> getData() {
		return data;
	}

	public void setData(List<HistoricalTrackGPSData> data) {
		this.data = data;
	}

}
