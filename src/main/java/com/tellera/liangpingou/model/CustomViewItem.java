/*
 * Pairs a View with a clickable flag, which it reports through the Checkable isClickable method.
 */
package com.tellera.liangpingou.model;

import android.view.View;

public class CustomViewItem implements Checkable {
	   private boolean clickable;
	   private View view;

	   public View getView() {
	      return view;
	   }

	   @Override
	   public boolean isClickable() {
	      return clickable;
	   }
	}
