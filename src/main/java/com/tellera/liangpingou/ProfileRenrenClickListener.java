package com.tellera.liangpingou;

import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.tellera.liangpingou.model.UserSession;

/**
 * Unbinds Renren when a token is held, otherwise starts authorization.
 */
class ProfileRenrenClickListener implements View.OnClickListener {
	
	final ProfileController profileController;

	ProfileRenrenClickListener(ProfileController controller){
		this.profileController = controller;
	}

	@Override
	public void onClick(View v) {
		UserSession session = UserSession.current();
		
        Platform renren = ShareSDK.getPlatform (profileController, "Renren");
		// A null or empty token counts as not bound.
		if(session.renrenToken != null && session.renrenToken.length() > 0) {
	        if(renren.isValid()) {
	        	renren.removeAccount();
	        }
	        // The Weibo check and text are updated here, not Renren ones.
	        profileController.weiboCheck.setChecked(false);
			profileController.weiboText.setText(R.string.not_yet_authorized);
			profileController.new UnbindTask().execute("Renren");
		} else {
			renren.setPlatformActionListener(profileController);
			renren.showUser(null);
		}
	}
}
