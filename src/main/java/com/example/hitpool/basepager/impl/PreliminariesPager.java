/*
 * Loads and shows the preliminary-round match schedule for the current match, one page at a time.
 * initView only inflates the layout and finds views; loading starts when initData is called, and
 * the refreshFirst flag lets only the first call install the listeners and send a request.
 * refreshData sets page 1 of 12 rows and wires the XListView callbacks; getDataFromNet sends a
 * signed request, turns each schedule entry into a MatchSchedule and passes the page to
 * processData. processData switches between the no-data, no-network and list panels and replaces
 * or extends the static data list that PreliminariesAdapter shows. Tapping the no-network panel
 * requests page 1 again.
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

/*
*系列赛-初赛
* */
public class PreliminariesPager extends BasePager implements View.OnClickListener {
    private static final String TAG = "appdev:PreliminariesPager";
    /**
     * Static, so every instance of this pager shares one list and it outlives any single view; the
     * adapter is built over this same list object.
     */
    private static List<MatchSchedule> data = new ArrayList<>();
    private XListView lv_match;
    private LinearLayout ll_no_wifi;
    private int pageSize, currentPage;
    private int recordCount;//总条目数
    private boolean isRefresh;
    private LinearLayout ll_no_data;
    private RelativeLayout rl_schedule_top;
    private PreliminariesAdapter adapter;
    /**
     * Cleared after the first initData call, so later calls install no listeners and send no
     * requests.
     */
    boolean refreshFirst=true;

    public PreliminariesPager(Context context) {
        super(context);
    }

    @Override
    public View initView() {
        View v = View.inflate(mContext, R.layout.view_preliminaries_pager, null);
        initUI(v);
        return v;
    }

    /**
     * Only finds views; initData must be called after initView because it uses ll_no_wifi and
     * lv_match.
     */
    private void initUI(View v) {
        ll_no_wifi = (LinearLayout) v.findViewById(R.id.ll_no_wifi);
        lv_match = (XListView) v.findViewById(R.id.lv_match);
        ll_no_data = (LinearLayout) v.findViewById(R.id.ll_no_data);
        rl_schedule_top = (RelativeLayout) v.findViewById(R.id.rl_schedule_top);

    }

    @Override
    public void initData() {
        //刷新界面只对第一次点击有效
        if (refreshFirst){
            ll_no_wifi.setOnClickListener(this);
            refreshData();
            refreshFirst=false;
        }
    }

    /**
     * Resets paging to page 1 with 12 rows per page before the listeners are installed and the
     * first request is sent.
     */
    private void refreshData() {
        currentPage = 1;
        pageSize = 12;
        lv_match.setPullLoadEnable(true);//是否打开加载更多
        //增加打开加载更多的监听
        lv_match.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                currentPage = 1;
                //加载第一页
                getDataFromNet();
            }

