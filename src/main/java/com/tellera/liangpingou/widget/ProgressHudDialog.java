/*
 * Small modal progress dialog with an animated spinner and an optional message. showProgress()
 * builds, configures and shows it in one call, and the caller keeps the returned dialog so it can
 * dismiss it later. The spinner animation is started from onWindowFocusChanged once the window is
 * on screen.
 */
package com.tellera.liangpingou.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellera.liangpingou.R;

public class ProgressHudDialog extends Dialog {

	    public ProgressHudDialog(Context context, int theme) {
	        super(context, theme);
	    }

	    @Override
	    public void onWindowFocusChanged(boolean hasFocus){
	        // Assumes the progress_hud layout is set and that spinnerImageView's background is an
	        // AnimationDrawable; otherwise the cast or the lookup fails.
	        ImageView imageView = (ImageView) findViewById(R.id.spinnerImageView);
	        AnimationDrawable spinner = (AnimationDrawable) imageView.getBackground();
	        // Runs on every focus change; start() on an animation that is already running does not
	        // restart it.
	        spinner.start();
	    }

	    public static ProgressHudDialog showProgress(Context context, CharSequence message, boolean indeterminate, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
	    	ProgressHudDialog dialog = new ProgressHudDialog(context, R.style.ProgressHUD);
	        dialog.setTitle("");
	        dialog.setContentView(R.layout.progress_hud);
	        // Hides the message view for a null or empty message, so only the spinner shows.
	        if (message == null || message.length() == 0) {
	            dialog.findViewById(R.id.message).setVisibility(View.GONE);
	        } else {
	            TextView txt = (TextView) dialog.findViewById(R.id.message);
	            txt.setText(message);
	        }
	        dialog.setCancelable(cancelable);
	        // When the dialog is cancelled, the listener is called; the comment, delete, report
	        // and nickname tasks pass themselves so they can cancel their request.
	        dialog.setOnCancelListener(cancelListener);
	        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
	        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
	        // Dims the screen behind the dialog only lightly, on the 0 to 1 scale.
	        lp.dimAmount=0.2f;
	        // setAttributes applies the gravity and dim changes made to the window's attribute
	        // object above.
	        dialog.getWindow().setAttributes(lp);
	        dialog.show();

	        return dialog;
	    }

}
