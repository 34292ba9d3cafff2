/*
 * Switches the user list to its second tab (index 1) and loads it from page 1.
 */
package com.tellera.liangpingou;

import android.view.View;

class UserListSecondTabClickListener implements View.OnClickListener {
	
	final UserListController userListController;

	UserListSecondTabClickListener(UserListController controller){
		this.userListController = controller;
	}

	@Override
	public void onClick(View v) {
		userListController.switchTab(1, 1);
	}
}
