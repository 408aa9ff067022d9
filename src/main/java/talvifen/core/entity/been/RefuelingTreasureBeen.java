/*
 * Wraps a response by overriding BestBeen's getData to return a list of RefuelingTreasureData, and
 * adds an int Count.
 */
package talvifen.core.entity.been;

import java.util.List;

/** 
 * 类的功能: 加油宝
 */
public class RefuelingTreasureBeen extends BestBeen{
	
	/**
	 * Count is set separately from data, so nothing here makes it equal data.size().
	 */
	private int Count;
	private List<RefuelingTreasureData> data;

	public int getCount() {
		return Count;
	}

	public void setCount(int count) {
		Count = count;
	}
	
	@Override
	public List<RefuelingTreasureData> getData() {
		return data;
	}

	public void setData(List<RefuelingTreasureData> data) {
		this.data = data;
	}

}
