/*
 * Turns a list of comment JSON objects into CommentItem values, one per element in input order.
 */
package com.tellera.liangpingou.model;

import com.tellera.liangpingou.util.ApiUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentItem {
	public String id;
	public String infoId;
	public String userId;
	public String userFace;
	public String userName;
	public String intro;
	public String content;
	public Date date;

	public CommentItem() {
		
	}

	/**
	 * Each element must be a JSONObject or the cast throws; a parse error inside one element still
	 * adds an item, only partly filled.
	 */
	public static List fromJsonList(List lst)  {
		List list = new ArrayList();
		
		int i;
		for(i = 0; i < lst.size(); i++) {
			list.add(fromJson((JSONObject) lst.get(i)));
		}
		
		return list;
	}
	
	/**
	 * Fields are read in order, so a missing key leaves that field and every later one null; Date
	 * goes through ApiUtils.parseDate.
	 */
	private static CommentItem fromJson(JSONObject json) {
		CommentItem item = new CommentItem();
		
		try{
			item.id = json.getString("ID");
			item.infoId = json.getString("InfoID");
			item.userId = json.getString("UserID");
			item.userName = json.getString("UserName");
			item.userFace = json.getString("UserFace");
			item.intro = json.getString("Intro");
			
			item.content = json.getString("Content");
			item.date = ApiUtils.parseDate(json.getString("Date"));
		}
		catch(JSONException e) {
			e.printStackTrace();
		}
		
		return item;
	}
}
