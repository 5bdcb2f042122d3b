/*
 * Shows one room's paged ranking list in an XListView with pull-to-refresh and load-more; the room
 * comes from the "roomNo" intent extra. Each request builds a parameter map, signs it and posts
 * it; the success callback parses the JSON into a RoomRankListBean and passes it to processData,
 * which replaces or extends the shared data list that RoomRankListAdapter reads. currentPage is
 * the shared cursor: refresh and the retry tap reset it to 1, load-more raises it, and both
 * failure callbacks step it back. onLoad runs in every callback to stop the list's refresh and
 * load-more indicators.
 */
package com.example.hitpool.main.match;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hitpool.R;
import com.example.hitpool.connection.Constants;
import com.example.hitpool.connection.DialogCallback;
import com.example.hitpool.connection.OkHttpHelper;
import com.example.hitpool.data.RoomRankBean;
import com.example.hitpool.data.RoomRankListBean;
import com.example.hitpool.main.BaseActivity;
import com.example.hitpool.utils.CommentUtils;
import com.example.hitpool.utils.DebugLogUtil;
import com.example.hitpool.utils.SharedPrefUtil;
import com.example.hitpool.view.XListView;
import com.example.hitpool.view.ZProgressHUD;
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
 * 俱乐部内赛季排行页面
 *
 */
