/*
 * Closes the user list screen on a back tap, playing the slide-right exit animation after
 * finish().
 */
package com.tellera.liangpingou;

import android.view.View;

class UserListBackListener implements View.OnClickListener {
	
	final UserListController userListController;

	UserListBackListener(UserListController controller){
		this.userListController = controller;
	}

	@Override
	public void onClick(View v) {
		this.userListController.finish();
		this.userListController.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
}
