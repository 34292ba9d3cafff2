/*
 * Switches the personal center to its first tab (index 0) and loads it from page 1.
 */
package com.tellera.liangpingou;

import android.view.View;

class MeCenterFirstTabClickListener implements View.OnClickListener {
	
	final MeCenterController meCenterController;

	MeCenterFirstTabClickListener(MeCenterController controller){
		this.meCenterController = controller;
	}

	@Override
	public void onClick(View v) {
		meCenterController.loadTab(0, 1);
	}
}
