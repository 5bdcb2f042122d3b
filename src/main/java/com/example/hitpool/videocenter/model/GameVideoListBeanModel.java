/*
 * Reads the downloaded-video rows from DownUtil and groups consecutive rows that share a frame
 * index into GameVideoBean entries on one GameVideoListBean. Each row added to a group also gets a
 * new GameVideoVisibility at the same position, so a group's clip list and visibility list stay
 * index-aligned. The result bean is kept across calls, so each getDataForDB call appends to what
 * earlier calls built.
 */
package com.example.hitpool.videocenter.model;

import android.content.Context;
import android.text.TextUtils;

import com.example.hitpool.videocenter.bean.GameVideoBean;
import com.example.hitpool.videocenter.bean.GameVideoListBean;
import com.example.hitpool.videocenter.bean.GameVideoVisibility;
import com.example.hitpool.videocenter.bean.GridItemBean;
import com.example.hitpool.videocenter.util.DownUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频播放管理界面的视频列表 Bean的model
 * 
 */
public class GameVideoListBeanModel {
	/**
	 * Result holder created once in the constructor and never cleared, so groups from earlier
	 * calls stay in it.
	 */
	GameVideoListBean bean;
	List<GameVideoBean> GameVideos;

	Context mContext;
	DownUtil db;// 数据库

	public GameVideoListBeanModel(Context mContext) {
		this.mContext = mContext;
		bean = new GameVideoListBean();
		GameVideos = new ArrayList<GameVideoBean>();
		// 初始化数据库
		db = new DownUtil(mContext);
	}

	/**
	 * Grouping depends on row order: only adjacent rows with equal frame index merge, so rows with
	 * indexes A, B, A give three groups. Returns null when the query returns null; with zero rows
	 * it returns the bean unchanged.
	 */
	public GameVideoListBean getDataForDB() {
		// Starts empty so that the first row normally opens a new group.
		String FrameIndex = "";
		GameVideoBean gameVideoBean = null;
		List<GridItemBean> GridItemBeans = db.SelectVideoList();

		if (GridItemBeans == null) {
			return null;
		} else {

			for (GridItemBean gridItemBean : GridItemBeans) {
				// 与上一条记录在同一个frameindex下时归入同一组
				if (TextUtils.equals(FrameIndex,
						gridItemBean.getFrameIndex())) {
					// Same run: the row joins the group opened earlier, together with its own
					// visibility entry.
					gameVideoBean.getGridItemBeans().add(gridItemBean);
					gameVideoBean.getGameVideoVisibilityList()
							.add(new GameVideoVisibility());
				} else {
					// New run: the group header (game number, opponent, time, win count) is copied
					// from the first row of the run.
					FrameIndex = gridItemBean.getFrameIndex().toString();
					gameVideoBean = new GameVideoBean();
					gameVideoBean.setGameNO(gridItemBean.getFrameIndex());
					gameVideoBean.setOpponentName(gridItemBean.getOtherNickName());
					gameVideoBean.setOpponentImg(gridItemBean.getOtherImgUrl());
					gameVideoBean.setGameTime(gridItemBean.getTime());
					gameVideoBean.setWinFrameCount(gridItemBean.getWinFrameCount());
					gameVideoBean.setGridItemBeans(new ArrayList<GridItemBean>());
					gameVideoBean
							.setGameVideoVisibilityList(new ArrayList<GameVideoVisibility>());
					gameVideoBean.getGridItemBeans().add(gridItemBean);
					gameVideoBean.getGameVideoVisibilityList().add(
							new GameVideoVisibility());
					// The group is added to the result only once, when it opens; later rows of the
					// run change it through gameVideoBean.
					bean.getGameVideos().add(gameVideoBean);
				}

			}
			return bean;
		}
	}
}
