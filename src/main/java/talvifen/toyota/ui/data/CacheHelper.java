/*
 * Stores string values under string keys in a LitePal-backed CacheMode table. getCache reads the
 * first row that matches a key. saveCache inserts a new row for an unseen key; for a known key it
 * hands off to updateCache, which rewrites the value column of every row with that key.
 */
package talvifen.toyota.ui.data;

import android.content.ContentValues;

import talvifen.toyota.db.model.CacheMode;
import talvifen.toyota.db.model.entity.Mode4Data;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class CacheHelper {

	// 缓存消息存储工具
	/**
	 * 查询缓存
	 * 
	 * @return
	 */
	public static String getCache(String key) {
		ArrayList<CacheMode> caches = new ArrayList<CacheMode>();
		// The key is bound as a query parameter; if several rows share the key, only the first one
		// in the returned list is used.
		caches.addAll(DataSupport.where("key = ?", key).find(CacheMode.class));
		if (caches.size() != 0) {
			return caches.get(0).getValue();
		} else {
			// A null result means no row matched, so callers must check for null before using the
			// value.
			return null;
		}
	}

	/**
	 * 存入缓存，已存在则更新
	 */
	public static void saveCache(String key, String value) {
		List<CacheMode> cc = DataSupport.where("key = ?", key).find(CacheMode.class);
		// Routing a known key to updateCache means that saving the same key twice does not add a
		// second row.
		if (cc != null && cc.size() != 0) {
			updateCache(key, value);
		} else {
			CacheMode c = Mode4Data.getCache(key, value);
			c.save();
		}
	}

	/**
	 * 修改缓存的值
	 * 
	 * @param key
	 */
	public static void updateCache(String key, String value) {
		ContentValues values = new ContentValues();
		values.put("value", value);
		// Only existing rows are changed; if no row matches, nothing is written and no row is
		// created.
		DataSupport.updateAll(CacheMode.class, values, "key = ?", key);
	}
}
