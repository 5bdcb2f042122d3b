/*
 * Shows the signed-in member's paged list of opponents, each with total, win and loss counts, and
 * opens a detail screen when a row is tapped. getDataFromNet posts a signed request for page
 * currentPage, and its success callback parses the JSON into EnemyBean objects for processData.
 * processData either replaces tempList (page 1) or appends to it (later pages). The XListView
 * refresh and load-more callbacks, and a tap on the no-network panel, set currentPage and call
 * getDataFromNet again. The adapter reads tempList directly, so tempList and currentPage are the
 * state every path changes.
 */
package com.example.hitpool.main.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.example.hitpool.data.EnemyBean;
import com.example.hitpool.data.EnemyListBean;
import com.example.hitpool.main.BaseActivity;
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

public class MyJourneyListActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "yufs:MyJourneyListActivity";
    private LinearLayout ll_no_wifi;
    private LinearLayout ll_no_data;
    private TextView tv_title_name;
    private ImageView iv_title_back;
    private XListView lv_journey;
    /**
     * 1-based page index sent as pageIndex; the error callbacks step it back so a failed load-more
     * can be retried.
     */
    private int currentPage = 1;
    /**
     * Requested page size, also multiplied by currentPage in onLoadMore to decide whether more
     * records remain.
     */
    private int pageSize = 8;
    /**
     * Set in onSuccess before processData runs: true when the response is for page 1, telling
     * processData to replace the list rather than append.
     */
    private boolean isRefresh = false;
    /**
     * Total reported by the last successful response; it stays 0 until then, so an early load-more
     * sees 1 * 8 >= 0 and reports no more data.
     */
    private int recordCount;
    /**
     * Backing list for the adapter, filled page by page in the order responses arrive.
     */
    private List<EnemyBean> tempList = new ArrayList<>();
    // 列表当前使用的适配器
    private MyEnemyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_journeylist);
        ActivityManagerApplication.addDestoryActivity(this, "MyJourneyListActivity");
        // initUI must run first because initData and setListener use the views it looks up;
        // initData then fires the first request for page 1.
        initUI();
        initData();
        setListener();
    }

    private void setListener() {
        iv_title_back.setOnClickListener(this);
        ll_no_wifi.setOnClickListener(this);
        lv_journey.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The detail screen gets the opponent's number, counts, photo and grade as extras
                // instead of loading them again.
                Intent intent = new Intent(MyJourneyListActivity.this, MyJourneyDetailActivity.class);
                // 列表带有头部，位置需减一
                EnemyBean bean = tempList.get(position - 1);
                intent.putExtra("memberNo", bean.getsMemberNo());    // 对手编号
                intent.putExtra("totalCount", bean.getTotalCount());    // 总局数
                intent.putExtra("winCount", bean.getWinCount());    // 胜
                intent.putExtra("sPic", bean.getsPic());    // 对手照片
                intent.putExtra("lostCount", bean.getLostCount());
                intent.putExtra("sGradeName", bean.getsGradeName());
                startActivity(intent);
            }
        });
    }

    private void initData() {
        tv_title_name.setText("我的历程");
        getDataFromNet();
    }


    private void getDataFromNet() {
        // The TreeMap keeps parameters in key order, and the signature is computed from the map
        // after every other parameter has been added, so sign must be put last.
        TreeMap<String, Object> treeMap = CommentUtils.getTreeMap();
        treeMap.put("memberNo", SharedPrefUtil.getString(this, SharedPrefUtil.MEMBER_NO, ""));
        treeMap.put("pageIndex", currentPage);
        treeMap.put("pageSize", pageSize);
        treeMap.put("timeStamp", CommentUtils.getTimeStamp());
        treeMap.put("ver", Constants.ver);
        treeMap.put("secret", Constants.secret);
        treeMap.put("accessToken", SharedPrefUtil.getString(this, SharedPrefUtil.ACCESS_TOKEN, ""));
        treeMap.put("sign", CommentUtils.getSignMd5For32(treeMap));
        OkHttpHelper.getInstance().post("http://api.example:9815/ForAppSvc/getEnemyList", CommentUtils.getHashMap(treeMap), new DialogCallback<String>(this) {

            @Override
            public void onSuccess(Response response, String result) {
                // 停止刷新
                onLoad();
                // Only a page-1 response stores a refresh time, under the same key that onLoad
                // reads for the header label.
                if (currentPage == 1) {
                    CommentUtils.saveResreshTime(MyJourneyListActivity.this, SharedPrefUtil.TIME_MINE_JOURNEY);
                    isRefresh = true;
                } else {
                    isRefresh = false;
                }
                DebugLogUtil.e(TAG, "enemylist=" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    String ret = object.optString("ret");
                    EnemyListBean enemyListBean = new EnemyListBean();
                    List<EnemyBean> enemyBeanList = new ArrayList<>();
                    // Status "0" parses the page; "1", "2" and "3" show a message, and "3" also
                    // opens the login page; any other value leaves the screen unchanged.
                    if ("0".equals(ret)) {
                        // optInt turns missing paging fields into 0; a missing recordCount makes
                        // onLoadMore treat the list as complete.
                        int pageIndex = object.optInt("pageIndex");
                        int pageSize = object.optInt("pageSize");
                        int recordCount = object.optInt("recordCount");
                        enemyListBean.setPageIndex(pageIndex);
                        enemyListBean.setPageSize(pageSize);
                        enemyListBean.setRecordCount(recordCount);
                        JSONArray arr = object.optJSONArray("attList");
                        // A missing attList counts as empty, so page 1 with no list shows the
                        // no-data panel.
                        if (arr == null) {
                            arr = new JSONArray();
                        }
                        // optString and optInt give "" or 0 for absent fields, but getJSONObject
                        // throws if an element is not an object, which ends in the catch below and
                        // leaves the list unchanged.
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject obj = arr.getJSONObject(i);
                            EnemyBean bean = new EnemyBean();
                            bean.setsMemberNo(obj.optString("sMemberNo"));
                            bean.setsNickName(obj.optString("sNickName"));
                            bean.setsRemarkName(obj.optString("sRemarkName"));
                            bean.setsPic(obj.optString("sPic"));
                            bean.setsSex(obj.optString("sSex"));
                            bean.setsSignature(obj.optString("sSignature"));
                            bean.setiIntegral(obj.optInt("iIntegral"));
                            bean.setsGradeName(obj.optString("sGradeName"));
                            bean.setiAtt(obj.optInt("iAtt"));
                            bean.setTotalCount(obj.optInt("totalCount")); // 总局数
                            bean.setWinCount(obj.optInt("winCount"));   //胜
                            bean.setLostCount(obj.optInt("lostCount"));   // 负
                            enemyBeanList.add(bean);
                        }
                        enemyListBean.setEnemyList(enemyBeanList);
                        processData(enemyListBean);
                    } else if ("1".equals(ret)) {
                        CommentUtils.showMessage(MyJourneyListActivity.this, getResources().getString(R.string.failuer_request), Toast.LENGTH_SHORT);
                    } else if ("2".equals(ret)) {
                        CommentUtils.showMessage(MyJourneyListActivity.this, "其他错误", Toast.LENGTH_SHORT);
                    } else if ("3".equals(ret)) {
                        CommentUtils.showMessage(MyJourneyListActivity.this, getResources().getString(R.string.login_outtime), Toast.LENGTH_SHORT);
                        CommentUtils.enterLoginPage(MyJourneyListActivity.this);
                    }
                } catch (JSONException e) {
                    // A parse failure is only logged; onLoad already ran, so the list still stops
                    // its refresh animation.
                    e.printStackTrace();
                    DebugLogUtil.e(TAG, "json 解析异常");
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                // Undoes the increment made by onLoadMore, so the next load-more asks for the same
                // page; for example, a failed page 3 leaves currentPage at 2. Page 1 is never
                // decremented.
                if (currentPage > 1) {
                    currentPage--;
                }
                onLoad();
            }

            @Override
            public void onFailure(Request request, IOException e) {
                // The superclass handler runs first; this code then stops the list animation and
                // makes sure the progress HUD is gone.
                super.onFailure(request, e);
                if (currentPage > 1) {
                    currentPage--;
                }
                onLoad();      // 停止刷新
                if (ZProgressHUD.instance.isShowing()) {
                    ZProgressHUD.instance.dismiss();
                }
                // The no-network panel replaces the list, and tapping it reloads page 1 through
                // onClick.
                ll_no_wifi.setVisibility(View.VISIBLE);
                lv_journey.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 停止刷新数据
     */
    private void onLoad() {
        // Ends both the pull-down and the load-more animations, whichever is running, and updates
        // the header's time label from the stored value.
        lv_journey.stopRefresh();
        lv_journey.stopLoadMore();
        lv_journey.setRefreshTime(CommentUtils.getRefreshTime(this, SharedPrefUtil.TIME_MINE_JOURNEY));

    }

    private void processData(EnemyListBean enemyListBean) {
        // recordCount is updated from every successful page, so onLoadMore always compares against
        // the latest total.
        recordCount = enemyListBean.getRecordCount();
        DebugLogUtil.d(TAG, "对手列表：" + enemyListBean.getEnemyList().toString());
        List<EnemyBean> data = enemyListBean.getEnemyList();

        // The no-data panel appears only for an empty first page; an empty later page takes the
        // else branch and appends nothing.
        if (currentPage == 1 && data.size() == 0) {
            ll_no_data.setVisibility(View.VISIBLE);
            ll_no_wifi.setVisibility(View.GONE);
            lv_journey.setVisibility(View.GONE);
        } else {
            ll_no_wifi.setVisibility(View.GONE);
            lv_journey.setVisibility(View.VISIBLE);
            // 适配器
            if (adapter == null) {
                // The adapter is created once and reused; it always reads tempList.
                adapter = new MyEnemyAdapter();
            }
            if (isRefresh) {
                // 刷新
                tempList.clear();
                tempList.addAll(data);
                // A refresh attaches the adapter again after replacing the contents, while
                // load-more only notifies, so rows already shown are redrawn in place.
                lv_journey.setAdapter(adapter);
            } else {
                // 加载更多
                tempList.addAll(data);
                adapter.notifyDataSetChanged();
            }

        }
    }

    private void initUI() {
        ll_no_wifi = (LinearLayout) findViewById(R.id.ll_no_wifi);
        ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        lv_journey = (XListView) findViewById(R.id.lv_journey);
        // 设置上拉加载模式
        lv_journey.setPullLoadEnable(true);
        lv_journey.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                currentPage = 1;
                getDataFromNet();
            }

            @Override
            public void onLoadMore() {
                // With pageSize 8 and recordCount 20: page 1 gives 8 < 20, so page 2 loads; page 2
                // gives 16 < 20, so page 3 loads; page 3 gives 24 >= 20, so the message shows. The
                // check uses the requested page size, not the one the server returns.
                if ((currentPage * pageSize) >= recordCount) {
                    CommentUtils.showMessage(MyJourneyListActivity.this, getResources().getString(R.string.no_more_data), Toast.LENGTH_SHORT);
                    // Without this call the load-more footer would keep spinning even though no
                    // request was sent.
                    onLoad();
                } else {
                    currentPage++;
                    getDataFromNet();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.ll_no_wifi:
                // Retrying from the no-network panel always starts over at page 1, so the response
                // replaces tempList.
                currentPage = 1;
                getDataFromNet();
                break;
        }
    }

    /**
     * 适配器
     */
    class MyEnemyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The count covers data rows only; the list's header row is why the click handler
            // subtracts one.
            return tempList.size();
        }

        @Override
        public Object getItem(int position) {
            return tempList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row layout and holder are built on every call, so convertView is never reused.
            ViewHodler holder = null;
            // 每次都重新加载条目布局
            if (true) {
                holder = new ViewHodler();
                convertView = View.inflate(MyJourneyListActivity.this, R.layout.item_enemy_list, null);
                holder.tv_changshu = (TextView) convertView.findViewById(R.id.tv_changshu);
                holder.iv_me = (ImageView) convertView.findViewById(R.id.iv_me);
                holder.tv_me = (TextView) convertView.findViewById(R.id.tv_me);
                holder.tv_mine_dengji = (TextView) convertView.findViewById(R.id.tv_me_dengji);
                holder.iv_another = (ImageView) convertView.findViewById(R.id.iv_another);
                holder.tv_another = (TextView) convertView.findViewById(R.id.tv_another);
                holder.tv_another_dengji = (TextView) convertView.findViewById(R.id.tv_another_dengji);
            }
            // The left side of every row shows the signed-in member from Mapplication.selfInfo; an
            // empty picture string uses the default image, and any exception in this block is
            // ignored.
            holder.tv_mine_dengji.setText(Mapplication.selfInfo.getsGradeName());
            try {
                if ("".equals(Mapplication.selfInfo.getsPic())) {
                    holder.iv_me.setImageResource(R.mipmap.member1);
                } else {
                    Picasso.with(MyJourneyListActivity.this).load(Mapplication.selfInfo.getsPic()).placeholder(R.mipmap.member1).error(R.mipmap.member1).into(holder.iv_me);
                }

            } catch (Exception e) {

            }

            EnemyBean bean = tempList.get(position);
            // For totalCount 10, winCount 6 and lostCount 4 this reads "总局数10局(6胜4负)".
            holder.tv_changshu.setText("总局数" + bean.getTotalCount() + "局(" + bean.getWinCount() + "胜" + bean.getLostCount() + "负" + ")");
            String nickName = bean.getsNickName();
            // Nicknames longer than six characters keep only the first six; shorter ones are shown
            // whole.
            if (nickName.length() > 6){
                nickName = nickName.substring(0,6);
            }
            holder.tv_another.setText(nickName);
            holder.tv_another_dengji.setText(bean.getsGradeName());
            // An empty opponent picture uses the default image; otherwise Picasso loads it and
            // uses that same image while loading and on error.
            if ("".equals(bean.getsPic())) {
                holder.iv_another.setImageResource(R.mipmap.member1);
            } else {
                Picasso.with(MyJourneyListActivity.this).load(bean.getsPic()).placeholder(R.mipmap.member1).error(R.mipmap.member1).into(holder.iv_another);
            }

            return convertView;
        }
    }

    /**
     * Holds the views of one row, filled by getView each time a row is built.
     */
    static class ViewHodler {
        public TextView tv_changshu;
        public ImageView iv_me;
        public TextView tv_me;
        public TextView tv_mine_dengji;
        public ImageView iv_another;
        public TextView tv_another;
        public TextView tv_another_dengji;
    }
}
