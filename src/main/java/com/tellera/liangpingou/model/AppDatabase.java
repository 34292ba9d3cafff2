/*
 * Opens the app database under a fixed file name at version 1, handing BaseDatabase the FeedItem
 * and RecommendItem classes as its tables.
 */
package com.tellera.liangpingou.model;

import android.content.Context;

import com.tellera.liangpingou.db.BaseDatabase;

public class AppDatabase extends BaseDatabase{
	
	private static final Class[] tableClasses = new Class[]{
		FeedItem.class,
		RecommendItem.class
	};
	

	public AppDatabase(Context ctx) {
		super(ctx, "tellera_liangpingou1.db", null, 1, AppDatabase.tableClasses);
	}

}
