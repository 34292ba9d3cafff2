/*
 * Starts a DeleteCommentTask on the owner dialog when the user confirms, with no further check.
 */
package com.tellera.liangpingou.widget;

import android.view.View;

class DeleteConfirmListener implements View.OnClickListener{
	final DeleteCommentDialog owner;
	
	DeleteConfirmListener(DeleteCommentDialog owner) {
        this.owner = owner;
    }

	@Override
	public void onClick(View v) {
		owner.new DeleteCommentTask().execute(new Void[0]);
	}

}
