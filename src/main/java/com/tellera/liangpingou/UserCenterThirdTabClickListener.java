/*
 * Switches the user center to its third tab (index 2) and loads it from page 1.
 */
package com.tellera.liangpingou;

import android.view.View;

class UserCenterThirdTabClickListener implements View.OnClickListener {
	
	final UserCenterController userCenterController;

	UserCenterThirdTabClickListener(UserCenterController controller){
		this.userCenterController = controller;
	}

	@Override
	public void onClick(View v) {
		userCenterController.selectTab(2, 1);
	}
}
