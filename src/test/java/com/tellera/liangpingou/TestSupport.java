package com.tellera.liangpingou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;

/**
 * Shared by the tests: the API server stand-in, and waiting on AsyncTasks (real background
 * threads that post back to the paused main looper) and on delays.
 */
public class TestSupport {

	/** Starts the API server where the app's base URL points, with its state fresh from its data. */
	public static void startServer() {
		ApiServer.start(RuntimeEnvironment.getApplication().getString(R.string.api_base_url));
	}

	/** Idles the main looper until the condition holds; fails after 15 s. */
	public static void waitUntil(BooleanSupplier condition) {
		// The deadline uses wall-clock time because the AsyncTasks run on real threads, which
		// looper time does not move.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Posted results run before each check, so a condition that is already met returns
			// without sleeping.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out waiting", System.currentTimeMillis() < end);
			try {
				// Gives the background threads time to post before the next idle.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Signs the seed account in on the login screen: the one the intent opens, or a new one. */
	public static void logon(Intent intent) {
		// A null intent opens a login screen that no other screen asked for.
		if (intent != null) {
			assertEquals(UserLogonController.class.getName(), intent.getComponent().getClassName());
		}
		UserLogonController logon = Robolectric.buildActivity(UserLogonController.class, intent).setup().get();
		((EditText) logon.findViewById(R.id.txt_username)).setText("lee@example.com");
		((EditText) logon.findViewById(R.id.txt_password)).setText("secret1");
		logon.findViewById(R.id.btn_logon).performClick();
		// The screen finishes only once the sign-in answer has been handled.
		waitUntil(logon::isFinishing);
	}

	public static void idleFor(long millis) {
		// Runs delayed posts due within millis of looper time. It does not wait for background
		// threads.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
