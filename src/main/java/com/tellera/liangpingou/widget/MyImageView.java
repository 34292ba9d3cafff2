/*
 * ImageView that draws its content rotated by rotationDegrees around the top-left corner. The
 * default of -15 tilts the image counter-clockwise.
 */
package com.tellera.liangpingou.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MyImageView extends ImageView
{
	/**
	 * Public and read on every draw; a change shows up after the view is next invalidated.
	 */
	public float rotationDegrees = -15.0f;
	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public MyImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Rotating before super.onDraw turns the whole image about point (0,0), so the content can
		// extend past the view's bounds.
		canvas.rotate(rotationDegrees, 0, 0);
		super.onDraw(canvas);
	}

}
