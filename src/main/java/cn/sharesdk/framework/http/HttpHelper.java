package cn.sharesdk.framework.http;

import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

import cn.sharesdk.framework.utils.Log2;

@SuppressWarnings("unchecked")
public class HttpHelper {
	/**
	 * Connection timeout in milliseconds, shared by all callers and applied only by postForm and
	 * httpGet; left at 0, HttpClient waits without limit.
	 */
	public static int connectionTimeout;
	/**
	 * Read timeout for the same two methods, where 0 likewise means no limit.
	 */
	public static int socketTimeout;

	/**
	 * Registers http on port 80 with plain sockets and https on port 443 with the default SSL
	 * socket factory using browser-compatible host name checking, behind a thread-safe connection
	 * manager; HTTP/1.1 and a UTF-8 content charset are the defaults.
	 */
	private HttpClient createSslClient() {
		try {
			SSLSocketFactory sslSocketFactory = SSLSocketFactory
					.getSocketFactory();
			sslSocketFactory
					.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			HttpParams httpParams = new BasicHttpParams();
			HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(httpParams, "UTF-8");
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https",
					sslSocketFactory, 443));
			ThreadSafeClientConnManager connManager = new ThreadSafeClientConnManager(
					httpParams, schemeRegistry);
			return new DefaultHttpClient(connManager,
					httpParams);
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	/**
	 * With null params the POST carries no entity; each value is cast to String, so a non-String
	 * value throws ClassCastException.
	 */
	private HttpPost createFormPost(String url, ArrayList<NameValuePair> params)
			throws UnsupportedEncodingException {
		HttpPost post = new HttpPost(url);

		if (params != null) {
			ArrayList<BasicNameValuePair> nvs = new ArrayList<BasicNameValuePair>();

			for (NameValuePair p : params) {
				nvs.add(new BasicNameValuePair(p.name, (String) p.value));
			}

			UrlEncodedFormEntity form = new UrlEncodedFormEntity(nvs, "utf-8");
			post.setEntity(form);
		}

		return post;
	}

