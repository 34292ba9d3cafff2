/*
 * Runs on a ProductStore worker: it checks FeedDao for the item's id, saves, then posts the
 * matching result task to the owner's handler.
 */
package com.tellera.liangpingou.util;

import com.tellera.liangpingou.model.FeedItem;

class SaveTask implements Runnable {
	final ProductStore owner;
	private final FeedItem item;
	private final ProductStore.Callback callback;

	SaveTask(ProductStore owner, FeedItem item, ProductStore.Callback callback) {
		this.owner = owner;
		this.item = item;
		this.callback = callback;
	}

	@Override
	public void run() {
		try {
			 boolean exist = owner.store.existsById(this.item.getId());
			 // A new id is saved with the false flag and reported through onFailure; a known id
			 // uses the one-argument save and onSuccess.
			 if(!exist) {
				 owner.store.save(this.item,false);
				 owner.handler.post(new FailureTask(this,callback,this.item));
			 }else {
				 owner.store.save(this.item);
				 owner.handler.post(new SuccessTask(this,callback,this.item));
			 }
		} catch (Exception e) {
			// Thrown inside executor.submit, this is held in a discarded Future, so neither
			// callback runs.
			throw new RuntimeException(e);
		}
	}
}
