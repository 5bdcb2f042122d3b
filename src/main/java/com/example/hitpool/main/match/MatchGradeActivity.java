/*
 * Shows a paged leaderboard for one match in a pull-to-refresh list, which can also be shared as
 * an image. initData reads the match number and name from the launching Intent, wires refresh and
 * load-more to getDataFromNet, and sends the first request. getDataFromNet signs the paging
 * parameters and posts them, and its success callback parses the JSON into beans and passes them
 * to processData. processData either replaces the shared data list (page 1) or appends to it, and
 * MatchResultAdapter renders that same list. currentPage, recordCount and isRefresh are the state
 * shared by the callbacks and the load-more check.
 */
package com.example.hitpool.main.match;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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
import com.example.hitpool.data.MatchResultBean;
import com.example.hitpool.data.MatchResultListBean;
import com.example.hitpool.main.BaseActivity;
import com.example.hitpool.utils.ActivityManagerApplication;
import com.example.hitpool.utils.CommentUtils;
import com.example.hitpool.utils.DoLogsUtils;
import com.example.hitpool.utils.SharedPrefUtil;
import com.example.hitpool.view.MyAlertDialogNoButton;
import com.example.hitpool.view.XListView;
import com.example.hitpool.view.ZProgressHUD;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.pragma.DebugLog;

