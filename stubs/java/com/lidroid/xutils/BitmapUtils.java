/*
 * Stand-in for xUtils 2's com.lidroid.xutils.BitmapUtils (not served by Maven Central): a small working
 * replacement that hands the loading to Picasso 2.5.2. display() shows the loading image, loads the uri
 * (http(s) address, file path, or "assets/..." for a file in the app's assets) and gives the bitmap to the
 * callback (by default: into the ImageView), or the failure image when it can't be loaded.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class BitmapUtils {

	private final Context context;
	private final BitmapDisplayConfig config = new BitmapDisplayConfig();
	private boolean memoryCacheEnabled = true;
	private boolean diskCacheEnabled = true;
	/** Picasso keeps targets weakly: the current one of each view is held here. */
	private final Map<View, Target> targets = new HashMap<View, Target>();

	public BitmapUtils(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public void configDefaultLoadingImage(int resId) {
		config.loadingImage = resId;
	}

	public void configDefaultLoadFailedImage(int resId) {
		config.loadFailedImage = resId;
	}

	public void configDefaultBitmapConfig(Bitmap.Config bitmapConfig) {
		config.bitmapConfig = bitmapConfig;
	}

	public void configMemoryCacheEnabled(boolean enabled) {
		memoryCacheEnabled = enabled;
	}

	public void configDiskCacheEnabled(boolean enabled) {
		diskCacheEnabled = enabled;
	}

	public <T extends View> void display(T container, String uri) {
		display(container, uri, new DefaultBitmapLoadCallBack<T>());
	}

	public <T extends View> void display(final T container, final String uri,
			final DefaultBitmapLoadCallBack<T> callBack) {
		if (TextUtils.isEmpty(uri)) {
			targets.remove(container);
			callBack.onLoadFailed(container, uri, drawable(config.loadFailedImage));
			return;
		}
		Target target = new Target() {
			@Override
			public void onPrepareLoad(Drawable placeHolderDrawable) {
				callBack.setDrawable(container, drawable(config.loadingImage));
			}

			@Override
			public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
				if (targets.get(container) == this) {
					targets.remove(container);
					callBack.onLoadCompleted(container, uri, bitmap, config, from == Picasso.LoadedFrom.MEMORY
							? BitmapLoadFrom.MEMORY_CACHE : from == Picasso.LoadedFrom.DISK
							? BitmapLoadFrom.DISK_CACHE : BitmapLoadFrom.URI);
				}
			}

			@Override
			public void onBitmapFailed(Drawable errorDrawable) {
				if (targets.get(container) == this) {
					targets.remove(container);
					callBack.onLoadFailed(container, uri, drawable(config.loadFailedImage));
				}
			}
		};
		targets.put(container, target);
		Picasso picasso = Picasso.with(context);
		RequestCreator request = uri.startsWith("assets/") ? picasso.load("file:///android_asset/" + uri.substring(7))
				: uri.startsWith("/") ? picasso.load(new File(uri)) : picasso.load(uri);
		if (config.bitmapConfig != null) {
			request.config(config.bitmapConfig);
		}
		if (!memoryCacheEnabled) {
			request.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
		}
		if (!diskCacheEnabled) {
			request.networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE);
		}
		request.into(target);
	}

	private Drawable drawable(int resId) {
		return resId != 0 ? context.getResources().getDrawable(resId) : null;
	}
}
