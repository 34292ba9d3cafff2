/*
 * Sends GET, POST and multipart-upload requests and wraps each reply in an ApiResult, with status
 * 1 and parsed JSON only when the server answers 200 and the body parses. Each request first loads
 * the saved UserSession to add user id and encrypted token headers, checks connectivity, then
 * builds a fresh client with 12-second connect and read timeouts. Every 200 body is written to a
 * file on external storage named after its URL, and loadCache later reads that file back as a
 * status-1 result dated by the file's modification time.
 */
package com.tellera.liangpingou.api;

import com.tellera.liangpingou.R;
import com.tellera.liangpingou.app.KgApp;
import com.tellera.liangpingou.app.Logger;
import com.tellera.liangpingou.model.UserSession;
import com.tellera.liangpingou.util.CommonUtil;
import com.tellera.liangpingou.util.NetworkState;
import com.tellera.liangpingou.util.ApiUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONObject;

public class HttpApi {
	/**
	 * Both timeouts are in milliseconds, as HttpConnectionParams expects, so 12000 gives 12
	 * seconds for connecting and for each socket read.
	 */
	private static int readTimeout = 12000;
	private static int connectTimeout = 12000;
	
	/**
	 * Returns null when no cache file exists, when external storage is not mounted, or when the
	 * stored text is not valid JSON; otherwise a status-1 result holding the cached JSON.
	 */
	public static ApiResult loadCache(String url) {
		ApiResult result = null;
		
		try{
			if(cacheExists(url)) {
				result = new ApiResult();
				// Status 1 is set before reading, so to callers of isSuccess the cached result
				// looks like a fresh network reply.
				result.setStatus(1);
				
				String cachePath = cachePath(url);
				
				StringBuilder responseBuilder = new StringBuilder();
				
				try{
					BufferedReader reader;
					reader = new BufferedReader(new InputStreamReader(new FileInputStream(cachePath)));
					
					String line = reader.readLine();
					// Lines are joined without separators, so line breaks in the stored file are
					// dropped; the JSON parse does not need them.
					while(line != null) {
						responseBuilder.append(line);
						line = reader.readLine();
					}
					reader.close();
					
					// 读取缓存时间
					{
						// The file's last-modified time stands for when the response was saved,
						// since saveCache rewrites the file on each successful request.
						File cacheFile = new File(cachePath);
						if(cacheFile.exists()) {
							long ms = cacheFile.lastModified();
							Calendar calendar = Calendar.getInstance();
							calendar.setTimeInMillis(ms);
							result.setDate(calendar.getTime());
						}
					}
				}
				catch(IOException e) {
					// A read failure is only logged; whatever the builder holds still goes to the
					// JSON parse below.
					Logger.logException(e);
				}
				
				// An empty or partial body throws here, and the outer catch then returns null.
				JSONObject json = new JSONObject(responseBuilder.toString());
				
				result.setData(json);
			}
			else {
				result = null;
			}
			
		}
		catch(Exception e) {
			Logger.logException(e);
			result = null;
		}
		
		return result;
	}
	
	/**
	 * Checks the storage mount state first, so without external storage every URL counts as
	 * uncached.
	 */
	private static boolean cacheExists(String url) {
		boolean exists = false;
		
		if(CommonUtil.isExternalStorageMounted()) {
			String path = cachePath(url);
			File file = new File(path);
			if(file.exists()) {
				exists = true;
			}
		}
		
		return exists;
	}
	
	/**
	 * The file name comes from CommonUtil.md5(url), so one URL always maps to one cache
	 * file.
	 */
	private static String cachePath(String url) {
		String fileName = CommonUtil.md5(url);
		StringBuilder builder = new StringBuilder();
		
		// Absolute path under /sdcard, shared by loadCache, cacheExists and saveCache.
		builder.append("/sdcard/tellera_liangpingou/JSON/");
		builder.append(fileName);
		
		return builder.toString();
	}
	
	/**
	 * Skips null or empty responses and writes nothing without an SD card; an existing file is
	 * overwritten. Write failures just leave the return value false; the file is closed either way.
	 */
	private static boolean saveCache(String response, String url) {
		boolean success = false;
		
		if(CommonUtil.isExternalStorageMounted()) {
			if(response != null && response.length() != 0) {
				String path = cachePath(url);
				
				File file = new File(path);
				// Parent directories are created only when the file does not exist yet; if they
				// cannot be made, createNewFile or the stream below throws and the method returns
				// false.
				if(!file.exists()) {
					File parent = file.getParentFile();
					if(parent != null) {
						parent.mkdirs();
					}
				}
				
				try{
					file.createNewFile();
					FileOutputStream output = new FileOutputStream(file);
					try {
						// getBytes uses the platform default charset, matching the default-charset
						// InputStreamReader in loadCache.
						output.write(response.getBytes());
					} finally {
						output.close();
					}
					success = true;
				}
				catch(IOException ignore) {
					
				}
				
			}
		}
		
		return success;
	}
	
