/*
 * Shows a paged member ranking in an XListView with pull-to-refresh and load-more, for the room
 * whose number is passed to the constructor. initData calls refreshData once per instance.
 * refreshData creates the RoomRankListAdapter, wires the list listeners and requests page 1.
 * getDataFromNet signs the room, member and paging parameters and posts them. Its success callback
 * parses the JSON into a RoomRankListBean, and processData either shows the no-data layout or
 * replaces or appends rows in the instance's data list, which the inner adapter reads directly.
 * currentPage, recordCount and isRefresh are shared by the listener, the callbacks and
 * processData, and together they drive the paging.
 */
package com.example.hitpool.basepager.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hitpool.R;
import com.example.hitpool.basepager.BasePager;
import com.example.hitpool.connection.Constants;
import com.example.hitpool.connection.DialogCallback;
import com.example.hitpool.connection.OkHttpHelper;
import com.example.hitpool.data.RoomRankBean;
import com.example.hitpool.data.RoomRankListBean;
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

public class RankingInRoomPager extends BasePager{


    private static final String TAG = "app:RankingInRoomPager";
    /**
     * Medal image view for the current user's rank.
     */
    private ImageView iv_me_rank;//我的排名图标
    private ImageView iv_me_icon;//我的头像
    private TextView tv_me_integral;//我的积分
    private TextView tv_me_nickname;//我的昵称
    private XListView lv_integral;//积分

    /**
     * Starts as "" and is replaced by the constructor argument. Every request sends it as sRoomNo.
     */
    private String roomNo = "";
    /**
     * Page numbers start at 1. onLoadMore raises this before it sends a request, and onError and
     * onFailure lower it again.
     */
    private int currentPage = 1;
    /**
     * Stays 0 until refreshData sets it to 12, so requests should only be made after refreshData.
     */
    private int pageSize;
    private int recordCount;
    /**
     * Set in onSuccess from currentPage: true for page 1, false for later pages. processData reads
     * it to choose between replacing and appending.
     */
    private boolean isRefresh = false;
    private String sMemberNo = "";
    private LinearLayout ll_no_data;
    /**
     * Guards initData so that listeners and the first load are set up only once.
     */
    boolean refreshFirst = true;
    /**
     * Created in refreshData. It is set on the list only after a page-1 success, so the list has
     * no adapter before then.
     */
    private RoomRankListAdapter adapter;

    private TextView tv_me_rank;
    private RelativeLayout rl_me_rank;
    /**
     * Per-instance rows. getCount, getItem and getView all read this list, so changes made to it
     * in processData are what the list shows.
     */
    private List<RoomRankBean> data = new ArrayList<>();


    /**
     * roomNo is stored before anything else so that the later requests can use it. initUI is run
     * here on the inherited mView, and initView runs it again on the view it inflates.
     */
    public RankingInRoomPager(Context context,String roomNo) {
        super(context);
        this.roomNo = roomNo;
        initUI(mView);

    }

    @Override
    public View initView() {
        // The layout is inflated with a null parent. initUI then looks up the views that
        // processData and onLoad use.
        View view = View.inflate(mContext, R.layout.view_integral_ranking,null);
        initUI(view);
        return view;
    }

    private void initUI(View view) {
        ll_no_data = (LinearLayout) view.findViewById(R.id.ll_no_data);
        iv_me_icon = (ImageView) view.findViewById(R.id.iv_me_icon);
        tv_me_integral = (TextView) view.findViewById(R.id.tv_me_integral);
        tv_me_nickname = (TextView) view.findViewById(R.id.tv_me_nickname);
        lv_integral = (XListView) view.findViewById(R.id.lv_integral);
        tv_me_rank = (TextView) view.findViewById(R.id.tv_me_rank);
        // Holds the gold, silver or bronze image that marks the current user's rank.
        iv_me_rank = (ImageView) view.findViewById(R.id.iv_me_rank);//起排名的作用
        rl_me_rank = (RelativeLayout) view.findViewById(R.id.rl_me_rank);

    }

