/*
 * Holds a final name and value; the HTTP helpers cast each value to String before use.
 */
package cn.sharesdk.framework.http;

public class NameValuePair {
	public final String name;
	public final Object value;

	public NameValuePair(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	@Override
	public String toString() {
		return name + " = " + value;
	}
}
