/*
 * Opens the follow/fans user list for the user shown in the user center, without any login check.
 */
package com.tellera.liangpingou;

import android.content.Intent;
import android.view.View;

class UserCenterStatClickListener implements View.OnClickListener {
	
	final UserCenterController userCenterController;

	UserCenterStatClickListener(UserCenterController controller){
		this.userCenterController = controller;
	}

	@Override
	public void onClick(View v) {
		// The view's tag must hold an Integer, which becomes the list's starting tab; a missing
		// tag would fail when it is unboxed.
		int index = (Integer)v.getTag();
		Intent intent = new Intent();
		intent.putExtra("TabIndex", index);
		// The user data is read from userFeed.info, the user being viewed, not from the logged-in
		// session.
		intent.putExtra("UserID", userCenterController.userFeed.info.userId);
		intent.putExtra("UserName", userCenterController.userFeed.info.userName);
		intent.putExtra("FollowCount", userCenterController.userFeed.info.followerCount);
		intent.putExtra("FansCount", userCenterController.userFeed.info.fansCount);
		intent.setClass(userCenterController, UserListController.class);
		userCenterController.startActivity(intent);
		userCenterController.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}
}
