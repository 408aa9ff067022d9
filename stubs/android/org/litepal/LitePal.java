/*
 * A small replacement of LitePal (org.litepal): keeps every DataSupport model in one SQLite
 * database, a table per model class with a column per field. Only the members this app calls.
 */
package org.litepal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Opens one SQLite file lazily from the context given to initialize, creates each model's table on
 * first use and only ever adds missing columns; unlike LitePal, it reads no litepal.xml, so the
 * file name is fixed.
 */
public class LitePal {
	private static Context context;
	private static SQLiteDatabase database;
	private static final Set<String> tables = new HashSet<String>();

	public static void initialize(Context appContext) {
		context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
	}

	public static synchronized SQLiteDatabase getDatabase() {
		if (database == null || !database.isOpen()) {
			if (context == null) {
				throw new IllegalStateException("LitePal.initialize(Context) was not called");
			}
			database = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
			tables.clear();
		}
		return database;
	}

	/** The model's stored fields: every non-static, non-transient field below DataSupport of a supported type. */
	public static List<Field> columns(Class<?> modelClass) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = modelClass; c != null && c != Object.class && !c.getName().equals("org.litepal.crud.DataSupport"); c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				int m = f.getModifiers();
				// Fields of other types, such as java.util.Date, are skipped here, whereas LitePal
				// stores dates.
				if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || sqlType(f.getType()) == null) {
					continue;
				}
				f.setAccessible(true);
				fields.add(f);
			}
		}
		return fields;
	}

	static String sqlType(Class<?> t) {
		if (t == String.class) {
			return "TEXT";
		}
		if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
				|| t == Short.class || t == boolean.class || t == Boolean.class) {
			return "INTEGER";
		}
		if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
			return "REAL";
		}
		return null;
	}

	public static boolean isIdField(Field f) {
		return f.getName().equalsIgnoreCase("id");
	}

	/** Creates the model's table, or adds the columns it lacks, and returns its name. */
	public static synchronized String table(Class<?> modelClass) {
		String name = modelClass.getSimpleName().toLowerCase();
		SQLiteDatabase db = getDatabase();
		if (tables.contains(name)) {
			return name;
		}
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + name + "\" (id INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field f : columns(modelClass)) {
			if (!isIdField(f)) {
				sql.append(", \"").append(f.getName()).append("\" ").append(sqlType(f.getType()));
			}
		}
		db.execSQL(sql.append(")").toString());
		Set<String> have = new HashSet<String>();
		Cursor c = db.rawQuery("PRAGMA table_info(\"" + name + "\")", null);
		while (c.moveToNext()) {
			have.add(c.getString(c.getColumnIndex("name")).toLowerCase());
		}
		c.close();
		for (Field f : columns(modelClass)) {
			if (!have.contains(f.getName().toLowerCase())) {
				db.execSQL("ALTER TABLE \"" + name + "\" ADD COLUMN \"" + f.getName() + "\" " + sqlType(f.getType()));
			}
		}
		tables.add(name);
		return name;
	}
}