public class RankingInRoomActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "appdev:RankingInRoomActivity";
    private Context mContext;
    private ImageView iv_title_back;
    private XListView lv_integral;
    private TextView tv_title_name;
    private TextView tv_me_integral;
    private TextView tv_me_nickname;
    private ImageView iv_me_icon;
    private LinearLayout ll_no_data;
    private LinearLayout ll_no_wifi;
    private RelativeLayout rl_me_rank;
    private TextView tv_me_rank;
    private ImageView iv_me_rank;
    private String roomNo = "";


    /**
     * One-based page index sent as pageIndex; in the success callback, page 1 means the list is
     * replaced, and any higher page means rows are appended.
     */
    private int currentPage = 1;

    /**
     * Total row count reported by the server, updated on each successful response; it stays 0
     * before the first success, so load-more reports no more data until then.
     */
    private int recordCount;
    private int pageSize;
    // 标记是刷新还是加载更多
    private boolean isRefresh = false;


    private String sMemberNo="";//登录用户的id
    /**
     * Backing list for the adapter; only processData changes it, by clearing or appending.
     */
    private List<RoomRankBean> data = new ArrayList<RoomRankBean>();
    private RoomRankListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_integral_ranking);
        mContext = this;
        initUI();
        initData();
        setListener();
    }

    private void initUI() {
        ll_no_wifi = (LinearLayout) findViewById(R.id.ll_no_wifi);
        // 通用title行
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        // 获取赛季排行
        ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
        iv_me_icon = (ImageView) findViewById(R.id.iv_me_icon);
        tv_me_integral = (TextView) findViewById(R.id.tv_me_integral);
        tv_me_nickname = (TextView) findViewById(R.id.tv_me_nickname);
        lv_integral = (XListView) findViewById(R.id.lv_integral);
        tv_me_rank = (TextView) findViewById(R.id.tv_me_rank);
        iv_me_rank = (ImageView) findViewById(R.id.iv_me_rank);
        rl_me_rank = (RelativeLayout) findViewById(R.id.rl_me_rank);
    }

    private void initData() {
        tv_title_name.setText("积分排行");
        roomNo = getIntent().getStringExtra("roomNo");
        // Rows requested per page; with 12, three loaded pages hold up to 36 rows.
        pageSize = 12;
        DebugLogUtil.d(TAG, "initData()");
        sMemberNo = SharedPrefUtil.getString(mContext, SharedPrefUtil.MEMBER_NO, "");
        adapter = new RoomRankListAdapter();
        lv_integral.setPullLoadEnable(true);
        lv_integral.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() { // 刷新
                // Going back to page 1 makes the callback set isRefresh, so processData replaces
                // the list rather than appending.
                currentPage = 1;
                getDataFromNet();
            }

            @Override
            public void onLoadMore() {//加载更多的
                // Rows already requested are currentPage * pageSize. For example, page 2 with size
                // 12 covers 24 rows: if recordCount is 30, page 3 is fetched; if it is 24, no
                // request is made and only the footer is stopped.
                if (currentPage * pageSize >= recordCount) {

                    CommentUtils.showMessage(mContext, mContext.getResources().getString(R.string.no_more_data), Toast.LENGTH_SHORT);
                    onLoad();
                } else {
                    // Raised before the request; onError and onFailure lower it again, so a failed
                    // load-more repeats the same page next time.
                    currentPage++;
                    getDataFromNet();
                }
            }
        });

        //条目的监听
        lv_integral.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });


        getDataFromNet();
    }


    private void getDataFromNet() {
        // A TreeMap iterates its keys in sorted order; "sign" is put only after every other
        // parameter, so it is computed from the map before the map holds it.
        TreeMap<String, Object> treeMap = CommentUtils.getTreeMap();
        treeMap.put("sRoomNo", roomNo);
        DebugLogUtil.d(TAG, "initData()============" + roomNo);
        treeMap.put("sMemberNo", SharedPrefUtil.getString(mContext, SharedPrefUtil.MEMBER_NO, ""));
        treeMap.put("pageIndex", currentPage);
        treeMap.put("pageSize", pageSize);
        treeMap.put("timeStamp", CommentUtils.getTimeStamp());
        treeMap.put("ver", Constants.ver);
        treeMap.put("secret", Constants.secret);
        treeMap.put("accessToken", SharedPrefUtil.getString(mContext, SharedPrefUtil.ACCESS_TOKEN, ""));
        treeMap.put("sign", CommentUtils.getSignMd5For32(treeMap));
        OkHttpHelper.getInstance().post("http://www.rankservice.example:9815/ForAppSvc/getRoomRankList", CommentUtils.getHashMap(treeMap), new DialogCallback<String>(mContext) {
            @Override
            public void onSuccess(Response response, String result) {
                // Stopping the indicators first means they end even when parsing below throws or
                // ret is not "0".
                onLoad();
                // Only first-page responses record the refresh time shown by onLoad and switch
                // processData into replace mode.
                if (currentPage == 1) {
                    CommentUtils.saveResreshTime(mContext, SharedPrefUtil.TIME_RANK_IN_ROOM);
                    isRefresh = true;
                } else {
                    isRefresh = false;
                }
                try {
                    JSONObject object = new JSONObject(result);
                    // "0" parses and shows the page, "3" shows a login-timeout message and opens
                    // the login page, "1" shows a request-failure message; any other value changes
                    // nothing on screen.
                    String ret = object.optString("ret");
                    if ("0".equals(ret)) {
                        RoomRankListBean roomRankListBean = new RoomRankListBean();
                        roomRankListBean.setPageIndex(object.optInt("pageIndex"));
                        roomRankListBean.setPageSize(object.optInt("pageSize"));
                        roomRankListBean.setRecordCount(object.optInt("recordCount"));


                        List<RoomRankBean> list = new ArrayList<RoomRankBean>();
                        JSONArray arr = object.optJSONArray("rRankList");
                        // The null check turns a missing rRankList into an empty list, which on
                        // page 1 leads to the empty view.
                        for (int i = 0; arr != null && i < arr.length(); i++) {
                            RoomRankBean bean = new RoomRankBean();
                            JSONObject o = arr.getJSONObject(i);
                            bean.setRanks(o.optInt("Ranks"));
                            bean.setsMemberNo(o.optString("sMemberNo"));
                            bean.setsNickName(o.optString("sNickName"));
                            bean.setsRemarkName(o.optString("sRemarkName"));
                            bean.setsPic(o.optString("sPic"));
                            bean.setsSex(o.optString("sSex"));
                            bean.setsSignature(o.optString("sSignature"));
                            // The grade point is read as an int and stored as text, so a missing
                            // field becomes "0".
                            bean.setiGradePoint(o.optInt("iGradePoint")+"");
                            bean.setsGradeName(o.optString("sGradeName"));
                            bean.setiMatchIntegral(o.optInt("iMatchIntegral"));
                            bean.setiAtt(o.optInt("iAtt"));
                            list.add(bean);
                        }

                        roomRankListBean.setData(list);
                        processData(roomRankListBean);
                    } else if ("3".equals(ret)) {
                        CommentUtils.showMessage(mContext, mContext.getResources().getString(R.string.login_outtime), Toast.LENGTH_SHORT);
                        CommentUtils.enterLoginPage(mContext);
                    } else if ("1".equals(ret)) {
                        CommentUtils.showMessage(mContext, mContext.getResources().getString(R.string.failuer_request), Toast.LENGTH_SHORT);
                    }

                } catch (JSONException e) {
                    // Rows parsed before the exception are dropped, because processData is never
                    // reached.
                    e.printStackTrace();
                    CommentUtils.showMessage(mContext, mContext.getResources().getString(R.string.failuer_request), Toast.LENGTH_SHORT);
                }

            }

            @Override
            public void onError(Response response, int code, Exception e) {
                onLoad();
                // Undoes the increment made by onLoadMore; page 1 is left as it is.
                if (currentPage > 1) {
                    currentPage--;
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
                onLoad();
                if (currentPage > 1) {
                    currentPage--;
                }
                // Closes the shared progress dialog if it is still open after the base handling.
                if (ZProgressHUD.instance.isShowing()) {
                    ZProgressHUD.instance.dismiss();
                }
                // The no-network view replaces the list; tapping it reloads page 1 through
                // onClick.
                ll_no_wifi.setVisibility(View.VISIBLE);
                lv_integral.setVisibility(View.GONE);
            }
        });
    }

    private void onLoad() {
        lv_integral.stopRefresh();
        lv_integral.stopLoadMore();
        // Shows the time saved for this screen after the last first-page success, or an empty
        // string if none was saved.
        lv_integral.setRefreshTime(SharedPrefUtil.getString(mContext, SharedPrefUtil.TIME_RANK_IN_ROOM, ""));
    }

    private void setListener() {
        iv_title_back.setOnClickListener(this);
        ll_no_wifi.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.ll_no_wifi:
                // Retrying starts from page 1, so a successful result replaces whatever was shown.
                currentPage = 1;
                getDataFromNet();
                break;
        }
    }


    private void processData(RoomRankListBean roomRankListBean) {
        // Stored for onLoadMore's bound check; every page's response overwrites it.
        recordCount = roomRankListBean.getRecordCount();
        DebugLogUtil.e(TAG, "排行列表:" + roomRankListBean.getData().toString());
        List<RoomRankBean> tempList = new ArrayList<RoomRankBean>();
        tempList.addAll(roomRankListBean.getData());
        // An empty later page goes to the else branch instead, appending nothing and keeping the
        // rows already shown.
        if (currentPage == 1 && (tempList.size() == 0)) {
            //赛季排行，只有在第一页并且列表为空时才显示
            // 显示空
            ll_no_data.setVisibility(View.VISIBLE);
            rl_me_rank.setVisibility(View.GONE);
            lv_integral.setVisibility(View.GONE);
            ll_no_wifi.setVisibility(View.GONE);
        } else {
            // Hides a no-network view left visible by an earlier failure.
            ll_no_wifi.setVisibility(View.GONE);
            lv_integral.setVisibility(View.VISIBLE);

            if (isRefresh) {
                data.clear();
                data.addAll(tempList);
                // Setting the adapter again after replacing the rows redraws the list from its
                // top; appended pages only notify, so the scroll position is kept.
                lv_integral.setAdapter(adapter);
            } else {
                data.addAll(tempList);
                adapter.notifyDataSetChanged();
            }

        }

    }


    /**
     * Reads the activity's data list directly, so its row count always matches that list's size.
     */
    class RoomRankListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (holder == null) {
                holder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.item_room_chengji, null);
                holder.iv_chengji_icon = (ImageView) convertView.findViewById(R.id.iv_chengji_icon);
                holder.iv_rank = (ImageView) convertView.findViewById(R.id.iv_rank);
                holder.tv_jifen = (TextView) convertView.findViewById(R.id.tv_jifen);
                holder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
                holder.tv_rank = (TextView) convertView.findViewById(R.id.tv_rank);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            //获取数据
            RoomRankBean bean = data.get(position);
            // Ranks 1, 2 and 3 show a medal image; any other rank hides the image and shows text,
            // for example rank 4 becomes "第4名".
            int rank = bean.getRanks();
            if (rank == 1) {
                holder.iv_rank.setVisibility(View.VISIBLE);
                holder.iv_rank.setImageResource(R.mipmap.qiufang_jinpai);
            } else if (rank == 2) {
                holder.iv_rank.setVisibility(View.VISIBLE);
                holder.iv_rank.setImageResource(R.mipmap.qiufang_yinpai);
            } else if (rank == 3) {
                holder.iv_rank.setVisibility(View.VISIBLE);
                holder.iv_rank.setImageResource(R.mipmap.qiufang_tongpai);
            } else {
                holder.iv_rank.setVisibility(View.GONE);
                holder.tv_rank.setVisibility(View.VISIBLE);
                holder.tv_rank.setText("第" + rank + "名");
            }
            holder.tv_nickname.setText(bean.getsNickName());
            // Prefixes the grade point text, so a value of "120" shows as "赛季积分:120".
            holder.tv_jifen.setText("赛季积分:"+bean.getiGradePoint());

            // An empty picture address shows the default avatar straight away; otherwise Picasso
            // loads the address and shows the same default while loading and on error.
            if ("".equals(bean.getsPic())) {

                    holder.iv_chengji_icon.setImageResource(R.mipmap.member1);
            } else {
                Picasso.with(mContext).load(bean.getsPic()).placeholder(R.mipmap.member1).error(R.mipmap.member1).into(holder.iv_chengji_icon);
            }

            return convertView;
        }
    }

    /**
     * Holds the row's child views so they can be attached to the row through its tag.
     */
    class ViewHolder {
        public ImageView iv_chengji_icon;
        public TextView tv_nickname;
        public TextView tv_jifen;
        public TextView tv_rank;
        public ImageView iv_rank;

    }


}
