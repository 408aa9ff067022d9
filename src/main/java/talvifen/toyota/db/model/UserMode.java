/*
 * LitePal-persisted saved account: a name and password pair, stored and queried through the
 * methods it inherits from DataSupport.
 */
package talvifen.toyota.db.model;

import org.litepal.crud.DataSupport;

/** 已保存的账号 */
public class UserMode extends DataSupport {
	private String name;
	private String password;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
