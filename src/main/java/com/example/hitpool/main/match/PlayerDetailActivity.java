/*
 * Shows one member's profile, picked by the "memberNo" intent extra, and lets the signed-in user
 * toggle following that member. onCreate binds the views and reads the extra. It then posts a
 * signed request whose reply fills the title, nickname, sex icon, avatar, points, grade and the
 * two counts. The shared iAtt field holds the server's flag: the title icon click uses it to
 * choose between a confirm dialog and a direct request, and a successful toggle reply flips it and
 * sends a broadcast. The other clicks open list or score screens for the same memberNo.
 */
package com.example.hitpool.main.match;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hitpool.R;
import com.example.hitpool.connection.Constants;
import com.example.hitpool.connection.DialogCallback;
import com.example.hitpool.connection.OkHttpHelper;
import com.example.hitpool.data.PlayerDetalBean;
import com.example.hitpool.data.ResponseBean;
import com.example.hitpool.main.BaseActivity;
import com.example.hitpool.main.personal.MyMatchListActivity;
import com.example.hitpool.main.personal.PeopleAttenActivity;
import com.example.hitpool.main.personal.PeopleFansOrAttenActivity;
import com.example.hitpool.utils.ActivityManagerApplication;
import com.example.hitpool.utils.CommentUtils;
import com.example.hitpool.utils.SharedPrefUtil;
import com.example.hitpool.view.MyAlertDialog;
import com.squareup.okhttp.Response;
import com.squareup.picasso.Picasso;

import java.util.TreeMap;

/**
 * 选手详情页
 */

public class PlayerDetailActivity extends BaseActivity implements View.OnClickListener {


