/*
 * Starts a Sina Weibo login through ShareSDK. It records the platform name on the logon
 * controller, makes the controller the platform's action listener, and requests the user's
 * profile.
 */
package com.tellera.liangpingou;

import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

class SinaWeiboLoginListener implements View.OnClickListener{

    private UserLogonController logonController;

    SinaWeiboLoginListener(UserLogonController controller) {
        logonController = controller;
    }

    @Override
    public void onClick(View v) {
        // Set before showUser, so the controller's callbacks find the platform name already in
        // place.
        logonController.platformName = "SinaWeibo";
        Platform platform = ShareSDK.getPlatform(logonController, "SinaWeibo");
        platform.setPlatformActionListener(logonController);
        platform.showUser(null);
    }
}
