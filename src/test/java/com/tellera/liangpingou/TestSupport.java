package com.tellera.liangpingou;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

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
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out waiting", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	public static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