    private ImageView iv_title_back;
    private TextView tv_title_name;
    private ImageView iv_player_icon;
    private TextView tv_user_nickname;
    private ImageView iv_player_sex;
    private TextView tv_player_gradePoint;
    private TextView tv_player_grade;
    //粉丝数
    private TextView tv_player_fans;
    //关注数量
    private TextView tv_player_att;
    private LinearLayout ll_player_fans;
    private LinearLayout ll_player_guanzhu;
    //添加关注的标志
    private ImageView iv_title_att;
    /**
     * Kept as a field so the two button listeners can reach it; a new dialog is built on each
     * click and the field is nulled after either button.
     */
    private MyAlertDialog alertDialog;
    private RelativeLayout rl_player_chengji;
    //对应页面代表对应会员
    private String memberNo = "";
    //是否关注
    private int iAtt;
    private RelativeLayout rl_player_match;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_detail);
        ActivityManagerApplication.addDestoryActivity(this, "PlayerDetailActivity");
        // initUI must run first, because initData and setListener both use the view fields it
        // assigns.
        initUI();
        initData();
        setListener();
    }

    private void initUI() {
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_user_nickname = (TextView) findViewById(R.id.tv_user_nickname);
        tv_player_gradePoint = (TextView) findViewById(R.id.tv_player_gradePoint);
        tv_player_grade = (TextView) findViewById(R.id.tv_player_grade);
        tv_player_fans = (TextView) findViewById(R.id.tv_player_fans);
        tv_player_att = (TextView) findViewById(R.id.tv_player_att);
        iv_player_icon = (ImageView) findViewById(R.id.iv_player_icon);
        iv_player_sex = (ImageView) findViewById(R.id.iv_player_sex);


        rl_player_chengji = (RelativeLayout) findViewById(R.id.rl_player_chengji);
        iv_title_att = (ImageView) findViewById(R.id.iv_title_att);

        ll_player_guanzhu = (LinearLayout) findViewById(R.id.ll_player_guanzhu);
        ll_player_fans = (LinearLayout) findViewById(R.id.ll_player_fans);
        rl_player_match = (RelativeLayout) findViewById(R.id.rl_player_match);
    }

    private void setListener() {
        ll_player_fans.setOnClickListener(this);
        ll_player_guanzhu.setOnClickListener(this);
        iv_title_back.setOnClickListener(this);
        rl_player_chengji.setOnClickListener(this);
        iv_title_att.setOnClickListener(this);
        rl_player_match.setOnClickListener(this);
    }

    private void initData() {
        // If the extra is missing, memberNo becomes null; the equals check below is then false and
        // the icon stays visible.
        memberNo = getIntent().getStringExtra("memberNo");
        String mineMember = SharedPrefUtil.getString(this, SharedPrefUtil.MEMBER_NO, "");
        // On the user's own profile the follow icon is hidden, so no toggle request can be started
        // from here.
        if (mineMember.equals(memberNo)) {
            iv_title_att.setVisibility(View.GONE);
        }
        getDataFromNet();
    }

    private void getDataFromNet() {
        // TreeMap keeps the keys sorted, so the parameters reach the signer in a fixed key order
        // whatever order they are put in.
        TreeMap<String,Object> tree = CommentUtils.getTreeMap();
        tree.put("myAccount",SharedPrefUtil.getString(this,SharedPrefUtil.MEMBER_NO,""));
        tree.put("memberNo",memberNo);
        tree.put("ver", Constants.ver);
        tree.put("timeStamp", CommentUtils.getTimeStamp());
        tree.put("secret", Constants.secret);
        tree.put("accessToken",SharedPrefUtil.getString(this,SharedPrefUtil.ACCESS_TOKEN,""));
        // The sign is computed over every entry put so far, so it must be added last; a new
        // parameter put after this line would not be covered.
        tree.put("sign",CommentUtils.getSignMd5For32(tree));
        OkHttpHelper.getInstance().post("http://api.cuepoint.example:9815/ForAppSvc/getPlayerInfo", CommentUtils.getHashMap(tree), new DialogCallback<PlayerDetalBean>(this) {
            @Override
            public void onSuccess(Response response, PlayerDetalBean playerDetalBean) {
                // ret "0" fills the views, "1" shows a generic error, and "2" shows the
                // login-timeout text and opens the login page; any other code does nothing.
                String ret = playerDetalBean.getRet();
                if("0".equals(ret)){
                    processData(playerDetalBean);
                }else if("1".equals(ret)){
                    CommentUtils.showMessage(PlayerDetailActivity.this,"其他错误",Toast.LENGTH_SHORT);
                }else if("2".equals(ret)){
                    CommentUtils.showMessage(PlayerDetailActivity.this,getResources().getString(R.string.login_outtime),Toast.LENGTH_SHORT);
                    CommentUtils.enterLoginPage(PlayerDetailActivity.this);
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                CommentUtils.showMessage(PlayerDetailActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT);
            }
        });

    }

    private void processData(PlayerDetalBean player) {
        // The nickname fills both the title bar and the header.
        tv_title_name.setText(player.getsNickName());
        tv_player_grade.setText(player.getsGradeName());
        tv_user_nickname.setText(player.getsNickName());
        // Only "0" and "1" pick an icon; any other value leaves the layout's default image.
        if ("0".equals(player.getsSex())) {
            iv_player_sex.setImageResource(R.mipmap.geren_nv);
        } else if ("1".equals(player.getsSex())) {
            iv_player_sex.setImageResource(R.mipmap.geren_nan);
        }
        // The avatar is loaded only for a non-empty URL; placeholder and error use the same image,
        // so a failed load looks like no avatar.
        if (!"".equals(player.getsPic())) {
            Picasso.with(this).load(player.getsPic()).placeholder(R.mipmap.member1).error(R.mipmap.member1).into(iv_player_icon);
        }
        // Appending "" turns the number into text; passing an int straight to setText would be
        // read as a string resource id.
        tv_player_gradePoint.setText(player.getiIntegral() + "");
        iAtt = player.getiAtt();
        // A value other than 0 or 1 keeps the layout's icon but is still stored in iAtt.
        if(iAtt==0){
            iv_title_att.setImageResource(R.mipmap.nav_jiaguanzhu);
        }else if(1 == iAtt){
            iv_title_att.setImageResource(R.mipmap.nav_yiguanzhu);
        }

        tv_player_fans.setText(player.getiFansCount()+"");
        tv_player_att.setText(player.getiAttCount()+"");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.iv_title_att:
                // Only a stored 1 asks for confirmation; every other value posts the toggle at
                // once.
                if (iAtt == 1) {
                    alertDialog = new MyAlertDialog(PlayerDetailActivity.this, R.style.mycustomDialog, "..", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The dialog is closed before the request, and iAtt is still 1 when it
                            // is read as the request's type.
                            alertDialog.dismiss();
                            alertDialog = null;
                            attOrUnAttPayer();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                            alertDialog = null;
                        }
                    }, "确定", "取消", "确定要取消关注吗?");

                    alertDialog.show();
                } else {
                    //添加关注
                    attOrUnAttPayer();

                }

                break;
            case R.id.ll_player_guanzhu:
                Intent intentAtten = new Intent(this, PeopleAttenActivity.class);
                intentAtten.putExtra("memberNo",memberNo);
                // The three list screens get open_type "1" along with the member; the score screen
                // below gets only memberNo.
                intentAtten.putExtra("open_type", "1");
                startActivity(intentAtten);
                break;
            case R.id.ll_player_fans:
                Intent intentFans = new Intent(this, PeopleFansOrAttenActivity.class);
                intentFans.putExtra("memberNo",memberNo);
                intentFans.putExtra("open_type", "1");
                startActivity(intentFans);
                break;
            case R.id.rl_player_match:
                Intent intentMatch = new Intent(this, MyMatchListActivity.class);
                intentMatch.putExtra("memberNo",memberNo);
                intentMatch.putExtra("open_type", "1");
                startActivity(intentMatch);
                break;
            case R.id.rl_player_chengji:
                Intent intentHistoryCard = new Intent(this,PlayerHistoryCardActivity.class);
                intentHistoryCard.putExtra("memberNo",memberNo);
                startActivity(intentHistoryCard);
                break;
            default:
                break;
        }
    }

    /**
     * Sends the current iAtt as "type", so the server gets the state before the change. Example:
     * iAtt 0 sends type 0; on ret "0" the icon switches and iAtt becomes 1, so the next click
     * opens the confirm dialog and sends type 1.
     */
    private void attOrUnAttPayer() {
        TreeMap<String, Object> tree = CommentUtils.getTreeMap();
        tree.put("myNo", SharedPrefUtil.getString(this, SharedPrefUtil.MEMBER_NO, ""));
        tree.put("memberNo", memberNo);
        tree.put("type", iAtt);
        tree.put("timeStamp", CommentUtils.getTimeStamp());
        tree.put("ver", Constants.ver);
        tree.put("secret", Constants.secret);
        tree.put("accessToken", SharedPrefUtil.getString(this, SharedPrefUtil.ACCESS_TOKEN, ""));
        // As in getDataFromNet, the sign must be the last entry so it covers all the others.
        tree.put("sign", CommentUtils.getSignMd5For32(tree));
        OkHttpHelper.getInstance().post("http://api.cuepoint.example:9815/ForAppSvc/attOrUnAttPlayer", CommentUtils.getHashMap(tree), new DialogCallback<ResponseBean>(this) {
            @Override
            public void onSuccess(Response response, ResponseBean result) {
                String ret = result.getRet();
                if ("0".equals(ret)) {
                    // iAtt changes only here, after a ret "0" reply; a failed request leaves both
                    // the icon and the flag as they were.
                    if (iAtt == 0) {
                        CommentUtils.showMessage(PlayerDetailActivity.this, "关注成功", Toast.LENGTH_SHORT);
                        iv_title_att.setImageResource(R.mipmap.nav_yiguanzhu);
                        iAtt = 1;
                    } else if (iAtt == 1) {
                        CommentUtils.showMessage(PlayerDetailActivity.this, "已成功取消关注", Toast.LENGTH_SHORT);
                        iv_title_att.setImageResource(R.mipmap.nav_jiaguanzhu);
                        iAtt = 0;
                    }
                    // The broadcast has no extras; receivers learn only that a follow state
                    // changed.
                    Intent intent = new Intent("com.example.hitpool.ATT_OR_UNATT_PLAYER");
                    sendBroadcast(intent);
                } else if ("2".equals(ret)) {
                    CommentUtils.showMessage(PlayerDetailActivity.this, "其他错误", Toast.LENGTH_SHORT);
                } else if ("3".equals(ret)) {
                    CommentUtils.showMessage(PlayerDetailActivity.this, getResources().getString(R.string.login_outtime), Toast.LENGTH_SHORT);
                    CommentUtils.enterLoginPage(PlayerDetailActivity.this);
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                CommentUtils.showMessage(PlayerDetailActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT);
            }
        });

    }
}
