/*
 * Closes the comment list screen when its back control is tapped. The screen leaves with the
 * slide-right exit animation.
 */
package com.tellera.liangpingou;

import android.view.View;

class CommentListBackListener implements View.OnClickListener {
	
	final CommentListController commentListController;

	CommentListBackListener(CommentListController controller){
		this.commentListController = controller;
	}

	@Override
	public void onClick(View v) {
		this.commentListController.finish();
		// This must run after finish() so that the push-right pair replaces the default exit
		// transition.
		this.commentListController.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
}
