/*
 * Shows a member's match records as a paged list fetched by a signed POST request, with
 * pull-to-refresh, load-more and a retry layout. onCreate binds the views and reads the member
 * number, match counts, opponent picture and grade name from the Intent, then requests page 1. The
 * refresh and load-more listener, the retry layout and the first load all call getDataFromNet with
 * currentPage already set. The response callback parses the records into a JourneyListBean;
 * processData then either replaces the shared data list and attaches a new adapter (page 1) or
 * appends to it and notifies. currentPage is advanced before a load-more request and stepped back
 * when the request fails or ret is non-zero, so the next load-more asks for the same page again.
 */
package com.example.hitpool.main.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hitpool.R;
import com.example.hitpool.application.Mapplication;
import com.example.hitpool.connection.Constants;
import com.example.hitpool.connection.DialogCallback;
import com.example.hitpool.connection.OkHttpHelper;
import com.example.hitpool.data.JourneyListBean;
import com.example.hitpool.data.JurneyBean;
import com.example.hitpool.main.BaseActivity;
import com.example.hitpool.main.match.PlayerDetailActivity;
import com.example.hitpool.utils.ActivityManagerApplication;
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

public class MyJourneyDetailActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "devtag:MyJourneyDetailActivity";
    private TextView tv_title_name;
    private XListView lv_journey;
    private ImageView iv_title_back;
    /**
     * Member number read from the "memberNo" extra and sent as the request's memberNo parameter.
     */
    private String sMemberNo = "";
    private String gradeName = "";
    /**
     * Picture URL from the Intent, used for the opponent avatar of every row; an empty string
     * shows the default image.
     */
    private String sPic = "";
    /**
     * Set by the response handler just before processData: true when the response is for page 1,
     * which makes processData replace the list rather than append to it.
     */
    private boolean isRefresh = false;
    /**
     * 1-based index of the page being requested or last loaded; onRefresh, the retry layout and
     * initData work with page 1.
     */
    private int currentPage = 1;
    /**
     * Fixed at 8 and sent to the server; onLoadMore compares currentPage * pageSize with
     * recordCount to decide whether more pages exist.
     */
    private int pageSize = 8;
    /**
     * Total record count from the last successful response; it stays 0 until processData first
     * runs.
     */
    private int recordCount;
    /**
     * Backing list read directly by JourneyListAdapter; only processData changes it.
     */
    private List<JurneyBean> data = new ArrayList<>();
    private JourneyListAdapter journeyListAdapter;
    private LinearLayout ll_no_wifi;
    private TextView tv_total;
    private LinearLayout ll_no_data;
    private LinearLayout ll_count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_journey_detail);
        ActivityManagerApplication.addDestoryActivity(this, "MyJourneyDetailActivity");

        // initUI must run first because initData writes tv_total and the request callbacks change
        // view visibility; the listeners are attached last.
        initUI();
        initData();
        setListener();
    }

    private void setListener() {
        ll_no_wifi.setOnClickListener(this);
        iv_title_back.setOnClickListener(this);
        // Turns on the load-more footer so that onLoadMore can fire.
        lv_journey.setPullLoadEnable(true);
        lv_journey.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // A pull-down restarts at page 1; the page-1 response then sets isRefresh and the
                // whole list is replaced.
                currentPage = 1;
                getDataFromNet();
            }

            @Override
            public void onLoadMore() {
                // With pageSize 8 and recordCount 20, pages 1 to 3 load; at page 3, 3 * 8 = 24 >=
                // 20, so no request is sent. Before the first response recordCount is 0, so every
                // load-more takes this branch.
                if (currentPage * pageSize >= recordCount) {
                    CommentUtils.showMessage(MyJourneyDetailActivity.this, getResources().getString(R.string.no_more_data), Toast.LENGTH_SHORT);
                    // 隐藏布局
                    onLoad();
                } else {
                    // Advanced before the request; the error, failure and non-zero ret paths step
                    // it back.
                    currentPage++;
                    getDataFromNet();
                }
            }
        });
    }

    private void initData() {
        tv_title_name.setText("我的历程");
        Intent intent = getIntent();
        sMemberNo = intent.getStringExtra("memberNo");
        // Each count defaults to 0 when its extra is absent; the counts are used only for the
        // summary text.
        int totalCount = intent.getIntExtra("totalCount", 0);
        int winCount = intent.getIntExtra("winCount", 0);
        int lostCount = intent.getIntExtra("lostCount", 0);
        sPic = intent.getStringExtra("sPic");
        gradeName = intent.getStringExtra("sGradeName");
        tv_total.setText("总局数" + totalCount + "局(" + winCount + "胜" + lostCount + "负)");

        DebugLogUtil.d(TAG, "对手会员号:" + sMemberNo);
        getDataFromNet();
    }

    /**
     * Stops both the refresh header and the load-more footer and shows the time stored under
     * TIME_MINE_JOURNEY_DETAIL. Every response path calls it so that no indicator is left
     * spinning.
     */
    private void onLoad() {
        lv_journey.stopRefresh();
        lv_journey.stopLoadMore();
        lv_journey.setRefreshTime(CommentUtils.getRefreshTime(MyJourneyDetailActivity.this, SharedPrefUtil.TIME_MINE_JOURNEY_DETAIL));
    }

    private void getDataFromNet() {
        // Keys in a TreeMap iterate in sorted order. sign is put last, so the map passed to
        // getSignMd5For32 holds every other parameter.
        TreeMap<String, Object> treeMap = CommentUtils.getTreeMap();
        // meNo is the logged-in member's number from shared preferences, or an empty string if
        // none is stored.
        treeMap.put("meNo", SharedPrefUtil.getString(this, SharedPrefUtil.MEMBER_NO, ""));
        treeMap.put("memberNo", sMemberNo);
        treeMap.put("pageIndex", currentPage);
        treeMap.put("pageSize", pageSize);
        treeMap.put("timeStamp", CommentUtils.getTimeStamp());
        treeMap.put("ver", Constants.ver);
        treeMap.put("secret", Constants.secret);
        treeMap.put("accessToken", SharedPrefUtil.getString(MyJourneyDetailActivity.this, SharedPrefUtil.ACCESS_TOKEN, ""));
        treeMap.put("sign", CommentUtils.getSignMd5For32(treeMap));

        OkHttpHelper.getInstance().post("http://api.example:9815/ForAppSvc/getMyJourneyList", CommentUtils.getHashMap(treeMap), new DialogCallback<String>(this) {
            @Override
            public void onSuccess(final Response response, String result) {
                onLoad();
                // The refresh time is saved for any page-1 response that reaches onSuccess, before
                // ret is checked.
                if (currentPage == 1) {
                    CommentUtils.saveResreshTime(MyJourneyDetailActivity.this, SharedPrefUtil.TIME_MINE_JOURNEY_DETAIL);
                    isRefresh = true;
                } else {
                    isRefresh = false;
                }
                try {
                    JourneyListBean bean = new JourneyListBean();
                    JSONObject jsonObject = new JSONObject(result);
                    String ret = jsonObject.optString("ret");
                    // Rolls back a failed load-more. For example, a request for page 3 that gets
                    // ret "1" returns currentPage to 2, so the next load-more asks for page 3
                    // again.
                    if (!"0".equals(ret) && currentPage > 1) currentPage--;
                    if ("0".equals(ret)) {
                        // 0全部加载成功
                        int pageIndex = jsonObject.optInt("pageIndex");
                        // These locals shadow the fields; the recordCount field is updated only in
                        // processData, from the bean.
                        int pageSize = jsonObject.optInt("pageSize");
                        int recordCount = jsonObject.optInt("recordCount");

                        bean.setPageSize(pageSize);
                        bean.setPageIndex(pageIndex);
                        bean.setRecordCount(recordCount);
                        bean.setRet(ret);

                        JSONArray jurerneyArray = jsonObject.optJSONArray("jurList");
                        List<JurneyBean> journeyList = new ArrayList<JurneyBean>();
                        // A missing jurList gives an empty list, which on page 1 shows the no-data
                        // layout.
                        for (int i = 0; jurerneyArray != null && i < jurerneyArray.length(); i++) {
                            JSONObject jObj = jurerneyArray.getJSONObject(i);
                            JurneyBean journey = new JurneyBean();
                            journey.setdBeginDate(jObj.optString("dBeginDate"));
                            journey.setdEndDate(jObj.optString("dEndDate"));
                            journey.setlNickName(jObj.optString("lNickName"));
                            journey.setLsPic(jObj.optString("lsPic"));
                            journey.setsLoser(jObj.optString("sLoser"));
                            // optInt gives 0 and optString gives "" for missing keys, so an
                            // incomplete record still produces a bean.
                            journey.setsLostCount(jObj.optInt("sLostCount"));
                            journey.setsRoomName(jObj.optString("sRoomName"));
                            journey.setsTableNo(jObj.optString("sTableNo"));
                            journey.setsTotal(jObj.optInt("sTotal"));
                            journey.setsWinCount(jObj.optInt("sWinCount"));
                            journey.setsWinner(jObj.optString("sWinner"));
                            journey.setwNickName(jObj.optString("wNickName"));
                            journey.setWsPic(jObj.optString("wsPic"));

                            journeyList.add(journey);
                        }
                        bean.setJurneyList(journeyList);
                        processData(bean);
                    } else if ("1".equals(ret)) {  // 1 异常
                        CommentUtils.showMessage(MyJourneyDetailActivity.this, getResources().getString(R.string.failuer_request), Toast.LENGTH_SHORT);
                    } else if ("2".equals(ret)) {// 其他错误
                        CommentUtils.showMessage(MyJourneyDetailActivity.this, "其他错误", Toast.LENGTH_SHORT);
                    } else if ("3".equals(ret)) {  // accessToken超时
                        CommentUtils.showMessage(MyJourneyDetailActivity.this, getResources().getString(R.string.login_outtime), Toast.LENGTH_SHORT);
                        // An expired access token shows a message and opens the login page. A ret
                        // value outside 0 to 3 produces no message at all.
                        CommentUtils.enterLoginPage(MyJourneyDetailActivity.this);
                    }
                } catch (JSONException e) {
                    // A parse error is only printed; the list and layouts stay as they were.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                onLoad();
                // A network error on a load-more returns to the last loaded page; page 1 stays at
                // 1.
                if (currentPage > 1) currentPage--;
                CommentUtils.showMessage(MyJourneyDetailActivity.this, "网络请求超时", Toast.LENGTH_SHORT);
            }


            @Override
            public void onFailure(Request request, IOException e) {
                // The superclass handler runs first, then the page rollback and the view changes
                // below.
                super.onFailure(request, e);
                if (currentPage > 1) currentPage--;
                onLoad();
                // The shared progress HUD is dismissed here in case it is still showing.
                if (ZProgressHUD.instance.isShowing()) {
                    ZProgressHUD.instance.dismiss();
                }
                // Replaces the list with the retry layout; tapping that layout requests page 1
                // again.
                ll_count.setVisibility(View.GONE);
                ll_no_wifi.setVisibility(View.VISIBLE);
                lv_journey.setVisibility(View.GONE);
            }
        });
    }

    private void processData(JourneyListBean bean) {
        DebugLogUtil.d(TAG, "历程对手详细数据:" + bean.getJurneyList().toString());
        recordCount = bean.getRecordCount();
        List<JurneyBean> tempList = bean.getJurneyList();
        // An empty first page shows the no-data layout. An empty later page falls through to the
        // else branch and appends nothing.
        if (currentPage == 1 && tempList.size() == 0) {
            ll_no_data.setVisibility(View.VISIBLE);
            ll_count.setVisibility(View.GONE);
            lv_journey.setVisibility(View.GONE);
        } else {
            ll_count.setVisibility(View.VISIBLE);
            // Hides the retry layout in case an earlier failure showed it.
            ll_no_wifi.setVisibility(View.GONE);
            lv_journey.setVisibility(View.VISIBLE);
            if (isRefresh) { // 刷新
                data.clear();
                data.addAll(tempList);
                // A new adapter is built on every page-1 response; setAdapter makes the list
                // redraw from its first row.
                journeyListAdapter = new JourneyListAdapter();
                lv_journey.setAdapter(journeyListAdapter);
            } else { // 加载
                data.addAll(tempList);
                // The adapter exists only after a page-1 response has reached processData, so an
                // earlier append just updates data.
                if (journeyListAdapter != null) {
                    journeyListAdapter.notifyDataSetChanged();
                }
            }
        }

    }

    private void initUI() {
        ll_no_wifi = (LinearLayout) findViewById(R.id.ll_no_wifi);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        lv_journey = (XListView) findViewById(R.id.lv_journey);
        tv_total = (TextView) findViewById(R.id.tv_total);
        ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
        ll_count = (LinearLayout) findViewById(R.id.ll_count);

    }

    @Override
    public void onClick(View view) {
        // The back button closes the screen; the retry layout restarts from page 1.
        switch (view.getId()) {
            case R.id.iv_title_back: // 返回按钮
                finish();
                break;
            case R.id.ll_no_wifi:  // 加载网络
                currentPage = 1;
                getDataFromNet();
                break;
        }
    }

    /**
     * Reads the activity's data list directly, so the rows reflect processData's changes once it
     * notifies or sets a new adapter.
     */
    class JourneyListAdapter extends BaseAdapter {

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
            // Row ids are just positions.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (0 == 0) {
                holder = new ViewHolder();
                convertView = View.inflate(MyJourneyDetailActivity.this, R.layout.item_journey_list, null);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.iv_me = (ImageView) convertView.findViewById(R.id.iv_icon);
                holder.tv_me = (TextView) convertView.findViewById(R.id.tv_me);
                holder.tv_me_dengji = (TextView) convertView.findViewById(R.id.tv_me_dengji);
                holder.tv_me_grade = (TextView) convertView.findViewById(R.id.tv_me_grade);
                holder.iv_another = (ImageView) convertView.findViewById(R.id.iv_another);
                holder.tv_another = (TextView) convertView.findViewById(R.id.tv_another);
                holder.tv_another_dengji = (TextView) convertView.findViewById(R.id.tv_another_dengji);
                holder.tv_another_grade = (TextView) convertView.findViewById(R.id.tv_another_grade);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The logged-in member's number decides which side of each record counts as "me".
            String memberNo = Mapplication.selfInfo.getsMemberNo();
            JurneyBean bean = data.get(position);
            String date = bean.getdBeginDate();
            // Keeps the text before the first space of the begin date, so dBeginDate must contain
            // a space.
            date = date.substring(0, date.indexOf(" "));
            // When a row's day equals the previous row's day, its date label is hidden, so
            // consecutive records from one day sit under a single date.
            if (position > 0) { // 相同时隐藏后面的
                String lastDate = data.get(position - 1).getdBeginDate();
                lastDate = lastDate.substring(0, lastDate.indexOf(" "));
                if (lastDate.equals(date)) {
                    holder.tv_time.setVisibility(View.GONE);
                }
            }
            holder.tv_time.setText(date);

            holder.tv_me.setText("我");
            String anotherMemberNo;
            if (memberNo != null && memberNo.equals(bean.getsWinner())) { // 我赢
                holder.tv_me_grade.setTextColor(getResources().getColor(R.color.theme_red));
                holder.tv_me_grade.setText(bean.getsWinCount() + "");
                holder.tv_another_grade.setText(bean.getsLostCount() + "");
                holder.tv_another.setText(bean.getlNickName());
                // The opponent grade shown on every row is gradeName from the Intent.
                holder.tv_another_dengji.setText(gradeName);
                anotherMemberNo = bean.getsLoser();
            } else { // 我输
                holder.tv_another_grade.setTextColor(getResources().getColor(R.color.theme_red));
                holder.tv_me_grade.setText(bean.getsLostCount() + "");
                holder.tv_another_grade.setText(bean.getsWinCount() + "");
                holder.tv_another.setText(bean.getwNickName());
                holder.tv_another_dengji.setText(gradeName);
                anotherMemberNo = bean.getsWinner();
            }

            try {
                // An empty self picture shows the default icon; otherwise Picasso loads it and
                // uses the same icon as placeholder and on error. Exceptions here are ignored.
                if ("".equals(Mapplication.selfInfo.getsPic())) {
                    holder.iv_me.setImageResource(R.mipmap.member1);
                } else {
                    Picasso.with(MyJourneyDetailActivity.this).
                            load(Mapplication.selfInfo.getsPic()).
                            placeholder(R.mipmap.member1).
                            error(R.mipmap.member1).
                            into(holder.iv_me);
                }
            } catch (Exception ex) {
            }

            // 设置对手头像
            try {
                // The opponent avatar comes from sPic, so it is the same on every row.
                if ("".equals(sPic)) {
                    holder.iv_another.setImageResource(R.mipmap.member1);
                } else {
                    Picasso.with(MyJourneyDetailActivity.this).
                            load(sPic).placeholder(R.mipmap.member1).
                            error(R.mipmap.member1).
                            into(holder.iv_another);
                }
            } catch (Exception ex) {
            }

            // 设置监听
            final String finalAnotherMemberNo = anotherMemberNo;
            holder.iv_another.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MyJourneyDetailActivity.this, PlayerDetailActivity.class);
                    intent.putExtra("memberNo", finalAnotherMemberNo);
                    startActivity(intent);
                }
            });

            // 自己等级
            holder.tv_me_dengji.setText(Mapplication.selfInfo.getsGradeName());
            return convertView;
        }
    }

    /**
     * Holds a row's views and is attached to the row view as its tag.
     */
    static class ViewHolder {
        TextView tv_time;
        ImageView iv_me;
        TextView tv_me;
        TextView tv_me_dengji;
        TextView tv_me_grade;
        ImageView iv_another;
        TextView tv_another;
        TextView tv_another_dengji;
        TextView tv_another_grade;
    }
}
