/*
 * Drives the user-centre screen against the API server from TestSupport. It opens a profile from
 * intent extras, waits for the background load to fill the header and first post list, and pages
 * the likes tab until the server has no more. It then opens the fans list, switches to the follows
 * tab, opens a fan's profile from a row, and leaves by the home button. Every check after a
 * request goes through waitUntil, because results post back to the paused main looper. Expected
 * texts and counts come from the server's seed data.
 */
package com.tellera.liangpingou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.tellera.liangpingou.feed.EventListAdapter;
import com.tellera.liangpingou.feed.UserListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

	/**
	 * Buttons pass here too, since Button is a TextView; any other view type throws
	 * ClassCastException.
	 */
	static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	/**
	 * Checks that the intent the previous screen started targets this controller before the test
	 * builds that controller from it.
	 */
	static UserCenterController open(Intent intent) {
		assertEquals(UserCenterController.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(UserCenterController.class, intent).setup().get();
	}

	@Test
	public void headerTabsPagesListsAndHome() {
		TestSupport.startServer();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserCenterController.class)
				.putExtra("UserID", "1001").putExtra("UserName", "小李").putExtra("UserFace", "");
		UserCenterController user = open(intent);
		// The title comes straight from the "UserName" extra, so it is set at once; the name field
		// below waits for the server's answer.
		assertEquals("小李", text(user.titleText));
		TestSupport.waitUntil(() -> "小李".equals(text(user.nameText)));
		assertEquals("爱淘好物的上班族", text(user.introText));
		assertEquals("2 关注", text(user.followButton));
		assertEquals("11 粉丝", text(user.fansButton));
		assertEquals(2, user.postAdapter.getCount());
		EventListAdapter.EventItemView row = (EventListAdapter.EventItemView) user.postAdapter.getView(0, null, user.contentList);
		assertEquals("双立人不锈钢炒锅", text(row.entTitle));

		// likes: a full page, the last one on page 2, then no more
		user.favsButton.performClick();
		// The clicked tab's text turns this red at once, before its list loads.
		assertEquals(Color.rgb(214, 0, 12), user.favsButton.getCurrentTextColor());
		// A full first page is 10 rows; one pull-up adds the single row of page 2, and a further
		// pull-up toasts and leaves the count at 11.
		TestSupport.waitUntil(() -> user.postAdapter.getCount() == 10);
		UserCenterRefreshListener pull = new UserCenterRefreshListener(user);
		pull.onPullUpToRefresh(user.pullList);
		TestSupport.waitUntil(() -> user.postAdapter.getCount() == 11);
		pull.onPullUpToRefresh(user.pullList);
		assertEquals("暂无内容", ShadowToast.getTextOfLatestToast());
		assertEquals(11, user.postAdapter.getCount());

		// a guest sees the fans list without the recommended tab; a fan opens that user's page
		user.fansButton.performClick();
		Intent listIntent = shadowOf(user).getNextStartedActivity();
		assertEquals(1, listIntent.getIntExtra("TabIndex", -1));
		// The started intent is built into the list screen so the test can check what that intent
		// leads to.
		UserListController users = Robolectric.buildActivity(UserListController.class, listIntent).setup().get();
		assertNull(users.recommentView);
		TestSupport.waitUntil(() -> users.adapter.getCount() == 10);
		UserListAdapter.UserItemView fan = (UserListAdapter.UserItemView) users.adapter.getView(2, null, users.listView);
		assertEquals("小陈", text(fan.userName));
		// The follows tab of the same user lists 2 rows, matching the "2 关注" count in the header.
		users.followView.performClick();
		TestSupport.waitUntil(() -> users.adapter.getCount() == 2);

		// The row view was fetched before the tab switch, and its click still opens that row
		// user's profile.
		fan.itemLayout.performClick();
		UserCenterController chen = open(shadowOf(users).getNextStartedActivity());
		TestSupport.waitUntil(() -> "小陈".equals(text(chen.nameText)));
		assertEquals("每天发现值得买的好东西", text(chen.introText));
		assertEquals("2 关注", text(chen.followButton));
		assertEquals(5, chen.postAdapter.getCount());
		assertEquals(View.GONE, chen.statusView.getVisibility());

		// The right header button starts the main screen with CLEAR_TOP and finishes this profile.
		chen.findViewById(R.id.btn_right).performClick();
		Intent home = shadowOf(chen).getNextStartedActivity();
		assertEquals(MainController.class.getName(), home.getComponent().getClassName());
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(chen.isFinishing());
	}
}
