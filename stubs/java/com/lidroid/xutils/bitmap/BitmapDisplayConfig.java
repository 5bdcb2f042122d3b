/*
 * Stand-in for xUtils 2's com.lidroid.xutils.bitmap.BitmapDisplayConfig (not served by Maven Central):
 * how BitmapUtils shows an image: the images while loading and after a failure, and the bitmap format.
 */
package com.lidroid.xutils.bitmap;

import android.graphics.Bitmap;

public class BitmapDisplayConfig {

	/** Drawable resource ids, 0 for none. */
	public int loadingImage;
	public int loadFailedImage;
	public Bitmap.Config bitmapConfig;
}
