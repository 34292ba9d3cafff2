/*
 * Holds the signed-in user's profile and token, kept as one JSON string under a fixed key in KgApp
 * storage. save writes every public field, including the ones declared after the methods, through
 * JsonMapper. load builds a new instance rather than filling this one, and clear blanks the stored
 * string.
 */
package com.tellera.liangpingou.model;

import android.util.Log;

import com.tellera.liangpingou.app.KgApp;
import com.tellera.liangpingou.app.Logger;
import com.tellera.liangpingou.util.JsonMapper;

public class UserSession {
	public String userId;
	public String userName;
	public String userFace;
	public String intro;
	public String phone;
	public int level;
	public String token;
	public int fansCount;
	public int followerCount;
	public int articleCount;
	public int photoCount;
	public int productCount;
	public String sinaName;
	public String renrenName;
	public String doubanName;
	public String qqName;
	public int relation;
	
	public void save() {
		KgApp app = KgApp.getInstance();
		String json = JsonMapper.toJson(this);
		Log.v("save2Local", json);
		app.saveString("tellera_liangpingou_session_key", json);
	}
	
	/**
	 * Returns null when nothing is stored, after clear, when the stored text is "null", or when
	 * JsonMapper.fromJson cannot parse it.
	 */
	public UserSession load() {
		KgApp app = KgApp.getInstance();
		String json = app.loadString("tellera_liangpingou_session_key");
		UserSession session = null;
		if(!"null".equals(json) && !"".equals(json))
		{
			Logger.logInfo(json);
			session = (UserSession) JsonMapper.fromJson(json, UserSession.class);
		}
		return session;
	}
	
	public void clear() {
		KgApp app = KgApp.getInstance();
		app.saveString("tellera_liangpingou_session_key", "");
	}
	
	/**
	 * Returns null if no session was saved, so callers must check before use.
	 */
	public static UserSession restore() {
		return new UserSession().load();
	}

    public int gender;
    public int age;
    public int following;
    public int followers;
    public int points;
    public String nickname;
    public String avatar;
    public String address;
    public String signature;
}
