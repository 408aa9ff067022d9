/*
 * Keeps a PushIdMode record with userId and isLoginState. savePushId inserts a row when the table
 * is empty; otherwise it hands off to updatePushId, which changes one column on every row.
 * findPushId and getPushField read only the first row.
 */
package talvifen.toyota.ui.data;

import android.content.ContentValues;

import talvifen.toyota.db.model.PushIdMode;
import talvifen.toyota.db.model.entity.Mode4Data;

import org.litepal.crud.DataSupport;

/**
 * pushId 存储工具
 * 
 */
public class PushIdHelper {

	/**
	 * 查询 pushId 表数据
	 * 
	 * @return
	 */
	public static PushIdMode findPushId() {
		return DataSupport.findFirst(PushIdMode.class);
	}

	/**
	 * 查询 表中 某栏位数据
	 * 
	 * @param type 1-用户id；2-以登陆状态
	 * @return
	 */
	public static String getPushField(int type) {
		// Type 1 returns userId and type 2 returns isLoginState. Any other type, or an empty
		// table, returns null.
		PushIdMode push = DataSupport.findFirst(PushIdMode.class);
		if (push != null) {
			if (type == 1) {
				return push.getUserId();
			} else if (type == 2) {
				return push.getIsLoginState();
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 更新 pushId 表数据（userId 不为空时只更新 userId）
	 */
	public static void updatePushId(String userId, String isLoginState) {
		ContentValues values = new ContentValues();
		// Only one column changes per call, and a non-null userId takes priority. For example,
		// ("u1", "1") writes only userId and ignores isLoginState.
		if (userId != null) {
			values.put("userId", userId);
		} else if (isLoginState != null) {
			values.put("isLoginState", isLoginState);
		}
		DataSupport.updateAll(PushIdMode.class, values);
	}

	/**
	 * 存入缓存
	 */
	public static void savePushId(String userId, String isLoginState) {
		PushIdMode c = DataSupport.findFirst(PushIdMode.class);
		if (c == null) {
			// On the first save both fields come from the arguments; later updates write at most
			// one of them.
			c = Mode4Data.getPushId(userId, isLoginState);
			c.save();
		} else {
			updatePushId(userId, isLoginState);
		}
	}
}
