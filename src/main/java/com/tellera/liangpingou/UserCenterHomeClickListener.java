/*
 * Returns from the user center to the main screen and finishes the user center.
 */
package com.tellera.liangpingou;

import android.content.Intent;
import android.view.View;

class UserCenterHomeClickListener implements View.OnClickListener {
	
	final UserCenterController userCenterController;

	UserCenterHomeClickListener(UserCenterController controller){
		this.userCenterController = controller;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(userCenterController, MainController.class);
		// CLEAR_TOP finishes any activities above an existing main screen in the task instead of
		// stacking a second copy of it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		userCenterController.startActivity(intent);
		userCenterController.finish();
		userCenterController.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}
}
