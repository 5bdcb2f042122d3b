/*
 * Inflates the table-login layout and binds its widgets to public fields, most of them in
 * left/right pairs for two players. Callers take getView(), then fill both sides and hook up the
 * buttons through these fields.
 */
package com.example.hitpool.playballnet.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.hitpool.R;
import com.example.hitpool.view.CircleImageView;

public class LoginTableView extends BaseView{
    /**
     * The table number is reachable both as text and as an image, and each is a separate view with
     * its own id.
     */
    public ImageView iv_logintable_back;
    public TextView tv_two_player_logintable_info;
    public TextView tv_logintable_share;
    public TextView tv_logintable_table_no;
    public ImageView iv_logintable_table_no;

    /**
     * Every _left field here has a _right partner looked up from the matching id, so adding a
     * per-player widget means adding both the declarations and both lookups.
     */
    public CircleImageView ci_user_head_picture_left;
    public TextView tv_user_nickname_left;
    public CircleImageView ci_user_head_picture_right;
    public TextView tv_user_nickname_right;
    public Button btn_change_game_number;
    public TextView tv_user_win_rank_left;
    public TextView tv_user_win_rank_right;
    /**
     * One shared ProgressBar, unlike the per-side rank texts.
     */
    public ProgressBar pb_user_win_rank;
    public TextView tv_history_match_win_and_lost;
    public TextView tv_grade_name_left;
    public TextView tv_grade_name_right;
    public TextView tv_grade_point_left;
    public TextView tv_grade_point_right;
    public TextView tv_integral_point_left;
    public TextView tv_integral_point_right;
    public TextView tv_integral_grade_left;
    public TextView tv_integral_grade_right;
    public Button btn_play_game;


    /**
     * Nothing here hides or shows these competition widgets, so their visibility is whatever the
     * layout declares until a caller changes it.
     */
    public TextView tv_logintable_table_no_competition;
    public RelativeLayout relativeLayout_competition_logintable_top;

    public ImageView img_range_left;
    public ImageView img_range_right;



    /**
     * The parameter shares its name with the inherited field; super stores it first, and the
     * inflate below uses the parameter, which is the same reference.
     */
    public LoginTableView(Context mContext) {
        super(mContext);
         // Inflated with a null parent, so the view is detached and the caller has to add
         // getView() to a container to show it.
         this.view = View.inflate(mContext, R.layout.activity_logintable, null);
         // A missing id leaves the field null instead of failing here, while a wrong widget type
         // fails here with ClassCastException.
         iv_logintable_back = (ImageView) view.findViewById(R.id.iv_logintable_back);
         tv_two_player_logintable_info = (TextView) view.findViewById(R.id.tv_two_player_logintable_info);
         tv_logintable_share = (TextView) view.findViewById(R.id.tv_logintable_share);
         tv_logintable_table_no = (TextView) view.findViewById(R.id.tv_logintable_table_no);
         iv_logintable_table_no = (ImageView) view.findViewById(R.id.iv_logintable_table_no);
         ci_user_head_picture_left = (CircleImageView) view.findViewById(R.id.ci_user_head_picture_left);
         tv_user_nickname_left = (TextView) view.findViewById(R.id.tv_user_nickname_left);
         ci_user_head_picture_right = (CircleImageView) view.findViewById(R.id.ci_user_head_picture_right);
         tv_user_nickname_right = (TextView) view.findViewById(R.id.tv_user_nickname_right);
          btn_change_game_number = (Button) view.findViewById(R.id.btn_change_game_number);
          tv_user_win_rank_left = (TextView) view.findViewById(R.id.tv_user_win_rank_left);
         tv_user_win_rank_right = (TextView) view.findViewById(R.id.tv_user_win_rank_right);
         pb_user_win_rank = (ProgressBar) view.findViewById(R.id.pb_user_win_rank);
         tv_history_match_win_and_lost = (TextView) view.findViewById(R.id.tv_history_match_win_and_lost);
         tv_grade_name_left = (TextView) view.findViewById(R.id.tv_grade_name_left);
         tv_grade_name_right = (TextView) view.findViewById(R.id.tv_grade_name_right);
         tv_grade_point_left = (TextView) view.findViewById(R.id.tv_grade_point_left);
         tv_grade_point_right = (TextView) view.findViewById(R.id.tv_grade_point_right);
         tv_integral_point_left = (TextView) view.findViewById(R.id.tv_integral_point_left);
         tv_integral_point_right = (TextView) view.findViewById(R.id.tv_integral_point_right);
         tv_integral_grade_left = (TextView) view.findViewById(R.id.tv_integral_grade_left);
         tv_integral_grade_right = (TextView) view.findViewById(R.id.tv_integral_grade_right);
         btn_play_game = (Button) view.findViewById(R.id.btn_play_game);
         tv_logintable_table_no_competition = (TextView) view.findViewById(R.id.tv_logintable_table_no_competition);
         relativeLayout_competition_logintable_top = (RelativeLayout) view.findViewById(R.id.relativeLayout_competition_logintable_top);

        // These two ids match the field names here, unlike ScoreCardView, which binds its
        // same-named fields to ids with a _score suffix.
        img_range_left = (ImageView) view.findViewById(R.id.img_range_left);
        img_range_right = (ImageView) view.findViewById(R.id.img_range_right);


    }
}
