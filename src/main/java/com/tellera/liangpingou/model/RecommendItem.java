/*
 * Builds recommendation entries from server JSON and is also listed by AppDatabase as one of its
 * table classes.
 */
package com.tellera.liangpingou.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendItem {
	private String productId;
	private String courseId;
	private String title;
	private String intro;
	private String url;
	private String pic;
	private int clickCount;
	private int likeCount;

	/**
	 * An element missing any required key is skipped entirely, since list.add runs only after all
	 * reads succeed; a list of five with one bad entry returns four.
	 */
	public static List fromJsonList(List lst) {
		List list = new ArrayList();
		
		int i;
		for(i = 0; i < lst.size(); i++) {
			JSONObject info = (JSONObject) lst.get(i);
			RecommendItem item = new RecommendItem();
			
			try{
				item.courseId = info.getString("CID");
				item.title = info.getString("Title");
				
				item.pic = info.getString("Pic");
				item.url = info.getString("Url");
				item.productId = info.getString("PID");
				
				// Click and like counts are not in the payload and start at zero.
				item.clickCount = 0;
				item.likeCount = 0;
				
				item.intro = info.getString("Intro");
				
				list.add(item);
			}
			catch(JSONException e) {
				e.printStackTrace();
			}
		}
		
		return list;
	}




	
	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}


	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

}
