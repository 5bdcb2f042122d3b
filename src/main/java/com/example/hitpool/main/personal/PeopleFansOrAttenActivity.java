/*
 * Shows a paged, pull-to-refresh list of fans, either for another member or for the logged-in
 * member. onCreate binds the views and the XListView refresh and load-more listener in initUI,
 * then initData reads the intent extras, sets the title and fetches page 1. getDataFromNet posts a
 * signed request for currentPage and parses the JSON reply into a FansListBean. processData then
 * either replaces or appends to tempList, the list the adapter shows. currentPage, recordCount and
 * isRefresh are shared by the listener, the network callbacks and processData, and currentPage is
 * rolled back when a request fails.
 */
package com.example.hitpool.main.personal;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hitpool.R;
import com.example.hitpool.connection.Constants;
import com.example.hitpool.connection.DialogCallback;
import com.example.hitpool.connection.OkHttpHelper;
import com.example.hitpool.data.FansBean;
import com.example.hitpool.data.FansListBean;
import com.example.hitpool.data.adapter.FansListAdapter;
import com.example.hitpool.main.BaseActivity;
import com.example.hitpool.utils.ActivityManagerApplication;
import com.example.hitpool.utils.CommentUtils;
import com.example.hitpool.utils.DebugLogUtil;
import com.example.hitpool.utils.SharedPrefUtil;
import com.example.hitpool.view.XListView;
import com.example.hitpool.view.ZProgressHUD;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 粉丝activity
 */
