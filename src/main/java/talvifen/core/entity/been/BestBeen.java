/*
 * Base response that maps state and message and also accepts the alternate JSON key spellings
 * listed on each field. getData returns null here, and subclasses override it with a typed list.
 * dataCount has no setter, so only deserialization can fill it.
 */
package talvifen.core.entity.been;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 所有返回数据的父类: 状态码与提示信息
 * 子类各自声明 data 等字段, 此处不可再有 data/count/Count/TotalPage/id
 */
public class BestBeen implements Serializable {
	private static final long serialVersionUID = 1L;

	@SerializedName(value = "state", alternate = { "State" })
	private int state;
	@SerializedName(value = "message", alternate = { "Message", "msg" })
	private String message;
	private int dataCount;

	@SuppressWarnings("rawtypes")
	public List getData() {
		return null;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getDataCount() {
		return dataCount;
	}
}