	/**
	 * Performs a GET with session headers; the result always has either status 1 with data or
	 * status -1 with a message, and is never null.
	 */
	public static ApiResult httpGet(String url) {
		Logger.logInfo("request:" + url);
		
		// HTTP header
		UserSession userInfo = new UserSession().load();
		String userId = "";
        String token = "";
        if(userInfo != null) {
            userId = userInfo.userId;
            // Only "***" or an empty string is logged here, not the token value.
            token = ApiUtils.encryptSafe(userInfo.token);
            Logger.logInfo("request token:" + (token.length() > 0 ? "***" : ""));
        }

		ApiResult result = new ApiResult();
		// -1 is the failure default; it becomes 1 only after the body has been read, cached and
		// parsed.
		result.setStatus(-1);
		
		if(!NetworkState.isNetworkConnected()) {
			result.setStatus(-1);
			// The message text comes from app resources through KgApp.getInstance(), so this path
			// needs the application instance.
			result.setMessage(KgApp.getInstance().getString(R.string.no_network));
			Logger.logInfo("request network error!");
		}
		else {
			
			StringBuilder responseBuilder = new StringBuilder();
			try {

                BasicHttpParams httpParams = new BasicHttpParams();
                HttpConnectionParams.setConnectionTimeout(httpParams, connectTimeout);
                HttpConnectionParams.setSoTimeout(httpParams, readTimeout);
                // A new client is built on every call from these params.
                DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);

                HttpGet httpGet = new HttpGet(url);
                if(userId.length() > 0) {
                    httpGet.setHeader("EiUserID", userId);
                }
                if(token.length() > 0) {
                    httpGet.setHeader("EiUserToken", token);
                }
                // Sent on every request, with or without a session.
                httpGet.setHeader("EiSource", "Android");
                httpGet.setHeader("Accept-Language", "zh-cn,zh;q=0.5");

                HttpResponse response = httpClient.execute(httpGet);
                int code = response.getStatusLine().getStatusCode();
                
               	// Only 200 counts as success; any other code, including other 2xx codes, becomes
               	// status -1 with the generic failure message.
               	if(code == 200) {
                
					InputStream is =  response.getEntity().getContent();
					InputStreamReader streamReader = new InputStreamReader(is);
					BufferedReader bufferReader = new BufferedReader(streamReader);

					String line = null;
					// readLine strips line endings, so the body is rebuilt as one line.
					do {
						line = bufferReader.readLine();
						if(line != null) {
							responseBuilder.append(line);
						}
					}
					while(line != null);

					bufferReader.close();
					streamReader.close();
					
					Logger.logInfo("request result:" + responseBuilder.toString());
					
					// 缓存api返回的结果
					saveCache(responseBuilder.toString(), url);
					// The cache is written before parsing, so a 200 body that is not valid JSON is
					// still saved; the parse then throws, the catch turns it into status -1, and
					// loadCache later returns null for that file.
					JSONObject json = new JSONObject(responseBuilder.toString());
					
					result.setStatus(1);
					result.setData(json);
					
               	}
               	else {
               		Logger.logInfo("request error: " + code);
               		result.setStatus(-1);
					result.setMessage(KgApp.getInstance().getString(R.string.sys_fail));
               	}
               	httpClient.getConnectionManager().shutdown();
				
			} catch (Exception e) {
				Logger.logException(e);
				result.setStatus(-1);
				// The exception text follows a comma, e.g. the failure string, a comma, then the
				// timeout or JSON error text; a null exception message appends "null".
				result.setMessage(KgApp.getInstance().getString(R.string.sys_fail) + "," + e.getMessage());
			}
		}
		
