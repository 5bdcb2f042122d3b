/*
 * Shows one room's details and its first few members, and links to its matches, its ranking and
 * its full member list. The room number and name come from the launching Intent. Startup fires two
 * separate signed POST requests: one fills the address, hours, phone, services, description, image
 * carousel and join button, and the other fills up to four member slots. Each request builds a
 * sorted parameter map, adds a signature, and branches on the reply's ret code. The iAtten field
 * links the detail reply to the join/leave request, which sends it as the option and flips it
 * after success.
 */
package com.example.hitpool.main.match;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hitpool.R;
import com.example.hitpool.connection.Constants;
import com.example.hitpool.connection.DialogCallback;
import com.example.hitpool.connection.OkHttpHelper;
import com.example.hitpool.data.ResponseBean;
import com.example.hitpool.data.RoomDetalBean;
import com.example.hitpool.data.RoomImgBean;
import com.example.hitpool.data.RoomPlayer;
import com.example.hitpool.data.RoomPlayerList;
import com.example.hitpool.main.BaseActivity;
import com.example.hitpool.main.personal.MyMatchListActivity;
import com.example.hitpool.utils.ActivityManagerApplication;
import com.example.hitpool.utils.CommentUtils;
import com.example.hitpool.utils.DebugLogUtil;
import com.example.hitpool.utils.HtmlLinkUtil;
import com.example.hitpool.utils.SharedPrefUtil;
import com.example.hitpool.view.CircleImageView;
import com.example.hitpool.view.cycleimageview.ADInfo;
import com.example.hitpool.view.cycleimageview.ImageCycleView;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the single click listener for every tappable view, so onClick tells them apart
 * by view id.
 */
