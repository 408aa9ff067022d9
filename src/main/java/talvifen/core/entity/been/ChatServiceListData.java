/*
 * Read-only entry with a message id and an int IsOnline value, matched by the capitalised field
 * names MessageId and IsOnline.
 */
package talvifen.core.entity.been;

import java.io.Serializable;

/**
 * 类的功能: 聊天的门店
 */
public class ChatServiceListData implements Serializable {

	private static final long serialVersionUID = 1L;
	private String MessageId;
	private int IsOnline;

	public String getMessageId() {
		return MessageId;
	}

	public int getIsOnline() {
		return IsOnline;
	}
}
