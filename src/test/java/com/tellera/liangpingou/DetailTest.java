/*
 * Opens the newest product's detail from the feed against the local API server and checks what it
 * shows and where its buttons lead. It runs first as a guest, then signed in, where it unlikes,
 * posts a comment that raises the count, and shares. Each started screen is read and consumed
 * through next, which also checks its target class.
 */
package com.tellera.liangpingou;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static Intent next(Activity activity, Class<?> expected) {
		// getNextStartedActivity removes the intent it returns, so each call checks the next
		// screen started.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The newest product's detail, opened from the feed (which also fills the local store). */
	static DetailController openFirstDetail() {
		final MainController main = Robolectric.buildActivity(MainController.class).setup().get();
		// Waits until the first feed row is on screen before tapping its image.
		TestSupport.waitUntil(() -> main.findViewById(R.id.feed_img) != null);
		main.findViewById(R.id.feed_img).performClick();
		return Robolectric.buildActivity(DetailController.class, next(main, DetailController.class)).setup().get();
	}

	@Test
	public void detailShowsItemLikersReferencesAndOpensRelatedScreens() {
		TestSupport.startServer();
		final DetailController detail = openFirstDetail();
		// the fields passed by the feed show at once
		assertEquals("小米手机4", text(detail, R.id.txt_title));
		// The price is shown after "￥:" as a decimal number, so 1999 reads as 1999.0.
		assertEquals("￥:1999.0", text(detail, R.id.txt_price));
		assertEquals("阿芳", text(detail, R.id.txt_seller_name));
		final GridView likers = (GridView) detail.findViewById(R.id.grid_likers);
		final GridView refs = (GridView) detail.findViewById(R.id.grid_refs);
		// Likers and references load from the server after the fields passed by the feed, so both
		// grids are awaited.
		TestSupport.waitUntil(() -> likers.getChildCount() == 5 && refs.getChildCount() == 3);
		assertEquals("12条评论", text(detail, R.id.btn_comments));
		assertEquals("喜欢5", text(detail, R.id.btn_fav));

		detail.findViewById(R.id.layout_seller).performClick();
		assertEquals("1002", next(detail, UserCenterController.class).getStringExtra("UserID"));
		likers.getChildAt(0).findViewById(R.id.btn_item).performClick();
		assertEquals("1005", next(detail, UserCenterController.class).getStringExtra("UserID"));
		refs.getChildAt(0).findViewById(R.id.btn_item).performClick();
		// A reference opens another detail with its own ID.
		assertEquals("2009", next(detail, DetailController.class).getStringExtra("ID"));
		// next item: the next older product in the local store
		detail.findViewById(R.id.btn_next).performClick();
		assertEquals("2002", next(detail, DetailController.class).getStringExtra("ID"));
		// a guest's like opens the login screen
		detail.findViewById(R.id.btn_fav).performClick();
		next(detail, UserLogonController.class);
		detail.findViewById(R.id.btn_comments).performClick();
		assertEquals("2001", next(detail, CommentListController.class).getStringExtra("FeedID"));
	}

	@Test
	public void signedInUserUnlikesCommentsAndShares() {
		TestSupport.startServer();
		TestSupport.logon(null);
		final DetailController detail = openFirstDetail();
		// Once signed in, the server reports this product as liked, so the label gains the 已
		// prefix.
		TestSupport.waitUntil(() -> text(detail, R.id.btn_fav).equals("已喜欢5"));

		detail.findViewById(R.id.btn_fav).performClick();
		// Unliking drops the count from 5 to 4.
		TestSupport.waitUntil(() -> text(detail, R.id.btn_fav).equals("喜欢4"));
		assertEquals("已取消喜欢！", ShadowToast.getTextOfLatestToast());

		// a posted comment reloads the detail's comment count
		detail.findViewById(R.id.btn_comment).performClick();
		Dialog dialog = CommentTest.dialog(detail, "comment");
		((EditText) dialog.findViewById(R.id.txt_comment)).setText("好用");
		dialog.findViewById(android.R.id.button1).performClick();
		// Posting adds one to the 12 comments shown before.
		TestSupport.waitUntil(() -> text(detail, R.id.btn_comments).equals("13条评论"));

		detail.findViewById(R.id.btn_share).performClick();
		TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// Picks the first platform in the share dialog's list.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		TestSupport.idleFor(10);
		// The last recorded share carries the product's page URL, built from its id.
		assertEquals("http://shop.example/html/Product/Detail/2001.html",
				Platform.shared.get(Platform.shared.size() - 1).get("url"));
	}
}
