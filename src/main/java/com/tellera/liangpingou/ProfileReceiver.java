/*
 * Refreshes the profile screen's platform bindings when a user-info-changed broadcast arrives. Any
 * other action is ignored.
 */
package com.tellera.liangpingou;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ProfileReceiver extends BroadcastReceiver {
	
	final ProfileController profileController;

	ProfileReceiver(ProfileController controller){
		this.profileController = controller;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if("com.tellera.liangpingou.userinfochanged".equals(action)) {
			this.profileController.refreshBindings();
		}
	}
}
