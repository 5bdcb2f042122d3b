/*
 * Shows a paged list of followed members in an XListView: another member's list when the intent's
 * open_type is "1", otherwise the signed-in user's. Pull-to-refresh resets to page 1, and
 * load-more advances the page until currentPage*pageSize reaches recordCount. Each fetch builds a
 * key-sorted, signed parameter map and posts it. The success callback parses the JSON into a
 * FansListBean, and processData replaces or appends to tempList, the list the adapter displays.
 * Every callback calls onLoad to stop the list's indicators, and failures step currentPage back so
 * a retry asks for the same page.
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
import com.example.hitpool.data.adapter.AttenListAdapter;
import com.example.hitpool.main.BaseActivity;
import com.example.hitpool.utils.ActivityManagerApplication;
import com.example.hitpool.utils.CommentUtils;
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
 * 关注列表（我的关注 / TA的关注）
 */
public class PeopleAttenActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_title_back;
    private XListView list_fans;
    private TextView tv_title_name;

    /**
     * Read from the intent; only sent to the server when openType is "1".
     */
    private String memberNo = "";
    private String openType = "";

    /**
     * Total count reported by the server and set in processData. It stays 0 until the first
     * successful response, so an early load-more sees 1*12 >= 0 and reports no more data.
     */
    private int recordCount;
    private int pageSize = 12;
    private int currentPage = 1;
    /**
     * Set in the success callback from currentPage; processData uses it to choose between
     * replacing and appending.
     */
    private boolean isRefresh = false;
    private LinearLayout ll_no_data;
    private TextView tv_message;
    /**
     * The adapter holds this same list, so changing it in place and notifying the adapter updates
     * the rows.
     */
    private ArrayList<FansBean> tempList;
    private AttenListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans_guanzhu_list);
        ActivityManagerApplication.addDestoryActivity(this, "PeopleFansOrAttenActivity");
        // Views must be looked up first, because initData sets the title and starts a request
        // whose callbacks touch list_fans.
        initUI();
        initData();
        setListener();
    }

    private void setListener() {
        iv_title_back.setOnClickListener(this);
    }

    private void initData() {

        memberNo = getIntent().getStringExtra("memberNo");
        openType = getIntent().getStringExtra("open_type");
        tempList = new ArrayList<FansBean>();
        if ("1".equals(openType)) {
            tv_title_name.setText("TA的关注");
        } else {
            tv_title_name.setText("我的关注");
        }
        getDataFromNet();
    }

    private void getDataFromNet() {

        // 请求参数，按键排序后生成签名
        TreeMap<String, Object> treeMap = CommentUtils.getTreeMap();
        // openType "1" asks for the passed member's list; otherwise the stored own member number
        // is used, defaulting to "0".
        if ("1".equals(openType)) {
            treeMap.put("memberNo", memberNo);
        } else {
            treeMap.put("memberNo", SharedPrefUtil.getString(PeopleAttenActivity.this, SharedPrefUtil.MEMBER_NO, "0"));
        }
        // myNo is the signed-in user's number in both modes.
        treeMap.put("myNo", SharedPrefUtil.getString(PeopleAttenActivity.this, SharedPrefUtil.MEMBER_NO, "0"));
        treeMap.put("timeStamp", CommentUtils.getTimeStamp());
        treeMap.put("pageIndex", currentPage);
        treeMap.put("pageSize", pageSize);
        treeMap.put("secret", Constants.secret);
        treeMap.put("ver", Constants.ver);
        treeMap.put("accessToken", SharedPrefUtil.getString(PeopleAttenActivity.this, SharedPrefUtil.ACCESS_TOKEN, ""));
        // The sign entry is added last, so the signature covers every other entry in the map's
        // sorted key order.
        treeMap.put("sign", CommentUtils.getSignMd5For32(treeMap));

        OkHttpHelper.getInstance().post("http://service.example:9815/ForAppSvc/getAttList", CommentUtils.getHashMap(treeMap), new DialogCallback<String>(this) {
            @Override
            public void onSuccess(Response response, String result) {

                // A page-1 response counts as a refresh. Its time is saved before onLoad runs, so
                // onLoad displays the new time.
                if (currentPage == 1) {
                    isRefresh = true;
                    CommentUtils.saveResreshTime(PeopleAttenActivity.this, SharedPrefUtil.TIME_MINE_ATTEN);
                } else {
                    isRefresh = false;
                }
                // Runs before parsing, so the indicators stop even when ret is not "0" or the JSON
                // is malformed.
                onLoad();
                FansListBean fansList = new FansListBean();

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String ret = jsonObject.optString("ret");
                    fansList.setRet(ret);
                    // "0" parses the list. "1", "2" and "3" show a message, and "3" also opens the
                    // login page. Any other ret is ignored.
                    if ("0".equals(ret)) {
                        int pageIndex = jsonObject.optInt("pageIndex");
                        fansList.setPageIndex(pageIndex);

                        // These locals shadow the fields of the same name. Only recordCount
                        // reaches the field, through processData.
                        int pageSize = jsonObject.optInt("pageSize");
                        fansList.setPageSize(pageSize);

                        int recordCount = jsonObject.optInt("recordCount");
                        fansList.setRecordCount(recordCount);
                        ArrayList<FansBean> arrFans = new ArrayList<>();

                        JSONArray jArr = jsonObject.optJSONArray("attList");
                        // A missing attList gives an empty list, which on page 1 shows the
                        // empty-state view.
                        for (int i = 0; jArr != null && i < jArr.length(); i++) {
                            JSONObject jItem = jArr.getJSONObject(i);
                            int iAtt = jItem.optInt("iAtt");
                            int iIntegral = jItem.optInt("iIntegral");
                            String sGradeName = jItem.optString("sGradeName");
                            String sMemberNo = jItem.optString("sMemberNo");
                            String sNickName = jItem.optString("sNickName");
                            String sPic = jItem.optString("sPic");
                            String sRemarkName = jItem.optString("sRemarkName");
                            String sSex = jItem.optString("sSex");
                            String sSignature = jItem.optString("sSignature");
                            FansBean obj = new FansBean(sMemberNo, sNickName, sRemarkName, sPic, sSex, sSignature, iIntegral, sGradeName, iAtt);
                            arrFans.add(obj);
                        }
                        fansList.setFansList(arrFans);
                        processData(fansList);
                    } else if ("1".equals(ret)) {
                        CommentUtils.showMessage(PeopleAttenActivity.this, getResources().getString(R.string.failuer_request), Toast.LENGTH_SHORT);
                    } else if ("2".equals(ret)) {
                        CommentUtils.showMessage(PeopleAttenActivity.this, "其他错误", Toast.LENGTH_SHORT);
                    } else if ("3".equals(ret)) {
                        CommentUtils.showMessage(PeopleAttenActivity.this, getResources().getString(R.string.login_outtime), Toast.LENGTH_SHORT);
                        CommentUtils.enterLoginPage(PeopleAttenActivity.this);
                    }

                } catch (JSONException e) {
                    // On a parse error processData is skipped, so the list keeps its current rows.
                    e.printStackTrace();
                }
                Log.e("devlog", "FansList=" + fansList.toString());
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                // Load-more increments the page before requesting it, so this undoes that step.
                // For example, a failed page 3 goes back to 2, and the next load-more asks for 3
                // again. Page 1 is never decremented.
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
                // Closes the progress overlay if it is still showing after the base failure
                // handling.
                if (ZProgressHUD.instance.isShowing()) {
                    ZProgressHUD.instance.dismiss();
                }
                CommentUtils.showMessage(PeopleAttenActivity.this, getResources().getString(R.string.no_net), Toast.LENGTH_SHORT);
            }
        });
    }

    private void initUI() {

        ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
        tv_message = (TextView) findViewById(R.id.tv_message);

        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        list_fans = (XListView) findViewById(R.id.list_fans);
        // Turns on the pull-up load-more gesture that triggers onLoadMore.
        list_fans.setPullLoadEnable(true);
        list_fans.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                currentPage = 1;
                getDataFromNet();
            }

            @Override
            public void onLoadMore() {
                // With pageSize 12 and recordCount 30: page 1 gives 12 < 30, so page 2 loads. Page
                // 2 gives 24 < 30, so page 3 loads. Page 3 gives 36 >= 30, so it stops.
                if (currentPage * pageSize >= recordCount) {
                    CommentUtils.showMessage(PeopleAttenActivity.this, getResources().getString(R.string.no_more_data), Toast.LENGTH_SHORT);
                    // No request is made in this branch, so the load-more indicator has to be
                    // stopped here.
                    onLoad();
                } else {
                    currentPage++;
                    getDataFromNet();
                }
            }
        });
    }

    private void onLoad() {
        list_fans.stopRefresh();
        list_fans.stopLoadMore();
        // Shows the last saved page-1 refresh time, or an empty string if none has been saved.
        list_fans.setRefreshTime(SharedPrefUtil.getString(PeopleAttenActivity.this, SharedPrefUtil.TIME_MINE_ATTEN, ""));
    }

    @Override
    public void onClick(View v) {

        // Only the back button is registered with this listener.
        switch (v.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
        }
    }


    private void processData(FansListBean fansListBean) {
        recordCount = fansListBean.getRecordCount();//记录数
        ArrayList<FansBean> fansList = fansListBean.getFansList();
        // The empty state is only used for an empty first page. An empty later page just appends
        // nothing.
        if ((currentPage == 1) && (fansList.size() == 0)) {
            tv_message.setText("打球完善战绩卡可增大被关注几率哦~");
            ll_no_data.setVisibility(View.VISIBLE);
            list_fans.setVisibility(View.GONE);
        } else {
            Log.e("devlog", "fansList=======" + fansList.toString());
            // Created once and bound to tempList for the life of the activity.
            if (adapter == null) {
                adapter = new AttenListAdapter(PeopleAttenActivity.this, tempList, openType);
            }
            // A refresh clears and refills tempList, then reattaches the adapter. Later pages
            // append and notify the adapter instead.
            if (isRefresh) {
                tempList.clear();
                tempList.addAll(fansList);
                list_fans.setAdapter(adapter);
            } else {
                tempList.addAll(fansList);
                adapter.notifyDataSetChanged();
            }
        }
    }


}
