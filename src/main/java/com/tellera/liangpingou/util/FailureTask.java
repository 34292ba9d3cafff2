/*
 * Posted to ProductStore's handler after SaveTask stores an unknown id, delivering onFailure on
 * the handler's thread.
 */
package com.tellera.liangpingou.util;

import com.tellera.liangpingou.model.FeedItem;

class FailureTask implements Runnable {
	final SaveTask task;
	private final ProductStore.Callback callback;
	private final FeedItem item;

	FailureTask(SaveTask task, ProductStore.Callback callback, FeedItem item) {
		this.task = task;
		this.callback = callback;
		this.item = item;
	}

	@Override
	public void run() {
		// A null callback makes this do nothing.
		if (this.callback != null)
			this.callback.onFailure(this.item);
	}
}
