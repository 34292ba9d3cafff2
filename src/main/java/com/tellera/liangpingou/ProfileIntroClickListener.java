/*
 * Opens the signature edit dialog, prefilled with the intro from the stored session.
 */
package com.tellera.liangpingou;

import android.view.View;

import com.tellera.liangpingou.model.UserSession;
import com.tellera.liangpingou.widget.SignatureEditDialog;

class ProfileIntroClickListener implements View.OnClickListener {
	
	final ProfileController profileController;

	ProfileIntroClickListener(ProfileController controller){
		this.profileController = controller;
	}

	@Override
	public void onClick(View v) {
		UserSession session = UserSession.restore();
		SignatureEditDialog.show(this.profileController, session.intro);
	}
}
