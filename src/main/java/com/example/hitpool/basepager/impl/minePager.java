/*
 * Shows the signed-in user's profile page. initView inflates view_about_me, binds its widgets and
 * registers five broadcast receivers. While Mapplication.xiaoxi is false, it also requests an
 * unread-message count that toggles the red dot. initData attaches one ClickListener to ten views
 * and fills avatar, points, nickname, grade and sex from Mapplication.selfInfo, or from
 * SharedPrefUtil when that is null; it then fetches fan and follow counts. Afterwards the
 * receivers keep the page current: follow changes refetch counts, nickname and avatar broadcasts
 * reread selfInfo, and two others show or hide the dot. pagerDestroy unregisters the receivers
 * held in the static fields.
 */
package com.example.hitpool.basepager.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hitpool.R;
import com.example.hitpool.application.Mapplication;
import com.example.hitpool.basepager.BasePager;
import com.example.hitpool.connection.BaseCallback;
import com.example.hitpool.connection.Constants;
import com.example.hitpool.connection.DialogCallback;
import com.example.hitpool.connection.OkHttpHelper;
import com.example.hitpool.data.FansAndAttensCountBean;
import com.example.hitpool.main.MainActivity;
import com.example.hitpool.main.personal.AboutMeSettingActivity;
import com.example.hitpool.main.personal.MyAwardListActivity;
import com.example.hitpool.main.personal.MyHistoryCardActivity;
import com.example.hitpool.main.personal.MyJourneyListActivity;
import com.example.hitpool.main.personal.MyMatchListActivity;
import com.example.hitpool.main.personal.PeopleAttenActivity;
import com.example.hitpool.main.personal.PeopleDetailActivity;
import com.example.hitpool.main.personal.PeopleFansOrAttenActivity;
import com.example.hitpool.main.personal.PeopleMessageActivity;
import com.example.hitpool.utils.CommentUtils;
import com.example.hitpool.utils.DebugLogUtil;
import com.example.hitpool.utils.SharedPrefUtil;
import com.example.hitpool.videocenter.activity.VideoCenterActivity;
import com.example.hitpool.videocenter.bean.GameVideoListBean;
import com.example.hitpool.videocenter.model.GameVideoListBeanModel;
import com.example.hitpool.view.CircleImageView;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.pragma.DebugLog;

/**
 * 个人中心活动
 */

public class minePager extends BasePager{

    private static final String TAG="yufs:minePager";
    //broadcast
    static ModifyUserIconBroad modifyUserIconBroad=null;
    /**
     * The receiver fields are static, so every minePager shares them. setBroad overwrites them,
     * and pagerDestroy unregisters whichever receivers were stored last, then nulls them.
     */
    static  OpenMessageBroad openMessageBroad=null;
    static ModifyNickNameBroad modifyNickNameBroad=null;
    static AttenOrUnAttenBroad attenOrUnAttenBroad =null;
    static RedPoint redPoint=null;


    private ImageView iv_aboutme_setting;
    private CircleImageView am_head_img;
    private TextView tv_mine_fans;
    private TextView tv_mine_attens;
    private TextView tv_user_nickname;
    private TextView tv_user_grade;
    private ImageView iv_user_sex;
    private LinearLayout ll_enter_detail;
    private LinearLayout ll_mine_fans;
    private LinearLayout ll_mine_guanzhu;
    private TextView tv_user_gradePoint;
    private RelativeLayout rl_mine_award;
    private RelativeLayout rl_mine_histrycard;
    private RelativeLayout rl_journey_list;
    private RelativeLayout rl_people_message;
    /**
     * Red dot on the message row. setRequest's response, RedPoint and OpenMessageBroad all change
     * its visibility, and whichever runs last decides what the user sees.
     */
    private ImageView iv_red_point;
    private RelativeLayout rl_mine_march;
    private RelativeLayout rl_mine_media;

    private String sawMessage;

    public minePager(MainActivity context){
        super(context);
        Log.i("yufs", "minePager-------minePager()");
    }

    @Override
    public View initView() {
        Log.i("yufs", "minePager-------initView()");
        View view=View.inflate(mContext, R.layout.view_about_me,null);
        // initUI runs here, so the receivers are registered and the message-count request is sent
        // as soon as the view is built, before initData.
        initUI(view);
        return view;
    }

