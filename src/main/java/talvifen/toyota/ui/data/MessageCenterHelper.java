/*
 * Persists message-center entries for each terminalId in the MessageCenterMode table through
 * LitePal. saveMessages inserts downloaded items that carry a tag and a start time and whose
 * messageID is not yet stored. queryMessages and countUnread read rows back, newest id first. The
 * mark and delete methods change isRead or remove rows. Kind and isRead are matched as strings in
 * the where clauses, so callers must pass them in the same text form the rows were stored with.
 */
package talvifen.toyota.ui.data;

import android.content.ContentValues;

import talvifen.core.entity.been.MessageCenterListBeen;
import talvifen.core.entity.been.MessageCenterListData;
import talvifen.core.net.util.PreferenceHelper;
import talvifen.toyota.db.model.MessageCenterMode;
import talvifen.toyota.db.model.entity.Mode4Data;
import talvifen.toyota.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 消息中心存储工具
 * 
 */
public class MessageCenterHelper {

	/**
	 * 查询消息中心表中数据（根据用户id，和 消息类型查询）
	 * 
	 * @param terminalId
	 * @param kind
	 * @return
	 */
	public static ArrayList<MessageCenterMode> queryMessages(String terminalId, int kind) {
		long[] ids = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, };
		ArrayList<MessageCenterMode> msgs = new ArrayList<MessageCenterMode>();
		// A kind of 0 returns every message for the terminal. Any other value filters on the Kind
		// column, and kind + "" turns, for example, 3 into "3".
		if (kind == 0) {
			// order("id desc") puts the most recently inserted rows first.
			msgs.addAll(DataSupport.where("terminalId = ?", terminalId).order("id desc").find(MessageCenterMode.class));
		} else {
			msgs.addAll(DataSupport.where("terminalId = ? and Kind = ?", terminalId, kind + "").order("id desc").find(MessageCenterMode.class));
		}
		return msgs;
	}

	/**
	 * 查询消息中心表中 未读数目(根据用户id，和 消息类型isRead判断是否已读)
	 * 
	 * @param terminalId
	 * @return
	 */
	public static int countUnread(String isRead, String terminalId) {
		ArrayList<MessageCenterMode> msgs = new ArrayList<MessageCenterMode>();
		// The matching rows are loaded in full and then counted, so the order clause has no effect
		// on the result. isRead is the first parameter but the second bound argument.
		msgs.addAll(DataSupport.where("terminalId = ? and isRead = ?", terminalId, isRead).order("id desc")
				.find(MessageCenterMode.class));
		return msgs.size();
	}

	/**
	 * 设置某条信息的已读状态
	 * 
	 * @param terminalId
	 */
	public static void markReadById(String terminalId, String msgId, String isRead) {
		ContentValues values = new ContentValues();
		values.put("isRead", isRead);
		// Every row whose messageID equals msgId gets the new isRead value.
		DataSupport.updateAll(MessageCenterMode.class, values, "messageID = ?", msgId);
	}

	/**
	 * 标志所有信息状态为已读或未读
	 * 
	 * @param terminalId
	 */
	public static void markAllRead(String terminalId, String isRead) {
		ContentValues values = new ContentValues();
		values.put("isRead", isRead);
		// This covers every kind for the terminal, and isRead can be either value, so the same
		// call can also mark everything unread.
		DataSupport.updateAll(MessageCenterMode.class, values, "terminalId = ?", terminalId);
	}

	/**
	 * 根据id删除某条消息表中数据
	 * 
	 * @param msgId
	 */
	public static void deleteById(String msgId) {
		// Removes all rows with that messageID; if none match, nothing changes.
		DataSupport.deleteAll(MessageCenterMode.class, "messageID = ?", msgId);
	}

	/**
	 * 存入缓存
	 */
	public static boolean saveMessages(MessageCenterListBeen vp, String terminalId) {
		// flag turns true only on a successful insert. Duplicates and items without a tag or start
		// time leave it as it was.
		boolean flag = false;

		MessageCenterMode c;
		// vp.getData() is called on each access, so it must return a non-null list for the whole
		// loop.
		for (int i = 0; i < vp.getData().size(); i++) {
			// tag 和 startTime 存在才保存入库
			if (!StringUtils.isEmpty(vp.getData().get(i).getTag()) && !StringUtils.isEmpty(vp.getData().get(i).getStartTime())) {
				// 此消息历史数据库中不存在,入库
				List<MessageCenterMode> cc = DataSupport.where("messageID = ?", vp.getData().get(i).getID()).find(MessageCenterMode.class);
				// The model is built for every qualifying item. Because && short-circuits, save
				// runs only when cc is empty.
				c = Mode4Data.getMessageCenter(vp.getData().get(i), terminalId);
				if (cc.size() == 0 && c.save()) {
					flag = true;
				}
				// 消息列表有活动消息，将isActivitys置true
				if ("4".equals(vp.getData().get(i).getTag())) {
					// Set for any item with tag "4", even one that was already stored. It is never
					// set back to false here.
					PreferenceHelper.putBoolean("isActivitys", true);
				}
			}
		}
		// True when at least one message was newly inserted.
		return flag;
	}
}
