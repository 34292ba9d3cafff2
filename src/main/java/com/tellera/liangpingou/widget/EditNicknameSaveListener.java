/*
 * Handles the save button of the nickname dialog. It reads the input into owner.newNickname,
 * rejects empty text or text outside 2 to 20 characters with a toast, and otherwise starts an
 * EditNicknameTask.
 */
package com.tellera.liangpingou.widget;

import android.view.View;
import android.widget.EditText;

import com.tellera.liangpingou.R;

class EditNicknameSaveListener implements View.OnClickListener{
	final EditNicknameDialog owner;
	
	EditNicknameSaveListener(EditNicknameDialog owner) {
        this.owner = owner;
    }

	@Override
	public void onClick(View v) {
		EditText nicknameInput = (EditText) owner.inputView.findViewById(R.id.txt_comment);
		owner.newNickname = nicknameInput.getText().toString();
		if (owner.newNickname.length() <= 0) {
			owner.showToast("请输入新昵称！");
		}  else if (owner.newNickname.length() < 2 || owner.newNickname.length() > 20) {
			owner.showToast("请输入2-20个字符！");
		} 
		else {
			owner.new EditNicknameTask().execute(new Void[0]); 
		}
	}

}
