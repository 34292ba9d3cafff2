/*
 * Completes a third-party sign-in by registering or linking an account with a typed email and
 * password. onCreate reads the third-party token, expiry, uid, nickname, avatar and source from
 * the intent extras and shows the avatar, nickname and source. BindTask sends all of these, and on
 * success it stores the returned session, broadcasts the logon action and opens
 * MeCenterController.
 */
package com.tellera.liangpingou;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellera.liangpingou.api.ApiResult;
import com.tellera.liangpingou.app.ApiRequests;
import com.tellera.liangpingou.util.ApiUtils;
import com.tellera.liangpingou.model.UserSession;
import com.tellera.liangpingou.widget.KActivity;
import com.tellera.liangpingou.widget.ProgressHudDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenBindController extends KActivity {
	int type;
	
	String accessToken;
    String expiresIn;
    String uid;
    String nickname;
    String userFace; // url
    String sourceName;
    
    EditText emailInput;
    EditText passwordInput;
    
    CheckBox agreementCheck;
    Button agreementButton;
    Button submitButton;
    
    ProgressHudDialog loadingDialog;
    
	@Override
    public void onCreate(Bundle savedInstanceState) 
    {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_openbind_layout);
		
		// getString returns null for a missing key and getInt returns 0, so a missing type is sent
		// as 0.
		Bundle bundle = this.getIntent().getExtras();
		accessToken = bundle.getString("access_token");
	    expiresIn = bundle.getString("expires_in");
	    uid = bundle.getString("uid");
	    nickname = bundle.getString("nickname");
	    userFace = bundle.getString("userface");
	    sourceName = bundle.getString("sourcename");
	    type = bundle.getInt("type");
	    
	    emailInput = (EditText) this.findViewById(R.id.txt_email);
	    passwordInput = (EditText)this.findViewById(R.id.txt_password);
	    
	    agreementCheck = (CheckBox)this.findViewById(R.id.btn_agreement);
	    agreementButton = (Button)this.findViewById(R.id.btn_showagreement);
	    submitButton = (Button)this.findViewById(R.id.btn_submit);
		
	    ImageView userFaceView = (ImageView)this.findViewById(R.id.img_userface);
	    imageLoader.displayImage(userFace, userFaceView);
	    
		((TextView)this.findViewById(R.id.txt_username)).setText(nickname);
		((TextView)this.findViewById(R.id.txt_userintro)).setText(sourceName);
		
		((ImageButton)this.findViewById(R.id.btn_back)).setOnClickListener(new OpenBindBackListener(this));
		
		agreementButton.setOnClickListener(new OpenBindAgreementClickListener(this));
		submitButton.setOnClickListener(new OpenBindRegisterClickListener(this));
    }
	
	/**
	 * The slide animation is applied right after finish() so that it replaces the default exit
	 * transition.
	 */
	void finishWithAnimation()
	{
		this.finish();
		this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
	
	/**
	 * FLAG_ACTIVITY_CLEAR_TOP brings an existing MeCenterController back to the top and closes the
	 * activities above it; this screen then finishes itself.
	 */
	void openMeCenter()
	{
		Intent intent = new Intent();
		intent.setClass(this, MeCenterController.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		this.finish();
		this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
	
	/**
	 * onPreExecute shows a cancellable progress dialog whose cancel listener is this task.
	 * requestBind runs in the background, and handleResult processes the reply on the UI thread.
	 */
	class BindTask extends AsyncTask implements DialogInterface.OnCancelListener
	{
		@Override
		protected Object doInBackground(Object... params) 
		{
			return this.requestBind((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) 
		{
			this.handleResult((ApiResult)result);
		}
		
		@Override
	    public void onCancel(DialogInterface dialog)
	    {
	        cancel(true);
	        dialog.dismiss();
	    }
		
	    @Override
	    protected void onPreExecute()
	    {
	    	if(loadingDialog==null || !loadingDialog.isShowing())
	    		loadingDialog = ProgressHudDialog.showProgress(getActivity(), getActivity().getResources().getString(R.string.loading), true, true, this);
	    }
	    
	    protected void handleResult(ApiResult result)
	    {
	    	if(loadingDialog!=null && loadingDialog.isShowing())
	    		loadingDialog.dismiss();
	    	
	    	if(result!=null && result.isSuccess())
			{
	    		UserSession session = new UserSession();
	    		JSONObject json = result.getData();
	    		
	    		// Every field is read with getString or getInt, so a missing key throws before
	    		// save() runs. In that case no session is stored, no broadcast is sent and only
	    		// the error toast appears.
	    		try {
					session.userId = json.getString("UserID");
					session.userFace = json.getString("UserFace");
					session.userName = json.getString("UserName");
					session.intro = json.getString("Intro");
					String token = json.getString("token");
					session.fansCount = json.getInt("FansCount");
					session.followerCount = json.getInt("FollowerCount");
					session.articleCount = json.getInt("ArticleCount");
					session.photoCount = json.getInt("PhotoCount");
					session.productCount = json.getInt("ProductCount");
					
					// The token is decrypted with ApiUtils.decryptSafe before it is kept in the
					// session.
					session.token = ApiUtils.decryptSafe(token);
					session.save();
					
					// MeCenterController registers for this same action, so an open profile screen
					// is notified of the new logon.
					Intent intent = new Intent("com.tellera.liangpingou.logon");
					intent.putExtra("Result", true);
					sendBroadcast(intent);
					
					openMeCenter();
					
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("绑定过程发生错误！");
				}
			}
			else
			{
				// A null result only dismisses the dialog and shows no message.
				if(result!=null)
					showToast("绑定失败："+result.getMessage());
			}
	    	super.onPostExecute(result);
	    }

	    /**
	     * Sends the typed email and password along with the type, token, expiry, uid, nickname and
	     * avatar taken from the intent.
	     */
	    protected ApiResult requestBind(Void... params)
	    {
	    	return ApiRequests.openRegisterRequest(emailInput.getText().toString(), 
	    			passwordInput.getText().toString(), type, accessToken, expiresIn, uid, nickname, userFace);
	    }
	}
}
