/*
 * Feeds a Gallery an endless run of card-back images by reporting Integer.MAX_VALUE items and
 * wrapping each position with modulo over the four-entry image array. The caller marks one
 * position through setSelectItem, and getView draws that item larger and starts a scale animation
 * on it.
 */
package com.example.hitpool.data.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.example.hitpool.R;
import com.example.hitpool.utils.CommentUtils;

/**
 * 抽签卡界面广告栏图片适配器
 * 
 */
public class CardImageAdapter extends BaseAdapter {

	private int[] MyImageIDs = new int[] { R.mipmap.chouqianka_kabei,
			R.mipmap.chouqianka_kabei, R.mipmap.chouqianka_kabei,
			R.mipmap.chouqianka_kabei };// 要展示的图片数据

	private Context context;

	private int selectItem; // 选中的position

	public CardImageAdapter(Context mContext) {
		this.context = mContext;
	}

	public int getCount() {
		// Integer.MAX_VALUE items let the gallery scroll almost without end; positions map back by
		// modulo, so 9 becomes 9 % 4 = 1.
		return Integer.MAX_VALUE;
	}

	public Object getItem(int position) {
		if (position >= MyImageIDs.length) {
			position = position % MyImageIDs.length;
		}
		return MyImageIDs[position];
	}

	public void setSelectItem(int selectItem) {
		// Redraws only when the selection actually changes.
		if (this.selectItem != selectItem) {
			this.selectItem = selectItem;
			notifyDataSetChanged();
		}
	}

	public long getItemId(int position) {
		if (position >= MyImageIDs.length) {
			position = position % MyImageIDs.length;
		}
		return position;
	}

	private Animation animation;

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView i = new ImageView(context);
		i.setImageResource(MyImageIDs[position % MyImageIDs.length]);
		i.setScaleType(ImageView.ScaleType.FIT_XY);

		// selectItem is compared with the raw position, not the wrapped index, so only that exact
		// slot is drawn at 200x290 dp; all other slots use 150x250 dp.
		if (selectItem == position) {
			// The animation is loaded on first use and the same instance is reused for each later
			// selected item.
			if (animation == null) {
				animation = AnimationUtils.loadAnimation(context,
						R.anim.my_scale_action);
			}
			i.setLayoutParams(new Gallery.LayoutParams(CommentUtils.dip2px(
					context, 200), CommentUtils.dip2px(context, 290)));
			i.startAnimation(animation);
		} else {
			i.setLayoutParams(new Gallery.LayoutParams(CommentUtils.dip2px(
					context, 150), CommentUtils.dip2px(context, 250)));
		}
		return i;
	}

}
