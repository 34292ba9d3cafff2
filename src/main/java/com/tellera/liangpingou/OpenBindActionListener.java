package com.tellera.liangpingou;

import android.view.View;

/**
 * Closes the bind screen through its own finishing animation.
 */
class OpenBindActionListener implements View.OnClickListener {
	
	final OpenBindController openBindController;

	OpenBindActionListener(OpenBindController controller){
		this.openBindController = controller;
	}

	@Override
	public void onClick(View v) {
		this.openBindController.finishWithAnimation();
	}
	
}
