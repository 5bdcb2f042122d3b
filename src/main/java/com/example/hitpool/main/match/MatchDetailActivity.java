/*
 * Loads one match's details through a signed POST request and turns them into the detail screen,
 * and routes taps to the sign-up, payment, draw, bracket, results, room and share flows. onCreate
 * binds the views, reads the match number from the intent and wires the fixed listeners. onResume,
 * pull-to-refresh and a tap on the no-network panel all call getDataFromNet, whose success handler
 * calls processData. processData fills the views and stores iStatus, iSignStatus and iMatchClass,
 * which onClick later reads to decide what each button does. For class-1 matches in status 5 it
 * also calls getDrawInfo, whose reply sets the draw fields read by the sign button. Both paths
 * repaint the iv_1..iv_4 progress icons through refreshImage.
 */
package com.example.hitpool.main.match;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hitpool.R;
import com.example.hitpool.application.Mapplication;
import com.example.hitpool.connection.BaseCallback;
import com.example.hitpool.connection.Constants;
import com.example.hitpool.connection.DialogCallback;
import com.example.hitpool.connection.OkHttpHelper;
import com.example.hitpool.data.DrawInfo;
import com.example.hitpool.data.MatchDetailBean;
import com.example.hitpool.data.SignUpInfo;
import com.example.hitpool.main.BaseActivity;
import com.example.hitpool.main.personal.PeopleAgreementActivity;
import com.example.hitpool.utils.ActivityManagerApplication;
import com.example.hitpool.utils.CommentUtils;
import com.example.hitpool.utils.DebugLogUtil;
import com.example.hitpool.utils.SharedPrefUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.IOException;
import java.util.TreeMap;

/**
 * One instance is the click listener for every tappable view, and onClick dispatches on the view
 * id. Some views get this listener only in processData, once match data has arrived.
 */
