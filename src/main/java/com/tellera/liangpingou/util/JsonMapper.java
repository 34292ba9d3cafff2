/*
 * Maps objects to and from JSON by reflection over their public fields, with no annotations or
 * getters. Writing recurses through write, which sends each value to the object, array, collection
 * or plain-value path by its runtime class. Reading goes through fromJsonObject, which creates the
 * target with its no-arg constructor, then lets setField fill each public field by its declared
 * type. Errors are printed, not thrown, so a bad field or element is skipped, or left null, while
 * the rest is still mapped.
 */
package com.tellera.liangpingou.util;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class JsonMapper {

	/**
	 * Works for any root, including a bare string or number, and a null root gives "null".
	 */
	public static String toJson(Object object) {
		JSONStringer stringer = new JSONStringer();
		write(stringer, object);
		return stringer.toString();
	}

	private static void write(JSONStringer stringer, Object object) {
		if (isNullValue(object)) {
			try {
				stringer.value(null);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return;
		}
		// isBean excludes plain values, arrays and collections, so strings, numbers and booleans
		// reach the last branch and go to stringer.value.
		Class cls = object.getClass();
		if (isBean(cls)) {
			writeObject(stringer, object);
		} else if (isArray(cls)) {
			writeArray(stringer, object);
		} else if (isCollection(cls)) {
			writeCollection(stringer, (Collection) object);
		} else {
			try {
				stringer.value(object);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private static void writeArray(JSONStringer stringer, Object object) {
		try {
			stringer.array();
			for (int i = 0; i < Array.getLength(object); i++) {
				write(stringer, Array.get(object, i));
			}
			stringer.endArray();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void writeCollection(JSONStringer stringer,
			Collection collection) {
		try {
			stringer.array();
			for (Iterator ite = collection.iterator(); ite.hasNext();) {
				Object object = ite.next();
				write(stringer, object);
			}
			stringer.endArray();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void writeObject(JSONStringer stringer, Object object) {
		try {
			stringer.object();
			Class cls = object.getClass();
			// getFields includes inherited and static public fields, and all of them are written;
			// private fields are not.
			Field[] fields = cls.getFields();
			for (Field field : fields) {
				Object value = field.get(object);
				stringer.key(field.getName());
				write(stringer, value);
			}
			stringer.endObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The target class needs a public no-arg constructor, or null comes back.
	 */
	public static Object fromJsonObject(JSONObject json, Class cls) {
		if (cls == null || isNullValue(json))
			return null;
		Object object = newInstance(cls);
		if (object != null) {
			Field[] fields = cls.getFields();
			for (Field field : fields)
				setField(object, field, json);
		}
		return object;
	}

	/**
	 * A null or empty string, invalid JSON or a top-level array all give null.
	 */
	public static Object fromJson(String jsonString, Class cls) {
		if (cls == null || jsonString == null || jsonString.length() == 0) {
			return null;
		}
		JSONObject json = null;
		try {
			json = new JSONObject(jsonString);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (isNullValue(json)) {
			return null;
		}
		return fromJsonObject(json, cls);
	}

	public static Object[] fromJsonArray(JSONArray json, Class clsItem) {
		if (clsItem == null || isNullValue(json)) {
			return null;
		}
		int length = json.length();
		// The cast to Object[] needs a reference component type; an element that is not an object
		// stays null.
		Object[] objs = (Object[]) Array.newInstance(clsItem, length);
		for (int i = 0; i < length; i++) {
			try {
				objs[i] = fromJsonObject(json.getJSONObject(i), clsItem);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return objs;
	}

	public static Collection fromJsonCollection(JSONArray json, Class type,
			Class clsItem) {
		if (type == null || clsItem == null || isNullValue(json)) {
			return null;
		}
		// A List or Collection field is filled with an ArrayList, as an interface can't be made.
		Collection cs = (Collection) newInstance(type.isAssignableFrom(ArrayList.class) ? ArrayList.class : type);
		// Elements that are not objects are skipped, so the collection can be smaller than
		// json.length().
		for (int i = 0; i < json.length(); i++) {
			try {
				Object obj = fromJsonObject(json.getJSONObject(i), clsItem);
				cs.add(obj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return cs;
	}

	private static Object newInstance(Class cls) {
		Object object = null;
		try {
			if (cls != null)
				object = cls.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object;
	}

	/**
	 * A field whose key is missing or JSON null keeps the value set by the constructor.
	 */
	private static void setField(Object object, Field field, JSONObject json) {
		String name = field.getName();
		Class type = field.getType();
		try {
			if (isArray(type)) {
				Class clsItem = type.getComponentType();
				JSONArray array = json.optJSONArray(name);
				if (!isNullValue(array))
					field.set(object, fromJsonArray(array, clsItem));
			} else if (isCollection(type)) {
				// The element class comes from the first generic argument; a raw type leaves it
				// null, so fromJsonCollection returns null and the field is set to null.
				Class clsItem = null;
				Type t = field.getGenericType();
				if (t instanceof ParameterizedType) {
					Type[] types = ((ParameterizedType) t)
							.getActualTypeArguments();
					if (types != null && types.length > 0)
						clsItem = (Class) types[0];
				}
				JSONArray array = json.optJSONArray(name);
				if (!isNullValue(array))
					field.set(object, fromJsonCollection(array, type, clsItem));
			} else if (isPlainValue(type)) {
				Object value = json.opt(name);
				if (value == null || isNullValue(value) || json.isNull(name))
					return;
				// A String field takes the toString of any JSON value, so 42 becomes "42".
				if (type == String.class)
					value = value.toString();
				// Field.set only unboxes and widens: an Integer 3 fits a long field, but a Double
				// 3.5 into an int throws IllegalArgumentException, which is caught below and
				// leaves the field unchanged.
				field.set(object, value);
			} else if (isBean(type)) {
				JSONObject jo = json.optJSONObject(name);
				if (!isNullValue(jo))
					field.set(object, fromJsonObject(jo, type));
			} else {
				throw new Exception("unknow type!");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static boolean isNullValue(Object object) {
		if (object instanceof JSONObject)
			return JSONObject.NULL.equals(object);
		return object == null;
	}

	/**
	 * Decides which fields are read with opt and set directly, not recursed into.
	 */
	private static boolean isPlainValue(Class cls) {
		return (isBoolean(cls) || isNumber(cls) || isString(cls));
	}

	public static boolean isBoolean(Class cls) {
		return (cls != null && (boolean.class.isAssignableFrom(cls) || Boolean.class
				.isAssignableFrom(cls)));
	}

	/**
	 * Number also covers boxed and arbitrary-precision types such as BigDecimal.
	 */
	public static boolean isNumber(Class cls) {
		return (cls != null && (byte.class.isAssignableFrom(cls)
				|| short.class.isAssignableFrom(cls)
				|| int.class.isAssignableFrom(cls)
				|| long.class.isAssignableFrom(cls)
				|| float.class.isAssignableFrom(cls)
				|| double.class.isAssignableFrom(cls) || Number.class
				.isAssignableFrom(cls)));
	}

	/**
	 * char and Character count as strings here.
	 */
	public static boolean isString(Class cls) {
		return (cls != null && (String.class.isAssignableFrom(cls)
				|| char.class.isAssignableFrom(cls) || Character.class
				.isAssignableFrom(cls)));
	}

	/**
	 * Every other class is treated as a bean and written as its public fields, so a Date with none
	 * of them serializes as {}.
	 */
	private static boolean isBean(Class cls) {
		return cls != null && !isPlainValue(cls) && !isArray(cls)
				&& !isCollection(cls);
	}

	public static boolean isArray(Class cls) {
		return cls != null && cls.isArray();
	}

	public static boolean isCollection(Class cls) {
		return cls != null && Collection.class.isAssignableFrom(cls);
	}

}
