package com.tellera.liangpingou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;
import cn.sharesdk.framework.Platform;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	/** Taps the first row's share button and picks a platform from the list shown. */
	HashMap<String, Object> share(MainController main, int platform) {
		ShadowAlertDialog.reset();
		main.findViewById(R.id.btnshare).performClick();
		TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(platform);
		return Platform.shared.get(Platform.shared.size() - 1);
	}

	@Test
	public void feedShareSendsTitleAndLinkAndGoesWithoutPictureWhenItFails() {
		TestSupport.startServer();
		final MainController main = Robolectric.buildActivity(MainController.class).setup().get();
		TestSupport.waitUntil(() -> !main.mainFragment.refreshList.isRefreshing());

		HashMap<String, Object> shared = share(main, 0);
		assertEquals("SinaWeibo", shared.get("platform"));
		assertEquals("小米手机4", shared.get("title"));
		assertEquals("http://shop.example/html/Product/Detail/2001.html", shared.get("url"));
		assertEquals(shared.get("url"), shared.get("titleUrl"));
		assertTrue(((String) shared.get("text")).contains("小米手机4http://shop.example/"));
		assertTrue(((String) shared.get("imagePath")).length() > 0);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

		// the picture can't be loaded: shared without one
		ApiServer.stop();
		shared = share(main, 2);
		assertEquals("Douban", shared.get("platform"));
		assertEquals("小米手机4", shared.get("title"));
		assertEquals("", shared.get("imagePath"));
	}
}
