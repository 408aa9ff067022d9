/*
 * Subclass of BestBeen carrying a list of CarBrandData items, set and read as a whole through its
 * getter and setter.
 */
package talvifen.core.entity.been;

import java.util.List;

/* 
	 * 车辆品牌【拥有】 
	 */ 
	///<summary>
	///车辆品牌【拥有】
	///</summary>
	public class CarBrandBeen extends BestBeen
	{
		public List<CarBrandData> getData() {
			return data;
		}
		public void setData(List<CarBrandData> data) {
			this.data = data;
		}
		/*车辆品牌信息列表*/
		private List<CarBrandData> data;

	}
