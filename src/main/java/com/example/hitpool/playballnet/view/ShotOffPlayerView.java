/*
 * Inflates the shot-off player layout and binds its widgets to public fields: a back image, the
 * table number as text and image, and left/right pairs of avatar, nickname, button, grade and
 * integral texts, all for callers to fill.
 */
package com.example.hitpool.playballnet.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.hitpool.R;
import com.example.hitpool.view.CircleImageView;

public class ShotOffPlayerView extends BaseView{

    /**
     * These names repeat the login-table holder's fields, yet they are looked up in this class's
     * own layout, so the two screens never share these widgets.
     */
    public ImageView iv_logintable_back;
    public TextView tv_logintable_table_no;
    public ImageView iv_logintable_table_no;
    public CircleImageView ci_user_head_picture_left;
    public TextView tv_user_nickname_left;
    public CircleImageView ci_user_head_picture_right;
    public TextView tv_user_nickname_right;
    /**
     * One button per side; no listener is attached here, so clicks do nothing until a caller sets
     * one.
     */
    public Button btn_shot_player_left;
    public Button btn_shot_player_right;
    public TextView tv_grade_name_left;
    public TextView tv_grade_name_right;
    public TextView tv_grade_point_left;
    public TextView tv_grade_point_right;
    public TextView tv_integral_point_left;
    public TextView tv_integral_point_right;
    public TextView tv_integral_grade_left;
    public TextView tv_integral_grade_right;



    /**
     * The inflate comes before the lookups, which all read from view; a null parent leaves the
     * returned root unattached.
     */
    public ShotOffPlayerView(Context mContext) {
        super(mContext);
        view=View.inflate(mContext, R.layout.activity_shot_off_player,null);

        // Ids match the field names one for one; an id missing from this layout leaves its field
        // null, and a type mismatch throws at the cast.
        iv_logintable_back=(ImageView)view.findViewById(R.id.iv_logintable_back);
        tv_logintable_table_no=(TextView) view.findViewById(R.id.tv_logintable_table_no);
        iv_logintable_table_no=(ImageView)view.findViewById(R.id.iv_logintable_table_no);
        ci_user_head_picture_left=(CircleImageView)view.findViewById(R.id.ci_user_head_picture_left);
        tv_user_nickname_left=(TextView)view.findViewById(R.id.tv_user_nickname_left);
        ci_user_head_picture_right=(CircleImageView)view.findViewById(R.id.ci_user_head_picture_right);
        tv_user_nickname_right=(TextView)view.findViewById(R.id.tv_user_nickname_right);
        btn_shot_player_left=(Button)view.findViewById(R.id.btn_shot_player_left);
        btn_shot_player_right=(Button)view.findViewById(R.id.btn_shot_player_right);
        tv_grade_name_left=(TextView)view.findViewById(R.id.tv_grade_name_left);
        tv_grade_name_right=(TextView)view.findViewById(R.id.tv_grade_name_right);
        tv_grade_point_left=(TextView)view.findViewById(R.id.tv_grade_point_left);
        tv_grade_point_right=(TextView)view.findViewById(R.id.tv_grade_point_right);
        tv_integral_point_left=(TextView)view.findViewById(R.id.tv_integral_point_left);
        tv_integral_point_right=(TextView)view.findViewById(R.id.tv_integral_point_right);
        tv_integral_grade_left=(TextView)view.findViewById(R.id.tv_integral_grade_left);
        tv_integral_grade_right=(TextView)view.findViewById(R.id.tv_integral_grade_right);


    }
}
