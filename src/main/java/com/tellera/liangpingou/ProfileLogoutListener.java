/*
 * Logs the user out from the profile screen. It clears the stored session and removes the
 * SinaWeibo, Douban and Renren authorizations, then broadcasts a failed logon result and closes
 * the screen.
 */
package com.tellera.liangpingou;

import android.content.Intent;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.tellera.liangpingou.model.UserSession;

class ProfileLogoutListener implements View.OnClickListener {
	
	final ProfileController profileController;

	ProfileLogoutListener(ProfileController controller){
		this.profileController = controller;
	}

	@Override
	public void onClick(View v) {
		UserSession session = UserSession.restore();
		if(session != null) {
			// A null session means there is nothing to clear, but the platform accounts below are
			// still removed.
			session.clear();
		}
		Platform sinaWeibo = ShareSDK.getPlatform(profileController, "SinaWeibo");
		sinaWeibo.removeAccount();
		Platform douban = ShareSDK.getPlatform(profileController, "Douban");
		douban.removeAccount();
		Platform renren = ShareSDK.getPlatform(profileController, "Renren");
		renren.removeAccount();
		
		// This reuses the logon action with Result false; MeCenterReceiver marks the personal
		// center for reload on that action whatever the result.
		Intent intent = new Intent("com.tellera.liangpingou.logon");
		intent.putExtra("Result", false);
		this.profileController.sendBroadcast(intent);
		
		// The profile screen closes only after the broadcast has been sent.
		this.profileController.finish();
		this.profileController.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
}
