/*
 * Closes the settings screen on a back tap, playing the slide-right exit animation after finish().
 */
package com.tellera.liangpingou;

import android.view.View;

class SettingBackListener implements View.OnClickListener {
	
	final SettingController settingController;

	SettingBackListener(SettingController controller){
		this.settingController = controller;
	}

	@Override
	public void onClick(View v) {
		this.settingController.finish();
		this.settingController.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
}
