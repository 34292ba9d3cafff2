/*
 * Tests the web-page screen from three entry points: the buy button on a main-feed row, a
 * hand-made intent with "Title" and "Source" extras, and the agreement link on the registration
 * screen. ShadowWebView records loaded URLs and reloads and accepts pushed history entries. With
 * it, back, forward, reload and the error page are checked without the page really loading. Only
 * the first test starts the API server, which it needs for the feed.
 */
package com.tellera.liangpingou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tellera.liangpingou.model.FeedItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebScreenTest {

	static WebViewController open(Intent intent) {
		assertEquals(WebViewController.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(WebViewController.class, intent).setup().get();
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	@Test
	public void buyOpensProductPageWithWorkingToolbar() {
		TestSupport.startServer();
		final MainController main = Robolectric.buildActivity(MainController.class).setup().get();
		final ListView list = ((PullToRefreshListView) main.findViewById(R.id.mainTable)).getRefreshableView();
		// Feed rows, and with them any buy button, appear only after the background feed load.
		TestSupport.waitUntil(() -> main.findViewById(R.id.btnBuy) != null);
		// findViewById returns the first buy button in the tree. The loop climbs to that row's
		// direct child of the list. Its position minus the header rows indexes products; for
		// example, position 1 with one header gives item 0.
		View row = (View) main.findViewById(R.id.btnBuy).getParent();
		while (row.getParent() != list) {
			row = (View) row.getParent();
		}
		FeedItem item = (FeedItem) main.mainFragment.products.get(list.getPositionForView(row) - list.getHeaderViewsCount());
		main.findViewById(R.id.btnBuy).performClick();

		WebViewController web = open(shadowOf(main).getNextStartedActivity());
		ShadowWebView page = shadowOf(web.webView);
		// The server builds the origin URL as its base plus "api/v6/Item/?id=" and the product id.
		assertEquals(item.getOriginUrl(), page.getLastLoadedUrl());
		assertEquals("商品详情", ((TextView) web.findViewById(R.id.titleText)).getText().toString());
		assertEquals(View.VISIBLE, web.findViewById(R.id.web_toolbar).getVisibility());

		// a link followed in the page, then back, forward, reload
		page.pushEntryToHistory(item.getOriginUrl());
		page.pushEntryToHistory("http://shop.example.com/item/2");
		click(web, R.id.btn_pre);
		assertEquals(item.getOriginUrl(), web.webView.getOriginalUrl());
		click(web, R.id.btn_next);
		assertEquals("http://shop.example.com/item/2", web.webView.getOriginalUrl());
		click(web, R.id.btn_reflash);
		assertEquals(1, page.getReloadInvocations());

		// a load error shows the local error page
		WebViewClient client = page.getWebViewClient();
		// Calls the client's error callback directly, as a failed host lookup would. The screen
		// then loads the bundled error page.
		client.onReceivedError(web.webView, WebViewClient.ERROR_HOST_LOOKUP, "", "http://shop.example.com/item/2");
		assertEquals("file:///android_asset/error.html", page.getLastLoadedUrl());

		click(web, R.id.btn_close);
		assertTrue(web.isFinishing());
	}

	@Test
	public void backStepsThroughHistoryButNotIntoRedirectThenCloses() {
		Intent intent = new Intent().putExtra("Title", "商品详情").putExtra("Source", "http://shop.example.com/a");
		WebViewController web = open(intent.setClass(RuntimeEnvironment.getApplication(), WebViewController.class));
		ShadowWebView page = shadowOf(web.webView);
		// The first back steps to the earlier entry. The second back has no earlier entry, so it
		// finishes the screen.
		page.pushEntryToHistory("http://shop.example.com/a");
		page.pushEntryToHistory("http://shop.example.com/b");
		click(web, R.id.btn_back);
		assertEquals("http://shop.example.com/a", web.webView.getOriginalUrl());
		assertTrue(!web.isFinishing());
		click(web, R.id.btn_back);
		assertTrue(web.isFinishing());

		// the taobao click-redirect page is skipped: back closes instead of returning to it
		web = open(intent);
		page = shadowOf(web.webView);
		// The entry before the item page is the redirect. Back therefore finishes the screen and
		// leaves the item page loaded.
		page.pushEntryToHistory("http://s.click.taobao.com/t?e=1");
		page.pushEntryToHistory("http://item.taobao.com/item.htm?id=1");
		click(web, R.id.btn_back);
		assertEquals("http://item.taobao.com/item.htm?id=1", web.webView.getOriginalUrl());
		assertTrue(web.isFinishing());

		// buy from a detail that did not load: no Source, the screen still opens
		assertTrue(!open(intent.putExtra("Source", (String) null)).isFinishing());
	}

	@Test
	public void agreementPageLoadsFromServerBase() {
		UserRegController reg = Robolectric.buildActivity(UserRegController.class).setup().get();
		click(reg, R.id.btn_showagreement);

		WebViewController web = open(shadowOf(reg).getNextStartedActivity());
		// The same base URL and path on which the API server serves the agreement HTML.
		assertEquals(web.getString(R.string.api_base_url) + "api/v6/Agreement/", shadowOf(web.webView).getLastLoadedUrl());
		assertEquals("使用协议", ((TextView) web.findViewById(R.id.titleText)).getText().toString());
		// The back, forward and reload toolbar is hidden for the agreement page.
		assertEquals(View.GONE, web.findViewById(R.id.web_toolbar).getVisibility());
	}
}
