/*
 * Signs a user in, either with the typed username and password or through a ShareSDK third-party
 * platform. Platform callbacks become Messages (arg1 1 for complete, 2 for error, 3 for cancel)
 * and are posted to handler, so handleMessage runs on the UI thread where onCreate built it. A
 * completed authorization starts ThirdPartyLogonTask with the platform's stored data. Both tasks
 * share loadingDialog. On success each builds a UserSession from the response, saves it,
 * broadcasts the logon action and closes the screen. An unbound third-party account is sent on to
 * OpenBindController with the credentials the background step kept in fields.
 */
package com.tellera.liangpingou;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;

import com.tellera.liangpingou.api.ApiResult;
import com.tellera.liangpingou.app.ApiRequests;
import com.tellera.liangpingou.app.KgApp;
import com.tellera.liangpingou.model.UserSession;
import com.tellera.liangpingou.util.ApiUtils;
import com.tellera.liangpingou.widget.KActivity;
import com.tellera.liangpingou.widget.ProgressHudDialog;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UserLogonController extends KActivity implements Handler.Callback, PlatformActionListener
{
	ProgressHudDialog loadingDialog;
	ScrollView scrollView;
	
	EditText usernameInput;
	EditText passwordInput;
	
	/**
	 * Created in onCreate with this activity as its callback, so messages are handled on the
	 * thread that ran onCreate.
	 */
	protected Handler handler;
	
	String platformName;
	/**
	 * Filled by ThirdPartyLogonTask's background step and read in its result step to pass on to
	 * the bind screen.
	 */
	String accessToken;
	String expiresIn;
	String uid;
	String nickname;
	String userFace;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_userlogon_layout);
				
		handler = new Handler(this);
		
		scrollView = (ScrollView)findViewById(R.id.page_scrollView);
		usernameInput = (EditText)findViewById(R.id.txt_username);
		passwordInput = (EditText)findViewById(R.id.txt_password);
		
		//======== button listener ========
		ImageButton backButton = (ImageButton)findViewById(R.id.btn_back);
		backButton.setOnClickListener(new LogonBackClickListener(this));
		
		ImageButton regRightButton = (ImageButton)findViewById(R.id.btn_right);
		regRightButton.setOnClickListener(new LogonRegisterClickListener(this));
		
		Button regButton = (Button)findViewById(R.id.btn_reg);
		regButton.setOnClickListener(new LogonRegisterSecondClickListener(this));
		
		ImageButton sinaButton = (ImageButton)findViewById(R.id.btn_logon_sina);
		sinaButton.setOnClickListener(new SinaWeiboLoginListener(this));
		
		ImageButton renrenButton = (ImageButton)findViewById(R.id.btn_logon_renren);
		renrenButton.setOnClickListener(new RenrenLoginListener(this));
		
		ImageButton doubanButton = (ImageButton)findViewById(R.id.btn_logon_douban);
		doubanButton.setOnClickListener(new DoubanLoginListener(this));
		
		Button logonButton = (Button)findViewById(R.id.btn_logon);
		logonButton.setOnClickListener(new LogonSubmitListener(this));
	}
	
	/**
	 * overridePendingTransition comes after finish so the slide-right animation applies to this
	 * exit.
	 */
	final void closeActivity() {
		finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
	
	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res)
	{
		// Passing the outcome through handler moves the follow-up work to the handler's thread,
		// where the task is started and toasts are shown.
		Message msg = new Message();
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = platform;
        handler.sendMessage(msg);
	}
	
	@Override
	public void onError(Platform platform, int action, Throwable t)
	{
		t.printStackTrace();
		
		Message msg = new Message();
        msg.arg1 = 2;
        msg.arg2 = action;
        msg.obj = platform;
        handler.sendMessage(msg);
		
	}
	
	@Override
	public void onCancel(Platform platform, int action)
	{
		Message msg = new Message();
        msg.arg1 = 3;
        msg.arg2 = action;
        msg.obj = platform;
        handler.sendMessage(msg);
	}
	
	@Override
	public boolean handleMessage(Message msg)
    {
		// arg1 1 starts the third-party task; 2 (error) and 3 (cancel) both fall through to the
		// failure toast.
		Platform plat = (Platform) msg.obj;
    	switch(msg.arg1) 
    	{
    		case 1:
    		{
    			PlatformDb  db = plat.getDb();
    			new ThirdPartyLogonTask().execute(new PlatformDb[]{db});
			}
			break;
			
    		default:
    		{
				showToast("授权失败！");
			}
			break;
    	}
    	// Returning false lets the Handler also run its own handleMessage, which does nothing for
    	// a plain Handler.
    	return false;
    }
	
	/**
	 * Exchanges a platform authorization for an app session; it is executed with one PlatformDb.
	 */
	private class ThirdPartyLogonTask extends AsyncTask implements DialogInterface.OnCancelListener
	{
		@Override
		protected Object doInBackground(Object... params) {
			return requestThirdPartyLogon((PlatformDb[])params);
		}
		
		@Override
		protected void onPostExecute(Object result) {
			handleResult((ApiResult)result);
		}
		
		@Override
		public void onCancel(DialogInterface dialog) {
			cancel(true);
			
			dialog.dismiss();
		}
		
		@Override
		protected void onPreExecute() {
			// Shows the cancelable loading dialog unless one is already up; cancelling it cancels
			// this task through onCancel.
			if (loadingDialog == null || !loadingDialog.isShowing())
			{
				loadingDialog = ProgressHudDialog.showProgress(getActivity(), getActivity().getResources().getString(R.string.loading), true, true, this);
			}
		}
		
		protected void handleResult(ApiResult result) {
			if (loadingDialog != null && loadingDialog.isShowing())
				loadingDialog.dismiss();
			
			if (result != null && result.isSuccess()) {
				try {
					JSONObject object = result.getData();
					
					// Every key below must be present: a missing one throws before save, so
					// nothing is stored or broadcast and the generic error toast shows.
					UserSession session = new UserSession();
					session.userId = object.getString("UserID");
					session.userFace = object.getString("UserFace");
					session.userName = object.getString("UserName");
					session.intro = object.getString("Intro");
					
					String token = object.getString("token");
					session.fansCount = object.getInt("FansCount");
					session.followerCount = object.getInt("FollowerCount");
					session.articleCount = object.getInt("ArticleCount");
					session.photoCount = object.getInt("PhotoCount");
					session.productCount = object.getInt("ProductCount");
					// The token is stored as returned by ApiUtils.decryptSafe, not as received.
					session.token = ApiUtils.decryptSafe(token);
					session.save();
					
					// The session is saved before this broadcast goes out, and only then does the
					// screen close.
					Intent intent = new Intent("com.tellera.liangpingou.logon");
					intent.putExtra("Result", true);
					sendBroadcast(intent);
					
					closeActivity();
				} catch (Exception e) {
					showToast("操作过程发生错误，请稍后重试！");
					e.printStackTrace();
				}
			}
			else if (result != null){
				try {
					// A failure with no data, or with no code in it, throws here and falls back to
					// the message toast.
					int code = result.getData().getInt("code");
					// the third-party account is not bound yet
					if (code == 100) {
						Intent intent = new Intent();
						intent.setClass(UserLogonController.this, OpenBindController.class);
						// These values come from the fields the background step filled for this
						// same request.
						intent.putExtra("access_token", accessToken);
						intent.putExtra("expires_in", expiresIn);
						intent.putExtra("uid", uid);
						intent.putExtra("nickname", nickname);
						intent.putExtra("userface", userFace);
						
						intent.putExtra("type", KgApp.getPlatformId(platformName));
						intent.putExtra("sourcename", KgApp.getPlatformName(platformName));
						
						startActivity(intent);
				        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
					} else {
						showToast(result.getMessage());
					}
				}
				catch(Exception e) {
					e.printStackTrace();
					showToast(result.getMessage());
				}
			}
			else if (result != null) {
				showToast(result.getMessage());
			}
			
			super.onPostExecute(result);
		}

		protected ApiResult requestThirdPartyLogon(PlatformDb... params) {
			// Only the first PlatformDb is used.
			PlatformDb db = params[0];
			
			accessToken = db.getToken();
			Date expires = new Date();
			// setTime takes the expiry as milliseconds; ApiUtils.formatDate turns it into the
			// expires_in string sent to the server and later to the bind screen.
			expires.setTime(db.getExpiresTime());
			expiresIn = ApiUtils.formatDate(expires);
			uid = db.getUserId();
			nickname = db.get("nickname");
			userFace = db.get("icon");
			
			// The platform id is looked up through KgApp from the platform name stored in the
			// database.
			return ApiRequests.openLoginRequest(
					KgApp.getPlatformId(db.getPlatformNname()), accessToken, expiresIn, uid);
		}
	}
	
	/**
	 * Password logon: executed with no arguments, it reads both inputs in its background step.
	 */
	class LogonTask extends AsyncTask implements DialogInterface.OnCancelListener
	{
		@Override
		protected Object doInBackground(Object... params) {
			return requestLogon((Void[])params);
		}
		
		@Override
		protected void onPostExecute(Object result) {
			handleResult((ApiResult)result);
		}
		
		@Override
		public void onCancel(DialogInterface dialog) {
			cancel(true);
			
			dialog.dismiss();
		}
		
		@Override
		protected void onPreExecute() {
			if (loadingDialog == null || !loadingDialog.isShowing())
			{
				loadingDialog = ProgressHudDialog.showProgress(getActivity(), getActivity().getResources().getString(R.string.loading), true, true, this);
			}
		}

		/**
		 * Success is handled as in the third-party task, but only JSONException is caught, and a
		 * failed response shows its message after a fixed prefix.
		 */
		protected void handleResult(ApiResult result) {
			if (loadingDialog != null && loadingDialog.isShowing())
				loadingDialog.dismiss();
			
			if (result != null && result.isSuccess()) {
				UserSession session = new UserSession();
				JSONObject object = result.getData();
				try {
					session.userId = object.getString("UserID");
					session.userFace = object.getString("UserFace");
					session.userName = object.getString("UserName");
					session.intro = object.getString("Intro");
					
					String token = object.getString("token");
					session.fansCount = object.getInt("FansCount");
					session.followerCount = object.getInt("FollowerCount");
					session.articleCount = object.getInt("ArticleCount");
					session.photoCount = object.getInt("PhotoCount");
					session.productCount = object.getInt("ProductCount");
					session.token = ApiUtils.decryptSafe(token);
					session.save();
					
					Intent intent = new Intent("com.tellera.liangpingou.logon");
					intent.putExtra("Result", true);
					sendBroadcast(intent);
					
					closeActivity();
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("登录过程发生错误！");
				}
			}
			else if (result != null){
				showToast("登录失败：" + result.getMessage());
			}

			super.onPostExecute(result);
		}

		protected ApiResult requestLogon(Void... params) {
			return ApiRequests.loginRequest(
				usernameInput.getText().toString(),
				passwordInput.getText().toString());
		}
	}
}