    private void initUI(View view) {
        iv_aboutme_setting= (ImageView) view.findViewById(R.id.iv_aboutme_setting);
        am_head_img= (CircleImageView) view.findViewById(R.id.am_head_img);
        tv_mine_fans= (TextView) view.findViewById(R.id.tv_mine_fans);
        tv_mine_attens = (TextView) view.findViewById(R.id.tv_mine_attens);
        tv_user_nickname = (TextView) view.findViewById(R.id.tv_user_nickname);
        iv_user_sex = (ImageView) view.findViewById(R.id.iv_user_sex);
        tv_user_grade = (TextView) view.findViewById(R.id.tv_user_grade);
        ll_enter_detail = (LinearLayout) view.findViewById(R.id.ll_enter_detail);
        ll_mine_fans = (LinearLayout) view.findViewById(R.id.ll_mine_fans);
        ll_mine_guanzhu = (LinearLayout) view.findViewById(R.id.ll_mine_guanzhu);
        tv_user_gradePoint = (TextView) view.findViewById(R.id.tv_user_gradePoint);
        rl_mine_award = (RelativeLayout) view.findViewById(R.id.rl_mine_award);
        rl_mine_histrycard = (RelativeLayout) view.findViewById(R.id.rl_mine_histrycard);
        rl_journey_list = (RelativeLayout) view.findViewById(R.id.rl_journey_list);
        rl_people_message = (RelativeLayout) view.findViewById(R.id.rl_people_message);
        iv_red_point = (ImageView) view.findViewById(R.id.iv_red_point);
        rl_mine_march = (RelativeLayout) view.findViewById(R.id.rl_mine_march);
        rl_mine_media = (RelativeLayout) view.findViewById(R.id.rl_mine_media);
        // setBroad runs before setRequest, so a RedPoint or OpenMessageBroad broadcast that
        // arrives while the count request is in flight is already received. The later response can
        // still override the dot.
        setBroad();
        setRequest();
    }

