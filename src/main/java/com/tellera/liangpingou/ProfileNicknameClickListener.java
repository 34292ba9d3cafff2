/*
 * Opens the nickname edit dialog, prefilled with the user name from the stored session.
 */
package com.tellera.liangpingou;

import android.view.View;

import com.tellera.liangpingou.model.UserSession;
import com.tellera.liangpingou.widget.EditNicknameDialog;

class ProfileNicknameClickListener implements View.OnClickListener {
	
	final ProfileController profileController;

	ProfileNicknameClickListener(ProfileController controller){
		this.profileController = controller;
	}

	@Override
	public void onClick(View v) {
		UserSession session = UserSession.restore();
		EditNicknameDialog.launch(this.profileController, session.userName);
	}
}