public class PeopleFansOrAttenActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "yufs:" + PeopleFansOrAttenActivity.class
            .getSimpleName();
    private ImageView iv_title_back;
    private TextView tv_title_name;
    private String memberNo = "";
    private String openType = "";
    /**
     * Page size sent with every request; onLoadMore also uses it with recordCount to decide
     * whether another page exists.
     */
    private int pageSize = 12;
    /**
     * 1-based page index; callers set it before calling getDataFromNet, which reads it when it
     * builds the request.
     */
    private int currentPage = 1;
    private XListView list_fans;
    /**
     * Total number of fans reported by the server, updated on every successful response. With 30
     * records and pageSize 12, load-more fetches page 2 (12 < 30) and page 3 (24 < 30), then stops
     * because 36 >= 30.
     */
    private int recordCount;
    /**
     * Set in onSuccess to true only for a page-1 response; processData reads it to choose between
     * replacing the list and appending to it.
     */
    private boolean isRefresh = false;
    /**
     * The same list instance is handed to the adapter, so processData changes what is shown by
     * changing this list in place.
     */
    private ArrayList<FansBean> tempList;
    private LinearLayout ll_no_data;
    private FansListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans_guanzhu_list);
        //将Activity添加到销毁列表
        ActivityManagerApplication.addDestoryActivity(this, "PeopleFansOrAttenActivity");
        initUI();
        initData();
        setListener();
    }

    private void setListener() {
        iv_title_back.setOnClickListener(this);
    }

    private void initData() {
        // memberNo is used in the request only when open_type is "1"; otherwise the logged-in
        // member's stored number is sent instead.
        memberNo = getIntent().getStringExtra("memberNo");
        openType = getIntent().getStringExtra("open_type");

        tempList = new ArrayList<>();
        // Any other open_type value, including a missing extra (null), takes the else branch and
        // shows the member's own fans.
        if ("1".equals(openType)) {
            tv_title_name.setText("TA的粉丝");
        }else {
            tv_title_name.setText("我的粉丝");
        }
        getDataFromNet();
    }


    /**
     * 刷新数据后调用该方法，还原布局
     */
    private void onLoad() {
        // Ends both the pull-to-refresh and the load-more indicators, because either one may have
        // started the request. It then shows the last saved refresh time, or an empty string if
        // none is stored.
        list_fans.stopRefresh();
        list_fans.stopLoadMore();
        list_fans.setRefreshTime(SharedPrefUtil.getString(PeopleFansOrAttenActivity.this,
                SharedPrefUtil.TIME_MINE_FANS, ""));
    }
    /**
     * 联网获取数据
     */
    private void getDataFromNet() {
        //Treemap排序 存 key,value
        TreeMap<String, Object> treeMap = CommentUtils.getTreeMap();
        //添加参数
        if ("1".equals(openType)){
            // Viewing another member: their number comes from the intent.
            treeMap.put("memberNo", memberNo);
        }else {
            treeMap.put("memberNo", SharedPrefUtil.getString(PeopleFansOrAttenActivity.this,
                    SharedPrefUtil.MEMBER_NO, "0"));
        }

        // myNo is always the logged-in member, or "0" if nothing is stored.
        treeMap.put("myNo", SharedPrefUtil.getString(PeopleFansOrAttenActivity.this, SharedPrefUtil.MEMBER_NO, "0"));
        treeMap.put("timeStamp", CommentUtils.getTimeStamp());
        treeMap.put("pageIndex", currentPage);
        treeMap.put("pageSize", pageSize);
        treeMap.put("secret", Constants.secret);
        treeMap.put("ver", Constants.ver);
        treeMap.put("accessToken", SharedPrefUtil.getString(PeopleFansOrAttenActivity
                .this,SharedPrefUtil.ACCESS_TOKEN, ""));
        // The sign is computed from the map as it stands here, so it covers every parameter above;
        // anything put after this line would not be signed.
        treeMap.put("sign", CommentUtils.getSignMd5For32(treeMap));

        DebugLogUtil.e(TAG, "map==" + treeMap.keySet());

        OkHttpHelper.getInstance().post("http://www.app-server.example:9815/ForAppSvc/getFansList",
                CommentUtils.getHashMap(treeMap),
                new DialogCallback<String>(PeopleFansOrAttenActivity.this) {
                    @Override
                    public void onSuccess(Response response, String result) {
                        // The refresh time is saved before onLoad runs, so onLoad shows the new
                        // time straight away.
                        if (currentPage == 1) {
                            isRefresh = true;
                            CommentUtils.saveResreshTime(PeopleFansOrAttenActivity.this, SharedPrefUtil.TIME_MINE_FANS);
                        } else {
                            isRefresh = false;
                        }
                        onLoad();
                        FansListBean fansList = new FansListBean();
                        //解析数据
                        try {
                            JSONObject object = new JSONObject(result);
                            String ret = object.optString("ret");
                            fansList.setRet(ret);
                            // Only ret "0" fills the bean. processData is still called for the
                            // other ret values and after a JSONException.
                            if ("0".equals(ret)) {
                                int pageIndex = object.optInt("pageIndex");
                                fansList.setPageIndex(pageIndex);
                                // This local pageSize hides the field; the server's value only
                                // goes into the bean and never changes the requested page size.
                                int pageSize = object.optInt("pageSize");
                                fansList.setPageSize(pageSize);
                                int recordCount = object.optInt("recordCount");
                                fansList.setRecordCount(recordCount);
                                ArrayList<FansBean> arrFans = new ArrayList<>();
                                JSONArray arr = object.optJSONArray("attList");
                                // A missing "attList" makes arr null, so the loop is skipped and
                                // an empty list is stored.
                                for (int i = 0; arr != null && i < arr.length(); i++) {
                                    // getJSONObject throws if an element is not an object; the
                                    // catch below then ends parsing for this response.
                                    JSONObject obj = arr.getJSONObject(i);
                                    int iAtt = obj.optInt("iAtt");
                                    //等级积分
                                    int iIntegral = obj.optInt("iIntegral");
                                    String sGradeName = obj.optString("sGradeName");
                                    String sMemberNo = obj.optString("sMemberNo");
                                    //粉丝昵称
                                    String sNickName = obj.optString("sNickName");
                                    String sPic = obj.optString("sPic");
                                    String sRemarkName = obj.optString("sRemarkName");
                                    //粉丝性别
                                    String sSex = obj.optString("sSex");
                                    //个性签名
                                    String sSignature = obj.optString("sSignature");
                                    FansBean fans = new FansBean(sMemberNo,
                                            sNickName, sRemarkName, sPic, sSex, sSignature, iIntegral, sGradeName,iAtt);
                                    arrFans.add(fans);
                                }
                                fansList.setFansList(arrFans);
                            } else if ("1".equals(ret)) {
                                CommentUtils.showMessage(PeopleFansOrAttenActivity.this, getResources().getString(R.string.failuer_request), Toast.LENGTH_SHORT);
                            } else if ("3".equals(ret)) {
                                CommentUtils.showMessage(PeopleFansOrAttenActivity.this, getResources().getString(R.string.login_outtime), Toast.LENGTH_SHORT);
                                CommentUtils.enterLoginPage(PeopleFansOrAttenActivity.this);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.e("yufs", "FansList=" + fansList.toString());
                        processData(fansList);
                    }

                    @Override
                    public void onError(Response response, int code, Exception e) {
                        CommentUtils.showMessage(PeopleFansOrAttenActivity.this, "网络连接超时", Toast
                                .LENGTH_LONG);
                        // Rolls back the page that load-more advanced, so the next load-more asks
                        // for the same page again. Page 1 is never decremented.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        onLoad();
                    }

                    @Override
                    public void onFailure(Request request, IOException e) {
                        super.onFailure(request, e);
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        onLoad();
                        // Hides the shared progress HUD if it is still showing after the base
                        // class's failure handling.
                        if (ZProgressHUD.instance.isShowing()) {
                            ZProgressHUD.instance.dismiss();
                        }
                        CommentUtils.showMessage(PeopleFansOrAttenActivity.this, getResources().getString(R.string
                                .no_net), Toast.LENGTH_SHORT);
                    }
                });
    }

    /**
     * Copies recordCount from the response, then updates the shown list. An empty page 1 swaps in
     * the no-data view. Otherwise the adapter is created once over tempList. A refresh replaces
     * the contents and sets the adapter again, and a later page appends and notifies. An empty
     * later page appends nothing.
     */
    private void processData(FansListBean fansListBean) {
        recordCount = fansListBean.getRecordCount();
        ArrayList<FansBean> fansList = fansListBean.getFansList();
        if (currentPage==1 && fansList.size() == 0){
            ll_no_data.setVisibility(View.VISIBLE);
            list_fans.setVisibility(View.GONE);
        }else {

            Log.e("yfus","fansList======="+fansList.toString());
            if (adapter == null) {
                adapter = new FansListAdapter(this, tempList, openType);
            }
            if (isRefresh) {
                tempList.clear();
                tempList.addAll(fansList);
                list_fans.setAdapter(adapter);
            }else {
                tempList.addAll(fansList);
                //刷新列表
                adapter.notifyDataSetChanged();
            }
        }

    }

    private void initUI() {
        ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        list_fans = (XListView) findViewById(R.id.list_fans);
        // Turns on the pull-up footer that triggers onLoadMore.
        list_fans.setPullLoadEnable(true);
        //加载更多或刷新
        list_fans.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // A refresh always restarts at page 1, so the response sets isRefresh and replaces
                // the list.
                currentPage = 1;
                getDataFromNet();
            }

            @Override
            public void onLoadMore() {
                // Compares the rows already requested (currentPage * pageSize) with the total;
                // onLoad still runs so the load-more footer stops spinning.
                if (currentPage * pageSize >= recordCount) {
                    CommentUtils.showMessage(PeopleFansOrAttenActivity.this, getResources().getString(R
                            .string.no_more_data), Toast.LENGTH_SHORT);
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
        }
    }

}
