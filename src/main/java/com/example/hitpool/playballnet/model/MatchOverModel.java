/*
 * Fills the match-over screen held by a MatchOverView with a table header and both players' final
 * results. The constructor fixes the context and view, so every later call writes into the same
 * widgets. setTableData or setTableDataCompetition sets the header, and setData fills the two
 * player panels, the total frame count and the winner's name.
 */
package com.example.hitpool.playballnet.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.example.hitpool.R;
import com.example.hitpool.playballnet.bean.AllPlayerInfoBean;
import com.example.hitpool.playballnet.bean.LoginTableBean;
import com.example.hitpool.playballnet.bean.PlayerInfo;
import com.example.hitpool.playballnet.view.MatchOverView;
import com.squareup.picasso.Picasso;

//结束对局Model
public class MatchOverModel{
    Context mContext;
    MatchOverView view;
    LoginTableBean tableBean;
    AllPlayerInfoBean playerInfoBean;


    public MatchOverModel(Context context, MatchOverView view) {
        mContext = context;
        this.view = view;
    }
    //绑定球台号
    public void setTableData(LoginTableBean bean) {
        // Same header rule as the login table: the table number is formatted into
        // logintable_table_no, and the video icon is hidden only when getSupportVideo() is 0.
        tableBean = bean;
        view.tv_matchover_table_no.setText(String.format(mContext.getResources().getString(R.string.logintable_table_no),
                bean.getTableNO()));
        view.iv_matchover_table_no.setVisibility(bean.getSupportVideo() == 0 ? View.GONE : View.VISIBLE);
    }
    public void setTableDataCompetition(AllPlayerInfoBean bean){
        playerInfoBean = bean;
        view.tv_matchover_table_no_competition.setText(bean.getCompetitionName());
    }

    //绑定信息
    public void setData(LoginTableBean tableBean, AllPlayerInfoBean bean, int winID) {
        playerInfoBean = bean;
        this.tableBean = tableBean;
        // Seats 0 and 1 are both read unconditionally, so the player array needs at least two
        // entries; winID indexes the same array and so must be 0 or 1.
        PlayerInfo[] playerInfo = bean.getPlayerInfos();
        // 用户头像
        if (!TextUtils.isEmpty(playerInfo[0].getPlyImg())) {
            // A null or empty image URL skips loading and keeps the current avatar; otherwise
            // member1 appears while loading and on error.
            Picasso.with(mContext).load(playerInfo[0].getPlyImg()).placeholder(R.mipmap.member1).error(R.mipmap.member1).into(view.ci_user_head_picture_left);
        }
        // 用户昵称
        view.tv_user_nickname_left.setText(playerInfo[0].getPlyName());
        //比分
        view.tv_fram_win_left.setText(playerInfo[0].getFrameWin() + "");
        // 玩家等级
        view.tv_grade_name_left.setText(playerInfo[0].getGradeName());
        //玩家等级分
        view.tv_grade_point_left.setText(playerInfo[0].getGradePoint() + "");
        //积分
        view.tv_integral_point_left.setText(playerInfo[0].getEIntergral() + "");
        // 积分等级
        view.tv_integral_grade_left.setText(playerInfo[0].getIntergralGrade());

        // 用户头像
        if (!TextUtils.isEmpty(playerInfo[1].getPlyImg())) {
            // Seat 1 gets the same treatment as seat 0. The bracketed total frame count below is
            // taken from seat 0 only, and only the winning side's score is set to history_red, so
            // the other score keeps its current colour.
            Picasso.with(mContext).load(playerInfo[1].getPlyImg()).placeholder(R.mipmap.member1).error(R.mipmap.member1).into(view.ci_user_head_picture_right);
        }
        // 用户昵称
        view.tv_user_nickname_right.setText(playerInfo[1].getPlyName());
        //比分
        view.tv_fram_win_right.setText(playerInfo[1].getFrameWin() + "");
        // 玩家等级
        view.tv_grade_name_right.setText(playerInfo[1].getGradeName());
        //玩家等级分
        view.tv_grade_point_right.setText(playerInfo[1].getGradePoint() + "");
        //积分
        view.tv_integral_point_right.setText(playerInfo[1].getEIntergral() + "");
        // 积分等级
        view.tv_integral_grade_right.setText(playerInfo[1].getIntergralGrade());

        //总局数
        view.tv_total_fram_count.setText("(" + bean.getPlayerInfos()[0].getTotalFrameCount() + ")");
        //获胜方
        view.tv_winner_name.setText(playerInfo[winID].getPlyName() + " 获胜");
        //绑定获胜方文本颜色
        if (winID == 0) {
            //绑定获胜方数字颜色
            view.tv_fram_win_left.setTextColor(mContext.getResources().getColor(R.color.history_red));
        } else if (winID == 1) {
            //绑定获胜方数字颜色
            view.tv_fram_win_right.setTextColor(mContext.getResources().getColor(R.color.history_red));
        }

    }
}
