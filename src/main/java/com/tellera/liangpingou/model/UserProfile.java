/*
 * Parses a user's profile JSON into a UserSession with counts, an optional token and linked
 * third-party names, plus a list of EventItem activity entries. Any missing required key makes
 * fromJson return null instead of a partial profile.
 */
package com.tellera.liangpingou.model;

import com.tellera.liangpingou.util.ApiUtils;
import com.tellera.liangpingou.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserProfile {
	public UserSession info;
	public List items;
	
	/**
	 * Both fields start non-null, so a profile built here has an empty list rather than null.
	 */
	public UserProfile() {
		info = new UserSession();
		items = new ArrayList();
	}
	
	public static UserProfile fromJson(JSONObject info) {
		UserProfile result = new UserProfile();
		
		try{
			result.info.userId = info.getString("UserID");
			result.info.userFace = info.getString("UserFace");
			result.info.userName = info.getString("UserName");
			result.info.intro = info.getString("Intro");
			
			result.info.fansCount = info.getInt("FansCount");
			result.info.followerCount = info.getInt("FollowerCount");
			result.info.articleCount = info.getInt("ArticleCount");
			result.info.photoCount = info.getInt("PhotoCount");
			result.info.productCount = info.getInt("ProductCount");
			
			// token
			{
				// The token key is optional; when present, its value is passed through
				// ApiUtils.decryptSafe before being stored.
				if(info.has("token")) {
					String token = info.getString("token");
					result.info.token = ApiUtils.decryptSafe(token);
				}
			}
			
			// third part account info
			{
				
				// Each third-party name is set only when its key exists, so an absent one keeps
				// whatever value UserSession starts with.
				if(info.has("sina_Name")) {
					result.info.sinaName = info.getString("sina_Name");
				}
				if(info.has("renren_Name")) {
					result.info.renrenName = info.getString("renren_Name");
				}
				if(info.has("douban_Name")) {
					result.info.doubanName = info.getString("douban_Name");
				}
				if(info.has("qq_Name")) {
					result.info.qqName = info.getString("qq_Name");
				}
			}
			
			// Relation is optional too; when it is absent, info.relation keeps its initial value.
			if(info.has("Relation")) {
				result.info.relation = info.getInt("Relation");
			}

			List items = new ArrayList();
			// Items arrives as a string holding a JSON array, so it is parsed a second time; a
			// missing or malformed Items value makes the whole result null.
			String itemString = info.getString("Items");
			JSONArray array = new JSONArray(itemString);
			List list = CommonUtil.toList(array);
			
			int i;
			for(i = 0; i < list.size(); i++) {
				
				JSONObject itemJson = (JSONObject) list.get(i);
				EventItem event = new EventItem();
				
				event.id = itemJson.getString("ID");
				event.title = itemJson.getString("Title");
				event.userId = itemJson.getString("UserID");
				event.userName = itemJson.getString("UserName");
				event.userFace = itemJson.getString("UserFace");
				
				String date = itemJson.getString("CreateDate");
				event.createDate = ApiUtils.parseDate(date);
				
				event.entInfoId = itemJson.getString("EntInfoID");
				event.entTitle = itemJson.getString("EntTitle");
				event.entPic = itemJson.getString("EntPic");
				event.entIntro = itemJson.getString("EntIntro");
				
				event.favCount = itemJson.getInt("FavCount");
				event.commentCount = itemJson.getInt("CommentCount");
				
				items.add(event);
			}
			result.items = items;

			
		}
		catch(JSONException e) {
			e.printStackTrace();
			result = null;
		}
		
		return result;
	}
}
