/*
 * Reads FeedItem rows from the Feed table of AppDatabase: pages filtered by course and title
 * keyword, an id existence check, and the newest item older than a timestamp.
 */
package com.tellera.liangpingou.model;

import android.content.Context;

import com.tellera.liangpingou.db.BaseDao;

import java.util.ArrayList;
import java.util.List;

public class FeedDao extends BaseDao{

	public FeedDao(Context context) {
		super(new AppDatabase(context), FeedItem.class);
	}

	/**
	 * 查询一页
	 * @param page 第几页, 1为第一页
	 * @param pageSize 每页大小
	 */
	public List queryPage(String courseId, String keyword, int page, int pageSize) { 
		
		List list = new ArrayList();
		
		// Page numbers start at 1: page 3 with pageSize 20 gives from = 40, so LIMIT 40,20 returns
		// rows 41 to 60.
		int from = (page - 1) * pageSize;
		// Empty strings mean no filter; courseId and keyword must not be null because length() is
		// called on both.
		if(courseId.length() > 0 && keyword.length() > 0) {
			String sql = String.format("SELECT * from Feed WHERE CID=? and Title Like ? order by  iDate DESC limit %d,%d", from, pageSize);
			// The keyword is wrapped in % so Like matches it anywhere in Title, and both values go
			// in as bound parameters.
			list = query(sql, new String[]{courseId, "%" + keyword + "%"});
		}
		else if(courseId.length() > 0) {
			String sql = String.format("SELECT * from Feed WHERE CID=? order by  iDate DESC limit %d,%d", from, pageSize);
			list = query(sql, new String[]{courseId});
		}
		else if(keyword.length() > 0) {
			String sql = String.format("SELECT * from Feed WHERE Title Like ? order by  iDate DESC limit %d,%d", from, pageSize);
			list = query(sql, new String[]{"%" + keyword + "%"});
		}
		else {
			String sql = String.format("SELECT * from Feed WHERE 1= 1 order by iDate DESC limit %d,%d", from, pageSize);
			list = query(sql, null);
		}
	
		return list;
	}
	
	
	public boolean existsById(String id) {
		return exists("SELECT * from Feed WHERE ID=?", new String[]{id});
	}
	
	/**
	 * 查询早期的一条信息
	 * @param timestamp 指定时间戳
	 * @param exceptId 排除id
	 */
	public FeedItem findOlderThan(long timestamp, String exceptId) {
		FeedItem item = null;
		
		int from = 0;
		int pageSize = 1;
		// Returns at most one row, the newest one with iDate below the timestamp, or null when
		// none matches.
		String sql = String.format("SELECT * from Feed WHERE iDate <  " + timestamp + " and ID <> ?  Order by iDate desc limit %d,%d", from, pageSize);
		List list = query(sql, new String[]{exceptId});
		
		if(list.size() > 0) {
			item = (FeedItem) list.get(0);
		}
		
		return item;
	}


}
