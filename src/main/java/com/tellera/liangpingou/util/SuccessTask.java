/*
 * Posted to ProductStore's handler after a known item is saved, delivering onSuccess on the
 * handler's thread.
 */
package com.tellera.liangpingou.util;

import com.tellera.liangpingou.model.FeedItem;

class SuccessTask implements Runnable {
	final SaveTask task;
	private final ProductStore.Callback callback;
	private final FeedItem item;

	SuccessTask(SaveTask task, ProductStore.Callback callback, FeedItem item) {
		this.task = task;
		this.callback = callback;
		this.item = item;
	}

	@Override
	public void run() {
		// A null callback makes this do nothing.
		if (this.callback != null)
			this.callback.onSuccess(this.item);
	}
}
