/*
 * Routes a tap on the profile area by login state. With no stored session it opens the logon
 * screen, otherwise the profile editor, and both enter with the slide-from-right animation.
 */
package com.tellera.liangpingou;

import android.content.Intent;
import android.view.View;

import com.tellera.liangpingou.model.UserSession;

class MeCenterProfileClickListener implements View.OnClickListener {
	
	final MeCenterController meCenterController;

	MeCenterProfileClickListener(MeCenterController controller){
		this.meCenterController = controller;
	}

	@Override
	public void onClick(View v) {
		UserSession session = UserSession.restore();
		// A null result from restore() is the only sign of being logged out that this listener
		// checks.
		if(session == null) {
			Intent intent = new Intent();
			intent.setClass(meCenterController, UserLogonController.class);
			meCenterController.startActivity(intent);
			meCenterController.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		} else {
			Intent intent = new Intent();
			intent.setClass(meCenterController, ProfileController.class);
			meCenterController.startActivity(intent);
			meCenterController.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		}
	}
}
