/*
 * An ImageView whose measured height follows the drawable's aspect ratio at the offered width,
 * with the image stretched to fill exactly that box.
 */
package com.mobile.bizo.moreapps;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Fills the width it is given and takes the height that keeps the image's proportions, so small
 * banners are scaled up too.
 */
public class StrechableImageView extends ImageView {

	public StrechableImageView(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_XY);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable drawable = getDrawable();
		// With no drawable, or one with no intrinsic width such as a plain color, ImageView's own
		// measuring is used.
		if (drawable == null || drawable.getIntrinsicWidth() <= 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Width 720 with a 320 by 50 banner gives 720 * 50 / 320 = 112, rounded down.
		setMeasuredDimension(width, width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth());
	}
}
