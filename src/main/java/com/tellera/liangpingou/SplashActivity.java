package com.tellera.liangpingou;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

/**
 * Splash screen that hands off to the main flow.
 */
public class SplashActivity extends Activity {
	/** Called when the activity is first created. */

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_splash_layout);

		// After a 2.5 s delay (2500 ms), SplashStartMainRunnable starts the main flow.
		new Handler().postDelayed(new SplashStartMainRunnable(this), 2500);
	}
}
