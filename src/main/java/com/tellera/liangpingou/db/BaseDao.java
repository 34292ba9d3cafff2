/*
 * Maps rows to objects of one class by reflection, using the field list, column names and table
 * name that BaseDatabase derives. query builds a new instance for each cursor row, exists only
 * tests for a first row, and save writes every field of an object as one row, either replacing or
 * inserting.
 */
package com.tellera.liangpingou.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Reads and writes objects of one class in its table of a BaseDatabase.
 */
public class BaseDao {
	private BaseDatabase database;
	private Class cls;

	public BaseDao(BaseDatabase database, Class cls) {
		this.database = database;
		this.cls = cls;
	}

	public List query(String sql, String[] args) {
		List list = new ArrayList();
		Cursor cursor = database.getReadableDatabase().rawQuery(sql, args);
		try {
			while (cursor.moveToNext()) {
				// Needs an accessible no-argument constructor in cls; any reflection failure is
				// rethrown below as a RuntimeException.
				Object obj = cls.newInstance();
				for (Field field : BaseDatabase.fields(cls)) {
					int i = cursor.getColumnIndex(BaseDatabase.columnName(field));
					Class type = field.getType();
					// A NULL column leaves the field at the value the constructor gave it.
					if (cursor.isNull(i)) {
						continue;
					} else if (type == String.class) {
						field.set(obj, cursor.getString(i));
					} else if (type == double.class) {
						field.setDouble(obj, cursor.getDouble(i));
					} else if (type == Date.class) {
						field.set(obj, new Date(cursor.getLong(i)));
					} else {
						// Any field type not matched above is read as an int.
						field.setInt(obj, cursor.getInt(i));
					}
				}
				list.add(obj);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			// The cursor is closed on success and on error alike.
			cursor.close();
		}
		return list;
	}

	public boolean exists(String sql, String[] args) {
		Cursor cursor = database.getReadableDatabase().rawQuery(sql, args);
		boolean found = cursor.moveToFirst();
		cursor.close();
		return found;
	}

	public void save(Object obj) {
		save(obj, true);
	}

	/**
	 * @param replace true replaces the row with the same ID, false only inserts a new one
	 */
	public void save(Object obj, boolean replace) {
		ContentValues values = new ContentValues();
		try {
			for (Field field : BaseDatabase.fields(cls)) {
				Object value = field.get(obj);
				String column = BaseDatabase.columnName(field);
				// Dates are written as epoch ms, which the Date branch in query turns back with
				// new Date(long).
				if (value instanceof Date) {
					values.put(column, ((Date) value).getTime());
				} else if (value instanceof Double) {
					values.put(column, (Double) value);
				} else if (value instanceof Integer) {
					values.put(column, (Integer) value);
				} else {
					// Anything else, null included, is put as a String.
					values.put(column, (String) value);
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		SQLiteDatabase db = database.getWritableDatabase();
		// replace removes any row with the same ID key before writing, so saving twice keeps one
		// row; insert fails on a duplicate ID and the old row stays.
		if (replace) {
			db.replace(BaseDatabase.tableName(cls), null, values);
		} else {
			db.insert(BaseDatabase.tableName(cls), null, values);
		}
	}
}
