package com.tellera.liangpingou;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tellera.liangpingou.feed.FeedAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README "Start"), not a test: its name keeps it out of `mvn test`. Starts the
 * API server stand-in, launches the app as Android's launcher does (SplashActivity, then after the
 * splash delay the screen it starts) and prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void launch() {
		// Started before any activity, so that requests made during setup get an answer.
		TestSupport.startServer();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
		// Moves the clock 2500 ms so the splash's delayed start has run before the next intent is
		// read.
		TestSupport.idleFor(2500);
		Intent next = shadowOf(splash).getNextStartedActivity();
		final MainController main = Robolectric.buildActivity(MainController.class, next).setup().get();
		final FeedAdapter adapter = main.mainFragment.adapter;
		// Rows load asynchronously; printing before the first page arrives would list nothing.
		TestSupport.waitUntil(() -> adapter.getCount() > 0);

		System.out.println("Screen: " + main.getClass().getSimpleName() + " (" + main.getString(R.string.app_name) + ")");
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convertView makes the adapter build a fresh row for each position.
			FeedAdapter.FeedItemView row = (FeedAdapter.FeedItemView) adapter.getView(i, null, main.mainFragment.listView);
			System.out.println("  " + row.title.getText() + "  " + row.price.getText());
		}
	}
}
