/*
 * Shows a paged schedule list in an XListView with pull-to-refresh and load-more, for the match
 * whose number is held in Mapplication.matchNo, stage "1". initData runs refreshData once per
 * instance. refreshData sets page 1 with 12 items per page, wires the list listener and fires the
 * first request. Every request goes through getDataFromNet, which signs its parameters and posts
 * them. Its success callback parses the JSON into a MatchScheduleList and hands it to processData,
 * which either shows the no-data layout or fills the data list behind the adapter. currentPage,
 * recordCount and isRefresh are shared by the listener, the callbacks and processData, so
 * currentPage must be set before getDataFromNet is called.
 */
package com.example.hitpool.basepager.impl;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.hitpool.R;
import com.example.hitpool.application.Mapplication;
import com.example.hitpool.basepager.BasePager;
import com.example.hitpool.connection.Constants;
import com.example.hitpool.connection.DialogCallback;
import com.example.hitpool.connection.OkHttpHelper;
import com.example.hitpool.data.MatchSchedule;
import com.example.hitpool.data.MatchScheduleList;
import com.example.hitpool.data.adapter.PreliminariesAdapter;
import com.example.hitpool.utils.CommentUtils;
import com.example.hitpool.utils.DebugLogUtil;
import com.example.hitpool.utils.SharedPrefUtil;
import com.example.hitpool.view.XListView;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述:赛事赛程
 */
public class PromotionPager extends BasePager implements View.OnClickListener {


    private static final String TAG = "app:PromotionPager";
    private LinearLayout ll_no_wifi;//没网络
    private XListView lv_match;
    private LinearLayout ll_no_data;
    private RelativeLayout rl_schedule_top;

    /**
     * Page numbers start at 1. onLoadMore raises this before it sends a request, and onFailure and
     * onError lower it again, so a failed page is asked for again next time.
     */
    private int currentPage;//当前页
    private int pageSize;//每页的条目数
    /**
     * Set in onSuccess from currentPage and read by processData, which uses it to choose between
     * replacing the list and appending to it.
     */
    private boolean isRefresh;//是否刷新

    /**
     * Total count reported by the server. It stays 0 until the first successful response, so a
     * load-more before that reports that there is no more data.
     */
    private int recordCount;
    /**
     * Static, so the one list is shared by every instance of this pager.
     */
    private static List<MatchSchedule> data = new ArrayList<>();
    private PreliminariesAdapter preliminariesAdapter;
    /**
     * Guards initData so that the listeners and the first load are set up only once, even if
     * initData is called again.
     */
    boolean refreshFirst = true;

