/*
 * Shows the signed-in member's lottery records in a pull-to-refresh, load-more list, 8 records per
 * page. onCreate binds views, sets the title and requests page 1; the list's refresh and load-more
 * callbacks change currentPage and call getDataFromNet again. A successful reply is parsed into an
 * AwardListBean and passed to processData. processData either shows the empty-state layout or
 * writes into tempList, the one list that backs the adapter. currentPage and isRefresh are shared
 * between the request callbacks and processData, and each failure path rolls currentPage back so
 * the same page can be asked for again.
 */
package com.example.hitpool.main.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hitpool.R;
import com.example.hitpool.connection.Constants;
import com.example.hitpool.connection.DialogCallback;
import com.example.hitpool.connection.OkHttpHelper;
import com.example.hitpool.data.AwardBean;
import com.example.hitpool.data.AwardListBean;
import com.example.hitpool.data.adapter.AwardListAdapter;
import com.example.hitpool.main.BaseActivity;
import com.example.hitpool.utils.ActivityManagerApplication;
import com.example.hitpool.utils.CommentUtils;
import com.example.hitpool.utils.DebugLogUtil;
import com.example.hitpool.utils.SharedPrefUtil;
import com.example.hitpool.view.XListView;
import com.example.hitpool.view.ZProgressHUD;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的摇奖
 * 
 */
public class MyAwardListActivity extends BaseActivity implements View.OnClickListener{
	private TextView tv_title_name;
	private ImageView iv_title_back;
    private XListView list_award;

	private LinearLayout ll_no_data;
	/**
	 * Total record count reported by the last successful reply; onLoadMore compares it with
	 * currentPage * pageSize to decide whether another page exists.
	 */
	private int recordCount;
	private int pageSize = 8;
	private int currentPage = 1;
	/**
	 * Set in onSuccess before processData runs: true for page 1, where the list is replaced, and
	 * false for later pages, which are appended.
	 */
	private boolean isRefresh = false;
	
