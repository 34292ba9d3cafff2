/*
 * Tests the main feed's paging against the local API server, calling MainRefreshListener's pull
 * callbacks directly as the list would. It covers a reload, the next pages, the end of the feed,
 * an empty category, and pages served from the local store once the server is stopped.
 */
package com.tellera.liangpingou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.tellera.liangpingou.model.FeedDao;
import com.tellera.liangpingou.model.FeedItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class FeedTest {
	MainController main;
	MainFragment feed;
	MainRefreshListener pull;

	void open() {
		TestSupport.startServer();
		main = Robolectric.buildActivity(MainController.class).setup().get();
		feed = main.mainFragment;
		pull = new MainRefreshListener(feed);
		loaded();
	}

	void loaded() {
		// A load is done once the list stops refreshing.
		TestSupport.waitUntil(() -> !feed.refreshList.isRefreshing());
	}

	String title(int row) {
		return ((FeedItem) feed.products.get(row)).getTitle();
	}

	@Test
	public void pagesReloadNoMoreAndEmpty() {
		open();
		assertEquals(10, feed.adapter.getCount());
		assertEquals("小米手机4", ((TextView) main.findViewById(R.id.feed_title)).getText().toString());

		pull.onPullDownToRefresh(feed.refreshList);
		loaded();
		// A pull down reloads page 1 instead of adding to it.
		assertEquals(10, feed.adapter.getCount());

		pull.onPullUpToRefresh(feed.refreshList);
		loaded();
		assertEquals(20, feed.adapter.getCount());
		// Row 10 is the first item of page 2.
		assertEquals("良品铺子猪肉脯", title(10));
		assertEquals(Mode.BOTH, feed.refreshList.getMode());

		// page 3 holds the last 5: no more after it
		pull.onPullUpToRefresh(feed.refreshList);
		loaded();
		assertEquals(25, feed.adapter.getCount());
		// After the short last page, pull up is turned off; a further pull up only toasts
		// no_message and leaves page at 3.
		assertEquals(Mode.PULL_FROM_START, feed.refreshList.getMode());
		pull.onPullUpToRefresh(feed.refreshList);
		assertEquals(main.getString(R.string.no_message), ShadowToast.getTextOfLatestToast());
		assertEquals(3, feed.page);

		main.showCategory("103", "相机", "");
		loaded();
		// Category 103 has no products, so the list is empty and the status view shows under the
		// category title.
		assertEquals(0, feed.adapter.getCount());
		assertEquals(View.VISIBLE, feed.statusView.getVisibility());
		assertEquals("相机", feed.titleText.getText().toString());
	}

	@Test
	public void offlinePagesComeFromTheLocalStore() {
		open();
		pull.onPullUpToRefresh(feed.refreshList);
		loaded();
		final FeedDao dao = new FeedDao(main);
		// Page 2 is saved to the local store asynchronously, so one of its items is awaited before
		// the server stops.
		TestSupport.waitUntil(() -> dao.existsById("2020"));

		ApiServer.stop();
		pull.onPullDownToRefresh(feed.refreshList);
		loaded();
		assertEquals(10, feed.adapter.getCount());
		assertEquals("小米手机4", title(0));
		pull.onPullUpToRefresh(feed.refreshList);
		loaded();
		assertEquals(20, feed.adapter.getCount());
		assertEquals("良品铺子猪肉脯", title(10));
		// Offline, the same pages come from the store, with the same page count and pull mode as
		// online.
		assertTrue(feed.page == 2 && feed.refreshList.getMode() == Mode.BOTH);
	}
}