	/**
	 * Builds a multipart body in memory: one form-data part per param, then one part holding the
	 * file's bytes, then the closing boundary; the header carries the same boundary.
	 */
	private HttpPost createFilePost(String url,
			final ArrayList<NameValuePair> params, NameValuePair file) {
		try {
			HttpPost post = new HttpPost(url);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			// A random UUID is the part delimiter, which makes a clash with field text or file
			// bytes unlikely.
			String boundary = UUID.randomUUID().toString();

			if (params != null) {
				for (NameValuePair p : params) {
					BasicNameValuePair nv = new BasicNameValuePair(p.name,
							(String) p.value);

					StringBuilder sb = new StringBuilder();
					sb.append("--").append(boundary).append("\r\n");
					sb
							.append("content-disposition: form-data; name=\"")
							.append(nv.getName()).append("\"\r\n\r\n");
					sb.append(nv.getValue()).append("\r\n");

					baos.write(sb.toString().getBytes("utf-8"));
				}
			}

			post.setHeader("Content-Type", "multipart/form-data; boundary="
					+ boundary);
			StringBuilder sb = new StringBuilder();
			sb.append("--").append(boundary).append("\r\n");
			// The part's filename is only the last path element, while the full path is used for
			// the type lookup and the read.
			File f = new File((String) file.value);
			sb.append("Content-Disposition: form-data; name=\"")
					.append(file.name).append("\"; filename=\"")
					.append(f.getName()).append("\"\r\n");
			// The platform file-name map is tried first; only if it gives nothing is the extension
			// checked, case-insensitively and without needing a dot, e.g. "IMG.JPG" gives
			// image/jpeg and "data.bin" gives application/octet-stream.
			String type = URLConnection.getFileNameMap()
					.getContentTypeFor((String) file.value);

			if (type == null || type.length() <= 0) {
				if (((String) file.value).toLowerCase().endsWith("jpg")
						|| ((String) file.value).toLowerCase()
								.endsWith("jpeg")) {
					type = "image/jpeg";
				} else if (((String) file.value).toLowerCase().endsWith("png")) {
					type = "image/png";
				} else if (((String) file.value).toLowerCase().endsWith("gif")) {
					type = "image/gif";
				} else {
					type = "application/octet-stream";
				}
			}

			sb.append("Content-Type: ").append(type).append("\r\n\r\n");

			baos.write(sb.toString().getBytes("utf-8"));
			FileInputStream fis = new FileInputStream((String) file.value);
			// Copies the whole file into memory in 1024-byte chunks; read returns -1 at end of
			// file, which ends the loop.
			byte[] buff = new byte[1024];
			int count = fis.read(buff);

			while (count > 0) {
				baos.write(buff, 0, count);
				count = fis.read(buff);
			}

			// The leading CRLF ends the file data, and the trailing "--" marks the final boundary.
			baos.write(("\r\n--" + boundary + "--\r\n").getBytes("utf-8"));
			baos.flush();
			fis.close();
			baos.close();
			ByteArrayEntity entity = new ByteArrayEntity(baos.toByteArray());
			post.setEntity(entity);

			return post;
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	/**
	 * Builds a text-only multipart body with one part per param; with null or empty params the
	 * body is just the closing boundary line.
	 */
	private HttpPost createMultipartPost(String url,
			final ArrayList<NameValuePair> headers,
			final ArrayList<NameValuePair> params) {
		try {
			HttpPost post = new HttpPost(url);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			String boundary = UUID.randomUUID().toString();

			// Removing while iterating is only tolerated because of the break that follows. The
			// removal keeps httpPost's header loop from replacing this boundary-bearing
			// Content-Type. Without a Content-Type entry in headers, multipart/form-data is set.
			if (headers != null) {
				for (NameValuePair nvp : headers) {
					if ("Content-Type".equals(nvp.name)) {
						headers.remove(nvp);
						post.setHeader("Content-Type", (String) nvp.value + "; boundary=" + boundary);
						break;
					}
				}
			}
			if (post.getFirstHeader("Content-Type") == null) {
				post.setHeader("Content-Type", "multipart/form-data; boundary="
						+ boundary);
			}

			if (params != null) {
				for (NameValuePair p : params) {
					BasicNameValuePair nv = new BasicNameValuePair(p.name,
							(String) p.value);

					StringBuilder sb = new StringBuilder();
					sb.append("--").append(boundary).append("\r\n");
					sb
							.append("Content-Disposition: form-data; name=\"")
							.append(nv.getName()).append("\"\r\n\r\n");
					sb.append(nv.getValue()).append("\r\n");

					baos.write(sb.toString().getBytes("utf-8"));
				}
			}

			// No extra CRLF precedes this, because each part already ends with one.
			baos.write(("--" + boundary + "--\r\n").getBytes("utf-8"));
			baos.flush();
			baos.close();
			ByteArrayEntity entity = new ByteArrayEntity(baos.toByteArray());
			post.setEntity(entity);

			return post;
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	/**
	 * Turns a redirect URL into a Bundle holding its query and fragment parameters.
	 */
	public Bundle parseUrl(String url) {
		Bundle b;
		// java.net.URL rejects unknown protocols, so these scheme names are rewritten to http
		// before parsing; only the query and fragment are read afterwards.
		url = url
				.replace("rrconnect", "http")
				.replace("weiboconnect", "http")
				.replace("fbconnect", "http")
				.replace("en-oauth", "http");

		try {
			URL u = new URL(url);
			b = decodeQuery(u.getQuery());
			// Fragment values replace query values with the same key, and a missing query or
			// fragment decodes to an empty Bundle; any parse failure yields an empty Bundle, not
			// an exception.
			b.putAll(decodeQuery(u.getRef()));
		} catch (Throwable e) {
			e.printStackTrace();
			b = new Bundle();
		}

		return b;
	}

	/**
	 * Returns the live response body stream for status 200; the client is not shut down here, so
	 * the stream is read from the open connection, and no timeouts are applied.
	 */
	public InputStream postForStream(String url,
			final ArrayList<NameValuePair> headers, byte[] bitmapArray) {
		try {
			HttpPost post = new HttpPost(url);

			if (headers != null) {
				for (NameValuePair nvp : headers) {
					post.setHeader(nvp.name, (String) nvp.value);
				}
			}

			ByteArrayEntity entity = new ByteArrayEntity(bitmapArray);
			post.setEntity(entity);

			HttpClient client;
			if (url.startsWith("https://")) {
				client = createSslClient();
			} else {
				client = new DefaultHttpClient();
			}

			HttpResponse resp = client.execute(post);
			int code = resp.getStatusLine().getStatusCode();
			if (code == 200) {
				return resp.getEntity().getContent();
			} else {
				String msg = EntityUtils.toString(resp.getEntity(), "utf-8");
				throw new Throwable(msg);
			}
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	/**
	 * Joins entries as key=value with & in key-set order, URL-encoding both sides; null values
	 * become "", e.g. {a: "x y", b: null} gives "a=x+y&b=" in some order, and a null Bundle gives
	 * "".
	 */
	public String bundleToQuery(Bundle data) {
		if (data == null) {
			return "";
		}

		StringBuilder sb = new StringBuilder();
		boolean first = true;

		for (String key : data.keySet()) {
			Object obj = data.get(key);
			if (obj == null) {
				obj = "";
			}

			if (first) {
				first = false;
			} else {
				sb.append("&");
			}

			sb.append(URLEncoder.encode(key) + "="
					+ URLEncoder.encode(String.valueOf(obj)));
		}

		return sb.toString();
	}

	public String postForm(String url, final ArrayList<NameValuePair> params,
			NameValuePair file, final ArrayList<NameValuePair> headers,
			final ArrayList<NameValuePair> options) {
		try {
			Log2.debug("httpPost: " + url);

			HttpPost post;
			// The file body is used only when file names an existing path; otherwise the file is
			// dropped and params go as a url-encoded form.
			if (file == null
					|| file.value == null
					|| !new File((String) file.value).exists()) {
				post = createFormPost(url, params);
			} else {
				post = createFilePost(url, params, file);
			}

			// Headers are set after the body is built, so a caller Content-Type replaces the one
			// createFilePost set.
			if (headers != null) {
				for (NameValuePair nvp : headers) {
					post.setHeader(nvp.name, (String) nvp.value);
				}
			}

			// 连接超时和读取超时
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, connectionTimeout);
			HttpConnectionParams.setSoTimeout(httpParams, socketTimeout);
			// setParams replaces the request's parameters with just these two timeouts.
			post.setParams(httpParams);

			HttpClient client;
			if (url.startsWith("https://")) {
				client = createSslClient();
			} else {
				client = new DefaultHttpClient();
			}
			HttpResponse resp = client.execute(post);
			int code = resp.getStatusLine().getStatusCode();
			if (code == 200) {
				String result = EntityUtils.toString(resp.getEntity(), "utf-8");
				// Each call creates its own client, so its connection manager is shut down once
				// the body has been read.
				client.getConnectionManager().shutdown();
				return result;
			} else {
				String msg = EntityUtils.toString(resp.getEntity(), "utf-8");
				client.getConnectionManager().shutdown();
				throw new Throwable(msg);
			}
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	public String httpGet(String url, final ArrayList<NameValuePair> params,
			final ArrayList<NameValuePair> headers, final ArrayList<NameValuePair> options) {
		try {
			Log2.debug("httpGet: " + url);

			if (params != null) {
				LinkedList<BasicNameValuePair> ps = new LinkedList<BasicNameValuePair>();

				for (NameValuePair p : params) {
					ps.add(new BasicNameValuePair(p.name, (String) p.value));
				}

				// Params are encoded as UTF-8 and appended after "?", e.g. [("q", "a b"), ("n",
				// "1")] adds "?q=a+b&n=1"; an empty list leaves the URL unchanged.
				String paramString = URLEncodedUtils.format(ps, "UTF-8");

				if (paramString.length() > 0) {
					url += "?" + paramString;
				}
			}

			HttpGet get = new HttpGet(url);

			if (headers != null) {
				for (NameValuePair nvp : headers) {
					get.setHeader(nvp.name, (String) nvp.value);
				}
			}

			// 连接超时和读取超时
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, connectionTimeout);
			HttpConnectionParams.setSoTimeout(httpParams, socketTimeout);
			get.setParams(httpParams);

			HttpClient client;
			if (url.startsWith("https://")) {
				client = createSslClient();
			} else {
				client = new DefaultHttpClient();
			}

			HttpResponse resp = client.execute(get);
			int code = resp.getStatusLine().getStatusCode();
			if (code == 200) {
				String result = EntityUtils.toString(resp.getEntity(), "utf-8");
				client.getConnectionManager().shutdown();
				return result;
			} else {
				String msg = EntityUtils.toString(resp.getEntity(), "utf-8");
				client.getConnectionManager().shutdown();
				throw new Throwable(msg);
			}
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	/**
	 * Keeps list order and duplicate names; a null list gives null, and entries with a null name
	 * are skipped without a stray &. For example [(null, "x"), ("a", null), ("b", "c")] gives
	 * "a=&b=c".
	 */
	public String encodeParams(ArrayList<NameValuePair> params) {
		if (params == null) {
			return null;
		}

		StringBuilder sb = new StringBuilder();
		int i = 0;
		for (NameValuePair nvp : params) {
			String key = nvp.name;
			String value = (String) nvp.value;
			if (key == null) {
				continue;
			}
			if (i > 0) {
				sb.append('&');
			}
			if (value == null) {
				value = "";
			}
			sb.append(URLEncoder.encode(key) + "=" + URLEncoder.encode(value));
			i++;
		}

		return sb.toString();
	}

	/**
	 * Applies no timeouts and copies 1024 bytes at a time; the file is created or overwritten only
	 * on status 200, and any other status throws the body text.
	 */
	public void downloadFile(String url, File file) {
		try {
			HttpGet get = new HttpGet(url);
			HttpClient client;

			if (url.startsWith("https://")) {
				client = createSslClient();
			} else {
				client = new DefaultHttpClient();
			}

			HttpResponse resp = client.execute(get);
			int code = resp.getStatusLine().getStatusCode();
			if (code == 200) {
				InputStream is = resp.getEntity().getContent();
				FileOutputStream fos = new FileOutputStream(file);
				byte[] buf = new byte[1024];
				int count = is.read(buf);

				while (count > 0) {
					fos.write(buf, 0, count);
					count = is.read(buf);
				}

				fos.flush();
				is.close();
				fos.close();

				client.getConnectionManager().shutdown();
			} else {
				String msg = EntityUtils.toString(resp.getEntity(), "utf-8");
				throw new Throwable(msg);
			}

		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	/**
	 * Splits on & and then =; a part with no value maps to "", and a value holding a further =
	 * keeps only the text before it, e.g. "a=1&b&c=x=y" gives a="1", b="", c="x". Later duplicates
	 * overwrite earlier ones.
	 */
	public Bundle decodeQuery(String query) {
		Bundle parameters = new Bundle();

		if (query != null) {
			String[] parts = query.split("&");

			for (String part : parts) {
				String[] tmp = part.split("=");
				if (tmp.length < 2 || tmp[1] == null) {
					parameters.putString(URLDecoder.decode(tmp[0]), "");
				} else {
					parameters.putString(URLDecoder.decode(tmp[0]),
							URLDecoder.decode(tmp[1]));
				}
			}
		}

		return parameters;
	}

	/** 根据多个Key-Value对，构建一个HTTP表单，并从该表单获取服务器的响应数据 */
	public String httpPost(String url, final ArrayList<NameValuePair> params,
			final ArrayList<NameValuePair> headers, final ArrayList<NameValuePair> options) {
		try {
			// This must run before the header loop, because it takes the caller's Content-Type out
			// of headers, so the loop cannot replace the boundary-bearing header.
			HttpPost post = createMultipartPost(url, headers, params);
			if (headers != null) {
				for (NameValuePair nvp : headers) {
					post.setHeader(nvp.name, (String) nvp.value);
				}
			}

			// Options become the request's HTTP parameters with their raw values, replacing any
			// defaults; no timeouts are set on this path.
			if (options != null) {
				HttpParams optionParams = new BasicHttpParams();
				for (NameValuePair nvp : options) {
					optionParams.setParameter(nvp.name, nvp.value);
				}

				post.setParams(optionParams);
			}

			HttpClient client;
			if (url.startsWith("https://")) {
				client = createSslClient();
			} else {
				client = new DefaultHttpClient();
			}

			HttpResponse resp = client.execute(post);
			int code = resp.getStatusLine().getStatusCode();
			String result = null;
			// A non-200 status is logged and null returned here, where postForm and httpGet throw.
			if (code == 200) {
				result = EntityUtils.toString(resp.getEntity(), "utf-8");
			} else {
				Log2.error(EntityUtils.toString(resp.getEntity(), "utf-8"));
			}
			client.getConnectionManager().shutdown();

			return result;
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	// 原样抛出异常，不做包装
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so the original throwable escapes even when it is
		// checked; the RuntimeException return type lets callers write "throw rethrow(e)" so the
		// compiler sees the branch end.
		throw (T) thrown;
	}

}
