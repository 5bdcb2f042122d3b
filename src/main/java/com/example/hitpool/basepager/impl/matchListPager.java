/*
 * Shows a paged, pull-to-refresh list of matches for one city, fetched from a server and opened in
 * a detail screen on tap. The first initData call runs refreshData, which wires the XListView
 * listeners, requests page 1 and registers a receiver that reloads page 1 whenever a
 * location-change broadcast arrives. getDataFromNet builds a signed parameter map and posts it;
 * the success callback sets isRefresh from currentPage, then processData either replaces data
 * under a new adapter or appends to it and notifies the current one. The listeners, network
 * callback, adapter and receiver all share currentPage, recordCount, isRefresh and data, and
 * pagerDestroy must run to unregister the receiver.
 */
package com.example.hitpool.basepager.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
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
import com.example.hitpool.view.ZProgressHUD;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import tv.danmaku.ijk.media.player.pragma.DebugLog;

public class matchListPager extends BasePager{
    private static final String TAG="dev:matchListPager";
    private XListView lv_march;
    private RelativeLayout rl_march_title;//标题
    /**
     * One-based page index sent as pageIndex. It is reset to 1 by pull-to-refresh, network failure
     * and location change, raised by load-more, and lowered again by onError.
     */
    private int currentPage=1;
    /**
     * Stays 0 until refreshData sets it. Every request and the load-more check read it.
     */
    private int pageSize;
    /**
     * Written by the success callback just before processData reads it: true means page 1 arrived
     * and the list must be replaced rather than extended.
     */
    private boolean isRefresh=false;
    /**
     * Makes initData set up listeners, the first request and the receiver only once, however often
     * the host pager selects this page.
     */
    boolean refreshFirst=true;
    /**
     * Being static, this holds the receiver of whichever instance ran refreshData last, and
     * pagerDestroy unregisters only that one.
     */
    private static LocationChangeBroad locationChangeBroad=null;//位置改变广播接收器
    private LinearLayout ll_no_wifi;//没有网络情况提示
    /**
     * Total number of matches reported by the server, used to decide whether another page exists.
     */
    private int recordCount=0;
    /**
     * Backing list for both the adapter and item clicks. A refresh clears it and a later page
     * appends to it.
     */
    private List<MatchListData.MchListBean> data=new ArrayList<>();
    //当前设置到列表上的适配器
    private MarchListAdapter listAdapter;
    public matchListPager(Context context) {
        super(context);
    }

    @Override
    public View initView() {
        View v = View.inflate(mContext, R.layout.activity_mine_march_list, null);
        initUI(v);
        return v;
    }

