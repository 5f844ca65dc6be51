package com.sohu.kan.bussinessmodels.local_search.dbhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sohu.kan.bussinessmodels.local_search.annotation.Column;
import com.sohu.kan.bussinessmodels.local_search.annotation.Id;
import com.sohu.kan.bussinessmodels.local_search.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens one database file and keeps a table for each entity class given: the table name comes
 * from @Table, the columns from the @Column fields, and the @Id field is the auto-increment key.
 * A new version drops the tables and builds them again.
 */
public class DBHelperProxy extends SQLiteOpenHelper {

	private final Class<?>[] clazz;

	public DBHelperProxy(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, Class<?>[] clazz) {
		super(context, name, factory, version);
		this.clazz = clazz;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (Class<?> c : clazz) {
			db.execSQL(createTableSql(c));
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (Class<?> c : clazz) {
			db.execSQL("DROP TABLE IF EXISTS " + tableName(c));
		}
		onCreate(db);
	}

	public static String tableName(Class<?> c) {
		return c.getAnnotation(Table.class).name();
	}

	/** The @Column fields of an entity, made accessible, in declaration order. */
	public static List<Field> columns(Class<?> c) {
		List<Field> fields = new ArrayList<>();
		for (Field f : c.getDeclaredFields()) {
			if (f.isAnnotationPresent(Column.class)) {
				f.setAccessible(true);
				fields.add(f);
			}
		}
		return fields;
	}

	public static boolean isId(Field f) {
		return f.isAnnotationPresent(Id.class);
	}

	public static String columnName(Field f) {
		return f.getAnnotation(Column.class).name();
	}

	/** The declared type, else one from the field's Java type; a length is added in brackets. */
	public static String columnType(Field f) {
		Column column = f.getAnnotation(Column.class);
		String type = column.type();
		if (type.isEmpty()) {
			Class<?> t = f.getType();
			if (t == int.class || t == long.class || t == short.class || t == boolean.class
					|| t == Integer.class || t == Long.class || t == Boolean.class) {
				type = "INTEGER";
			} else if (t == float.class || t == double.class || t == Float.class || t == Double.class) {
				type = "REAL";
			} else if (t == byte[].class) {
				type = "BLOB";
			} else {
				type = "TEXT";
			}
		}
		return column.length() > 0 ? type + "(" + column.length() + ")" : type;
	}

	private static String createTableSql(Class<?> c) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(c)).append(" (");
		List<Field> fields = columns(c);
		for (int i = 0; i < fields.size(); i++) {
			Field f = fields.get(i);
			if (i > 0) {
				sql.append(", ");
			}
			sql.append(columnName(f)).append(' ');
			sql.append(isId(f) ? "INTEGER PRIMARY KEY AUTOINCREMENT" : columnType(f));
		}
		return sql.append(')').toString();
	}
}
