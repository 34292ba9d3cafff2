/*
 * Leaves the splash screen for the main screen with a fade-in transition.
 */
package com.tellera.liangpingou;

import android.content.Intent;

class SplashStartMainRunnable implements Runnable {
	
	final SplashActivity splashActivity;

	SplashStartMainRunnable(SplashActivity activity){
		this.splashActivity = activity;
	}
	
	@Override
	public void run() {
		Intent intent = new Intent();
		intent.setClass(splashActivity, MainController.class);
		splashActivity.startActivity(intent);
		// Finishing the splash screen keeps it out of the back stack, so pressing back on the main
		// screen cannot return to it.
		splashActivity.finish();
		splashActivity.overridePendingTransition(R.anim.fade, R.anim.hold);
	}
}
