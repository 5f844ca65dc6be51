/*
 * Maps entity objects to rows of one SQLite table by reflection. The constructor resolves the
 * entity class from the subclass's type argument and caches the table name, the @Column fields and
 * the @Id field once. Writes go through toValues, which turns field values into ContentValues and
 * leaves out the key. Reads go through toList, which builds a new entity for each cursor row, with
 * read converting each column to its field's type. The batch insert and delete wrap the single-row
 * methods in one transaction.
 */
package com.sohu.kan.bussinessmodels.local_search.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sohu.kan.bussinessmodels.local_search.dbhelper.DBHelperProxy;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * BaseDao over the table of entity T, which a subclass names as its type argument. Rows and
 * objects are mapped through the @Column fields; the @Id field is the key.
 */
public class BaseDaoImpl<T> implements BaseDao<T> {

	private final SQLiteOpenHelper dbHelper;
	private final Class<T> clazz;
	private final String tableName;
	private final List<Field> fields;
	private String idColumn;
	private Field idField;

	@SuppressWarnings("unchecked")
	public BaseDaoImpl(SQLiteOpenHelper dbHelper) {
		this.dbHelper = dbHelper;
		// This only works for a subclass that fixes T, such as one extending
		// BaseDaoImpl<DisableWord>. A plain new BaseDaoImpl<X>(...) has Object as superclass,
		// which is no ParameterizedType, so the cast throws.
		this.clazz = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
		this.tableName = DBHelperProxy.tableName(clazz);
		this.fields = DBHelperProxy.columns(clazz);
		// If several fields carry @Id, the last one wins; with none, idField and idColumn stay
		// null.
		for (Field f : fields) {
			if (DBHelperProxy.isId(f)) {
				idField = f;
				idColumn = DBHelperProxy.columnName(f);
			}
		}
	}

	@Override
	public long insert(T data) {
		return insert(data, false);
	}

	/**
	 * @param escapeSpaces true to store text values without their leading and trailing spaces
	 */
	@Override
	public long insert(T data, boolean escapeSpaces) {
		long id = dbHelper.getWritableDatabase().insert(tableName, null, toValues(data, escapeSpaces));
		// SQLite insert returns -1 on failure. Otherwise the new row id is written back into the
		// object's key field, narrowed to int.
		if (id != -1 && idField != null) {
			setField(idField, data, (int) id);
		}
		return id;
	}

