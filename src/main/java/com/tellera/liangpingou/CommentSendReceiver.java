/*
 * Reloads the comment list from page 1 when the send-comment broadcast arrives, so a newly sent
 * comment appears. Any other action is ignored.
 */
package com.tellera.liangpingou;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CommentSendReceiver extends BroadcastReceiver {
	
	final CommentListController commentListController;

	CommentSendReceiver(CommentListController controller){
		this.commentListController = controller;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Putting the constant first avoids a null check when the intent carries no action.
		if("com.tellera.liangpingou.sendcomment".equals(action)) {
			commentListController.loadPage(1);
		}
	}
}
