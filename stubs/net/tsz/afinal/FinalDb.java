// Stand-in for the afinal ORM (net.tsz.afinal.FinalDb): the called members over Android's SQLite, one table per bean class, columns from its fields, primary key "id".
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FinalDb {

	private static final String DB_NAME = "afinal.db";
	private static final HashMap<String, FinalDb> instances = new HashMap<String, FinalDb>();

	private final SQLiteDatabase db;
	private final boolean debug;

	private FinalDb(SQLiteDatabase db, boolean debug) {
		this.db = db;
		this.debug = debug;
	}

	/** One instance per database name; the context is used only to open it the first time. */
	public static synchronized FinalDb create(Context context, boolean debug) {
		FinalDb fdb = instances.get(DB_NAME);
		if (fdb == null || !fdb.db.isOpen()) {
			fdb = new FinalDb(context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null), debug);
			instances.put(DB_NAME, fdb);
		}
		return fdb;
	}

	public void save(Object bean) {
		ContentValues cv = values(bean);
		Object id = cv.get("id");
		if (id == null || (isInt(idField(bean.getClass())) && ((Number) id).longValue() == 0))
			cv.remove("id");
		db.insert(table(bean.getClass()), null, cv);
	}

	public void update(Object bean) {
		ContentValues cv = values(bean);
		String id = String.valueOf(cv.get("id"));
		cv.remove("id");
		db.update(table(bean.getClass()), cv, "id=?", new String[] { id });
	}

	public void delete(Object bean) {
		deleteById(bean.getClass(), values(bean).get("id"));
	}

	public void deleteById(Class<?> clazz, Object id) {
		db.delete(table(clazz), "id=?", new String[] { String.valueOf(id) });
	}

	public void deleteByWhere(Class<?> clazz, String strWhere) {
		db.delete(table(clazz), empty(strWhere), null);
	}

	public void drop(String tableName) {
		db.execSQL("DROP TABLE IF EXISTS \"" + tableName + "\"");
	}

	public <T> List<T> findAll(Class<T> clazz) {
		return query(clazz, null, null);
	}

	public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
		return query(clazz, empty(strWhere), null);
	}

	public <T> T findById(Object id, Class<T> clazz) {
		List<T> list = query(clazz, "id=?", new String[] { String.valueOf(id) });
		return list.isEmpty() ? null : list.get(0);
	}

	private static String empty(String where) {
		return where == null || where.trim().length() == 0 ? null : where;
	}

	private <T> List<T> query(Class<T> clazz, String where, String[] args) {
		String table = table(clazz);
		if (debug)
			Log.d("FinalDb", "select from " + table + " where " + where);
		List<T> list = new ArrayList<T>();
		Cursor c = db.query(table, null, where, args, null, null, null);
		try {
			while (c.moveToNext()) {
				T bean = clazz.getDeclaredConstructor().newInstance();
				for (Field f : columns(clazz)) {
					int i = c.getColumnIndex(f.getName());
					if (i < 0 || c.isNull(i))
						continue;
					Class<?> t = f.getType();
					if (t == String.class) f.set(bean, c.getString(i));
					else if (t == int.class || t == Integer.class) f.set(bean, c.getInt(i));
					else if (t == long.class || t == Long.class) f.set(bean, c.getLong(i));
					else if (t == short.class || t == Short.class) f.set(bean, c.getShort(i));
					else if (t == byte.class || t == Byte.class) f.set(bean, (byte) c.getInt(i));
					else if (t == boolean.class || t == Boolean.class) f.set(bean, c.getInt(i) != 0);
					else if (t == float.class || t == Float.class) f.set(bean, c.getFloat(i));
					else f.set(bean, c.getDouble(i));
				}
				list.add(bean);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		} finally {
			c.close();
		}
		return list;
	}

	/** Table name as afinal names it; the table is created on first use. */
	private String table(Class<?> clazz) {
		// The name is the class name with dots turned to underscores; afinal also honours a @Table
		// annotation naming the table, which is ignored here.
		String table = clazz.getName().replace('.', '_');
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table).append("\" (");
		String sep = "";
		for (Field f : columns(clazz)) {
			sql.append(sep).append('"').append(f.getName()).append("\" ").append(sqlType(f.getType()));
			if (f.getName().equals("id"))
				sql.append(isInt(f) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
			sep = ", ";
		}
		String create = sql.append(')').toString();
		if (debug)
			Log.d("FinalDb", create);
		db.execSQL(create);
		return table;
	}

	private static ContentValues values(Object bean) {
		ContentValues cv = new ContentValues();
		try {
			for (Field f : columns(bean.getClass())) {
				Object v = f.get(bean);
				if (v == null) cv.putNull(f.getName());
				else if (v instanceof String) cv.put(f.getName(), (String) v);
				else if (v instanceof Boolean) cv.put(f.getName(), (Boolean) v ? 1 : 0);
				else if (v instanceof Double || v instanceof Float) cv.put(f.getName(), ((Number) v).doubleValue());
				else cv.put(f.getName(), ((Number) v).longValue());
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		return cv;
	}

	/**
	 * Only String, numeric and boolean fields become columns; fields of any other type, including
	 * the date fields that afinal stores, are left out here.
	 */
	private static List<Field> columns(Class<?> clazz) {
		List<Field> list = new ArrayList<Field>();
		for (Field f : clazz.getDeclaredFields()) {
			int m = f.getModifiers();
			if (Modifier.isStatic(m) || Modifier.isTransient(m) || sqlType(f.getType()) == null)
				continue;
			f.setAccessible(true);
			list.add(f);
		}
		return list;
	}

	private static String sqlType(Class<?> t) {
		if (t == String.class)
			return "TEXT";
		if (t == double.class || t == float.class || t == Double.class || t == Float.class)
			return "REAL";
		if (t == int.class || t == long.class || t == short.class || t == byte.class || t == boolean.class
				|| t == Integer.class || t == Long.class || t == Short.class || t == Byte.class || t == Boolean.class)
			return "INTEGER";
		return null;
	}

	private static Field idField(Class<?> clazz) {
		for (Field f : columns(clazz))
			if (f.getName().equals("id"))
				return f;
		return null;
	}

	private static boolean isInt(Field f) {
		return f != null && (f.getType() == int.class || f.getType() == Integer.class
				|| f.getType() == long.class || f.getType() == Long.class);
	}
}
