package com.tellera.liangpingou;

import android.content.Intent;
import android.view.View;

/**
 * Opens the follow or fans list for the shown user.
 */
class UserCenterStatClickListener implements View.OnClickListener {
	
	final UserCenterController userCenterController;

	UserCenterStatClickListener(UserCenterController controller){
		this.userCenterController = controller;
	}

	@Override
	public void onClick(View v) {
		// The view's tag must hold an Integer tab index, or this cast throws.
		int index = (Integer)v.getTag();
		Intent intent = new Intent();
		intent.putExtra("TabIndex", index);
		intent.putExtra("UserID", userCenterController.userFeed.session.userId);
		intent.putExtra("UserName", userCenterController.userFeed.session.nickname);
		intent.putExtra("FollowCount", userCenterController.userFeed.session.followCount);
		intent.putExtra("FansCount", userCenterController.userFeed.session.fansCount);
		intent.setClass(userCenterController, UserListController.class);
		userCenterController.startActivity(intent);
		userCenterController.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}
}
