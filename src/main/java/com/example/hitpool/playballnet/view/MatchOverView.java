/*
 * Inflates the match-over layout and binds each widget to a public field: left/right player
 * widgets, a few shared result texts and two buttons. Callers fill and wire all of them after
 * taking getView().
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

public class MatchOverView extends BaseView {
    public TextView tv_matchover_share;
    public TextView tv_matchover_table_no;
    public ImageView iv_matchover_table_no;
    public CircleImageView ci_user_head_picture_left;
    public TextView tv_user_nickname_left;
    public CircleImageView ci_user_head_picture_right;
    /**
     * Declared between two right-side fields but bound on its own, so field order has no bearing
     * on the layout.
     */
    public TextView tv_winner_name;
    public TextView tv_user_nickname_right;
    /**
     * These three texts only display what a caller writes; no count is derived or checked here,
     * for example the left and right wins against the total.
     */
    public TextView tv_fram_win_left;
    public TextView tv_total_fram_count;
    public TextView tv_fram_win_right;
    public TextView tv_grade_name_left;
    public TextView tv_grade_name_right;
    public TextView tv_grade_point_left;
    public TextView tv_grade_point_right;
    public TextView tv_integral_point_left;
    public TextView tv_integral_point_right;
    public TextView tv_integral_grade_left;
    public TextView tv_integral_grade_right;
    /**
     * Same field names as the ScoreCardView buttons but bound from this class's own layout, so the
     * two classes never share widget instances.
     */
    public Button btn_loginout_table;
    public Button btn_restart_game;

    /**
     * Competition header pair; the login-table and score-card holders follow the same pattern with
     * their own ids.
     */
    public TextView tv_matchover_table_no_competition;
    public RelativeLayout relativeLayout_competition_matchover_top;

    /**
     * super runs first so mContext is set, then the layout is inflated; the field lookups have to
     * follow the inflate because they read from view.
     */
    public MatchOverView(Context mContext) {
        super(mContext);
        // With a null parent the root is returned unattached.
        this.view = View.inflate(mContext, R.layout.activity_matchover, null);
        tv_matchover_share = (TextView) view.findViewById(R.id.tv_matchover_share);
        tv_matchover_table_no = (TextView) view.findViewById(R.id.tv_matchover_table_no);
        iv_matchover_table_no = (ImageView) view.findViewById(R.id.iv_matchover_table_no);
        ci_user_head_picture_left = (CircleImageView) view.findViewById(R.id.ci_user_head_picture_left);
        tv_user_nickname_left = (TextView) view.findViewById(R.id.tv_user_nickname_left);
        ci_user_head_picture_right = (CircleImageView) view.findViewById(R.id.ci_user_head_picture_right);
        tv_winner_name = (TextView) view.findViewById(R.id.tv_winner_name);
        tv_user_nickname_right = (TextView) view.findViewById(R.id.tv_user_nickname_right);
        tv_fram_win_left = (TextView) view.findViewById(R.id.tv_fram_win_left);
        tv_total_fram_count = (TextView) view.findViewById(R.id.tv_total_fram_count);
        tv_fram_win_right = (TextView) view.findViewById(R.id.tv_fram_win_right);
        tv_grade_name_left = (TextView) view.findViewById(R.id.tv_grade_name_left);
        tv_grade_name_right = (TextView) view.findViewById(R.id.tv_grade_name_right);
        tv_grade_point_left = (TextView) view.findViewById(R.id.tv_grade_point_left);
        tv_grade_point_right = (TextView) view.findViewById(R.id.tv_grade_point_right);
        tv_integral_point_left = (TextView) view.findViewById(R.id.tv_integral_point_left);
        tv_integral_point_right = (TextView) view.findViewById(R.id.tv_integral_point_right);
        tv_integral_grade_left = (TextView) view.findViewById(R.id.tv_integral_grade_left);
        tv_integral_grade_right = (TextView) view.findViewById(R.id.tv_integral_grade_right);
        btn_loginout_table = (Button) view.findViewById(R.id.btn_loginout_table);
        btn_restart_game = (Button) view.findViewById(R.id.btn_restart_game);
        // Returns null if this layout has no such id, and nothing here checks for that.
        tv_matchover_table_no_competition = (TextView) view.findViewById(R.id.tv_matchover_table_no_competition);
        relativeLayout_competition_matchover_top = (RelativeLayout) view.findViewById(R.id.relativeLayout_competition_matchover_top);
    }
}
