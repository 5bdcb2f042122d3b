/*
 * Shows a paged, pull-to-refresh list of matches for the match number in Mapplication.matchNo,
 * fetched from getMatchList eight rows at a time. Construction inflates the layout, binds the
 * views and sends the first request, all from inside the base constructor. getDataFromNet signs
 * and posts a request for currentPage, and its callback hands good pages to processData, which
 * replaces or extends the shared data list that MarchListAdapter draws. The refresh and load-more
 * listeners set currentPage before each request, and onError steps it back so the next load asks
 * for the same page.
 */
package com.example.hitpool.basepager.impl;

import android.content.Context;
import android.content.Intent;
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
import com.example.hitpool.basepager.BasePager;
import com.example.hitpool.connection.Constants;
import com.example.hitpool.connection.DialogCallback;
import com.example.hitpool.connection.OkHttpHelper;
import com.example.hitpool.data.MatchListData;
import com.example.hitpool.main.match.MatchDetailActivity;
import com.example.hitpool.utils.CommentUtils;
import com.example.hitpool.utils.DebugLogUtil;
import com.example.hitpool.utils.SharedPrefUtil;
import com.example.hitpool.view.XListView;
import com.squareup.okhttp.Response;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 联赛历史
 */
public class MatchHistoryPager extends BasePager {
    private static final Object TAG = "yufs:" + MatchHistoryPager.class.getSimpleName();

    /**
     * lv_march, ll_no_data and pageSize are set while the base constructor runs initView, so they
     * must not get initializers; those run afterwards and would overwrite the stored values.
     */
    private XListView lv_march;
    private LinearLayout ll_no_data;
    private List<MatchListData.MchListBean> data = new ArrayList<MatchListData.MchListBean>();
    private MarchListAdapter adapter;

    private int currentPage = 1;
    /**
     * Total row count from the last successful reply; it stays 0 until then, so a load-more before
     * the first reply computes 1*8 >= 0 and reports no more data.
     */
    private int recordCount;
    private int pageSize;
    /**
     * Set by each successful reply: true for page 1, which tells processData to replace the rows
     * instead of appending.
     */
    private boolean isRefresh;
    private String sMatchNo;

    public MatchHistoryPager(Context context) {
        super(context);
    }

    /**
     * Runs from the BasePager constructor, so the views must be bound before initData registers
     * listeners on them and sends the first request; the returned view becomes mView.
     */
    @Override
    public View initView() {
        View v = View.inflate(mContext, R.layout.view_match_historypager, null);
        initUI(v);
        initData();
        return v;
    }

    private void initUI(View v) {
        ll_no_data = (LinearLayout) v.findViewById(R.id.ll_no_data);
        lv_march = (XListView) v.findViewById(R.id.lv_march);
    }

    /**
     * Resets paging to page 1 with eight rows per page, registers the list listeners and requests
     * page 1; a repeat call re-registers them, and the old rows stay until the page-1 reply
     * replaces them.
     */
    @Override
    public void initData() {
        pageSize = 8;
        currentPage = 1;
        sMatchNo = Mapplication.matchNo;

        lv_march.setPullLoadEnable(true);
        lv_march.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                currentPage = 1;
                getDataFromNet();
            }