	/**
	 * Backing list handed to the adapter once; it is cleared or appended in place so the adapter
	 * sees every page.
	 */
	private List<AwardBean> tempList = new ArrayList<AwardBean>();
	// 列表适配器，跨分页复用
	private AwardListAdapter adapter;
	
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_yj);
        ActivityManagerApplication.addDestoryActivity(this, "MyAwardListActivity");
        initUI();
        initData();
        setListener();
    }
	
	
	private void setListener() {
		// 返回
		iv_title_back.setOnClickListener(this);
	}

	private void initData() {
		tv_title_name.setText("我的摇奖");
		getDataFromNet();
	}

	/**
	 * Ends both the refresh and load-more spinners, whichever is running, and shows the last saved
	 * refresh time for this screen.
	 */
	private void onLoad() {
		list_award.stopRefresh();
		list_award.stopLoadMore();
		list_award.setRefreshTime(CommentUtils.getRefreshTime(this,SharedPrefUtil.TIME_MINE_AWARD));
	}
	
	private void getDataFromNet() {

		TreeMap<String, Object> treeMap = CommentUtils.getTreeMap();

		treeMap.put("memberNo", SharedPrefUtil.getString(this, SharedPrefUtil.MEMBER_NO, "0"));
		treeMap.put("timeStamp", CommentUtils.getTimeStamp());
		treeMap.put("pageIndex", currentPage);
		treeMap.put("pageSize", pageSize);
		treeMap.put("roomNo", "");
		treeMap.put("secret", Constants.secret);
		treeMap.put("ver", Constants.ver);
		treeMap.put("accessToken", SharedPrefUtil.getString(this, SharedPrefUtil.ACCESS_TOKEN, ""));
		// The signature is computed over the map as it stands, so it has to be the last entry
		// added; any parameter put after it would not be signed.
		treeMap.put("sign", CommentUtils.getSignMd5For32(treeMap));

		OkHttpHelper.getInstance().post("http://www.sample-host.example:9815/ForAppSvc/getMyLotteryList", CommentUtils.getHashMap(treeMap),
				new DialogCallback<String>(this) {

					@Override
					public void onSuccess(Response response, String result) {
						onLoad();
						AwardListBean myAwardListBean = new AwardListBean();

						// A page-1 reply is a full refresh: the refresh time is saved and
						// processData will replace the list instead of appending.
						if (currentPage == 1) {
							CommentUtils.saveResreshTime(MyAwardListActivity.this, SharedPrefUtil.TIME_MINE_AWARD);
							isRefresh = true;
						} else {
							isRefresh = false;
						}

						try {
							JSONObject jsonobj = new JSONObject(result);
							if ("0".equals(jsonobj.optString("ret"))) {
								myAwardListBean.setRet(jsonobj.optString("ret"));
								myAwardListBean.setPageIndex(jsonobj.optInt("pageIndex"));
								myAwardListBean.setPageSize(jsonobj.optInt("pageSize"));
								myAwardListBean.setRecordCount(jsonobj.optInt("recordCount"));
								JSONArray arr = jsonobj.optJSONArray("lotList");
								List<AwardBean> awardList = new ArrayList<AwardBean>();
								// A missing lotList gives an empty awardList rather than an error.
								// A record missing any of the five fields makes getString/getInt
								// throw, which drops the whole page.
								for (int i = 0; arr != null && i < arr.length(); i++) {
									JSONObject obj = arr.getJSONObject(i);
									AwardBean award = new AwardBean();
									
									award.setSr_code(obj.getString("sr_code"));
									award.setSr_status(obj.getInt("sr_status"));
									award.setSr_Productname(obj.getString("sr_Productname"));
									award.setsRoomName(obj.getString("sRoomName"));
									award.setSr_time(obj.getString("sr_time"));
									
									awardList.add(award);
									
								}
								myAwardListBean.setAwardList(awardList);
								DebugLogUtil.e("applog","result="+myAwardListBean.toString());
								processData(myAwardListBean);
							} else if ("1".equals(jsonobj.optString("ret"))) {
								// The page was already incremented by onLoadMore, so it is stepped
								// back; the next load-more then requests the same page again. Page
								// 1 is never decremented.
								if (currentPage > 1)
									currentPage--;
								CommentUtils.showMessage(MyAwardListActivity.this,
										getResources().getString(R.string.failuer_request),Toast.LENGTH_SHORT);
							} else if ("3".equals(jsonobj.optString("ret"))) {
								CommentUtils.showMessage(MyAwardListActivity.this,
										getResources().getString(R.string.login_outtime),Toast.LENGTH_SHORT);
								CommentUtils.enterLoginPage(MyAwardListActivity.this);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onError(Response response, int errorCode, Exception e) {
						onLoad();
						if (currentPage > 1)
							currentPage--;
					}

					@Override
					public void onFailure(Request request, IOException e) {
						super.onFailure(request, e);
						onLoad();
						if (currentPage > 1)
							currentPage--;
						// Dismisses the progress dialog here in case it is still showing after the
						// base failure handling.
						if (ZProgressHUD.instance.isShowing())
							ZProgressHUD.instance.dismiss();
						CommentUtils.showMessage(MyAwardListActivity.this,
								getResources().getString(R.string.no_net),Toast.LENGTH_SHORT);
					}
				});

	}

	private void processData(AwardListBean awardListBean) {
		
		recordCount = awardListBean.getRecordCount();
		List<AwardBean> list = awardListBean.getAwardList();
		// Only an empty first page shows the no-data layout. An empty later page adds nothing and
		// leaves the list as it is.
		if (list.size() == 0 && currentPage == 1) {
			ll_no_data.setVisibility(View.VISIBLE);
			list_award.setVisibility(View.GONE);
		} else {
			if (adapter == null) {
				adapter = new AwardListAdapter(this, tempList);
			}
			// A refresh resets the adapter on the list after replacing its contents; an appended
			// page only needs a change notification.
			if (isRefresh) {
				tempList.clear();
				tempList.addAll(list);
				list_award.setAdapter(adapter);
			} else {
				tempList.addAll(list);
				adapter.notifyDataSetChanged();
			}
		}
	
	}


	private void initUI() {
		ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
		// 摇奖
		list_award = (XListView) findViewById(R.id.list_award);

		list_award.setPullLoadEnable(true);
		list_award.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {

				currentPage = 1;
				getDataFromNet();
			}

			@Override
			public void onLoadMore() {
				// With pageSize 8 and recordCount 20, page 2 covers 16 < 20, so page 3 is loaded.
				// At page 3, 24 >= 20, so the "no more data" message is shown and the spinner is
				// stopped.
				if (currentPage * pageSize >= recordCount) {
					CommentUtils.showMessage(MyAwardListActivity.this,
							getResources().getString(R.string.no_more_data),Toast.LENGTH_SHORT);
					onLoad();
				} else {
					currentPage++;
					getDataFromNet();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// 返回
			case R.id.iv_title_back:
				finish();
				break;
	
		default:
			break;
		}
	}





}
