/*
 * Inflates the score-card layout and binds its widgets to public fields for two players: each side
 * gets its own add and cancel images and a point text, plus shared header, timing, action and
 * competition widgets. Nothing here changes scores; callers attach listeners and write values
 * through the fields.
 */
package com.example.hitpool.playballnet.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.hitpool.R;
import com.example.hitpool.view.CircleImageView;

public class ScoreCardView extends BaseView{
    public TextView tv_scorecard_share;
    public TextView tv_scorecard_table_no;
    public ImageView iv_scorecard_table_no;
    public CircleImageView ci_user_head_picture_left;
    public TextView tv_user_nickname_left;
    public TextView tv_user_grade_left;
    public CircleImageView ci_user_head_picture_right;
    public TextView tv_user_nickname_right;
    public TextView tv_user_grade_right;
    public TextView tv_playgame_time;
    //左玩家退分,加分
    public ImageView iv_point_cancel_left;
    public ImageView iv_point_add_left;
    /**
     * Like its right-side twin, this text shows only what callers set, because no value or
     * listener is assigned here.
     */
    public TextView tv_whos_point_left;
    //右玩家退分,加分
    public ImageView iv_point_cancel_right;
    public ImageView iv_point_add_right;
    public TextView tv_whos_point_right;

    public TextView tv_game_number;
    public TextView tv_hitpool_video;

    public Button btn_loginout_table;
    public Button btn_restart_game;
    //摇奖入口按钮
    public ImageView yaojiang_rukou;

    public TextView tv_scorecard_giveup;

    /**
     * Looks up every field, including the competition ones declared after this constructor; Java
     * allows this because all instance fields exist, set to null, before the constructor body
     * runs.
     */
    public ScoreCardView(Context mContext) {
        super(mContext);
        // The inflate has to come first, since each lookup below reads from view.
        this.view = View.inflate(mContext, R.layout.view_scorecard, null);
          tv_scorecard_share = (TextView) view.findViewById(R.id.tv_scorecard_share);
          tv_scorecard_table_no = (TextView) view.findViewById(R.id.tv_scorecard_table_no);
          iv_scorecard_table_no = (ImageView) view.findViewById(R.id.iv_scorecard_table_no);
          ci_user_head_picture_left = (CircleImageView) view.findViewById(R.id.ci_user_head_picture_left);
          tv_user_nickname_left = (TextView) view.findViewById(R.id.tv_user_nickname_left);
          tv_user_grade_left = (TextView) view.findViewById(R.id.tv_user_grade_left);
          ci_user_head_picture_right = (CircleImageView) view.findViewById(R.id.ci_user_head_picture_right);
          tv_user_nickname_right = (TextView) view.findViewById(R.id.tv_user_nickname_right);
          tv_user_grade_right = (TextView) view.findViewById(R.id.tv_user_grade_right);
          tv_playgame_time = (TextView) view.findViewById(R.id.tv_playgame_time);
          iv_point_cancel_left = (ImageView) view.findViewById(R.id.iv_point_cancel_left);
          iv_point_add_left = (ImageView) view.findViewById(R.id.iv_point_add_left);
          tv_whos_point_left = (TextView) view.findViewById(R.id.tv_whos_point_left);
          iv_point_cancel_right = (ImageView) view.findViewById(R.id.iv_point_cancel_right);
          iv_point_add_right = (ImageView) view.findViewById(R.id.iv_point_add_right);
          tv_whos_point_right = (TextView) view.findViewById(R.id.tv_whos_point_right);
          tv_game_number = (TextView) view.findViewById(R.id.tv_game_number);
          tv_hitpool_video = (TextView) view.findViewById(R.id.tv_hitpool_video);
          btn_loginout_table = (Button) view.findViewById(R.id.btn_loginout_table);
          btn_restart_game = (Button) view.findViewById(R.id.btn_restart_game);
          yaojiang_rukou = (ImageView) view.findViewById(R.id.yaojiang_rukou);
          // A missing id leaves its field null without any error, while a widget of another type
          // makes the cast throw and construction fail.
          tv_scorecard_giveup = (TextView) view.findViewById(R.id.tv_scorecard_giveup);


        // Competition widgets are bound on every instance whatever the mode, so showing or hiding
        // them is left to callers.
        relativeLayout_competition_scorecard= (RelativeLayout) view.findViewById(R.id.relativeLayout_competition_scorecard);
        tv_competition_scorecard=(TextView)view.findViewById(R.id.tv_competition_scorecard);
        tv_gamePoint_competition = (TextView)view.findViewById(R.id.tv_gamePoint_competition);
        // These resource ids end in Left and Right with capitals, unlike the lower-case
        // _left/_right ids above, and the names must match exactly.
        img_gamePoint_competition_Left=(ImageView)view.findViewById(R.id.img_gamePoint_competition_Left);
        img_gamePoint_competition_Right=(ImageView)view.findViewById(R.id.img_gamePoint_competition_Right);

        relativeLayout_competition_scorecard_top= (RelativeLayout) view.findViewById(R.id.relativeLayout_competition_scorecard_top);
        tv_scorecard_table_no_competition=(TextView)view.findViewById(R.id.tv_scorecard_table_no_competition);

        // The range images come from ids ending in _score, so the field names do not match the
        // ids, and renaming either side means updating this line.
        img_range_left=(ImageView)view.findViewById(R.id.img_range_left_score);
        img_range_right=(ImageView)view.findViewById(R.id.img_range_right_score);

     }

    /**
     * Declared after the constructor but filled by it; their position has no effect on when they
     * are set.
     */
    public TextView tv_competition_scorecard;
    public TextView tv_gamePoint_competition;
    public ImageView img_gamePoint_competition_Left;
    public ImageView img_gamePoint_competition_Right;

    public RelativeLayout relativeLayout_competition_scorecard;
    public RelativeLayout relativeLayout_competition_scorecard_top;
    public TextView tv_scorecard_table_no_competition;
    public ImageView img_range_left;
    public ImageView img_range_right;

}
