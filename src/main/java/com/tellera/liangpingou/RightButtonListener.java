/*
 * Click handler that asks the hosting MainController activity to show the right menu.
 */
package com.tellera.liangpingou;

import android.view.View;

class RightButtonListener implements View.OnClickListener{
	
	final MainFragment fragment;
	RightButtonListener(MainFragment controller){
		fragment = controller;
	}
	@Override
	public void onClick(View v) {
		((MainController)fragment.getActivity()).showRightMenu();
		
	}
	
}
