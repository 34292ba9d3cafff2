/*
 * Tests the settings screen. Cancelling the clear-cache dialog keeps a saved feed item and a
 * disc-cached image and shows no toast. Confirming deletes both and toasts. The help row opens the
 * user guide, whose back button finishes it. The score and more rows start ACTION_VIEW intents,
 * and the back button finishes settings.
 */
package com.tellera.liangpingou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.DiscCacheAware;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tellera.liangpingou.model.FeedDao;
import com.tellera.liangpingou.model.FeedItem;
import com.tellera.liangpingou.widget.ClearCacheDialog;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	/**
	 * Opens the clear-cache dialog and returns it. executePendingTransactions adds the fragment at
	 * once, so the lookup by ClearCacheDialog.TAG finds it without waiting.
	 */
	static Dialog clearCacheDialog(SettingController settings) {
		settings.findViewById(R.id.item_clearcache).performClick();
		settings.getSupportFragmentManager().executePendingTransactions();
		return ((DialogFragment) settings.getSupportFragmentManager().findFragmentByTag(ClearCacheDialog.TAG)).getDialog();
	}

	@Test
	public void clearCacheUserGuideAndMarketRows() throws Exception {
		SettingController settings = Robolectric.buildActivity(SettingController.class).setup().get();
		FeedDao feeds = new FeedDao(settings);
		// Seeds one saved feed item and one cached image, so clearing has something to remove from
		// both stores.
		feeds.save(FeedItem.fromJson(new JSONObject("{\"CID\":\"101\",\"CTitle\":\"手机\",\"ID\":\"2001\"}")));
		DiscCacheAware disc = ImageLoader.getInstance().getDiscCache();
		// The disc cache maps the image URL to its file; an empty file is created there and
		// registered under that key.
		File picture = disc.get("http://localhost:18780/pic/p2001_320_256.jpg");
		new FileOutputStream(picture).close();
		disc.put("http://localhost:18780/pic/p2001_320_256.jpg", picture);

		// cancel leaves the cache
		Dialog dialog = clearCacheDialog(settings);
		assertEquals("清空缓存", ((TextView) dialog.findViewById(android.R.id.title)).getText().toString());
		assertEquals("你确定要清空所有缓存的离线内容以及图片吗？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		// button2 is the negative button: the dialog closes, both entries remain and no toast is
		// shown at all.
		dialog.findViewById(android.R.id.button2).performClick();
		TestSupport.idleFor(100);
		assertFalse(dialog.isShowing());
		assertTrue(feeds.existsById("2001"));
		assertTrue(picture.exists());
		assertNull(ShadowToast.getTextOfLatestToast());

		dialog = clearCacheDialog(settings);
		// button1 is the positive button: both the saved item and the image file are removed and
		// the cleared toast shows.
		dialog.findViewById(android.R.id.button1).performClick();
		TestSupport.idleFor(100);
		assertFalse(dialog.isShowing());
		assertFalse(feeds.existsById("2001"));
		assertFalse(picture.exists());
		assertEquals("缓存已清理！", ShadowToast.getTextOfLatestToast());

		settings.findViewById(R.id.item_help).performClick();
		Intent intent = shadowOf(settings).getNextStartedActivity();
		UserGuideController guide = Robolectric.buildActivity(UserGuideController.class, intent).setup().get();
		guide.findViewById(R.id.btn_back).performClick();
		assertTrue(guide.isFinishing());

		settings.findViewById(R.id.item_score).performClick();
		intent = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// Rating opens the store page named by the app's package id.
		assertEquals("market://details?id=com.tellera.liangpingou", intent.getDataString());
		settings.findViewById(R.id.item_more).performClick();
		intent = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The more row's URI carries a q query parameter naming the publisher.
		assertEquals("pub:良品购", intent.getData().getQueryParameter("q"));

		settings.findViewById(R.id.btn_back).performClick();
		assertTrue(settings.isFinishing());
	}
}
