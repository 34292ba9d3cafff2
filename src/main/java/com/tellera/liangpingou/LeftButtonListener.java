/*
 * Click handler that asks the hosting activity, which must be a MainController, to show the left
 * menu.
 */
package com.tellera.liangpingou;

import android.view.View;

class LeftButtonListener implements View.OnClickListener{
	
	final MainFragment fragment;
	LeftButtonListener(MainFragment controller){
		this.fragment = controller;
	}
	@Override
	public void onClick(View v) {
		// 显示左侧栏目
		((MainController)this.fragment.getActivity()).showLeftMenu();
		
	}
	
}
