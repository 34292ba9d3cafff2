/*
 * Builds LikedUser records from server JSON objects keyed UserID, UserName, UserFace, Intro and
 * Relation.
 */
package com.tellera.liangpingou.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LikedUser {
	
	public String userId,userName,userFace,intro;
	public int relation;
	
	public static LikedUser fromJson(JSONObject jo) {
		LikedUser u = new LikedUser();
		// getString and getInt throw on a missing key, so reading stops there: earlier fields keep
		// their values, later ones stay null or 0, and the record is still returned.
		try {
			u.userId = jo.getString("UserID");
			u.userName = jo.getString("UserName");
			u.userFace = jo.getString("UserFace");
			u.intro = jo.getString("Intro");
			u.relation = jo.getInt("Relation");
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		return u;
	}
	
	public static List fromJsonList(List l) {
		List result = new ArrayList<LikedUser>();
		for(int i=0; i<l.size(); i++) {
			// Each element must be a JSONObject, or the cast throws.
			result.add(fromJson((JSONObject)l.get(i)));
		}
		return result;
	}

}
