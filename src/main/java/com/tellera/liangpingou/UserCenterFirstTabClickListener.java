/*
 * Switches the user center to its first tab (index 0) and loads it from page 1.
 */
package com.tellera.liangpingou;

import android.view.View;

class UserCenterFirstTabClickListener implements View.OnClickListener {
	
	final UserCenterController userCenterController;

	UserCenterFirstTabClickListener(UserCenterController controller){
		this.userCenterController = controller;
	}

	@Override
	public void onClick(View v) {
		userCenterController.selectTab(0, 1);
	}
}