		return result;
	}
	
	/**
	 * Same flow as httpGet but as a POST with no body, so only the URL carries request data; its
	 * log lines use the post prefix and do not log the token.
	 */
	public static ApiResult httpPost(String url) {
		Logger.logInfo("post" + url);
		
		
		// HTTP header
		UserSession userInfo = new UserSession().load();
		String userId = "";
        String token = "";
        if(userInfo != null) {
            userId = userInfo.userId;
            token = ApiUtils.encryptSafe(userInfo.token);
        }
        
		ApiResult result = new ApiResult();
		result.setStatus(-1);
		
		if(!NetworkState.isNetworkConnected()) {
			result.setStatus(-1);
			result.setMessage(KgApp.getInstance().getString(R.string.no_network));
			Logger.logInfo("post network error!");
		}
		else {
		
			StringBuilder responseBuilder = new StringBuilder();
			try {

                BasicHttpParams httpParams = new BasicHttpParams();
                HttpConnectionParams.setConnectionTimeout(httpParams, connectTimeout);
                HttpConnectionParams.setSoTimeout(httpParams, readTimeout);
                DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
          
                HttpPost httpPost = new HttpPost(url);
                if(userId.length() > 0) {
                    httpPost.setHeader("EiUserID", userId);
                }
                if(token.length() > 0) {
                    httpPost.setHeader("EiUserToken", token);
                }
                httpPost.setHeader("EiSource", "Android");
                httpPost.setHeader("Accept-Language", "zh-cn,zh;q=0.5");
   
                HttpResponse response = httpClient.execute(httpPost);
                int code = response.getStatusLine().getStatusCode();
                
               	if(code == 200) {

					InputStream is =  response.getEntity().getContent();
					InputStreamReader streamReader = new InputStreamReader(is);
					BufferedReader bufferReader = new BufferedReader(streamReader);

					String line = null;
					do {
						line = bufferReader.readLine();
						if(line != null) {
							responseBuilder.append(line);
						}
					}
					while(line != null);

					bufferReader.close();
					streamReader.close();
					
					Logger.logInfo("post result:" + responseBuilder.toString());
					
					// 缓存api返回的结果
					saveCache(responseBuilder.toString(), url);
					JSONObject json = new JSONObject(responseBuilder.toString());
					
					result.setStatus(1);
					result.setData(json);
					
               	}
               	else {
               		Logger.logInfo("post error: " + code);
               		result.setStatus(-1);
					result.setMessage(KgApp.getInstance().getString(R.string.sys_fail));
               	}
               	httpClient.getConnectionManager().shutdown();
				
			} catch (Exception e) {
				Logger.logException(e);
				result.setStatus(-1);
				result.setMessage(KgApp.getInstance().getString(R.string.sys_fail) + "," + e.getMessage());
			}
		}
		
		return result;
	}
	
    /**
     * Posts the file at filePath as a multipart part named userfile, then handles the reply
     * exactly like httpPost.
     */
    public static ApiResult upload(String httpUrl, String filePath) {
    	Logger.logInfo("post" + httpUrl);
		
		// HTTP header
		UserSession userInfo = new UserSession().load();
		String userId = "";
        String token = "";
        if(userInfo != null) {
            userId = userInfo.userId;
            token = ApiUtils.encryptSafe(userInfo.token);
        }

		ApiResult result = new ApiResult();
		result.setStatus(-1);
		
		if(!NetworkState.isNetworkConnected()) {
			result.setStatus(-1);
			result.setMessage(KgApp.getInstance().getString(R.string.no_network));
			Logger.logInfo("post network error!");
		}
		else {
		
			StringBuilder responseBuilder = new StringBuilder();
			try {

                BasicHttpParams httpParams = new BasicHttpParams();
                HttpConnectionParams.setConnectionTimeout(httpParams, connectTimeout);
                HttpConnectionParams.setSoTimeout(httpParams, readTimeout);
                DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
          
                HttpPost httpPost = new HttpPost(httpUrl);
                if(userId.length() > 0) {
                    httpPost.setHeader("EiUserID", userId);
                }
                if(token.length() > 0) {
                    httpPost.setHeader("EiUserToken", token);
                }
                httpPost.setHeader("EiSource", "Android");
                httpPost.setHeader("Accept-Language", "zh-cn,zh;q=0.5");
                // The file is not checked here; a missing file makes the request fail inside the
                // try and return status -1.
                File file = new File(filePath);  
               
                MultipartEntity  entity = new MultipartEntity();  
                entity.addPart("userfile", new FileBody(file));
                httpPost.setEntity(entity);
  
                HttpResponse response = httpClient.execute(httpPost);
                int code = response.getStatusLine().getStatusCode();

                if(code == 200) {

					InputStream is =  response.getEntity().getContent();
					InputStreamReader streamReader = new InputStreamReader(is);
					BufferedReader bufferReader = new BufferedReader(streamReader);

					String line = null;
					do {
						line = bufferReader.readLine();
						if(line != null) {
							responseBuilder.append(line);
						}
					}
					while(line != null);

					bufferReader.close();
					streamReader.close();
					
					Logger.logInfo("post result:" + responseBuilder.toString());
					
					// 缓存api返回的结果
					saveCache(responseBuilder.toString(), httpUrl);
					JSONObject json = new JSONObject(responseBuilder.toString());
					
					result.setStatus(1);
					result.setData(json);
					
               	}
               	else {
               		Logger.logInfo("post error: " + code);
               		result.setStatus(-1);
					result.setMessage(KgApp.getInstance().getString(R.string.sys_fail));
               	}
               	httpClient.getConnectionManager().shutdown();
				
			} catch (Exception e) {
				Logger.logException(e);
				result.setStatus(-1);
				result.setMessage(KgApp.getInstance().getString(R.string.sys_fail) + "," + e.getMessage());
			}
		}
		
		return result;
    }
	
}
