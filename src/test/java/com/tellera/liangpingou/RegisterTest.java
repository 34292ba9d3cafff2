/*
 * Tests registration reached from the logon screen. Empty email, password and nickname and an
 * unchecked agreement are each refused with their own toast, in that order. The server refuses an
 * address already taken. A new address stores a session, finishes the screen and opens the
 * personal centre with CLEAR_TOP. The second test checks that the agreement link opens the web
 * screen with a title extra and the server's Agreement page.
 */
package com.tellera.liangpingou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.tellera.liangpingou.model.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	/**
	 * Fills an EditText found by id under the given view.
	 */
	static void type(View screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	@Test
	public void registerChecksEachFieldThenSignsIn() {
		TestSupport.startServer();
		UserLogonController logon = Robolectric.buildActivity(UserLogonController.class).setup().get();
		logon.findViewById(R.id.btn_reg).performClick();
		UserRegController reg = Robolectric.buildActivity(UserRegController.class,
				shadowOf(logon).getNextStartedActivity()).setup().get();
		View screen = reg.getWindow().getDecorView();
		View submit = reg.findViewById(R.id.btn_reg);

		submit.performClick();
		assertEquals("请输入登录邮箱", ShadowToast.getTextOfLatestToast());
		type(screen, R.id.txt_username, "lee@example.com");
		submit.performClick();
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		type(screen, R.id.txt_password, "pw1234");
		submit.performClick();
		assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
		type(screen, R.id.txt_nickname, "新人");
		CheckBox agreement = (CheckBox) reg.findViewById(R.id.btn_agreement);
		// The box is unchecked explicitly so this check does not depend on its initial state.
		agreement.setChecked(false);
		submit.performClick();
		assertEquals("必须同意[用户使用协议]才能注册！", ShadowToast.getTextOfLatestToast());

		// the server refuses an address already taken
		agreement.setChecked(true);
		submit.performClick();
		// The first address typed belongs to the test server's existing user, so registration
		// fails and no session is stored.
		TestSupport.waitUntil(() -> "注册失败：该邮箱已被注册！".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(UserSession.restore());

		type(screen, R.id.txt_username, "new@example.com");
		submit.performClick();
		TestSupport.waitUntil(() -> reg.isFinishing());
		assertEquals("新人", UserSession.restore().userName);
		Intent next = shadowOf(reg).getNextStartedActivity();
		assertEquals(MeCenterController.class.getName(), next.getComponent().getClassName());
		// FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing centre instance instead
		// of stacking a new one on top.
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void agreementOpensInWebScreen() {
		// No server is needed here, since only the started intent and the URL it leads to are
		// checked.
		UserRegController reg = Robolectric.buildActivity(UserRegController.class).setup().get();
		reg.findViewById(R.id.btn_showagreement).performClick();
		Intent intent = shadowOf(reg).getNextStartedActivity();
		assertEquals("使用协议", intent.getStringExtra("Title"));
		WebViewController web = Robolectric.buildActivity(WebViewController.class, intent).setup().get();
		// The loaded URL is the api_base_url string resource followed by the agreement path.
		assertEquals(reg.getString(R.string.api_base_url) + "api/v6/Agreement/",
				shadowOf(web.webView).getLastLoadedUrl());
	}
}
