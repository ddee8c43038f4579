/*
 * Copies the canvas's maximum bitmap width and height into TextureLimits on this layout's first
 * draw, then switches its own drawing off.
 */
package com.mivorio.dev5592.app352257;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxTextureSizeLinearLayout extends LinearLayout{

	public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// A LinearLayout skips onDraw by default, so clearing this flag lets the first draw reach
		// onDraw.
		setWillNotDraw(false);
	}

	public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Record the hardware canvas limits once, then stop drawing.
		if(Build.VERSION.SDK_INT >= 14 && canvas.isHardwareAccelerated()){
			TextureLimits.maxBitmapWidth = canvas.getMaximumBitmapWidth();
			TextureLimits.maxBitmapHeight = canvas.getMaximumBitmapHeight();
		}
		// Set whether or not the limits were recorded, so a first software-canvas draw leaves them
		// unset.
		setWillNotDraw(true);
	}
}
