/*
 * A small replacement of LitePal's DataSupport: the base class of stored models and the static
 * queries this app calls. Values always travel as SQL parameters; conditions are the callers'
 * own "column = ?" strings followed by their values.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base class whose save, delete and static queries map a model's fields to its table through
 * LitePal.columns and LitePal.table, and track the stored row in baseObjId; each condition array
 * is a selection string followed by its arguments.
 */
public class DataSupport {
	private transient long baseObjId;

	public static ClusterQuery where(String... conditions) {
		return new ClusterQuery().where(conditions);
	}

	public static ClusterQuery order(String column) {
		return new ClusterQuery().order(column);
	}

	public static <T> List<T> findAll(Class<T> modelClass) {
		return query(modelClass, null, "id", null);
	}

	public static <T> T findFirst(Class<T> modelClass) {
		List<T> list = query(modelClass, null, "id", "1");
		return list.isEmpty() ? null : list.get(0);
	}

	public static <T> T findLast(Class<T> modelClass) {
		List<T> list = query(modelClass, null, "id desc", "1");
		return list.isEmpty() ? null : list.get(0);
	}

	public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
		String table = LitePal.table(modelClass);
		return LitePal.getDatabase().update(table, values, selection(conditions), selectionArgs(conditions));
	}

	public static int deleteAll(Class<?> modelClass, String... conditions) {
		String table = LitePal.table(modelClass);
		return LitePal.getDatabase().delete(table, selection(conditions), selectionArgs(conditions));
	}

	/**
	 * Only plain column fields are written; unlike LitePal, fields holding other models or lists
	 * of them are not saved as associations.
	 */
	public boolean save() {
		String table = LitePal.table(getClass());
		ContentValues values = new ContentValues();
		try {
			for (Field f : LitePal.columns(getClass())) {
				if (!LitePal.isIdField(f)) {
					put(values, f.getName(), f.get(this));
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		SQLiteDatabase db = LitePal.getDatabase();
		if (isSaved()) {
			return db.update(table, values, "id = ?", new String[] { String.valueOf(baseObjId) }) > 0;
		}
		long id = db.insert(table, null, values);
		if (id > 0) {
			assignId(this, id);
		}
		return id > 0;
	}

	/**
	 * Unlike LitePal, rows of associated models are not deleted along with this one.
	 */
	public int delete() {
		if (!isSaved()) {
			return 0;
		}
		int n = LitePal.getDatabase().delete(LitePal.table(getClass()), "id = ?",
				new String[] { String.valueOf(baseObjId) });
		baseObjId = 0;
		return n;
	}

	public boolean isSaved() {
		return baseObjId > 0;
	}

	protected long getBaseObjId() {
		return baseObjId;
	}

	static String selection(String[] conditions) {
		return conditions == null || conditions.length == 0 ? null : conditions[0];
	}

	static String[] selectionArgs(String[] conditions) {
		return conditions == null || conditions.length < 2 ? null
				: Arrays.copyOfRange(conditions, 1, conditions.length);
	}

	static <T> List<T> query(Class<T> modelClass, String[] conditions, String orderBy, String limit) {
		String table = LitePal.table(modelClass);
		Cursor c = LitePal.getDatabase().query(table, null, selection(conditions), selectionArgs(conditions),
				null, null, orderBy, limit);
		List<T> list = new ArrayList<T>();
		try {
			List<Field> fields = LitePal.columns(modelClass);
			Constructor<T> ctor = modelClass.getDeclaredConstructor();
			ctor.setAccessible(true);
			while (c.moveToNext()) {
				T model = ctor.newInstance();
				for (Field f : fields) {
					int i = c.getColumnIndex(LitePal.isIdField(f) ? "id" : f.getName());
					Object v = i >= 0 ? read(c, i, f.getType()) : null;
					if (v != null || !f.getType().isPrimitive()) {
						f.set(model, v);
					}
				}
				assignId(model, c.getLong(c.getColumnIndex("id")));
				list.add(model);
			}
		} catch (Exception e) {
			throw new IllegalStateException("cannot read " + modelClass.getName(), e);
		} finally {
			c.close();
		}
		return list;
	}

	private static void assignId(Object model, long id) {
		if (model instanceof DataSupport) {
			((DataSupport) model).baseObjId = id;
		}
		try {
			for (Field f : LitePal.columns(model.getClass())) {
				if (LitePal.isIdField(f)) {
					f.set(model, idValue(id, f.getType()));
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Object idValue(long id, Class<?> t) {
		if (t == int.class || t == Integer.class) {
			return (int) id;
		}
		if (t == long.class || t == Long.class) {
			return id;
		}
		return String.valueOf(id);
	}

	private static Object read(Cursor c, int i, Class<?> t) {
		if (c.isNull(i)) {
			return null;
		}
		if (t == String.class) {
			return c.getString(i);
		}
		if (t == int.class || t == Integer.class) {
			return c.getInt(i);
		}
		if (t == long.class || t == Long.class) {
			return c.getLong(i);
		}
		if (t == short.class || t == Short.class) {
			return c.getShort(i);
		}
		if (t == boolean.class || t == Boolean.class) {
			return c.getInt(i) != 0;
		}
		if (t == float.class || t == Float.class) {
			return c.getFloat(i);
		}
		return c.getDouble(i);
	}

	private static void put(ContentValues values, String column, Object v) {
		if (v == null) {
			values.putNull(column);
		} else if (v instanceof Boolean) {
			values.put(column, ((Boolean) v) ? 1 : 0);
		} else if (v instanceof Float || v instanceof Double) {
			values.put(column, ((Number) v).doubleValue());
		} else if (v instanceof Number) {
			values.put(column, ((Number) v).longValue());
		} else {
			values.put(column, v.toString());
		}
	}
}
