package com.tellera.liangpingou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.tellera.liangpingou.model.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class OpenBindTest {

	@Test
	public void weiboLoginOfUnboundAccountBindsThenSignsIn() {
		// a sign-in that fails for another reason than an unbound account says so
		TestSupport.startServer();
		// Started then stopped, so the Weibo sign-in fails for a reason other than an unbound
		// account.
		ApiServer.stop();
		UserLogonController down = Robolectric.buildActivity(UserLogonController.class).setup().get();
		down.findViewById(R.id.btn_logon_sina).performClick();
		TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		// Only the prefix is checked; the rest of the message comes from the failure.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(down.getString(R.string.sys_fail)));

		TestSupport.startServer();
		UserLogonController logon = Robolectric.buildActivity(UserLogonController.class).setup().get();
		logon.findViewById(R.id.btn_logon_sina).performClick();
		// An unbound account opens the bind screen and saves no session.
		TestSupport.waitUntil(() -> shadowOf(logon).peekNextStartedActivity() != null);
		Intent intent = shadowOf(logon).getNextStartedActivity();
		assertEquals(OpenBindController.class.getName(), intent.getComponent().getClassName());
		assertNull(UserSession.restore());

		OpenBindController bind = Robolectric.buildActivity(OpenBindController.class, intent).setup().get();
		// The bind screen shows the platform user's name and platform.
		assertEquals("SinaWeibo用户", ((TextView) bind.findViewById(R.id.txt_username)).getText().toString());
		assertEquals("新浪微博", ((TextView) bind.findViewById(R.id.txt_userintro)).getText().toString());
		((EditText) bind.findViewById(R.id.txt_email)).setText("lee@example.com");
		((EditText) bind.findViewById(R.id.txt_password)).setText("secret1");
		// Binding signs in with the given account, closes this screen and opens the user centre.
		bind.findViewById(R.id.btn_submit).performClick();
		TestSupport.waitUntil(() -> bind.isFinishing());
		assertEquals("小李", UserSession.restore().userName);
		assertEquals(MeCenterController.class.getName(),
				shadowOf(bind).getNextStartedActivity().getComponent().getClassName());

		// signed out, the same Weibo account now signs straight in
		UserSession.restore().clear();
		UserLogonController again = Robolectric.buildActivity(UserLogonController.class).setup().get();
		again.findViewById(R.id.btn_logon_sina).performClick();
		TestSupport.waitUntil(() -> again.isFinishing());
		assertEquals("1001", UserSession.restore().userId);
		// Once bound, no bind screen is started.
		assertNull(shadowOf(again).getNextStartedActivity());
	}
}
