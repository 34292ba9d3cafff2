/*
 * Lets the user edit the profile signature in a dialog and saves it to the server. show() passes
 * in the current signature, and build() puts it into the multiline field and wires the save and
 * cancel buttons. Saving runs SaveSignatureTask in the background. On success the dialog closes,
 * the stored UserSession intro is updated, a user-info-changed broadcast goes out and a toast
 * confirms; a failed result shows the server's message.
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
import com.tellera.liangpingou.app.ApiRequests;
import com.tellera.liangpingou.api.ApiResult;
import com.tellera.liangpingou.model.UserSession;

import eu.inmite.android.lib.dialogs.BaseDialogFragment;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

public class SignatureEditDialog extends SimpleDialogFragment {
    public static String TAG = "edituserinto";
    /**
     * Initial text from show(), copied into the edit field when build() runs.
     */
    String signature = "";
    /**
     * Set by SaveClickListener before the task starts; it is sent to the server and, on success,
     * written into the session.
     */
    String editedSignature = "";

    /**
     * Inflated content view; SaveClickListener looks up the edit field in it, so build() must have
     * run first.
     */
    View editView;
    FragmentActivity activity;
    /**
     * Kept so that onPreExecute does not stack a second progress dialog and handleResult can close
     * it.
     */
    ProgressHudDialog loadingDialog;

    public static void show(FragmentActivity activity, String signature) {
        SignatureEditDialog dialog = new SignatureEditDialog();
        dialog.signature = signature;
        dialog.show(activity.getSupportFragmentManager(), TAG);
    }

    @Override
    public BaseDialogFragment.Builder build(BaseDialogFragment.Builder builder) {

        // Taken here rather than in show(); the task later uses it for the loading text and the
        // broadcast.
        activity = getActivity();

        editView = LayoutInflater.from(activity).inflate(R.layout.d_multiline_text, null);

        EditText signatureInput = (EditText) editView.findViewById(R.id.txt_comment);
        signatureInput.setText(signature);

        builder.setTitle("修改签名");
        builder.setView(editView);
        builder.setPositiveButton("保存", new SaveClickListener(this));
        builder.setNegativeButton("取消", new CancelClickListener(this));

        return builder;
    }

    /**
     * Inner task, so it can read editedSignature, activity and loadingDialog of its dialog. It
     * also serves as the cancel listener of the progress dialog.
     */
    class SaveSignatureTask extends AsyncTask implements DialogInterface.OnCancelListener {

        @Override
        protected void onPreExecute() {
            if (null == loadingDialog || !loadingDialog.isShowing()) {
                loadingDialog = ProgressHudDialog.showProgress(activity,
                        activity.getResources().getString(R.string.loading), true, true, this);
            }
        }

        @Override
        public void onCancel(DialogInterface dialogInterface) {
            // Cancelling the progress dialog cancels the task with interruption, so AsyncTask
            // skips onPostExecute and handleResult never runs.
            cancel(true);
            dialogInterface.dismiss();
        }

        @Override
        protected Object doInBackground(Object... params) {
            // execute is given a Void[] array, which becomes params itself, so the cast to Void[]
            // holds.
            return submitSignature((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((ApiResult) result);
        }

        protected void handleResult(ApiResult result) {

            if (null != loadingDialog && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

            // With a null result only the progress dialog is closed: no toast appears and the edit
            // dialog stays open.
            if (null != result && result.isSuccess()) {
                dismiss();
                // The session is reloaded and saved with the new intro so the local copy matches
                // what the server accepted.
                UserSession userSession = UserSession.restore();
                userSession.intro = editedSignature;
                userSession.save();

                // Receivers of this action learn that the user info changed; the Result extra is
                // always true here.
                Intent intent = new Intent("com.tellera.liangpingou.userinfochanged");
                intent.putExtra("Result", true);
                activity.sendBroadcast(intent);

                showToast("修改签名成功！");
            } else if (null != result) {
                showToast(result.getMessage());
            }

            super.onPostExecute(result);
        }

        protected ApiResult submitSignature(Void... params) {
            return ApiRequests.editUserIntroRequest(editedSignature);
        }

    }


    /**
     * Short toast placed at the top centre, 80 pixels down, using the application context.
     */
    public void showToast(String text) {
        Toast toast = Toast.makeText(getActivity().getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 80);
        toast.show();
    }
}
