/*
 * Stand-in for xUtils 2's com.lidroid.xutils.DbUtils (not served by Maven Central): a small working
 * replacement over Android's SQLiteDatabase. An entity class is a table named after the class
 * (com.example.Foo -> com_example_Foo); its instance fields (own and inherited, not static or transient)
 * of type String, int, long, boolean, float, double (or their boxes) are the columns, by field name; the key is the @Id field, or else a field named id or _id
 * (an int/long key is numbered by SQLite). Values always travel as SQL parameters.
 */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Maps entity classes to SQLite tables by reflection and moves rows in and out as SQL parameters;
 * unlike xUtils 2, which keeps one DbUtils per database name, each create() here opens a new
 * instance.
 */
public class DbUtils {

	public interface DbUpgradeListener {
		void onUpgrade(DbUtils db, int oldVersion, int newVersion);
	}

	private final SQLiteDatabase database;

	private DbUtils(SQLiteDatabase database) {
		this.database = database;
	}

	/** The database "xUtils.db" in the app's databases folder, version 1. */
	public static DbUtils create(Context context) {
		return open(context.openOrCreateDatabase("xUtils.db", Context.MODE_PRIVATE, null), 1, null);
	}

	/** The database dbName in the folder dbDir; when its stored version is older, listener.onUpgrade runs first. */
	public static DbUtils create(Context context, String dbDir, String dbName, int dbVersion,
			DbUpgradeListener listener) {
		new File(dbDir).mkdirs();
		return open(SQLiteDatabase.openOrCreateDatabase(new File(dbDir, dbName), null), dbVersion, listener);
	}

	private static DbUtils open(SQLiteDatabase database, int version, DbUpgradeListener listener) {
		DbUtils db = new DbUtils(database);
		int oldVersion = database.getVersion();
		if (oldVersion != version) {
			// With no listener, an older database keeps its tables here, while xUtils 2 drops
			// every table before it stores the new version.
			if (oldVersion != 0 && listener != null) {
				listener.onUpgrade(db, oldVersion, version);
			}
			database.setVersion(version);
		}
		return db;
	}

	public static String getTableName(Class<?> entityType) {
		// This is always the class name with dots as underscores; xUtils 2 uses the name given by
		// a @Table annotation on the class when there is one.
		return entityType.getName().replace('.', '_');
	}

	public void createTableIfNotExist(Class<?> entityType) throws DbException {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(getTableName(entityType)).append(" (");
		Field key = keyField(entityType);
		for (Field field : columns(entityType)) {
			if (!field.equals(key)) {
				sql.append(field.getName()).append(' ').append(sqlType(field.getType())).append(", ");
			} else if (isNumber(field.getType())) {
				sql.append(field.getName()).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
			} else {
				sql.append(field.getName()).append(" TEXT PRIMARY KEY, ");
			}
		}
		sql.setLength(sql.length() - 2);
		execSql(sql.append(')').toString());
	}

	public void dropTable(Class<?> entityType) throws DbException {
		execSql("DROP TABLE IF EXISTS " + getTableName(entityType));
	}

