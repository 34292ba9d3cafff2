package com.tellera.liangpingou.app;

import com.tellera.liangpingou.R;
import com.tellera.liangpingou.api.ApiResult;
import com.tellera.liangpingou.api.HttpApi;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The app's calls to its API server. Each builds a URL on the base setting (api_base_url) with
 * its values URL-encoded and sends it through HttpApi; POSTs carry their values in the URL too.
 * The trailing boolean some callers pass is theirs only: nothing of it is sent.
 */
public class ApiRequests {

	/**
	 * The base URL, the path, then name/value pairs as the query.
	 */
	private static String url(String path, Object... params) {
		// Needs KgApp.onCreate to have run first, since getInstance is null before then.
		StringBuilder builder = new StringBuilder(KgApp.getInstance().getString(R.string.api_base_url));
		builder.append(path);
		// Params come in name/value pairs; names are appended as given, and only values are
		// encoded. For example, "id", "a b" gives "?id=a+b".
		for (int i = 0; i < params.length; i += 2) {
			builder.append(i == 0 ? "?" : "&").append(params[i]).append("=");
			try {
				// String.valueOf sends a null value as the text "null".
				builder.append(URLEncoder.encode(String.valueOf(params[i + 1]), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				// Java requires every platform to support UTF-8, so this branch is not reached.
				Logger.logException(e);
			}
		}
		return builder.toString();
	}

	public static ApiResult classListRequest(String parentId, int pageSize, boolean cached) {
		return HttpApi.httpGet(url("api/v6/Class/List/", "pid", parentId, "size", pageSize));
	}

	public static ApiResult feedListRequest(String categoryId, String subCategoryId, int page, int pageSize, boolean reset) {
		// subCategoryId goes into every request; a null one is sent as "null".
		return HttpApi.httpGet(url("api/v6/Feed/List/", "cid", categoryId, "sub", subCategoryId, "page", page, "size", pageSize));
	}

	public static ApiResult feedDetailRequest(String feedId) {
		return HttpApi.httpGet(url("api/v6/Feed/Detail/", "id", feedId));
	}

	/**
	 * fav 1 likes the item, 0 takes the like back.
	 */
	public static ApiResult favRequest(String feedId, int fav) {
		return HttpApi.httpPost(url("api/v6/Feed/Fav/", "id", feedId, "fav", fav));
	}

	public static ApiResult commentListRequest(String feedId, int pageIndex, int pageSize) {
		return HttpApi.httpGet(url("api/v6/Comment/List/", "id", feedId, "page", pageIndex, "size", pageSize));
	}

	public static ApiResult postCommentRequest(String feedId, String content) {
		return HttpApi.httpPost(url("api/v6/Comment/Post/", "id", feedId, "content", content));
	}

	public static ApiResult deleteCommentRequest(String commentId) {
		return HttpApi.httpPost(url("api/v6/Comment/Delete/", "id", commentId));
	}

	public static ApiResult reportCommentRequest(String commentId) {
		return HttpApi.httpPost(url("api/v6/Comment/Report/", "id", commentId));
	}

	public static ApiResult loginRequest(String email, String password) {
		// The email and password travel in the query string like every other value.
		return HttpApi.httpPost(url("api/v6/User/Login/", "email", email, "pwd", password));
	}

	public static ApiResult registerRequest(String email, String password, String nickname) {
		return HttpApi.httpPost(url("api/v6/User/Register/", "email", email, "pwd", password, "nickname", nickname));
	}

	public static ApiResult openLoginRequest(int type, String accessToken, String expiresIn, String uid) {
		return HttpApi.httpPost(url("api/v6/User/OpenLogin/", "type", type, "token", accessToken, "expires", expiresIn, "uid", uid));
	}

	public static ApiResult openRegisterRequest(String email, String password, int type, String accessToken,
			String expiresIn, String uid, String nickname, String userFace) {
		return HttpApi.httpPost(url("api/v6/User/OpenRegister/", "email", email, "pwd", password, "type", type,
				"token", accessToken, "expires", expiresIn, "uid", uid, "nickname", nickname, "face", userFace));
	}

	/**
	 * The signed-in user's profile with one page of a tab: 0 shared items, 1 comments, 2 likes.
	 */
	public static ApiResult myEventListRequest(int tabType, int pageIndex, int pageSize, boolean cached) {
		return HttpApi.httpGet(url("api/v6/User/Events/", "tab", tabType, "page", pageIndex, "size", pageSize));
	}

	/**
	 * Another user's profile with one page of a tab, as myEventListRequest.
	 */
	public static ApiResult getUserPosts(int tabIndex, String userId, int pageIndex, int pageSize, boolean cached) {
		return HttpApi.httpGet(url("api/v6/User/Posts/", "uid", userId, "tab", tabIndex, "page", pageIndex, "size", pageSize));
	}

	/**
	 * tabIndex 0 the users followed, 1 the fans, 2 users recommended to follow.
	 */
	public static ApiResult userListRequest(int tabIndex, String userId, int pageIndex, int pageSize, boolean cached) {
		return HttpApi.httpGet(url("api/v6/User/List/", "uid", userId, "tab", tabIndex, "page", pageIndex, "size", pageSize));
	}

	public static ApiResult editUserNameRequest(String nickname) {
		return HttpApi.httpPost(url("api/v6/User/EditName/", "name", nickname));
	}

	public static ApiResult editUserIntroRequest(String intro) {
		return HttpApi.httpPost(url("api/v6/User/EditIntro/", "intro", intro));
	}

	public static ApiResult uploadAvatar(String imagePath) {
		// The path takes no query; the image file goes in the upload body.
		return HttpApi.upload(url("api/v6/User/Avatar/"), imagePath);
	}

	public static ApiResult bindPlatformAccount(int type, String accessToken, String expiresIn, String uid, String nickname) {
		return HttpApi.httpPost(url("api/v6/User/Bind/", "type", type, "token", accessToken, "expires", expiresIn,
				"uid", uid, "nickname", nickname));
	}

	/**
	 * Drops the binding of that platform type.
	 */
	public static ApiResult unbindPlatformAccount(int type) {
		// type takes the same numbers as in bindPlatformAccount.
		return HttpApi.httpPost(url("api/v6/User/Unbind/", "type", type));
	}
}