            @Override
            public void onLoadMore() {
                // Example with pageSize 12 and recordCount 30: on page 2, 24 < 30, so page 3 is
                // requested; on page 3, 36 >= 30, so the "no more data" message is shown instead.
                if ((currentPage * pageSize) >= recordCount) {
                    //弹出对话框“没有更多数据”
                    CommentUtils.showMessage(mContext, mContext.getResources().getString(R.string.no_more_data), Toast.LENGTH_SHORT);
                    // No request is sent on this path, so the footer has to be stopped here.
                    onLoad();
                } else {
                    currentPage++;
                    getDataFromNet();
                }

            }
        });
        getDataFromNet();
    }

    /*
    *加载完成刷新消失，设置时间
    * */
    private void onLoad() {
        // The time shown is read under TIME_SCHEDULE, which onSuccess saves only when a page-1
        // response arrives.
        lv_match.stopRefresh();
        lv_match.stopLoadMore();
        //显示刷新时间
        lv_match.setRefreshTime(CommentUtils.getRefreshTime(mContext, SharedPrefUtil.TIME_SCHEDULE));

    }

    private void getDataFromNet() {
        TreeMap<String, Object> treeMap = CommentUtils.getTreeMap();
        treeMap.put("sMatchNo", Mapplication.matchNo);
        DebugLogUtil.e(TAG,"赛事编号:"+Mapplication.matchNo);
        // The stage parameter is a fixed value, so this pager only ever asks for that one stage.
        treeMap.put("sStagesNo", "0"); //初中复赛决赛编号

        treeMap.put("pageIndex", currentPage);
        treeMap.put("pageSize", pageSize);
        treeMap.put("timeStamp", CommentUtils.getTimeStamp());
        treeMap.put("ver", Constants.ver);
        treeMap.put("secret", Constants.secret);
        treeMap.put("accessToken", SharedPrefUtil.getString(mContext, SharedPrefUtil.ACCESS_TOKEN, ""));
        // The sign covers every entry already put, so it must stay the last entry added.
        treeMap.put("sign", CommentUtils.getSignMd5For32(treeMap));

        OkHttpHelper.getInstance().post("http://match-service.example:9815/ForAppSvc/matchScheduleList", CommentUtils.getHashMap(treeMap), new DialogCallback<String>(mContext) {
            @Override
            public void onSuccess(Response response, String s) {
                    //当服务器有响应的时候，刷新消失
                onLoad();
                //记录刷新时间
                if (currentPage == 1) {
                    CommentUtils.saveResreshTime(mContext, SharedPrefUtil.TIME_SCHEDULE);
                    isRefresh = true;
                } else {
                    isRefresh = false;
                }
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String ret = jsonObject.optString("ret");
                    // "0" parses the page; "1" and "2" only show a message and keep currentPage;
                    // "3" shows the login-timeout message and opens the login page.
                    if ("0".equals(ret)) {
                        MatchScheduleList matchScheduleList = new MatchScheduleList();
                        matchScheduleList.setPageIndex(jsonObject.optInt("pageIndex"));
                        matchScheduleList.setRecordCount(jsonObject.optInt("recordCount"));
                        matchScheduleList.setPageSize(jsonObject.optInt("pageSize"));

                        List<MatchSchedule> list = new ArrayList<MatchSchedule>();
                        JSONArray mchSchList = jsonObject.optJSONArray("mchSchList");
                        // A missing mchSchList yields an empty list, which on page 1 shows the
                        // no-data panel.
                        for (int x = 0; mchSchList != null && x < mchSchList.length(); x++) {
                            JSONObject frinedsObject = mchSchList.getJSONObject(x);
                            MatchSchedule matchSchedule = new MatchSchedule();

                            matchSchedule.setsRoundName(frinedsObject.optString("sRoundName"));
                            matchSchedule.setiRound(frinedsObject.optInt("iRound"));
                            matchSchedule.setiGame(frinedsObject.optInt("iGame"));
                            matchSchedule.setAMemberNo(frinedsObject.optString("AMemberNo"));
                            matchSchedule.setAMobile(frinedsObject.optString("AMobile"));
                            matchSchedule.setAName(frinedsObject.optString("AName"));
                            matchSchedule.setANickName(frinedsObject.optString("ANickName"));
                            matchSchedule.setASex(frinedsObject.optString("ASex"));
                            matchSchedule.setAPic(frinedsObject.optString("APic"));
                            matchSchedule.setiScoreA(frinedsObject.optInt("iScoreA"));
                            matchSchedule.setBMemberNo(frinedsObject.optString("BMemberNo"));
                            matchSchedule.setBMobile(frinedsObject.optString("BMobile"));
                            matchSchedule.setBName(frinedsObject.optString("BName"));
                            matchSchedule.setBNickName(frinedsObject.optString("BNickName"));
                            matchSchedule.setBSex(frinedsObject.optString("BSex"));
                            matchSchedule.setBPic(frinedsObject.optString("BPic"));
                            matchSchedule.setiScoreB(frinedsObject.optInt("iScoreB"));
                            matchSchedule.setsWinner(frinedsObject.optString("sWinner"));
                            matchSchedule.setiWinType(frinedsObject.optInt("iWinType"));
                            matchSchedule.setdBeginTime(frinedsObject.optString("dBeginTime"));
                            matchSchedule.setsTableNo(frinedsObject.optString("sTableNo"));
                            matchSchedule.setsReferee(frinedsObject.optString("sReferee"));
                            matchSchedule.setiFrame(frinedsObject.optInt("iFrame"));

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
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
                // Moves back only past the first page, then swaps the list and its header for the
                // no-network panel; tapping that panel runs onClick.
                if (currentPage > 1) {
                    currentPage--;
                }
                //当服务器没有响应的时候，刷新消失
                onLoad();
                ll_no_wifi.setVisibility(View.VISIBLE);
                lv_match.setVisibility(View.GONE);
                rl_schedule_top.setVisibility(View.GONE);
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                // Only moves back a page and stops the spinners; the panels stay as they were.
                if (currentPage > 1) {
                    currentPage--;
                }
               //当服务器有异常的时候，刷新消失
                onLoad();
            }
        });
    }

    private void processData(MatchScheduleList matchScheduleList) {
        // recordCount is updated on each successful page so that the load-more check uses the
        // latest total.
        recordCount = matchScheduleList.getRecordCount();
        //临时保存从网络上取得的数据
        List<MatchSchedule> tempdata = matchScheduleList.getData();
        // An empty first page shows the no-data panel; any other page shows the list and header
        // and hides the no-network panel.
        if (currentPage == 1 && tempdata.size() == 0) {
            ll_no_data.setVisibility(View.VISIBLE);
            ll_no_wifi.setVisibility(View.GONE);
            lv_match.setVisibility(View.GONE);
        } else {
            ll_no_wifi.setVisibility(View.GONE);
            lv_match.setVisibility(View.VISIBLE);
            rl_schedule_top.setVisibility(View.VISIBLE);
            DebugLogUtil.e(TAG, "tempData----:" + tempdata.toString());
            // The adapter is created once, over the static data list, so clearing and filling data
            // is what changes the rows shown.
            if (adapter == null) {
                adapter = new PreliminariesAdapter(mContext, data, 0);
            }
            // Example: 12 rows on screen plus a load-more reply of 7 gives 19 rows; a refresh
            // reply of 12 replaces all 19.
            if (isRefresh) {
                data.clear();
                data.addAll(tempdata);
                lv_match.setAdapter(adapter);
            } else {
                //加载更多
                data.addAll(tempdata);
                adapter.notifyDataSetChanged();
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
    public void onClick(View view) {
        // Only the no-network panel is registered; setting page 1 makes the reply a refresh, so
        // processData replaces the list and shows it again.
        switch (view.getId()) {
            case R.id.ll_no_wifi:
                currentPage = 1;
                getDataFromNet();
                break;
        }

    }
}
