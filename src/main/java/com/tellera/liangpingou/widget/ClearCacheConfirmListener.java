/*
 * Handles the positive button of the clear-cache dialog. It calls clearCache on a new AppDatabase
 * built from the dialog's activity, clears the Universal Image Loader disk cache, shows a toast
 * and then closes the dialog.
 */
package com.tellera.liangpingou.widget;

import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tellera.liangpingou.model.AppDatabase;

class ClearCacheConfirmListener implements View.OnClickListener{
	final ClearCacheDialog owner;
	
	ClearCacheConfirmListener(ClearCacheDialog owner) {
        this.owner = owner;
    }
	
	@Override
	public void onClick(View v) {
		(new AppDatabase(this.owner.getActivity())).clearCache();
		ImageLoader.getInstance().clearDiscCache();
		owner.showToast("缓存已清理！");
		owner.dismiss();
	}

}
