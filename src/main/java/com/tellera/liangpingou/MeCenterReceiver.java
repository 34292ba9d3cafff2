/*
 * Keeps the personal center in step with session broadcasts. A logon broadcast only marks the
 * screen for reload, while a user-info change copies the restored session into centerData and
 * redraws the header.
 */
package com.tellera.liangpingou;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tellera.liangpingou.model.UserSession;

class MeCenterReceiver extends BroadcastReceiver {
	
	final MeCenterController meCenterController;

	MeCenterReceiver(MeCenterController controller){
		this.meCenterController = controller;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// The two checks are independent ifs, so each action is tested separately.
		if("com.tellera.liangpingou.logon".equals(action)) {
			// This only sets the flag; nothing is reloaded inside this handler.
			meCenterController.needsReload = true;
		}
		if("com.tellera.liangpingou.userinfochanged".equals(action)) {
			UserSession session = UserSession.restore();
			// When no session can be restored, the header keeps the data it already has.
			if(session != null) {
				meCenterController.centerData.info = session;
				meCenterController.refreshHeader();
			}
		}
	}
}
