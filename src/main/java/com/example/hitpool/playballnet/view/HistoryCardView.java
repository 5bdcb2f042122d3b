/*
 * Inflates the history-card layout once and looks up each widget into a public field. A caller
 * builds one instance, attaches getView() to a screen, and then fills or wires the widgets
 * directly through those fields. Nothing here sets text, values or listeners.
 */
package com.example.hitpool.playballnet.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.hitpool.R;
import com.example.hitpool.view.CircleImageView;
import com.example.hitpool.view.CircleProgress;

public class HistoryCardView extends BaseView{

    /**
     * Like every field below, each of these stays null until the constructor runs, and then holds
     * whatever findViewById returned for its id.
     */
    public ImageView iv_historycard_back;
    public TextView tv_history_card;
    public TextView tv_share_history_card;

    public CircleImageView ci_user_head_picture;
    public TextView tv_user_nickname;
    public TextView tv_lv;
    public TextView tv_lv_point;
    public ProgressBar pb_lv;
    public TextView tv_friends_rank;
    public TextView tv_win_point;

    public TextView tv_title_name;
    public TextView tv_room_rank;
    public TextView tv_room_name;
    public TextView tv_game_win_number;
    public TextView tv_game_win_rate;

    public TextView tv_win_rate;
    public TextView tv_win_number;
    public CircleProgress cp_rate;

    public TextView tv_match_win_number;
    public TextView tv_match_win_rate;

    public TextView tv_match_number;
    public TextView tv_match_point;
    public TextView tv_match_rank;

    /**
     * Several playback widgets come in pairs with a _nowifi twin; each twin is a separate view
     * with its own id, so updating one leaves the other unchanged.
     */
    public Button btn_playball;
    public Button btn_playball_nowifi;
    public TextView tv_playball_video_info;
    public TextView tv_playball_video_info_nowifi;
    public RelativeLayout rl_play_video;
    public TextView tv_play_video;

    public ImageView yaojiang_rukou;

    public LinearLayout ll_historycard_rootview;
    public TextView tv_use_rule;

    /**
     * The inherited view is assigned first because every lookup below reads from it and would
     * throw a NullPointerException on a null root.
     */
    public HistoryCardView(Context context) {
        super(context);
        // A null parent means the layout is inflated without being attached, and the root's own
        // XML layout params are not applied until a parent adds it.
        view = View.inflate(mContext, R.layout.view_historycard,null);
        // If an id is missing from this layout the field is left null, and if the widget there has
        // another type the cast throws ClassCastException, so construction fails.
        ll_historycard_rootview=(LinearLayout)view.findViewById(R.id.ll_historycard_rootview);
        tv_use_rule=(TextView)view.findViewById(R.id.tv_use_rule);
        iv_historycard_back=(ImageView)view.findViewById(R.id.iv_historycard_back);
        tv_history_card=(TextView)view.findViewById(R.id.tv_history_card);
        tv_share_history_card=(TextView)view.findViewById(R.id.tv_share_history_card);
        ci_user_head_picture=(CircleImageView)view.findViewById(R.id.ci_user_head_picture);
        tv_user_nickname=(TextView)view.findViewById(R.id.tv_user_nickname);
        tv_lv=(TextView)view.findViewById(R.id.tv_lv);
        tv_lv_point=(TextView)view.findViewById(R.id.tv_lv_point);
        pb_lv=(ProgressBar)view.findViewById(R.id.pb_lv);
        tv_friends_rank=(TextView)view.findViewById(R.id.tv_friends_rank);
        tv_win_point=(TextView)view.findViewById(R.id.tv_win_point);
        tv_title_name=(TextView)view.findViewById(R.id.tv_title_name);
        tv_room_rank=(TextView)view.findViewById(R.id.tv_room_rank);
        tv_room_name=(TextView)view.findViewById(R.id.tv_room_name);
        tv_game_win_number=(TextView)view.findViewById(R.id.tv_game_win_number);
        tv_game_win_rate=(TextView)view.findViewById(R.id.tv_game_win_rate);
        tv_win_rate=(TextView)view.findViewById(R.id.tv_win_rate);
        tv_win_number=(TextView)view.findViewById(R.id.tv_win_number);
        // This cast needs the widget at cp_rate in the layout to be a CircleProgress or a subclass
        // of it.
        cp_rate=(CircleProgress) view.findViewById(R.id.cp_rate);
        tv_match_win_number=(TextView)view.findViewById(R.id.tv_match_win_number);
        tv_match_win_rate=(TextView)view.findViewById(R.id.tv_match_win_rate);
        tv_match_number=(TextView)view.findViewById(R.id.tv_match_number);
        tv_match_point=(TextView)view.findViewById(R.id.tv_match_point);
        tv_match_rank=(TextView)view.findViewById(R.id.tv_match_rank);
        btn_playball=(Button)view.findViewById(R.id.btn_playball);
        btn_playball_nowifi = (Button)view.findViewById(R.id.btn_playball_nowifi);
        tv_playball_video_info=(TextView)view.findViewById(R.id.tv_playball_video_info);
        tv_playball_video_info_nowifi = (TextView)view.findViewById(R.id.tv_playball_video_info_nowifi);
        rl_play_video = (RelativeLayout)view.findViewById(R.id.rl_play_video);
        tv_play_video = (TextView)view.findViewById(R.id.tv_play_video);
        yaojiang_rukou=(ImageView)view.findViewById(R.id.yaojiang_rukou);
    }
}
