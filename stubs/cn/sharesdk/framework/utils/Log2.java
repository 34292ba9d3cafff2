package cn.sharesdk.framework.utils;

import android.util.Log;

/**
 * Stand-in for ShareSDK's log helper: writes to android.util.Log under "ShareSDK".
 */
public class Log2 {
	public static void debug(String msg) {
		Log.d("ShareSDK", msg);
	}

	public static void error(String msg) {
		Log.e("ShareSDK", msg);
	}
}
