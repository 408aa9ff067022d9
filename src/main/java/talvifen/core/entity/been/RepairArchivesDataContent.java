/*
 * Holds a single name string for one item in a repair record's content list.
 */
package talvifen.core.entity.been;

import java.io.Serializable;

/** 
 * 类的功能: 维修内容
 */
public class RepairArchivesDataContent implements Serializable {
	
	private String Name;

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

}
