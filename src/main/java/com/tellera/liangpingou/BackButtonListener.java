/*
 * Click handler for the back button: it slides the category panel back over the sub-category panel
 * and writes a debug log line.
 */
package com.tellera.liangpingou;

import android.util.Log;
import android.view.View;

class BackButtonListener implements View.OnClickListener{
	
	final LeftFragment fragment;
	BackButtonListener(LeftFragment controller){
		this.fragment = controller;
	}

	@Override
	public void onClick(View v) {
		this.fragment.slideCategoryPanel(true);
		Log.d("xp","click2");
		
	}
	
}
