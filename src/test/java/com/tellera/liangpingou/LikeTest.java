/*
 * Drives the feed's like button end to end under Robolectric against the local test server. A
 * guest's tap sends the user to log on. Once signed in, taps toggle the like count and the checked
 * state of the eighth product's row. row() scrolls that product on screen and returns its live row
 * view. It is called again after each step because list rows are recycled, and it needs the feed
 * field set first.
 */
package com.tellera.liangpingou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ListView;

import com.tellera.liangpingou.feed.FeedAdapter.FeedItemView;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LikeTest {
	/**
	 * Set by the test before any call to row(), which reads its list view.
	 */
	MainFragment feed;

	/** The on-screen row of the 8th product (全棉四件套, liked by nobody yet). */
	FeedItemView row() {
		ListView list = feed.listView;
		// Positions in the list count header views as well, so the eighth product sits at 7 plus
		// the header count.
		list.setSelection(7 + list.getHeaderViewsCount());
		// Gives the list time to lay out after the scroll, so the row is a child before it is
		// read.
		TestSupport.idleFor(100);
		// getChildAt indexes only rows on screen, so the first visible position is subtracted.
		// With one header and the first visible position at 8, list position 8 maps to child 0.
		return (FeedItemView) list.getChildAt(7 + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}

	@Test
	public void guestIsSentToLoginThenLikeAndUnlikeToggle() {
		TestSupport.startServer();
		MainController main = Robolectric.buildActivity(MainController.class).setup().get();
		feed = main.mainFragment;
		TestSupport.waitUntil(() -> !feed.refreshList.isRefreshing());
		assertEquals("全棉四件套", row().title.getText().toString());
		assertEquals("0喜欢", row().favButton.getText().toString());

		// As a guest this tap starts the logon screen, and TestSupport.logon completes that
		// started intent.
		row().favButton.performClick();
		TestSupport.logon(shadowOf(main).getNextStartedActivity());

		row().favButton.performClick();
		TestSupport.waitUntil(() -> "已经喜欢！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1喜欢", row().favButton.getText().toString());
		assertTrue(row().favButton.isChecked());

		// its row reused for a product not liked leaves the like alone
		feed.adapter.getView(3, feed.adapter.getView(7, null, feed.listView), feed.listView);
		// AsyncTask.SERIAL_EXECUTOR runs tasks in order, so once this marker task has run, any
		// request the reused row's bind queued earlier has run too. Idling the main looper then
		// delivers its result. A latest toast still showing the liked message means no like or
		// unlike was sent for the recycled view.
		AtomicBoolean done = new AtomicBoolean();
		AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
		TestSupport.waitUntil(done::get);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("已经喜欢！", ShadowToast.getTextOfLatestToast());

		// A third tap on the same, already liked row removes the like and brings the count back to
		// zero.
		row().favButton.performClick();
		TestSupport.waitUntil(() -> "已取消喜欢！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("0喜欢", row().favButton.getText().toString());
		assertFalse(row().favButton.isChecked());
	}
}
