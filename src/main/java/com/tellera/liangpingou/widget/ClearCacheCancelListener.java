/*
 * Closes the clear-cache confirmation dialog without clearing anything when the user taps its
 * negative button.
 */
package com.tellera.liangpingou.widget;

import android.view.View;

class ClearCacheCancelListener implements View.OnClickListener{

	final ClearCacheDialog owner;
	
	ClearCacheCancelListener(ClearCacheDialog owner) {
        this.owner = owner;
    }
	
	@Override
	public void onClick(View v) {
		owner.dismiss();
	}

}
