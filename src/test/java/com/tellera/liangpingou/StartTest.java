/*
 * Checks start-up. The splash screen starts the main screen after more than 2000 ms but within
 * 2500 ms and finishes itself. The main screen shows the feed with the newest product first, holds
 * the left menu fragment in the menu frame, and starts with the menu closed.
 */
package com.tellera.liangpingou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashOpensMainScreenWithFeedAndCategoryMenu() {
		TestSupport.startServer();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Idling 2000 ms and then another 500 ms brackets the splash delay: nothing is started by
		// the first mark, and the main screen is started by the second.
		TestSupport.idleFor(2000);
		assertNull(shadowOf(splash).getNextStartedActivity());
		TestSupport.idleFor(500);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainController.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		final MainController main = Robolectric.buildActivity(MainController.class, next).setup().get();
		// feed_title exists only once the first feed row has been laid out, so the wait covers the
		// feed load.
		TestSupport.waitUntil(() -> main.findViewById(R.id.feed_title) != null);
		// the newest product comes first
		assertEquals("小米手机4", ((TextView) main.findViewById(R.id.feed_title)).getText().toString());
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.menu_frame) instanceof LeftFragment);
		assertFalse(main.menu.isMenuShowing());
	}
}
