/*
 * Splash whose image comes from a resource id: it sets the image at once and reports success in
 * the same call, with no asynchronous loading; BaseImageSplash supplies the layout and the
 * ImageView.
 */
package com.belrevex.open.fastaccess.splash;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

/**
 * Splash whose image is a drawable resource.
 */
public class ResSplash extends BaseImageSplash {
	private int resId;

	public ResSplash(View layout, ImageView imageView, int resId) {
		super(layout, imageView);
		this.resId = resId;
	}

	@Override
	void loadImage(Activity context, ImageView imageView, LoadSplashCallback callback) {
		imageView.setImageResource(resId);
		callback.onLoadSuccess();
	}
}
