/*
 * Static helpers for lenient date parsing, blank-JSON checks, JSONArray-to-List conversion,
 * lowercase hex MD5 and an external-storage check.
 */
package com.tellera.liangpingou.util;

import android.os.Environment;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

public class CommonUtil {

	/**
	 * Unlike ApiUtils.parseDate, this catches every Exception and does not log it; any failure
	 * gives the current time.
	 */
	public static Date parseDate(String str) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date;
		try {
			date = df.parse(str);
		} catch (Exception e) {
			e.printStackTrace();
			date = new Date();
		}
		return date;
	}

	/**
	 * Only the exact text "[]" counts as an empty array, so "[ ]" or "{}" is not blank.
	 */
	public static boolean isBlankJson(String json) {
		return (null == json || json.trim().length() == 0 || json.equals("[]"));
	}

	/**
	 * The list is created before the loop, so a null array or a non-object element returns the
	 * objects read so far, possibly none, rather than null.
	 */
	public static List toList(JSONArray json) {
		List list = null;
		try {
			list = new ArrayList();
			for (int i = 0; i < json.length(); i++) {
				list.add(json.getJSONObject(i));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Values under 16 are padded, so each byte gives exactly two lowercase digits; for example 10
	 * becomes "0a".
	 */
	private static String toHex(byte[] buffer) {
		StringBuilder sb = new StringBuilder();
		for (byte b : buffer) {
			int value = b & 0xff;
			if (value < 16)
				sb.append("0" + Integer.toHexString(value));
			else
				sb.append(Integer.toHexString(value));
		}
		return sb.toString();
	}

	/**
	 * Hashes the default-charset bytes of text and returns 32 hex chars, or null if MD5 is
	 * unavailable.
	 */
	public static String md5(String text) {
		MessageDigest messageDigest = null;
		String s = null;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(text.getBytes());
			s = toHex(messageDigest.digest());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return s;

	}

	/**
	 * A read-only mount reports a different state, so it returns false.
	 */
	public static boolean isExternalStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

}