public class MatchGradeActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout ll_no_wifi;
	private LinearLayout ll_no_data;
	private XListView lv_grade;
	private MatchResultAdapter adapter;
	private String sMatchNo = "";
	/**
	 * Rows requested per page; with currentPage and recordCount it decides in onLoadMore whether
	 * another page exists.
	 */
	private int pageSize = 12;

	private String sMatchName = "";
	private TextView tv_title_name;
	private ImageView iv_title_back;
	private TextView tv_title_ignore;
	private Context mContext;

	/**
	 * 1-based page index sent as pageIndex; refresh and the retry panel reset it to 1, load-more
	 * increments it, and onError rolls that increment back.
	 */
	private int currentPage = 1;

	/**
	 * Set by the success callback before processData runs: true for page 1, which makes
	 * processData replace the list instead of appending to it.
	 */
	private boolean isRefresh = false;
	/**
	 * Backing list for MatchResultAdapter; processData is the only method that writes to it.
	 */
	private List<MatchResultBean> data = new ArrayList<MatchResultBean>();

	/**
	 * Total number of rows the server reports; it stays 0 until the first successful response.
	 */
	private int recordCount;
	private MyAlertDialogNoButton alertDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_match_grade);
		ActivityManagerApplication.addDestoryActivity(this, "MatchGradeActivity");
		mContext = this;
		// 初始化UI
		initUI();
		// 初始化Data数据
		initData();
		// 设置监听
		setListener();
	}

	/**
	 * 设置监听方法
	 */
	private void setListener() {
		ll_no_wifi.setOnClickListener(this);
		iv_title_back.setOnClickListener(this);
		tv_title_ignore.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		DoLogsUtils.doLogs(mContext, 5);
	}

	/**
	 * 初始化Data数据
	 */
	private void initData() {
		adapter = new MatchResultAdapter();
		// Both values replace the empty defaults with Intent extras; getStringExtra returns null
		// when an extra is absent.
		sMatchNo = getIntent().getStringExtra("matchNo");
		sMatchName = getIntent().getStringExtra("sMatchName");

		tv_title_name.setText("赛事成绩");
		tv_title_ignore.setText("分享");

		// Load-more is enabled regardless of recordCount; onLoadMore itself decides whether
		// another page exists.
		lv_grade.setPullLoadEnable(true);
		// 设置监听
		lv_grade.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				currentPage = 1;
				getDataFromNet();
			}

			@Override
			public void onLoadMore() {
				// Example: with pageSize 12 and recordCount 30, on page 2 we have 24 < 30, so page
				// 3 is fetched; on page 3 we have 36 >= 30, so the no-more-data message shows.
				// onLoad is still called so the footer stops spinning.
				if (currentPage * pageSize >= recordCount) {
					CommentUtils.showMessage(MatchGradeActivity.this, getResources().getString(R.string.no_more_data), Toast.LENGTH_SHORT);
					onLoad();
				} else {
					// Incremented before the request so that getDataFromNet sends the next page;
					// onError decrements it again if the request fails.
					currentPage++;
					getDataFromNet();
				}
			}
		});

		getDataFromNet();
	}

	/**
	 * 联网请求
	 */
	private void getDataFromNet() {
		// Parameters are collected in a TreeMap, so getSignMd5For32 sees them in the map's key
		// order; sign is added only after it is computed, so it is not part of its own input.
		TreeMap<String, Object> treeMap = CommentUtils.getTreeMap();
		treeMap.put("sMatchNo", sMatchNo);
		treeMap.put("pageIndex", currentPage);
		treeMap.put("pageSize", pageSize);
		treeMap.put("timeStamp", CommentUtils.getTimeStamp());
		
		treeMap.put("ver", Constants.ver);
		treeMap.put("secret", Constants.secret);
		// The stored access token, or an empty string when none is saved, is included in the
		// signed parameters.
		String accessToken = SharedPrefUtil.getString(this, SharedPrefUtil.ACCESS_TOKEN, "");
		treeMap.put("accessToken", accessToken);
		String sign = CommentUtils.getSignMd5For32(treeMap);
		treeMap.put("sign", sign);
		OkHttpHelper.getInstance().post("http://www.service.example:9815/ForAppSvc/matchResultList", CommentUtils.getHashMap(treeMap), new DialogCallback<String>(this) {

			@Override
			public void onSuccess(Response response, String result) {
				// Stops the list's refresh and load-more indicators before parsing, so they stop
				// even if parsing throws.
				onLoad();
				// Only page 1 records a new refresh time and flags a replace; later pages are
				// appended by processData.
				if (currentPage == 1) {
					CommentUtils.saveResreshTime(MatchGradeActivity.this, SharedPrefUtil.TIME_MATCH_GRADE);
					isRefresh = true;
				} else {
					isRefresh = false;
				}

				try {
					JSONObject jsonObject = new JSONObject(result);
					String ret = jsonObject.optString("ret");
					// ret 0 means success. 3 shows the login-timeout message and opens the login
					// page. 1 shows a request-failure message. Any other value changes nothing on
					// screen.
					if ("0".equals(ret)) {
						MatchResultListBean matchResultListBean = new MatchResultListBean();
						matchResultListBean.setPageIndex(jsonObject.optInt("pageIndex"));
						matchResultListBean.setPageSize(jsonObject.optInt("pageSize"));
						matchResultListBean.setRecordCount(jsonObject.optInt("recordCount"));

						List<MatchResultBean> list = new ArrayList<MatchResultBean>();
						JSONArray mchRelList = jsonObject.optJSONArray("mchRelList");
						// The null check lets a response without mchRelList yield an empty list,
						// which processData shows as the no-data view when it is page 1.
						for (int i = 0; mchRelList != null && i < mchRelList.length(); i++) {
							MatchResultBean bean = new MatchResultBean();
							JSONObject object = mchRelList.getJSONObject(i);
							bean.setsSignNo(object.optString("sSignNo"));
							bean.setsMemberNo(object.optString("sMemberNo"));
							bean.setsMobile(object.optString("sMobile"));
							bean.setsNickName(object.optString("sNickName"));
							bean.setsName(object.optString("sName"));
							bean.setsPic(object.optString("sPic"));
							bean.setsSex(object.optString("sSex"));
							bean.setsPhoto(object.optString("sPhoto"));
							bean.setiMatchRank(object.optInt("iMatchRank"));
							bean.setiAddIntegral(object.optInt("iAddIntegral"));
							bean.setiIntegralMultiple(object.optInt("iIntegralMultiple"));
							list.add(bean);
						}
						matchResultListBean.setData(list);
						processData(matchResultListBean);
					} else if ("3".equals(ret)) {
						CommentUtils.showMessage(MatchGradeActivity.this, getResources().getString(R.string.login_outtime), Toast.LENGTH_SHORT);
						CommentUtils.enterLoginPage(MatchGradeActivity.this);
					} else if ("1".equals(ret)) {
						CommentUtils.showMessage(MatchGradeActivity.this, getResources().getString(R.string.failuer_request), Toast.LENGTH_SHORT);
					}
				} catch (JSONException e) {
					// Malformed JSON is only logged, so the displayed list stays as it was.
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Response response, int code, Exception e) {
				onLoad();
				// Undoes the increment made by onLoadMore so the next load-more asks for the same
				// page again; page 1 is never decremented.
				if (currentPage > 1) {
					currentPage--;
				}
			}
			
			@Override
			public void onFailure(Request request, IOException e) {
				// Unlike onError, a transport failure hides the list and shows the no-network
				// panel, whose click retries from page 1.
				super.onFailure(request, e);
				onLoad();
				// The shared progress HUD is dismissed only if it is still showing.
				if (ZProgressHUD.instance.isShowing()) {
					ZProgressHUD.instance.dismiss();
				}
				ll_no_wifi.setVisibility(View.VISIBLE);
				lv_grade.setVisibility(View.GONE);
			}
		});
	}

	private void processData(MatchResultListBean matchResultListBean) {
		// Updated on every successful page, so the bound in onLoadMore follows the latest total
		// from the server.
		recordCount = matchResultListBean.getRecordCount();
		List<MatchResultBean> dataTemp = matchResultListBean.getData();
		// An empty result counts as no data only on page 1; an empty later page falls through and
		// appends nothing.
		if (dataTemp.size() == 0 && currentPage == 1) {
			// 服务器端没有数据
			ll_no_data.setVisibility(View.VISIBLE);
			lv_grade.setVisibility(View.GONE);
			ll_no_wifi.setVisibility(View.GONE);
		} else {
			ll_no_wifi.setVisibility(View.GONE);
			lv_grade.setVisibility(View.VISIBLE);
			if (isRefresh) {
				// 界面刷新,加载最新数据要清掉原来的数据
				data.clear();
				data.addAll(dataTemp);
				// Setting the adapter again rebinds the list to the replaced contents of data.
				lv_grade.setAdapter(adapter);
			} else {
				// 界面没有刷新,说明是加载更多,所以新数据要追加到原来的集合最后面去
				data.addAll(dataTemp);
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 弹出积分加倍说明对话框
	 */
	private void showMyAlertDialog() {
		// Opened from the points-multiplier label in rows whose multiplier is 2; a new dialog is
		// created on each call.
		alertDialog = new MyAlertDialogNoButton(this, R.style.mycustomDialog, "如何加倍？", mContext.getResources().getString(R.string.integral_multiple));
		alertDialog.show();

	}

	/**
	 * Called at the end of every request path and from the no-more-data branch of onLoadMore; it
	 * stops both list indicators and shows the last saved refresh time.
	 */
	private void onLoad() {
		lv_grade.stopRefresh();
		lv_grade.stopLoadMore();
		// 设置刷新时间
		lv_grade.setRefreshTime(CommentUtils.getRefreshTime(this, SharedPrefUtil.TIME_MATCH_GRADE));
	}

	/**
	 * 初始化ui
	 */
	private void initUI() {
		ll_no_wifi = (LinearLayout) findViewById(R.id.ll_no_wifi);
		ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
		lv_grade = (XListView) findViewById(R.id.lv_grade);
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
		tv_title_ignore = (TextView) findViewById(R.id.tv_title_ignore);
		// Made visible because it serves as the share button; initData sets its label.
		tv_title_ignore.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_back:
			finish();
			break;
		case R.id.tv_title_ignore:
			// Renders the list into an image file and returns its path; an empty path means the
			// capture failed, and nothing is shared.
			String mshareUrl = CommentUtils.getListByBitmap(lv_grade);
			DebugLog.e("MatchGradeActivity", "本地分享图片路径path=" + mshareUrl);
			if ("".equals(mshareUrl)) {
				CommentUtils.showMessage(mContext, "分享失败", Toast.LENGTH_SHORT);
			} else {
				share(mshareUrl);
			}
			break;
		case R.id.ll_no_wifi:
			// The no-network panel acts as a retry button and starts again from page 1.
			currentPage = 1;
			getDataFromNet();
			break;
		}
	}

	/**
	 * 分享
	 */
	private void share(String mshareUrl) {
		// The image decoded from the captured file is reused for all four share targets.
		UMImage imageMEdia = new UMImage(mContext, BitmapFactory.decodeFile(mshareUrl));
		// The four ShareContent objects passed to setContentList follow the order of this display
		// list; only the last two carry a title, text and link.
		SHARE_MEDIA[] displaylist = new SHARE_MEDIA[] { SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QZONE };

		ShareAction shareAction = new ShareAction(this);

		ShareContent content_zone = new ShareContent();
		content_zone.mMedia = imageMEdia;

		ShareContent content_circle = new ShareContent();
		content_circle.mMedia = imageMEdia;

		ShareContent content_sina = new ShareContent();
		content_sina.mMedia = imageMEdia;
		content_sina.mText = sMatchName + "赛事排行榜";
		content_sina.mTitle = sMatchName + "赛事排行榜";
		content_sina.mTargetUrl = "http://www.service.example";

		ShareContent content_qq = new ShareContent();
		content_qq.mMedia = imageMEdia;
		content_qq.mText = sMatchName + "赛事排行榜";
		content_qq.mTitle = sMatchName + "赛事排行榜";
		content_qq.mTargetUrl = "http://www.service.example";
		shareAction.setDisplayList(displaylist).setContentList(content_zone, content_circle, content_sina, content_qq)
				.setListenerList(umShareListener).open();
	}

	/**
	 * Each outcome (result, error or cancel) clears the qz_img directory under
	 * Mapplication.SDPATH.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			CommentUtils.delAllFile(Mapplication.SDPATH + "land/qz_img");
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			CommentUtils.showMessage(mContext, "很抱歉，暂时不支持分享图片到新浪、QQ空间", Toast.LENGTH_LONG);
			CommentUtils.delAllFile(Mapplication.SDPATH + "land/qz_img");
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			CommentUtils.delAllFile(Mapplication.SDPATH + "land/qz_img");
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the activity result to the share SDK so it can complete a share that went
		// through another app.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Renders the shared data list; getItemId returns the position, so item ids are not stable
	 * across refreshes.
	 */
	class MatchResultAdapter extends BaseAdapter {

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
			ViewHolder holder = null;
			convertView = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(MatchGradeActivity.this, R.layout.item_room_chengji, null);
				holder.iv_chengji_icon = (ImageView) convertView.findViewById(R.id.iv_chengji_icon);
				holder.iv_rank = (ImageView) convertView.findViewById(R.id.iv_rank);
				holder.tv_jifen = (TextView) convertView.findViewById(R.id.tv_jifen);
				holder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
				holder.tv_rank = (TextView) convertView.findViewById(R.id.tv_rank);
				holder.tv_iintegral_explain = (TextView) convertView.findViewById(R.id.tv_iintegral_explain);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Ranks 1 to 3 show a medal image; any other rank hides the image and shows a text
			// label instead.
			MatchResultBean roomMember = data.get(position);
			int rank = roomMember.getiMatchRank();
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

			holder.tv_nickname.setText(roomMember.getsName());
			// A multiplier of 2 shows the points as two halves: for example, 30 is shown as
			// 赛季积分:15+15.
			if (roomMember.getiIntegralMultiple() == 2) {
				holder.tv_iintegral_explain.setVisibility(View.VISIBLE);
				holder.tv_jifen.setText("赛季积分:" + roomMember.getiAddIntegral() / 2 + "+" + roomMember.getiAddIntegral() / 2);
				holder.tv_iintegral_explain.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showMyAlertDialog();
					}
				});
			} else {
				holder.tv_jifen.setText("赛季积分:" + roomMember.getiAddIntegral());
			}

			// An empty picture URL uses the default avatar directly; otherwise Picasso loads the
			// URL, with the same default as placeholder and error image.
			if ("".equals(roomMember.getsPic())) {
				holder.iv_chengji_icon.setImageResource(R.mipmap.member1);
			} else {
				Picasso.with(MatchGradeActivity.this).load(roomMember.getsPic()).placeholder(R.mipmap.member1).error(R.mipmap.member1)
						.into(holder.iv_chengji_icon);
			}

			final String memberNo = roomMember.getsMemberNo();
			String mineMemeberNo = SharedPrefUtil.getString(MatchGradeActivity.this, SharedPrefUtil.MEMBER_NO, "");
			// The signed-in member's own row gets the theme colour and no avatar click; other rows
			// open PlayerDetailActivity for that member number.
			if (memberNo.equals(mineMemeberNo)) {
				holder.tv_nickname.setTextColor(getResources().getColor(R.color.theme_red));
			} else {
				holder.tv_nickname.setTextColor(getResources().getColor(R.color.text_color));
				holder.iv_chengji_icon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 进入他人详情页
						Intent intent = new Intent(MatchGradeActivity.this, PlayerDetailActivity.class);
						intent.putExtra("memberNo", memberNo);
						startActivity(intent);
					}
				});
			}

			return convertView;

		}
	}

	/**
	 * Caches a row's child views and is stored as the row view's tag.
	 */
	static class ViewHolder {
		public ImageView iv_chengji_icon;
		public ImageView iv_rank;
		public TextView tv_jifen;
		public TextView tv_nickname;
		public TextView tv_rank;
		public TextView tv_iintegral_explain;
	}

}
