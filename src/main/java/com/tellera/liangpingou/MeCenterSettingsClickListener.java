/*
 * Opens the settings screen from the personal center, sliding it in from the right. The personal
 * center stays underneath in the back stack.
 */
package com.tellera.liangpingou;

import android.content.Intent;
import android.view.View;

class MeCenterSettingsClickListener implements View.OnClickListener {
	
	final MeCenterController meCenterController;

	MeCenterSettingsClickListener(MeCenterController controller){
		this.meCenterController = controller;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(this.meCenterController, SettingController.class);
		this.meCenterController.startActivity(intent);
		this.meCenterController.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}
}
