package talvifen.core.entity.model;

import org.litepal.crud.DataSupport;

/**
 * 接口应答缓存: 接口名, 请求标识(地址+参数), 应答 json
 */
public class HttpCacheMode extends DataSupport {
	private String implName;
	private String key;
	private String value;
	private int cacheType;
	private int cacheTime;

	public HttpCacheMode() {
	}

	public HttpCacheMode(String implName, String key, String value, int cacheType, int cacheTime) {
		this.implName = implName;
		this.key = key;
		this.value = value;
		this.cacheType = cacheType;
		this.cacheTime = cacheTime;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
