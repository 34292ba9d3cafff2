/*
 * Checks the session rules of the request layer. The token stored at logon is sent on later
 * requests, and the profile the server returns carries the same token. After the session is
 * cleared, the server refuses with its please-log-in message. A second test shows that
 * UserProfile.fromJson returns null for data without "Items" and an empty list when "Items" is an
 * empty array.
 */
package com.tellera.liangpingou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.tellera.liangpingou.api.ApiResult;
import com.tellera.liangpingou.app.ApiRequests;
import com.tellera.liangpingou.model.UserProfile;
import com.tellera.liangpingou.model.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionRulesTest {

	@Test
	public void tokenIsKeptAndSentOnLaterRequests() {
		TestSupport.startServer();
		TestSupport.logon(null);
		String token = UserSession.restore().token;
		assertTrue(token.length() > 0);
		assertTrue(ApiRequests.editUserIntroRequest("你好").isSuccess());
		// the profile the server gives back carries the same token
		assertEquals(token, UserProfile.fromJson(ApiRequests.myEventListRequest(0, 1, 10, false).getData()).info.token);

		UserSession.restore().clear();
		// With no stored session the request carries no token, so the server refuses it.
		ApiResult refused = ApiRequests.editUserIntroRequest("再见");
		assertFalse(refused.isSuccess());
		assertEquals("请先登录！", refused.getMessage());
	}

	@Test
	public void profileWithoutItemsIsNull() throws Exception {
		TestSupport.startServer();
		ApiResult login = ApiRequests.loginRequest("lee@example.com", "secret1");
		assertTrue(login.isSuccess());
		assertFalse(login.getData().has("Items"));
		assertNull(UserProfile.fromJson(login.getData()));
		// JSONObject.put returns the same object, so this parses the login data with "Items"
		// added, given as the string "[]", which fromJson reads as an empty list.
		assertEquals(0, UserProfile.fromJson(login.getData().put("Items", "[]")).items.size());
	}
}
