/*
 * Saves feed items through FeedDao on a pool of five worker threads, and reports each result
 * through a Callback on the thread that built the store.
 */
package com.tellera.liangpingou.util;

import android.content.Context;
import android.os.Handler;

import com.tellera.liangpingou.model.FeedDao;
import com.tellera.liangpingou.model.FeedItem;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ProductStore {
	private ExecutorService executor = Executors.newFixedThreadPool(5);
	/**
	 * new Handler() binds to the constructing thread's Looper, so the store must be built on a
	 * thread that has one.
	 */
	final Handler handler = new Handler();
	Context context;
	FeedDao store;

	public ProductStore(Context context) {
		this.context = context;
		this.store = new FeedDao(context);
	}

	/**
	 * Returns at once; with five workers, saves of different items may finish in any order.
	 */
	public void save(FeedItem item, Callback callback) {
		executor.submit(new SaveTask(this, item,callback));
	}

	public static interface Callback {

		public void onSuccess(FeedItem feed);

		public void onFailure(FeedItem feed);
	}
}
