/*
 * Takes clicks on the user center without doing anything.
 */
package com.tellera.liangpingou;

import android.view.View;

class UserCenterNoopClickListener implements View.OnClickListener {
	
	final UserCenterController userCenterController;

	UserCenterNoopClickListener(UserCenterController controller){
		this.userCenterController = controller;
	}

	@Override
	public void onClick(View v) {
	}
}
