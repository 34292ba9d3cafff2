package com.tellera.liangpingou;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens this app's page in the market so the user can rate it.
 */
class SettingScoreClickListener implements View.OnClickListener {
	
	final SettingController settingController;

	SettingScoreClickListener(SettingController controller){
		this.settingController = controller;
	}

	@Override
	public void onClick(View v) {
		// Uses the running package's name, so a build with another package id opens that id's
		// market page.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this.settingController.getPackageName()));
		this.settingController.startActivity(intent);
	}
}
