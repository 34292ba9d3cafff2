/*
 * Checks the two request types the entry activity handles. With "get" it starts the main screen
 * and finishes, and that main screen then opens without finishing. With "show" it toasts the
 * "extInfo" text, starts nothing and finishes.
 */
package com.tellera.liangpingou;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 16: WeChat calls WXEntryActivity ("type" get/show, "extInfo", as its stand-in reads them). */
@RunWith(RobolectricTestRunner.class)
public class WeChatTest {

	/**
	 * Both calls send the same "extInfo", so only the "show" path shows it.
	 */
	static Intent wechat(String type) {
		return new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtra("type", type)
				.putExtra("extInfo", "良品：1001");
	}

	@Test
	public void getOpensMainAndShowToastsExtInfo() {
		TestSupport.startServer();
		WXEntryActivity get = Robolectric.buildActivity(WXEntryActivity.class, wechat("get")).setup().get();
		Intent next = shadowOf(get).getNextStartedActivity();
		assertEquals(MainController.class.getName(), next.getComponent().getClassName());
		assertTrue(get.isFinishing());
		// The forwarded intent is built into a real main screen to check that it can start from
		// that intent.
		assertFalse(Robolectric.buildActivity(MainController.class, next).setup().get().isFinishing());

		WXEntryActivity show = Robolectric.buildActivity(WXEntryActivity.class, wechat("show")).setup().get();
		assertEquals("良品：1001", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(show).getNextStartedActivity());
		assertTrue(show.isFinishing());
	}
}
