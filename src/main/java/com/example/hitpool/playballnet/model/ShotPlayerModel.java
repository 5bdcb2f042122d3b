/*
 * Fills a two-player view from a LoginTableBean: first the table number and video icon, then each
 * side's avatar, name, grade name and point, and integral values. setData also stores the bean.
 * The player array must hold at least two entries, since both are read unconditionally.
 */
package com.example.hitpool.playballnet.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.example.hitpool.R;
import com.example.hitpool.playballnet.bean.LoginTableBean;
import com.example.hitpool.playballnet.bean.PlayerInfo;
import com.example.hitpool.playballnet.view.ShotOffPlayerView;
import com.squareup.picasso.Picasso;

public class ShotPlayerModel {
	ShotOffPlayerView view;
	Context mContext;
	LoginTableBean tableBean;

	public ShotPlayerModel(ShotOffPlayerView view, Context mContext) {
		super();
		this.view = view;
		this.mContext = mContext;
	}

	public void setData(LoginTableBean tableBean) {
		this.tableBean = tableBean;
		view.tv_logintable_table_no.setText(String.format(mContext
				.getResources().getString(R.string.logintable_table_no),
				tableBean.getTableNO()));
		// A supportVideo of 0 hides the icon with GONE; any other value shows it.
		view.iv_logintable_table_no
				.setVisibility(tableBean.getSupportVideo() == 0 ? View.GONE
						: View.VISIBLE);

		PlayerInfo[] playerInfo = tableBean.getPlayerInfos();
		// 赋值左侧球员
		if (!TextUtils.isEmpty(playerInfo[0].getPlyImg())) {
			// An empty image URL skips loading and keeps the current avatar; otherwise member1
			// shows while loading and on failure.
			Picasso.with(mContext).load(playerInfo[0].getPlyImg())
					.placeholder(R.mipmap.member1).error(R.mipmap.member1)
					.into(view.ci_user_head_picture_left);
		}
		view.tv_user_nickname_left.setText(playerInfo[0].getPlyName());
		view.tv_grade_name_left.setText(playerInfo[0].getGradeName());
		// Numbers are turned into strings with + "" because setText with an int is taken as a
		// string resource ID.
		view.tv_grade_point_left.setText(playerInfo[0].getGradePoint() + "");
		view.tv_integral_point_left
				.setText(playerInfo[0].getEIntergral() + "");
		view.tv_integral_grade_left
				.setText(playerInfo[0].getIntergralGrade());

		// 赋值右侧球员
		if (!TextUtils.isEmpty(playerInfo[1].getPlyImg())) {
			Picasso.with(mContext).load(playerInfo[1].getPlyImg())
					.placeholder(R.mipmap.member1).error(R.mipmap.member1)
					.into(view.ci_user_head_picture_right);
		}
		view.tv_user_nickname_right.setText(playerInfo[1].getPlyName());
		view.tv_grade_name_right.setText(playerInfo[1].getGradeName());
		view.tv_grade_point_right.setText(playerInfo[1].getGradePoint() + "");
		view.tv_integral_point_right
				.setText(playerInfo[1].getEIntergral() + "");
		view.tv_integral_grade_right.setText(playerInfo[1].getIntergralGrade());

	}
}
