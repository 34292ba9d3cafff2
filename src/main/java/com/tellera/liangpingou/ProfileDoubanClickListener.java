/*
 * Toggles the Douban binding from the profile screen. A non-empty stored Douban name means the
 * account is bound, so it is unbound; otherwise ShareSDK is asked to authorize and fetch the user.
 */
package com.tellera.liangpingou;

import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.tellera.liangpingou.model.UserSession;

class ProfileDoubanClickListener implements View.OnClickListener {
	
	final ProfileController profileController;

	ProfileDoubanClickListener(ProfileController controller){
		this.profileController = controller;
	}

	@Override
	public void onClick(View v) {
		UserSession session = UserSession.restore();
		
		Platform douban = ShareSDK.getPlatform (profileController, "Douban");
		if(session.doubanName != null && session.doubanName.length() > 0) {
	        // The local ShareSDK authorization is removed only if it is still valid.
	        if(douban.isValid()) {
	        	douban.removeAccount();
	        }
	        // The UI shows the unbound state at once, before the server-side unbind task runs.
	        profileController.doubanCheck.setChecked(false);
			profileController.doubanText.setText(R.string.not_yet_authorized);
			profileController.new PlatformUnbindTask().execute(new String[] { "Douban" });
		} else {
			// The result of showUser arrives through the profile controller's
			// PlatformActionListener callbacks.
			douban.setPlatformActionListener(profileController);
			douban.showUser(null);
		}
	}
}
