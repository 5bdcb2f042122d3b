/*
 * Loads and shows a paged leaderboard of match points for the current subject. initView inflates
 * the layout, and initUI calls initData, so the first request goes out as soon as the view is
 * built. getDataFromNet sends a signed request for page currentPage, turns the JSON reply into
 * RoomRankBean objects and passes them to processData. processData either replaces or extends the
 * data list, which the inner adapter reads row by row. The XListView refresh and load-more
 * callbacks move currentPage; the success, error and failure callbacks all call onLoad to stop the
 * list's spinners, and the error and failure callbacks move currentPage back one page.
 */
package com.example.hitpool.basepager.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hitpool.R;
import com.example.hitpool.application.Mapplication;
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

/*
* 对战排行
* */
public class MatchRankingPager extends BasePager {

    private static final String TAG = "appdev:MatchRankingPager";
    private ImageView iv_me_icon;
    private TextView tv_me_integral, tv_me_nickname,tv_me_rank;
    private XListView lv_integral;
    private RoomRankListAdapter adapter;
    private String roomNo = "";
    private RelativeLayout rl_me_rank;
    private ImageView iv_me_rank;
    /**
     * currentPage starts at 1, and the request sends it as pageIndex; pageSize is set to 8 in
     * initData and is also used in the load-more check.
     */
    private int pageSize, currentPage;
    /**
     * Set by each successful response: true when the response is for page 1, which tells
     * processData to replace the list instead of appending to it.
     */
    private boolean isRefresh = false;
    /**
     * Taken from the last successful response; onLoadMore compares it with currentPage*pageSize to
     * decide whether another page exists.
     */
    private int recordCount;//总条目数
    /**
     * Read once in initData; a row whose member number equals this value gets a highlighted
     * nickname.
     */
    private String sMemberNo;
    /**
     * The adapter has no list of its own: it reads this pager-owned list, so any change here must
     * be followed by setAdapter or notifyDataSetChanged.
     */
    private List<RoomRankBean> data = new ArrayList<>();//加载更多的data数据
    private LinearLayout  ll_no_data;

    public MatchRankingPager(Context context) {
        super(context);
    }

    @Override
    public View initView() {
        View v = View.inflate(mContext, R.layout.view_integral_ranking, null);
        initUI(v);
        return v;
    }

    private void initUI(View v) {
        iv_me_icon = (ImageView) v.findViewById(R.id.iv_me_icon);
        tv_me_integral = (TextView) v.findViewById(R.id.tv_me_integral);
        tv_me_nickname = (TextView) v.findViewById(R.id.tv_me_nickname);
        lv_integral = (XListView) v.findViewById(R.id.lv_integral);
        tv_me_rank = (TextView) v.findViewById(R.id.tv_me_rank);
        iv_me_rank = (ImageView) v.findViewById(R.id.iv_me_rank);
        rl_me_rank = (RelativeLayout) v.findViewById(R.id.rl_me_rank);
        ll_no_data = (LinearLayout) v.findViewById(R.id.ll_no_data);
        // initData uses lv_integral and ll_no_data, so it has to run after every findViewById
        // above.
        initData();
    }

    /**
     * Stops both the refresh header and the load-more footer, whichever is active, and shows the
     * time stored under TIME_RANK_IN_ROOM; onSuccess stores that time only for page-1 responses.
     */
    private void onLoad() {
        lv_integral.stopRefresh();
        lv_integral.stopLoadMore();
        lv_integral.setRefreshTime(SharedPrefUtil.getString(mContext, SharedPrefUtil.TIME_RANK_IN_ROOM, ""));
    }

