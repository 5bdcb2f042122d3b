/*
 * Builds the video center screen by inflating activity_videocenter into the view inherited from
 * BaseView and looking up its title bar, list, share, download, delete and empty-state widgets for
 * the screen's controller to wire up.
 */
package com.example.hitpool.videocenter.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.hitpool.R;
import com.example.hitpool.playballnet.view.BaseView;

/**
 * 视频界面的View类
 * 
 */
public class VideoCenterView extends BaseView {
	public TextView tv_title_name;// 显示通知时的title_name
	public TextView tv_title_ignore;// 显示通知全部已读
	public ImageView iv_title_back;// 显示通知后退去掉
	public ListView lv_video_info;// 显示视频列表
	public TextView tv_share_videoCenter;// 分享
	public TextView tv_video_delete;// 删除提示
	public ImageView img_video_downLoad;// 下载
	public TextView tv_video_downLoad;// 显示下载，删除视频提示
	public RelativeLayout rl_nodata;
	public TextView tv_videocenter_title;// 显示录像title_name
	public ImageView iv_logintable_back;// 显示录像后退

	public VideoCenterView(Context mContext) {
		super(mContext);
		// This assignment replaces whatever BaseView's constructor may have set, so every lookup
		// below searches the activity_videocenter layout.
		view = View.inflate(mContext, R.layout.activity_videocenter, null);
		tv_title_name = (TextView) view.findViewById(R.id.tv_title_name);
		tv_title_ignore = (TextView) view.findViewById(R.id.tv_title_ignore);
		iv_title_back = (ImageView) view.findViewById(R.id.iv_title_back);
		lv_video_info = (ListView) view.findViewById(R.id.lv_video_info);
		tv_video_delete = (TextView) view.findViewById(R.id.tv_video_delete);
		rl_nodata = (RelativeLayout) view.findViewById(R.id.rl_nodata);
		tv_videocenter_title = (TextView) view
				.findViewById(R.id.tv_videocenter_title);
		iv_logintable_back = (ImageView) view
				.findViewById(R.id.iv_logintable_back);
		tv_video_downLoad = (TextView) view
				.findViewById(R.id.tv_video_download);
		img_video_downLoad = (ImageView) view
				.findViewById(R.id.img_video_downLoad);
		tv_share_videoCenter = (TextView) view
				.findViewById(R.id.tv_share_videoCenter);
	}
}
