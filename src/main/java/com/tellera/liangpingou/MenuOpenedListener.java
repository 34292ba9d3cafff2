/*
 * Reports to Baidu Mobile Statistics that the left sliding-menu page has started when the menu
 * opens.
 */
package com.tellera.liangpingou;

import com.baidu.mobstat.StatService;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

class MenuOpenedListener implements SlidingMenu.OnOpenedListener {
	
	final MainController mainController;
	MenuOpenedListener(MainController controller){
		this.mainController = controller;
	}

    @Override
    public void onOpened() {
    	// The page name must match the one MenuClosedListener passes to onPageEnd.
    	StatService.onPageStart(this.mainController, "FeedLeftFragment");
    }
}
