/*
 * Wraps a list of message-center entries and keeps one shared instance in a static field; the
 * first getInstance call creates it, and every later call returns that same object.
 */
package talvifen.core.entity.been;

import java.util.List;

public class MessageCenterListBeen extends BestBeen {
	static MessageCenterListBeen messageCenterList;
	private List<MessageCenterListData> data;

	@Override
	public List<MessageCenterListData> getData() {
		return data;
	}

	public void setData(List<MessageCenterListData> data, String extra) {
		this.data = data;

	}

	public static MessageCenterListBeen getInstance() {
		if (messageCenterList == null) {
			messageCenterList = new MessageCenterListBeen();
		}
		return messageCenterList;
	}

}
