/*
 * Tests the personal centre and the follow and fans list it opens. The first test checks guest
 * defaults, then after logon the header, counts, the comments and likes tabs with paging, and the
 * user list. In the user list it checks paging, a failed page load that is retried, and the
 * recommended tab. The second test covers a guest's tab clicks and the NO_HISTORY flag on the
 * logon intent. It then checks that a logon broadcast only sets needsReload, with data reloaded on
 * the next resume, and that a user-info-changed broadcast refreshes the header from the saved
 * session.
 */
package com.tellera.liangpingou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.tellera.liangpingou.feed.EventListAdapter;
import com.tellera.liangpingou.feed.UserListAdapter;
import com.tellera.liangpingou.model.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MeCenterTest {
	/**
	 * Selected and unselected tab text colours, compared against getCurrentTextColor().
	 */
	static final int RED = Color.rgb(214, 0, 12), GREY = Color.rgb(50, 50, 50);

	/**
	 * Every view passed here is a TextView or a subclass such as a button.
	 */
	static String text(View v) {
		return ((android.widget.TextView) v).getText().toString();
	}

	@Test
	public void guestThenSignedInHeaderTabsPagesAndLists() {
		TestSupport.startServer();
		ActivityController<MeCenterController> c = Robolectric.buildActivity(MeCenterController.class).setup();
		MeCenterController me = c.get();
		assertEquals("游客用户", text(me.nameView));
		assertEquals("每天发现值得买的好东西", text(me.introView));
		assertEquals("0 关注", text(me.followButton));
		assertEquals("0 粉丝", text(me.fansButton));
		assertEquals(View.VISIBLE, me.statusView.getVisibility());

		me.nameView.performClick();
		TestSupport.logon(shadowOf(me).getNextStartedActivity());
		// The centre reloads its data on resume, so the activity is paused and resumed after
		// logon.
		c.pause().resume();
		TestSupport.waitUntil(() -> "小李".equals(text(me.nameView)));
		assertEquals("小李", text(me.titleView));
		assertEquals("爱淘好物的上班族", text(me.introView));
		assertEquals("2 关注", text(me.followButton));
		assertEquals("11 粉丝", text(me.fansButton));
		assertEquals(View.GONE, me.statusView.getVisibility());
		// The signed-in user's default tab starts with two items from the test server.
		assertEquals(2, me.adapter.getCount());

		me.commentsButton.performClick();
		TestSupport.waitUntil(() -> "推荐购买".equals(text(((EventListAdapter.EventItemView) me.adapter.getView(0, null, me.listView)).title)));
		assertEquals(2, me.adapter.getCount());
		assertEquals(RED, me.commentsButton.getCurrentTextColor());

		// likes: a full page, the last one on page 2, then no more
		me.favsButton.performClick();
		// The server's first page of likes holds 10 items.
		TestSupport.waitUntil(() -> me.adapter.getCount() == 10);
		MeCenterRefreshListener pull = new MeCenterRefreshListener(me);
		pull.onPullUpToRefresh(me.pullList);
		// A pull-up appends the next page, which holds only the 11th like.
		TestSupport.waitUntil(() -> me.adapter.getCount() == 11);
		pull.onPullUpToRefresh(me.pullList);
		// With nothing more to load, the pull shows the empty toast and pageIndex stays at 2
		// instead of advancing.
		assertEquals("暂无内容", ShadowToast.getTextOfLatestToast());
		assertEquals(2, me.pageIndex);
		// A pull-down reloads from the first page, so the count drops back to 10 and the likes tab
		// (tabType 2) stays selected.
		pull.onPullDownToRefresh(me.pullList);
		TestSupport.waitUntil(() -> me.adapter.getCount() == 10);
		assertEquals(2, me.tabType);

		me.followButton.performClick();
		Intent intent = shadowOf(me).getNextStartedActivity();
		// The follow list is opened with the signed-in user's id in the "UserID" extra.
		assertEquals("1001", intent.getStringExtra("UserID"));
		UserListController users = Robolectric.buildActivity(UserListController.class, intent).setup().get();
		TestSupport.waitUntil(() -> users.adapter.getCount() == 2);
		assertEquals("2", text(users.followCountView));
		assertEquals("11", text(users.fansCountView));
		UserListAdapter.UserItemView row = (UserListAdapter.UserItemView) users.adapter.getView(0, null, users.listView);
		assertEquals("阿芳", text(row.userName));
		users.fansView.performClick();
		TestSupport.waitUntil(() -> users.adapter.getCount() == 10);
		// a next page that fails to load is asked for again on the next pull
		UserListRefreshListener pullUsers = new UserListRefreshListener(users);
		// With the server stopped, the next-page request fails and the status view shows.
		ApiServer.stop();
		pullUsers.onPullUpToRefresh(users.refreshListView);
		TestSupport.waitUntil(() -> users.statusView.getVisibility() == View.VISIBLE);
		TestSupport.startServer();
		pullUsers.onPullUpToRefresh(users.refreshListView);
		// After the restart the same pull loads the 11th user, so the failed page was not counted
		// as loaded.
		TestSupport.waitUntil(() -> users.adapter.getCount() == 11);
		users.recommentView.performClick();
		// The recommended tab replaces the list with its own nine users and is highlighted.
		TestSupport.waitUntil(() -> users.adapter.getCount() == 9);
		assertEquals(RED, users.recommentView.getCurrentTextColor());
	}

	@Test
	public void guestTabsKeepStateReceiverReloadsAfterLogonAndRefreshesAfterProfileChange() {
		TestSupport.startServer();
		ActivityController<MeCenterController> c = Robolectric.buildActivity(MeCenterController.class).setup();
		MeCenterController me = c.get();
		me.favsButton.performClick();
		// As a guest, a tab click only recolours the buttons: tabType stays 0.
		assertEquals(RED, me.favsButton.getCurrentTextColor());
		assertEquals(GREY, me.eventsButton.getCurrentTextColor());
		assertEquals(0, me.tabType);
		me.fansButton.performClick();
		Intent intent = shadowOf(me).getNextStartedActivity();
		// FLAG_ACTIVITY_NO_HISTORY keeps the logon screen out of the back stack once it is left.
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY) != 0);
		me.sendBroadcast(new Intent("com.tellera.liangpingou.userinfochanged"));
		TestSupport.idleFor(100);
		// For a guest the info-changed broadcast leaves the guest header in place.
		assertEquals("游客用户", text(me.nameView));

		// the logon broadcast only marks the centre; it reloads when shown again
		TestSupport.logon(intent);
		assertTrue(me.needsReload);
		assertEquals("游客用户", text(me.nameView));
		c.pause().resume();
		TestSupport.waitUntil(() -> "小李".equals(text(me.nameView)));
		// The resume consumed the reload flag and reset the centre to the first tab (tabType 0,
		// events highlighted).
		assertFalse(me.needsReload);
		assertEquals(0, me.tabType);
		assertEquals(RED, me.eventsButton.getCurrentTextColor());

		UserSession session = UserSession.restore();
		session.userName = "李小二";
		// An empty intro is shown as the default intro text, as the assertion below checks.
		session.intro = "";
		session.save();
		me.sendBroadcast(new Intent("com.tellera.liangpingou.userinfochanged"));
		TestSupport.waitUntil(() -> "李小二".equals(text(me.nameView)));
		assertEquals("李小二", text(me.titleView));
		assertEquals("每天发现值得买的好东西", text(me.introView));
		assertEquals("2 关注", text(me.followButton));
	}
}
