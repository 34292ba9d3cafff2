/*
 * Builds a feed detail from one JSON object: the item itself, up to eight users who liked it, and
 * the items it references. Both lists arrive as JSON strings that are parsed a second time into
 * arrays.
 */
package com.tellera.liangpingou.model;

import com.tellera.liangpingou.app.Logger;
import com.tellera.liangpingou.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedDetail {
	public FeedItem item; // 资讯
	public List likeUsers; // 喜欢用户列表
	public List references; //引用列表


	public FeedDetail() {
	}

	/**
	 * Any missing key or malformed array stops parsing and returns the object as filled so far, so
	 * item or either list can stay null.
	 */
	public static FeedDetail fromJson(JSONObject json) {
		FeedDetail info = new FeedDetail();

		try{
			FeedItem item = new FeedItem();

			item.setCourseId(json.getString("CID"));
			item.setCourseTitle(json.getString("CTitle"));



			String date = json.getString("Date");
			// Parsed with CommonUtil.parseDate, whereas FeedItem.fromJson uses ApiUtils.parseDate.
			item.setDate(CommonUtil.parseDate(date));
			item.setCount(json.getInt("iCount"));

			item.setId(json.getString("ID"));
			item.setOriginUrl(json.getString("OriginUrl"));
			item.setIntro(json.getString("Intro"));
			item.setPic(json.getString("Pic"));
			item.setPrice(json.getDouble("NowPrice"));
			item.setTitle(json.getString("Title"));

			// The creator id comes from the Creator key, unlike FeedItem.fromJson, which reads
			// UserID.
			item.setUserId(json.getString("Creator"));
			item.setUserFace(json.getString("UserFace"));
			item.setUserName(json.getString("UserName"));

			// Score and the view, share and play counts are not in the payload and are set to
			// zero.
			item.setScore(0d);
			item.setViewCount(0);
			item.setShareCount(0);
			item.setPlayCount(0);

			item.setFavCount(json.getInt("FavCount"));
			item.setFavStatus(json.getInt("FavStatus"));
			item.setCommentCount(json.getInt("CommentCount"));

			info.item = item;

			//like list
			List likeUsers = new ArrayList();
			{
				String likeString = json.getString("likeusers");
				JSONArray likeArray = new JSONArray(likeString);
				List likeList = CommonUtil.toList(likeArray);
				
				int i;
				// i runs from 0 to 7, so at most eight liked users are kept; a list of 12 yields
				// 8.
				for(i = 0; i < likeList.size() && i <= 7; i++) {
					JSONObject like = (JSONObject) likeList.get(i);
					
					LikedUser likedUser = new LikedUser();
					likedUser.intro = like.getString("Intro");
					likedUser.userFace = like.getString("UserFace");
					likedUser.userId = like.getString("UserID");
					likedUser.userName = like.getString("UserName");
					
					likeUsers.add(likedUser);
				}
			}
			info.likeUsers = likeUsers;
			Logger.logInfo("likelist " + info.likeUsers.size());
			
			//reference list
			List references = new ArrayList();
			{
				String refString = json.getString("reflist");
				JSONArray refArray = new JSONArray(refString);
				List refList = CommonUtil.toList(refArray);
				
				int i;
				for(i = 0; i < refList.size(); i++) {
					JSONObject ref = (JSONObject) refList.get(i);
					
					// Each reference FeedItem carries only id, title and picture, and its id comes
					// from InfoID.
					FeedItem reference = new FeedItem();
					reference.setId(ref.getString("InfoID"));
					reference.setTitle(ref.getString("Title"));
					reference.setPic(ref.getString("Pic"));
					
					references.add(reference);
				}
			}
			info.references = references;
			Logger.logInfo("reflist " + info.references.size());
			
		}
		catch(JSONException e) {
			e.printStackTrace();
		}

		return info;
	}



}