    private void initUI(View v){
        lv_march= (XListView) v.findViewById(R.id.lv_march);
        rl_march_title= (RelativeLayout) v.findViewById(R.id.rl_march_title);
        rl_march_title.setVisibility(View.GONE);
        //没有网络情况提示无网络图片
        ll_no_wifi= (LinearLayout) v.findViewById(R.id.ll_no_wifi);
        //点击重新加载
        ll_no_wifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time this panel is visible, onFailure has already reset currentPage to 1,
                // so the retry reloads from the first page.
                getDataFromNet();
            }
        });
    }

    @Override
    public void initData() {
        DebugLog.e(TAG,"matchListPager:initData()==================");
        if(refreshFirst){
            refreshData();
            refreshFirst=false;
        }

    }

    private void refreshData(){
        // A fixed page size of 8 is used for both the request and the end-of-data test in
        // onLoadMore.
        pageSize=8;
        DebugLogUtil.e(TAG,"initData()===================");
        lv_march.setPullLoadEnable(true);
        lv_march.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                currentPage=1;
                getDataFromNet();
            }

            @Override
            public void onLoadMore() {
                // With recordCount 20: after page 1, 8 < 20 loads page 2; after page 2, 16 < 20
                // loads page 3; after page 3, 24 >= 20 shows "no more data". onLoad still runs so
                // the footer stops loading.
                if(currentPage*pageSize>=recordCount){
                    CommentUtils.showMessage(mContext,mContext.getResources().getString(R.string.no_more_data),Toast.LENGTH_SHORT);
                    onLoad();
                }else {
                    currentPage++;
                    getDataFromNet();
                }
            }
        });
        lv_march.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are one ahead of data indexes, so row position 1 maps to data
                // index 0.
                MatchListData.MchListBean bean=data.get(position-1);
                String matchNo=bean.getSMatchNo();
                Intent intent=new Intent(mContext,MatchDetailActivity.class);
                intent.putExtra("matchNo",matchNo);
                intent.putExtra("sSignNo",bean.getSSignNo());
                mContext.startActivity(intent);
            }
        });
        getDataFromNet();
        //动态注册位置修改的广播接收器
        IntentFilter filter = new IntentFilter("com.example.hitpool.LOCATION_CHANGE_BORADCAST");
        locationChangeBroad = new LocationChangeBroad();
        mContext.registerReceiver(locationChangeBroad, filter);

    }

    @Override
    public void pagerDestroy() {
        //在activity结束的时候取消注册广播
        if (null!=locationChangeBroad){
            mContext.unregisterReceiver(locationChangeBroad);
            locationChangeBroad =null;
        }

    }

    @Override
    public void pagerPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    //联网获取数据
    public void getDataFromNet(){

        // A TreeMap keeps keys sorted. Every parameter, including secret and accessToken, must be
        // put before the sign is computed, and sign itself is added afterwards, so it is not part
        // of its own input.
        TreeMap<String,Object> treeMap= CommentUtils.getTreeMap();
        treeMap.put("sMemberNo","");
        treeMap.put("sRoomNo","");
        treeMap.put("sSubjectNo","");
        treeMap.put("sRoomName","");
        treeMap.put("sMatchName","");
        treeMap.put("sMeNo",SharedPrefUtil.getString(mContext,SharedPrefUtil.MEMBER_NO,""));
        treeMap.put("pageIndex",currentPage);
        String city=SharedPrefUtil.getString(mContext,SharedPrefUtil.MATCH_CHANGE_CITY,"");
        try {
            // A city chosen by the user wins. The located city is used only when none was chosen
            // and location succeeded; otherwise the empty string is sent.
            if ("".equals(city)&&!TextUtils.isEmpty(Mapplication.city)){
                //没有选择城市且定位成功时，用定位城市
                treeMap.put("sCityName", URLEncoder.encode(Mapplication.city,"UTF-8"));
            }else {
                treeMap.put("sCityName",URLEncoder.encode(city,"UTF-8"));
            }

        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so encode does not throw here
            // in practice.
            e.printStackTrace();
        }
        treeMap.put("pageSize",pageSize);
        treeMap.put("timeStamp", CommentUtils.getTimeStamp());
        treeMap.put("ver",Constants.ver);
        treeMap.put("secret",Constants.secret);
        treeMap.put("accessToken", SharedPrefUtil.getString(mContext,SharedPrefUtil.ACCESS_TOKEN,""));
        String sign= CommentUtils.getSignMd5For32(treeMap);
        treeMap.put("sign",sign);
        OkHttpHelper.getInstance().post("http://app.example:9815/ForAppSvc/getMatchList",CommentUtils.getHashMap(treeMap),new DialogCallback<MatchListData>(mContext){
            @Override
            public void onSuccess(Response response, MatchListData result) {
                DebugLogUtil.d(TAG,"result:"+result);
                // The refresh and load-more indicators are stopped first, whatever ret turns out
                // to be.
                onLoad();
                ll_no_wifi.setVisibility(View.GONE);
                lv_march.setVisibility(View.VISIBLE);
                // The time is saved only for page-1 loads; onLoad reads it back to show the last
                // refresh time.
                if(currentPage==1){
                    CommentUtils.saveResreshTime(mContext, SharedPrefUtil.TIME_MATCH_MATCH);
                    isRefresh=true;
                }else {
                    isRefresh=false;
                }
                String ret=result.getRet();
                // Only "0" updates the list. "1", "2" and "3" show messages, with "3" also sending
                // the user to login, and any other value is ignored.
                if(ret.equals("0")){
                    processData(result);
                }else if ("1".equals(ret)) {
                    CommentUtils.showMessage(mContext, mContext.getResources().getString(R.string.failuer_request), Toast.LENGTH_SHORT);
                }else if("2".equals(ret)){
                    CommentUtils.showMessage(mContext, "其他错误", Toast.LENGTH_SHORT);
                }else if("3".equals(ret)){
                    CommentUtils.showMessage(mContext, mContext.getResources().getString(R.string.login_outtime), Toast.LENGTH_SHORT);
                    CommentUtils.enterLoginPage(mContext);

                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                onLoad();
                // Undoes the increment that onLoadMore made, so the next load-more asks for the
                // same page again; page 1 is never lowered.
                if(currentPage>1){
                    currentPage--;
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
                onLoad();
                if (ZProgressHUD.instance.isShowing()){
                    ZProgressHUD.instance.dismiss();
                }
                CommentUtils.showMessage(mContext,mContext.getString(R.string.no_net),Toast.LENGTH_SHORT);
                // Returns to page 1 and swaps the list for the no-network panel, whose click
                // handler reloads.
                currentPage=1;
                ll_no_wifi.setVisibility(View.VISIBLE);
                lv_march.setVisibility(View.GONE);
            }


        });
    }

    private void processData(MatchListData matchListBean){
        // Stored for onLoadMore's end-of-data test.
        recordCount=matchListBean.getRecordCount();
        DebugLog.e(TAG,"当前条目数:"+recordCount);
        List<MatchListData.MchListBean> tempList=matchListBean.getMchList();
        // A fresh adapter is built on every call but installed only on refresh. For later pages
        // the already-installed listAdapter is notified, and if none exists yet, data grows
        // without a redraw.
        MarchListAdapter adapter=new MarchListAdapter();
        DebugLogUtil.e(TAG,"tempList:"+tempList.toString());
        if(isRefresh){
            data.clear();
            data.addAll(tempList);
            listAdapter=adapter;
            lv_march.setAdapter(adapter);
        }else {
            data.addAll(tempList);
            if(listAdapter!=null){
                listAdapter.notifyDataSetChanged();
            }
        }

    }

    //停止刷新或加载更多，同时需要设置刷新时间
    private void onLoad(){
        // Both indicators are stopped because this is shared by refresh, load-more and every
        // callback path.
        lv_march.stopRefresh();
        lv_march.stopLoadMore();
        lv_march.setRefreshTime(CommentUtils.getRefreshTime(mContext, SharedPrefUtil.TIME_MATCH_MATCH));
    }

    /**
     * Reads straight from the outer data list, so any change to data must be followed by
     * notifyDataSetChanged or setAdapter.
     */
    class MarchListAdapter  extends BaseAdapter {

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

            ViewHolder holder;
            //每次都重新创建条目视图
            if(true){
                holder=new ViewHolder();
                convertView=View.inflate(mContext,R.layout.item_march_list,null);
                holder.tv_name= (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_roomName= (TextView) convertView.findViewById(R.id.tv_room_name);
                holder.tv_time= (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_award= (TextView) convertView.findViewById(R.id.tv_award);
                holder.iv_type= (ImageView) convertView.findViewById(R.id.iv_type);
                holder.iv_icon= (ImageView) convertView.findViewById(R.id.iv_icon);
                holder.iv_yibaoming= (ImageView) convertView.findViewById(R.id.iv_yibaoming);
                convertView.setTag(holder);
            }else{
                holder= (ViewHolder) convertView.getTag();
            }
            MatchListData.MchListBean bean = data.get(position);
            holder.tv_name.setText(bean.getSMatchName());
            holder.tv_roomName.setText("球房："+bean.getSRoomName());
            holder.tv_time.setText("时间："+bean.getDBeginDate());
            // Math.round rounds each bonus to the nearest whole yuan, e.g. 99.5 becomes 100 and
            // 99.4 becomes 99.
            holder.tv_award.setText("奖金："+"冠军"+Math.round(bean.getFChampionBonus())+"元,"+"亚军"
                    +Math.round(bean.getFSecondBonus())+"元,"
                    +"季军"+Math.round(bean.getFThirdBonus())+"元");
            // An empty picture URL uses the default image directly. Otherwise Picasso shows that
            // same image while loading and if loading fails.
            if("".equals(bean.getSPic())){
                holder.iv_icon.setImageResource(R.mipmap.saishi2);
            }else{
                //使用Picasso加载图片
                Picasso.with(mContext).load(bean.getSPic()).placeholder(R.mipmap.saishi2).error(R.mipmap.saishi2).into(holder.iv_icon);
            }
            String signNo=bean.getSSignNo();
            int status=bean.getIStatus();
            // A non-empty sign number means the user has signed up, which shows the badge.
            if ("".equals(signNo)){
                //没有报名
                holder.iv_yibaoming.setVisibility(View.GONE);
            }else {
                holder.iv_yibaoming.setVisibility(View.VISIBLE);
            }
            // Status values other than 3, 5 and 9 leave iv_type with whatever image the row layout
            // gives it.
            if (status==3){//报名中
                holder.iv_type.setImageResource(R.mipmap.saishi_baomingzhong);
            }else if (status==5){//比赛中
                holder.iv_type.setImageResource(R.mipmap.saishi_sai);
            }else if (status==9){//已结束
                holder.iv_type.setImageResource(R.mipmap.saishi_shu);
            }


            return convertView;
        }
    }

    static class ViewHolder{
        public TextView tv_name;
        public TextView tv_roomName;
        public TextView tv_time;
        public TextView tv_award;
        public ImageView iv_type;
        public ImageView iv_yibaoming;
        public ImageView iv_icon;
    }

    class LocationChangeBroad extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            DebugLogUtil.e(TAG,"matchListPager:位置发生改变");

            // Resetting to page 1 makes the success callback set isRefresh, so the list for the
            // new city replaces the old one.
            currentPage=1;
            getDataFromNet();
        }
    }
}
