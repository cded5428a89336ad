/*
 * An AppData whose banner comes from the app's resources, so it needs no downloaded file.
 */
package com.mobile.bizo.common;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * A built-in app whose banner is a drawable resource; it has no text.
 */
public class DefaultAppData extends AppData {
	private final int bannerResId;

	public DefaultAppData(int id, String packageName, Type type, String url, int bannerResId) {
		// text and bannerPath stay null. Only getBannerDrawable is overridden, so getText returns
		// null.
		super(id, packageName, type, url, null, null);
		this.bannerResId = bannerResId;
	}

	@Override
	public Drawable getBannerDrawable(Context context) {
		return context.getResources().getDrawable(bannerResId);
	}
}
