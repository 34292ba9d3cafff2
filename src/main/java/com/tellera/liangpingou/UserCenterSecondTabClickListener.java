/*
 * Switches the user center to its second tab (index 1) and reloads it from page 1.
 */
package com.tellera.liangpingou;

import android.view.View;

class UserCenterSecondTabClickListener implements View.OnClickListener {
	
	final UserCenterController userCenterController;

	UserCenterSecondTabClickListener(UserCenterController controller){
		this.userCenterController = controller;
	}

	@Override
	public void onClick(View v) {
		userCenterController.selectTab(1, 1);
	}
}
