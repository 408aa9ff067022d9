/*
 * Holds one URL string for an entry in a RefuelingTreasureBeen list.
 */
package talvifen.core.entity.been;

import java.io.Serializable;

public class RefuelingTreasureData implements Serializable{
	
	private String URL;

	public String getURL() {
		return URL;
	}

	public void setURL(String uRL) {
		URL = uRL;
	}

}
