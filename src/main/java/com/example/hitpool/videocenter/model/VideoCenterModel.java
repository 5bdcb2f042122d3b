/*
 * Drives the video-center screen: it binds a GiraffePlayer to the activity, fills the view's list
 * from a GameVideoListBean through ListViewAdapter, and tracks the selected clip with its
 * visibility flags. A click on a list item makes that clip current, plays its URL and moves the
 * playing marker from the previously played item to the new one. The current clip is what
 * videoCenterDownload hands to DownUtil and what VideoCenterDelete removes from the database and
 * from the in-memory lists. The lifecycle methods pass activity callbacks through to the player
 * when it exists.
 */
package com.example.hitpool.videocenter.model;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.example.hitpool.application.Mapplication;
import com.example.hitpool.utils.DebugLogUtil;
import com.example.hitpool.utils.DoLogsUtils;
import com.example.hitpool.videocenter.adapterinterface.IListViewItem;
import com.example.hitpool.videocenter.bean.GameVideoBean;
import com.example.hitpool.videocenter.bean.GameVideoListBean;
import com.example.hitpool.videocenter.bean.GameVideoVisibility;
import com.example.hitpool.videocenter.bean.GridItemBean;
import com.example.hitpool.videocenter.listView.ListViewAdapter;
import com.example.hitpool.videocenter.util.DownUtil;
import com.example.hitpool.videocenter.view.VideoCenterView;

import tcking.github.com.giraffeplayer.GiraffePlayer;

/**
 * 视频播放管理界面的实现类
 */

public class VideoCenterModel {
	String TAG = "VideoCenterModel";
	Context mContext;
	Activity mActivity;
	VideoCenterView view;
	GridItemBean mGridItemBean;// 点击Item的实体类
	/**
	 * Game index used by VideoCenterDelete; set by item clicks and reset to 0 after a delete.
	 */
	int mListPosition;
	/**
	 * Flags of the current clip, kept paired with mGridItemBean so the download check reads the
	 * right item.
	 */
	GameVideoVisibility mGameVideoVisibility;
	GameVideoListBean gameVideoListBean;
	/**
	 * Flags of the item last marked as playing; cleared on the next click so only one item shows
	 * the marker.
	 */
	GameVideoVisibility lastVisibility;// 点击开始播放时的标志位
	GiraffePlayer player;// 视频播放对象Model
	DownUtil downUtil;
	ListViewAdapter mListViewAdapter;// ListView适配器

	// 获取点击ITEM时的数据
	public GridItemBean getmGridItemBean() {
		return mGridItemBean;
	}

	public VideoCenterModel(Context contex, VideoCenterView view) {
		super();
		this.mContext = contex;
		// The context is cast to Activity, so passing any other Context throws ClassCastException.
		mActivity = (Activity) contex;
		this.view = view;
		initViewData();
	}

	/**
	 * 
	 * 初始化视频播放Model,下载Model
	 * */
	public void initViewData() {
		initPlayer();
		downUtil = new DownUtil(mContext);
	}

	/**
	 * 初始化视频播放器
	 * */
	public void initPlayer() {
		player = new GiraffePlayer(mActivity);
	    player
				.onComplete(new Runnable() {//播放完成监听
					@Override
					public void run() {

					}
				})
				.onInfo(new GiraffePlayer.OnInfoListener() {
					@Override
					public void onInfo(int what, int extra) {
						switch (what) {
						default:
							return;
						}
					}
				})
				.onError(new GiraffePlayer.OnErrorListener() {//error监听
					@Override
					public void onError(int what, int extra) {
					}
				});
	}

