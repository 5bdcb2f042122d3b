/*
 * Shows the draw sheet for one stage of a match as a grid of numbered slots. onCreate builds the
 * views, reads the match number and stage from the launching intent and the member number from
 * shared preferences, then requests the draw results. Pulling down the grid or tapping the
 * no-network layout repeats that request from page 1. A successful reply is parsed into DrawBean
 * objects and merged into the shared data list by processData. DrawAdapter then places each entry
 * in the slot whose index is its order number minus one, while currentPage, data and recordCount
 * are shared between the request callback and the adapter.
 */
package com.example.hitpool.main.match;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hitpool.R;
import com.example.hitpool.connection.Constants;
import com.example.hitpool.connection.DialogCallback;
import com.example.hitpool.connection.OkHttpHelper;
import com.example.hitpool.data.DrawBean;
import com.example.hitpool.data.DrawListBean;
import com.example.hitpool.main.BaseActivity;
import com.example.hitpool.utils.CommentUtils;
import com.example.hitpool.utils.SharedPrefUtil;
import com.example.hitpool.view.CircleImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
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

import tv.danmaku.ijk.media.player.pragma.DebugLog;

public class MatchDrawListActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = "dev:MatchDrawListActivity";

    private ImageView iv_title_back;
    private TextView tv_title_name;
    private PullToRefreshGridView gridView;
    private Context mContext;
    /**
     * Entries shown by the adapter; cleared only when a reply for page 1 arrives, otherwise new
     * entries would be appended.
     */
    private List<DrawBean> data;
    private LinearLayout ll_no_data;//空布局
    private LinearLayout ll_no_wifi;

    private  String strStage = "";//第几局
    private  String matchNo = "";//比赛编号
    private  String sMemberNo = "";//我的会员编号
    private  String otherMemberNo = "";//别人的会员编号

    /**
     * Total count reported by the server; DrawAdapter uses it as the number of grid slots.
     */
    private int recordCount;

    //下拉刷新
    private boolean isRefresh = false;
    /**
     * Only ever set to 1 in this code, so each load replaces the list rather than extending it.
     */
    private int currentPage = 1;//当前页
    private int pageSize = 500;//每页显示条数


    /**
     * Creating the list here means data is never null, even before the first reply arrives.
     */
    public MatchDrawListActivity() {
        data = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initUI must run before initData, because initData writes to tv_title_name and starts a
        // request whose callbacks touch gridView and the two empty-state layouts.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_draw_list);
        mContext = this;

        initUI();
        initData();
        setListener();
    }



    private void initUI() {

        ll_no_wifi = (LinearLayout) findViewById(R.id.ll_no_wifi);
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        gridView = (PullToRefreshGridView) findViewById(R.id.gridView);
        ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
        //下拉刷新
        gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // A pull-down restarts from page 1 so processData replaces the list; the pull-up
                // handler below does nothing.
                currentPage = 1;
                getDataFromNet();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
            }
        });
    }

    private void initData() {
        tv_title_name.setText("签表");
        Intent intent = getIntent();
        // Either extra may be null; a missing or non-numeric stage only drops iOrder from the
        // request.
        strStage = intent.getStringExtra("strStage");
        matchNo = intent.getStringExtra("matchNo");
        // Used by the adapter to pick out the current user's own slot.
        sMemberNo = SharedPrefUtil.getString(mContext,SharedPrefUtil.MEMBER_NO,"");

        getDataFromNet();//从网络获取数据
    }

    //从网络获取数据
    private void getDataFromNet() {

        // Parameters go into a TreeMap, whose keys are kept in sorted order, before being signed.
        TreeMap<String, Object> treeMap = CommentUtils.getTreeMap();
        treeMap.put("sMatchNo",matchNo);

        // A null or non-numeric stage makes parseInt throw; the exception is logged and the
        // request is sent without iOrder.
        try {
            int strStage_int = Integer.parseInt(strStage);
            treeMap.put("iOrder",strStage_int);
        } catch (Exception e) {
            e.printStackTrace();
        }

        treeMap.put("pageIndex",currentPage);
        treeMap.put("pageSize", pageSize);

        treeMap.put("timeStamp", CommentUtils.getTimeStamp());
        treeMap.put("ver", Constants.ver);
        treeMap.put("secret",Constants.secret);
        treeMap.put("accessToken", SharedPrefUtil.getString(this,SharedPrefUtil.ACCESS_TOKEN,""));
        // The sign is computed from every entry put before it, so any new parameter must be added
        // above this line to be covered by it.
        treeMap.put("sign", CommentUtils.getSignMd5For32(treeMap));

        OkHttpHelper.getInstance().post("http://api.drawsvc.example:9815/ForAppSvc/getDrawResults", CommentUtils.getHashMap(treeMap), new DialogCallback<String>(mContext) {
            @Override
            public void onSuccess(Response response, String result) {
                // Ends the pull-to-refresh animation on this path whether or not the body parses.
                gridView.onRefreshComplete();
                try {
                    JSONObject obj = new JSONObject(result);
                    String ret = obj.optString("ret");

                    // ret selects the outcome: 0 parses the list, 3 reports an expired login and
                    // opens the login page, 1 and 2 show a message, and any other value, including
                    // a missing field read as an empty string, does nothing.
                    if ("0".equals(ret)){
                        //token有效，成功调用了
                        DrawListBean drawListBean = new DrawListBean();
                        // This local list shadows the activity's data field; it holds only this
                        // reply and is merged in processData.
                        List<DrawBean> data = new ArrayList<>();
                        drawListBean.setRecordCount(obj.optInt("recordCount"));

                        JSONArray drawList_array = obj.optJSONArray("drawList");

                        // A missing drawList array leaves the list empty while recordCount is
                        // still taken from the reply.
                        for (int j = 0; drawList_array != null && j < drawList_array.length(); j++) {
                            DrawBean drawBean = new DrawBean();
                            // getJSONObject throws if an element is not an object, which abandons
                            // the whole reply through the catch below, with nothing displayed.
                            JSONObject drawList_obj = drawList_array.getJSONObject(j);

                            drawBean.setsMemberNo(drawList_obj.optString("sMemberNo"));
                            drawBean.setsOrderNo(drawList_obj.optString("sOrderNo"));
                            drawBean.setsSex(drawList_obj.optString("sSex"));
                            drawBean.setsPic(drawList_obj.optString("sPic"));
                            drawBean.setsNickName(drawList_obj.optString("sNickName"));
                            drawBean.setsName(drawList_obj.optString("sName"));
                            drawBean.setLvNAME(drawList_obj.optString("lvNAME"));
                            // Missing numeric fields read as 0 through optInt, so an entry without
                            // luckyDraw is treated as not lucky.
                            drawBean.setLvPOINT(drawList_obj.optInt("lvPOINT"));
                            drawBean.setLuckyDrawl(drawList_obj.optInt("luckyDraw"));

                            data.add(drawBean);
                        }
                        drawListBean.setData(data);
                        processData(drawListBean);


                    }else if ("3".equals(ret)){
                        CommentUtils.showMessage(mContext, getResources().getString(R.string.login_outtime), Toast.LENGTH_SHORT);
                        CommentUtils.enterLoginPage(mContext);
                    }else if ("1".equals(ret)){
                        CommentUtils.showMessage(mContext, getResources().getString(R.string.failuer_request), Toast.LENGTH_SHORT);
                    } else if ("2".equals(ret)) {
                        CommentUtils.showMessage(mContext, "其他错误", Toast.LENGTH_SHORT);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                // Only stops the refresh animation; the current grid and layouts are left as they
                // were.
                gridView.onRefreshComplete();
            }

            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
                gridView.onRefreshComplete();
                // The no-network layout replaces the grid; tapping it retries the request through
                // onClick.
                ll_no_wifi.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);

            }
        });

    }



    /**
     * 处理解析出的json数据
     * @param drawListBean
     */
    private void processData(DrawListBean drawListBean) {
        // Emptiness is judged by the server's recordCount, not by how many entries were parsed.
        if (drawListBean.getRecordCount() == 0){
            ll_no_data.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
            ll_no_wifi.setVisibility(View.GONE);
        }else{
            ll_no_wifi.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            DebugLog.e("dev:MatchDrawListActivity","签表数据:" + drawListBean.toString() );

            // Page 1 replaces the list; any other page would append to it.
            if (currentPage == 1) {
                data.clear();
            }
            data.addAll(drawListBean.getData());
            recordCount = drawListBean.getRecordCount();
            //返回的json中获取总条目，即RecordCounts
            //适配数据
            DrawAdapter drawAdapter = new DrawAdapter();
            gridView.setAdapter(drawAdapter);
        }
    }

    //监听
    private void setListener() {
        // The no-network layout is made clickable here so that tapping it can retry the request.
        iv_title_back.setOnClickListener(this);
        ll_no_wifi.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.ll_no_wifi:
                currentPage = 1;
                getDataFromNet();
                break;
        }
    }

    /**
     * Holds the views of one grid cell, looked up once per inflation and stored as the view's tag.
     */
    static class ViewHoder{
        public LinearLayout ll_parent;
        public LinearLayout ll_parent2;
        public CircleImageView iv_user_icon;
        public TextView tv_user_name;
        public ImageView iv_user_sex;
        public TextView tv_user_grade;
        public TextView tv_draw_number;
    }


    class DrawAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The slot count comes from recordCount, not data.size(), so each slot index stands
            // for an order number, slot 0 for order number 1.
            return recordCount;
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
            ViewHoder viewHolder;
            //每次都新建条目视图，避免复用时残留旧数据
            if (true) {
                viewHolder = new ViewHoder();
                convertView = View.inflate(mContext, R.layout.item_draw_list, null);

                viewHolder.ll_parent = (LinearLayout) convertView.findViewById(R.id.ll_parent);
                viewHolder.ll_parent2 = (LinearLayout) convertView.findViewById(R.id.ll_parent2);
                viewHolder.iv_user_icon = (CircleImageView) convertView.findViewById(R.id.iv_user_icon);
                viewHolder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
                viewHolder.iv_user_sex = (ImageView) convertView.findViewById(R.id.iv_user_sex);
                viewHolder.tv_user_grade = (TextView) convertView.findViewById(R.id.tv_user_grade);
                viewHolder.tv_draw_number = (TextView) convertView.findViewById(R.id.tv_draw_number);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHoder) convertView.getTag();
            }

            // Scans every entry for the one whose order number equals position + 1; for example
            // the slot at position 4 shows the entry with sOrderNo "5". If none matches, the
            // freshly inflated cell is returned unfilled. Each scan step also overwrites
            // otherMemberNo.
            for (int i = 0; i < data.size(); i++) {
                DrawBean bean = data.get(i);
                String orderNo = bean.getsOrderNo();//签号
                otherMemberNo = bean.getsMemberNo();//其他人的会员编号

                try {
                    // An order number that does not parse throws, and the catch below skips that
                    // entry and continues the scan.
                    int iOrderNo = Integer.parseInt(orderNo);

                    if (position == iOrderNo - 1){
                        // Backgrounds are applied in rising priority: the plain card, then the
                        // user's own card when the member numbers match, then the lucky-draw card,
                        // which wins over both.
                        viewHolder.ll_parent.setBackgroundResource(R.mipmap.qianbiao_kamian);
                        if (sMemberNo.equals(otherMemberNo)){
                            viewHolder.ll_parent.setBackgroundResource(R.mipmap.qianbiao_wodekamian);
                        }

                        if (bean.getLuckyDrawl() == 1){
                            viewHolder.ll_parent.setBackgroundResource(R.mipmap.qianbiao_xingyunqian);
                        }

                        viewHolder.ll_parent2.setVisibility(View.VISIBLE);

                        String spic = bean.getsPic();
                        try {
                            // An empty or null picture URL uses the default avatar directly;
                            // otherwise Picasso loads it asynchronously with the same image as
                            // placeholder and error fallback.
                            if (TextUtils.isEmpty(spic)){
                                viewHolder.iv_user_icon.setImageResource(R.mipmap.member1);
                            }else{
                                Picasso.with(mContext).load(spic).placeholder(R.mipmap.member1).error(R.mipmap.member1).into(viewHolder.iv_user_icon);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        viewHolder.tv_user_name.setText(bean.getsName());

                        // Only "0" and "1" set an icon; any other value leaves the layout's
                        // default image.
                        if ("0".equals(bean.getsSex())){//女
                            viewHolder.iv_user_sex.setImageResource(R.mipmap.geren_nv);
                        }else if ("1".equals(bean.getsSex())){//男
                            viewHolder.iv_user_sex.setImageResource(R.mipmap.geren_nan);
                        }

                        // A level name of "A" with 12 points shows as "A(12)".
                        viewHolder.tv_user_grade.setText(bean.getLvNAME() + "(" + bean.getLvPOINT() + ")");
                        viewHolder.tv_draw_number.setText("签号：" + bean.getsOrderNo());

                        // Stops at the first match, so if two entries share an order number only
                        // the earlier one in data is shown.
                        break;

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }


            return convertView;
        }
    }


}