    /**
     * 红点
     */
    private void setRequest() {
        // Mapplication.xiaoxi gates the request. It is set to true right after the post is issued,
        // not when the reply arrives, so while it stays true later initUI calls skip the request
        // even if the first one failed.
        if(Mapplication.xiaoxi==false) {
            Date dNow = new Date();
            String defaultStartDate = "";
            //1.取时间:
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dNow);
            //2.把时间向前推30天
            calendar.add(calendar.DATE, -30);
            //3.得到30天前的时间
            dNow = calendar.getTime();
            // Calendar.add with DATE -30 rolls across month and year boundaries, so the result is
            // always a valid moment thirty days back. Formatted as yyyy-MM-dd HH:mm:ss, it serves
            // only as the fallback below.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            format.format(dNow);
            defaultStartDate = format.format(dNow);
            // sLastDate is sent as the value saved under the "time" preference key; the
            // 30-days-back string is used only when no value is saved.
            String time = SharedPrefUtil.getString(mContext, "time", defaultStartDate);
            TreeMap<String, Object> treeMap = CommentUtils.getTreeMap();
            // memberNo comes from Mapplication.hitpoolID here, whereas getDataFromNet reads the
            // member number from SharedPrefUtil.MEMBER_NO.
            treeMap.put("memberNo", Mapplication.hitpoolID);
            treeMap.put("sLastDate", time);
            treeMap.put("timeStamp", CommentUtils.getTimeStamp());
            treeMap.put("ver", Constants.ver);
            treeMap.put("secret", Constants.secret);
            treeMap.put("accessToken", SharedPrefUtil.getString(mContext, SharedPrefUtil.ACCESS_TOKEN, ""));
            // sign is put last, after every other parameter including secret and accessToken, so
            // getSignMd5For32 receives the full map without a sign entry. A parameter put after
            // this line would be left out of the signature input.
            treeMap.put("sign", CommentUtils.getSignMd5For32(treeMap));
            // The signed TreeMap goes through CommentUtils.getHashMap before posting.
            // DialogCallback is built with mContext, and its own onFailure handling is reused
            // through the super call below.
            OkHttpHelper.getInstance().post("http://www.appserver.example:9815/ForAppSvc/getMsgCount", CommentUtils.getHashMap(treeMap), new DialogCallback<String>(mContext) {


                @Override
                public void onSuccess(Response response, String result) {

                    DebugLogUtil.d("yufs:minePager", "result:" + result);
                    try {
                        // getString and getInt throw JSONException if ret or msgCount is absent or
                        // msgCount cannot be read as an int. A reply lacking msgCount therefore
                        // ends in the catch, even when ret is an error code, and no message is
                        // shown.
                        JSONObject jsonObject = new JSONObject(result);
                        String ret = jsonObject.getString("ret");
                        int msgCount = jsonObject.getInt("msgCount");
                        if (ret.equals("0")) {
                            // Any non-zero count shows the dot. For example, msgCount 3 makes it
                            // VISIBLE and 0 makes it GONE; a negative count also shows it.
                            if (msgCount != 0) {
                                iv_red_point.setVisibility(View.VISIBLE);
                            } else {
                                iv_red_point.setVisibility(View.GONE);
                            }
                        } else if ("1".equals(ret)) {
                            CommentUtils.showMessage(mContext, "失败", Toast.LENGTH_SHORT);
                        } else if ("2".equals(ret)) {
                            CommentUtils.showMessage(mContext, "其他错误", Toast.LENGTH_SHORT);
                        } else if ("3".equals(ret)) {
                            // ret "3" means the login expired for this endpoint; the toast is
                            // shown before CommentUtils.enterLoginPage is called. A ret outside
                            // "0" to "3" takes no action.
                            CommentUtils.showMessage(mContext, mContext.getResources().getString(R.string.login_outtime), Toast.LENGTH_SHORT);
                            CommentUtils.enterLoginPage(mContext);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Response response, int errorCode, Exception e) {

                }

                @Override
                public void onFailure(Request request, IOException e) {
                    super.onFailure(request, e);
                }
            });
            Mapplication.xiaoxi = true;
        }
    }

    private void setBroad() {
        //第一次接受关注或取消关注的广播
        IntentFilter intentFilter = new IntentFilter("com.example.hitpool.ATT_OR_UNATT_PLAYER");
        attenOrUnAttenBroad = new AttenOrUnAttenBroad();
        // Each receiver is registered on mContext and stays registered until pagerDestroy
        // unregisters it through the same mContext.
        mContext.registerReceiver(attenOrUnAttenBroad, intentFilter);

        //第一次接受修改昵称的广播
        IntentFilter intentFilter2 = new IntentFilter("com.example.hitpool.MODIFY_NICKNAME_BROADCAST");
        modifyNickNameBroad = new ModifyNickNameBroad();
        mContext.registerReceiver(modifyNickNameBroad, intentFilter2);

        IntentFilter intentFilter3 = new IntentFilter("com.example.hitpool.MODIFY_USER_ICON_BROADCAST");
        modifyUserIconBroad = new ModifyUserIconBroad();
        mContext.registerReceiver(modifyUserIconBroad, intentFilter3);
        //第一次接受打开消息列表的广播
        IntentFilter intentFilter5 = new IntentFilter("com.example.hitpool.OPEN_MESSAGE_BROADCAST");
        openMessageBroad = new OpenMessageBroad();
        mContext.registerReceiver(openMessageBroad, intentFilter5);

        // This action string has a different prefix from the other four, so a sender must use
        // exactly this string for RedPoint to fire.
        IntentFilter intentFilter6 = new IntentFilter("com.example.myxingmeng.redpoint");
        redPoint = new RedPoint();
        mContext.registerReceiver(redPoint, intentFilter6);
    }

    @Override
    public void initData() {
        DebugLog.e(TAG, "minePager:initData()==================");
        //获取个人中心信息
        setListener();
        String sPic;
        //先获取图片
        if(Mapplication.selfInfo==null) {
            sPic=SharedPrefUtil.getString(mContext,SharedPrefUtil.sPic_,"");
        }else{
            sPic = Mapplication.selfInfo.getsPic();
        }
        // A Picasso call that throws, for example on a path it rejects, is only logged, so the
        // remaining fields are still filled. Load failures reported later show the member1 error
        // image instead.
        try {
            Picasso.with(mContext).load(sPic).placeholder(R.mipmap.member1).error(R.mipmap.member1).into(am_head_img);
        }catch (Exception e){
            DebugLogUtil.e(TAG,"个人头像地址错误");
        }
        int iIntegral;
        if (Mapplication.selfInfo == null) {
            iIntegral=SharedPrefUtil.getInt(mContext,SharedPrefUtil.iIntegral_,0);
        } else {
            iIntegral = Mapplication.selfInfo.getiIntegral();
        }
        // Concatenating with "" turns the int into text; passing the bare int would make setText
        // treat it as a string resource id.
        tv_user_gradePoint.setText(iIntegral + "");
        String nickName;
        if (Mapplication.selfInfo == null) {
            nickName=SharedPrefUtil.getString(mContext,SharedPrefUtil.sNickName_,"");
        } else {
            nickName = Mapplication.selfInfo.getsNickName();
        }
        tv_user_nickname.setText(nickName);
        String sGradeName;
        if (Mapplication.selfInfo == null) {
            sGradeName = SharedPrefUtil.getString(mContext,SharedPrefUtil.sGradeName_,"");
        } else {
            sGradeName = Mapplication.selfInfo.getsGradeName();
        }
        tv_user_grade.setText(sGradeName);
        int sex;
        if (Mapplication.selfInfo == null) {
            sex=SharedPrefUtil.getInt(mContext,SharedPrefUtil.sSex_,0);
        } else {
            sex = Mapplication.selfInfo.getsSex();
        }
        // 0 selects geren_nv and 1 selects geren_nan. Any other value leaves the image set by the
        // layout, or by an earlier initData call, unchanged.
        if (sex == 0) {
            iv_user_sex.setImageResource(R.mipmap.geren_nv);
        } else if (sex == 1) {
            iv_user_sex.setImageResource(R.mipmap.geren_nan);
        }
        //从网络获取粉丝数和关注数
        getDataFromNet();
    }

    @Override
    public void pagerDestroy() {
        try {
            // Each receiver is unregistered only if its static field is non-null, and the field is
            // cleared afterwards, so a second pagerDestroy does not unregister the same receiver
            // again.
            if (attenOrUnAttenBroad != null) {
                DebugLog.e(TAG, "pagerDestroy==========================");
                mContext.unregisterReceiver(attenOrUnAttenBroad);
                attenOrUnAttenBroad = null;
            }
            if (modifyNickNameBroad != null) {
                mContext.unregisterReceiver(modifyNickNameBroad);
                modifyNickNameBroad = null;
            }
            if (modifyUserIconBroad != null) {
                mContext.unregisterReceiver(modifyUserIconBroad);
                modifyUserIconBroad = null;
            }
            if (openMessageBroad != null) {
                mContext.unregisterReceiver(openMessageBroad);
                openMessageBroad = null;
            }
            if (redPoint != null) {
                mContext.unregisterReceiver(redPoint);
                redPoint = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void pagerPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    private void getDataFromNet() {
        //再从网络获取数据

        final TreeMap<String, Object> treeMap = CommentUtils.getTreeMap();
        // MEMBER_NO falls back to "-1" when nothing is stored, and that value is sent as plyID
        // unchanged.
        String sMemBerNo = SharedPrefUtil.getString(mContext, SharedPrefUtil.MEMBER_NO, "-1");
        Log.e("yufs", "sMemBerNo=" + sMemBerNo);
        treeMap.put("plyID", sMemBerNo);
        treeMap.put("secret", Constants.secret);
        treeMap.put("timeStamp", CommentUtils.getTimeStamp());
        treeMap.put("ver", Constants.ver);
        treeMap.put("accessToken", SharedPrefUtil.getString(mContext, SharedPrefUtil.ACCESS_TOKEN, ""));
        // As in setRequest, sign is computed over the map filled so far, so it must remain the
        // last put.
        treeMap.put("sign", CommentUtils.getSignMd5For32(treeMap));

        // BaseCallback is typed with FansAndAttensCountBean, so onSuccess receives a bean rather
        // than raw JSON.
        OkHttpHelper.getInstance().post("http://www.appserver.example:9815/ForAppSvc/getFansAndAttensCount", CommentUtils.getHashMap(treeMap), new BaseCallback<FansAndAttensCountBean>() {
            @Override
            public void onRequestBefor(Request request) {

            }

            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onSuccess(Response response, FansAndAttensCountBean result) {
                String ret = result.getRet();
                // Only ret "0" updates the counts; "1" shows the request-failed string. Here "2",
                // not the "3" used for getMsgCount, means the login expired. Other codes and the
                // empty onFailure and onError leave the previous counts on screen.
                if ("0".equals(ret)) {
                    processData(result);
                } else if ("1".equals(ret)) {
                    CommentUtils.showMessage(mContext, mContext.getResources().getString(R.string.failuer_request), Toast.LENGTH_SHORT);
                } else if ("2".equals(ret)) {
                    CommentUtils.showMessage(mContext, mContext.getResources().getString(R.string.login_outtime), Toast.LENGTH_SHORT);
                    CommentUtils.enterLoginPage(mContext);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }

            @Override
            public void onResponse(Response response) {

            }
        });
    }
    private void processData(FansAndAttensCountBean bean) {
        // Appending "" turns whatever the getters return into text, shown without formatting.
        tv_mine_fans.setText(bean.getFansCount()+"");
        tv_mine_attens.setText(bean.getAttensCount()+"");
    }

    private void setListener() {
        // One listener instance serves all ten views and tells them apart by id in onClick.
        ClickListener clickListener=new ClickListener();
        iv_aboutme_setting.setOnClickListener(clickListener);
        ll_enter_detail.setOnClickListener(clickListener);
        ll_mine_fans.setOnClickListener(clickListener);
        ll_mine_guanzhu.setOnClickListener(clickListener);
        rl_mine_award.setOnClickListener(clickListener);
        rl_mine_histrycard.setOnClickListener(clickListener);
        rl_journey_list.setOnClickListener(clickListener);
        rl_people_message.setOnClickListener(clickListener);
        rl_mine_march.setOnClickListener(clickListener);
        rl_mine_media.setOnClickListener(clickListener);
    }

    class ClickListener implements View.OnClickListener{


        @Override
        public void onClick(View v) {
            // One Intent is created per click, and each case sets its target with setClass; the
            // media case builds its own Intent instead. An id with no case starts nothing.
            Intent intent=new Intent();
            switch (v.getId()){
                case R.id.ll_enter_detail:
                    intent.setClass(mContext, PeopleDetailActivity.class);
                    mContext.startActivity(intent);
                    break;
                case R.id.rl_people_message:
                    intent.setClass(mContext, PeopleMessageActivity.class);
                    mContext.startActivity(intent);
                    break;
                case R.id.iv_aboutme_setting:
                    intent.setClass(mContext, AboutMeSettingActivity.class);
                    mContext.startActivity(intent);
                    break;
                case R.id.ll_mine_guanzhu:
                    intent.setClass(mContext, PeopleAttenActivity.class);
                    mContext.startActivity(intent);
                    break;
                case R.id.ll_mine_fans:
                    intent.setClass(mContext, PeopleFansOrAttenActivity.class);
                    mContext.startActivity(intent);
                    break;
                case R.id.rl_mine_march:
                    intent.setClass(mContext, MyMatchListActivity.class);
                    // open_type "10" is passed as a String extra, so the receiving activity must
                    // read it as a string.
                    intent.putExtra("open_type", "10");
                    mContext.startActivity(intent);
                    break;
                case R.id.rl_mine_media:
                    // The bean is read from the local database through GameVideoListBeanModel at
                    // click time and sent with method 3 and open_type "4". putExtra accepts it
                    // only because GameVideoListBean is Serializable or Parcelable.
                    GameVideoListBeanModel model=new GameVideoListBeanModel(mContext);
                    GameVideoListBean bean=model.getDataForDB();

                    Intent i=new Intent(mContext, VideoCenterActivity.class);
                    i.putExtra("method",3);
                    i.putExtra("open_type","4");
                    i.putExtra("GameVideoListBean",bean);
                    mContext.startActivity(i);

                    break;
                case R.id.rl_journey_list:
                    intent.setClass(mContext, MyJourneyListActivity.class);
                    mContext.startActivity(intent);
                    break;
                case R.id.rl_mine_award:
                    intent.setClass(mContext, MyAwardListActivity.class);
                    mContext.startActivity(intent);
                    break;
                case R.id.rl_mine_histrycard:
                    intent.setClass(mContext, MyHistoryCardActivity.class);
                    mContext.startActivity(intent);
                    break;
            }
        }
    }

    //关注或取消关注广播
    class AttenOrUnAttenBroad extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Refetches both counts from the server rather than reading them from the intent, so
            // every follow change costs one getFansAndAttensCount request.
            DebugLogUtil.e("yufs", "关注数或粉丝数发生改变了");
            getDataFromNet();
        }
    }
    //修改昵称广播
    class ModifyNickNameBroad extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the new nickname from Mapplication.selfInfo, not from the intent, so the
            // sender must update selfInfo first, and selfInfo must be non-null here.
            tv_user_nickname.setText(Mapplication.selfInfo.getsNickName());
            DebugLogUtil.e("yufs", "昵称发生改变了");
        }
    }

    //修改头像广播
    class ModifyUserIconBroad extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            DebugLogUtil.e("yufs", "头像发生改变了");
            // Like the nickname receiver, this relies on a non-null Mapplication.selfInfo holding
            // the new picture path. Unlike initData, it has no try/catch around the load.
            Picasso.with(mContext).load(Mapplication.selfInfo.getsPic()).placeholder(R.mipmap.member1).error(R.mipmap.member1).into(am_head_img);
        }
    }

    //显示小红点广播
    class RedPoint extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            DebugLogUtil.e("yufs", "收到红点广播");
            // Only ever shows the dot; hiding it is left to OpenMessageBroad or a zero count from
            // setRequest.
            iv_red_point.setVisibility(View.VISIBLE);
        }
    }

    //关闭小红点广播
    class OpenMessageBroad extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            DebugLogUtil.e("yufs", "打开消息列表");
            // Hides the dot; RedPoint or a non-zero count from setRequest can show it again.
            iv_red_point.setVisibility(View.GONE);
        }
    }



}