	/**
	 * 初始化列表视频列表信息
	 */
	public void initVideoList(final GameVideoListBean gameVideoListBean) {
		// Expects at least one game holding at least one clip, since the first clip is taken by
		// index without a bounds check.
		view.rl_nodata.setVisibility(View.GONE);
		this.gameVideoListBean = gameVideoListBean;
		mListViewAdapter = new ListViewAdapter(gameVideoListBean, mContext);
		view.lv_video_info.setAdapter(mListViewAdapter);

		// Before any click, the first clip is made current so download works right away; it is not
		// played.
		lastVisibility = gameVideoListBean.getGameVideos().get(0)
				.getGameVideoVisibilityList().get(0);
		mGridItemBean = gameVideoListBean.getGameVideos().get(0)
				.getGridItemBeans().get(0);
		mGameVideoVisibility = lastVisibility;

		mListViewAdapter.SetListViewItemClickListener(new IListViewItem() {
			@Override
			public void onClick(GridItemBean bean,
					GameVideoVisibility gameVideoVisibility, int position) {
				mGridItemBean = bean;
				mGameVideoVisibility = gameVideoVisibility;
				mListPosition = position;
				String url = mGridItemBean.getPlayUrl();
				DebugLogUtil.d(TAG, "startPlay--url--"
						+ url);
				DebugLogUtil.d(TAG, "GridItemBean--"
						+ mGridItemBean.toString());
				playerVideo(url);

				// The marker moves in two steps, old item to false and new item to true, and the
				// adapter then redraws both.
				if (lastVisibility != null) {
					lastVisibility.setIv_be_play(false);
				}
				gameVideoVisibility.setIv_be_play(true);
				lastVisibility = gameVideoVisibility;
				// 更新UI数据
				mListViewAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * 播放视频
	 * 
	 * @param uri
	 */
	public void playerVideo(String uri) {
		player.play(uri);
	}

	/**
	 * 下载视频
	 */
	public void videoCenterDownload() {
		// Checks run in order: no current clip, clip already downloaded, clip without a download
		// URL; only when all pass is the user ID stamped on the bean and DownUtil started.
		if (mGridItemBean == null) {
			Toast.makeText(mContext, "当前视频不支持下载", Toast.LENGTH_SHORT).show();
		} else if (mGameVideoVisibility.isTv_be_download()) {
			Toast.makeText(mContext, "当前视频已下载", Toast.LENGTH_SHORT).show();
		} else {
			DebugLogUtil.d(TAG, "videoCenterDownload--item--"
					+ mGridItemBean.toString());

			if (TextUtils.isEmpty(mGridItemBean.getDownloadUrl())) {
				Toast.makeText(mContext, "当前视频不支持下载", Toast.LENGTH_SHORT)
						.show();
			} else {
				mGridItemBean.setMyID(Mapplication.hitpoolID);
				// The adapter is passed along so DownUtil can refresh the row for this clip.
				downUtil
						.doDownload(mGridItemBean, mGameVideoVisibility, mListViewAdapter);
				// The statistics log is written once doDownload returns, not when the file has
				// finished downloading.
				doLogsVieoDownLoad(mGridItemBean);
			}
		}
	}

	/**
	 * 经过统计的LOG之视频下载
	 * 
	 * @param item
	 */
	private void doLogsVieoDownLoad(GridItemBean item) {
		DebugLogUtil.e(
				TAG,
				"FrameIndex==" + item.getFrameIndex() + ",WinFrameCount=="
						+ item.getWinFrameCount() + ",TotalFrameCount=="
						+ item.getTotalFrameCount());
		// Records the same download event with room, table and opponent IDs through DoLogsUtils.
		DoLogsUtils.addVideoDownLog(mContext, item.getRoomID(),
				item.getTableNo(), item.getOtherID(), item.getFrameIndex(),
				item.getWinFrameCount(), item.getTotalFrameCount());
	}

	/**
	 * 删除视频
	 */
	public void VideoCenterDelete() {
		// The database record is keyed by the clip's play URL.
		downUtil.DeleteVideo(mGridItemBean.getPlayUrl());// 删除本地数据库
		GameVideoBean current = gameVideoListBean.getGameVideos().get(mListPosition);
		int index = current.getGridItemBeans().indexOf(mGridItemBean);
		if (index >= 0) {
			// Clip and visibility entries are removed at the same index so the two lists stay
			// aligned; if indexOf finds nothing, neither list changes.
			current.getGridItemBeans().remove(index);// 删除当前列表数据
			current.getGameVideoVisibilityList().remove(index);
		}

		DebugLogUtil.d(TAG, "gameVideoListBean--"
				+ gameVideoListBean.toString());
		DebugLogUtil.d(TAG, "gameVideoListBean--"+ gameVideoListBean.getGameVideos()
				.size()+"--"+gameVideoListBean.getGameVideos()
				.get(0).getGridItemBeans().size());

		// The first clip of the first game becomes current if that game still has clips; otherwise
		// the previous selection stays.
		if (gameVideoListBean.getGameVideos().get(0).getGridItemBeans().size() != 0) {
			mGridItemBean = gameVideoListBean.getGameVideos().get(0)
					.getGridItemBeans().get(0);
			mGameVideoVisibility = gameVideoListBean.getGameVideos().get(0)
					.getGameVideoVisibilityList().get(0);
			mListPosition = 0;
		}

		// 移除已没有视频的对局
		GameVideoBean bean = null;
		// The loop ends holding the last game with no clips, and remove(null) leaves the list
		// unchanged when there is none.
		for (GameVideoBean b : gameVideoListBean.getGameVideos()) {
			if (b.getGridItemBeans().size() == 0) {
				bean = b;
			}
		}
		gameVideoListBean.getGameVideos().remove(bean);

		mListViewAdapter.notifyDataSetChanged();
		DebugLogUtil.d(TAG, "gameVideoListBean--"
				+ gameVideoListBean.toString());
		// With no games left, the current clip is cleared so a download shows the not-supported
		// toast, and the empty-state view is shown.
		if (gameVideoListBean.getGameVideos().size() == 0) {
			mGridItemBean = null;
			view.rl_nodata.setVisibility(View.VISIBLE);
		}
	}

	public void onPause() {
		if (player != null) {
			player.onPause();
		}
	}

	public void onResume() {
		if (player != null) {
			player.onResume();
		}
	}

	public void onDestroy() {
		if (player != null) {
			player.onDestroy();
		}
	}

	public void onConfigurationChanged(Configuration newConfig) {
		if (player != null) {
			player.onConfigurationChanged(newConfig);
		}
	}

	/**
	 * Returns the player's answer, or false when there is no player, so the caller can go on with
	 * its own back handling.
	 */
	public boolean onBackPressed() {
		if (player != null) {
			return player.onBackPressed();
		}
		return false;
	}
}
