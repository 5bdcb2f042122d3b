/*
 * Lists the players signed up for one match in a pull-to-refresh grid, fetching twelve per page
 * through a signed POST request. A pull-down or a tap on the no-network view resets currentPage to
 * 1 and reloads. A pull-up advances currentPage only while more records remain. When a response
 * arrives, currentPage decides whether it replaces or extends the shared data list, which the
 * adapter draws and the item click reads to open a player's details. On failure, currentPage is
 * rolled back so the same page is requested again.
 */
package com.example.hitpool.main.match;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.example.hitpool.data.MatchSignUp;
import com.example.hitpool.data.MatchSignUpBean;
import com.example.hitpool.main.BaseActivity;
import com.example.hitpool.utils.CommentUtils;
import com.example.hitpool.utils.DebugLogUtil;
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

public class MatchSignUpActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "app:MatchSignUpActivity";

    private LinearLayout ll_no_wifi;
    private LinearLayout ll_count;
    private TextView tv_total;
    private LinearLayout ll_no_data;
    private TextView tv_title_name;
    private ImageView iv_title_back;
    private PullToRefreshGridView gv_player;

    private MatchSignUpPlayerAdapter adapter;
    /**
     * initData overwrites this with the intent's matchNo extra, which is null if the caller did
     * not pass one.
     */
    private String matchNo = "";// 比赛编号
    /**
     * Shared by the adapter, the item click and paging. A refresh replaces its contents and a
     * load-more appends to it.
     */
    private List<MatchSignUp> data = new ArrayList<MatchSignUp>();
    /**
     * 1-based index of the page last requested. It is stepped back when a load-more request fails.
     */
    private int currentPage = 1;
    private int pageSize = 12;
    /**
     * Total reported by the server. It stays 0 until the first successful response.
     */
    private int recordCount;//总条数
    /**
     * Set from currentPage when a response arrives, then read by processPlayerList to choose
     * between replacing and appending.
     */
    private boolean isRefresh = false;//是否刷新
    private Context mContext;
    private int iSignCount;//比赛报名人数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_player_list);
        mContext = this;
        initUI();
        initData();
        setListener();
    }

    private void initUI() {
        ll_no_wifi = (LinearLayout) findViewById(R.id.ll_no_wifi);
        ll_count = (LinearLayout) findViewById(R.id.ll_count);
        tv_total = (TextView) findViewById(R.id.tv_total);
        ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        gv_player = (PullToRefreshGridView) findViewById(R.id.gv_player);
    }

    private void setListener() {
        ll_no_wifi.setOnClickListener(this);
        iv_title_back.setOnClickListener(this);
        ll_no_wifi.setOnClickListener(this);//无网络视图
        gv_player.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position indexes directly into data, so the grid must be showing exactly this
                // list.
                MatchSignUp roomPlayer = data.get(position);//获取位置上的报名球员
                Intent intent = new Intent(mContext, PlayerDetailActivity.class);
                intent.putExtra("memberNo", roomPlayer.getsMemberNo());
                startActivity(intent);
            }
        });
        gv_player.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                currentPage = 1;
                getDataFromNet();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // With pageSize 12 and recordCount 30, page 2 gives 24 < 30, so page 3 is fetched.
                // Page 3 gives 36 >= 30, so the message shows. onRefreshComplete is still needed
                // here to stop the loading indicator, since no request is sent.
                if (currentPage * pageSize >= recordCount) {// 判断是否最后一页
                    CommentUtils.showMessage(mContext, getResources().getString(R.string.no_more_data), Toast.LENGTH_SHORT);
                    gv_player.onRefreshComplete();
                } else {
                    currentPage++;
                    getDataFromNet();
                }
            }
        });
        // BOTH turns on both callbacks above; without it, pulling up would never call
        // onPullUpToRefresh.
        gv_player.setMode(PullToRefreshBase.Mode.BOTH);//设置可以下拉刷新和上拉加载
    }

    private void initData() {
        tv_title_name.setText("已报名人员");
        // Falls back to 0 when the caller passes no count. The server's recordCount replaces this
        // text once page data arrives.
        iSignCount = getIntent().getIntExtra("iSignCount",0);
        tv_total.setText("当前报名人数：" + iSignCount + "人");
        matchNo = getIntent().getStringExtra("matchNo");
        // The adapter is only attached to the grid in processPlayerList, on the first refresh
        // response.
        adapter = new MatchSignUpPlayerAdapter();

        getDataFromNet();//获取球员列表数据
    }

    private void getDataFromNet() {
        //请求联网
        TreeMap<String, Object> treeMap = CommentUtils.getTreeMap();
        treeMap.put("sMatchNo", matchNo);//比赛的编号
        treeMap.put("pageIndex", currentPage);//显示第几页
        treeMap.put("pageSize", pageSize);//页面尺寸
        treeMap.put("ver", Constants.ver);//版本号
        treeMap.put("timeStamp", CommentUtils.getTimeStamp());//时间戳
        treeMap.put("secret", Constants.secret);//密码
        treeMap.put("accessToken", SharedPrefUtil.getString(this, SharedPrefUtil.ACCESS_TOKEN, ""));//会员存储的token
        // sign is computed from every entry put before it, so any new parameter must be added
        // above this line to be covered.
        treeMap.put("sign", CommentUtils.getSignMd5For32(treeMap));//使用MD5加密的Sign码
        OkHttpHelper.getInstance().post("http://www.billiards-app.example:9815/ForAppSvc/matchPlyList", CommentUtils.getHashMap(treeMap), new DialogCallback<String>(mContext) {
            @Override
            public void onSuccess(Response response, String result) {//成功
                gv_player.onRefreshComplete();//刷新完成
                // currentPage is read when the response arrives, not when the request was sent.
                // Page 1 means this result replaces the list.
                if (currentPage == 1) {
                    ll_count.setVisibility(View.VISIBLE);
                    isRefresh = true;//刷新的
                } else {
                    isRefresh = false;//加载的
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);//创建一个JSONObject对象
                    MatchSignUpBean matchSignUpBean = new MatchSignUpBean();
                    String ret = jsonObject.optString("ret");
                    // Any ret other than "0" leaves the list and the views unchanged; only the
                    // refresh indicator was stopped above.
                    if ("0".equals(ret)) {
                        matchSignUpBean.setPageIndex(jsonObject.optInt("pageIndex"));//第几页
                        matchSignUpBean.setPageSize(jsonObject.optInt("pageSize"));
                        matchSignUpBean.setRecordCount(jsonObject.optInt("recordCount"));//总条数
                        // This local list shadows the data field. It holds only this page, and
                        // processPlayerList merges it into the field.
                        List<MatchSignUp> data = new ArrayList<MatchSignUp>();//本页的球员数据

                        JSONArray plyList = jsonObject.optJSONArray("plyList");
                        // A missing plyList is handled like an empty page.
                        for (int i = 0; plyList != null && i < plyList.length(); i++) {

                            JSONObject object1 = plyList.getJSONObject(i);//获取子类的对象
                            MatchSignUp bean = new MatchSignUp();
                            bean.setsSignNo(object1.optString("sSignNo"));
                            bean.setsMemberNo(object1.optString("sMemberNo"));
                            bean.setsMobile(object1.optString("sMobile"));
                            bean.setsPic(object1.optString("sPic"));
                            bean.setsSex(object1.optString("sSex"));
                            bean.setsNickName(object1.optString("sNickName"));
                            bean.setLvName(object1.optString("lvName"));
                            bean.setLvPoint(object1.optInt("lvPoint"));
                            bean.setName(object1.optString("name"));
                            data.add(bean);
                        }
                        matchSignUpBean.setData(data);
                        processPlayerList(matchSignUpBean);//处理球员的数据集合
                    }
                } catch (JSONException e) {
                    // A parse error drops the whole page and leaves the views as they were.
                    DebugLogUtil.e(TAG, "JSON err!");
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {//失败
                super.onFailure(request, e);
                // Undoes the increment made by pull-up so the next attempt asks for the same page;
                // page 1 stays at 1.
                if (currentPage > 1) {
                    currentPage--;
                }
                gv_player.onRefreshComplete();
                // The no-network view replaces the grid, and tapping it reloads from page 1.
                ll_count.setVisibility(View.GONE);
                ll_no_wifi.setVisibility(View.VISIBLE);
                gv_player.setVisibility(View.GONE);
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                // Unlike onFailure, the views stay as they are here; only the page index is
                // stepped back and the indicator stopped.
                if (currentPage > 1) {
                    currentPage--;
                }
                gv_player.onRefreshComplete();
            }
        });

    }

    /**
     * 处理球员的数据集合
     *
     * @param matchSignUpBean
     */
    private void processPlayerList(MatchSignUpBean matchSignUpBean) {
        recordCount = matchSignUpBean.getRecordCount();//获取总条数
        List<MatchSignUp> tempData = matchSignUpBean.getData();
        // An empty first page means nobody has signed up, so the empty view replaces the grid. An
        // empty later page falls through to the else branch and appends nothing.
        if (currentPage == 1 && tempData.size() == 0) {
            ll_no_data.setVisibility(View.VISIBLE);
            ll_no_wifi.setVisibility(View.GONE);
            gv_player.setVisibility(View.GONE);
            ll_count.setVisibility(View.GONE);
        } else {
            tv_total.setText("当前报名人数：" + recordCount + "人");
            ll_count.setVisibility(View.VISIBLE);
            ll_no_wifi.setVisibility(View.GONE);
            gv_player.setVisibility(View.VISIBLE);
            if (isRefresh) {//刷新
                data.clear();
                data.addAll(tempData);
                // Setting the adapter here also attaches it for the first time, since initData
                // only creates it.
                gv_player.setAdapter(adapter);
            } else {//加载
                data.addAll(tempData);
                // A load-more only signals the change, so rows already shown stay in place.
                adapter.notifyDataSetChanged();//刷新
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.ll_no_wifi:
                // A retry restarts from page 1, so its response replaces the list.
                currentPage = 1;
                getDataFromNet();
                break;
            default:
                break;
        }
    }

    /**
     * 本类中的适配器
     */
    class MatchSignUpPlayerAdapter extends BaseAdapter {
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
            ViewHoder viewHoder = null;
            if (true) {//每次都重新创建视图，不复用convertView
                viewHoder = new ViewHoder();

                convertView = View.inflate(mContext, R.layout.item_room_player_card, null);
                viewHoder.iv_player_icon = (CircleImageView) convertView.findViewById(R.id.iv_player_icon);
                viewHoder.tv_player_nickname = (TextView) convertView.findViewById(R.id.tv_player_nickname);
                viewHoder.iv_player_sex = (ImageView) convertView.findViewById(R.id.iv_player_sex);
                viewHoder.tv_player_num = (TextView) convertView.findViewById(R.id.tv_player_num);

                convertView.setTag(viewHoder);//将viewHoder对象保存在convertView中
            } else {
                viewHoder = (ViewHoder) convertView.getTag();//直接从缓存加载
            }
            MatchSignUp bean = data.get(position);//根据位置获取相应的对象

            // An empty picture string skips loading and keeps the image from the inflated layout.
            if (!"".equals(bean.getsPic())) {
                Picasso.with(mContext).load(bean.getsPic()).placeholder(R.mipmap.member1).error(R.mipmap.member1).into(viewHoder.iv_player_icon);
            }
            String str = bean.getsSex();
            // Only "0" and "1" select a sex icon; any other value keeps the layout's default.
            if ("0".equals(str)) {
                viewHoder.iv_player_sex.setImageResource(R.mipmap.geren_nv);
            } else if ("1".equals(str)) {
                viewHoder.iv_player_sex.setImageResource(R.mipmap.geren_nan);
            }

            viewHoder.tv_player_nickname.setText(bean.getName());
            // Shows the level name followed by the points in brackets. For example, level name A
            // with 120 points gives A(120).
            viewHoder.tv_player_num.setText(bean.getLvName() + "(" + bean.getLvPoint() + ")");

            return convertView;
        }
    }

    /**
     * 内部类
     */
    static class ViewHoder {
        public TextView tv_player_num;
        public TextView tv_player_nickname;
        public ImageView iv_player_sex;
        public CircleImageView iv_player_icon;
    }
}
