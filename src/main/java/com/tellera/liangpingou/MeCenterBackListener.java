/*
 * Closes the personal center screen on a back tap, playing the slide-right exit animation after
 * finish().
 */
package com.tellera.liangpingou;

import android.view.View;

class MeCenterBackListener implements View.OnClickListener {
	
	final MeCenterController meCenterController;

	MeCenterBackListener(MeCenterController controller){
		meCenterController = controller;
	}

	@Override
	public void onClick(View v) {
		meCenterController.finish();
		meCenterController.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
}
