/*
 * Closes the profile screen on a back tap, playing the slide-right exit animation after finish().
 */
package com.tellera.liangpingou;

import android.view.View;

class ProfileBackListener implements View.OnClickListener {
	
	final ProfileController profileController;

	ProfileBackListener(ProfileController controller){
		this.profileController = controller;
	}

	@Override
	public void onClick(View v) {
		this.profileController.finish();
		this.profileController.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
}
