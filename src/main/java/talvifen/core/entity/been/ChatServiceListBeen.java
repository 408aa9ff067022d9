/*
 * Typed response whose getData returns the ChatServiceListData entries, or null when none have
 * been set.
 */
package talvifen.core.entity.been;

import java.util.List;

/**
 * 聊天的门店列表
 */
public class ChatServiceListBeen extends BestBeen {
	private List<ChatServiceListData> data;

	@Override
	public List<ChatServiceListData> getData() {
		return data;
	}

	public void setData(List<ChatServiceListData> data) {
		this.data = data;
	}
}
