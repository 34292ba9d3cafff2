/*
 * Registers a new account from the username, password and nickname inputs. RegTask sends them in
 * its background step. On success it fills a UserSession from the response the same way logon
 * does, saves it, broadcasts the logon action and opens MeCenterController. A failed response
 * shows its message after a fixed prefix.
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

import com.tellera.liangpingou.api.ApiResult;
import com.tellera.liangpingou.app.ApiRequests;
import com.tellera.liangpingou.model.UserSession;
import com.tellera.liangpingou.util.ApiUtils;
import com.tellera.liangpingou.widget.KActivity;
import com.tellera.liangpingou.widget.ProgressHudDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRegController extends KActivity
{
	ProgressHudDialog loadingDialog;
	
	EditText usernameInput;
	EditText passwordInput;
	EditText nicknameInput;
	
	CheckBox agreementCheckBox;
	Button agreementButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_userreg_layout);
		
		usernameInput = (EditText)findViewById(R.id.txt_username);
		passwordInput = (EditText)findViewById(R.id.txt_password);
		nicknameInput = (EditText)findViewById(R.id.txt_nickname);
		
		//=======check button =========
		agreementCheckBox = (CheckBox)findViewById(R.id.btn_agreement);
		agreementButton = (Button)findViewById(R.id.btn_showagreement);
		agreementButton.setOnClickListener(new RegAgreementClickListener(this));
		
		//======== button listener ========
		ImageButton backButton = (ImageButton)findViewById(R.id.btn_back);
		backButton.setOnClickListener(new RegBackClickListener(this));
		
		Button regButton = (Button)findViewById(R.id.btn_reg);
		regButton.setOnClickListener(new RegSubmitListener(this));
		
		Button logonButton = (Button)findViewById(R.id.btn_logon);
		logonButton.setOnClickListener(new RegCancelClickListener(this));
	}
	
	/**
	 * finish comes first, then the slide-right exit animation is applied.
	 */
	void closeActivity() {
		finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
	
	/**
	 * Executed with no arguments; it shares loadingDialog with the activity and shows at most one
	 * dialog at a time.
	 */
	class RegTask extends AsyncTask implements DialogInterface.OnCancelListener
	{
		@Override
		protected Object doInBackground(Object... params) {
			return requestReg((Void[])params);
		}
		
		@Override
		protected void onPostExecute(Object result) {
			handleResult((ApiResult)result);
		}
		
		@Override
		public void onCancel(DialogInterface dialog) {
			// After cancel, onPostExecute does not run, so the dialog is dismissed here.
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
		
		protected void handleResult(ApiResult result) {
			if (loadingDialog != null && loadingDialog.isShowing())
				loadingDialog.dismiss();
			
			if (result != null && result.isSuccess()) {
				UserSession session = new UserSession();
				JSONObject object = result.getData();
				try {
					// A missing key throws JSONException before save, so no session is stored and
					// the error toast shows.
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
					
					Intent meCenterIntent = new Intent();
					meCenterIntent.setClass(UserRegController.this, MeCenterController.class);
					
					// CLEAR_TOP brings an existing MeCenterController in this task to the front
					// and removes the activities above it; this screen then finishes itself.
					meCenterIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(meCenterIntent);
					
					finish();
			        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("注册过程发生错误！");
				}
			}
			else if (result != null){
				showToast("注册失败：" + result.getMessage());
			}

			super.onPostExecute(result);
		}

		protected ApiResult requestReg(Void... params) {
			// Inputs are sent exactly as typed, with no trimming or checks here.
			return ApiRequests.registerRequest(
				usernameInput.getText().toString(),
				passwordInput.getText().toString(),
				nicknameInput.getText().toString());
		}
	}
}
