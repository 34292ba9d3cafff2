package com.tellera.liangpingou;

import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.tellera.liangpingou.model.UserSession;

/**
 * Unbinds Douban when a token is held, otherwise starts authorization.
 */
class ProfileDoubanClickListener implements View.OnClickListener {
	
	final ProfileController profileController;

	ProfileDoubanClickListener(ProfileController controller){
		this.profileController = controller;
	}

	@Override
	public void onClick(View v) {
		UserSession session = UserSession.current();
		
		Platform douban = ShareSDK.getPlatform (profileController, "Douban");
		// A null or empty token counts as not bound.
		if(session.doubanToken != null && session.doubanToken.length() > 0) {
	        if(douban.isValid()) {
	        	douban.removeAccount();
	        }
	        // The Weibo check and text are updated here, not Douban ones.
	        profileController.weiboCheck.setChecked(false);
			profileController.weiboText.setText(R.string.not_yet_authorized);
			profileController.new UnbindTask().execute("Douban");
		} else {
			douban.setPlatformActionListener(profileController);
			douban.showUser(null);
		}
	}
}
