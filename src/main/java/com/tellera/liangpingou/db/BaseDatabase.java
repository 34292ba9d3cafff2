/*
 * Builds the SQLite schema from classes by reflection: onCreate makes one table for each class in
 * tableClasses, with a column for each non-static declared field. BaseDao uses the same tableName,
 * columnName and fields helpers to read and write rows, so both sides agree on names. clearCache
 * deletes the rows of every such table.
 */
package com.tellera.liangpingou.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One table per class, named by the class's simple name without an "Item" suffix (FeedItem is
 * table Feed), one column per field; Dates are kept as epoch ms.
 */
public class BaseDatabase extends SQLiteOpenHelper {

	/**
	 * Fields whose columns go by the names the SQL uses.
	 */
	private static final Map<String, String> columns = new HashMap<String, String>();
	static {
		columns.put("id", "ID");
		columns.put("courseId", "CID");
		columns.put("title", "Title");
		columns.put("date", "iDate");
	}

	private Class[] tableClasses;

	public BaseDatabase(Context context, String name, CursorFactory factory, int version, Class[] tableClasses) {
		super(context, name, factory, version);
		this.tableClasses = tableClasses;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (Class cls : tableClasses) {
			StringBuffer sql = new StringBuffer();
			for (Field field : fields(cls)) {
				// The separator goes in only once text exists, giving for example "ID TEXT PRIMARY
				// KEY, Title TEXT".
				sql.append(sql.length() == 0 ? "" : ", ").append(columnName(field));
				Class type = field.getType();
				if (type == String.class) {
					sql.append(" TEXT");
				} else if (type == double.class) {
					sql.append(" REAL");
				} else {
					// Every type other than String and double, Date included, becomes INTEGER.
					sql.append(" INTEGER");
				}
				// Only a field named "id" becomes the key, and through the map its column is "ID".
				if (field.getName().equals("id")) {
					sql.append(" PRIMARY KEY");
				}
			}
			db.execSQL("CREATE TABLE " + tableName(cls) + " (" + sql + ")");
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 清空所有表
	 */
	public void clearCache() {
		SQLiteDatabase db = getWritableDatabase();
		for (Class cls : tableClasses) {
			db.delete(tableName(cls), null, null);
		}
	}

	static String tableName(Class cls) {
		// Only a trailing "Item" is removed, so a class named ItemList keeps its name.
		return cls.getSimpleName().replaceAll("Item$", "");
	}

	static String columnName(Field field) {
		String name = columns.get(field.getName());
		// A field not in the map uses its own name, so "price" stays "price".
		return name == null ? field.getName() : name;
	}

	static List<Field> fields(Class cls) {
		List<Field> list = new ArrayList<Field>();
		for (Field field : cls.getDeclaredFields()) {
			if (!Modifier.isStatic(field.getModifiers())) {
				// setAccessible lets BaseDao read and set private fields.
				field.setAccessible(true);
				list.add(field);
			}
		}
		return list;
	}
}
