/*
 * Toggles the Renren binding from the profile screen. A non-empty stored Renren name means the
 * account is bound, so it is unbound; otherwise ShareSDK is asked to authorize and fetch the user.
 */
package com.tellera.liangpingou;

import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.tellera.liangpingou.model.UserSession;

class ProfileRenrenClickListener implements View.OnClickListener {
	
	final ProfileController profileController;

	ProfileRenrenClickListener(ProfileController controller){
		this.profileController = controller;
	}

	@Override
	public void onClick(View v) {
		UserSession session = UserSession.restore();
		
        Platform renren = ShareSDK.getPlatform (profileController, "Renren");
		if(session.renrenName != null && session.renrenName.length() > 0) {
	        // The local ShareSDK authorization is removed only if it is still valid.
	        if(renren.isValid()) {
	        	renren.removeAccount();
	        }
	        // The checkbox and text switch to the unbound state immediately, before the server
	        // unbind task finishes.
	        profileController.renrenCheck.setChecked(false);
			profileController.renrenText.setText(R.string.not_yet_authorized);
			profileController.new PlatformUnbindTask().execute(new String[] { "Renren" });
		} else {
			// The result of showUser arrives through the profile controller's
			// PlatformActionListener callbacks.
			renren.setPlatformActionListener(profileController);
			renren.showUser(null);
		}
	}
}
