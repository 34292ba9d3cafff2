/*
 * Closes the comment dialog without posting when the user taps its negative button.
 */
package com.tellera.liangpingou.widget;

import android.view.View;

class CommentCancelListener implements View.OnClickListener{
	final CommentDialog owner;
	
	CommentCancelListener(CommentDialog owner) {
        this.owner = owner;
    }
	
	@Override
	public void onClick(View v) {
	    owner.dismiss();
	}

}
