/*
 * Opens the user guide screen from settings, sliding it in from the right. The settings screen
 * stays underneath in the back stack.
 */
package com.tellera.liangpingou;

import android.content.Intent;
import android.view.View;

class SettingUserGuideClickListener implements View.OnClickListener {
	
	final SettingController settingController;

	SettingUserGuideClickListener(SettingController controller){
		this.settingController = controller;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(this.settingController, UserGuideController.class);
		this.settingController.startActivity(intent);
		this.settingController.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}
}