	public Cursor execQuery(String sql) throws DbException {
		try {
			return database.rawQuery(sql, null);
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}

	public void save(Object entity) throws DbException {
		insert(entity);
	}

	/** Saves, then sets the entity's numbered key to the row's id. */
	public boolean saveBindingId(Object entity) throws DbException {
		long rowId = insert(entity);
		Field key = keyField(entity.getClass());
		if (key != null && isNumber(key.getType())) {
			setValue(key, entity, rowId);
		}
		return rowId != -1;
	}

	public void saveAll(List<?> entities) throws DbException {
		database.beginTransaction();
		try {
			for (Object entity : entities) {
				insert(entity);
			}
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	/** The rows selected, or null if nothing of this type was ever saved (no table). */
	@SuppressWarnings("unchecked")
	public <T> List<T> findAll(Selector selector) throws DbException {
		Class<T> entityType = (Class<T>) selector.getEntityType();
		if (!tableExists(entityType)) {
			return null;
		}
		WhereBuilder where = selector.getWhere();
		Cursor cursor;
		try {
			cursor = database.query(getTableName(entityType), null, where != null ? where.toSql() : null,
					where != null ? where.getArgs() : null, null, null, selector.getOrderBy());
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
		List<T> result = new ArrayList<T>();
		try {
			List<Field> fields = columns(entityType);
			while (cursor.moveToNext()) {
				T entity = newInstance(entityType);
				for (Field field : fields) {
					int index = cursor.getColumnIndex(field.getName());
					if (index != -1 && !cursor.isNull(index)) {
						setValue(field, entity, readColumn(cursor, index, field.getType()));
					}
				}
				result.add(entity);
			}
		} finally {
			cursor.close();
		}
		return result;
	}

	public void delete(Class<?> entityType, WhereBuilder where) throws DbException {
		if (!tableExists(entityType)) {
			return;
		}
		try {
			database.delete(getTableName(entityType), where.toSql(), where.getArgs());
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}

	private long insert(Object entity) throws DbException {
		createTableIfNotExist(entity.getClass());
		Field key = keyField(entity.getClass());
		ContentValues values = new ContentValues();
		try {
			for (Field field : columns(entity.getClass())) {
				if (field.equals(key) && isNumber(field.getType())) {
					continue;
				}
				Object value = field.get(entity);
				if (value == null) {
					values.putNull(field.getName());
				} else if (value instanceof Boolean) {
					values.put(field.getName(), (Boolean) value ? 1 : 0);
				} else if (value instanceof Double || value instanceof Float) {
					values.put(field.getName(), ((Number) value).doubleValue());
				} else if (value instanceof Number) {
					values.put(field.getName(), ((Number) value).longValue());
				} else {
					values.put(field.getName(), value.toString());
				}
			}
			return database.insertOrThrow(getTableName(entity.getClass()), null, values);
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	private boolean tableExists(Class<?> entityType) {
		Cursor cursor = database.rawQuery("SELECT 1 FROM sqlite_master WHERE type='table' AND name=?",
				new String[] { getTableName(entityType) });
		try {
			return cursor.moveToFirst();
		} finally {
			cursor.close();
		}
	}

	private void execSql(String sql) throws DbException {
		try {
			database.execSQL(sql);
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}

	/** Instance fields of simple types, the class's own and inherited. */
	private static List<Field> columns(Class<?> entityType) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = entityType; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int modifiers = field.getModifiers();
				if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()
						&& sqlType(field.getType()) != null) {
					field.setAccessible(true);
					fields.add(field);
				}
			}
		}
		return fields;
	}

	private static Field keyField(Class<?> entityType) {
		Field named = null;
		for (Field field : columns(entityType)) {
			if (field.isAnnotationPresent(Id.class)) {
				return field;
			}
			if (named == null && ("id".equals(field.getName()) || "_id".equals(field.getName()))) {
				named = field;
			}
		}
		return named;
	}

	private static boolean isNumber(Class<?> type) {
		return type == int.class || type == Integer.class || type == long.class || type == Long.class;
	}

	private static String sqlType(Class<?> type) {
		if (isNumber(type) || type == boolean.class || type == Boolean.class) {
			return "INTEGER";
		}
		if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
			return "REAL";
		}
		// A field of any other type is left out of the table with no error, whereas xUtils 2 also
		// stores types such as Date and byte[].
		return type == String.class ? "TEXT" : null;
	}

	private static Object readColumn(Cursor cursor, int index, Class<?> type) {
		if (type == int.class || type == Integer.class) {
			return cursor.getInt(index);
		} else if (type == long.class || type == Long.class) {
			return cursor.getLong(index);
		} else if (type == boolean.class || type == Boolean.class) {
			return cursor.getInt(index) != 0;
		} else if (type == float.class || type == Float.class) {
			return cursor.getFloat(index);
		} else if (type == double.class || type == Double.class) {
			return cursor.getDouble(index);
		}
		return cursor.getString(index);
	}

	/** Sets a field, narrowing a long row id to an int key where needed. */
	private static void setValue(Field field, Object entity, Object value) throws DbException {
		try {
			if (value instanceof Long && (field.getType() == int.class || field.getType() == Integer.class)) {
				value = ((Long) value).intValue();
			}
			field.set(entity, value);
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		}
	}

	private static <T> T newInstance(Class<T> entityType) throws DbException {
		try {
			Constructor<T> constructor = entityType.getDeclaredConstructor();
			constructor.setAccessible(true);
			return constructor.newInstance();
		} catch (Exception e) {
			throw new DbException(e);
		}
	}
}