public class RoomDetailActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = "yufs:RoomDetailActivity";
    private ImageCycleView image_cycle_view;
    private TextView tv_title_name;
    private ImageView iv_title_back;
    private TextView tv_address;
    private TextView tv_open_time;
    private TextView tv_call_tel;
    private TextView tv_special_service;
    private TextView tv_explain,tv_join,tv_none_player;
    /**
     * Created again on each initLBT call and handed to the carousel, which calls back into it to
     * load each picture.
     */
    private MyListener listener;
    /**
     * Room key read from the Intent in initData; it goes into all three requests and into the
     * Intents for the match, ranking and member screens.
     */
    private String roomNo;
    private LinearLayout ll_no_wifi,ll_player,ll_1,ll_2,ll_3,ll_4;
    private RelativeLayout rl_room_rank,rl_enter_match;
    private TextView tv_name_1,tv_name_2,tv_name_3,tv_name_4;
    private CircleImageView iv_1,iv_2,iv_3,iv_4;
    private ScrollView sl_room_data;
    /**
     * Join state for the current user: 0 means not joined and 1 means joined. Set from the detail
     * reply and flipped by attOrUnAttRoom after the server accepts the change.
     */
    private int iAtten;
    private String roomName;
    /**
     * initUI must run before initData and setListener, since both use the view fields it fills,
     * and the network callbacks write into those same views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room);
        // Registers this instance with the app's activity registry under a fixed string key.
        ActivityManagerApplication.addDestoryActivity(this,"RoomDetailActivity");
        initUI();
        initData();
        setListener();
    }

    /**
     * Runs only for a ret of "0" on the detail request. It swaps the no-network panel for the
     * scroll content and then fills every detail view from the parsed bean.
     */
    private void processData(RoomDetalBean detailBean) {
        sl_room_data.setVisibility(View.VISIBLE);
        ll_no_wifi.setVisibility(View.GONE);
        DebugLogUtil.e(TAG,"detailBean="+detailBean.toString());
        initLBT(detailBean.getRoomImgList());
        tv_address.setText(detailBean.getsAddress());
        tv_open_time.setText(detailBean.getsOpen());
        tv_call_tel.setText(detailBean.getsTel());
        tv_special_service.setText(getStrServiceName(detailBean));
        /**
         *加入球房按钮根据iAttention判断当前状态
         *0－未关注，显示按钮“加入球房”
         *1－已关注，显示按钮已加入
         */
        iAtten = detailBean.getiAttention();
        // Any iAttention other than 0 or 1 leaves tv_join as the layout defines it, and a later
        // tap then sends that value unchanged.
        if(detailBean.getiAttention() == 0){
            tv_join.setVisibility(View.VISIBLE);
            tv_join.setText("加入球房");
        }else if(iAtten == 1){
            tv_join.setVisibility(View.VISIBLE);
            tv_join.setText("已加入");
        }
        // The server sends "#^#" wherever the description needs a double quote, so it is turned
        // back into a quote before the HTML is parsed. A missing sDes reaches here as an empty
        // string, because optString returns "" and not null.
        String strDes = detailBean.getsDes().replace("#^#","\"");
        if (TextUtils.isEmpty(strDes)) {
            tv_explain.setText("该球房暂无介绍");
        } else {
            Spanned spanned = Html.fromHtml(strDes);
            tv_explain.setText(HtmlLinkUtil.HandleHtmlLink(spanned,this));
            // Link taps are enabled only when the raw text has all three of "<a", "</a>" and
            // "href=". Plain formatted text stays unclickable, so the TextView does not take over
            // touch and scroll handling for it.
            if(strDes.indexOf("<a") >= 0 && strDes.indexOf("</a>") >= 0 && strDes.indexOf("href=") >= 0){
                tv_explain.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    /**
     * Joins the label of each service flagged 1, in a fixed order, and puts a space before every
     * label. For example, parking=1 and wifi=1 with all other flags 0 gives " 停车场 WIFI", with a
     * leading space. If no flag is 1, the result is an empty string.
     */
    private String getStrServiceName(RoomDetalBean detailBean) {
        StringBuffer sb = new StringBuffer();
        if (detailBean.getParking() == 1) {
            sb.append(" 停车场");
        }
        if (detailBean.getEat() == 1) {
            sb.append(" 用餐");
        }

        if (detailBean.getWifi() == 1) {
            sb.append(" WIFI");
        }

        if (detailBean.getTeacher() == 1) {
            sb.append(" 助教");
        }

        if (detailBean.getCoach() == 1) {
            sb.append(" 教练");
        }

        if (detailBean.getChess() == 1) {
            sb.append(" 棋牌室");
        }

        if (detailBean.getRoom() == 1) {
            sb.append(" 包厢");
        }

        if (detailBean.getInternet() == 1) {
            sb.append(" 上网");
        }

        if (detailBean.getWaterbar() == 1) {
            sb.append(" 水吧");
        }

        if (detailBean.getShoot() == 1) {
            sb.append(" 投篮机");
        }

        if (detailBean.getDarts() == 1) {
            sb.append(" 飞镖机");
        }
        if (detailBean.getShuffleboard() == 1) {
            sb.append(" 沙弧球");
        }
        if (detailBean.getKtv() == 1) {
            sb.append(" KTV");
        }
        if (detailBean.getBoardgame() == 1) {
            sb.append(" 桌游");
        }
        if (detailBean.getBank() == 1) {
            sb.append(" 银联");
        }

        return sb.toString();
    }

    /**
     * Only looks up views. Visibility of the data and no-network panels is decided later by the
     * request callbacks.
     */
    private void initUI() {
        ll_no_wifi = (LinearLayout) findViewById(R.id.ll_no_wifi);
        rl_room_rank = (RelativeLayout) findViewById(R.id.rl_room_rank);
        sl_room_data = (ScrollView) findViewById(R.id.sl_room_data);
        ll_player = (LinearLayout) findViewById(R.id.ll_player);
        tv_none_player = (TextView) findViewById(R.id.tv_none_player);
        image_cycle_view = (ImageCycleView) findViewById(R.id.image_cycle_view);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_open_time = (TextView) findViewById(R.id.tv_open_time);
        tv_call_tel = (TextView) findViewById(R.id.tv_call_tel);
        tv_special_service = (TextView) findViewById(R.id.tv_special_service);
        tv_explain = (TextView) findViewById(R.id.tv_explain);

        tv_name_1 = (TextView) findViewById(R.id.tv_name_1);
        tv_name_2 = (TextView) findViewById(R.id.tv_name_2);
        tv_name_3 = (TextView) findViewById(R.id.tv_name_3);
        tv_name_4 = (TextView) findViewById(R.id.tv_name_4);
        iv_1 = (CircleImageView) findViewById(R.id.iv_1);
        iv_2 = (CircleImageView) findViewById(R.id.iv_2);
        iv_3 = (CircleImageView) findViewById(R.id.iv_3);
        iv_4 = (CircleImageView) findViewById(R.id.iv_4);
        ll_1 = (LinearLayout) findViewById(R.id.ll_1);
        ll_2 = (LinearLayout) findViewById(R.id.ll_2);
        ll_3 = (LinearLayout) findViewById(R.id.ll_3);
        ll_4 = (LinearLayout) findViewById(R.id.ll_4);

        tv_join = (TextView) findViewById(R.id.tv_join);
        rl_enter_match = (RelativeLayout) findViewById(R.id.rl_enter_match);
    }

    /**
     * The no-network panel doubles as a retry button, and the phone text doubles as a dial button.
     */
    private void setListener() {
        ll_no_wifi.setOnClickListener(this);
        iv_title_back.setOnClickListener(this);
        tv_join.setOnClickListener(this);
        ll_player.setOnClickListener(this);
        rl_enter_match.setOnClickListener(this);
        tv_call_tel.setOnClickListener(this);
        rl_room_rank.setOnClickListener(this);
    }

    /**
     * Both requests are sent right away, one after the other. Their replies fill separate views,
     * so they can arrive in either order.
     */
    private void initData() {
        tv_title_name.setText("球房信息");
        roomName = getIntent().getStringExtra("roomName");
        roomNo = getIntent().getStringExtra("roomNo");
        // Shows the room name from the Intent on the carousel before any network data arrives.
        image_cycle_view.setMessage(roomName);
        getDataFromNet();
        requestRoomPlayer();
    }

    //请求球房成员的信息
    private void requestRoomPlayer() {
        // Asks for page 1 with 8 members per page, but only the first four are shown here; the
        // full list lives in RoomPlayerListActivity.
        TreeMap<String, Object> treeMap = CommentUtils.getTreeMap();
        treeMap.put("sRoomNo", roomNo);
        treeMap.put("memberNo", SharedPrefUtil.getString(RoomDetailActivity.this, SharedPrefUtil.MEMBER_NO, ""));
        treeMap.put("pageIndex", 1);
        treeMap.put("pageSize", 8);
        treeMap.put("ver", Constants.ver);
        treeMap.put("timeStamp", CommentUtils.getTimeStamp());
        treeMap.put("secret", Constants.secret);
        treeMap.put("accessToken", SharedPrefUtil.getString(RoomDetailActivity.this, SharedPrefUtil.ACCESS_TOKEN, ""));
        // The sign must be put last, because it is computed over every entry already in the map.
        // The TreeMap keeps keys sorted, so the signed order does not depend on insertion order.
        treeMap.put("sign", CommentUtils.getSignMd5For32(treeMap));
        OkHttpHelper.getInstance().post("http://www.cuehall.example:9815/ForAppSvc/getRoomPlayerList", CommentUtils.getHashMap(treeMap), new DialogCallback<String>(this) {
            @Override
            public void onSuccess(Response response, String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    RoomPlayerList roomPlayerList = new RoomPlayerList();
                    String ret = object.optString("ret");
                    // Only ret "0" fills the member slots. A missing "rPlyLis" array gives an
                    // empty list, which shows the no-member text. Ret "2" is silently ignored, and
                    // ret "3" sends the user to the login screen.
                    if ("0".equals(ret)) {
                        roomPlayerList.setPageIndex(object.optInt("pageIndex"));
                        roomPlayerList.setPageSize(object.optInt("pageSize"));
                        roomPlayerList.setRecordCount(object.optInt("recordCount"));
                        List<RoomPlayer> data = new ArrayList<RoomPlayer>();
                        JSONArray arr = object.optJSONArray("rPlyLis");
                        for (int i = 0; arr != null && i < arr.length(); i++) {
                            JSONObject o = arr.getJSONObject(i);
                            RoomPlayer bean = new RoomPlayer();
                            bean.setsMemberNo(o.optString("sMemberNo"));
                            bean.setsNickName(o.optString("sNickName"));
                            bean.setsRemarkName(o.optString("sRemarkName"));
                            bean.setsPic(o.optString("sPic"));
                            bean.setsSex(o.optString("sSex"));
                            bean.setsSignature(o.optString("sSignature"));
                            bean.setLVNAME(o.optString("LVNAME"));
                            bean.setLevelPoint(o.optInt("levelPoint"));

                            data.add(bean);
                        }
                        roomPlayerList.setData(data);
                        processPlayerList(roomPlayerList);
                    } else if ("1".equals(ret)) {
                        // If the reply is not valid JSON, it is only logged and the member views
                        // keep their layout state.
                        CommentUtils.showMessage(RoomDetailActivity.this, getResources().getString(R.string.failuer_request), Toast.LENGTH_SHORT);
                    } else if ("2".equals(ret)) {

                    } else if ("3".equals(ret)) {
                        CommentUtils.showMessage(RoomDetailActivity.this, getResources().getString(R.string.login_outtime), Toast.LENGTH_SHORT);
                        CommentUtils.enterLoginPage(RoomDetailActivity.this);
                    }

                } catch (JSONException e) {
                    DebugLogUtil.e(TAG, "JSON err!");
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }

    /**
     * Maps the list size to a slot count. For example, 8 returned members gives size 8, which is
     * above 3, so display(4) fills only slots 1 to 4. An empty list hides the member row and shows
     * the no-member text.
     */
    private void processPlayerList(RoomPlayerList roomPlayerList) {
        List<RoomPlayer> roomPayerList = roomPlayerList.getData();
        for (RoomPlayer player : roomPayerList) {
            if (TextUtils.isEmpty(player.getsPic())) player.setsPic(null);//没有头像:Picasso不接受空路径,null则显示默认头像
        }
        int size = roomPayerList.size();
        if (size == 0) {
            tv_none_player.setVisibility(View.VISIBLE);
            ll_player.setVisibility(View.GONE);
        } else if (size > 3) {
            display(4, roomPayerList);
        } else if (size == 3) {
            display(3, roomPayerList);
        } else if (size == 2) {
            display(2, roomPayerList);
        } else if (size == 1) {
            display(1, roomPayerList);
        }
    }

    /**
     * Makes the first i slots visible and fills each with the avatar and nickname of the matching
     * list entry. The caller makes sure the list has at least i entries. Slots above i keep their
     * layout visibility.
     */
    private void display(int i, List<RoomPlayer> data) {
        if (i == 1) {
            ll_player.setVisibility(View.VISIBLE);
            ll_1.setVisibility(View.VISIBLE);
            try {
                // The member1 drawable is used both while loading and when loading fails,
                // including when the path was set to null in processPlayerList.
                Picasso.with(RoomDetailActivity.this).load(data.get(0).getsPic()).placeholder(R.mipmap.member1).error(R.mipmap.member1).into(iv_1);
                tv_name_1.setText(data.get(0).getsNickName());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Each branch ends by hiding the no-member text. This matters after a retry, where an
            // earlier empty reply may have shown it.
            tv_none_player.setVisibility(View.GONE);
            ll_player.setVisibility(View.VISIBLE);
        } else if (i == 2) {
            ll_1.setVisibility(View.VISIBLE);
            ll_2.setVisibility(View.VISIBLE);
            try {
                Picasso.with(RoomDetailActivity.this).load(data.get(0).getsPic()).placeholder(R.mipmap.member1).error(R.mipmap.member1).into(iv_1);
                tv_name_1.setText(data.get(0).getsNickName());
                Picasso.with(RoomDetailActivity.this).load(data.get(1).getsPic()).placeholder(R.mipmap.member1).error(R.mipmap.member1).into(iv_2);
                tv_name_2.setText(data.get(1).getsNickName());
            } catch (Exception e) {
                e.printStackTrace();
            }

            tv_none_player.setVisibility(View.GONE);
            ll_player.setVisibility(View.VISIBLE);
        } else if (i == 3) {
            ll_1.setVisibility(View.VISIBLE);
            ll_2.setVisibility(View.VISIBLE);
            ll_3.setVisibility(View.VISIBLE);
            try {
                Picasso.with(RoomDetailActivity.this).load(data.get(0).getsPic()).placeholder(R.mipmap.member1).error(R.mipmap.member1).into(iv_1);
                tv_name_1.setText(data.get(0).getsNickName());
                Picasso.with(RoomDetailActivity.this).load(data.get(1).getsPic()).placeholder(R.mipmap.member1).error(R.mipmap.member1).into(iv_2);
                tv_name_2.setText(data.get(1).getsNickName());
                Picasso.with(RoomDetailActivity.this).load(data.get(2).getsPic()).placeholder(R.mipmap.member1).error(R.mipmap.member1).into(iv_3);
                tv_name_3.setText(data.get(2).getsNickName());
            } catch (Exception e) {
                e.printStackTrace();
            }

            tv_none_player.setVisibility(View.GONE);
            ll_player.setVisibility(View.VISIBLE);
        } else if (i == 4) {

            ll_1.setVisibility(View.VISIBLE);
            ll_2.setVisibility(View.VISIBLE);
            ll_3.setVisibility(View.VISIBLE);
            ll_4.setVisibility(View.VISIBLE);
            try {
                Picasso.with(RoomDetailActivity.this).load(data.get(0).getsPic()).placeholder(R.mipmap.member1).error(R.mipmap.member1).into(iv_1);
                tv_name_1.setText(data.get(0).getsNickName());
                Picasso.with(RoomDetailActivity.this).load(data.get(1).getsPic()).placeholder(R.mipmap.member1).error(R.mipmap.member1).into(iv_2);
                tv_name_2.setText(data.get(1).getsNickName());
                Picasso.with(RoomDetailActivity.this).load(data.get(2).getsPic()).placeholder(R.mipmap.member1).error(R.mipmap.member1).into(iv_3);
                tv_name_3.setText(data.get(2).getsNickName());
                Picasso.with(RoomDetailActivity.this).load(data.get(3).getsPic()).placeholder(R.mipmap.member1).error(R.mipmap.member1).into(iv_4);
                tv_name_4.setText(data.get(3).getsNickName());
            } catch (Exception e) {
                e.printStackTrace();
            }

            tv_none_player.setVisibility(View.GONE);
            ll_player.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches the room's full details for the current member. The member number is sent so the
     * reply's iAttention reflects this user's join state.
     */
    private void getDataFromNet() {
        TreeMap<String, Object> treeMap = CommentUtils.getTreeMap();
        treeMap.put("sMemberNo", SharedPrefUtil.getString(RoomDetailActivity.this, SharedPrefUtil.MEMBER_NO, ""));
        treeMap.put("sRoomNo", roomNo);
        treeMap.put("ver", Constants.ver);
        treeMap.put("timeStamp", CommentUtils.getTimeStamp());
        treeMap.put("secret", Constants.secret);
        treeMap.put("accessToken", SharedPrefUtil.getString(RoomDetailActivity.this, SharedPrefUtil.ACCESS_TOKEN, ""));
        // Same rule as in requestRoomPlayer: the sign is computed over the sorted map and added
        // last.
        treeMap.put("sign", CommentUtils.getSignMd5For32(treeMap));
        OkHttpHelper.getInstance().post("http://www.cuehall.example:9815/ForAppSvc/getRoomDetail", CommentUtils.getHashMap(treeMap), new DialogCallback<String>(this) {

            @Override
            public void onSuccess(Response response, String result) {
                DebugLogUtil.e(TAG,"result="+result);
                try {
                    JSONObject object = new JSONObject(result);
                    String ret = object.optString("ret");
                    // Each service flag is read with optInt, so a missing flag becomes 0 and its
                    // label is left out of the service text.
                    if ("0".equals(ret)) {
                        RoomDetalBean detailBean = new RoomDetalBean();
                        detailBean.setsAddress(object.optString("sAddress"));
                        detailBean.setsOpen(object.optString("sOpen"));
                        detailBean.setsTel(object.optString("sTel"));
                        detailBean.setParking(object.optInt("parking"));

                        detailBean.setEat(object.optInt("eat"));
                        detailBean.setWifi(object.optInt("wifi"));
                        detailBean.setTeacher(object.optInt("teacher"));
                        detailBean.setiRoomType(object.optInt("iRoomType"));
                        detailBean.setCoach(object.optInt("coach"));
                        detailBean.setChess(object.optInt("chess"));
                        detailBean.setRoom(object.optInt("room"));
                        detailBean.setInternet(object.optInt("internet"));
                        detailBean.setWaterbar(object.optInt("waterbar"));
                        detailBean.setShoot(object.optInt("shoot"));
                        detailBean.setDarts(object.optInt("darts"));
                        detailBean.setShuffleboard(object.optInt("shuffleboard"));
                        detailBean.setKtv(object.optInt("ktv"));
                        detailBean.setBoardgame(object.optInt("boardgame"));
                        detailBean.setBank(object.optInt("bank"));
                        detailBean.setsDes(object.optString("sDes"));
                        detailBean.setiAttention(object.optInt("iAttention"));


                        List<RoomImgBean> roomImgBean = new ArrayList<RoomImgBean>();
                        // A missing "imgList" gives an empty list, and initLBT then falls back to
                        // a single default image.
                        JSONArray arr = object.optJSONArray("imgList");
                        for (int i = 0; arr != null && i < arr.length(); i++) {
                            JSONObject obj = null;
                            obj = arr.getJSONObject(i);
                            RoomImgBean bean = new RoomImgBean();
                            bean.setRp_des(obj.optString("rp_des"));
                            // The JSON key "rp_url" is stored through setRp_rul, and initLBT reads
                            // it back with getRp_rul.
                            bean.setRp_rul(obj.optString("rp_url"));
                            bean.setRp_name(obj.optString("rp_name"));
                            roomImgBean.add(bean);
                        }
                        detailBean.setRoomImgList(roomImgBean);
                        processData(detailBean);
                    } else if ("1".equals(ret)) {
                        CommentUtils.showMessage(RoomDetailActivity.this, getResources().getString(R.string.failuer_request), Toast.LENGTH_SHORT);
                    } else if ("2".equals(ret)) {
                        CommentUtils.showMessage(RoomDetailActivity.this, "其他错误", Toast.LENGTH_SHORT);
                    } else if ("3".equals(ret)) {
                        CommentUtils.showMessage(RoomDetailActivity.this, getResources().getString(R.string.login_outtime), Toast.LENGTH_SHORT);
                        CommentUtils.enterLoginPage(RoomDetailActivity.this);
                    }

                } catch (JSONException e) {
                    // A reply that cannot be parsed is treated like a network failure. The
                    // no-network panel is shown so the user can tap to retry.
                    e.printStackTrace();
                    ll_no_wifi.setVisibility(View.VISIBLE);
                    sl_room_data.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }

            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
                ll_no_wifi.setVisibility(View.VISIBLE);
                sl_room_data.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Turns each room image into one carousel entry, keeping the reply's order. With zero images,
     * it shows one fixed fallback picture so the carousel is never empty.
     */
    private void initLBT(List<RoomImgBean> roomImgList) {
        ArrayList<ADInfo> infoList = new ArrayList<ADInfo>();
        int roomImageCount = roomImgList.size();
        if (roomImageCount != 0) {
            for (int i = 0; i < roomImageCount; i++) {
                ADInfo info = new ADInfo(roomImgList.get(i).getRp_rul());
                infoList.add(info);
            }
        } else {
            ADInfo info = new ADInfo("http://192.168.1.93:8082/Files/Avatar/160939_a3daec92-cba2-4c26-bfdb-771a044a945d.jpg");
            infoList.add(info);
        }
        // The carousel calls displayImage on this listener for each entry, so Picasso loading
        // happens in MyListener.
        listener = new MyListener();
        image_cycle_view.setImageResources(infoList, listener);
    }

    /**
     * Back closes this screen. Retry resends both requests without changing any other state.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_call_tel:
                // Dials whatever text the phone view shows. Before the detail reply arrives, that
                // is the layout's default text.
                String phone = tv_call_tel.getText().toString();
                Intent intent = new Intent(
                        Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.tv_join:
                //0未加入球房、1已加入球房
                attOrUnAttRoom();
                // attOrUnAttRoom decides between join and leave from the current iAtten, not from
                // the button label.
                break;
            case R.id.rl_enter_match:
                //进入球房比赛列表
                Intent intentRoomMatch = new Intent(RoomDetailActivity.this,MyMatchListActivity.class);
                // Open type "6" tells MyMatchListActivity to list this room's matches, so the name
                // and number are passed along.
                intentRoomMatch.putExtra("open_type","6");
                intentRoomMatch.putExtra("roomName",roomName);
                intentRoomMatch.putExtra("roomNo",roomNo);
                startActivity(intentRoomMatch);
                break;
            case R.id.rl_room_rank:
                //战力排行
                Intent intentGradeRank = new Intent(RoomDetailActivity.this,RankingInRoomActivity.class);
                // The ranking and member screens need only the room number.
                intentGradeRank.putExtra("roomNo",roomNo);
                startActivity(intentGradeRank);
                break;
            case R.id.ll_player:
                //成员
                Intent intentPlayer = new Intent(RoomDetailActivity.this,RoomPlayerListActivity.class);
                intentPlayer.putExtra("roomNo",roomNo);
                startActivity(intentPlayer);
                break;
            case R.id.ll_no_wifi:
                getDataFromNet();
                requestRoomPlayer();
                break;
        }
    }

    /**
     * Sends iAtten as "option", which is the state before the change: 0 asks to join and 1 asks to
     * leave. The reply is already parsed into a ResponseBean by the callback's type. Repeated taps
     * before a reply arrives all send the same option, because iAtten changes only on success.
     */
    private void attOrUnAttRoom() {
        TreeMap<String, Object> treeMap = CommentUtils.getTreeMap();
        treeMap.put("sRoomNo", roomNo);
        treeMap.put("sMemberNo", SharedPrefUtil.getString(RoomDetailActivity.this, SharedPrefUtil.MEMBER_NO, ""));
        treeMap.put("option", iAtten);
        treeMap.put("timeStamp", CommentUtils.getTimeStamp());
        treeMap.put("ver", Constants.ver);
        treeMap.put("secret", Constants.secret);
        treeMap.put("accessToken", SharedPrefUtil.getString(RoomDetailActivity.this, SharedPrefUtil.ACCESS_TOKEN, ""));
        // The sign again covers every sorted entry put before it.
        treeMap.put("sign", CommentUtils.getSignMd5For32(treeMap));
        OkHttpHelper.getInstance().post("http://www.cuehall.example:9815/ForAppSvc/attOrUnAttRoom", CommentUtils.getHashMap(treeMap), new DialogCallback<ResponseBean>(this){

            @Override
            public void onSuccess(Response response, ResponseBean result) {
                String ret = result.getRet();
                if ("0".equals(ret)) {
                    //通知关注状态已变化
                    Intent intent = new Intent(Constants.ATT_UNATT_ROOM_BROADCAST);
                    RoomDetailActivity.this.sendBroadcast(intent);
                    // The label and iAtten are flipped together, so the next tap sends the
                    // opposite option. A value other than 0 or 1 still sends the broadcast but
                    // changes nothing here.
                    if (iAtten == 0) {
                        CommentUtils.showMessage(RoomDetailActivity.this, "成功加入球房", Toast.LENGTH_SHORT);
                        tv_join.setText("已加入");
                        iAtten = 1;
                    } else if (iAtten == 1) {
                        CommentUtils.showMessage(RoomDetailActivity.this, "成功取消关注", Toast.LENGTH_SHORT);
                        tv_join.setText("加入球房");
                        iAtten = 0;
                    }
                } else if ("1".equals(ret)) {
                    CommentUtils.showMessage(RoomDetailActivity.this, getResources().getString(R.string.failuer_request), Toast.LENGTH_SHORT);
                } else if ("2".equals(ret)) {

                } else if ("3".equals(ret)) {
                    CommentUtils.showMessage(RoomDetailActivity.this, "其他错误", Toast.LENGTH_SHORT);
                } else if ("4".equals(ret)) {
                    CommentUtils.showMessage(RoomDetailActivity.this, getResources().getString(R.string.login_outtime), Toast.LENGTH_SHORT);
                    CommentUtils.enterLoginPage(RoomDetailActivity.this);
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }

        });
    }

    /**
     * Carousel callback: taps on an image do nothing, and each image URL is loaded by Picasso.
     */
    class MyListener implements ImageCycleView.ImageCycleViewListener {

        @Override
        public void onImageClick(ADInfo info, int postion, View imageView) {

        }

        /**
         * The qiufangxinxi drawable covers both the loading and the failure states. The catch only
         * logs when Picasso throws synchronously on the given URL.
         */
        @Override
        public void displayImage(String imageURL, ImageView imageView) {
            try {
                Picasso.with(RoomDetailActivity.this).load(imageURL).placeholder(R.mipmap.qiufangxinxi).error(R.mipmap.qiufangxinxi).into(imageView);
            } catch (Exception e) {
                DebugLogUtil.e(TAG, "url err!");
            }
        }

    }

    /**
     * After the activity is destroyed, the carousel gets pushImageCycle so it ends its cycling
     * alongside the screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        image_cycle_view.pushImageCycle();
    }

    /**
     * Auto-cycling is started on every resume, including the first one after onCreate, so it runs
     * whenever the screen is in the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        //开启自动轮播
        image_cycle_view.startImageCycle();
    }
}
