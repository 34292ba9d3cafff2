/*
 * Delegates the back tap to the bind screen's own finishWithAnimation().
 */
package com.tellera.liangpingou;

import android.view.View;

class OpenBindBackListener implements View.OnClickListener {
	
	final OpenBindController openBindController;

	OpenBindBackListener(OpenBindController controller){
		this.openBindController = controller;
	}

	@Override
	public void onClick(View v) {
		this.openBindController.finishWithAnimation();
	}
	
}
