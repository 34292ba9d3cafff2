/*
 * Dialog for changing the user's nickname. launch() stores the current nickname in a field, and
 * build() prefills a single-line input with it. EditNicknameSaveListener validates the new text
 * into newNickname and starts an EditNicknameTask, which sends it on a background thread. On
 * success, the task closes the dialog, writes the name into the saved UserSession, broadcasts a
 * user-info change and shows a toast.
 */
package com.tellera.liangpingou.widget;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.tellera.liangpingou.R;
import com.tellera.liangpingou.api.ApiResult;
import com.tellera.liangpingou.app.ApiRequests;
import com.tellera.liangpingou.model.UserSession;

import eu.inmite.android.lib.dialogs.BaseDialogFragment;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

public class EditNicknameDialog extends SimpleDialogFragment {
	FragmentActivity hostActivity;
	public static String TAG = "editnickname";
	/**
	 * Shown as the starting text of the input; it is set by launch() directly, not through the
	 * fragment arguments.
	 */
	String nickname = "";
	/**
	 * Filled by EditNicknameSaveListener before a task starts. It is read by updateNickname() and,
	 * after success, copied into the session.
	 */
	String newNickname = "";
	View inputView;
	ProgressHudDialog progressDialog;
	
	public static void launch(FragmentActivity hostActivity, String nickname) {
		EditNicknameDialog dialogFragment = new EditNicknameDialog();
		dialogFragment.nickname = nickname;
		dialogFragment.show(hostActivity.getSupportFragmentManager(), TAG);
	}
	
	@Override
	public BaseDialogFragment.Builder build(BaseDialogFragment.Builder builder) {
		hostActivity = getActivity(); 
		inputView = LayoutInflater.from(hostActivity).inflate(R.layout.d_singeline_text, null);
		
		// The single-line layout reuses the id txt_comment, and EditNicknameSaveListener looks up
		// the same id.
		EditText edit = (EditText) inputView.findViewById(R.id.txt_comment);
		edit.setText(nickname);
		
		builder.setTitle("修改昵称");
		builder.setView(inputView);
		builder.setPositiveButton("保存", new EditNicknameSaveListener(this));
		// The negative button uses a listener class not shown here.
		builder.setNegativeButton("取消", new DismissClickListener(this));
		return builder;
	}
	
	public void showToast(String text) {
		Toast toast = Toast.makeText(this.getActivity().getApplicationContext(), text, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.TOP | Gravity.CENTER, 0, 80);
		toast.show();
	}
	
	/**
	 * Raw AsyncTask that also serves as the HUD's cancel listener, so backing out of the HUD
	 * cancels the update.
	 */
	class EditNicknameTask extends AsyncTask implements DialogInterface.OnCancelListener {

        @Override
        public void onCancel(DialogInterface dialog) {
            // A cancelled task gets onCancelled instead of onPostExecute, so the session is not
            // changed and the dialog stays open.
            cancel(true);
            dialog.dismiss();
        }
		
		@Override
        protected void onPreExecute() {
			// Avoids stacking a second HUD if save is tapped again while one is showing.
			if (progressDialog == null || !progressDialog.isShowing()) {
                progressDialog = ProgressHudDialog.showProgress(hostActivity, hostActivity.getResources().getString(R.string.loading), true, true, this);
            }
        }
		
        @Override
		protected Object doInBackground(Object... params) {
			// The cast relies on EditNicknameSaveListener passing a Void[] array, which varargs
			// forwards unchanged.
			return updateNickname((Void[]) params);
		}
        
		@Override
		protected void onPostExecute(Object result) {
        	showResult((ApiResult)result);
        }
		
        protected void showResult(ApiResult result) {
        	// The HUD closes before the result is examined, whether the request succeeded or not.
        	if (progressDialog != null && progressDialog.isShowing() ) {
        		progressDialog.dismiss();
        	}
            // A null result shows no message and leaves the dialog open.
            if (result != null && result.isSuccess()){
            	dismiss();
            	
            	// Updates the locally stored session only after the server accepted the name, so
            	// the two stay in step.
            	UserSession session = UserSession.restore();
        		session.userName = newNickname;
        		session.save();
            	
            	// Receivers of this action learn that the user's profile data changed.
            	Intent intent = new Intent("com.tellera.liangpingou.userinfochanged");
            	intent.putExtra("Result", true);
            	hostActivity.sendBroadcast(intent);
            	
            	showToast("修改昵称成功！");
            } else if (result != null) {
            	showToast(result.getMessage());
            }

            super.onPostExecute(result);
        }
		
        protected ApiResult updateNickname(Void... params) {
            return ApiRequests.editUserNameRequest(newNickname);
        }
	}
}
