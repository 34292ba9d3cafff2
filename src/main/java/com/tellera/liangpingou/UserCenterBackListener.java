/*
 * Closes the user center screen on a back tap, playing the slide-right exit animation after
 * finish().
 */
package com.tellera.liangpingou;

import android.view.View;

class UserCenterBackListener implements View.OnClickListener {
	
	final UserCenterController userCenterController;

	UserCenterBackListener(UserCenterController controller){
		this.userCenterController = controller;
	}

	@Override
	public void onClick(View v) {
		userCenterController.finish();
		userCenterController.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
}
