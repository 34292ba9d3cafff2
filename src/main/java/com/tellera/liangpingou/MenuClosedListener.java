/*
 * Reports to Baidu Mobile Statistics that the left sliding-menu page has ended when the menu
 * closes.
 */
package com.tellera.liangpingou;

import com.baidu.mobstat.StatService;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

class MenuClosedListener implements SlidingMenu.OnClosedListener {
	
	final MainController mainController;

	MenuClosedListener(MainController controller){
		this.mainController = controller;
	}

    @Override
    public void onClosed() {
    	// The page name must match the one passed to onPageStart so that the visit can be paired
    	// and timed.
    	StatService.onPageEnd(mainController, "FeedLeftFragment");
    }
}
