/*
 * Collects share content into one map, then either shares it straight to a set platform or lets
 * the user pick one from a dialog. The setters fill params and the flags before show is called.
 * show stores the context that share and the result toasts use, and this object listens for the
 * platform's result.
 */
package com.tellera.liangpingou.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.tellera.liangpingou.app.KgApp;

/**
 * 一键分享：收集分享内容，直接分享到指定平台，或先让用户选择平台。
 * The params go to Platform.share under the setters' names ("title", "titleUrl", "text",
 * "imagePath", "url", "appPath", "comment", "site", "siteUrl"); the outcome is shown as a toast.
 */
public class OnekeyShare implements PlatformActionListener {
	/**
	 * Order matters: the dialog lists the platforms in this order and maps the tapped index back
	 * through this array.
	 */
	static final String[] PLATFORMS = { "SinaWeibo", "Renren", "Douban" };
	/**
	 * Each setter overwrites its own key; keys that were never set are absent from what share
	 * sends.
	 */
	final HashMap<String, Object> params = new HashMap<String, Object>();
	boolean silent;
	String platform;
	Context context;

	/** The notification is not shown: the result comes as a toast. */
	public void setNotification(int icon, String title) {
	}

	public void setTitle(String title) {
		params.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		params.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		params.put("text", text);
	}

	public void setImagePath(String imagePath) {
		params.put("imagePath", imagePath);
	}

	public void setUrl(String url) {
		params.put("url", url);
	}

	public void setAppPath(String appPath) {
		params.put("appPath", appPath);
	}

	public void setComment(String comment) {
		params.put("comment", comment);
	}

	public void setSite(String site) {
		params.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		params.put("siteUrl", siteUrl);
	}

	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	/**
	 * Silent with a platform shares at once; otherwise the user picks the platform from a list.
	 */
	public void show(Context context) {
		this.context = context;
		// Both a true silent flag and a platform are needed to skip the dialog; silent alone still
		// shows it.
		if (silent && platform != null) {
			share(platform);
			return;
		}
		String[] names = new String[PLATFORMS.length];
		for (int i = 0; i < names.length; i++) {
			// The labels come from KgApp, but each index stays aligned with PLATFORMS.
			names[i] = KgApp.getPlatformName(PLATFORMS[i]);
		}
		new AlertDialog.Builder(context).setTitle("分享到")
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						share(PLATFORMS[which]);
					}
				}).show();
	}

	void share(String name) {
		Platform plat = ShareSDK.getPlatform(context, name);
		// The listener is set before share so that onComplete and onError reach this object and
		// toast with the context stored by show.
		plat.setPlatformActionListener(this);
		plat.share(params);
	}

	@Override
	public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
		// Toasts "share succeeded"; onError toasts "share failed", and a cancel shows nothing.
		Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onError(Platform plat, int action, Throwable t) {
		Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCancel(Platform plat, int action) {
	}
}
