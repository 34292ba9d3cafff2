/*
 * Opens the follow/fans user list from a stat counter on the personal center. When no session is
 * stored, it opens the logon screen instead.
 */
package com.tellera.liangpingou;

import android.content.Intent;
import android.view.View;

import com.tellera.liangpingou.model.UserSession;

class MeCenterStatClickListener implements View.OnClickListener {
	
	final MeCenterController meCenterController;

	MeCenterStatClickListener(MeCenterController controller){
		this.meCenterController = controller;
	}

	@Override
	public void onClick(View v) {
		// The view's tag must hold an Integer, which becomes the list's starting tab; a missing
		// tag would fail when it is unboxed.
		int index = (Integer)v.getTag();
		UserSession session = UserSession.restore();
		if(session == null) {
			Intent intent = new Intent();
			intent.setClass(meCenterController, UserLogonController.class);
			// NO_HISTORY keeps the logon screen out of the back stack once the user leaves it.
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			meCenterController.startActivity(intent);
			meCenterController.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		} else {
			Intent intent = new Intent();
			intent.putExtra("TabIndex", index);
			// User data comes from centerData.info rather than the session just restored, so the
			// list matches what the header currently shows.
			intent.putExtra("UserID", meCenterController.centerData.info.userId);
			intent.putExtra("UserName", meCenterController.centerData.info.userName);
			intent.putExtra("FollowCount", meCenterController.centerData.info.followerCount);
			intent.putExtra("FansCount", meCenterController.centerData.info.fansCount);
			intent.setClass(meCenterController, UserListController.class);
			meCenterController.startActivity(intent);
			meCenterController.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		}
	}
}
