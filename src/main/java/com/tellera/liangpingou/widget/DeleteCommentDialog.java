/*
 * Confirmation dialog for deleting one of the user's own comments. build() reads the comment id
 * from the arguments and wires the confirm and cancel buttons. DeleteConfirmListener starts a
 * DeleteCommentTask, which shows a ProgressHudDialog and sends the delete request on a background
 * thread. Back on the UI thread, the task closes the HUD and, on success, closes this dialog,
 * broadcasts the same action that CommentDialog uses and shows a toast.
 */
package com.tellera.liangpingou.widget;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.widget.Toast;

import com.tellera.liangpingou.R;
import com.tellera.liangpingou.api.ApiResult;
import com.tellera.liangpingou.app.ApiRequests;

import eu.inmite.android.lib.dialogs.BaseDialogFragment;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

public class DeleteCommentDialog extends SimpleDialogFragment {
	FragmentActivity hostActivity;
	public static String TAG = "delcomment";
	/**
	 * Set from the arguments in build() and read by deleteComment() on the background thread.
	 */
	public String commentId = "";
	/**
	 * Shared by every DeleteCommentTask of this dialog, so a HUD still on screen is reused rather
	 * than stacked.
	 */
	ProgressHudDialog progressDialog;
	
	/**
	 * commentId goes into the arguments before show(); build() sets the field from them for the task.
	 */
	public static void launch(FragmentActivity hostActivity, String commentId) {
		DeleteCommentDialog dialogFragment = new DeleteCommentDialog();
		// kept in the arguments, which a fragment recreated after rotation gets back
		Bundle args = new Bundle();
		args.putString("commentId", commentId);
		dialogFragment.setArguments(args);
		dialogFragment.show(hostActivity.getSupportFragmentManager(), TAG);
	}
	
	@Override
	public BaseDialogFragment.Builder build(BaseDialogFragment.Builder builder) {
		hostActivity = getActivity(); 
		commentId = getArguments().getString("commentId");
		builder.setTitle("删除评论");
		builder.setMessage("这是一条由您发出的评论，是否需要删除该评论？");
		builder.setPositiveButton("确定", new DeleteConfirmListener(this));
		builder.setNegativeButton("取消", new DeleteCancelListener(this));
		return builder;
	}
	
	public void showToast(String text) {
		Toast toast = Toast.makeText(this.getActivity().getApplicationContext(), text, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.TOP | Gravity.CENTER, 0, 80);
		toast.show();
	}
	
	/**
	 * Raw AsyncTask that is also the HUD's cancel listener, tying the HUD's cancel action to this
	 * request.
	 */
	class DeleteCommentTask extends AsyncTask implements DialogInterface.OnCancelListener {

        @Override
        public void onCancel(DialogInterface dialog) {
            // Once cancelled, AsyncTask calls onCancelled instead of onPostExecute, so showResult
            // is skipped and the confirmation dialog stays open.
            cancel(true);
            dialog.dismiss();
        }
		
		@Override
        protected void onPreExecute() {
			// A second tap on confirm during a request does not open another HUD, although a
			// second task still runs.
			if (progressDialog == null || !progressDialog.isShowing()) {
                progressDialog = ProgressHudDialog.showProgress(hostActivity, hostActivity.getResources().getString(R.string.loading), true, true, this);
            }
        }
		
        @Override
		protected Object doInBackground(Object... params) {
			// The cast works only because DeleteConfirmListener passes a Void[] array, which
			// varargs hands on unchanged.
			return deleteComment((Void[]) params);
		}
        
		@Override
		protected void onPostExecute(Object result) {
        	showResult((ApiResult)result);
        }
		
        protected void showResult(ApiResult result) {
        	// Closes the HUD before the result is examined, for every outcome.
        	if (progressDialog != null && progressDialog.isShowing() ) {
        		progressDialog.dismiss();
        	}
            // A null result shows no toast and leaves the dialog open.
            if (result != null && result.isSuccess()){
            	dismiss();
            	// Reuses the action that CommentDialog broadcasts after posting, so its receivers
            	// handle a deletion the same way they handle a new comment.
            	Intent intent = new Intent("com.tellera.liangpingou.sendcomment");
            	intent.putExtra("Result", true);
            	hostActivity.sendBroadcast(intent);
            	
            	showToast("删除评论成功！");
            } else if (result != null) {
            	showToast(result.getMessage());
            }

            super.onPostExecute(result);
        }
		
        protected ApiResult deleteComment(Void... params) {
            return ApiRequests.deleteCommentRequest(commentId);
        }
	}
}
