/*
 * Fetches a device location, posts it with a city name and page number to a room-list service, and
 * shows the results in a pull-to-refresh list that can load more pages. refreshData starts the
 * location client, and each fix in MyLocationListener stores the coordinates and calls
 * getRoomList. The response is parsed into RoomList objects, and processData replaces or extends
 * the static data list that RoomListAdapter renders. Pull-to-refresh, the retry view and the
 * follow broadcast all reset currentPage to 1 and restart the location client, while load-more
 * bumps currentPage and requests again with stored coordinates. Receivers and the listener
 * registered in refreshData are released only by pagerDestroy.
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

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.example.hitpool.R;
import com.example.hitpool.application.Mapplication;
import com.example.hitpool.basepager.BasePager;
import com.example.hitpool.connection.Constants;
import com.example.hitpool.connection.DialogCallback;
import com.example.hitpool.connection.OkHttpHelper;
import com.example.hitpool.data.RoomList;
import com.example.hitpool.data.RoomListBean;
import com.example.hitpool.main.match.RoomDetailActivity;
import com.example.hitpool.main.match.RoomSearchActivity;
import com.example.hitpool.utils.CommentUtils;
import com.example.hitpool.utils.DebugLogUtil;
import com.example.hitpool.utils.SharedPrefUtil;
import com.example.hitpool.view.XListView;
import com.example.hitpool.view.ZProgressHUD;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.pragma.DebugLog;

/**
 * 球房列表
 */

public class roomListPager extends BasePager implements View.OnClickListener {
    private static final String TAG = "appdev:roomListPager";
    /**
     * Created in refreshData. Calling stop then start asks for a new fix, and the listener turns
     * that fix into a request. This is how every full reload is triggered.
     */
    public static LocationClient mLocationClient = null;
    /**
     * Set to null after unregistering in pagerDestroy, so a second destroy call skips the
     * unregister.
     */
    private static LocationChangeBroad locationChangeBroad = null;//位置发生改变
    private static AttRoomBroad attRoomBroad = null;//关注或取消关注球房
    /**
     * Backing list for the adapter and click handler. processData either clears and refills it or
     * appends to it. Being static, it is shared by every instance of this pager.
     */
    private static List<RoomList> data = new ArrayList<>();
    private RoomListAdapter adapter = null;
    private LinearLayout ll_no_wifi;
    private XListView lv_roomlist;
    private RelativeLayout rl_enter_serch;
    /**
     * Guards initData so the setup in refreshData runs only on the first call.
     */
    boolean refreshFirst = true;
    /**
     * 1-based page number, sent as pageIndex. It is reset to 1 before each full reload, raised by
     * onLoadMore and lowered again by onError.
     */
    private int currentPage = 1;//当前是第几页
    /**
     * With 8 rows per page, page 3 covers records 17 to 24.
     */
    private int pageSize = 8; //每页请求多少条数据
    /**
     * Written in onSuccess from currentPage and read by processData to choose between replacing
     * and appending.
     */
    private boolean isRefresh = false;//是否刷新
    /**
     * Total from the last successful response. It stays 0 until the first success, so load-more
     * before then reports no more data because 1 * 8 >= 0.
     */
    private int recordCount;//总记录数
    private MyLocationListener myListener;

    /**
     * @param context 上下文
     */
    public roomListPager(Context context) {
        super(context);
    }

    @Override
    public View initView() {
        View v = View.inflate(mContext, R.layout.activity_roomlist, null);
        initUI(v);
        return v;

    }

    /**
     * 初始化UI
     *
     * @param v
     */
    private void initUI(View v) {
        lv_roomlist = (XListView) v.findViewById(R.id.lv_roomlist);
        rl_enter_serch = (RelativeLayout) v.findViewById(R.id.rl_enter_serch);
        ll_no_wifi = (LinearLayout) v.findViewById(R.id.ll_no_wifi);
    }

    @Override
    public void initData() {
        DebugLogUtil.e(TAG, "initData()--------------------");
        // Later calls do nothing, so showing the pager again keeps the loaded list and scroll
        // state.
        if (refreshFirst) {
            refreshData();
            refreshFirst = false;
            DebugLog.e(TAG, "playballPager:initData()==================");
        }


    }

