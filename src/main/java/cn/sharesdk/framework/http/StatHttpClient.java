/*
 * A singleton HttpHelper that records a usage statistic and then delegates to the inherited
 * request method. Every Logged entry point ends in one of four recording methods, which call
 * recordRequest before sending, so a request is counted even if it then fails. The shorter
 * overloads fill missing headers, options or file with null. postLogged therefore reaches postForm
 * with no file and sends a url-encoded form, and getLogged reaches httpGet with no headers or
 * options.
 */
package cn.sharesdk.framework.http;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.statistics.StatisticsManager;
import cn.sharesdk.framework.statistics.event.StatRecord;

import java.io.InputStream;
import java.util.ArrayList;

public class StatHttpClient extends HttpHelper {
	private static StatHttpClient instance = null;

	private StatHttpClient() {
	}

	/**
	 * Creates the single instance on the first call and returns that same object afterwards.
	 */
	public static StatHttpClient getInstance() {
		if (instance == null) {
			instance = new StatHttpClient();
		}

		return instance;
	}

	/**
	 * Adds a StatRecord only for a non-empty platform name and a positive count; if the statistics
	 * manager lookup returns null, nothing is recorded.
	 */
	private void recordRequest(String platformName, int count) {
		if (!TextUtils.isEmpty(platformName) && count > 0) {
			StatisticsManager manager = StatisticsManager.getInstance((Context) null);
			if (manager != null) {
				StatRecord record = new StatRecord();
				record.platformName = platformName;
				record.count = count;
				manager.addRecord(record);
			}
		}
	}

	public InputStream postStreamLogged(String url, final ArrayList<NameValuePair> headers, byte[] bitmapArray, String platformName, int stat) {
		recordRequest(platformName, stat);
		return super.postForStream(url, headers, bitmapArray);
	}

	public String postFileLogged(String url, final ArrayList<NameValuePair> params, NameValuePair file, String platformName, int stat) {
		return postFileWithHeadersLogged(url, params, file,  null, platformName, stat);
	}

	public String postFileWithHeadersLogged(String url, final ArrayList<NameValuePair> params, NameValuePair file, final ArrayList<NameValuePair> headers, String platformName, int stat) {
		return postFileAllLogged(url, params, file,  headers, null, platformName, stat);
	}

	public String postFileAllLogged(String url, final ArrayList<NameValuePair> params, NameValuePair file, final ArrayList<NameValuePair> headers, final ArrayList<NameValuePair> options, String platformName, int stat) {
		recordRequest(platformName, stat);
		return super.postForm(url, params, file, headers, options);
	}

	public String getLogged(String url, final ArrayList<NameValuePair> params, String platformName, int stat) {
		return httpGetLogged(url, params, null, null, platformName, stat);
	}

	public String httpGetLogged(String url, final ArrayList<NameValuePair> params, final ArrayList<NameValuePair> headers, final ArrayList<NameValuePair> options, String platformName, int stat) {
		recordRequest(platformName, stat);
		return super.httpGet(url, params, headers, options);
	}

	/**
	 * Chains through postFileLogged with a null file, so the statistic is recorded once, in
	 * postFileAllLogged.
	 */
	public String postLogged(String url, final ArrayList<NameValuePair> params, String platformName, int stat) {
		return postFileLogged(url, params, null, platformName, stat);
	}

	public String httpPostLogged(String url, final ArrayList<NameValuePair> params, final ArrayList<NameValuePair> headers, final ArrayList<NameValuePair> options, String platformName, int stat) {
		recordRequest(platformName, stat);
		return super.httpPost(url, params, headers, options);
	}

}
