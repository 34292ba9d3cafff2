package com.tellera.liangpingou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A view whose clicks go to its clickListener through UIButtonClickListener.
 */
public class UIButton extends LinearLayout {
	View.OnClickListener clickListener;

	public UIButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Installed in the constructor, so clickListener can be assigned later. A later
		// setOnClickListener call would replace this routing.
		setOnClickListener(new UIButtonClickListener(this));
	}
}
