package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK's PlatformDb, the stored authorization of one platform. The stand-in
 * account of platform N (e.g. "SinaWeibo"): token "N-token", expiry 4102444800000 (2100-01-01),
 * user id "N-uid", nickname "N用户", icon "http://localhost:18780/face/N" (the API server
 * stand-in's address).
 */
public class PlatformDb {
	final HashMap<String, String> values = new HashMap<String, String>();
	private final String platformName;

	PlatformDb(String platformName) {
		this.platformName = platformName;
	}

	void authorize() {
		values.put("token", platformName + "-token");
		values.put("expiresTime", "4102444800000");
		values.put("userId", platformName + "-uid");
		values.put("nickname", platformName + "用户");
		values.put("icon", "http://localhost:18780/face/" + platformName);
	}

	void forget() {
		values.clear();
	}

	/** The name is spelt as ShareSDK spells it. */
	public String getPlatformNname() {
		return platformName;
	}

	public String getToken() {
		return values.get("token");
	}

	public long getExpiresTime() {
		String t = values.get("expiresTime");
		return t == null ? 0 : Long.parseLong(t);
	}

	public String getUserId() {
		return values.get("userId");
	}

	public String get(String key) {
		return values.get(key);
	}
}
