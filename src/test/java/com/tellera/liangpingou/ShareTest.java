/*
 * Tests sharing from the main feed through the share dialog. The first row's share to the first
 * platform records title, product link, title link, text and a local image file, and shows the
 * success toast. With the server stopped, the second row's image can't load, so the share to the
 * third platform goes with an empty imagePath. share() taps a row's share button, picks a platform
 * by list position and returns the last share recorded in Platform.shared.
 */
package com.tellera.liangpingou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.HashMap;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;
import cn.sharesdk.framework.Platform;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tellera.liangpingou.model.FeedItem;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	/** Taps a row's share button and picks a platform from the list shown. */
	HashMap<String, Object> share(MainController main, int row, int platform) {
		// Clears earlier dialogs so getLatestAlertDialog() only finds the one this tap opens.
		ShadowAlertDialog.reset();
		ListView list = main.mainFragment.refreshList.getRefreshableView();
		// A fresh row view is built from the adapter, with the position offset by the list's
		// header views.
		list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list).findViewById(R.id.btnshare).performClick();
		TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(platform);
		return Platform.shared.get(Platform.shared.size() - 1);
	}

	@Test
	public void feedShareSendsTitleAndLinkAndGoesWithoutPictureWhenItFails() {
		TestSupport.startServer();
		// the loader is one per process: started afresh on this test's app, as the app starts it
		ImageLoader.getInstance().destroy();
		// Reruns the application's onCreate so the image loader is set up again for this test's
		// app.
		RuntimeEnvironment.getApplication().onCreate();
		final MainController main = Robolectric.buildActivity(MainController.class).setup().get();
		TestSupport.waitUntil(() -> !main.mainFragment.refreshList.isRefreshing());

		HashMap<String, Object> shared = share(main, 0, 0);
		assertEquals("SinaWeibo", shared.get("platform"));
		assertEquals("小米手机4", shared.get("title"));
		assertEquals("http://shop.example/html/Product/Detail/2001.html", shared.get("url"));
		assertEquals(shared.get("url"), shared.get("titleUrl"));
		assertTrue(((String) shared.get("text")).contains("小米手机4http://shop.example/"));
		// The image path points at an existing file, so the row's picture was fetched before
		// sharing.
		assertTrue(new File((String) shared.get("imagePath")).isFile());
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

		// the next row's picture can't be loaded: shared without one
		ApiServer.stop();
		shared = share(main, 1, 2);
		assertEquals("Douban", shared.get("platform"));
		assertEquals(((FeedItem) main.mainFragment.products.get(1)).getTitle(), shared.get("title"));
		// The share still goes out, with the empty string as its image path.
		assertEquals("", shared.get("imagePath"));
	}
}
