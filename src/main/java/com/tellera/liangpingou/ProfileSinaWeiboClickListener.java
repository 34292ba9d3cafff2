/*
 * Toggles the SinaWeibo binding from the profile screen. A non-empty stored Sina name means the
 * account is bound, so it is unbound; otherwise ShareSDK is asked to authorize and fetch the user.
 */
package com.tellera.liangpingou;

import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.tellera.liangpingou.model.UserSession;

class ProfileSinaWeiboClickListener implements View.OnClickListener {
	
	final ProfileController profileController;

	ProfileSinaWeiboClickListener(ProfileController controller){
		this.profileController = controller;
	}

	@Override
	public void onClick(View v) {
		UserSession session = UserSession.restore();
		
        Platform sinaWeibo = ShareSDK.getPlatform (profileController, "SinaWeibo");
		if(session.sinaName != null && session.sinaName.length() > 0) {
	        // The local ShareSDK authorization is removed only if it is still valid.
	        if(sinaWeibo.isValid()) {
	        	sinaWeibo.removeAccount();
	        }
	        // The checkbox and text switch to the unbound state immediately, before the server
	        // unbind task finishes.
	        profileController.weiboCheck.setChecked(false);
			profileController.weiboText.setText(R.string.not_yet_authorized);
			profileController.new PlatformUnbindTask().execute(new String[] { "SinaWeibo" });
		} else {
			// The result of showUser arrives through the profile controller's
			// PlatformActionListener callbacks.
			sinaWeibo.setPlatformActionListener(profileController);
			sinaWeibo.showUser(null);
		}
	}
}
