/*
 * Closes the delete-comment dialog without deleting anything when the user taps its negative
 * button.
 */
package com.tellera.liangpingou.widget;

import android.view.View;

class DeleteCancelListener implements View.OnClickListener{
	final DeleteCommentDialog owner;
	
	DeleteCancelListener(DeleteCommentDialog owner) {
        this.owner = owner;
    }
	
	@Override
	public void onClick(View v) {
	    owner.dismiss();
	}

}
