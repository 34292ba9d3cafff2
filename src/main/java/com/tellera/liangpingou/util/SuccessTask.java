package com.tellera.liangpingou.util;

import com.tellera.liangpingou.model.FeedItem;

class SuccessTask implements Runnable {
	final LoadTask task;
	private final ProductStore.Callback callback;
	private final FeedItem item;

	SuccessTask(LoadTask task, ProductStore.Callback callback, FeedItem item) {
		this.task = task;
		this.callback = callback;
		this.item = item;
	}

	@Override
	public void run() {
		if (this.callback != null)
			this.callback.onSuccess(this.item);
	}
}