public class MatchDetailActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = "dev:MatchDetailActivity";

    private Context mContext;
    /**
     * Pull-to-refresh container; every getDataFromNet callback that runs calls onRefreshComplete
     * so the spinner stops.
     */
    private PullToRefreshScrollView sl_match;
    private LinearLayout ll_match_content;
    /**
     * Made visible only by a network failure in getDataFromNet; tapping it retries the request,
     * and processData hides it again.
     */
    private LinearLayout ll_no_wifi;
    private TextView tv_title_name,tv_march_name,tv_baoming_end,tv_begin_date,tv_people_number,
            tv_march_award,tv_baoming_money,tv_call_tel,tv_march_begin, tv_ball_type,tv_title_ignore;
    private TextView tv_march_roomname;
    private ImageView iv_title_back;
    private ImageView iv_march_icon;
    private ImageView iv_1,iv_2,iv_3,iv_4;
    private RelativeLayout rl_wangqi, rl_match_in_room,rl_room_detail;
    private RelativeLayout rl_baodao;
    private ImageView iv_match_status;
    private LinearLayout rl_jingjibiao,rl_chengji,ll_ballot;
    private TextView bt_sign,bt_end;


    /**
     * Read from the "matchNo" intent extra in initData, sent in every request here and forwarded
     * to the child screens.
     */
    private String sMatchNo = "";
    private String sRoomNo = "";
    private String sRoomName = "";
    private String sSignNo = "";
    /*
     赛事状态
     3	报名中
     5	比赛中
     9	已结束
             */
    private int iStatus;

    /*  报名状态
     - 0 没报名
     - 1 已报名 待支付状态
     - 2 已支付 正常报名状态
             */
    private int iSignStatus;
    /*
      赛事类别，为 1 时才有报名、抽签、晋级表和成绩单
    */
    private int iMatchClass;
    private String sMatchName = "";

    private MatchDetailBean matchDetailBean;
    private int iSignCount = 0; //已报名人数，跳转到已报名人员界面使用
    /**
     * Formatted time of the last successful load, shown in the pull header's last-updated label.
     */
    private String refreshTime = "";
    private LinearLayout rl_signup_detail;

    /**
     * Male and female sign-up fees from the last load, shown in tv_baoming_money and passed to the
     * entry screen; a female fee of 0 is shown as free.
     */
    private double dMsignFee;
    private double dFSignFee;
    //是否有抽签
    private boolean haveDraw = false;
    //抽签状态
    private String drawStatus = "";
    //当前抽签步骤
    private String strStage = "";
    // 签号
    private int luckDraw = -1;
    /**
     * Match picture URL from the last load; the empty string means the default drawable is shown
     * instead.
     */
    private String spic ="";


    /**
     * initUI must run before initData and setListener because both use the view fields. No data is
     * fetched here, because onResume runs right after onCreate and calls getDataFromNet.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_march_detail);
        ActivityManagerApplication.addDestoryActivity(this,"MatchDetailActivity");

        mContext = this;
        initUI();
        initData();
        setListener();


    }


    /**
     * Only looks up views. Listeners for the sign-up list, ballot, bracket, results and phone
     * views are attached later in processData, not here.
     */
    private void initUI(){

      ll_no_wifi = (LinearLayout) findViewById(R.id.ll_no_wifi);
        ll_match_content = (LinearLayout) findViewById(R.id.ll_match_content);


         tv_title_name  = (TextView) findViewById(R.id.tv_title_name);
         iv_title_back = (ImageView) findViewById(R.id.iv_title_back);

        iv_march_icon = (ImageView) findViewById(R.id.iv_march_icon);
        //赛事名称
        tv_march_name = (TextView) findViewById(R.id.tv_march_name);
    //报名截止时间
        tv_baoming_end = (TextView) findViewById(R.id.tv_baoming_end);
        tv_ball_type= (TextView) findViewById(R.id.tv_ball_type);
        tv_begin_date= (TextView) findViewById(R.id.tv_begin_date);
        tv_people_number = (TextView) findViewById(R.id.tv_people_number);
        tv_march_award = (TextView) findViewById(R.id.tv_march_award);
        tv_baoming_money = (TextView) findViewById(R.id.tv_baoming_money);
        tv_call_tel = (TextView) findViewById(R.id.tv_call_tel);
        tv_march_begin = (TextView) findViewById(R.id.tv_march_begin);
        tv_march_roomname = (TextView) findViewById(R.id.tv_march_roomname);
        rl_room_detail = (RelativeLayout) findViewById(R.id.rl_room_detail);

        iv_match_status= (ImageView) findViewById(R.id.iv_match_status);
        bt_sign = (TextView) findViewById(R.id.bt_sign);

        rl_jingjibiao = (LinearLayout) findViewById(R.id.rl_jingjibiao);
        rl_chengji = (LinearLayout) findViewById(R.id.rl_chengji);
        bt_end = (TextView) findViewById(R.id.bt_end);

        //往期赛事
        rl_wangqi = (RelativeLayout) findViewById(R.id.rl_wangqi);

         rl_baodao = (RelativeLayout) findViewById(R.id.rl_baodao) ;
        rl_match_in_room= (RelativeLayout) findViewById(R.id.rl_match_in_room);

         ll_ballot= (LinearLayout) findViewById(R.id.ll_ballot);

        sl_match = (PullToRefreshScrollView) findViewById(R.id.sl_match);
        rl_signup_detail= (LinearLayout) findViewById(R.id.rl_signup_detail);
        tv_title_ignore= (TextView) findViewById(R.id.tv_title_ignore);

        iv_1 = (ImageView) findViewById(R.id.iv_1);
        iv_2 = (ImageView) findViewById(R.id.iv_2);
        iv_3 = (ImageView) findViewById(R.id.iv_3);
        iv_4 = (ImageView) findViewById(R.id.iv_4);

    }

    /**
     * Stores the match number both in this activity and in the shared static Mapplication.matchNo.
     * It sets the pull labels and allows pulling only from the top, and each pull calls
     * getDataFromNet.
     */
    private void initData(){
        tv_title_name.setText("赛事详情");
        tv_title_ignore.setText("分享");

        Intent intent = getIntent();
        sSignNo = intent.getStringExtra("sSignNo");
        //赛事id
      sMatchNo = getIntent().getStringExtra("matchNo");
        Mapplication.matchNo = sMatchNo;

        sl_match.getLoadingLayoutProxy().setPullLabel(getString(R.string.xlistview_header_hint_normal));
        sl_match.getLoadingLayoutProxy().setRefreshingLabel(getString(R.string.xlistview_header_hint_loading));
        sl_match.getLoadingLayoutProxy().setReleaseLabel(getString(R.string.xlistview_header_hint_ready));
        sl_match.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        sl_match.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
            getDataFromNet();
            }
        });

    }
    /**
     * The request parameters go into a TreeMap, so keys are kept in sorted order. "sign" is
     * computed over the map as filled so far and must be put last, because any key added after it
     * is left out of the signature. The same pattern is used by getDataFromNet and paySignUp.
     */
    private void getDrawInfo() {
        TreeMap treeMap = CommentUtils.getTreeMap();
        treeMap.put("sMemberNo", SharedPrefUtil.getString(this,SharedPrefUtil.MEMBER_NO,""));
        treeMap.put("sMatchNo",sMatchNo);
        treeMap.put("timeStamp", CommentUtils.getTimeStamp());
        treeMap.put("ver", Constants.ver);
        treeMap.put("secret", Constants.secret);
        treeMap.put("accessToken",SharedPrefUtil.getString(this,SharedPrefUtil.ACCESS_TOKEN,""));
        treeMap.put("sign",CommentUtils.getSignMd5For32(treeMap));
        OkHttpHelper.getInstance().post("http://matchservice.example:9815/ForAppSvc/getDrawInfo", CommentUtils.getHashMap(treeMap), new BaseCallback<DrawInfo>() {
            @Override
            public void onRequestBefor(Request request) {

            }

            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onSuccess(Response response, DrawInfo t) {
                // Return codes 0 and 1 both go to processDrawInfo, which checks the code again to
                // choose the icon step and button text.
                String ret = t.getRet();
                if ("0".equals(ret)) {
//                    抽签尚未开始
                    processDrawInfo(t);
                } else if ("1".equals(ret)) {
//                    抽签进行中
                    processDrawInfo(t);
                } else if ("2".equals(ret)) {
//                    提示失败
                    CommentUtils.showMessage(MatchDetailActivity.this,getResources().getString(R.string.failuer_request),Toast.LENGTH_SHORT);
                } else if ("3".equals(ret)) {
//                    token失效
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                // Only a server error shows a toast; onFailure is empty, so a network failure
                // leaves the draw fields and icons as they were.
                CommentUtils.showMessage(MatchDetailActivity.this,getResources().getString(R.string.failuer_request),Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Response response) {

            }
        });
    }

    /**
     * 返回码 0 抽签尚未开始，1 抽签进行中；
     * 抽签进行中时按抽签状态设置按钮文字
     */

     private void processDrawInfo(DrawInfo drawInfo) {
        String ret = drawInfo.getRet();
        if ("0".equals(ret)) {
            strStage=drawInfo.getsStage();
            drawStatus = drawInfo.getStatus();
            luckDraw = drawInfo.getLuckyDraw();
            haveDraw = false;
            refreshImage(3);
        } else if ("1".equals(ret)) {
            haveDraw = true;
            strStage=drawInfo.getsStage();
            drawStatus = drawInfo.getStatus();
            luckDraw = drawInfo.getLuckyDraw();
            refreshImage(2);
            try {
                if ("0".equals(drawStatus)) {
                    bt_sign.setText("抽签");

                } else if ("-1".equals(drawStatus) || Integer.parseInt(drawStatus) > 0) {
                    bt_sign.setText("比赛中");

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Paints the four-segment progress strip. For steps 1 to 4, segments up to i get hong_
     * drawables and the rest di_ ones. The callers use 1 for sign-up, 2 for a running draw, 3 for
     * a draw not yet started, 4 for a finished match and 5 for matches whose class is not 1. Any
     * other value leaves the images unchanged.
     */
    private void refreshImage(int i) {
        if (i == 1) {
            iv_1.setBackgroundResource(R.mipmap.hong_01);
            iv_2.setBackgroundResource(R.mipmap.di_zhong);
            iv_3.setBackgroundResource(R.mipmap.di_zhong);
            iv_4.setBackgroundResource(R.mipmap.di_you);
        } else if (i== 2) {
            iv_1.setBackgroundResource(R.mipmap.hong_zuo);
            iv_2.setBackgroundResource(R.mipmap.hong_02);
            iv_3.setBackgroundResource(R.mipmap.di_zhong);
            iv_4.setBackgroundResource(R.mipmap.di_you);
        } else if (i== 3) {
            iv_1.setBackgroundResource(R.mipmap.hong_zuo);
            iv_2.setBackgroundResource(R.mipmap.hong_zhong);
            iv_3.setBackgroundResource(R.mipmap.hong_02);
            iv_4.setBackgroundResource(R.mipmap.di_you);
        } else if (i== 4) {
            iv_1.setBackgroundResource(R.mipmap.hong_zuo);
            iv_2.setBackgroundResource(R.mipmap.hong_zhong);
            iv_3.setBackgroundResource(R.mipmap.hong_zhong);
            iv_4.setBackgroundResource(R.mipmap.hong_you);
        }else if (i== 5) {
            iv_1.setBackgroundResource(R.mipmap.dian_zuo);
            iv_2.setBackgroundResource(R.mipmap.di_zhong);
            iv_3.setBackgroundResource(R.mipmap.di_zhong);
            iv_4.setBackgroundResource(R.mipmap.di_you);
        }

    }


    /**
     * Resets the shared Mapplication.matchNo and reloads each time the screen comes to the front,
     * so coming back from sign-up, payment or draw screens shows the current status.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Mapplication.matchNo = sMatchNo;
        getDataFromNet();
    }

    /**
     * The request goes through a DialogCallback, unlike getDrawInfo. Success with ret 0 fills the
     * screen, 3 sends the user to login and 1 shows a failure toast. Any other ret only stops the
     * refresh spinner.
     */
    private void getDataFromNet() {
        TreeMap treeMap = CommentUtils.getTreeMap();
        treeMap.put("sMemberNo", SharedPrefUtil.getString(this,SharedPrefUtil.MEMBER_NO,""));
       treeMap.put("sMatchNo",sMatchNo);
        treeMap.put("timeStamp", CommentUtils.getTimeStamp());
        treeMap.put("ver", Constants.ver);
        treeMap.put("secret", Constants.secret);
        treeMap.put("accessToken",SharedPrefUtil.getString(this,SharedPrefUtil.ACCESS_TOKEN,""));
        treeMap.put("sign",CommentUtils.getSignMd5For32(treeMap));
        OkHttpHelper.getInstance().post("http://matchservice.example:9815/ForAppSvc/getMatchDetail", CommentUtils.getHashMap(treeMap), new DialogCallback<MatchDetailBean>(this) {

            @Override
            public void onSuccess(Response response, MatchDetailBean marchBean) {
                sl_match.onRefreshComplete();
                String ret = marchBean.getRet();
                if ("0".equals(ret)) {
                  processData(marchBean);
                } else if ("3".equals(ret)) {
//                    token失效
                    CommentUtils.showMessage(MatchDetailActivity.this,getResources().getString(R.string.login_outtime),Toast.LENGTH_SHORT);
                    //跳转到登录界面
                    CommentUtils.enterLoginPage(MatchDetailActivity.this);
                } else if ("1".equals(ret)) {
//                    提示失败
                    CommentUtils.showMessage(MatchDetailActivity.this,getResources().getString(R.string.failuer_request),Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
            sl_match.onRefreshComplete();
                CommentUtils.showMessage(MatchDetailActivity.this,getResources().getString(R.string.failuer_request),Toast.LENGTH_SHORT);

            }

            // Swaps the content for the no-network panel and hides the share button; the next
            // successful processData reverses all three visibility changes.
            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
                sl_match.onRefreshComplete();
                ll_match_content.setVisibility(View.GONE);
              ll_no_wifi.setVisibility(View.VISIBLE);
                tv_title_ignore.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Keeps the whole bean in matchDetailBean because share and the rl_match_in_room tap read it
     * later. It also saves and shows the refresh time before filling the fields.
     */
    private void processData( MatchDetailBean marchBean) {

        tv_title_ignore.setVisibility(View.VISIBLE);
        ll_match_content.setVisibility(View.VISIBLE);
        ll_no_wifi.setVisibility(View.GONE);
       matchDetailBean = marchBean;
        CommentUtils.saveResreshTime(mContext,SharedPrefUtil.TIME_MATCH_DETAIL);
        refreshTime = CommentUtils.getRefreshTime(mContext,SharedPrefUtil.TIME_MATCH_DETAIL);
        sl_match.getLoadingLayoutProxy().setLastUpdatedLabel(getString(R.string.xlistview_header_last_time)+refreshTime);

        //存储subjectNo
        Mapplication.sSubjectNo = marchBean.getsSubjectNo();
        //状态
        iStatus = marchBean.getiStatus();

        //赛事类别  判断是否启用晋级表、成绩单和抽签
        iMatchClass = marchBean.getiMatchClass();
        // Listeners are only added here and never removed, so a view stays clickable after any
        // earlier load saw class 1. initProgress may call getDrawInfo, and that reply can later
        // overwrite the bt_sign text set further down in this method.
        if(iMatchClass==1){
            rl_signup_detail.setOnClickListener(this);
            ll_ballot.setOnClickListener(this);
            //晋级表
            rl_jingjibiao.setOnClickListener(this);
            //成绩单
            rl_chengji.setOnClickListener(this);

            initProgress(iStatus);
        }else{
            refreshImage(5);
            //隐藏报名按钮
            bt_sign.setVisibility(View.GONE);
            bt_end.setVisibility(View.GONE);
        }

        //图片
        spic = marchBean.getsPic();
        // A non-empty URL is loaded with Picasso, which uses the default drawable as both
        // placeholder and error image.
        if ("".equals(spic)) {
            iv_march_icon.setImageResource(R.mipmap.saishi2);
        } else {
            Picasso.with(MatchDetailActivity.this).load(marchBean.getsPic()).placeholder(R.mipmap.saishi2).error(R.mipmap.saishi2).into(iv_march_icon);
        }
        sMatchName = marchBean.getsMatchName();

        tv_march_name.setText(sMatchName);

//发布时间
        String date = marchBean.getdDate();
        tv_march_begin.setText("发布时间: "+date);
//        报名截止时间
        String endDate = marchBean.getdSignEndDate();
        tv_baoming_end.setText("报名截止时间: "+endDate);

        // An unrecognised ball type code leaves whatever text tv_ball_type already had.
        if ("EightBalls".equals(marchBean.getsBallTypeNo())) {
            tv_ball_type.setText("八球");
        } else if ("NineBalls".equals(marchBean.getsBallTypeNo())) {
            tv_ball_type.setText("九球");
        } else if ("Snooker".equals(marchBean.getsBallTypeNo())) {
            tv_ball_type.setText("斯诺克");
        }
        tv_begin_date.setText(marchBean.getdBeginDate());
        tv_people_number.setText(marchBean.getiScale()+"人");

        // Math.round rounds half up to a whole number, so a bonus of 1999.5 is shown as 2000元.
        tv_march_award.setText("冠军"+Math.round(marchBean.getfChampionBonus())+"元、亚军"+Math.round(marchBean.getfSecondBonus())+"元、季军"+Math.round(marchBean.getfThirdBonus())+"元");

        dMsignFee = marchBean.getfMSignFee();
        dFSignFee = marchBean.getfFSignFee();
        // For example, male 50.0 and female 0 give 男性50元/女性免费, while female 30.4 gives
        // 男性50元/女性30元.
        if(dFSignFee != 0) {
            tv_baoming_money.setText("男性" + Math.round(dMsignFee) + "元/女性" + Math.round(dFSignFee) + "元");
        }else {
            tv_baoming_money.setText("男性" + Math.round(dMsignFee) + "元/女性免费");

        }
        // Only a non-empty contact gets the dial listener, so the 暂无 placeholder does not open the
        // dialer unless an earlier load attached the listener.
        if (TextUtils.isEmpty(marchBean.getsContact())) {
            tv_call_tel.setText("暂无");
            tv_call_tel.setTextColor(getResources().getColor(R.color.black));
        } else {
            tv_call_tel.setOnClickListener(MatchDetailActivity.this);
            tv_call_tel.setText(marchBean.getsContact());
            tv_call_tel.setTextColor(getResources().getColor(R.color.tel_match));

        }
       iSignStatus = marchBean.getiSignStatus();
        // Button states apply only to class-1 matches. A status other than 3, 5 or 9 leaves both
        // buttons as they were, and status 9 shows the ended button while hiding the sign button.
        if(iMatchClass==1){
            if (iStatus == 3) {
                //报名中
                bt_sign.setVisibility(View.VISIBLE);
                //未报名
                if (iSignStatus == 0) {
                    bt_sign.setText("报名");
                } else if (iSignStatus == 1) {
                    //待支付
                    bt_sign.setText("去支付");
                } else if (iSignStatus == 2) {
                    //报名成功
                    bt_sign.setText("已报名");
                }
            } else if (iStatus == 5) {
                //比赛中
                bt_sign.setVisibility(View.VISIBLE);
                bt_sign.setText("比赛中");

            } else if (iStatus == 9) {
                //比赛结束
                bt_end.setVisibility(View.VISIBLE);
                    if (bt_sign.getVisibility() == View.VISIBLE) bt_sign.setVisibility(View.GONE);
            }
        }

        //房间id
        Mapplication.roomNo = marchBean.getsRoomNo();
        // Room number and name feed the room detail screen, the entry screen and the payment
        // screen.
        sRoomNo =  marchBean.getsRoomNo();
        sRoomName =  marchBean.getsRoomName();
        tv_march_roomname.setText(sRoomName);

        // Forwarded to the signed-up list when rl_signup_detail is tapped.
        iSignCount = marchBean.getiSignCount();
    }

    /**
     * Status 5 does not set icons directly; they are set by processDrawInfo when the draw reply
     * comes back. A status other than 3, 5 or 9 leaves the icons unchanged.
     */
    private void initProgress(int iStatus) {
        if (iStatus == 3) {
            //报名中
            refreshImage(1);
        } else if (iStatus == 5) {
            //抽签中
            getDrawInfo();
        } else if (iStatus == 9) {
            //比赛结束
            refreshImage(4);
        }
    }


    /**
     * Attaches only the listeners that do not depend on match data; the data-dependent ones are
     * attached in processData.
     */
    private void setListener(){
        ll_no_wifi.setOnClickListener(this);
        rl_baodao.setOnClickListener(this);
        rl_wangqi.setOnClickListener(this);

        iv_title_back.setOnClickListener(this);
        bt_sign.setOnClickListener(this);
        rl_room_detail.setOnClickListener(this);
        tv_title_ignore.setOnClickListener(this);
        rl_match_in_room.setOnClickListener(this);

    }

    /**
     * A fresh Intent is built for each click and filled by the matching case; ids with no case do
     * nothing.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()){
            // Dials the number shown on screen. ACTION_DIAL opens the dialer with the number
            // filled in and does not place the call.
            case R.id.tv_call_tel:
//                拨打电话
                String phone = tv_call_tel.getText().toString();

                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phone));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;

            case R.id.rl_room_detail:
//                球房信息

                intent.setClass(MatchDetailActivity.this,RoomDetailActivity.class);
                intent.putExtra("roomNo",sRoomNo);
                intent.putExtra("roomName",sRoomName);
                startActivity(intent);
                break;
            case R.id.rl_signup_detail:
                //已报名人员
                intent.setClass(MatchDetailActivity.this,MatchSignUpActivity.class);
                intent.putExtra("iSignCount",iSignCount);
                intent.putExtra("matchNo",sMatchNo);
                startActivity(intent);
                break;
            // The draw list opens when a running draw was reported (haveDraw) or the match status
            // is 5 or 9. Status 3 shows a not-started toast, and any other status does nothing.
            case R.id.ll_ballot:

                if (haveDraw==true) {
                  enterDrawListActivity(intent);
                }else if (iStatus== 5) {
                    enterDrawListActivity(intent);
                } else if (iStatus == 9) {
                  enterDrawListActivity(intent);
                } else if (iStatus == 3) {
                    CommentUtils.showMessage(this,"抽签还未开始",Toast.LENGTH_SHORT);
                }
                break;
            // Every status except 3, including unknown values, opens the bracket screen, and no
            // extras are passed to it.
            case R.id.rl_jingjibiao:
//                晋级表
                if (iStatus == 3) {
                    //报名中没有晋级表
                    CommentUtils.showMessage(this,"比赛未开始，暂无晋级表",Toast.LENGTH_SHORT);
                }else{
                    intent.setClass(MatchDetailActivity.this,MatchPromotionActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_chengji:
//                成绩单
                if (iStatus != 9) {
                    CommentUtils.showMessage(this,"比赛未结束,暂无成绩",Toast.LENGTH_SHORT);
                } else {
                    intent.setClass(MatchDetailActivity.this,MatchGradeActivity.class);
                intent.putExtra("matchNo",sMatchNo);
                    intent.putExtra("sMatchName", sMatchName);
                    startActivity(intent);
                }break;
                case R.id.rl_wangqi:
//                    往期赛事
                    intent.setClass(MatchDetailActivity.this, MatchHistoryActivity.class);
                    startActivity(intent);
                    break;
                case R.id.rl_match_in_room :
                    intent.setClass(MatchDetailActivity.this, PeopleAgreementActivity.class);
                    intent.putExtra("open_type", "3");
                    // Reads the description from matchDetailBean, which is filled by processData.
                    intent.putExtra("sDescription", matchDetailBean.getsDescription());
                    startActivity(intent);
                    break;
                case R.id.rl_baodao:
                    intent.setClass(MatchDetailActivity.this,MatchInformationListActivity.class);
                    startActivity(intent);

                    break;
                // During sign-up (status 3), sign status 0 opens the entry form with fees, room
                // and picture, 1 fetches payment details through paySignUp, and 2 shows an
                // already-signed toast. During the match (status 5), the draw screen opens only
                // when haveDraw is true and drawStatus is "0". Every other combination does
                // nothing.
                case R.id.bt_sign:
                    if (iStatus == 3) {
                        if (iSignStatus == 0) {
                            intent.setClass(mContext,MatchEntryInfoActivity.class);
                            intent.putExtra("dMsignFee",dMsignFee);
                            intent.putExtra("dFSignFee",dFSignFee);
                            intent.putExtra("matchNo",sMatchNo);
                            intent.putExtra("roomName",sRoomName);
                            intent.putExtra("matchPic",spic);
                            startActivity(intent);
                        } else {
//                            已报名
                            if (iSignStatus == 1) {
                            paySignUp();
                            } else
                            if (iSignStatus == 2) {
                                CommentUtils.showMessage(this,"您已经报名了",Toast.LENGTH_SHORT);
                            }
                        }

                    } else if (iStatus == 5) {
                        if (haveDraw == true) {
                            //可以抽签时进入抽签界面
                            if ("0".equals(drawStatus)) {
                                intent.setClass(this, MatchDrawActivity.class);
                                intent.putExtra("luckDraw", luckDraw);
                                intent.putExtra("matchNo", sMatchNo);
                                intent.putExtra("drawStatus", drawStatus);
                                intent.putExtra("strStage", strStage);
                                startActivity(intent);
                            }
                        }
                    }
                break;
           case R.id.iv_title_back:
               finish();
               break;
            case R.id.tv_title_ignore:
                share();
                break;
                // Retries the detail load from the no-network panel.
                case R.id.ll_no_wifi:
                    getDataFromNet();
                break;

        }

    }

    /**
     * A finished match always sends stage "1". Otherwise the last strStage is sent, which is "" if
     * no draw reply has arrived yet, for example when status 9 is unset and getDrawInfo never ran.
     */
    private void enterDrawListActivity(Intent intent) {
        intent.setClass(this, MatchDrawListActivity.class);
        intent.putExtra("matchNo",sMatchNo);
       if (iStatus==9){
           intent.putExtra("strStage","1");
       } else {
           intent.putExtra("strStage",strStage);
       }
        startActivity(intent);
    }

    /**
     * Builds the share link from the match number and the text from matchDetailBean's begin date
     * and rounded bonuses, then opens a panel offering four share targets. The share button is
     * shown only by processData after a successful load.
     */
    private void share() {

        //赛事链接
        String mShareUrl="http://matchservice.example/WapApp/Match?iKey="+sMatchNo;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_share2);
        UMImage image = new UMImage(mContext,bitmap);
        SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]
                {
                        SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.WEIXIN_CIRCLE,
                        SHARE_MEDIA.SINA,
                        SHARE_MEDIA.QZONE,
                };

        new ShareAction(MatchDetailActivity.this).setDisplayList( displaylist )
                .withText("比赛时间："+matchDetailBean.getdBeginDate()+"\n奖金：冠军"+Math.round(matchDetailBean.getfChampionBonus())+"元、亚军"+Math.round(matchDetailBean.getfSecondBonus())+"元、季军"+Math.round(matchDetailBean.getfThirdBonus())+"元")//分享内容
                .withTitle(sMatchName)//分享标题
                .withTargetUrl(mShareUrl)//分享内容跳转地址
                .withMedia(image)
                .setListenerList(umShareListener)
                .open();

    }
    /**
     * All three callbacks are empty, so share results, errors and cancels are ignored.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };
    /**
     * Passes activity results to UMShareAPI so the share SDK can finish flows that returned from
     * the target apps.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(MatchDetailActivity.this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Used for a sign-up that still awaits payment. On ret 0 it stores iIntegralMultiple in
     * Mapplication and opens the payment screen with the sign number, name, room and picture.
     */
    private void paySignUp() {
        TreeMap treeMap = CommentUtils.getTreeMap();
        treeMap.put("sMatchNo",sMatchNo);
        treeMap.put("sMemberNo", SharedPrefUtil.getString(this,SharedPrefUtil.MEMBER_NO,""));
        treeMap.put("timeStamp", CommentUtils.getTimeStamp());
        treeMap.put("ver", Constants.ver);
        treeMap.put("secret", Constants.secret);
        treeMap.put("accessToken",SharedPrefUtil.getString(this,SharedPrefUtil.ACCESS_TOKEN,""));
        treeMap.put("sign",CommentUtils.getSignMd5For32(treeMap));
        OkHttpHelper.getInstance().post("http://matchservice.example:9815/ForAppSvc/matchSignUpInfo", CommentUtils.getHashMap(treeMap), new DialogCallback<SignUpInfo>(this) {
            @Override
            public void onSuccess(Response response, SignUpInfo t) {
                String ret = t.getRet();
                if ("0".equals(ret)) {
                    //报名返回
                    Mapplication.iIntegralMultiple = t.getiIntegralMultiple();
                    Intent intent = new Intent(MatchDetailActivity.this, MatchPayActivity.class);
                    intent.putExtra("matchNo", sMatchNo);
                    intent.putExtra("signNo",t.getsSignNo());
                    //报名类型 （0 初级、1 高级）
                    int signType = t.getsSignType();
                    String sex = t.getsSex();
                    if (signType == 0) {
                        //初级选手报名
                        if ("0".equals(sex)) {
                            //女性
                            intent.putExtra("money", t.getfFSignFee());
                        } else if ("1".equals(sex)) {
                            //男性
                            intent.putExtra("money", t.getfMSignFee());
                        }
                    } else if (signType == 1) {
//高级选手报名
                        if ("0".equals(sex)) {
                            //女性
                            intent.putExtra("money", t.getfFSignFee2());
                        } else if ("1".equals(sex)) {
                            //男性
                            intent.putExtra("money", t.getfMSignFee2());
                        }
                    }

                        // Logs the whole sign-up info through DebugLogUtil before the remaining
                        // extras are added.
                        DebugLogUtil.e(TAG, "报名缴费信息info:" + t.toString() + "---" + t.getsName());
                        intent.putExtra("name", t.getsName());
                        intent.putExtra("roomName", sRoomName);
                        intent.putExtra("matchPic", spic);
                    startActivity(intent);

                } else if ("1".equals(ret)) {
//提示失败
                    CommentUtils.showMessage(MatchDetailActivity.this, getResources().getString(R.string.failuer_request), Toast.LENGTH_SHORT);
                } else if ("2".equals(ret)) {
                    CommentUtils.showMessage(MatchDetailActivity.this, "其他错误", Toast.LENGTH_SHORT);

                } else if ("3".equals(ret)) {
                    //token失效
                    CommentUtils.showMessage(MatchDetailActivity.this, getResources().getString(R.string.login_outtime), Toast.LENGTH_SHORT);
                    //跳转到登录界面
                    CommentUtils.enterLoginPage(MatchDetailActivity.this);
                }

            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                // Server errors show the generic failure toast; network failures are left to the
                // DialogCallback default.
                CommentUtils.showMessage(MatchDetailActivity.this, getResources().getString(R.string.failuer_request), Toast.LENGTH_SHORT);
            }
        });
    }

}
