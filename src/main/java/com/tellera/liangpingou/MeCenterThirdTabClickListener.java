/*
 * Switches the personal center to its third tab (index 2) and loads it from page 1.
 */
package com.tellera.liangpingou;

import android.view.View;

class MeCenterThirdTabClickListener implements View.OnClickListener {
	
	final MeCenterController meCenterController;

	MeCenterThirdTabClickListener(MeCenterController controller){
		this.meCenterController = controller;
	}

	@Override
	public void onClick(View v) {
		meCenterController.loadTab(2, 1);
	}
}
