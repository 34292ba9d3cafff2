package com.tellera.liangpingou;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

/**
 * Splash screen that hands off to the main flow.
 */
public class SplashActivity extends Activity {
	private final Handler handler = new Handler();

	/** Called when the activity is first created. */

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_splash_layout);

		// After a 2.5 s delay (2500 ms), SplashStartMainRunnable starts the main flow.
		handler.postDelayed(new SplashStartMainRunnable(this), 2500);
	}

	// Leaving the splash before the delay ends cancels the start of the main screen.
	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
