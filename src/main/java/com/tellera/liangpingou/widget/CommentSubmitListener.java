/*
 * Handles the submit button of the comment dialog. It reads the text box into owner.content and
 * shows a prompt toast when the text is empty; otherwise it starts a CommentTask.
 */
package com.tellera.liangpingou.widget;

import android.view.View;
import android.widget.EditText;

import com.tellera.liangpingou.R;

class CommentSubmitListener implements View.OnClickListener{
	final CommentDialog owner;
	
	CommentSubmitListener(CommentDialog owner) {
        this.owner = owner;
    }

	@Override
	public void onClick(View v) {
		EditText txtComment = (EditText) owner.inputView.findViewById(R.id.txt_comment);
		owner.content = txtComment.getText().toString();
		// Only an empty string is rejected; text made only of spaces passes and is posted.
		if (owner.content.length() <= 0) {
			owner.showToast("请输入评论内容！");
		} else {
			owner.new CommentTask().execute(new Void[0]); 
		}
	}

}
