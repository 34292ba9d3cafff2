/*
 * Dialog for writing and posting a comment on the item whose id launch() stores in the fragment
 * arguments. build() reads that id, inflates a multi-line input and wires the submit and cancel
 * buttons. CommentSubmitListener copies the text into content and starts a CommentTask. The task
 * shows a ProgressHudDialog and posts targetId and content off the UI thread. It then closes the
 * HUD and, on success, closes this dialog, broadcasts that a comment was sent and shows a toast.
 */
package com.tellera.liangpingou.widget;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.tellera.liangpingou.R;
import com.tellera.liangpingou.api.ApiResult;
import com.tellera.liangpingou.app.ApiRequests;

import eu.inmite.android.lib.dialogs.BaseDialogFragment;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

public class CommentDialog extends SimpleDialogFragment {
	FragmentActivity hostActivity;
	public static String TAG = "comment";
	/**
	 * Read from the arguments in build() and sent by postComment().
	 */
	public String targetId = "";
	/**
	 * Written by CommentSubmitListener on the UI thread just before a task starts, then read by
	 * postComment() on the background thread.
	 */
	public String content = "";
	/**
	 * Shared by every CommentTask of this dialog, so a HUD that is still showing is reused and
	 * later dismissed.
	 */
	ProgressHudDialog progressDialog;
	/**
	 * Kept as a field so CommentSubmitListener can find the text box inside it.
	 */
	View inputView;
	
	public static void launch(FragmentActivity hostActivity, String targetId) {
		CommentDialog dialogFragment = new CommentDialog();
		// kept in the arguments, which a fragment recreated after rotation gets back
		Bundle args = new Bundle();
		args.putString("targetId", targetId);
		dialogFragment.setArguments(args);
		dialogFragment.show(hostActivity.getSupportFragmentManager(), TAG);
	}
	
	@Override
	public BaseDialogFragment.Builder build(BaseDialogFragment.Builder builder) {
		hostActivity = getActivity(); 
		// build() can run again when the fragment is recreated, so the id is taken from the
		// arguments each time rather than passed in.
		targetId = getArguments().getString("targetId");
		inputView = LayoutInflater.from(hostActivity).inflate(R.layout.d_multiline_text, null);
		
		builder.setTitle("发布评论");
		builder.setView(inputView);
		builder.setPositiveButton("评论", new CommentSubmitListener(this));
		builder.setNegativeButton("取消", new CommentCancelListener(this));
		return builder;
	}
	
	public void showToast(String text) {
		Toast toast = Toast.makeText(this.getActivity().getApplicationContext(), text, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.TOP | Gravity.CENTER, 0, 80);
		toast.show();
	}
	
	/**
	 * Raw AsyncTask that also acts as the HUD's cancel listener, so cancelling the HUD cancels the
	 * request.
	 */
	class CommentTask extends AsyncTask implements DialogInterface.OnCancelListener {

        @Override
        public void onCancel(DialogInterface dialog) {
            // After cancel(true), AsyncTask calls onCancelled instead of onPostExecute. showResult
            // therefore never runs, and the comment dialog stays open with its text.
            cancel(true);
            dialog.dismiss();
        }
		
		@Override
        protected void onPreExecute() {
			// Skips creating a second HUD while one is still showing, for example when the submit
			// button is tapped again during a request.
			if (progressDialog == null || !progressDialog.isShowing()) {
                progressDialog = ProgressHudDialog.showProgress(hostActivity, hostActivity.getResources().getString(R.string.loading), true, true, this);
            }
        }
		
        @Override
		protected Object doInBackground(Object... params) {
			// The cast holds because the listener calls execute with a Void[] array, which varargs
			// passes on as the same array object.
			return postComment((Void[]) params);
		}
        
		@Override
		protected void onPostExecute(Object result) {
        	showResult((ApiResult)result);
        }
		
        protected void showResult(ApiResult result) {
        	// The HUD is closed whatever the outcome, before the result is examined.
        	if (progressDialog != null && progressDialog.isShowing() ) {
        		progressDialog.dismiss();
        	}
            // A null result matches neither branch: no toast is shown and the dialog stays open.
            if (result != null && result.isSuccess()){
            	dismiss();
            	// Receivers registered for this action learn that a comment was posted; the Result
            	// extra is always true here.
            	Intent intent = new Intent("com.tellera.liangpingou.sendcomment");
            	intent.putExtra("Result", true);
            	hostActivity.sendBroadcast(intent);
            	
            	showToast("评论发布成功！");
            } else if (result != null) {
            	showToast(result.getMessage());
            }

            super.onPostExecute(result);
        }
		
        protected ApiResult postComment(Void... params) {
            return ApiRequests.postCommentRequest(targetId, content);
        }
	}
}
