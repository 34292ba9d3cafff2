// Stand-in for the app's own API server (the one app.ApiRequests talks to), which is not served
// here: a small working server on the JDK's HttpServer. Its accounts, categories, products, likes,
// comments and follows start from stubs/apiserver/data.json and change as requests come in.
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tellera.liangpingou.util.ApiUtils;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiServer {
	private static HttpServer server;
	private static String base;
	private static JSONObject db;
	private static Map<String, byte[]> avatars = new HashMap<String, byte[]>();
	private static int serial;
	/** Binding keys by platform type (1 Sina Weibo, 2 Renren, 3 Douban, 4 QQ). */
	private static final String[] NAMES = { "", "sina_Name", "renren_Name", "douban_Name", "qq_Name" };

	/**
	 * Listens on the loopback port of baseUrl (once per JVM) and resets all state from the data
	 * file.
	 */
	public static synchronized void start(String baseUrl) {
		try {
			base = baseUrl;
			db = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/apiserver/data.json")), "UTF-8"));
			avatars.clear();
			serial = 5000;
			if (server == null) {
				// A server started by this class under another class loader (another Robolectric
				// sandbox) holds the port: it gives way.
				Object other = System.getProperties().get("apiserver");
				if (other != null) {
					((HttpServer) other).stop(0);
				}
				server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), new URL(baseUrl).getPort()), 0);
				server.createContext("/", ex -> serve(ex));
				server.start();
				System.getProperties().put("apiserver", server);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
			System.getProperties().remove("apiserver");
		}
	}

	private static void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring(1);
		String type = "application/json";
		byte[] body;
		if (path.startsWith("pic/") || path.startsWith("face/")) {
			type = "image/png";
			body = picture(path.substring(path.indexOf('/') + 1).split("[_.-]")[0]);
		} else if (path.equals("api/v6/Agreement/")) {
			type = "text/html; charset=utf-8";
			body = html("良品购使用协议", "欢迎使用良品购。注册即表示您同意遵守本协议：请文明评论，不发布违法信息，尊重他人的隐私与权利。").getBytes("UTF-8");
		} else {
			Map<String, String> q = new HashMap<String, String>();
			String raw = ex.getRequestURI().getRawQuery();
			for (String pair : raw == null ? new String[0] : raw.split("&")) {
				int at = pair.indexOf('=');
				q.put(pair.substring(0, at), URLDecoder.decode(pair.substring(at + 1), "UTF-8"));
			}
			String text;
			synchronized (ApiServer.class) {
				try {
					Object answer = answer(path, q, signedIn(ex), ex);
					if (answer == null) {
						ex.sendResponseHeaders(404, -1);
						ex.close();
						return;
					}
					text = answer.toString();
				} catch (Exception e) {
					e.printStackTrace();
					text = fail("请求无效！").toString();
				}
			}
			if (text.startsWith("<")) {
				type = "text/html; charset=utf-8";
				body = text.getBytes("UTF-8");
			} else {
				// Non-ASCII goes as \\u escapes, so the body reads the same in any default charset.
				StringBuilder ascii = new StringBuilder();
				for (char c : text.toCharArray()) {
					ascii.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
				}
				body = ascii.toString().getBytes("US-ASCII");
			}
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	/**
	 * The JSON (or item page) for one API request; null for an unknown path.
	 */
	private static Object answer(String path, Map<String, String> q, JSONObject me, HttpExchange ex) throws Exception {
		if (path.matches("api/v6/(Feed/Fav|Comment/Post|Comment/Delete|User/Events|User/Edit.*|User/Avatar|User/Bind|User/Unbind)/") && me == null) {
			return fail("请先登录！");
		}
		String id = q.get("id");
		if (path.equals("api/v6/Class/List/")) {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject c : list("categories")) {
				if (c.getString("parent").equals(q.get("pid"))) {
					rows.add(new JSONObject().put("CID", c.getString("id")).put("PID", c.getString("parent")).put("Title", c.getString("title"))
							.put("Pic", base + "pic/c" + c.getString("id")).put("Url", "").put("Intro", ""));
				}
			}
			return ok().put("Items", page(rows, q));
		}
		if (path.equals("api/v6/Feed/List/")) {
			String cid = q.get("cid"), sub = q.get("sub");
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject p : list("products")) {
				String pc = p.getString("cid");
				if ((sub.length() == 0 || pc.equals(sub))
						&& (cid.length() == 0 || pc.equals(cid) || find("categories", pc).getString("parent").equals(cid))) {
					rows.add(feed(p, me));
				}
			}
			return ok().put("Items", page(newest(rows, "Date"), q));
		}
		if (path.equals("api/v6/Feed/Detail/")) {
			JSONObject p = find("products", id);
			JSONArray likers = new JSONArray(), refs = new JSONArray();
			for (JSONObject like : likes(null, id)) {
				likers.put(user(find("users", like.getString("uid")), me));
			}
			for (JSONObject r : refs(p)) {
				refs.put(new JSONObject().put("InfoID", r.getString("id")).put("Title", r.getString("title")).put("Pic", base + "pic/p" + r.getString("id")));
			}
			return feed(p, me).put("success", true).put("likeusers", likers.toString()).put("reflist", refs.toString());
		}
		if (path.equals("api/v6/Item/")) {
			JSONObject p = find("products", id);
			return html(p.getString("title"), "¥" + p.get("price") + " " + p.getString("intro"));
		}
		if (path.equals("api/v6/Feed/Fav/")) {
			String pid = find("products", id).getString("id"), uid = me.getString("id");
			List<JSONObject> mine = likes(uid, pid);
			if (q.get("fav").equals("1") && mine.isEmpty()) {
				db.getJSONArray("likes").put(new JSONObject().put("uid", uid).put("pid", pid).put("date", now()));
			} else if (q.get("fav").equals("0") && !mine.isEmpty()) {
				remove("likes", mine.get(0));
			}
			return ok().put("result", likes(null, pid).size()).put("status", likes(uid, pid).size()).put("id", pid);
		}
		if (path.equals("api/v6/Comment/List/")) {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject c : list("comments")) {
				if (c.getString("pid").equals(id)) {
					rows.add(user(find("users", c.getString("uid")), me).put("ID", c.getString("id")).put("InfoID", id)
							.put("Content", c.getString("content")).put("Date", c.getString("date")));
				}
			}
			return ok().put("Items", page(newest(rows, "Date"), q));
		}
		if (path.equals("api/v6/Comment/Post/")) {
			if (q.get("content").trim().length() == 0) {
				return fail("评论内容不能为空！");
			}
			JSONObject c = new JSONObject().put("id", "" + ++serial).put("pid", find("products", id).getString("id"))
					.put("uid", me.getString("id")).put("content", q.get("content")).put("date", now());
			db.getJSONArray("comments").put(c);
			return ok().put("ID", c.getString("id"));
		}
		if (path.equals("api/v6/Comment/Delete/") || path.equals("api/v6/Comment/Report/")) {
			JSONObject c = find("comments", id);
			if (c == null) {
				return fail("评论不存在！");
			}
			if (path.endsWith("Report/")) {
				c.put("reports", c.optInt("reports") + 1);
			} else if (c.getString("uid").equals(me.getString("id"))) {
				remove("comments", c);
			} else {
				return fail("只能删除自己的评论！");
			}
			return ok();
		}
		if (path.equals("api/v6/User/Login/")) {
			JSONObject u = byEmail(q.get("email"));
			if (u == null) {
				return fail("账号不存在！");
			}
			return u.getString("pwd").equals(q.get("pwd")) ? profile(u, u) : fail("密码错误！");
		}
		if (path.equals("api/v6/User/Register/") || path.equals("api/v6/User/OpenRegister/")) {
			JSONObject u = byEmail(q.get("email"));
			if (u != null && (path.endsWith("/Register/") || !u.getString("pwd").equals(q.get("pwd")))) {
				return fail(path.endsWith("/Register/") ? "该邮箱已被注册！" : "密码错误！");
			}
			if (u == null) {
				u = new JSONObject().put("id", "" + (1001 + db.getJSONArray("users").length())).put("email", q.get("email"))
						.put("pwd", q.get("pwd")).put("name", q.get("nickname")).put("intro", "").put("follows", new JSONArray());
				if (q.containsKey("face")) {
					u.put("face", q.get("face"));
				}
			}
			JSONObject refused = path.endsWith("/OpenRegister/") ? bind(u, q) : null;
			if (refused != null) {
				return refused;
			}
			if (!list("users").contains(u)) {
				db.getJSONArray("users").put(u);
			}
			return profile(u, u);
		}
		if (path.equals("api/v6/User/OpenLogin/")) {
			for (JSONObject u : list("users")) {
				JSONObject b = binds(u).optJSONObject(q.get("type"));
				if (b != null && b.getString("uid").equals(q.get("uid"))) {
					b.put("token", q.get("token")).put("expires", q.get("expires"));
					return profile(u, u);
				}
			}
			return fail("该账号尚未绑定！").put("code", 100);
		}
		if (path.equals("api/v6/User/Events/") || path.equals("api/v6/User/Posts/")) {
			JSONObject u = me != null && path.endsWith("Events/") ? me : find("users", q.get("uid"));
			if (u == null) {
				return fail("用户不存在！");
			}
			return profile(u, me).put("Items", page(events(u, Integer.parseInt(q.get("tab"))), q));
		}
		if (path.equals("api/v6/User/List/")) {
			JSONObject u = find("users", q.get("uid"));
			int tab = Integer.parseInt(q.get("tab"));
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject o : list("users")) {
				if (tab == 0 ? follows(u, o) : tab == 1 ? follows(o, u) : o != u && !follows(u, o)) {
					rows.add(user(o, me));
				}
			}
			return ok().put("Items", page(rows, q));
		}
		if (path.equals("api/v6/User/EditName/")) {
			me.put("name", q.get("name"));
			return ok();
		}
		if (path.equals("api/v6/User/EditIntro/")) {
			me.put("intro", q.get("intro"));
			return ok();
		}
		if (path.equals("api/v6/User/Avatar/")) {
			// The multipart part "userfile": its bytes lie between its headers and the next boundary.
			String body = new String(ex.getRequestBody().readAllBytes(), "ISO-8859-1");
			String boundary = "\r\n--" + ex.getRequestHeaders().getFirst("Content-Type").replaceAll(".*boundary=([^;]*).*", "$1");
			int from = body.indexOf("\r\n\r\n", body.indexOf("name=\"userfile\"")) + 4;
			String key = "a" + me.getString("id") + "x" + ++serial;
			avatars.put(key, body.substring(from, body.indexOf(boundary, from)).getBytes("ISO-8859-1"));
			me.put("face", key);
			return ok().put("UserFace", face(me));
		}
		if (path.equals("api/v6/User/Bind/")) {
			JSONObject refused = bind(me, q);
			return refused != null ? refused : names(ok(), me);
		}
		if (path.equals("api/v6/User/Unbind/")) {
			binds(me).remove(q.get("type"));
			return names(ok(), me);
		}
		return null;
	}

	private static JSONObject ok() throws JSONException {
		return new JSONObject().put("success", true);
	}

	private static JSONObject fail(String msg) {
		try {
			return new JSONObject().put("success", false).put("msg", msg);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static String html(String title, String text) {
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1><p>" + text + "</p></body></html>";
	}

	/** A 16x16 PNG in a colour of its own for each name, or the avatar uploaded under that name. */
	private static byte[] picture(String name) throws IOException {
		synchronized (ApiServer.class) {
			if (avatars.containsKey(name)) {
				return avatars.get(name);
			}
		}
		BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		for (int i = 0; i < 256; i++) {
			image.setRGB(i % 16, i / 16, name.hashCode());
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	/** The signed-in user: EiUserID and EiUserToken (the encrypted token it was given) must match. */
	private static JSONObject signedIn(HttpExchange ex) throws JSONException {
		JSONObject u = find("users", ex.getRequestHeaders().getFirst("EiUserID"));
		String token = ex.getRequestHeaders().getFirst("EiUserToken");
		return u != null && token != null && u.optString("token").equals(ApiUtils.decryptSafe(token)) ? u : null;
	}

	private static List<JSONObject> list(String name) throws JSONException {
		JSONArray array = db.getJSONArray(name);
		List<JSONObject> result = new ArrayList<JSONObject>();
		for (int i = 0; i < array.length(); i++) {
			result.add(array.getJSONObject(i));
		}
		return result;
	}

	private static JSONObject find(String name, String id) throws JSONException {
		for (JSONObject o : list(name)) {
			if (o.getString("id").equals(id)) {
				return o;
			}
		}
		return null;
	}

	private static JSONObject byEmail(String email) throws JSONException {
		for (JSONObject u : list("users")) {
			if (u.optString("email").equalsIgnoreCase(email)) {
				return u;
			}
		}
		return null;
	}

	private static void remove(String name, JSONObject o) throws JSONException {
		db.getJSONArray(name).remove(list(name).indexOf(o));
	}

	/** Newest first by the key's "yyyy-MM-dd HH:mm:ss" text. */
	private static List<JSONObject> newest(List<JSONObject> rows, String key) {
		rows.sort((a, b) -> b.optString(key).compareTo(a.optString(key)));
		return rows;
	}

	/** The page ("page" from 1, "size") as the JSON array text the app's "Items" carry. */
	private static String page(List<JSONObject> rows, Map<String, String> q) {
		int size = Integer.parseInt(q.get("size"));
		int from = Math.min((Integer.parseInt(q.containsKey("page") ? q.get("page") : "1") - 1) * size, rows.size());
		return new JSONArray(rows.subList(from, Math.min(from + size, rows.size()))).toString();
	}

	/** Likes of a product, newest first; with uid, only that user's (0 or 1). */
	private static List<JSONObject> likes(String uid, String pid) throws JSONException {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject like : list("likes")) {
			if (like.getString("pid").equals(pid) && (uid == null || like.getString("uid").equals(uid))) {
				rows.add(0, like);
			}
		}
		return rows;
	}

	/** Other products of the same subcategory, newest first, at most four. */
	private static List<JSONObject> refs(JSONObject p) throws JSONException {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject o : list("products")) {
			if (o != p && o.getString("cid").equals(p.getString("cid"))) {
				rows.add(o);
			}
		}
		newest(rows, "date");
		return rows.subList(0, Math.min(4, rows.size()));
	}

	private static int count(String name, String key, String value) throws JSONException {
		int n = 0;
		for (JSONObject o : list(name)) {
			n += o.getString(key).equals(value) ? 1 : 0;
		}
		return n;
	}

	/** A product as FeedItem.fromJson (and FeedDetail.fromJson) read it, FavStatus for me. */
	private static JSONObject feed(JSONObject p, JSONObject me) throws JSONException {
		String id = p.getString("id");
		JSONObject c = find("categories", p.getString("cid")), u = find("users", p.getString("creator"));
		return new JSONObject().put("ID", id).put("CID", c.getString("id")).put("CTitle", c.getString("title"))
				.put("Title", p.getString("title")).put("Intro", p.getString("intro")).put("Pic", base + "pic/p" + id)
				.put("NowPrice", p.getDouble("price")).put("OriginUrl", base + "api/v6/Item/?id=" + id).put("Date", p.getString("date"))
				.put("UserID", u.getString("id")).put("Creator", u.getString("id")).put("UserName", u.getString("name")).put("UserFace", face(u))
				.put("FavCount", likes(null, id).size()).put("FavStatus", me == null ? 0 : likes(me.getString("id"), id).size())
				.put("CommentCount", count("comments", "pid", id)).put("iCount", refs(p).size());
	}

	private static String face(JSONObject u) throws JSONException {
		String face = u.optString("face", "u" + u.getString("id"));
		return face.startsWith("http") ? face : base + "face/" + face;
	}

	private static boolean follows(JSONObject a, JSONObject b) throws JSONException {
		return a.getJSONArray("follows").toString().contains("\"" + b.getString("id") + "\"");
	}

	/** A user row (LikedUser, comment author); Relation 1 when me follows the user. */
	private static JSONObject user(JSONObject u, JSONObject me) throws JSONException {
		return new JSONObject().put("UserID", u.getString("id")).put("UserName", u.getString("name")).put("UserFace", face(u))
				.put("Intro", u.getString("intro")).put("Relation", me != null && follows(me, u) ? 1 : 0);
	}

	/** The user's counts; to the user themself also the token (encrypted) and bindings. */
	private static JSONObject profile(JSONObject u, JSONObject me) throws JSONException {
		int fans = 0;
		for (JSONObject o : list("users")) {
			fans += follows(o, u) ? 1 : 0;
		}
		JSONObject r = user(u, me).put("success", true).put("FansCount", fans).put("FollowerCount", u.getJSONArray("follows").length())
				.put("ProductCount", events(u, 0).size()).put("ArticleCount", events(u, 1).size()).put("PhotoCount", events(u, 2).size());
		if (u == me) {
			if (!u.has("token")) {
				u.put("token", UUID.randomUUID().toString());
			}
			names(r.put("token", ApiUtils.encryptSafe(u.getString("token"))), u);
		}
		return r;
	}

	/** Tab 0 products the user shared, 1 their comments, 2 their likes, newest first, as EventItems. */
	private static List<JSONObject> events(JSONObject u, int tab) throws JSONException {
		String[] lists = { "products", "comments", "likes" }, titles = { "分享了良品", null, "喜欢了良品" };
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject o : list(lists[tab])) {
			if (!o.getString(tab == 0 ? "creator" : "uid").equals(u.getString("id"))) {
				continue;
			}
			JSONObject p = tab == 0 ? o : find("products", o.getString("pid"));
			String pid = p.getString("id");
			rows.add(new JSONObject().put("ID", o.optString("id", pid)).put("Title", tab == 1 ? o.getString("content") : titles[tab])
					.put("UserID", u.getString("id")).put("UserName", u.getString("name")).put("UserFace", face(u))
					.put("CreateDate", o.optString("date", p.getString("date"))).put("EntInfoID", pid).put("EntTitle", p.getString("title"))
					.put("EntPic", base + "pic/p" + pid).put("EntIntro", p.getString("intro"))
					.put("FavCount", likes(null, pid).size()).put("CommentCount", count("comments", "pid", pid)));
		}
		return newest(rows, "CreateDate");
	}

	private static JSONObject binds(JSONObject u) throws JSONException {
		if (!u.has("binds")) {
			u.put("binds", new JSONObject());
		}
		return u.getJSONObject("binds");
	}

	/** Binds the platform account (type, uid, token, expires, nickname) to u; refused if another user holds it. */
	private static JSONObject bind(JSONObject u, Map<String, String> q) throws JSONException {
		for (JSONObject o : list("users")) {
			JSONObject b = binds(o).optJSONObject(q.get("type"));
			if (o != u && b != null && b.getString("uid").equals(q.get("uid"))) {
				return fail("该账号已绑定其他用户！");
			}
		}
		binds(u).put(q.get("type"), new JSONObject().put("uid", q.get("uid")).put("name", q.get("nickname"))
				.put("token", q.get("token")).put("expires", q.get("expires")));
		return null;
	}

	private static JSONObject names(JSONObject r, JSONObject u) throws JSONException {
		for (int type = 1; type < NAMES.length; type++) {
			JSONObject b = binds(u).optJSONObject("" + type);
			r.put(NAMES[type], b == null ? "" : b.getString("name"));
		}
		return r;
	}
}
