/*
 * Shows a list of image URLs in grid cells through the bitmapUtils loader inherited from
 * MyBaseAdapter, with member1 as both the loading image and the failure image. When type is 3,
 * each image goes through CustomBitmapLoadCallBack, which scales it to 68x68 dp and lays the
 * video_mark icon over it, inset 17 dp on each side. The two-argument constructor leaves type at
 * 0, so that adapter always uses the plain display path.
 */
package com.example.hitpool.data.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.hitpool.R;
import com.example.hitpool.utils.CommonFun;
import com.example.hitpool.utils.ImageUtil;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

import java.util.List;

public class ImageAdapter extends MyBaseAdapter<String, ListView> {
	private Context context;
	private int type;
	private String dynId;

	public ImageAdapter(Context context, List<String> list, final int type,
			String id) {
		super(context, list);
		bitmapUtils.configDefaultLoadingImage(R.mipmap.member1);
		bitmapUtils.configDefaultLoadFailedImage(R.mipmap.member1);
		this.type = type;
		this.context = context;
		this.dynId = id;
	}

	public ImageAdapter(Context context, List<String> list) {
		super(context, list);
		bitmapUtils.configDefaultLoadingImage(R.mipmap.member1);
		bitmapUtils.configDefaultLoadFailedImage(R.mipmap.member1);
		this.context = context;
	}

	private Handler mHandler = new Handler() {

	};

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolders holder;
		// Cells are recycled: a new cell and holder are made only when convertView is null;
		// otherwise the holder is read back from the tag.
		if (convertView == null) {
			holder = new ViewHolders();
			convertView = View.inflate(context,
					R.layout.kuaixun_image_grid_item, null);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.image_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolders) convertView.getTag();
		}

		// Only type 3 uses the custom callback that adds the video mark; every other type shows
		// the loaded bitmap as is.
		if (type == 3) {
			bitmapUtils.display(holder.imageView, list.get(position),
					new CustomBitmapLoadCallBack());

		} else {
			bitmapUtils.display(holder.imageView, list.get(position));
		}

		return convertView;
	}

	static class ViewHolders {
		ImageView imageView;
	}

	public class CustomBitmapLoadCallBack extends
			DefaultBitmapLoadCallBack<ImageView> {

		/**
		 * Progress updates are ignored, so the default loading image stays until loading
		 * completes.
		 */
		@Override
		public void onLoading(ImageView container, String uri,
				BitmapDisplayConfig config, long total, long current) {

		}

		@Override
		public void onLoadCompleted(ImageView container, String uri,
				Bitmap bitmap, BitmapDisplayConfig config,
				BitmapLoadFrom from) {
			// A null result is replaced by the offline_video image, so a tile is always drawn with
			// the mark.
			if (bitmap == null) {
				bitmap = ((BitmapDrawable) context.getResources().getDrawable(
						R.mipmap.offline_video)).getBitmap();
			}
			bitmap = ImageUtil.zoomBitmap(bitmap,
					CommonFun.dip2px(context, 68),
					CommonFun.dip2px(context, 68));
			Bitmap bitmap2 = ((BitmapDrawable) context.getResources()
					.getDrawable(R.mipmap.video_mark)).getBitmap();
			Drawable[] array = new Drawable[2];
			array[0] = new BitmapDrawable(bitmap);
			array[1] = new BitmapDrawable(bitmap2);
			LayerDrawable la = new LayerDrawable(array);
			// Layer 0 fills the whole drawable, while layer 1 is inset 17 dp on every side, so on
			// a 68 dp tile the mark covers the central 68 - 34 = 34 dp.
			la.setLayerInset(0, 0, 0, 0, 0);
			la.setLayerInset(1, CommonFun.dip2px(context, 17),
					CommonFun.dip2px(context, 17), CommonFun
							.dip2px(context, 17), CommonFun.dip2px(context, 17));

			container.setImageDrawable(la);
		}

	}
}