    @Override
    public void initData() {

        if (refreshFirst) {
            refreshFirst = false;
            refreshData();
        }
    }

    private void refreshData() {
        // Page size is fixed at 12 for both refresh and load-more.
        pageSize = 12;
        DebugLogUtil.d(TAG,"initData()");

        // The member number is read once here. getDataFromNet reads it from preferences again for
        // every request.
        sMemberNo = SharedPrefUtil.getString(mContext, SharedPrefUtil.MEMBER_NO,"");
        adapter = new RoomRankListAdapter();


        // Turns on the load-more footer, which fires onLoadMore.
        lv_integral.setPullLoadEnable(true);
        lv_integral.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // A refresh goes back to page 1, so the next success replaces the rows instead of
                // appending.
                currentPage = 1;
                getDataFromNet();
            }

            @Override
            public void onLoadMore() {
                // Example with recordCount 20: on page 1, 12 < 20, so page 2 is requested; on page
                // 2, 24 >= 20, so the no-more-data message is shown and only the indicator is
                // stopped.
                if (currentPage * pageSize >= recordCount) {
                    CommentUtils.showMessage(mContext, mContext.getResources().getString(R.string.no_more_data), Toast.LENGTH_SHORT);
                    onLoad();
                } else {
                    // Raised before the request. A failure or error lowers it again, so the same
                    // page can be retried.
                    currentPage++;
                    getDataFromNet();
                }
            }
        });

        lv_integral.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        getDataFromNet();

    }

    /**
     * 处理积分信息
     * @param roomRankListBean
     */
    private void processData(RoomRankListBean roomRankListBean) {
        // recordCount is kept from every response so that onLoadMore compares against the latest
        // total.
        recordCount = roomRankListBean.getRecordCount();//获取总的记录数
        DebugLogUtil.e(TAG,"排行列表:"+roomRankListBean.getData().toString());

        // The page's rows are copied into a new list before being added to data.
        List<RoomRankBean> tempList = new ArrayList<>();
        tempList.addAll(roomRankListBean.getData());

        // Only an empty first page shows the no-data layout and hides the user's rank row and the
        // list. An empty later page appends nothing.
        if (currentPage == 1 && tempList.size() == 0) {
            ll_no_data.setVisibility(View.VISIBLE);//显示暂无数据的布局
            rl_me_rank.setVisibility(View.GONE);
            lv_integral.setVisibility(View.GONE);

        } else if (isRefresh) {
            data.clear();
            data.addAll(tempList);
            lv_integral.setAdapter(adapter);

        } else {
            // Later pages are appended. Example: page 1 gives 12 rows and page 2 gives 8, for 20
            // in total, and the adapter is only notified.
            data.addAll(tempList);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Stops both indicators, whichever one is active. The refresh-time label is read as a stored
     * string, "" if none was saved yet.
     */
    private void onLoad() {

        lv_integral.stopRefresh();
        lv_integral.stopLoadMore();
        //更新刷新时间
        lv_integral.setRefreshTime(SharedPrefUtil.getString(mContext,
                SharedPrefUtil.TIME_RANK_IN_ROOM, ""));

    }

    private void getDataFromNet() {

        // Every parameter except sign goes into the TreeMap before the MD5 sign is computed. sign
        // is added last, so it is not part of its own input.
        TreeMap<String, Object> treeMap = CommentUtils.getTreeMap();
        treeMap.put("sRoomNo", roomNo);
        DebugLogUtil.d(TAG,"initData()============"+roomNo);
        // The member number and access token are read from preferences on each call, falling back
        // to "" when absent.
        treeMap.put("sMemberNo",SharedPrefUtil.getString(mContext, SharedPrefUtil.MEMBER_NO,""));
        treeMap.put("pageIndex", currentPage);
        treeMap.put("pageSize", pageSize);
        treeMap.put("timeStamp", CommentUtils.getTimeStamp());
        treeMap.put("ver", Constants.ver);
        treeMap.put("secret", Constants.secret);
        treeMap.put("accessToken", SharedPrefUtil.getString(mContext, SharedPrefUtil.ACCESS_TOKEN,""));
        String sign = CommentUtils.getSignMd5For32(treeMap);
        treeMap.put("sign", sign);


        // The signed TreeMap is converted to a HashMap for the post, and the callback is bound to
        // mContext.
        OkHttpHelper.getInstance().post("http://api.cuesports.example:9815/ForAppSvc/getRoomRankList", CommentUtils.getHashMap(treeMap), new DialogCallback<String>(mContext) {
            @Override
            public void onSuccess(Response response, String result) {
                // The indicators are stopped before parsing, so they stop even if parsing throws.
                onLoad();
                // Only a page-1 success saves the refresh time under TIME_RANK_IN_ROOM and marks
                // the response as a refresh.
                if (currentPage == 1) {
                    CommentUtils.saveResreshTime(mContext, SharedPrefUtil.TIME_RANK_IN_ROOM);
                    isRefresh = true;
                } else {
                    isRefresh = false;
                }

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String ret = jsonObject.optString("ret");
                    // ret "0" parses the ranking, "3" shows the login-timeout message and opens
                    // the login page, and "1" shows the request-failure message. Any other value,
                    // "2" included, shows nothing.
                    if ("0".equals(ret)) {
                        RoomRankListBean roomRankListBean = new RoomRankListBean();
                        roomRankListBean.setPageIndex(jsonObject.optInt("pageIndex"));
                        roomRankListBean.setPageSize(jsonObject.optInt("pageSize"));
                        roomRankListBean.setRecordCount(jsonObject.optInt("recordCount"));
                        List<RoomRankBean> list = new ArrayList<>();
                        JSONArray rRankList = jsonObject.optJSONArray("rRankList");

                        // The null check in the loop condition turns a missing rRankList into an
                        // empty page. On page 1 that shows the no-data layout.
                        for (int i = 0; rRankList != null && i < rRankList.length(); i++) {
                            RoomRankBean roomRankBean = new RoomRankBean();
                            // Throws JSONException if an element is not an object. The catch below
                            // then skips processData for the whole response.
                            JSONObject jsonObject1 = rRankList.getJSONObject(i);
                            roomRankBean.setRanks(jsonObject1.optInt("Ranks"));
                            roomRankBean.setsMemberNo(jsonObject1.optString("sMemberNo"));
                            roomRankBean.setsNickName(jsonObject1.optString("sNickName"));
                            roomRankBean.setsRemarkName(jsonObject1.optString("sRemarkName"));
                            roomRankBean.setsPic(jsonObject1.optString("sPic"));
                            roomRankBean.setsSex(jsonObject1.optString("sSex"));
                            roomRankBean.setsSignature(jsonObject1.optString("sSignature"));
                            // Stored as a string built from optInt, so a missing or non-numeric
                            // iGradePoint becomes "0".
                            roomRankBean.setiGradePoint(jsonObject1.optInt("iGradePoint") + "");
                            roomRankBean.setsGradeName(jsonObject1.optString("sGradeName"));
                            roomRankBean.setiMatchIntegral(jsonObject1.optInt("iMatchIntegral"));
                            roomRankBean.setiAtt(jsonObject1.optInt("iAtt"));
                            list.add(roomRankBean);
                        }

                        roomRankListBean.setData(list);
                        processData(roomRankListBean);

                    } else if ("3".equals(ret)) {
                        CommentUtils.showMessage(mContext, mContext.getResources().getString(R.string.login_outtime), Toast.LENGTH_SHORT);
                        CommentUtils.enterLoginPage(mContext);

                    } else if ("1".equals(ret)) {
                        CommentUtils.showMessage(mContext, mContext.getResources().getString(R.string.failuer_request), Toast.LENGTH_SHORT);

                    }

                } catch (JSONException e) {
                    // On a parse failure the rows and currentPage stay as they were, and the stack
                    // trace is only printed.
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                // Stops the indicators and rolls back the page raised by onLoadMore. Visible
                // layouts are not changed.
                onLoad();
                if (currentPage > 1) {
                    currentPage--;
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
                onLoad();
                // Example: if page 2 fails, currentPage returns to 1, so the next load-more asks
                // for page 2 again.
                if (currentPage > 1) {
                    currentPage--;
                }
                // Closes the shared progress HUD if it is still showing, then tells the user there
                // is no network. The rows already loaded stay visible.
                if (ZProgressHUD.instance.isShowing()) {
                    ZProgressHUD.instance.dismiss();
                }
                CommentUtils.showMessage(mContext, mContext.getString(R.string.no_net), Toast.LENGTH_SHORT);
            }
        });


    }




    /**
     * 排行列表适配器
     */

    class RoomRankListAdapter extends BaseAdapter{

        /**
         * Reads straight from the outer data list, so it shows whatever processData last put
         * there.
         */
        @Override
        public int getCount() {
            return  data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position is used as the row id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // 每次都重新创建条目布局，不复用 convertView
            if (holder == null) {
                holder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.item_room_chengji, null);
                holder.iv_chengji_icon = (ImageView) convertView.findViewById(R.id.iv_chengji_icon);
                holder.iv_rank = (ImageView) convertView.findViewById(R.id.iv_rank);
                holder.tv_jifen = (TextView) convertView.findViewById(R.id.tv_jifen);
                holder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
                holder.tv_rank = (TextView) convertView.findViewById(R.id.tv_rank);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Rows are looked up by position in data, which processData keeps in server order.
            RoomRankBean roomRankBean = data.get(position);
            int rank = roomRankBean.getRanks();//名次
            // Ranks 1, 2 and 3 show gold, silver and bronze images. Any other rank, for example 7,
            // hides the image and shows the text "第7名".
            if (rank == 1) {
                holder.iv_rank.setVisibility(View.VISIBLE);
                holder.iv_rank.setImageResource(R.mipmap.qiufang_jinpai);
            } else if (rank == 2) {
                holder.iv_rank.setVisibility(View.VISIBLE);
                holder.iv_rank.setImageResource(R.mipmap.qiufang_yinpai);
            } else if (rank == 3) {
                holder.iv_rank.setVisibility(View.VISIBLE);
                holder.iv_rank.setImageResource(R.mipmap.qiufang_tongpai);
            } else {
                holder.iv_rank.setVisibility(View.GONE);
                holder.tv_rank.setVisibility(View.VISIBLE);
                holder.tv_rank.setText("第" + rank + "名");
            }
            holder.tv_nickname.setText(roomRankBean.getsNickName());
            // The grade point is shown as the string parsed in onSuccess, for example "赛季积分:0"
            // when the field was missing.
            holder.tv_jifen.setText("赛季积分:" + roomRankBean.getiGradePoint());
            // An empty picture path uses the default avatar. Otherwise Picasso loads the path,
            // with that same avatar as placeholder and error image.
            if ("".equals(roomRankBean.getsPic())) {
                holder.iv_chengji_icon.setImageResource(R.mipmap.member1);
            } else {
                Picasso.with(mContext).load(roomRankBean.getsPic()).placeholder(R.mipmap.member1).error(R.mipmap.member1).into(holder.iv_chengji_icon);
            }


            return convertView;
        }
    }

    /**
     * Only logs. The pager releases nothing when it is destroyed.
     */
    public void  pagerDestroy(){
        DebugLogUtil.d(TAG,"pagerDestroy()");
    }

    @Override
    public void pagerPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * Holds the views that getView looks up in each row layout and then fills.
     */
    class ViewHolder {
        public ImageView iv_chengji_icon;//成绩的头像
        public ImageView iv_rank;//排名
        public TextView tv_jifen;
        public TextView tv_nickname;
        public TextView tv_rank;

    }
}
