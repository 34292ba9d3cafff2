/*
 * Base FragmentActivity shared by screens. It tracks whether the activity is in the foreground,
 * reports pause and resume to the StatService analytics library, and starts and stops the share
 * SDK through KgApp around the activity's lifetime. It also offers helpers to hide the soft
 * keyboard and show a short toast.
 */
package com.tellera.liangpingou.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tellera.liangpingou.app.KgApp;

public class KActivity extends FragmentActivity {
	/**
	 * True only between onResume and onPause.
	 */
	protected boolean resumed = false;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	public void onPause() {
		super.onPause();
		resumed = false;
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		resumed = true;
		StatService.onResume(this);
	}

	public Activity getActivity() {
		return this;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The share SDK is set up before super.onCreate, so it is ready during the rest of
		// creation.
		KgApp.initShareSdk(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		// Stopped before super.onDestroy, mirroring the order used in onCreate.
		KgApp.stopShareSdk(this);
		super.onDestroy();
	}

	public void hideKeyboard() {
		try {
			// hidden keyboard
			InputMethodManager imm = (InputMethodManager) getSystemService(
					Context.INPUT_METHOD_SERVICE);
			// With no focused view, getCurrentFocus returns null; the exception is caught, so the
			// call quietly does nothing.
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
		}
	}

	public void showToast(String message){
		Toast toast = Toast.makeText(this.getApplicationContext(), message, Toast.LENGTH_SHORT);
        // Shown near the top, centred horizontally, 80 pixels down from the top edge.
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0 , 80);
		toast.show();
	}

}
