/*
 * Shows a paged list of matches fetched from the server, either another member's (open_type "1"),
 * a room's (open_type "6") or the signed-in member's (any other value). Pull-to-refresh resets
 * currentPage to 1 and load-more advances it. Each request builds a sorted, signed parameter map
 * and posts it. The callback rolls the page back on a non-zero ret or an error, then processData
 * either replaces or extends the shared data list that the adapter reads. Tapping a row opens the
 * match detail screen with the match number and sign number of that row.
 */
package com.example.hitpool.main.personal;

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
import com.example.hitpool.connection.Constants;
import com.example.hitpool.connection.DialogCallback;
import com.example.hitpool.connection.OkHttpHelper;
import com.example.hitpool.data.MatchListData;
import com.example.hitpool.main.BaseActivity;
import com.example.hitpool.main.match.MatchDetailActivity;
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
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class MyMatchListActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "dev:MyMatchListActivity";
	private XListView lv_march;
	/**
	 * Total number of matches reported by the last successful response; onLoadMore compares it
	 * with the pages already loaded, and it stays 0 until the first success.
	 */
	private int recordCount;
	/**
	 * One-based page index sent as pageIndex; onLoadMore raises it before the request, and
	 * onSuccess with a non-zero ret or onError lowers it again.
	 */
	private int currentPage=1;
	private int pageSize=8;
	private ImageView iv_title_back;
	/**
	 * Backing list shared by processData and MarchListAdapter; the adapter reads it directly, so
	 * it must only change on the UI thread before notifying or resetting the adapter.
	 */
	private List<MatchListData.MchListBean> data = new ArrayList<MatchListData.MchListBean>();
	/**
	 * Set in onSuccess just before processData runs; true means the response is page 1 and
	 * replaces the list, false means it is appended.
	 */
	private boolean isRefresh = false;
	private String openType ="";
	private String memberNo = "";
	private LinearLayout ll_no_wifi;
	private TextView tv_title_name;
	private LinearLayout ll_no_data;
	private TextView tv_message;
	private MarchListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_march_list);
		ActivityManagerApplication.addDestoryActivity(this, "MyMatchListActivity");
		initUI();
		initData();
		setListener();
	}
	
	private void setListener() {
		iv_title_back.setOnClickListener(this);
		ll_no_wifi.setOnClickListener(this);
		lv_march.setPullLoadEnable(true);
		lv_march.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				currentPage = 1;
				getDataFromNet();
			}

			@Override
			public void onLoadMore() {
				// Example with pageSize 8 and recordCount 20: page 1 gives 8 < 20 and loads page
				// 2, page 2 gives 16 < 20 and loads page 3, page 3 gives 24 >= 20 and shows the
				// no-more message. onLoad is still needed to stop the footer's loading state.
				if(currentPage*pageSize >= recordCount){
					CommentUtils.showMessage(MyMatchListActivity.this,getResources().getString(R.string.no_more_data),Toast.LENGTH_SHORT);
					onLoad();
				}else{
					currentPage++;
					getDataFromNet();
				}
			}
		});
		
		lv_march.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// List positions are offset by one from indices in data, so position 1 reads
				// data.get(0).
				MatchListData.MchListBean march = data.get(position-1);
				String matchNo = march.getSMatchNo();
				Intent intent = new Intent(MyMatchListActivity.this,MatchDetailActivity.class);
				intent.putExtra("matchNo",matchNo);
				intent.putExtra("sSignNo",march.getSSignNo());
				startActivity(intent);
			}
		});
		
		
	}

	private void initData() {
		// "1".equals(...) keeps a missing extra (null) on the default branch, which shows the
		// signed-in member's own matches.
		openType = getIntent().getStringExtra("open_type");
		if ("1".equals(openType)) {
			tv_title_name.setText("TA的赛事");
			memberNo = getIntent().getStringExtra("memberNo");
			tv_message.setText("对方还没有参加过比赛哦~");
		} else if ("6".equals(openType)) {
			tv_title_name.setText("球房赛事");
			tv_message.setText("该球房还没有举办过赛事哦~");
		} else {
			tv_title_name.setText("我的赛事");
		}
		getDataFromNet();
	}
 
	/**
	 * Ends both the refresh and load-more indicators and shows the time last saved under
	 * TIME_MINE_MATCH. Every callback path calls it so the list never stays in a loading state.
	 */
	private void onLoad() {
		lv_march.stopRefresh();
		lv_march.stopLoadMore();
		lv_march.setRefreshTime(CommentUtils.getRefreshTime(this,SharedPrefUtil.TIME_MINE_MATCH));
	}
	
	private void getDataFromNet() {
		String sroomNo = "";
		String roomName = "";
		// The sign added at the end is computed from the map's contents at that moment, so every
		// other parameter must be put before it.
		TreeMap<String,Object> treeMap = CommentUtils.getTreeMap();
		if ("1".equals(openType)) {
			treeMap.put("sMemberNo",memberNo);
		}
		if ("6".equals(openType)) {
			// The room number and name are read from the intent on every request. The name is
			// URL-encoded as UTF-8, which every Java platform supports, so the catch is not
			// expected to run.
			sroomNo = getIntent().getStringExtra("roomNo");
			treeMap.put("sRoomNo",sroomNo);
			roomName = getIntent().getStringExtra("roomName");
				try {
					treeMap.put("sRoomName",URLEncoder.encode(roomName, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			treeMap.put("sMemberNo","");//默认自己的，ta的和球房的传空
		}else {
			treeMap.put("sRoomNo","");
			treeMap.put("sRoomName","");
			// For open_type "1", sMemberNo was already set to the viewed member above. sMeNo below
			// always carries the signed-in member's number, whatever the open type.
			if (!"1".equals(openType)) {
				treeMap.put("sMemberNo", SharedPrefUtil.getString(this,SharedPrefUtil.MEMBER_NO,""));//默认自己的，ta的和球房的传空
			}
		}
		treeMap.put("sSubjectNo","");
		treeMap.put("sMatchName","");
		treeMap.put("sMeNo",SharedPrefUtil.getString(this,SharedPrefUtil.MEMBER_NO,""));
		treeMap.put("pageIndex",currentPage);
		treeMap.put("sCityName","");
		treeMap.put("pageSize",pageSize);
		treeMap.put("timeStamp",CommentUtils.getTimeStamp());
		treeMap.put("ver", Constants.ver);
		treeMap.put("secret",Constants.secret);
		treeMap.put("accessToken",SharedPrefUtil.getString(this,SharedPrefUtil.ACCESS_TOKEN,""));
		treeMap.put("sign", CommentUtils.getSignMd5For32(treeMap));
		OkHttpHelper.getInstance().post("http://www.billiards.example:9815/ForAppSvc/getMatchList", CommentUtils.getHashMap(treeMap), new DialogCallback<MatchListData>(this) {
			@Override
			public void onSuccess(Response response, MatchListData result) {
				DebugLogUtil.d(TAG, "result:" + result);
				onLoad();
				// Only a page-1 response saves the refresh time and marks the result as a
				// replacement rather than an append.
				if (MyMatchListActivity.this.currentPage == 1) {
					CommentUtils.saveResreshTime(MyMatchListActivity.this,SharedPrefUtil.TIME_MINE_MATCH);
					isRefresh = true;
				}else {
					isRefresh = false;
				}
				String ret = result.getRet();
				// Undoes the increment made by onLoadMore, for example page 3 back to 2, so the
				// next load-more asks for the same page again.
				if (!"0".equals(ret) && MyMatchListActivity.this.currentPage > 1) {
					MyMatchListActivity.this.currentPage--;
				}
				// Only ret "0" updates the list. Values 1 to 3 show a message, 3 also opens the
				// login page, and any other value shows nothing.
				if (ret.equals("0")) {
					processData(result);
				}else if ("1".equals(ret)){
					CommentUtils.showMessage(MyMatchListActivity.this,getResources().getString(R.string.failuer_request),Toast.LENGTH_SHORT);
				}else if ("2".equals(ret)){
					CommentUtils.showMessage(MyMatchListActivity.this,"其他错误",Toast.LENGTH_SHORT);
				}else if ("3".equals(ret)){
					CommentUtils.showMessage(MyMatchListActivity.this,getResources().getString(R.string.login_outtime),Toast.LENGTH_SHORT);
					CommentUtils.enterLoginPage(MyMatchListActivity.this);
				}
			}

			@Override
			public void onError(Response response, int errorCode, Exception e) {
				if (MyMatchListActivity.this.currentPage > 1) {
					MyMatchListActivity.this.currentPage--;
				}
				onLoad();
			}

			@Override
			public void onFailure(Request request, IOException ex) {
				super.onFailure(request, ex);
				onLoad();
				if (ZProgressHUD.instance.isShowing())ZProgressHUD.instance.dismiss();
				ll_no_wifi.setVisibility(View.VISIBLE);
				lv_march.setVisibility(View.GONE);
			}
		});
	}
	
	private void processData(MatchListData matchListBean) {
		// recordCount is refreshed on every successful page, so the load-more limit follows the
		// server's latest total.
		recordCount=matchListBean.getRecordCount();
		List<MatchListData.MchListBean> tempList = matchListBean.getMchList();
		// Only an empty first page shows the no-data panel. An empty later page appends nothing
		// and leaves the list as it was.
		if (currentPage == 1 && tempList.size() == 0) {
			ll_no_data.setVisibility(View.VISIBLE);
			ll_no_wifi.setVisibility(View.GONE);
			lv_march.setVisibility(View.GONE);
		}else {
			ll_no_wifi.setVisibility(View.GONE);
			lv_march.setVisibility(View.VISIBLE);
			// The adapter is created once and reused; a refresh re-attaches it with setAdapter
			// after the list is rebuilt, while an append only notifies it.
			if (adapter == null) {
				adapter = new MarchListAdapter();
			}
			DebugLogUtil.e(TAG, "tempList:" + tempList.toString());
			if (isRefresh) {
				data.clear();
				data.addAll(tempList);
				lv_march.setAdapter(adapter);
			}else {
				data.addAll(tempList);
				adapter.notifyDataSetChanged();
			}
		}
	}

	private void initUI() {
		ll_no_wifi = (LinearLayout) findViewById(R.id.ll_no_wifi);
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
		lv_march = (XListView) findViewById(R.id.lv_march);
		ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
		tv_message = (TextView) findViewById(R.id.tv_message);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_title_back:
				finish();
				break;
			case R.id.ll_no_wifi:
				// Retrying from the no-network panel always restarts at page 1, so the response
				// replaces whatever was shown.
				currentPage = 1;
				getDataFromNet();
				break;
			default:
				break;
		}
	}

	class MarchListAdapter extends BaseAdapter{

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
			// a new row view is always inflated; recycled views are not reused
			if (true) {
				holder = new ViewHolder();
				convertView=View.inflate(MyMatchListActivity.this, R.layout.item_march_list, null);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_roomName=(TextView) convertView.findViewById(R.id.tv_room_name);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.tv_award = (TextView) convertView.findViewById(R.id.tv_award);
				holder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
				holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
				holder.iv_yibaoming = (ImageView) convertView.findViewById(R.id.iv_yibaoming);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}

			MatchListData.MchListBean march = data.get(position);
			holder.tv_name.setText(march.getSMatchName());
			holder.tv_roomName.setText("球房："+march.getSRoomName());
			holder.tv_time.setText("时间："+march.getDBeginDate());
			// Each bonus is rounded to a whole number, for example 199.5 becomes 200 and 199.4
			// becomes 199.
			holder.tv_award.setText("奖金："+"冠军"+ Math.round(march.getFChampionBonus())+"元,亚军"+Math.round(march.getFSecondBonus())+"元,季军"+Math.round(march.getFThirdBonus())+"元");
			// An empty picture string uses the default image directly. Otherwise Picasso loads the
			// URL and shows the same default while loading and on error.
			if ("".equals(march.getSPic())) {
				holder.iv_icon.setImageResource(R.mipmap.saishi2);
			}else {
				Picasso.with(MyMatchListActivity.this).load(march.getSPic()).placeholder(R.mipmap.saishi2).error(R.mipmap.saishi2).into(holder.iv_icon);
			}
			String signNo = march.getSSignNo();
			int status = march.getIStatus();
			// The signed-up badge appears only when the row has a non-empty sign number.
			if ("".equals(signNo)) {
				holder.iv_yibaoming.setVisibility(View.GONE);
			}else {
				holder.iv_yibaoming.setVisibility(View.VISIBLE);
			}
			// Status 3, 5 and 9 each pick an icon. Any other status leaves iv_type as inflated
			// from the layout, because every row is freshly inflated.
			if (status == 3) {
				holder.iv_type.setImageResource(R.mipmap.saishi_baomingzhong);
			}else if (status == 5) {
				holder.iv_type.setImageResource(R.mipmap.saishi_sai);
			}else if (status == 9) {
				holder.iv_type.setImageResource(R.mipmap.saishi_shu);
			}
			return convertView;
		}
	}

	/**
	 * Holds a row's child views and is stored as the row's tag.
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


}
