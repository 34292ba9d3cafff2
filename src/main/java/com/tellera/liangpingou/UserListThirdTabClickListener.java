/*
 * Switches the user list to its third tab (index 2) and loads it from page 1.
 */
package com.tellera.liangpingou;

import android.view.View;

class UserListThirdTabClickListener implements View.OnClickListener {
	
	final UserListController userListController;

	UserListThirdTabClickListener(UserListController controller){
		this.userListController = controller;
	}

	@Override
	public void onClick(View v) {
		userListController.switchTab(2, 1);
	}
}
