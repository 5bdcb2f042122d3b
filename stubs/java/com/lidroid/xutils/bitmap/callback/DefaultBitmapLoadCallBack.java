/*
 * Stand-in for xUtils 2's com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack (not served by
 * Maven Central): what BitmapUtils.display does with the loaded bitmap. By default it is put into the
 * ImageView (or as the background of another view); subclasses may show it their own way.
 */
package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

public class DefaultBitmapLoadCallBack<T extends View> {

	/** Progress is not reported by the loader here, so this is not called. */
	public void onLoading(T container, String uri, BitmapDisplayConfig config, long total, long current) {
	}

	public void onLoadCompleted(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
			BitmapLoadFrom from) {
		setDrawable(container, new BitmapDrawable(container.getResources(), bitmap));
	}

	/** failedDrawable is null when no failure image is set. */
	public void onLoadFailed(T container, String uri, Drawable failedDrawable) {
		setDrawable(container, failedDrawable);
	}

	/** Shows a drawable in the container: the image of an ImageView, the background of another view. */
	public void setDrawable(T container, Drawable drawable) {
		if (container instanceof ImageView) {
			((ImageView) container).setImageDrawable(drawable);
		} else {
			container.setBackgroundDrawable(drawable);
		}
	}
}