            @Override
            public void onLoadMore() {
                // No more pages once the rows already requested cover the total: with pageSize 8
                // and recordCount 20, 8 and 16 are below 20 so pages 2 and 3 load, then 24 >= 20
                // stops. onLoad still runs so the list leaves its loading state.
                if (currentPage * pageSize >= recordCount) {
                    CommentUtils.showMessage(mContext, mContext.getResources().getString(R.string.no_more_data), Toast.LENGTH_SHORT);
                    onLoad();
                } else {
                    currentPage++;
                    getDataFromNet();
                }
            }
        });

        lv_march.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position is shifted down by one before indexing data, so position 1
                // opens the first match.
                MatchListData.MchListBean bean = data.get(position - 1);
                String matchNo = bean.getSMatchNo();
                Intent intent = new Intent(mContext, MatchDetailActivity.class);
                intent.putExtra("matchNo", matchNo);

                intent.putExtra("sSignNo", bean.getSSignNo());
                mContext.startActivity(intent);
            }
        });
        getDataFromNet();

    }

    /**
     * Ends both list indicators and shows the time saved under TIME_MINE_MATCH; both request
     * callbacks call it first.
     */
    private void onLoad() {
        lv_march.stopRefresh();
        lv_march.stopLoadMore();
        lv_march.setRefreshTime(CommentUtils.getRefreshTime(mContext, SharedPrefUtil.TIME_MINE_MATCH));
    }

    /**
     * The parameters go into a TreeMap, so keys stay sorted when getSignMd5For32 signs them. The
     * sign is computed after every other key is in place and added last, so a parameter put after
     * that call is not covered by it.
     */
    private void getDataFromNet() {
        //封装公共参数
        TreeMap<String, Object> treeMap = CommentUtils.getTreeMap();
        treeMap.put("sMemberNo", SharedPrefUtil.getString(mContext, SharedPrefUtil.MEMBER_NO, ""));
        treeMap.put("sRoomNo", "");
        if ("".equals(Mapplication.sSubjectNo)) {
            treeMap.put("sSubjectNo", "none");
        } else {
            treeMap.put("sSubjectNo", Mapplication.sSubjectNo);
        }
        treeMap.put("sCityName", "");
        treeMap.put("sRoomName", "");
        treeMap.put("sMatchName", "");
        treeMap.put("type", 3);
        treeMap.put("yearmonth", "");
        treeMap.put("sMatchNo", sMatchNo);
        treeMap.put("pageIndex", currentPage);
        treeMap.put("pageSize", pageSize);
        treeMap.put("timeStamp", CommentUtils.getTimeStamp());// 时间戳
        treeMap.put("ver", Constants.ver);
        treeMap.put("secret", Constants.secret);
        treeMap.put("accessToken", SharedPrefUtil.getString(mContext, SharedPrefUtil.ACCESS_TOKEN, ""));
        String signMd5 = CommentUtils.getSignMd5For32(treeMap);
        treeMap.put("sign", signMd5);
        Map<String, String> map = CommentUtils.getHashMap(treeMap);

        OkHttpHelper.getInstance().post("http://www.billiards.example:9815/ForAppSvc/getMatchList", map, new DialogCallback<MatchListData>(mContext) {
            @Override
            public void onSuccess(Response response, MatchListData result) {
                DebugLogUtil.d(TAG, "result:" + result);
                // The indicators stop and the page-1 refresh time is saved before ret is checked,
                // so both happen even when the server reports an error.
                onLoad();
                if (currentPage == 1) {
                    CommentUtils.saveResreshTime(mContext, SharedPrefUtil.TIME_MINE_MATCH);
                    isRefresh = true;
                } else {
                    isRefresh = false;
                }

                // ret 0 carries data, 1 and 2 show a message, 3 means the login expired and opens
                // the login page, and any other value is ignored.
                String ret = result.getRet();
                if (ret.equals("0")) {
                    processData(result);
                } else if ("1".equals(ret)) {
                    CommentUtils.showMessage(mContext, mContext.getString(R.string.failuer_request), Toast.LENGTH_SHORT);
                } else if ("2".equals(ret)) {
                    CommentUtils.showMessage(mContext, "其他错误", Toast.LENGTH_SHORT);
                } else if ("3".equals(ret)) {
                    CommentUtils.showMessage(mContext, mContext.getResources().getString(R.string.login_outtime), Toast.LENGTH_SHORT);
                    CommentUtils.enterLoginPage(mContext);
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                // A failed load-more steps currentPage back, so the next attempt requests the same
                // page; page 1 stays at 1.
                onLoad();
                if (currentPage > 1) {
                    currentPage--;
                }
                CommentUtils.showMessage(mContext, mContext.getString(R.string.failuer_request), Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * 处理比赛列表数据
     *
     * @param matchListBean
     */
    private void processData(MatchListData matchListBean) {
        // recordCount is refreshed from every successful page so onLoadMore compares against the
        // latest total.
        recordCount = matchListBean.getRecordCount();
        List<MatchListData.MchListBean> tempList = matchListBean.getMchList();
        // Only an empty first page swaps in the no-data view; an empty later page appends nothing.
        if (currentPage == 1 && tempList.size() == 0) {
            ll_no_data.setVisibility(View.VISIBLE);
            lv_march.setVisibility(View.GONE);
        } else {
            if (adapter == null) {
                adapter = new MarchListAdapter();
            }
            DebugLogUtil.e(TAG, "tempList:" + tempList.toString());
            // A page-1 result replaces all rows and re-attaches the adapter; later pages append
            // and notify, keeping the rows already shown.
            if (isRefresh) {
                data.clear();
                data.addAll(tempList);
                lv_march.setAdapter(adapter);
            } else {
                data.addAll(tempList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Reads the shared data list directly, so each change to data must be followed by
     * notifyDataSetChanged or setAdapter, as processData does.
     */
    class MarchListAdapter extends BaseAdapter {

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
            // Each call inflates a new row from item_march_list and keeps its views in a
            // ViewHolder set as the row's tag.
            ViewHolder holder;
            if (true) {
                holder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.item_march_list, null);

                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_roomName = (TextView) convertView.findViewById(R.id.tv_room_name);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_award = (TextView) convertView.findViewById(R.id.tv_award);
                holder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
                holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                holder.iv_yibaoming = (ImageView) convertView.findViewById(R.id.iv_yibaoming);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            MatchListData.MchListBean bean = data.get(position);

            holder.tv_name.setText(bean.getSMatchName());
            holder.tv_roomName.setText("球房:" + bean.getSRoomName());
            holder.tv_time.setText("时间:" + bean.getDBeginDate());
            holder.tv_award.setText("奖金:" + "冠军" + bean.getFChampionBonus() + "元," + "亚军" + bean.getFSecondBonus() + "元," + "季军" + bean.getFThirdBonus() + "元");

            // An empty picture path shows the default icon directly; otherwise Picasso loads it
            // with that icon as placeholder and on error.
            if ("".equals(bean.getSPic())) {
                holder.iv_icon.setImageResource(R.mipmap.saishi2);
            } else {
                Picasso.with(mContext).load(bean.getSPic()).placeholder(R.mipmap.saishi2).error(R.mipmap.saishi2).into(holder.iv_icon);
            }

            String signNo = bean.getSSignNo();
            int status = bean.getIStatus();
            if ("".equals(signNo)) {
                holder.iv_yibaoming.setVisibility(View.GONE);
            } else {
                holder.iv_yibaoming.setVisibility(View.VISIBLE);
            }
            // Only statuses 3, 5 and 9 set a status image; any other value leaves iv_type as the
            // freshly inflated layout gives it.
            if (status == 3) {//报名中
                holder.iv_type.setImageResource(R.mipmap.saishi_baomingzhong);
            } else if (status == 5) {//赛
                holder.iv_type.setImageResource(R.mipmap.saishi_sai);
            } else if (status == 9) {
                holder.iv_type.setImageResource(R.mipmap.saishi_shu);
            }

            return convertView;
        }

    }

    /**
     * View references for one row, filled in getView and attached as the row's tag.
     */
    static class ViewHolder {
        public TextView tv_name;
        public TextView tv_roomName;
        public TextView tv_time;
        public TextView tv_award;
        public ImageView iv_type;
        public ImageView iv_icon;
        public ImageView iv_yibaoming;
    }

    @Override
    public void pagerDestroy() {

    }

    @Override
    public void pagerPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }
}
