package com.tellera.liangpingou.app;

import android.app.Application;
import android.content.Context;

import cn.sharesdk.framework.ShareSDK;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: keeps small values in SharedPreferences, starts the image loader and knows the
 * third-party platforms the server accepts.
 */
public class KgApp extends Application {
	/**
	 * Null until onCreate runs.
	 */
	private static KgApp instance;

	public static KgApp getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// This is set before anything else so that code started from here can use getInstance.
		instance = this;
		// pictures are kept on disc too: a share hands on the cached file
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(new DisplayImageOptions.Builder().cacheInMemory(true)
						.cacheOnDisc(true).build()).build());
	}

	public void saveString(String key, String value) {
		// commit writes the value synchronously before it returns.
		getSharedPreferences("tellera_liangpingou", Context.MODE_PRIVATE).edit()
				.putString(key, value).commit();
	}

	/**
	 * An unset key reads as "".
	 */
	public String loadString(String key) {
		return getSharedPreferences("tellera_liangpingou", Context.MODE_PRIVATE).getString(key, "");
	}

	public static void initShareSdk(Context context) {
		ShareSDK.initSDK(context);
	}

	public static void stopShareSdk(Context context) {
		ShareSDK.stopSDK(context);
	}

	/**
	 * The account type the server knows for a ShareSDK platform name; 0 for any other.
	 */
	public static int getPlatformId(String name) {
		// The names are ShareSDK platform names; 0 tells callers the server does not know the
		// platform.
		if ("SinaWeibo".equals(name)) {
			return 1;
		} else if ("Renren".equals(name)) {
			return 2;
		} else if ("Douban".equals(name)) {
			return 3;
		}
		return 0;
	}

	/**
	 * Chinese display name for the known platforms; any other name is returned unchanged.
	 */
	public static String getPlatformName(String name) {
		if ("SinaWeibo".equals(name)) {
			return "新浪微博";
		} else if ("Renren".equals(name)) {
			return "人人网";
		} else if ("Douban".equals(name)) {
			return "豆瓣";
		}
		return name;
	}
}
