/*
 * Shows a paged grid of players for one room, whose room number comes from the launching Intent,
 * and opens a player's detail screen on tap. getdataFromNet posts a request for the page in
 * currentPage. processPlayerList then either replaces the shared data list or appends to it, and
 * the adapter renders that list. Pull-down reloads page 1 and pull-up asks for the next page. A
 * failed request rolls currentPage back so the same page is asked for again. A network failure
 * swaps the grid for a retry panel that reloads page 1 when tapped.
 */
package com.example.hitpool.main.match;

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
import com.example.hitpool.data.RoomPlayer;
import com.example.hitpool.data.RoomPlayerList;
import com.example.hitpool.main.BaseActivity;
import com.example.hitpool.utils.ActivityManagerApplication;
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

/**
 * 球馆球友
 */
public class RoomPlayerListActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_no_wifi;
    private LinearLayout ll_no_data;
    private PullToRefreshGridView gv_player;
    private ImageView iv_title_back;
    private TextView tv_title_name;
    /**
     * Filled from the "roomNo" Intent extra in initData and sent as sRoomNo with every request.
     */
    private String roomNo = "";
    private RoomPlayerAdapter adapter;
    /**
     * The single list the adapter and the item click handler read from, so rows shown and rows
     * clicked always match by position.
     */
    private List<RoomPlayer> data = new ArrayList<>();
    /**
     * 1-based page index that is sent with each request; pull-up raises it before the request and
     * the error paths lower it back.
     */
    private int currentPage = 1;
    /**
     * Set on each successful response: true when page 1 was loaded, telling processPlayerList to
     * replace the list instead of appending.
     */
    private boolean isRefresh = false;
    private int pageSize = 15;
    /**
     * Total rows the server reports; it stays 0 until the first successful page, so a pull-up
     * before that counts as having no more data.
     */
    private int recordCount;
    private static final String TAG = "dev:RoomPlayerListActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initUI must run before initData and setListener, since both use the view fields it
        // assigns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_player_list);
        ActivityManagerApplication.addDestoryActivity(this, "RoomPlayerListActivity");
        initUI();
        initData();
        setListener();
    }

    private void setListener() {
        ll_no_wifi.setOnClickListener(this);
        iv_title_back.setOnClickListener(this);
        gv_player.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RoomPlayer roomPlayer = data.get(position);
                Intent intent = new Intent(RoomPlayerListActivity.this, PlayerDetailActivity.class);
                intent.putExtra("memberNo", roomPlayer.getsMemberNo());
                startActivity(intent);
            }
        });

        // OnRefreshListener2 gives separate callbacks for the two pull directions, which matter
        // only because of Mode.BOTH set below.
        gv_player.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                currentPage = 1;
                getdataFromNet();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Stops when the pages loaded already cover recordCount: with pageSize 15 and
                // recordCount 40, page 2 gives 30 < 40 and loads page 3, then 45 >= 40 shows the
                // no-more message.
                if (currentPage * pageSize >= recordCount) {
                    CommentUtils.showMessage(RoomPlayerListActivity.this, getResources().getString(R.string.no_more_data), Toast.LENGTH_SHORT);
                    // The refresh indicator must be closed here by hand, because no request is
                    // made that would close it.
                    gv_player.onRefreshComplete();
                } else {
                    currentPage++;
                    getdataFromNet();
                }

            }
        });
        gv_player.setMode(PullToRefreshBase.Mode.BOTH);
    }

    private void initData() {
        tv_title_name.setText("球房球友");
        roomNo = getIntent().getStringExtra("roomNo");
        adapter = new RoomPlayerAdapter();

        getdataFromNet();
    }


    private void getdataFromNet() {

        // The TreeMap keeps the keys in sorted order, so the sign is built from the fields in a
        // fixed order whatever order they were put in.
        TreeMap<String, Object> treeMap = CommentUtils.getTreeMap();
        treeMap.put("sRoomNo", roomNo);
        treeMap.put("memberNo", SharedPrefUtil.getString(this, SharedPrefUtil.MEMBER_NO, ""));
        treeMap.put("pageIndex", currentPage);
        treeMap.put("pageSize", pageSize);
        treeMap.put("ver", Constants.ver);
        treeMap.put("timeStamp", CommentUtils.getTimeStamp());
        treeMap.put("secret", Constants.secret);
        treeMap.put("accessToken", SharedPrefUtil.getString(this, SharedPrefUtil.ACCESS_TOKEN, ""));
        // The sign is computed from the map as it stands, so it must be the last entry added; any
        // field put after this line would not be covered by it.
        treeMap.put("sign", CommentUtils.getSignMd5For32(treeMap));


        OkHttpHelper.getInstance().post("http://www.app-server.example:9815/ForAppSvc/getRoomPlayerList", CommentUtils.getHashMap(treeMap), new DialogCallback<String>(this) {
            @Override
            public void onSuccess(Response response, String result) {
                gv_player.onRefreshComplete();
                // Tells processPlayerList whether this response starts a fresh list; it is decided
                // here, after the reply, from whichever page was requested.
                if (currentPage == 1) {
                    isRefresh = true;
                } else {
                    isRefresh = false;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    RoomPlayerList roomPlayerList = new RoomPlayerList();
                    String ret = jsonObject.optString("ret");
                    if ("0".equals(ret)) {
                        roomPlayerList.setPageIndex(jsonObject.optInt("pageIndex"));
                        roomPlayerList.setPageSize(jsonObject.optInt("pageSize"));
                        roomPlayerList.setRecordCount(jsonObject.optInt("recordCount"));
                        // This local list shadows the data field, so parsed rows do not reach the
                        // displayed list until processPlayerList merges them.
                        List<RoomPlayer> data = new ArrayList<RoomPlayer>();
                        JSONArray rPlyLis = jsonObject.optJSONArray("rPlyLis");
                        // A missing rPlyLis array yields an empty page instead of an exception.
                        for (int i = 0; rPlyLis != null && i < rPlyLis.length(); i++) {
                            JSONObject object = rPlyLis.getJSONObject(i);
                            RoomPlayer bean = new RoomPlayer();
                            bean.setsMemberNo(object.optString("sMemberNo"));
                            bean.setsNickName(object.optString("sNickName"));
                            bean.setsRemarkName(object.optString("sRemarkName"));
                            bean.setsPic(object.optString("sPic"));
                            bean.setsSex(object.optString("sSex"));
                            bean.setsSignature(object.optString("sSignature"));
                            bean.setLVNAME(object.optString("LVNAME"));
                            bean.setLevelPoint(object.optInt("levelPoint"));
                            data.add(bean);
                        }
                        roomPlayerList.setData(data);
                        processPlayerList(roomPlayerList);
                    } else if (currentPage > 1) {
                        currentPage--;
                    }
                } catch (JSONException e) {
                    // Parsing stops at the first bad element and processPlayerList is not called,
                    // so the list shown stays as it was.
                    DebugLogUtil.e(TAG, "JSON err!");
                }

            }


            @Override
            public void onError(Response response, int code, Exception e) {
                gv_player.onRefreshComplete();
                if (currentPage > 1) {
                    currentPage--;
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                // The super call is kept first, so the DialogCallback base class handles the
                // failure before this screen changes its views.
                super.onFailure(request, e);
                gv_player.onRefreshComplete();
                if (currentPage > 1) {
                    currentPage--;
                }
                // The grid is hidden behind ll_no_wifi, whose click handler reloads page 1; a
                // later success makes the grid visible again.
                gv_player.setVisibility(View.GONE);
                ll_no_wifi.setVisibility(View.VISIBLE);
            }
        });
    }


    private void processPlayerList(RoomPlayerList roomPlayerList) {
        // recordCount is refreshed on every page, so the pull-up limit follows the server's latest
        // total.
        recordCount = roomPlayerList.getRecordCount();
        List<RoomPlayer> tempData = roomPlayerList.getData();
        // Only an empty first page counts as no data; an empty later page falls through and
        // appends nothing.
        if (currentPage == 1 && tempData.size() == 0) {
            ll_no_data.setVisibility(View.VISIBLE);
            ll_no_wifi.setVisibility(View.GONE);
            gv_player.setVisibility(View.GONE);
        } else {
            ll_no_wifi.setVisibility(View.GONE);
            gv_player.setVisibility(View.VISIBLE);
            if (isRefresh) {
                data.clear();
                data.addAll(tempData);
                // Setting the adapter again, and not only notifying it, redraws the grid from the
                // top after page 1 replaces the list.
                gv_player.setAdapter(adapter);
            } else {
                data.addAll(tempData);
                adapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_back://标题栏返回
                finish();
                break;
            case R.id.ll_no_wifi:       //无WIFI
                currentPage = 1;
                getdataFromNet();
                break;
        }

    }

    /**
     * Inner class that reads the activity's data field directly, so every change made through
     * processPlayerList shows up on the next redraw.
     */
    class RoomPlayerAdapter extends BaseAdapter {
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
            // The position doubles as the id, since rows carry no separate numeric key.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHoder viewHoder = null;
            // Each item view is always inflated anew, recycled views are not reused
            if (true) {
                viewHoder = new ViewHoder();
                convertView = View.inflate(RoomPlayerListActivity.this, R.layout.item_room_player_card, null);
                viewHoder.iv_player_icon = (CircleImageView) convertView.findViewById(R.id.iv_player_icon);
                viewHoder.tv_player_nickname = (TextView) convertView.findViewById(R.id.tv_player_nickname);
                viewHoder.iv_player_sex = (ImageView) convertView.findViewById(R.id.iv_player_sex);
                viewHoder.tv_player_num = (TextView) convertView.findViewById(R.id.tv_player_num);
                convertView.setTag(viewHoder);
            } else {
                viewHoder = (ViewHoder) convertView.getTag();
            }

            // Fills the card's views from the row; the parts that are skipped below keep the
            // defaults set in the item layout.
            RoomPlayer roomPlayer = data.get(position);
            String pic = roomPlayer.getsPic();

            // An empty picture string skips loading, so the card keeps its layout image; otherwise
            // member1 shows while the image loads and again if it fails.
            if (!"".equals(pic)) {
                Picasso.with(RoomPlayerListActivity.this)
                        .load(roomPlayer.getsPic())
                        .placeholder(R.mipmap.member1)
                        .error(R.mipmap.member1)
                        .into(viewHoder.iv_player_icon);

            }
            String sex = roomPlayer.getsSex();
            // "0" and "1" pick between two icons; any other value keeps the icon from the freshly
            // inflated layout.
            if ("0".equals(sex)) {
                viewHoder.iv_player_sex.setImageResource(R.mipmap.geren_nv);
            } else if ("1".equals(sex)) {
                viewHoder.iv_player_sex.setImageResource(R.mipmap.geren_nan);
            }
            viewHoder.tv_player_nickname.setText(roomPlayer.getsNickName());
            // Renders the level name followed by the point count in brackets, for example a name
            // with 120 points becomes "name(120)".
            viewHoder.tv_player_num.setText(roomPlayer.getLVNAME() + "(" + roomPlayer.getLevelPoint() + ")");

            return convertView;
        }
    }

    /**
     * Holds the four child views found once per inflated card and stored as that card's tag.
     */
    static class ViewHoder {
        public CircleImageView iv_player_icon;
        public TextView tv_player_nickname;
        public ImageView iv_player_sex;
        public TextView tv_player_num;
    }

    // 初始化主界面
    private void initUI() {
        // All five views come from activity_room_player_list; the casts fail at runtime if the
        // layout uses other widget types.
        ll_no_wifi = (LinearLayout) findViewById(R.id.ll_no_wifi);
        ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
        gv_player = (PullToRefreshGridView) findViewById(R.id.gv_player);
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
    }


}
