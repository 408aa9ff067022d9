/*
 * Stores saved login accounts in the UserMode table, keyed by the name column. saveUser replaces
 * any existing row for a name by deleting it and inserting a new one. updatePassword and
 * clearPasswords rewrite passwords in place, and findAllUsers lists rows with the highest id
 * first.
 */
package talvifen.toyota.ui.data;

import android.content.ContentValues;

import talvifen.toyota.db.model.UserMode;
import talvifen.toyota.db.model.entity.Mode4Data;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class UserStore {

	/**
	 * 查询user表中全部数据
	 * 
	 * @return
	 */
	public static ArrayList<UserMode> findAllUsers() {
		ArrayList<UserMode> userModes = new ArrayList<UserMode>();
		userModes.addAll(DataSupport.order("id desc").find(UserMode.class));
		return userModes;
	}

	/**
	 * 修改密码
	 */
	public static void updatePassword(String userId, String password) {
		ContentValues values = new ContentValues();
		values.put("password", password);
		// The userId argument is matched against the name column, so it must be the name the
		// account was saved under.
		DataSupport.updateAll(UserMode.class, values, "name = ?", userId);
	}

	/**
	 * 清空user password
	 */
	public static void clearPasswords() {
		ContentValues values = new ContentValues();
		values.put("password", "");
		// There is no condition, so every saved account loses its password but keeps its name.
		DataSupport.updateAll(UserMode.class, values);
	}

	/**
	 * 删除 账号
	 * 
	 * @param name
	 */
	public static void deleteUser(String name) {
		DataSupport.deleteAll(UserMode.class, "name = ?", name);
	}

	/**
	 * 存入用户名和密码
	 */
	public static boolean saveUser(String name, String password) {
		List<UserMode> users = DataSupport.where("name = ?", name).find(UserMode.class);
		UserMode m;
		if (users != null && users.size() != 0) {
			// Deleting and inserting again gives the account a new id, which puts it first in
			// findAllUsers' id-desc order.
			deleteUser(name);
			m = Mode4Data.getUser(name, password);
			m.save();
		} else {
			m = Mode4Data.getUser(name, password);
			m.save();
		}
		// Reports whether the new row was saved; both branches end with a fresh insert.
		return m.isSaved();
	}
}
