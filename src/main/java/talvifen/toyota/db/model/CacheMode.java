package talvifen.toyota.db.model;

import org.litepal.crud.DataSupport;

/** 键值缓存 */
public class CacheMode extends DataSupport {
	private String key;
	private String value;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
