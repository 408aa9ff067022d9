/*
 * Subclass of BestBeen that adds one list of BoxHomeData entries, replaced and returned whole.
 */
package talvifen.core.entity.been;

import java.util.List;

/* 
         * 网盒数据【拥有】 
         */ 
public class BoxHomeBeen extends BestBeen
{
	public List<BoxHomeData> getData() {
		return data;
	}

	public void setData(List<BoxHomeData> data) {
		this.data = data;
	}

	/*终端信息列表*/
	private List<BoxHomeData> data;

}
