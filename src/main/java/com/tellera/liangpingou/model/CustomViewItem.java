package com.tellera.liangpingou.model;

import android.view.View;

public class CustomViewItem implements Checkable {
	   private boolean selected;
	   private View view;

	   public View getView() {
	      return view;
	   }

	   @Override
	   public boolean isChecked() {
	      return selected;
	   }
	}
