/*
 * Tests the comment list for product 2001 against the local API server. It covers paging by pull
 * up and pull down, posting with an empty and a filled text, and the tap dialog that deletes one's
 * own comment or reports another user's. Dialogs are looked up by fragment tag again after each
 * recreate, which shows that they survive a screen rebuild.
 */
package com.tellera.liangpingou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommentTest {

	static Dialog dialog(FragmentActivity activity, String tag) {
		// Pending transactions run first so that a dialog fragment shown just now can be found by
		// its tag.
		activity.getSupportFragmentManager().executePendingTransactions();
		return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
	}

	static ActivityController<CommentListController> open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentListController.class);
		final ActivityController<CommentListController> screen = Robolectric.buildActivity(CommentListController.class,
				intent.putExtra("FeedID", "2001")).setup();
		// The first page holds ten comments; waiting here means every test starts with the list
		// loaded.
		TestSupport.waitUntil(() -> rows(screen.get()) == 10);
		return screen;
	}

	static int rows(CommentListController screen) {
		// Two is subtracted for the entries the wrapped adapter counts that are not comments, such
		// as the pull header at position 0.
		return screen.refreshList.getRefreshableView().getAdapter().getCount() - 2;
	}

	/** The first comment's row (position 1: the pull header is 0). */
	static View firstRowView(CommentListController screen) {
		// Lets queued main-looper work run so the row reflects the latest data before it is read.
		TestSupport.idleFor(10);
		ListView list = screen.refreshList.getRefreshableView();
		return list.getChildAt(1 - list.getFirstVisiblePosition());
	}

	static String firstRow(CommentListController screen) {
		return ((TextView) firstRowView(screen).findViewById(R.id.txt_title)).getText().toString();
	}

	@Test
	public void commentsLoadPageByPage() {
		TestSupport.startServer();
		final CommentListController screen = open().get();
		assertEquals("信号稳定", firstRow(screen));
		// the pulls as the list reports them
		CommentRefreshListener pull = new CommentRefreshListener(screen);
		pull.onPullUpToRefresh(screen.refreshList);
		// Ten comments plus the last two gives 12.
		TestSupport.waitUntil(() -> rows(screen) == 12);
		// past the last page nothing is requested
		pull.onPullUpToRefresh(screen.refreshList);
		TestSupport.idleFor(500);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_message), ShadowToast.getTextOfLatestToast());
		assertEquals(12, rows(screen));
		// A pull down reloads only the first page, so the list drops back to 10.
		pull.onPullDownToRefresh(screen.refreshList);
		TestSupport.waitUntil(() -> rows(screen) == 10);
	}

	@Test
	public void postDeleteOwnAndReportOthers() {
		TestSupport.startServer();
		TestSupport.logon(null);
		final ActivityController<CommentListController> screen = open();
		screen.get().findViewById(R.id.btn_comment).performClick();
		Dialog post = dialog(screen.get(), "comment");
		post.findViewById(android.R.id.button1).performClick();
		assertEquals("请输入评论内容！", ShadowToast.getTextOfLatestToast());
		// An empty comment is refused with a toast, and the dialog stays open.
		assertTrue(post.isShowing());
		// the dialogs keep their item when the screen is turned while they are open
		screen.recreate();
		TestSupport.waitUntil(() -> rows(screen.get()) == 10);
		// The old Dialog belongs to the destroyed activity, so it is found again on the new one.
		post = dialog(screen.get(), "comment");
		((EditText) post.findViewById(R.id.txt_comment)).setText("好用");
		post.findViewById(android.R.id.button1).performClick();
		TestSupport.waitUntil(() -> "好用".equals(firstRow(screen.get())));
		assertEquals("评论发布成功！", ShadowToast.getTextOfLatestToast());

		// own comment: delete
		firstRowView(screen.get()).findViewById(R.id.item_layout).performClick();
		// The tapped row holds the signed-in user's new comment, so the delete dialog opens;
		// confirming only after a recreate shows that the restored dialog still deletes that
		// comment.
		screen.recreate();
		TestSupport.waitUntil(() -> rows(screen.get()) == 10);
		dialog(screen.get(), "delcomment").findViewById(android.R.id.button1).performClick();
		TestSupport.waitUntil(() -> "信号稳定".equals(firstRow(screen.get())));
		assertEquals("删除评论成功！", ShadowToast.getTextOfLatestToast());

		// another user's comment: report
		firstRowView(screen.get()).findViewById(R.id.item_layout).performClick();
		// After the delete, the first row is another user's comment, so the same tap opens the
		// report dialog.
		dialog(screen.get(), "repostcomment").findViewById(android.R.id.button1).performClick();
		TestSupport.waitUntil(() -> "举报评论成功！".equals(ShadowToast.getTextOfLatestToast()));
	}
}
