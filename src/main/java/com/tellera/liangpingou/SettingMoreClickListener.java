/*
 * Opens a market search for apps by the publisher named in the app_name string resource; the name
 * is URL-encoded so spaces and non-ASCII letters survive in the query.
 */
package com.tellera.liangpingou;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the market's list of more apps from this app's publisher.
 */
class SettingMoreClickListener implements View.OnClickListener {
	
	final SettingController settingController;

	SettingMoreClickListener(SettingController controller){
		this.settingController = controller;
	}

	@Override
	public void onClick(View v) {
		String publisher = this.settingController.getResources().getString(R.string.app_name);
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + Uri.encode(publisher)));
		this.settingController.startActivity(intent);
	}
}
