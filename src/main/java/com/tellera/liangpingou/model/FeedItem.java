/*
 * Holds one feed entry and builds it from server JSON, singly or for a whole list. Instances also
 * serve as the Feed table's row type through AppDatabase and FeedDao, and FeedDetail fills one
 * through the setters.
 */
package com.tellera.liangpingou.model;

import com.tellera.liangpingou.util.ApiUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedItem {
	private String id;
	private String title;
	private String userId;
	private String userName;
	private String userFace;
	private String pic;
	private String intro;
	/**
	 * count and itemCount are both loaded from the iCount key by fromJson.
	 */
	private int count;
	/**
	 * score, viewCount, shareCount and playCount are not read from JSON here; fromJson and
	 * FeedDetail set them to zero.
	 */
	private double score;
	private double price;
	private String courseId;
	private String courseTitle;
	private Date date;
	private int shareCount;
	private int favCount;
	private int commentCount;
	private int viewCount;
	private int playCount;
	private int itemCount;
	private String originUrl; // 原文链接
	private int favStatus;

	
	/**
	 * Keys are read in a fixed order; a missing or mistyped key throws, is printed, and leaves the
	 * remaining fields at their defaults: null for strings and dates, zero for numbers.
	 */
	public static FeedItem fromJson(JSONObject json) {
		FeedItem item = new FeedItem();
		
		try {
			item.courseId = json.getString("CID");
			item.courseTitle = json.getString("CTitle");
			item.id = json.getString("ID");
			item.originUrl = json.getString("OriginUrl");
			item.intro = json.getString("Intro");
			item.pic = json.getString("Pic");
			// getDouble accepts NowPrice as a number or as a numeric string.
			item.price = json.getDouble("NowPrice");
			item.title = json.getString("Title");
			item.userId = json.getString("UserID");
			item.userFace = json.getString("UserFace");
			item.userName = json.getString("UserName");
			
			item.favCount = json.getInt("FavCount");
			item.commentCount = json.getInt("CommentCount");
			item.itemCount = json.getInt("iCount");
			item.favStatus = json.getInt("FavStatus");
			
			item.count = json.getInt("iCount");
			
			String date = json.getString("Date");
			item.date = ApiUtils.parseDate(date);
			
			
			// These four are reset explicitly, though a new object already holds zero, and this
			// runs only when every key above parsed.
			item.score = 0d;
			item.viewCount = 0;
			item.shareCount = 0;
			item.playCount = 0;
			
		}
		catch(JSONException e) {
			e.printStackTrace();
		}
		
		return item;
	}

	/**
	 * Converts each element in order; every element must be a JSONObject, or the cast throws
	 * ClassCastException, which is not caught. An element with bad fields still yields a partly
	 * filled item rather than being dropped, unlike RecommendItem.fromJsonList.
	 */
	public static List fromJsonList(List lst) {
		List items = new ArrayList();
		
		int i;
		for(i = 0; i < lst.size(); i++) {
			items.add(fromJson((JSONObject) lst.get(i)));
		}
		
		return items;
	}




	
	/**
	 * id is the value FeedDao matches against the Feed table's ID column in existsById and
	 * findOlderThan.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserFace() {
		return userFace;
	}

	public void setUserFace(String userFace) {
		this.userFace = userFace;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}


	public void setScore(double score) {
		this.score = score;
	}

	
	public void setCourseTitle(String courseTitle) {
		this.courseTitle = courseTitle;
	}





	public String getOriginUrl() {
		return originUrl;
	}

	public void setOriginUrl(String originUrl) {
		this.originUrl = originUrl;
	}



	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	

	public void setCount(int count) {
		this.count = count;
	}

	
	public int getFavCount() {
		return favCount;
	}

	public void setFavCount(int favCount) {
		this.favCount = favCount;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public int getFavStatus() {
		return favStatus;
	}

	public void setFavStatus(int favStatus) {
		this.favStatus = favStatus;
	}


	public void setPlayCount(int playCount) {
		this.playCount = playCount;
	}

	
	public void setShareCount(int shareCount) {
		this.shareCount = shareCount;
	}

	
	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

}
