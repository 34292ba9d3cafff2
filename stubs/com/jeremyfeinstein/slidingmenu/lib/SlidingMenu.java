package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for jfeinstein's SlidingMenu library, which is not served here. A FrameLayout that
 * holds the activity's content and, above it on the left, the menu view (hidden until shown).
 * The whole API: SlidingMenu(Context); setMode(LEFT) (left is the only mode);
 * setTouchModeAbove(TOUCHMODE_FULLSCREEN or TOUCHMODE_MARGIN) (accepted, no swiping: the menu
 * opens and closes only through calls); setBehindOffset(px) (the menu is the width less this) or
 * setBehindWidth(px); attachToActivity(activity, SLIDING_CONTENT) (after setContentView: moves the
 * content view into this layout); setMenu(View) / setMenu(layoutRes); showMenu(), showContent(),
 * toggle(), isMenuShowing(); setOnOpenedListener / setOnClosedListener, called when the menu
 * becomes shown or hidden.
 */
public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int SLIDING_CONTENT = 1;

	public interface OnOpenedListener {
		void onOpened();
	}

	public interface OnClosedListener {
		void onClosed();
	}

	private View menu;
	private int behindOffset;
	private int behindWidth = -1;
	private OnOpenedListener openedListener;
	private OnClosedListener closedListener;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setMode(int mode) {
	}

	public void setTouchModeAbove(int mode) {
	}

	public void setBehindOffset(int offset) {
		behindOffset = offset;
		behindWidth = -1;
		layoutMenu();
	}

	public void setBehindWidth(int width) {
		behindWidth = width;
		layoutMenu();
	}

	/**
	 * slideStyle is ignored; for SLIDING_WINDOW the library moves the window decor's child
	 * instead.
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
		View content = parent.getChildAt(0);
		parent.removeView(content);
		addView(content, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		parent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int layoutRes) {
		setMenu(LayoutInflater.from(getContext()).inflate(layoutRes, this, false));
	}

	public void setMenu(View view) {
		if (menu != null) {
			removeView(menu);
		}
		menu = view;
		menu.setVisibility(View.GONE);
		addView(menu);
		layoutMenu();
	}

	private void layoutMenu() {
		if (menu != null) {
			LayoutParams lp = new LayoutParams(behindWidth < 0 ? LayoutParams.MATCH_PARENT : behindWidth,
					LayoutParams.MATCH_PARENT, Gravity.LEFT);
			lp.rightMargin = behindWidth < 0 ? behindOffset : 0;
			menu.setLayoutParams(lp);
		}
	}

	public boolean isMenuShowing() {
		return menu != null && menu.getVisibility() == View.VISIBLE;
	}

	/**
	 * The menu shows at once, listener included; the library slides it open by default.
	 */
	public void showMenu() {
		if (menu != null && !isMenuShowing()) {
			menu.setVisibility(View.VISIBLE);
			if (openedListener != null) {
				openedListener.onOpened();
			}
		}
	}

	public void showContent() {
		if (isMenuShowing()) {
			menu.setVisibility(View.GONE);
			if (closedListener != null) {
				closedListener.onClosed();
			}
		}
	}

	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		} else {
			showMenu();
		}
	}

	public void setOnOpenedListener(OnOpenedListener listener) {
		openedListener = listener;
	}

	public void setOnClosedListener(OnClosedListener listener) {
		closedListener = listener;
	}
}