    private void refreshData() {
        // The adapter must exist before any response arrives, since processData sets or notifies
        // it.
        adapter = new RoomListAdapter();

        myListener = new MyLocationListener();
        // Uses the application context so the client does not hold this pager's context.
        mLocationClient = new LocationClient(mContext.getApplicationContext());            //声明LocationClient类
        mLocationClient.registerLocationListener(myListener);    //注册监听函数
        // Options have to be applied before start is called on the next line.
        initLocation();
        // Starting is asynchronous; the first fix arrives in MyLocationListener, which requests
        // page 1.
        mLocationClient.start();

        lv_roomlist.setPullLoadEnable(true);
        lv_roomlist.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // A new fix leads to a page-1 request, and onSuccess then marks it as a refresh so
                // the list is replaced rather than appended.
                currentPage = 1;
                mLocationClient.stop();
                mLocationClient.start();

            }

            @Override
            public void onLoadMore() {
                // With recordCount 20, page 3 gives 24 >= 20, so no request is made and onLoad
                // only stops the footer spinner. Page 2 gives 16 < 20, so page 3 is requested.
                if (currentPage * pageSize >= recordCount) {
                    CommentUtils.showMessage(mContext, mContext.getResources().getString(R.string.no_more_data), Toast.LENGTH_SHORT);
                    onLoad();
                } else {
                    currentPage++;
                    String changeCityName = SharedPrefUtil.getString(mContext, SharedPrefUtil.MATCH_CHANGE_CITY, "");
                    String latitude = SharedPrefUtil.getString(mContext, SharedPrefUtil.MATCH_LOCATION_LATITUDE, "");
                    String longitude = SharedPrefUtil.getString(mContext, SharedPrefUtil.MATCH_LOCATION_LONGITUDE, "");
                    // Without a user-chosen city, the coordinates and city last written by the
                    // listener into Mapplication are used. Otherwise the stored coordinates are
                    // sent with the chosen city name.
                    if (TextUtils.isEmpty(changeCityName)) {
                        getRoomList(Mapplication.latitude, Mapplication.longitude, Mapplication.city, "");
                    } else {
                        getRoomList(latitude, longitude, changeCityName, "");
                    }

                }

            }
        });
        lv_roomlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions are one higher than data indexes, so position 1 opens data[0].
                RoomList bean = data.get(position - 1);
                String roomNo = bean.getsRoomNo();
                Intent intent = new Intent(mContext, RoomDetailActivity.class);
                intent.putExtra("roomName", bean.getsRoomName());
                intent.putExtra("roomNo", roomNo);
                mContext.startActivity(intent);
            }
        });

        rl_enter_serch.setOnClickListener(this);
        ll_no_wifi.setOnClickListener(this);
        // Follow and unfollow events trigger a full reload through AttRoomBroad.
        IntentFilter filter3 = new IntentFilter(Constants.ATT_UNATT_ROOM_BROADCAST);
        attRoomBroad = new AttRoomBroad();
        mContext.registerReceiver(attRoomBroad, filter3);

        // Location-change events trigger a page-1 request through LocationChangeBroad without a
        // new fix.
        IntentFilter filter = new IntentFilter("com.example.hitpool.LOCATION_CHANGE_BORADCAST");
        locationChangeBroad = new LocationChangeBroad();
        mContext.registerReceiver(locationChangeBroad, filter);


    }

    @Override
    public void pagerDestroy() {
        // Stops location updates and detaches the listener so no request fires after the pager is
        // gone.
        if (mLocationClient != null) {
            mLocationClient.stop();
            mLocationClient.unRegisterLocationListener(myListener);
        }
        if (attRoomBroad != null) {
            mContext.unregisterReceiver(attRoomBroad);
            attRoomBroad = null;
        }
        if (locationChangeBroad != null) {
            mContext.unregisterReceiver(locationChangeBroad);
            locationChangeBroad = null;
        }
    }

    @Override
    public void pagerPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }


    private void initLocation() {
        // Requests bd09ll latitude and longitude plus an address, so the fix carries the city name
        // used by getRoomList.
        LocationClientOption option = new LocationClientOption();
        /**
         * 可选，设置定位模式，默认高精度
         * LocationMode.Hight_Accuracy：高精度；
         * LocationMode. Batterry_Saving：低功耗；
         * LocationMode. Device_Sensors：仅使用设备；
         */
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        /**
         * 可选，设置返回经纬度坐标类型
         * gcj02：国测局坐标；
         * bd09ll：百度经纬度坐标；
         * bd09：百度墨卡托坐标；
         */
        option.setCoorType("bd09ll");
        /**
         * 可选，设置定位同时是否需要返回地址描述
         */
        option.setAddrType("all");
        /**
         * 可选，设置是否需要地址信息
         */
        option.setIsNeedAddress(true);
        /**
         * 可选，设置产品线名称
         */
        option.setProdName("通过GPS定位我当前的位置");
        option.disableCache(true);
        option.setNeedDeviceDirect(true);
        option.setIsNeedAddress(true);
        option.setPriority(1);
        mLocationClient.setLocOption(option);


    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rl_enter_serch://点击确定进入搜索页面
                Intent intent = new Intent(mContext, RoomSearchActivity.class);
                mContext.startActivity(intent);

                break;
            // This view is shown by onFailure. Tapping it restarts location, which requests page 1
            // again.
            case R.id.ll_no_wifi:
                mLocationClient.stop();
                mLocationClient.start();
                break;
        }
    }

    /**
     * 网络请求获取列表数据
     *
     * @param latitude  纬度
     * @param longitude 经度
     * @param city      城市名称
     * @param roomName  房间名称
     */
    private void getRoomList(String latitude, String longitude, String city, String roomName) {
        DebugLogUtil.d(TAG, "当前经纬度:" + latitude + "," + longitude + "当前城市:" + city);
        // A TreeMap keeps the parameters sorted by key, so the signature is computed over a fixed
        // key order.
        TreeMap<String, Object> treeMap = CommentUtils.getTreeMap();
        String encoderCity = "";
        // If encoding throws, including for a null city, the exception is caught and an empty
        // cityName is sent.
        try {
            encoderCity = URLEncoder.encode(city, "UTF-8");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        treeMap.put("cityName", encoderCity);//名称编码;
        treeMap.put("memberNo", SharedPrefUtil.getString(mContext, SharedPrefUtil.MEMBER_NO, ""));
        treeMap.put("sRoomName", roomName);
        treeMap.put("longitude", longitude);  //经度
        treeMap.put("latitude", latitude);  //纬度
        // The current page and page size determine which slice of rooms the service returns.
        treeMap.put("pageIndex", currentPage);//当前第几页
        treeMap.put("pageSize", pageSize);
        treeMap.put("timeStamp", CommentUtils.getTimeStamp());
        treeMap.put("ver", Constants.ver);
        treeMap.put("secret", Constants.secret);
        treeMap.put("accessToken", SharedPrefUtil.getString(mContext, SharedPrefUtil.ACCESS_TOKEN, ""));
        // The sign entry is added last because it is derived from every other entry already in the
        // map.
        treeMap.put("sign", CommentUtils.getSignMd5For32(treeMap));

        OkHttpHelper.getInstance().post("http://www.roomsvc.example:9815/ForAppSvc/getRoomList", CommentUtils.getHashMap(treeMap), new DialogCallback<String>(mContext) {
            @Override
            public void onSuccess(Response response, String result) {
                // Stops the header and footer spinners first, whatever the ret value turns out to
                // be.
                onLoad();
                rl_enter_serch.setVisibility(View.VISIBLE);
                lv_roomlist.setVisibility(View.VISIBLE);
                ll_no_wifi.setVisibility(View.GONE);
                // A page-1 response counts as a refresh: the refresh time is saved for onLoad to
                // show, and processData replaces the list.
                if (currentPage == 1) {
                    CommentUtils.saveResreshTime(mContext, SharedPrefUtil.TIME_MATCH_ROOM);
                    isRefresh = true;
                } else {
                    isRefresh = false;
                }
                DebugLogUtil.e(TAG, "result=" + result);
                JSONObject object = null;
                try {
                    object = new JSONObject(result);
                    String ret = object.optString("ret");
                    // Only ret "0" updates the list. Ret "1" and "3" show a message, and other
                    // values or a JSON error leave the list unchanged.
                    if ("0".equals(ret)) {
                        RoomListBean roomListBean = new RoomListBean();
                        roomListBean.setPageIndex(object.optInt("pageIndex"));
                        roomListBean.setPageSize(object.optInt("pageSize"));
                        roomListBean.setRecordCount(object.optInt("recordCount"));

                        JSONArray arr = object.optJSONArray("roomList");
                        List<RoomList> list = new ArrayList<>();
                        // A missing roomList array yields an empty list, which on a refresh
                        // empties the shown rows.
                        for (int i = 0; arr != null && i < arr.length(); i++) {
                            RoomList roomList = new RoomList();
                            JSONObject obj = arr.getJSONObject(i);
                            roomList.setDistance(obj.optDouble("Distance"));
                            roomList.setbJoin(obj.optInt("bJoin"));
                            roomList.setiRoomType(obj.optInt("iRoomType"));
                            roomList.setsAddress(obj.optString("sAddress"));
                            roomList.setsRoomImgs(obj.optString("sRoomImgs"));
                            roomList.setsRoomName(obj.optString("sRoomName"));
                            roomList.setsRoomNo(obj.optString("sRoomNo"));
                            list.add(roomList);
                        }

                        roomListBean.setRoomList(list);
                        processData(roomListBean);
                    } else if ("1".equals(ret)) {
                        CommentUtils.showMessage(mContext, mContext.getResources().getString(R.string.failuer_request), Toast.LENGTH_SHORT);
                    } else if ("3".equals(ret)) {
                        CommentUtils.showMessage(mContext, mContext.getString(R.string.login_outtime), Toast.LENGTH_SHORT);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(Response response, int code, Exception e) {
                // Undoes the increment made by onLoadMore, so the next load-more asks for the same
                // page again. Page 1 is never lowered.
                if (currentPage > 1) {
                    currentPage--;
                }
                onLoad();
            }

            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
                // Drops back to page 1 and swaps the list and search bar for the retry view.
                currentPage = 1;
                rl_enter_serch.setVisibility(View.GONE);
                lv_roomlist.setVisibility(View.GONE);
                ll_no_wifi.setVisibility(View.VISIBLE);
                onLoad();
                // Hides the shared progress overlay if it is still showing.
                if (ZProgressHUD.instance.isShowing())
                    ZProgressHUD.instance.dismiss();
                CommentUtils.showMessage(mContext, mContext.getString(R.string.no_net), Toast.LENGTH_SHORT);
            }
        });


    }

    private void onLoad() {
        // Ends both pull states, since the caller may have been either refresh or load-more.
        lv_roomlist.stopRefresh();
        lv_roomlist.stopLoadMore();
        // Shows the time saved by onSuccess on the last page-1 load.
        lv_roomlist.setRefreshTime(CommentUtils.getRefreshTime(mContext, SharedPrefUtil.TIME_MATCH_ROOM));

    }

    /**
     * @Title: processData
     * @Description: 处理返回来的数据
     */
    private void processData(RoomListBean roomListBean) {
        // Stored for the load-more check in onLoadMore.
        recordCount = roomListBean.getRecordCount();
        List<RoomList> tempList = roomListBean.getRoomList();
        // For a refresh, setting the adapter again redraws from the top. For appended pages,
        // notifying keeps the scroll position.
        if (isRefresh) {
            data.clear();
            data.addAll(tempList);
            lv_roomlist.setAdapter(adapter);
        } else {
            data.addAll(tempList);
            adapter.notifyDataSetChanged();
        }
        // Mirrors the whole current list into Mapplication.LastData after each successful page.
        Mapplication.LastData.clear();
        Mapplication.LastData.addAll(data);
        Mapplication.LastData.size();
    }

    class RoomListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reads the static data list directly, so any change to it must be followed by
            // notifyDataSetChanged or setAdapter.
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
            // 始终重新加载布局，不复用convertView
            if (true) {
                convertView = View.inflate(mContext, R.layout.item_room_list, null);
                holder = new ViewHolder();
                holder.tv_room_name = (TextView) convertView.findViewById(R.id.tv_room_name);
                holder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
                holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
                holder.tv_is_join = (TextView) convertView.findViewById(R.id.tv_is_join);
                holder.iv_room_icon = (ImageView) convertView.findViewById(R.id.iv_room_icon);
                holder.iv_hitpool_auth = (ImageView) convertView.findViewById(R.id.iv_hitpool_auth);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            RoomList room = data.get(position);
            int iJoin = room.getbJoin();
            // A bJoin of 1 shows the joined label, and any other value hides it.
            if (iJoin == 1) {
                holder.tv_is_join.setVisibility(View.VISIBLE);
            } else {
                holder.tv_is_join.setVisibility(View.GONE);
            }
            // A room type of 2 shows the badge.
            if (room.getiRoomType() == 2) {
                holder.iv_hitpool_auth.setVisibility(View.VISIBLE);
            }
            // Two decimals plus a unit: 1.234 becomes "1.23km".
            holder.tv_distance.setText(String.format("%.2f", room.getDistance()) + "km");
            holder.tv_address.setText(room.getsAddress());
            holder.tv_room_name.setText(room.getsRoomName());
            // An empty image string shows the default picture directly. Otherwise Picasso loads
            // the URL and uses the same picture while loading and on error.
            if ("".equals(room.getsRoomImgs())) {
                holder.iv_room_icon.setImageResource(R.mipmap.saishi2);
            } else {
                Picasso.with(mContext).load(room.getsRoomImgs())
                        .placeholder(R.mipmap.saishi2).error(R.mipmap.saishi2)
                        .into(holder.iv_room_icon);
            }

            return convertView;
        }
    }

    static class ViewHolder {
        public TextView tv_room_name;
        public TextView tv_distance;
        public TextView tv_is_join;
        public TextView tv_address;
        public ImageView iv_room_icon;
        public ImageView iv_hitpool_auth;
    }

    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // 构造定位数据
            StringBuffer sb = new StringBuffer(256);
            sb.append("time : ");
            sb.append(location.getTime());
            sb.append("\nerror code : ");
            // 获取定位类型
            sb.append(location.getLocType());
            sb.append("\nlatitude : ");
            // 获取纬度信息
            sb.append(location.getLatitude());
            sb.append("\nlontitude : ");
            // 获取经度信息
            sb.append(location.getLongitude());
            sb.append("\nradius : ");
            // 获取定位精准度
            sb.append(location.getRadius());
            sb.append("\ncity : ");
            sb.append(location.getCity());
            sb.append("\ncityCode : ");
            sb.append(location.getCityCode());
            Mapplication.latitude = "" + location.getLatitude();
            Mapplication.longitude = "" + location.getLongitude();
            // Saved so that onLoadMore can reuse these coordinates when a user-chosen city is set.
            SharedPrefUtil.putString(mContext, SharedPrefUtil.MATCH_LOCATION_LATITUDE, Mapplication.latitude);
            SharedPrefUtil.putString(mContext, SharedPrefUtil.MATCH_LOCATION_LONGITUDE, Mapplication.longitude);
            Mapplication.city = location.getCity();
            // Tells other components that a new fix is available.
            Intent intent = new Intent("com.example.hitpool.GET_LOCATION_BROADCAST");
            mContext.sendBroadcast(intent);
            String changeCityName = SharedPrefUtil.getString(mContext, SharedPrefUtil.MATCH_CHANGE_CITY, "");
            // The fix's own city is used unless a user-chosen city is stored, but the coordinates
            // always come from this fix.
            if (TextUtils.isEmpty(changeCityName)) {
                getRoomList("" + location.getLatitude(), "" + location.getLongitude(), location.getCity(), "");
            } else {
                getRoomList("" + location.getLatitude(), "" + location.getLongitude(), changeCityName, "");
            }

        }
    }

    /**
     * 广播接收
     */
    class LocationChangeBroad extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Resets to page 1 so the response replaces the list. The last known coordinates are
            // reused and no new fix is taken.
            currentPage = 1;
            DebugLogUtil.e(TAG, "roomListPager:位置发生改变");
            String afterChangeCityName = SharedPrefUtil.getString(mContext, SharedPrefUtil.MATCH_CHANGE_CITY, "");
            DebugLog.e(TAG, "afterChangeCityName==" + afterChangeCityName);
            // Passes the stored chosen-city name as it stands, including when it is empty.
            getRoomList(Mapplication.latitude, Mapplication.longitude, afterChangeCityName, "");
        }
    }

    /**
     * 广播接收
     */
    class AttRoomBroad extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            DebugLogUtil.e(TAG, "关注或取消关注了球房");
            // Restarting location here leads to a page-1 request through the listener, so the list
            // reflects the changed follow state.
            currentPage = 1;
            mLocationClient.stop();
            mLocationClient.start();
        }
    }


}
