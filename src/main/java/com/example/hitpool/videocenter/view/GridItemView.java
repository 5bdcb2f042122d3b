/*
 * Inflates the video grid item layout once and keeps references to its widgets, so an adapter can
 * fill a cell without repeated lookups.
 */
package com.example.hitpool.videocenter.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.hitpool.R;

/**
 * 视频Item的View类
 * 
 */
public class GridItemView {
	public View rootView;// 根view
								
	public RelativeLayout rl_grid_item;// GridView的Item
	public ImageView iv_be_play;// 显示视频主图
	public TextView tv_be_play_number;// 显示视频被查看的次数
	public TextView tv_be_download;// 显示视频已下载
	public TextView tv_be_downloading;// 显示视频下载中
	public TextView tv_video_recoding;// 显示视频正在录制中的“播放” 

	public GridItemView(Context mContext) {
		// Inflated with a null parent, so rootView is not attached anywhere until the caller adds
		// it.
		rootView = View.inflate(mContext, R.layout.item_noscollgridview, null);
		rl_grid_item = (RelativeLayout) rootView
				.findViewById(R.id.rl_grid_item);
		iv_be_play = (ImageView) rootView.findViewById(R.id.iv_be_play);
		tv_be_play_number = (TextView) rootView
				.findViewById(R.id.tv_be_play_number);
		tv_be_download = (TextView) rootView.findViewById(R.id.tv_be_download);
		tv_be_downloading = (TextView) rootView
				.findViewById(R.id.tv_be_downloading);
		tv_video_recoding = (TextView) rootView
				.findViewById(R.id.tv_video_recoding);
	}
}
