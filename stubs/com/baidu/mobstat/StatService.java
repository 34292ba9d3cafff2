/*
 * Every method only calls Log.d under "StatService"; Baidu's StatService instead records sessions,
 * pages and events for reporting.
 */
package com.baidu.mobstat;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;

/**
 * Stand-in for Baidu Mobile Statistics' StatService: logs what it is told under "StatService".
 */
public class StatService {
	public static void onResume(Context context) {
		Log.d("StatService", "onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.d("StatService", "onPause " + context.getClass().getSimpleName());
	}

	public static void onResume(Fragment fragment) {
		Log.d("StatService", "onResume " + fragment.getClass().getSimpleName());
	}

	public static void onPause(Fragment fragment) {
		Log.d("StatService", "onPause " + fragment.getClass().getSimpleName());
	}

	public static void onPageStart(Context context, String page) {
		Log.d("StatService", "onPageStart " + page);
	}

	public static void onPageEnd(Context context, String page) {
		Log.d("StatService", "onPageEnd " + page);
	}

	public static void onEvent(Context context, String event, String label) {
		Log.d("StatService", "onEvent " + event + " " + label);
	}
}
