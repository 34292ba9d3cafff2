/*
 * Switches the personal center to its second tab (index 1) and loads it from page 1.
 */
package com.tellera.liangpingou;

import android.view.View;

class MeCenterSecondTabClickListener implements View.OnClickListener {
	
	final MeCenterController meCenterController;

	MeCenterSecondTabClickListener(MeCenterController controller){
		this.meCenterController = controller;
	}

	@Override
	public void onClick(View v) {
		meCenterController.loadTab(1, 1);
	}
}
