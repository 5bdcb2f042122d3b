/*
 * Binds login-table screen data onto the text and image widgets held by a LoginTableView.
 * setTableData and setTableDataCompetition fill the table header, either with a formatted table
 * number and a video icon or with a competition name. setPlayerInfoData fills the left and right
 * player panels from an AllPlayerInfoBean. Each method overwrites the shared fields with the bean,
 * view and context it is given, so whichever call ran last owns them. The player method first
 * shows the left player alone with waiting text; when the bean reports two players it fills the
 * right side, works out which side is the current user, and shows win rates and head-to-head
 * counts.
 */
package com.example.hitpool.playballnet.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.example.hitpool.R;
import com.example.hitpool.application.Mapplication;
import com.example.hitpool.playballnet.bean.AllPlayerInfoBean;
import com.example.hitpool.playballnet.bean.LoginTableBean;
import com.example.hitpool.playballnet.bean.PlayerInfo;
import com.example.hitpool.playballnet.view.LoginTableView;
import com.squareup.picasso.Picasso;

public class LoginTableModel {

    LoginTableBean tableBean;
    AllPlayerInfoBean playerInfoBean;
    LoginTableView view;
    Context mContext ;

    /**
     * Formats bean.getTableNO() into the logintable_table_no string resource for the label. The
     * video icon is hidden only when getSupportVideo() is exactly 0, and any other value shows it.
     */
    public void setTableData(LoginTableBean bean, LoginTableView view,Context mContext) {
        tableBean = bean;
        this.view = view;
        this.mContext = mContext;
        view.tv_logintable_table_no.setText(String.format(mContext.getResources().getString(R.string.logintable_table_no),
                bean.getTableNO()));
        view.iv_logintable_table_no.setVisibility(bean.getSupportVideo() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Competition variant of the header: the label shows the competition name instead of a table
     * number, and the video icon is left as it is.
     */
    public void setTableDataCompetition(LoginTableView view,AllPlayerInfoBean bean,Context mContext){
        this.view = view;
        playerInfoBean = bean;
        this.mContext = mContext;
        view.tv_logintable_table_no_competition.setText(bean.getCompetitionName());
    }



    //绑定玩家的基本信息
    public void setPlayerInfoData(AllPlayerInfoBean allBean, LoginTableView view, Context mContext) {
        // The player array is indexed without a length check: index 0 must always exist, and index
        // 1 is read only when getCount() returns 2.
        playerInfoBean = allBean;
        this.view = view;
        this.mContext = mContext;
        PlayerInfo [] bean = allBean.getPlayerInfos();
        // 用户头像
        if (!TextUtils.isEmpty(bean[0].getPlyImg())) {
            // Loading is skipped for a null or empty image URL, so the avatar keeps whatever image
            // the view already had; when loading, member1 shows while waiting and on failure.
            Picasso.with(mContext).load(bean[0].getPlyImg()).placeholder(R.mipmap.member1).error(R.mipmap.member1).into(view.ci_user_head_picture_left);
        }
        // 用户昵称
        view.tv_user_nickname_left.setText(bean[0].getPlyName());
        // 玩家等级
        view.tv_grade_name_left.setText(bean[0].getGradeName());
        // 等级分
        view.tv_grade_point_left.setText(bean[0].getGradePoint() + "");
        // 显示积分
        view.tv_integral_point_left.setText(bean[0].getEIntergral() + "");
        // 积分等级
        view.tv_integral_grade_left.setText(bean[0].getIntergralGrade());

        // 对阵历史信息
        view.tv_history_match_win_and_lost.setText(String.format(mContext.getResources().getString(R.string.history_match_win_and_lost),
                "--", "--"));
        // The dash placeholders and this waiting message are the single-player defaults; the
        // two-player branch below overwrites both texts.
        view.tv_two_player_logintable_info.setText("请等待对手登台");

        int count = allBean.getCount();
        // Any count other than 2, including 0 or 1, leaves the right panel, the win-rate labels
        // and the progress bar untouched.
        if (count == 2) {
            // 用户头像
            if (!TextUtils.isEmpty(bean[1].getPlyImg())) {
                Picasso.with(mContext).load(bean[1].getPlyImg()).placeholder(R.mipmap.member1).error(R.mipmap.member1).into(view.ci_user_head_picture_right);
            }
            // 用户昵称
            view.tv_user_nickname_right.setText(bean[1].getPlyName());
            // 玩家等级
            view.tv_grade_name_right.setText(bean[1].getGradeName());
            // 等级分
            view.tv_grade_point_right.setText(bean[1].getGradePoint() + "");
            // 显示积分
            view.tv_integral_point_right.setText(bean[1].getEIntergral() + "");
            // 积分等级
            view.tv_integral_grade_right.setText(bean[1].getIntergralGrade());

            // 判断左右哪边是自己
            if (TextUtils.equals(bean[0].getPlyID(), Mapplication.hitpoolID)) {
                // Seat 0 is recorded as the user's side only when its player ID equals
                // Mapplication.hitpoolID; any mismatch, even when neither ID matches, makes seat 1
                // the user's side.
                allBean.setWhoIsMe(0);
            } else {
                allBean.setWhoIsMe(1);
            }
            //对阵历史：自己对对方（返回的 winEachOther胜利次数）
            int whoIsMeFixedWinner = bean[allBean.getWhoIsMe()].getWinEachOther();
            // 1 - whoIsMe picks the other seat, so the head-to-head text shows the user's
            // winEachOther first and the opponent's second, whichever side each sits on.
            int whoIsNotMeFixedLoser = bean[1 - allBean.getWhoIsMe()].getWinEachOther();
            //胜率
            float winRateLeft = bean[0].getGradePoint();
            float winRateRight = bean[1].getGradePoint();
            // 计算公式，每边都有分， 存在负分，计算每人赢率
            float allGradePoint = winRateLeft + winRateRight + 10 * 2;
            float leftPlayerWinRate = (winRateLeft + 10) / allGradePoint;
            float leftPlayerWinRatePercent = leftPlayerWinRate * 100;
            int leftPlayerInt = 50;
            try {
                // Math.round on a float returns an int without throwing. If both grade points sum
                // to -20 the division gives NaN or infinity, which round turns into 0 or
                // Integer.MAX_VALUE.
                leftPlayerInt = Math.round(leftPlayerWinRatePercent);
            } catch (ArithmeticException e) {

            }
            // The right value is derived from the rounded left value, so the two percentages
            // always add up to 100; the progress bar shows the left share.
            int rightPlayerInt = 100 - leftPlayerInt;
            view.tv_user_win_rank_left.setText(leftPlayerInt + "%");
            view.tv_user_win_rank_right.setText(rightPlayerInt + "%");
            view.pb_user_win_rank.setProgress(leftPlayerInt);
            // 对阵历史信息
            view.tv_history_match_win_and_lost.setText(String.format(mContext.getResources().getString(R.string.history_match_win_and_lost),
                            whoIsMeFixedWinner, whoIsNotMeFixedLoser));
            // 开始对战，显示对战
            view.tv_two_player_logintable_info.setText("对手已经加入,请选择对局");

        }
        // Badges are placed by seat, not by whoIsMe: the user's own badge comes from
        // Mapplication.range and goes left when seat 0 holds the user's ID, while the other seat's
        // badge comes from that player's getAtRoomRange().
        if (TextUtils.equals(bean[0].getPlyID(), Mapplication.hitpoolID)) {
            // 绑定级别显示
            if (Mapplication.range.equals("A")) {
                // Each of the ten grade strings maps to one mipmap badge; a value that matches
                // none of them leaves the previous image in place.
                view.img_range_left.setImageResource(R.mipmap.a2x);
            } else if (Mapplication.range.equals("B")) {
                view.img_range_left.setImageResource(R.mipmap.b2x);
            } else if (Mapplication.range.equals("C")) {
                view.img_range_left.setImageResource(R.mipmap.c2x);
            } else if (Mapplication.range.equals("D")) {
                view.img_range_left.setImageResource(R.mipmap.d2x);
            } else if (Mapplication.range.equals("A+")) {
                view.img_range_left.setImageResource(R.mipmap.aj2x);
            } else if (Mapplication.range.equals("B+")) {
                view.img_range_left.setImageResource(R.mipmap.bj2x);
            } else if (Mapplication.range
                    .equals("S")) {
                view.img_range_left.setImageResource(R.mipmap.s2x);
            } else if (Mapplication.range
                    .equals("S+")) {
                view.img_range_left.setImageResource(R.mipmap.sj2x);
            } else if (Mapplication.range
                    .equals("C+")) {
                view.img_range_left.setImageResource(R.mipmap.cj2x);
            } else if (Mapplication.range
                    .equals("D+")) {
                view.img_range_left.setImageResource(R.mipmap.dj2x);
            }

            // 绑定级别显示
            if (count == 2) {
                // The opponent's badge is read only when there are two players, and
                // getAtRoomRange() is dereferenced directly, so it must be non-null here.
                if (bean[1].getAtRoomRange().equals("A")) {
                    view.img_range_right.setImageResource(R.mipmap.a2x);
                } else if (bean[1].getAtRoomRange().equals("B")) {
                    view.img_range_right.setImageResource(R.mipmap.b2x);
                } else if (bean[1].getAtRoomRange().equals("C")) {
                    view.img_range_right.setImageResource(R.mipmap.c2x);
                } else if (bean[1].getAtRoomRange().equals("D")) {
                    view.img_range_right.setImageResource(R.mipmap.d2x);
                } else if (bean[1].getAtRoomRange().equals("A+")) {
                    view.img_range_right.setImageResource(R.mipmap.aj2x);
                } else if (bean[1].getAtRoomRange().equals("B+")) {
                    view.img_range_right.setImageResource(R.mipmap.bj2x);
                } else if (bean[1].getAtRoomRange().equals("S")) {
                    view.img_range_right.setImageResource(R.mipmap.s2x);
                } else if (bean[1].getAtRoomRange().equals("S+")) {
                    view.img_range_right.setImageResource(R.mipmap.sj2x);
                } else if (bean[1].getAtRoomRange().equals("C+")) {
                    view.img_range_right.setImageResource(R.mipmap.cj2x);
                } else if (bean[1].getAtRoomRange().equals("D+")) {
                    view.img_range_right.setImageResource(R.mipmap.dj2x);
                }
            }
        }else{
        // 绑定级别显示
        if (Mapplication.range.equals("A")) {
            // Seat 0 is not the user here, so the user's badge goes right; with a single player
            // this still happens, and the left badge stays unset.
            view.img_range_right.setImageResource(R.mipmap.a2x);
        } else if (Mapplication.range.equals("B")) {
            view.img_range_right.setImageResource(R.mipmap.b2x);
        } else if (Mapplication.range.equals("C")) {
            view.img_range_right.setImageResource(R.mipmap.c2x);
        } else if (Mapplication.range.equals("D")) {
            view.img_range_right.setImageResource(R.mipmap.d2x);
        } else if (Mapplication.range.equals("A+")) {
            view.img_range_right.setImageResource(R.mipmap.aj2x);
        } else if (Mapplication.range.equals("B+")) {
            view.img_range_right.setImageResource(R.mipmap.bj2x);
        } else if (Mapplication.range
                .equals("S")) {
            view.img_range_right.setImageResource(R.mipmap.s2x);
        } else if (Mapplication.range
                .equals("C+")) {
            view.img_range_right.setImageResource(R.mipmap.cj2x);
        } else if (Mapplication.range
                .equals("D+")) {
            view.img_range_right.setImageResource(R.mipmap.dj2x);
        } else if (Mapplication.range
                .equals("S+")) {
            view.img_range_right.setImageResource(R.mipmap.sj2x);
        }


        // 绑定级别显示
        if (count == 2) {
            // Seat 0's reported range drives the left badge with the same string-to-image mapping;
            // the branch order differs, but each string still selects the same image.
            if (bean[0].getAtRoomRange().equals("A")) {
                view.img_range_left.setImageResource(R.mipmap.a2x);
            } else if (bean[0].getAtRoomRange().equals("B")) {
                view.img_range_left.setImageResource(R.mipmap.b2x);
            } else if (bean[0].getAtRoomRange().equals("C")) {
                view.img_range_left.setImageResource(R.mipmap.c2x);
            } else if (bean[0].getAtRoomRange().equals("D")) {
                view.img_range_left.setImageResource(R.mipmap.d2x);
            } else if (bean[0].getAtRoomRange().equals("A+")) {
                view.img_range_left.setImageResource(R.mipmap.aj2x);
            } else if (bean[0].getAtRoomRange().equals("B+")) {
                view.img_range_left.setImageResource(R.mipmap.bj2x);
            } else if (bean[0].getAtRoomRange().equals("S")) {
                view.img_range_left.setImageResource(R.mipmap.s2x);
            }  else if (bean[0].getAtRoomRange().equals("C+")) {
                view.img_range_left.setImageResource(R.mipmap.cj2x);
            } else if (bean[0].getAtRoomRange().equals("D+")) {
                view.img_range_left.setImageResource(R.mipmap.dj2x);
            }else if (bean[0].getAtRoomRange().equals("S+")) {
                view.img_range_left.setImageResource(R.mipmap.sj2x);
            }
        }
        }

    }
}
