/*
 * Carries a message, a state code and a data count for a response whose data part holds nothing.
 */
package talvifen.core.entity.been;

import java.io.Serializable;

/**
 * 类的功能: 当data里无数据时
 */
public class NullDataBeen implements Serializable {
	private String Message;
	/**
	 * setState writes the same value to both State and state, but getState reads only the
	 * lowercase field.
	 */
	private int State;
	private int state;
	private int dataCount;

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
		this.State = state;
	}

	public int getDataCount() {
		return dataCount;
	}

	public void setDataCount(int dataCount) {
		this.dataCount = dataCount;
	}

}
