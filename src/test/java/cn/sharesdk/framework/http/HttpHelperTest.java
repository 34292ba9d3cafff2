/*
 * Checks HttpHelper's request building, query parsing and error handling, and that
 * StatHttpClient's logged calls add statistics records, against a server started fresh on a free
 * local port for each test. The server writes back the method and URI, the Content-Type and X-Test
 * headers and the body, so each assertion reads exactly what the client sent.
 */
package cn.sharesdk.framework.http;

import static org.junit.Assert.*;

import android.os.Bundle;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.sharesdk.framework.statistics.StatisticsManager;

/** HttpHelper and StatHttpClient against a local server that echoes each request (404 on /err). */
@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {
	HttpServer server;
	String base;
	HttpHelper http = new HttpHelper();
	File png;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port, which is read back for base after start.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			// The four parts are split by newlines. A missing header prints as "null" through
			// string concatenation, which is why the expected texts contain "null" lines, and a
			// GET with no body ends in "\n".
			String echo = ex.getRequestMethod() + " " + ex.getRequestURI() + "\n"
					+ ex.getRequestHeaders().getFirst("Content-Type") + "\n"
					+ ex.getRequestHeaders().getFirst("X-Test") + "\n"
					+ new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			// Only the path is compared, so "/err" with a query also fails; the error body
			// "missing" is the message the failure tests expect.
			boolean err = ex.getRequestURI().getPath().equals("/err");
			byte[] out = (err ? "missing" : echo).getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(err ? 404 : 200, out.length);
			ex.getResponseBody().write(out);
			ex.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		png = File.createTempFile("pic", ".png");
		Files.write(png.toPath(), "PNGDATA".getBytes());
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/**
	 * Pairs up alternating names and values, so ("a","1","b","2") gives a=1 and b=2; nulls pass
	 * through so the tests can see how the encoders treat them.
	 */
	static ArrayList<NameValuePair> list(String... kv) {
		ArrayList<NameValuePair> l = new ArrayList<NameValuePair>();
		for (int i = 0; i < kv.length; i += 2) {
			l.add(new NameValuePair(kv[i], kv[i + 1]));
		}
		return l;
	}

	static String message(Runnable call) {
		try {
			call.run();
		} catch (Throwable t) {
			return t.getMessage();
		}
		return "no error";
	}

	@Test
	public void requestsSendWhatTheyAreGiven() throws Exception {
		// Form-style encoding turns the space into "+" and "中" into its UTF-8 bytes %E4%B8%AD; a
		// GET sends no Content-Type.
		assertEquals("GET /get?q=a+b&n=%E4%B8%AD\nnull\nh1\n",
				http.httpGet(base + "/get", list("q", "a b", "n", "中"), list("X-Test", "h1"), null));
		assertEquals("POST /form\napplication/x-www-form-urlencoded; charset=UTF-8\nnull\na=1&b=x+y",
				http.postForm(base + "/form", list("a", "1", "b", "x y"), null, null, null));

		// Passing a file pair switches postForm to multipart, with the path's file name as
		// filename and the file's bytes as the part body.
		String file = http.postForm(base + "/up", list("a", "1"), new NameValuePair("pic", png.getPath()), null, null);
		assertTrue(file.startsWith("POST /up\nmultipart/form-data; boundary="));
		assertTrue(file.contains("name=\"a\"\r\n\r\n1\r\n"));
		assertTrue(file.contains("name=\"pic\"; filename=\"" + png.getName() + "\"\r\nContent-Type: image/png\r\n\r\nPNGDATA\r\n--"));

		// A caller's multipart Content-Type gets a boundary appended. With no headers, or with
		// headers that lack a Content-Type, the test expects multipart/form-data.
		String multi = http.httpPost(base + "/multi", list("k", "v"), list("Content-Type", "multipart/related", "X-Test", "h2"), null);
		assertTrue(multi.startsWith("POST /multi\nmultipart/related; boundary="));
		// "\nh2\n--" shows that the body starts with a boundary line, and the trailing "--\r\n" is
		// the closing boundary.
		assertTrue(multi.contains("\nh2\n--") && multi.contains("name=\"k\"\r\n\r\nv\r\n--") && multi.endsWith("--\r\n"));
		assertTrue(http.httpPost(base + "/multi", null, null, null).contains("multipart/form-data; boundary="));
		assertTrue(http.httpPost(base + "/multi", null, list("X-Test", "h3"), null).startsWith("POST /multi\nmultipart/form-data; boundary="));

		InputStream in = http.postForStream(base + "/stream", list("Content-Type", "image/jpeg"), "JPG".getBytes());
		assertEquals("POST /stream\nimage/jpeg\nnull\nJPG", new String(in.readAllBytes(), StandardCharsets.UTF_8));

		File dl = new File(png.getParentFile(), "dl.txt");
		http.downloadFile(base + "/dl", dl);
		assertEquals("GET /dl\nnull\nnull\n", new String(Files.readAllBytes(dl.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void nonOkAnswersThrowTheirBody() {
		File dl = new File(png.getParentFile(), "none.txt");
		dl.delete();
		assertEquals("missing", message(() -> http.httpGet(base + "/err", null, null, null)));
		assertEquals("missing", message(() -> http.postForm(base + "/err", list("a", "1"), null, null, null)));
		assertEquals("missing", message(() -> http.postForStream(base + "/err", null, new byte[1])));
		assertEquals("missing", message(() -> http.downloadFile(base + "/err", dl)));
		assertFalse(dl.exists());
		// Unlike the other calls, httpPost answers a 404 with null rather than throwing.
		assertNull(http.httpPost(base + "/err", list("a", "1"), null, null));
	}

	@Test
	public void queryHelpers() {
		// Both the query and the fragment are read, with the fragment's b=2 replacing the query's
		// b=1; a bare key such as c maps to an empty string.
		Bundle b = http.parseUrl("weiboconnect://cb?a=1&b=x#b=2&c");
		assertEquals("1", b.getString("a"));
		assertEquals("2", b.getString("b"));
		assertEquals("", b.getString("c"));
		assertTrue(http.parseUrl("::").isEmpty());

		// "a=b=c" keeps "b", the text between the first and second "=", while "d=" and "e" both
		// give empty strings.
		b = http.decodeQuery("a=b=c&d=&e&f=x%20y");
		assertEquals("b", b.getString("a"));
		assertEquals("", b.getString("d"));
		assertEquals("", b.getString("e"));
		assertEquals("x y", b.getString("f"));
		assertTrue(http.decodeQuery(null).isEmpty());

		b = new Bundle();
		b.putString("a", "x y");
		b.putString("b", null);
		String q = http.bundleToQuery(b);
		// Bundle key order is not fixed, so both orders are accepted; a null value is encoded as
		// an empty one.
		assertTrue(q.equals("a=x+y&b=") || q.equals("b=&a=x+y"));
		assertEquals("", http.bundleToQuery(null));

		// A pair with a null name is dropped, and a null value becomes empty.
		assertEquals("a=&b=c", http.encodeParams(list(null, "v", "a", null, "b", "c")));
		assertEquals("a=1&b=%E4%B8%AD", http.encodeParams(list("a", "1", null, "v", "b", "中")));
		assertEquals("", http.encodeParams(list()));
		assertNull(http.encodeParams(null));
	}

	@Test
	public void loggedCallsRecordOnce() throws Exception {
		StatHttpClient c = StatHttpClient.getInstance();
		StatisticsManager stats = StatisticsManager.getInstance(null);
		// Cleared first so the count below covers only this test's calls.
		stats.records.clear();
		assertTrue(c.getLogged(base + "/g", list("q", "1"), "SinaWeibo", 3).startsWith("GET /g?q=1"));
		c.httpGetLogged(base + "/g", null, null, null, "SinaWeibo", 1);
		c.postLogged(base + "/p", list("a", "1"), "Renren", 1);
		c.postFileLogged(base + "/p", null, new NameValuePair("pic", png.getPath()), "Douban", 1);
		c.postFileWithHeadersLogged(base + "/p", null, null, list("X-Test", "h"), "Douban", 1);
		c.postFileAllLogged(base + "/p", null, null, null, null, "Douban", 1);
		c.httpPostLogged(base + "/p", list("a", "1"), null, null, "Renren", 1);
		c.postStreamLogged(base + "/s", null, new byte[1], "Renren", 1).close();
		assertEquals("missing", message(() -> c.getLogged(base + "/err", null, "SinaWeibo", 1)));
		c.getLogged(base + "/g", null, "", 1);
		c.getLogged(base + "/g", null, null, 1);
		c.getLogged(base + "/g", null, "SinaWeibo", 0);
		// The first eight calls each add a record in call order, with index 0 carrying the count 3
		// and index 7 the Renren stream post; of the four last calls, only one more adds a record.
		assertEquals(9, stats.records.size());
		assertEquals("SinaWeibo", stats.records.get(0).platformName);
		assertEquals(3, stats.records.get(0).count);
		assertEquals("Renren", stats.records.get(7).platformName);
	}
}
