/*
 * Checks the logon screen's input rules and sign-in against the local test server. An empty email
 * and then an empty password are refused with a toast before any request is made. A wrong password
 * gets the server's failure toast and stores no session. The right password finishes the activity
 * and stores a session with user id, name and a non-empty token.
 */
package com.tellera.liangpingou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.tellera.liangpingou.model.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Test
	public void loginRefusesEmptyAndWrongThenSignsIn() {
		TestSupport.startServer();
		UserLogonController logon = Robolectric.buildActivity(UserLogonController.class).setup().get();
		EditText user = (EditText) logon.findViewById(R.id.txt_username);
		EditText pwd = (EditText) logon.findViewById(R.id.txt_password);

		// The empty-field checks toast synchronously, so assertions follow the click directly;
		// only server replies need waitUntil.
		logon.findViewById(R.id.btn_logon).performClick();
		assertEquals("请输入登录邮箱", ShadowToast.getTextOfLatestToast());
		user.setText("lee@example.com");
		logon.findViewById(R.id.btn_logon).performClick();
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

		pwd.setText("wrong");
		logon.findViewById(R.id.btn_logon).performClick();
		TestSupport.waitUntil(() -> "登录失败：密码错误！".equals(ShadowToast.getTextOfLatestToast()));
		// UserSession.restore() returning null is how the test sees that no session was saved.
		assertNull(UserSession.restore());

		pwd.setText("secret1");
		logon.findViewById(R.id.btn_logon).performClick();
		TestSupport.waitUntil(() -> logon.isFinishing());
		UserSession session = UserSession.restore();
		assertEquals("1001", session.userId);
		assertEquals("小李", session.userName);
		assertTrue(session.token.length() > 0);
	}
}
