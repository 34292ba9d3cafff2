/*
 * Shows the usage agreement in a web view screen started from the bind screen. It passes a title,
 * a relative API source path and a flag that hides the toolbar.
 */
package com.tellera.liangpingou;

import android.content.Intent;
import android.view.View;

class OpenBindAgreementClickListener implements View.OnClickListener {
	
	final OpenBindController openBindController;

	OpenBindAgreementClickListener(OpenBindController controller){
		this.openBindController = controller;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("Title", "使用协议");
		intent.putExtra("Source", "api/v6/Agreement/");
		// With ShowToolBar set to false, the web view opens without its toolbar.
		intent.putExtra("ShowToolBar", false);
		intent.setClass(this.openBindController, WebViewController.class);
		// NO_HISTORY drops the agreement page from the back stack once it is left, so going back
		// returns straight to the bind form.
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		this.openBindController.startActivity(intent);
		this.openBindController.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}
}
