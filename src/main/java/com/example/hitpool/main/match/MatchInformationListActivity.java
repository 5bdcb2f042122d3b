/*
 * Loads a paged list of reports for the current match (Mapplication.matchNo) and shows them in a
 * pull-to-refresh XListView. getDataFromNet posts a signed request for page currentPage, then
 * parses the JSON. processData replaces tempList on page 1 and appends to it on later pages, and
 * MatchInformationAdatper draws rows straight from tempList. Pull-down resets currentPage to 1,
 * and load-more increments it only while recordCount says more rows exist; a failed request steps
 * the page back. Tapping a row opens MatchInformationActivity with that report's key, title and
 * image.
 */
package com.example.hitpool.main.match;

import android.content.Context;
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
import com.example.hitpool.data.Informations;
import com.example.hitpool.data.InformationsList;
import com.example.hitpool.main.BaseActivity;
import com.example.hitpool.utils.ActivityManagerApplication;
import com.example.hitpool.utils.CommentUtils;
import com.example.hitpool.utils.SharedPrefUtil;
import com.example.hitpool.view.XListView;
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

public class MatchInformationListActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_no_data;
    private ImageView iv_title_back;
    private TextView tv_title_name;
    private XListView list_information;
    private Context mContext;
    private LinearLayout ll_no_wifi;


    /**
     * Total row count reported by the server; onLoadMore compares it with currentPage * pageSize,
     * and it stays 0 until the first successful response.
     */
    private int recordCount;
    private int pageSize = 12;
    /**
     * One-based page number sent as pageIndex; onLoadMore raises it before a request and the
     * failure paths lower it again, so it names the last page actually shown.
     */
    private int currentPage = 1;
    private MatchInformationAdatper adapter = null;
    private boolean isRefresh = false;
    /**
     * The single backing list for the adapter and for item clicks; every change to it is followed
     * by notifyDataSetChanged or setAdapter.
     */
    private List<Informations> tempList = new ArrayList<Informations>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_information_list);
        ActivityManagerApplication.addDestoryActivity(this, "MatchInformationListActivity");
        mContext = this;
        initUI();
        initData();
        setListener();
    }

    /**
     * Called on every response path, and when load-more has nothing left, so the list's refresh
     * header and load-more footer never stay spinning.
     */
    private void onLoad() {
        // 停止刷新动
        list_information.stopRefresh();
        // 停止加载更多
        list_information.stopLoadMore();
        // 设置更新时间
        list_information.setRefreshTime(CommentUtils.getRefreshTime(this, SharedPrefUtil.TIME_MATCH_INFOMATION));
    }

    private void setListener() {
        iv_title_back.setOnClickListener(this);
        ll_no_wifi.setOnClickListener(this);
    }

    private void initData() {
        tv_title_name.setText("相关报道");
        adapter = new MatchInformationAdatper();
        getDataFromNet();


    }

    /**
     * sMatchNo	字符串 N   	200	比赛编号
     * iType	数字 N		5
     * pageIndex	数字 Y		5	页码（从1开始）
     * pageSize	数字 Y		5	每页记录数
     */
    private void getDataFromNet() {
        // Every parameter except sign is put in first, because the signature is computed over the
        // whole map. For example, page 2 with pageSize 12 asks for rows 13 to 24.
        TreeMap<String, Object> treeMap = CommentUtils.getTreeMap();
        treeMap.put("sMatchNo", Mapplication.matchNo);
        treeMap.put("iType", "2");
        treeMap.put("pageIndex", currentPage);
        treeMap.put("pageSize", pageSize);
        treeMap.put("timeStamp", CommentUtils.getTimeStamp());
        treeMap.put("ver", Constants.ver);
        treeMap.put("secret", Constants.secret);
        treeMap.put("accessToken", SharedPrefUtil.getString(this, SharedPrefUtil.ACCESS_TOKEN, ""));
        treeMap.put("sign", CommentUtils.getSignMd5For32(treeMap));
        OkHttpHelper.getInstance().post("http://www.portal.example:9815/ForAppSvc/getInformationsList", CommentUtils.getHashMap(treeMap), new DialogCallback<String>(this) {
            @Override
            public void onError(Response response, int e, Exception e1) {
                onLoad();
                // Undoes the increment made by onLoadMore, so the next load-more asks for the same
                // page again; page 1 is never lowered below 1.
                if (currentPage > 1) {
                    currentPage--;
                }
            }

            @Override
            public void onSuccess(Response response, String s) {
                onLoad();
                // A page-1 response is a fresh load, so its time is saved for the refresh header,
                // and processData is told to replace the list instead of appending.
                if (currentPage == 1) {
                    CommentUtils.saveResreshTime(MatchInformationListActivity.this, SharedPrefUtil.TIME_MATCH_INFOMATION);
                    isRefresh = true;
                } else {
                    isRefresh = false;
                }

                try {
                    JSONObject obj = new JSONObject(s);
                    InformationsList informationsList = new InformationsList();
                    String ret = obj.optString("ret");
                    informationsList.setRet(ret);
                    // Only ret "0" carries data; codes 1, 2 and 3 show a message (3 also opens the
                    // login page), and any other value changes nothing.
                    if ("0".equals(ret)) {
                        informationsList.setPageIndex(obj.optInt("pageIndex"));
                        informationsList.setPageSize(obj.optInt("pageSize"));
                        informationsList.setRecordCount(obj.optInt("recordCount"));
                        JSONArray arr = obj.optJSONArray("infoList");
                        List<Informations> data = new ArrayList<Informations>();
                        // A missing infoList array leaves data empty, which processData shows as
                        // the no-data view when it is page 1.
                        for (int i = 0; arr != null && i < arr.length(); i++) {
                            Informations informations = new Informations();
                            JSONObject o = arr.getJSONObject(i);
                            // optString returns an empty string for a missing field, so the
                            // adapter's empty-image check also covers reports with no Info_imgs.
                            informations.setInfo_key(o.optString("Info_key"));
                            informations.setInfo_title(o.optString("Info_title"));
                            informations.setInfo_deputyTitle(o.optString("Info_deputyTitle"));
                            informations.setInfo_imgs(o.optString("Info_imgs"));
                            informations.setInfo_summary(o.optString("Info_summary"));
                            informations.setInfo_publishDate(o.optString("Info_publishDate"));
                            data.add(informations);
                        }
                        informationsList.setData(data);
                        processData(data, informationsList.getRecordCount());
                    } else if ("1".equals(ret)) {
                        CommentUtils.showMessage(MatchInformationListActivity.this, getResources().getString(R.string.failuer_request), Toast.LENGTH_SHORT);
                    } else if ("2".equals(ret)) {
                        CommentUtils.showMessage(MatchInformationListActivity.this, "其他错误", Toast.LENGTH_SHORT);
                    } else if ("3".equals(ret)) {
                        CommentUtils.showMessage(MatchInformationListActivity.this, getResources().getString(R.string.login_outtime), Toast.LENGTH_SHORT);
                        CommentUtils.enterLoginPage(MatchInformationListActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
                onLoad();
                if (currentPage > 1) {
                    currentPage--;
                }
                // A network failure hides the list behind the no-network view; tapping that view
                // reloads from page 1 through onClick.
                ll_no_wifi.setVisibility(View.VISIBLE);
                list_information.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 处理数据
     *
     * @param data
     * @param recordCount
     */
    private void processData(List<Informations> data, int recordCount) {
        this.recordCount = recordCount;
        // Only an empty first page counts as no data; an empty later page takes the else branch
        // and just appends nothing.
        if (data.size() == 0 && currentPage == 1) {
            ll_no_data.setVisibility(View.VISIBLE);
            ll_no_wifi.setVisibility(View.GONE);
            tempList.clear();
            adapter.notifyDataSetChanged();
        } else {
            ll_no_data.setVisibility(View.GONE);
            ll_no_wifi.setVisibility(View.GONE);
            list_information.setVisibility(View.VISIBLE);

            // On refresh, setAdapter is called again so the list redraws from the first row with
            // the replaced contents; later pages only notify so the scroll position is kept.
            if (isRefresh) {
                tempList.clear();
                tempList.addAll(data);
                list_information.setAdapter(adapter);
            } else {
                tempList.addAll(data);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void initUI() {
        ll_no_wifi = (LinearLayout) findViewById(R.id.ll_no_wifi);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
        list_information = (XListView) findViewById(R.id.list_information);
        list_information.setPullLoadEnable(true);
        list_information.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                currentPage = 1;
                getDataFromNet();
            }

            @Override
            public void onLoadMore() {
                // For example, with recordCount 30 and pageSize 12: 12 < 30 loads page 2, 24 < 30
                // loads page 3, and then 36 >= 30 shows the no-more message. Before any success
                // recordCount is 0, so load-more stops at once.
                if (currentPage * pageSize >= recordCount) {
                    CommentUtils.showMessage(mContext, mContext.getResources().getString(R.string.no_more_data), Toast.LENGTH_SHORT);
                    onLoad();
                } else {
                    currentPage++;
                    getDataFromNet();
                }
            }
        });
        list_information.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the list header; rows outside the data are header/footer views
                if (position < 1 || position > tempList.size()) {
                    return;
                }
                // Row position 1 is the first report, so it maps to index 0 of tempList.
                Informations bean = tempList.get(position - 1);
                String info_key = bean.getInfo_key();
                Intent intent = new Intent(mContext, MatchInformationActivity.class);
                String pic = bean.getInfo_imgs();
                intent.putExtra("pic", pic);
                intent.putExtra("info_key", info_key);
                intent.putExtra("title", bean.getInfo_title());
                startActivity(intent);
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
                // Retrying from the no-network view starts over at page 1, so the response
                // replaces the list and hides that view again.
                currentPage = 1;
                getDataFromNet();
                break;
        }
    }

    static class ViewHolder {
        public TextView tv_name;
        public TextView tv_date;
        public ImageView iv_icon;
    }

    class MatchInformationAdatper extends BaseAdapter {

        @Override
        public int getCount() {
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

            ViewHolder holder;
            // Recycled rows keep their ViewHolder in the view tag, so the three child lookups
            // happen only when a row is first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.item_baodao_list, null);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
                holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Informations informations = tempList.get(position);
            holder.tv_name.setText(informations.getInfo_title());
            holder.tv_date.setText(informations.getInfo_publishDate());
            // Reports with no image use the bundled saishi2 picture; otherwise Picasso loads the
            // URL and shows the same picture while loading and on error.
            if ("".equals(informations.getInfo_imgs())) {
                holder.iv_icon.setImageResource(R.mipmap.saishi2);
            } else {
                Picasso.with(mContext).load(informations.getInfo_imgs())
                        .placeholder(R.mipmap.saishi2).error(R.mipmap.saishi2).into(holder.iv_icon);
            }
            return convertView;
        }
    }

}