	/** Inserts all rows in one transaction. */
	public void insert(List<T> list, boolean escapeSpaces) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		// Any exception skips setTransactionSuccessful, so endTransaction rolls back every row of
		// the batch; when all succeed, they commit together.
		try {
			for (T data : list) {
				insert(data, escapeSpaces);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public void delete(int id) {
		dbHelper.getWritableDatabase().delete(tableName, idColumn + " = ?", new String[]{String.valueOf(id)});
	}

	@Override
	public void delete(Integer... ids) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			for (Integer id : ids) {
				delete(id);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public void update(T data) {
		// Every non-key column is written, with null fields as NULL, and the row is picked by the
		// object's current key value.
		ContentValues values = toValues(data, false);
		dbHelper.getWritableDatabase().update(tableName, values, idColumn + " = ?",
				new String[]{String.valueOf(getField(idField, data))});
	}

	@Override
	public T get(int id) {
		List<T> list = find(null, idColumn + " = ?", new String[]{String.valueOf(id)}, null, null, null, null);
		// The key is unique, so at most one row comes back; none gives null.
		return list.isEmpty() ? null : list.get(0);
	}

	@Override
	public List<T> find() {
		return find(null, null, null, null, null, null, null);
	}

	@Override
	public List<T> find(String[] columns, String whereClause, String[] whereParams, String groupBy, String having,
						String orderBy, String limit) {
		// Null arguments mean no filter, grouping or limit, so find() reads the whole table.
		Cursor cursor = dbHelper.getReadableDatabase().query(tableName, columns, whereClause, whereParams, groupBy,
				having, orderBy, limit);
		return toList(cursor);
	}

	@Override
	public void execSql(String sql, Object[] params) {
		if (params == null) {
			dbHelper.getWritableDatabase().execSQL(sql);
		} else {
			dbHelper.getWritableDatabase().execSQL(sql, params);
		}
	}

	@Override
	public List<T> rawQuery(String sql, String[] selectionArgs) {
		return toList(dbHelper.getReadableDatabase().rawQuery(sql, selectionArgs));
	}

	@Override
	public List<Map<String, String>> query2MapList(String sql, String[] selectionArgs) {
		List<Map<String, String>> list = new ArrayList<>();
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(sql, selectionArgs);
		try {
			while (cursor.moveToNext()) {
				Map<String, String> row = new HashMap<>();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					// Blob columns go into the map as null rather than being read as text.
					row.put(cursor.getColumnName(i), cursor.getType(i) == Cursor.FIELD_TYPE_BLOB ? null : cursor.getString(i));
				}
				list.add(row);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	@Override
	public boolean isExist(String whereClause, String[] whereParams) {
		// Only the key column and at most one row are fetched, since the answer is just whether
		// any row matches.
		Cursor cursor = dbHelper.getReadableDatabase().query(tableName, new String[]{idColumn}, whereClause,
				whereParams, null, null, null, "1");
		try {
			return cursor.moveToFirst();
		} finally {
			cursor.close();
		}
	}

	@Override
	public SQLiteOpenHelper getDbHelper() {
		return dbHelper;
	}

	private ContentValues toValues(T data, boolean escapeSpaces) {
		ContentValues values = new ContentValues();
		for (Field f : fields) {
			// The key is left out so SQLite assigns it on insert and an update doesn't rewrite it.
			if (f == idField) {
				continue;
			}
			String column = DBHelperProxy.columnName(f);
			Object value = getField(f, data);
			if (value == null) {
				values.putNull(column);
			} else if (value instanceof byte[]) {
				values.put(column, (byte[]) value);
			} else if (value instanceof Integer || value instanceof Short) {
				values.put(column, ((Number) value).intValue());
			} else if (value instanceof Long) {
				values.put(column, (Long) value);
			} else if (value instanceof Float) {
				values.put(column, (Float) value);
			} else if (value instanceof Double) {
				values.put(column, (Double) value);
			} else if (value instanceof Boolean) {
				values.put(column, (Boolean) value ? 1 : 0);
			} else {
				// Everything else, String and Character included, is stored as its text.
				// escapeSpaces trims it, so " abc " becomes "abc".
				String text = String.valueOf(value);
				values.put(column, escapeSpaces ? text.trim() : text);
			}
		}
		return values;
	}

	private List<T> toList(Cursor cursor) {
		List<T> list = new ArrayList<>();
		try {
			while (cursor.moveToNext()) {
				// The entity needs an accessible no-argument constructor; otherwise the exception
				// is rethrown as IllegalStateException.
				T data = clazz.newInstance();
				for (Field f : fields) {
					int index = cursor.getColumnIndex(DBHelperProxy.columnName(f));
					// A column the query didn't select, or a NULL value, leaves the field at the
					// default the constructor gave it.
					if (index != -1 && !cursor.isNull(index)) {
						setField(f, data, read(cursor, index, f.getType()));
					}
				}
				list.add(data);
			}
		} catch (InstantiationException | IllegalAccessException e) {
			throw new IllegalStateException(e);
		} finally {
			cursor.close();
		}
		return list;
	}

	private static Object read(Cursor cursor, int index, Class<?> type) {
		if (type == int.class || type == Integer.class) {
			return cursor.getInt(index);
		} else if (type == long.class || type == Long.class) {
			return cursor.getLong(index);
		} else if (type == short.class || type == Short.class) {
			return cursor.getShort(index);
		} else if (type == float.class || type == Float.class) {
			return cursor.getFloat(index);
		} else if (type == double.class || type == Double.class) {
			return cursor.getDouble(index);
		} else if (type == boolean.class || type == Boolean.class) {
			return cursor.getInt(index) != 0;
		} else if (type == char.class || type == Character.class) {
			String s = cursor.getString(index);
			// A char field takes the first character of the text; an empty text gives '\0'.
			return s.isEmpty() ? '\0' : s.charAt(0);
		} else if (type == String.class) {
			return cursor.getString(index);
		}
		return cursor.getType(index) == Cursor.FIELD_TYPE_BLOB ? cursor.getBlob(index) : cursor.getString(index);
	}

	private static Object getField(Field f, Object data) {
		try {
			return f.get(data);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void setField(Field f, Object data, Object value) {
		try {
			f.set(data, value);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
