/*
 * Opens the clear-cache dialog, with the settings screen as its host.
 */
package com.tellera.liangpingou;

import android.view.View;

import com.tellera.liangpingou.widget.ClearCacheDialog;

class SettingCacheClickListener implements View.OnClickListener {
	
	final SettingController settingController;

	SettingCacheClickListener(SettingController controller){
		this.settingController = controller;
	}

	@Override
	public void onClick(View v) {
		ClearCacheDialog.launch(this.settingController);
	}
}
