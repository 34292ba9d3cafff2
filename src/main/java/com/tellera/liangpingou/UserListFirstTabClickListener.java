/*
 * Switches the user list to its first tab (index 0) and loads it from page 1.
 */
package com.tellera.liangpingou;

import android.view.View;

class UserListFirstTabClickListener implements View.OnClickListener {
	
	final UserListController userListController;

	UserListFirstTabClickListener(UserListController controller){
		this.userListController = controller;
	}

	@Override
	public void onClick(View v) {
		userListController.switchTab(0, 1);
	}
}
