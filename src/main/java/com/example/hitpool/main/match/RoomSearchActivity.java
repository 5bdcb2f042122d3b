/*
 * Searches the server for rooms whose name matches the typed text and shows the results as a paged
 * list that supports pull-to-refresh and load-more. A search-key press, a pull-down refresh and a
 * load-more all end in getRoomList, which builds a signed parameter map from the search text, the
 * city, the coordinates and the current page, then posts it. On success the JSON is parsed into a
 * RoomListBean and passed to processData, which replaces or extends the shared data list depending
 * on whether page 1 was fetched. On error or failure the page counter is rolled back. Tapping a
 * row opens RoomDetailActivity for that room.
 */
package com.example.hitpool.main.match;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hitpool.R;
import com.example.hitpool.application.Mapplication;
import com.example.hitpool.connection.Constants;
import com.example.hitpool.connection.DialogCallback;
import com.example.hitpool.connection.OkHttpHelper;
import com.example.hitpool.data.RoomList;
import com.example.hitpool.data.RoomListBean;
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
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomSearchActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "yufs:RoomSearchActivity";
    private ImageView iv_back_black;
    private EditText et_search_content;
    private XListView lv_roomlist;
    private RoomListAdapter adapter=null;
    /**
     * Backing list shared by the adapter, the item-click handler and processData; a page-1
     * response replaces its contents and later pages append to it.
     */
    private List<RoomList> data=new ArrayList<>();
    /**
     * Set in onSuccess just before processData reads it; true only when the response was for page
     * 1.
     */
    private boolean isRefresh;
    /**
     * Total number of matches reported by the last successful response; onLoadMore compares it
     * with currentPage*pageSize to decide whether more pages exist.
     */
    private int recordCount;
    /**
     * One-based page number. It is reset to 1 for a new search or refresh and incremented before a
     * load-more request. It is decremented again on error or failure, so a failed load-more can be
     * retried for the same page.
     */
    private int currentPage=1;
    private int pageSize=8;
    /**
     * Last submitted, trimmed search text; refresh and load-more reuse it, so they repeat the last
     * search rather than reading whatever is now in the field.
     */
    private String content="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_search);
        ActivityManagerApplication.addDestoryActivity(this, "RoomSearchActivity");
        // Must run before initData and setListener, which use the views it looks up.
        initUI();
        initData();
        setListener();
    }

    private void setListener() {
        iv_back_black.setOnClickListener(this);
        et_search_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the search action and also 0, which is what arrives for a hardware Enter
                // key when no IME action is set.
                if(actionId==EditorInfo.IME_ACTION_SEARCH || actionId == 0 /*EditorInfo.IME_NULL*/){
                    //点了软键盘的建议项中的搜索按钮后触发该事件
                    //在这里进行搜索
                    content = et_search_content.getText().toString().trim();
                    // Empty input only shows a prompt and falls through to return false, so no
                    // request is made.
                    if(TextUtils.isEmpty(content)){
                        Toast.makeText(RoomSearchActivity.this,"请输入您要查询的球房名称",Toast.LENGTH_SHORT).show();
                    }else {
                        lv_roomlist.setVisibility(View.VISIBLE);
                        // A new search restarts at page 1 so that onSuccess treats it as a refresh
                        // and replaces any earlier results.
                        currentPage=1;
                        // A city stored under MATCH_CHANGE_CITY overrides Mapplication.city; an
                        // empty string, which is also the default when nothing is stored, means
                        // fall back to the application's city. onRefresh and onLoadMore use the
                        // same rule.
                        String cityName = SharedPrefUtil.getString(RoomSearchActivity.this, SharedPrefUtil.MATCH_CHANGE_CITY, "");
                        if("".equals(cityName)){
                            getRoomList(Mapplication.latitude,Mapplication.longitude,Mapplication.city,content);
                        }else {
                            getRoomList(Mapplication.latitude,Mapplication.longitude,cityName,content);
                        }
                        // Returning true consumes the editor action once a search has been
                        // started.
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private void initData() {
        adapter = new RoomListAdapter();
        // Enables the pull-up footer that triggers onLoadMore.
        lv_roomlist.setPullLoadEnable(true);
        lv_roomlist.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                    currentPage = 1;
                String cityName = SharedPrefUtil.getString(RoomSearchActivity.this, SharedPrefUtil.MATCH_CHANGE_CITY, "");
                if ("".equals(cityName)) {
                    getRoomList(Mapplication.latitude, Mapplication.longitude, Mapplication.city, content);
                } else {
                    getRoomList(Mapplication.latitude, Mapplication.longitude, cityName, content);
                }
            }

            @Override
            public void onLoadMore() {
                // For example, with pageSize 8 and recordCount 20, pages 1 and 2 cover 16 < 20, so
                // page 3 is requested. After page 3, 24 >= 20, so the no-more-data message is
                // shown. onLoad is still called to stop the footer indicator.
                if(currentPage*pageSize>=recordCount){
                    CommentUtils.showMessage(RoomSearchActivity.this, getResources().getString(R.string.no_more_data), Toast.LENGTH_SHORT);
                    onLoad();
                }else {
                    currentPage++;
                    String cityName = SharedPrefUtil.getString(RoomSearchActivity.this, SharedPrefUtil.MATCH_CHANGE_CITY, "");
                    if ("".equals(cityName)) {
                        getRoomList(Mapplication.latitude, Mapplication.longitude, Mapplication.city, content);
                    } else {
                        getRoomList(Mapplication.latitude, Mapplication.longitude, cityName, content);
                    }
                }
            }
        });
        lv_roomlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one from the list position to get the data index, so position 1 opens
                // data[0].
                RoomList bean = data.get(position - 1);
                String roomNo = bean.getsRoomNo();
                Intent intent = new Intent(RoomSearchActivity.this, RoomDetailActivity.class);
                intent.putExtra("roomName", bean.getsRoomName());
                intent.putExtra("roomNo", roomNo);
                startActivity(intent);
            }
        });
    }

    /**
     * 获取球房列表
     */
    private void getRoomList(String latitude,String longitude,String city,String roomName) {
        DebugLogUtil.d(TAG,"当前经纬度:"+latitude+","+longitude+ "当前城市:"+city);
        // Starts empty, so if encoding throws, cityName is sent as an empty string and sRoomName
        // is left out entirely, because both encodings share one try block.
        String encoderCity = "";
        // A TreeMap keeps the parameters in key order when they are handed to the signature
        // helper.
        TreeMap<String, Object> treeMap = CommentUtils.getTreeMap();
        try {
            encoderCity = URLEncoder.encode(city,"UTF-8");
            String encoderName = URLEncoder.encode(roomName,"UTF-8");
            treeMap.put("sRoomName",encoderName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        treeMap.put("cityName",encoderCity);
        treeMap.put("memberNo", SharedPrefUtil.getString(RoomSearchActivity.this, SharedPrefUtil.MEMBER_NO,""));
        treeMap.put("longitude",""+longitude);
        treeMap.put("latitude", ""+latitude);
        treeMap.put("pageIndex", currentPage);
        treeMap.put("pageSize", pageSize);
        treeMap.put("timeStamp", CommentUtils.getTimeStamp());
        treeMap.put("ver", Constants.ver);
        treeMap.put("secret", Constants.secret);
        treeMap.put("accessToken", SharedPrefUtil.getString(this, SharedPrefUtil.ACCESS_TOKEN, ""));
        // The signature is computed over the entries present at this point, so it must be added
        // last; a parameter put after this line would not be covered by it.
        treeMap.put("sign", CommentUtils.getSignMd5For32(treeMap));
        String url = "http://www.roomserver.example:9815/ForAppSvc/getRoomList";
        OkHttpHelper okHttpHelper = OkHttpHelper.getInstance();
        okHttpHelper.post(url, CommentUtils.getHashMap(treeMap), new DialogCallback<String>(this) {
            @Override
            public void onSuccess(Response response, String result) {
                // Stops the refresh and load-more indicators first, whatever ret turns out to be.
                onLoad();
                // A page-1 response is treated as a refresh. It saves the refresh time shown by
                // onLoad and makes processData replace the list instead of appending.
                if (currentPage == 1) {
                    CommentUtils.saveResreshTime(RoomSearchActivity.this, SharedPrefUtil.TIME_ROOM_SEARCH);
                    isRefresh = true;
                } else {
                    isRefresh = false;
                }
                DebugLogUtil.e(TAG, "result=" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    String ret = object.optString("ret");
                    // ret "0" is success. "1" shows a request-failure message, and "3" shows a
                    // login-timeout message and opens the login page. Any other value is ignored
                    // without feedback.
                    if ("0".equals(ret)) {
                        RoomListBean roomListBean = new RoomListBean();
                        roomListBean.setPageIndex(object.optInt("pageIndex"));
                        roomListBean.setPageSize(object.optInt("pageSize"));
                        roomListBean.setRecordCount(object.optInt("recordCount"));

                        JSONArray arr = object.optJSONArray("roomList");
                        List<RoomList> list = new ArrayList<>();
                        // The null check means a missing roomList yields an empty list; on page 1
                        // that clears the results currently shown.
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
                        CommentUtils.showMessage(RoomSearchActivity.this, RoomSearchActivity.this.getResources().getString(R.string.failuer_request), Toast.LENGTH_SHORT);
                    } else if ("3".equals(ret)) {
                        CommentUtils.showMessage(RoomSearchActivity.this, RoomSearchActivity.this.getString(R.string.login_outtime), Toast.LENGTH_SHORT);
                        CommentUtils.enterLoginPage(RoomSearchActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                // Undoes the increment made by onLoadMore so the same page is requested next time;
                // page 1 is never decremented below 1.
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
                // Dismisses the shared progress HUD if it is still showing before reporting that
                // there is no network.
                if (ZProgressHUD.instance.isShowing()) {
                    ZProgressHUD.instance.dismiss();
                }
                CommentUtils.showMessage(RoomSearchActivity.this, RoomSearchActivity.this.getString(R.string.no_net), Toast.LENGTH_SHORT);
            }
        });
    }

    private void initUI() {
        iv_back_black = (ImageView) findViewById(R.id.iv_back_black);
        et_search_content = (EditText) findViewById(R.id.et_search_content);
        lv_roomlist = (XListView) findViewById(R.id.lv_roomlist);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back_black:
                finish();
                break;
        }
    }

    /**
     * Reads the activity's data list directly, so every change to data must be followed by
     * setAdapter or notifyDataSetChanged, as processData does.
     */
    class RoomListAdapter extends BaseAdapter {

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
            ViewHolder viewHolder = null;
            if (viewHolder == null) {
                convertView = View.inflate(RoomSearchActivity.this, R.layout.item_room_list, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_room_name = (TextView) convertView.findViewById(R.id.tv_room_name);
                viewHolder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
                viewHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
                viewHolder.tv_is_join = (TextView) convertView.findViewById(R.id.tv_is_join);
                viewHolder.iv_room_icon = (ImageView) convertView.findViewById(R.id.iv_room_icon);
                viewHolder.iv_hitpool_auth = (ImageView) convertView.findViewById(R.id.iv_hitpool_auth);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            RoomList room = data.get(position);
            int iJoin = room.getbJoin();
            // The join label is shown only when bJoin is 1.
            if (iJoin == 1) {
                viewHolder.tv_is_join.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_is_join.setVisibility(View.GONE);
            }
            // Room type 2 shows the authorization icon.
            if(room.getiRoomType()==2){
                viewHolder.iv_hitpool_auth.setVisibility(View.VISIBLE);
            }
            // Formats the distance with two decimals, for example 1.234 becomes "1.23km".
            viewHolder.tv_distance.setText(String.format("%.2f", room.getDistance()) + "km");
            viewHolder.tv_address.setText(room.getsAddress());
            viewHolder.tv_room_name.setText(room.getsRoomName());
            // An empty image string uses the bundled default drawable; otherwise Picasso loads the
            // URL with that same drawable as placeholder and error image.
            if ("".equals(room.getsRoomImgs())) {
                viewHolder.iv_room_icon.setImageResource(R.mipmap.saishi2);
            } else {
                Picasso.with(RoomSearchActivity.this).load(room.getsRoomImgs()).placeholder(R.mipmap.saishi2).error(R.mipmap.saishi2).into(viewHolder.iv_room_icon);
            }
            return convertView;
        }
    }

    /**
     * Updates recordCount from every response. Page 1 replaces data and re-attaches the adapter,
     * while later pages append and notify the adapter. Afterwards the whole accumulated list is
     * copied into the application-wide Mapplication.LastData, which is cleared first so it holds
     * exactly the current contents of data.
     */
    private void processData(RoomListBean roomListBean) {
        recordCount = roomListBean.getRecordCount();
        List<RoomList> tempList = roomListBean.getRoomList();
        if(isRefresh){
            data.clear();
            data.addAll(tempList);
            lv_roomlist.setAdapter(adapter);
        }else {
            data.addAll(tempList);
            adapter.notifyDataSetChanged();
        }
        Mapplication.LastData.clear();
        Mapplication.LastData.addAll(data);
        int size = Mapplication.LastData.size();
    }

    /**
     * Stops both the refresh header and the load-more footer and shows the last refresh time saved
     * under TIME_ROOM_SEARCH.
     */
    private void onLoad() {
        lv_roomlist.stopRefresh();
        lv_roomlist.stopLoadMore();
        lv_roomlist.setRefreshTime(CommentUtils.getRefreshTime(RoomSearchActivity.this, SharedPrefUtil.TIME_ROOM_SEARCH));
    }

    /**
     * Caches the row's views and is stored as the row view's tag.
     */
    static class ViewHolder {
        public ImageView iv_room_icon,iv_hitpool_auth;
        public TextView tv_room_name,tv_distance,tv_address,tv_is_join;
    }
}
