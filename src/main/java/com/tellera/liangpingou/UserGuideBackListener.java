/*
 * Closes the user guide screen on a back tap, playing the slide-right exit animation after
 * finish().
 */
package com.tellera.liangpingou;

import android.view.View;

class UserGuideBackListener implements View.OnClickListener {
	
	final UserGuideController userGuideController;

	UserGuideBackListener(UserGuideController controller){
		this.userGuideController = controller;
	}

	@Override
	public void onClick(View v) {
		this.userGuideController.finish();
		this.userGuideController.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
}