    public PromotionPager(Context context) {
        super(context);
    }

    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.view_preliminaries_pager, null);
        initUI(view);
        return view;
    }

    /**
     * 查找组件
     *
     * @param view
     */
    private void initUI(View view) {
        ll_no_wifi = (LinearLayout) view.findViewById(R.id.ll_no_wifi);//无网络
        lv_match = (XListView) view.findViewById(R.id.lv_match);//赛事赛程
        ll_no_data = (LinearLayout) view.findViewById(R.id.ll_no_data);
        rl_schedule_top = (RelativeLayout) view.findViewById(R.id.rl_schedule_top);
    }

    @Override
    public void initData() {

        if (refreshFirst) {
            // A click on the no-network layout reloads page 1 through onClick.
            ll_no_wifi.setOnClickListener(this);
            refreshFirst = false;

            refreshData();
        }

    }

    private void refreshData() {
        // Paging is reset before the listener is attached and before the first request reads these
        // values.
        pageSize = 12;
        currentPage = 1;

        lv_match.setPullLoadEnable(true);
        lv_match.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // A refresh goes back to page 1, so onSuccess sets isRefresh and processData
                // replaces the list instead of appending to it.
                currentPage = 1;
                getDataFromNet();

            }

            @Override
            public void onLoadMore() {

                // Example with pageSize 12 and recordCount 30: on page 2, 24 < 30, so page 3 is
                // requested; on page 3, 36 >= 30, so the no-more-data message is shown.
                if (currentPage * pageSize >= recordCount) {
                    CommentUtils.showMessage(mContext, mContext.getResources().getString(R.string.no_more_data), Toast.LENGTH_SHORT);
                    // No request runs on this branch, so onLoad is called here to stop the
                    // load-more indicator.
                    onLoad();
                } else {
                    currentPage++;
                    getDataFromNet();
                }
            }
        });

        getDataFromNet();
    }

    /**
     * Stops both indicators, whichever one is active. It then shows the refresh time saved under
     * TIME_SCHEDULE.
     */
    private void onLoad() {
        lv_match.stopRefresh();
        lv_match.stopLoadMore();
        //更新刷新时间
        lv_match.setRefreshTime(CommentUtils.getRefreshTime(mContext, SharedPrefUtil.TIME_SCHEDULE));
    }

    private void getDataFromNet() {

        // Every parameter except sign goes into the TreeMap before the MD5 sign is computed. sign
        // is added last, so it is not part of its own input. accessToken falls back to "" when
        // none is stored.
        TreeMap<String, Object> treeMap = CommentUtils.getTreeMap();
        treeMap.put("sMatchNo", Mapplication.matchNo);
        DebugLogUtil.e(TAG,"赛事编号:"+Mapplication.matchNo);
        treeMap.put("sStagesNo","1");
        treeMap.put("pageIndex", currentPage);
        treeMap.put("pageSize", pageSize);
        treeMap.put("timeStamp", CommentUtils.getTimeStamp());
        treeMap.put("ver", Constants.ver);
        treeMap.put("secret", Constants.secret);
        treeMap.put("accessToken", SharedPrefUtil.getString(mContext, SharedPrefUtil.ACCESS_TOKEN, ""));
        String sign = CommentUtils.getSignMd5For32(treeMap);
        treeMap.put("sign", sign);

        // The signed TreeMap is converted to a HashMap for the post, and the callback is bound to
        // mContext.
        OkHttpHelper.getInstance().post("http://api.cuesports.example:9815/ForAppSvc/matchScheduleList", CommentUtils.getHashMap(treeMap), new DialogCallback<String>(mContext) {
            @Override
            public void onSuccess(Response response, String data) {
                // The indicators are stopped before parsing, so they stop even when parsing
                // throws.
                onLoad();
                // Only a page-1 success saves the refresh time and marks the result as a refresh.
                if (currentPage == 1) {
                    CommentUtils.saveResreshTime(mContext, SharedPrefUtil.TIME_SCHEDULE);
                    isRefresh = true;
                } else {
                    isRefresh = false;
                }

                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String ret = jsonObject.optString("ret");
                    // ret "0" parses the list, "1" and "2" show error messages, and "3" shows the
                    // login-timeout message and opens the login page. Any other value shows
                    // nothing.
                    if ("0".equals(ret)) {//请求成功
                        MatchScheduleList matchScheduleList = new MatchScheduleList();
                        matchScheduleList.setPageIndex(jsonObject.optInt("pageIndex"));
                        matchScheduleList.setRecordCount(jsonObject.optInt("recordCount"));
                        matchScheduleList.setPageSize(jsonObject.optInt("pageSize"));
                        List<MatchSchedule> list = new ArrayList<>();
                        JSONArray jsonArray = jsonObject.optJSONArray("mchSchList");
                        // The null check in the loop condition turns a missing mchSchList into an
                        // empty list. On page 1 that shows the no-data layout.
                        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {

                            // Throws JSONException if an element is not an object. The catch below
                            // then skips processData for the whole page.
                            JSONObject json = jsonArray.getJSONObject(i);
                            MatchSchedule matchSchedule = new MatchSchedule();
                            // optString and optInt give "" and 0 for missing fields, so absent
                            // keys never throw.
                            matchSchedule.setsRoundName(json.optString("sRoundName"));
                            matchSchedule.setiRound(json.optInt("iRound"));
                            matchSchedule.setiGame(json.optInt("iGame"));
                            matchSchedule.setAMemberNo(json.optString("AMemberNo"));
                            matchSchedule.setAMobile(json.optString("AMobile"));
                            matchSchedule.setAName(json.optString("AName"));
                            matchSchedule.setANickName(json.optString("ANickName"));
                            matchSchedule.setASex(json.optString("ASex"));
                            matchSchedule.setAPic(json.optString("APic"));
                            matchSchedule.setiScoreA(json.optInt("iScoreA"));
                            matchSchedule.setBMemberNo(json.optString("BMemberNo"));
                            matchSchedule.setBMobile(json.optString("BMobile"));
                            matchSchedule.setBName(json.optString("BName"));
                            matchSchedule.setBNickName(json.optString("BNickName"));
                            matchSchedule.setBSex(json.optString("BSex"));
                            matchSchedule.setBPic(json.optString("BPic"));
                            matchSchedule.setiScoreB(json.optInt("iScoreB"));
                            matchSchedule.setsWinner(json.optString("sWinner"));
                            matchSchedule.setiWinType(json.optInt("iWinType"));
                            matchSchedule.setdBeginTime(json.optString("dBeginTime"));
                            matchSchedule.setsTableNo(json.optString("sTableNo"));
                            matchSchedule.setsReferee(json.optString("sReferee"));
                            matchSchedule.setiFrame(json.optInt("iFrame"));

                            list.add(matchSchedule);
                        }
                        matchScheduleList.setData(list);
                        processData(matchScheduleList);

                    } else if ("1".equals(ret)) {
                        CommentUtils.showMessage(mContext, mContext.getResources().getString(R.string.failuer_request), Toast.LENGTH_SHORT);
                    } else if ("2".equals(ret)) {
                        CommentUtils.showMessage(mContext, "其他错误", Toast.LENGTH_SHORT);
                    } else if ("3".equals(ret)) {
                        CommentUtils.showMessage(mContext, mContext.getResources().getString(R.string.login_outtime), Toast.LENGTH_SHORT);
                        CommentUtils.enterLoginPage(mContext);
                    }

                } catch (JSONException e) {
                    // On a parse failure the list and currentPage are left as they were, and the
                    // stack trace is only printed.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
                // Example: if the request for page 3 fails, currentPage goes back to 2, so the
                // next load-more asks for page 3 again. Page 1 stays at 1.
                if (currentPage > 1) {
                    currentPage--;
                }
                onLoad();
                // The list and the header are swapped for the no-network layout even when only a
                // later page failed. That layout's click reloads page 1.
                lv_match.setVisibility(View.GONE);
                ll_no_wifi.setVisibility(View.VISIBLE);
                rl_schedule_top.setVisibility(View.GONE);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                // onError rolls the page back like onFailure does, but it leaves the visible
                // layouts unchanged.
                onLoad();
                if (currentPage > 1) {
                    currentPage--;
                }
            }
        });
    }

    /**
     * 处理解析的数据
     *
     * @param matchScheduleList
     */
    private void processData(MatchScheduleList matchScheduleList) {
        // recordCount is refreshed on every response, so the load-more check always uses the
        // latest total.
        recordCount = matchScheduleList.getRecordCount();//得到总的记录数
        List<MatchSchedule> tempdata = matchScheduleList.getData();
        // Only an empty first page counts as no data. An empty later page goes to the else branch
        // and appends nothing.
        if (currentPage == 1 && tempdata.size() == 0) {
            ll_no_data.setVisibility(View.VISIBLE);//获取不到数据，显示“暂无数据”图片
            ll_no_wifi.setVisibility(View.GONE);
            lv_match.setVisibility(View.GONE);

        } else {
            // A non-empty result restores the header and the list, which onFailure may have
            // hidden.
            rl_schedule_top.setVisibility(View.VISIBLE);
            lv_match.setVisibility(View.VISIBLE);
            ll_no_wifi.setVisibility(View.GONE);
            DebugLogUtil.e(TAG,"tempData----:"+tempdata.toString());
            // The adapter is built once, over the static data list, and reused for every later
            // response.
            if (preliminariesAdapter == null) {
                preliminariesAdapter = new PreliminariesAdapter(mContext, data, 1);
            }
            // Example: page 1 with 12 rows clears the list, fills it and sets the adapter again.
            // Page 2 with 12 rows appends them, giving 24, and only notifies the adapter.
            if (isRefresh) {
                data.clear();
                data.addAll(tempdata);
                lv_match.setAdapter(preliminariesAdapter);
            } else {
                data.addAll(tempdata);
                preliminariesAdapter.notifyDataSetChanged();
            }

        }

    }

    @Override
    public void pagerDestroy() {

    }

    @Override
    public void pagerPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onClick(View v) {
        // Only the no-network layout is registered for clicks. A retry restarts from page 1, and a
        // successful response then hides that layout again in processData.
        switch (v.getId()) {
            case R.id.ll_no_wifi://无网络——重新加载
                currentPage = 1;
                getDataFromNet();
                break;

        }
    }
}
