package com.tellera.liangpingou;

import android.content.Intent;
import android.os.Bundle;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.tellera.liangpingou.widget.KActivity;

/**
 * Main screen: the feed (MainFragment) as content and the categories (LeftFragment) in a menu
 * that slides in from the left.
 */
public class MainController extends KActivity {
	SlidingMenu menu;
	MainFragment mainFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_main_layout);

		menu = new SlidingMenu(this);
		menu.setMode(SlidingMenu.LEFT);
		// MARGIN mode opens the menu only by a swipe from the screen edge.
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		// When the menu is open, 80 px of the content stays visible.
		menu.setBehindOffset(80);
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menu.setMenu(R.layout.a_main_menu_layout);
		menu.setOnOpenedListener(new MenuOpenedListener(this));
		menu.setOnClosedListener(new MenuClosedListener(this));

		// Kept in a field so that showCategory can reach it.
		mainFragment = new MainFragment();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.main_frame, mainFragment)
				.replace(R.id.menu_frame, new LeftFragment()).commit();
	}

	public void showLeftMenu() {
		menu.showMenu();
	}

	/**
	 * 个人中心
	 */
	public void showRightMenu() {
		Intent intent = new Intent();
		intent.setClass(this, MeCenterController.class);
		startActivity(intent);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	/**
	 * Closes the menu and loads page 1 of the chosen feed.
	 */
	public void showCategory(String categoryId, String title, String subCategoryId) {
		menu.showContent();
		// The page is reset before the load, so a new category starts at page 1, not at the
		// previous feed's page.
		mainFragment.page = 1;
		mainFragment.loadCategory(categoryId, title, subCategoryId);
	}
}