    @Override
    public void initData() {
        // Each call resets paging to page 1 and creates a new adapter, then installs the listeners
        // and sends the first request.
        pageSize=8;
        currentPage=1;
        DebugLogUtil.d(TAG,"initData()");
        sMemberNo = SharedPrefUtil.getString(mContext, SharedPrefUtil.MEMBER_NO, "");
        adapter=new RoomRankListAdapter();

        lv_integral.setPullLoadEnable(true);
        lv_integral.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                currentPage=1;
                getDataFromNet();
            }
            @Override
            public void onLoadMore() {
                // Example with pageSize 8 and recordCount 20: on page 2, 16 < 20, so page 3 is
                // requested; on page 3, 24 >= 20, so nothing more is loaded. While recordCount is
                // still 0, every load-more is refused.
                if ((currentPage*pageSize)>=recordCount){
                    //弹出对话框“没有更多数据”
                    CommentUtils.showMessage(mContext,mContext.getResources().getString(R.string.no_more_data),Toast.LENGTH_SHORT);
                    // No request is sent on this path, so the load-more footer has to be stopped
                    // here.
                    onLoad();
                }else {
                    // The page number is raised before the request so that getDataFromNet sends
                    // the next pageIndex; the error paths lower it again.
                    currentPage++;
                    getDataFromNet();
                }

            }
        });

        getDataFromNet();

    }
    /**
     * Every parameter goes into one sorted TreeMap, and the sign is computed over the entries
     * already in it, so sign must stay the last entry added.
     */
    private void getDataFromNet() {
        TreeMap<String, Object> treeMap = CommentUtils.getTreeMap();
        treeMap.put("sSubjectNo", Mapplication.sSubjectNo);
        DebugLogUtil.d(TAG,"initData()============"+Mapplication.sSubjectNo);
        treeMap.put("sMemberNo", SharedPrefUtil.getString(mContext, SharedPrefUtil.MEMBER_NO, ""));
        treeMap.put("pageIndex", currentPage);
        treeMap.put("pageSize", pageSize);
        treeMap.put("timeStamp", CommentUtils.getTimeStamp());
        treeMap.put("ver", Constants.ver);
        treeMap.put("secret", Constants.secret);
        treeMap.put("accessToken", SharedPrefUtil.getString(mContext, SharedPrefUtil.ACCESS_TOKEN, ""));
        treeMap.put("sign", CommentUtils.getSignMd5For32(treeMap));

        OkHttpHelper.getInstance().post("http://match-service.example:9815/ForAppSvc/subjectMatchsRankInfo", CommentUtils.getHashMap(treeMap), new DialogCallback<String>(mContext) {
            @Override
            public void onSuccess(Response response, String s) {

                //运行到这里说明服务器有响应，刷新消失
                onLoad();

                // A page-1 response counts as a refresh: it saves the refresh time and makes
                // processData replace the list.
                if (currentPage==1){
                    //记录刷新时间
                    CommentUtils.saveResreshTime(mContext, SharedPrefUtil.TIME_RANK_IN_ROOM);
                    isRefresh=true;
                }else {
                    isRefresh=false;
                }
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String ret = jsonObject.optString("ret");
                    // "0" parses the page; "3" shows the login-timeout message and opens the login
                    // page; "1" moves back one page and shows a failure message. Any other value
                    // shows nothing and leaves the list unchanged.
                    if ("0".equals(ret)) {
                        RoomRankListBean subjectList = new RoomRankListBean();

                        subjectList.setPageIndex(jsonObject.optInt("pageIndex"));
                        subjectList.setPageSize(jsonObject.optInt("pageSize"));
                        subjectList.setRecordCount(jsonObject.optInt("recordCount"));

                        List<RoomRankBean> list = new ArrayList<RoomRankBean>();
                        JSONArray rankList = jsonObject.optJSONArray("rankList");
                        // The null check in the loop condition turns a missing rankList into an
                        // empty list, which on page 1 shows the no-data panel.
                        for (int x = 0; rankList != null && x < rankList.length(); x++) {
                            RoomRankBean bean = new RoomRankBean();
                            JSONObject frinedsObject = rankList.getJSONObject(x);
                            // optInt and optString give 0 and "" for missing keys, so an absent
                            // field never throws; only getJSONObject on an element that is not an
                            // object throws, and then the whole page is dropped by the catch
                            // below.
                            bean.setRanks(frinedsObject.optInt("Ranks"));
                            bean.setsMemberNo(frinedsObject.optString("sMemberNo"));
                            bean.setsNickName(frinedsObject.optString("sNickName"));
                            bean.setsRemarkName(frinedsObject.optString("sRemarkName"));
                            bean.setsPic(frinedsObject.optString("sPic"));
                            bean.setsSex(frinedsObject.optString("sSex"));
                            bean.setsSignature(frinedsObject.optString("sSignature"));
                            int i = frinedsObject.optInt("iMatchIntegral");
                            bean.setiMatchIntegral(i);
                            bean.setiAtt(frinedsObject.optInt("iAtt"));
                            list.add(bean);
                        }
                        subjectList.setData(list);
                        processData(subjectList);

                    } else if ("3".equals(ret)) {
                        CommentUtils.showMessage(mContext, mContext.getResources().getString(R.string.login_outtime), Toast.LENGTH_SHORT);
                        CommentUtils.enterLoginPage(mContext);
                    } else if ("1".equals(ret)) {
                        // Moves back only past the first page, so currentPage never goes below 1.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        CommentUtils.showMessage(mContext, mContext.getResources().getString(R.string.failuer_request), Toast.LENGTH_SHORT);
                    }

                } catch (JSONException e) {

                    // Malformed JSON is only printed; data and the adapter are not touched.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
             //运行到这里说明服务器有响应，刷新消失
                onLoad();
                if (currentPage > 1) {
                    currentPage--;
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);

                //请求失败，刷新消失
                onLoad();
                if (currentPage > 1) {
                    currentPage--;
                }
                // Hides the shared progress HUD if it is still on screen, before the no-network
                // message is shown.
                if (ZProgressHUD.instance.isShowing()) {
                    ZProgressHUD.instance.dismiss();
                }
                CommentUtils.showMessage(mContext,mContext.getString(R.string.no_net),Toast.LENGTH_SHORT);

            }

        });
    }

    /**
     * Three cases: an empty first page hides the list and shows the no-data panel; a refresh
     * replaces data and sets the adapter again; any other page is appended. Example: 8 rows
     * already shown plus a load-more reply of 5 gives 13 rows.
     */
    private void processData(RoomRankListBean roomRankListBean) {

              recordCount = roomRankListBean.getRecordCount();
              DebugLogUtil.e(TAG, "排行列表:" + roomRankListBean.getData().toString());

            //临时保存从网络上取得的数据
            List<RoomRankBean> tempList=new ArrayList<>();
            tempList.addAll(roomRankListBean.getData());

            if (currentPage==1&&tempList.size()==0){
                ll_no_data.setVisibility(View.VISIBLE);
                lv_integral.setVisibility(View.GONE);
            }else if (isRefresh){
                data.clear();
                data.addAll(tempList);
                // The first successful response is where the adapter is first attached; later
                // refreshes attach it again over the replaced contents.
                lv_integral.setAdapter(adapter);
            }else {
                //加载更多
                data.addAll(tempList);
                adapter.notifyDataSetChanged();
            }
    }

    @Override
    public void pagerDestroy() {

    }

    @Override
    public void pagerPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }
    /*
    * 战绩
    * */
    class RoomRankListAdapter extends BaseAdapter {

        /**
         * Counts and items come straight from the pager's data list, so the rows shown always
         * follow what processData last stored.
         */
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            return data.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position serves as the id; the beans carry no id that is used here.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            View v;
            // 每个条目都重新创建视图，不复用 convertView
            if (true) {
                viewHolder = new ViewHolder();
                v = View.inflate(mContext, R.layout.item_room_chengji, null);
                viewHolder.iv_chengji_icon = (ImageView) v.findViewById(R.id.iv_chengji_icon);
                viewHolder.iv_rank = (ImageView) v.findViewById(R.id.iv_rank);
                viewHolder.tv_jifen = (TextView) v.findViewById(R.id.tv_jifen);
                viewHolder.tv_nickname = (TextView) v.findViewById(R.id.tv_nickname);
                viewHolder.tv_rank = (TextView)v.findViewById(R.id.tv_rank);
                v.setTag(viewHolder);
            } else {
                v = view;
                viewHolder = (ViewHolder) v.getTag();
            }
            // Ranks 1, 2 and 3 show a medal image; any other rank hides the image and shows text,
            // for example rank 5 gives "第5名".
            RoomRankBean roomRankBean = data.get(i);
            int rank = roomRankBean.getRanks();
            if (rank == 1) {
                viewHolder.iv_rank.setVisibility(View.VISIBLE);
                viewHolder.iv_rank.setImageResource(R.mipmap.qiufang_jinpai);
            } else if (rank == 2) {
                viewHolder.iv_rank.setVisibility(View.VISIBLE);
                viewHolder.iv_rank.setImageResource(R.mipmap.qiufang_yinpai);
            } else if (rank == 3) {
                viewHolder.iv_rank.setVisibility(View.VISIBLE);
                viewHolder.iv_rank.setImageResource(R.mipmap.qiufang_tongpai);
            } else {
                viewHolder.iv_rank.setVisibility(View.GONE);
                viewHolder.tv_rank.setVisibility(View.VISIBLE);
                viewHolder.tv_rank.setText("第"+rank+"名");
            }
            viewHolder.tv_nickname.setText(roomRankBean.getsNickName());
            // sMemberNo is filled in initData before any row is drawn, so this compare never sees
            // it unset.
            if (sMemberNo.equals(roomRankBean.getsMemberNo())){
                viewHolder.tv_nickname.setBackgroundColor(mContext.getResources().getColor(R.color.theme_red));
            }
            viewHolder.tv_jifen.setText("系列赛积分:"+roomRankBean.getiMatchIntegral());
            // optString gives "" when sPic is missing, so such rows use the default icon;
            // otherwise Picasso loads the picture and shows that same icon while loading and on
            // error.
            if ("".equals(roomRankBean.getsPic())) {
                viewHolder.iv_chengji_icon.setImageResource(R.mipmap.member1);
            } else {

                //显示网络头像
                Picasso.with(mContext)
                        .load(roomRankBean.getsPic())
                        .placeholder(R.mipmap.member1)
                        .error(R.mipmap.member1)
                        .into(viewHolder.iv_chengji_icon);
            }

            return v;
        }
    }

    /**
     * Keeps the views of one row; initially it is stored as the row's tag.
     */
    class ViewHolder {
        /*
        * 排名名次前三有图片，添加ImageView
        * */
        public ImageView iv_chengji_icon,iv_rank;
        public TextView tv_nickname, tv_jifen;
        public TextView tv_rank;
    }
}
