/*
 * Wraps a response; its getData override returns the list of RepairArchivesData records held in
 * data.
 */
package talvifen.core.entity.been;

import java.util.List;

/** 
 * 类的功能: 维修档案
 */
public class RepairArchivesBeen extends BestBeen{

	private List<RepairArchivesData> data;
	
	@Override
	public List<RepairArchivesData> getData() {
		return data;
	}

	public void setData(List<RepairArchivesData> data) {
		this.data = data;
	}

}
