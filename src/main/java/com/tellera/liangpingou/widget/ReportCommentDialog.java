/*
 * Confirmation dialog for reporting a comment. build() reads the comment id from the arguments and
 * wires the confirm and cancel buttons. ReportConfirmListener starts a ReportCommentTask, which
 * shows a ProgressHudDialog and sends the report on a background thread. The task then closes the
 * HUD and, on success, closes this dialog and shows a toast; unlike the delete dialog, it sends no
 * broadcast.
 */
package com.tellera.liangpingou.widget;

import android.content.DialogInterface;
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

public class ReportCommentDialog extends SimpleDialogFragment {
	FragmentActivity hostActivity;
	public static String TAG = "repostcomment";
	/**
	 * Taken from the arguments in build() and sent by reportComment().
	 */
	public String commentId = "";
	/**
	 * Shared by every ReportCommentTask of this dialog, so only one HUD is shown at a time.
	 */
	ProgressHudDialog progressDialog;
	
	public static void launch(FragmentActivity hostActivity, String commentId) {
		ReportCommentDialog dialogFragment = new ReportCommentDialog();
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
		builder.setTitle("举报评论");
		builder.setMessage("如果您认为该评论涉及人身攻击或敏感内容，可以进行举报，是否举报该评论？");
		builder.setPositiveButton("确定", new ReportConfirmListener(this));
		builder.setNegativeButton("取消", new ReportCancelListener(this));
		return builder;
	}
	
	public void showToast(String text) {
		Toast toast = Toast.makeText(this.getActivity().getApplicationContext(), text, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.TOP | Gravity.CENTER, 0, 80);
		toast.show();
	}
	
	/**
	 * Raw AsyncTask that doubles as the HUD's cancel listener, linking the HUD's cancel to the
	 * request.
	 */
	class ReportCommentTask extends AsyncTask implements DialogInterface.OnCancelListener {

        @Override
        public void onCancel(DialogInterface dialog) {
            // Cancelling routes AsyncTask to onCancelled, so showResult never runs and the dialog
            // remains open.
            cancel(true);
            dialog.dismiss();
        }
		
		@Override
        protected void onPreExecute() {
			if (progressDialog == null || !progressDialog.isShowing()) {
                // The HUD is cancelable, and this task is its cancel listener.
                progressDialog = ProgressHudDialog.showProgress(hostActivity, hostActivity.getResources().getString(R.string.loading), true, true, this);
            }
        }
		
        @Override
		protected Object doInBackground(Object... params) {
			// The cast depends on ReportConfirmListener passing a Void[] array, which varargs
			// delivers unchanged.
			return reportComment((Void[]) params);
		}
        
		@Override
		protected void onPostExecute(Object result) {
        	showResult((ApiResult)result);
        }
		
        protected void showResult(ApiResult result) {
        	// The HUD is removed first, whatever the result.
        	if (progressDialog != null && progressDialog.isShowing() ) {
        		progressDialog.dismiss();
        	}
            // A null result matches neither branch, so nothing is shown and the dialog stays open.
            if (result != null && result.isSuccess()){
            	dismiss();
            	showToast("举报评论成功！");
            } else if (result != null) {
            	showToast(result.getMessage());
            }

            super.onPostExecute(result);
        }
		
        protected ApiResult reportComment(Void... params) {
            return ApiRequests.reportCommentRequest(commentId);
        }
	}
}
