package cn.sharesdk.framework;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Stand-in for ShareSDK's Platform (SinaWeibo, Renren, Douban, ...), which is not served here.
 * showUser(null) authorizes a fixed local account for the platform (see PlatformDb) and calls the
 * listener's onComplete with action 8 (ShareSDK's ACTION_USER_INFOR); share(params) adds the
 * params, with "platform" set to the name, to {@link #shared} and calls onComplete with action 9
 * (ACTION_SHARE). Listeners are called at once, on the calling thread.
 */
public class Platform {
	/** Everything shared through any platform, oldest first; tests may read and clear it. */
	public static final List<HashMap<String, Object>> shared = new ArrayList<HashMap<String, Object>>();

	private final String name;
	private final PlatformDb db;
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
		this.db = new PlatformDb(name);
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public boolean isValid() {
		return db.getToken() != null;
	}

	public void removeAccount() {
		db.forget();
	}

	/**
	 * The account is ignored here; ShareSDK fetches that user's profile when account is not null.
	 */
	public void showUser(String account) {
		db.authorize();
		if (listener != null) {
			listener.onComplete(this, 8, new HashMap<String, Object>(db.values));
		}
	}

	public void share(HashMap<String, Object> params) {
		HashMap<String, Object> record = new HashMap<String, Object>(params);
		record.put("platform", name);
		synchronized (shared) {
			shared.add(record);
		}
		if (listener != null) {
			listener.onComplete(this, 9, new HashMap<String, Object>());
		}
	}
}
