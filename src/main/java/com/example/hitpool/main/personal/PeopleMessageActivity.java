/*
 * Shows the signed-in member's messages in a paged pull-to-refresh list and lets the user delete
 * one message at a time. onCreate finds the views, attaches the list listeners, then requests
 * pages from getMsgList. Each successful response goes through processData, which either replaces
 * or appends to the shared data list behind MessageAdapterNew. Delete mode depends on whether the
 * confirm button is visible and on static flags in ANotifycationBeanWangShuai, which getView reads
 * to show or tick the selection icon. A row clicked in delete mode stores its sID, and the confirm
 * button posts that sID to deleteMsg and removes the matching row on success.
 */
package com.example.hitpool.main.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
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
import com.example.hitpool.connection.Constants;
import com.example.hitpool.connection.DialogCallback;
import com.example.hitpool.connection.OkHttpHelper;
import com.example.hitpool.data.AMsgListDataWangshuan;
import com.example.hitpool.data.ANotifycationBeanWangShuai;
import com.example.hitpool.data.NotifycationBean;
import com.example.hitpool.main.BaseActivity;
import com.example.hitpool.main.match.MatchDetailActivity;
import com.example.hitpool.utils.ActivityManagerApplication;
import com.example.hitpool.utils.CommentUtils;
import com.example.hitpool.utils.DebugLogUtil;
import com.example.hitpool.utils.SharedPrefUtil;
import com.example.hitpool.view.XListView;
import com.example.hitpool.view.ZProgressHUD;
import com.lidroid.xutils.DbUtils;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PeopleMessageActivity extends BaseActivity implements View.OnClickListener{
	private static final String TAG="dev:PeopleMessageActivity";
	private TextView tv_title_name;
	private  ImageView iv_title_back;
	private XListView lv_message;
	private List<NotifycationBean> notifycationBeanList = new ArrayList<NotifycationBean>();
	private MessageAdapterNew adapter;
	/**
	 * 1-based page index sent as pageIndex. A failed load-more steps it back, so the next attempt
	 * asks for the same page.
	 */
	private  int currentPage = 1;
	private  int pageSize = 5;
	/**
	 * Set in onSuccess before processData runs; it is true only for responses to page 1.
	 */
	private boolean isRefresh = false;
	/**
	 * ID of the message picked for deletion. "1" marks that nothing is picked, so confirm sends no
	 * request while sID holds that value.
	 */
	private  String sID="1";
	/**
	 * Total count reported by the server, compared against currentPage * pageSize to decide
	 * whether another page exists.
	 */
	private int recordCount = 0;
	private DbUtils dbUtils;
	private ImageView iv_delete;
	private TextView tv_confirm_delete;
	private LinearLayout ll_no_data;
	/**
	 * Rows behind the adapter: cleared on a first-page load, appended to on later pages, and
	 * trimmed by a successful delete.
	 */
	private List<AMsgListDataWangshuan.MsgListBean> data = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_people_message);
		ActivityManagerApplication.addDestoryActivity(this, "PeopleMessageActivity");
		initUI();
		initDataNew();
		setListener();
		SharedPrefUtil.putString(PeopleMessageActivity.this, SharedPrefUtil.SAW_MESSAGE,"1");
		//发送已查看消息的广播
		Intent intent1 = new Intent("com.example.hitpool.OPEN_MESSAGE_BROADCAST");
		sendBroadcast(intent1);
	}

	private void setListener() {
		iv_title_back.setOnClickListener(PeopleMessageActivity.this);
		iv_delete.setOnClickListener(PeopleMessageActivity.this);
		tv_confirm_delete.setOnClickListener(PeopleMessageActivity.this);
	}

	private void initUI() {
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
		lv_message = (XListView) findViewById(R.id.lv_message);
		iv_delete = (ImageView) findViewById(R.id.iv_delete);
		tv_confirm_delete = (TextView) findViewById(R.id.tv_confirm_delete);
		ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SharedPrefUtil.putString(this, "time", dateformat.format(new Date()));
		// refreshData needs every view found above, and it creates the adapter before its first
		// data request, so processData never meets a null adapter.
		refreshData();
	}

	private void refreshData() {
		lv_message.setPullLoadEnable(true);
		lv_message.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				currentPage = 1;
				initDataNew();
			}

			@Override
			public void onLoadMore() {
				// No page is left once the loaded pages cover recordCount. With 12 records and 5
				// per page, page 2 gives 10 < 12, so page 3 is fetched; on page 3, 15 >= 12, so
				// the toast shows instead. onLoad still runs so the footer stops spinning.
				if(currentPage * pageSize >= recordCount){
					CommentUtils.showMessage(PeopleMessageActivity.this,getResources().getString(R.string.no_more_data),Toast.LENGTH_SHORT);
					onLoad();
				}else{
					currentPage ++;
					initDataNew();
				}
			}
		});
		lv_message.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AMsgListDataWangshuan.MsgListBean msgList =
						(AMsgListDataWangshuan.MsgListBean) parent.getItemAtPosition(position);
				// In delete mode a tap only selects the row: it remembers the row's position and
				// sID and redraws the list instead of opening anything.
				if(tv_confirm_delete.getVisibility() == View.VISIBLE){

					ANotifycationBeanWangShuai.isDelete = true;
					positionNew = position;
					sID = msgList.getsID();
					adapter.notifyDataSetChanged();
					return;
				}
				// Outside delete mode, "mchAst" rows send a broadcast and close this screen, "mch"
				// rows open the match detail with msgId as matchNo, and any other type does
				// nothing.
				if("mchAst".equals(msgList.getsType())){
					Intent intentPlayBall = new Intent("com.example.hitpool.OPEN_PLAY_BALL_BROADCAST");
					sendBroadcast(intentPlayBall);
					PeopleMessageActivity.this.finish();
				}else if("mch".equals(msgList.getsType())){
					Intent intent = new Intent(PeopleMessageActivity.this, MatchDetailActivity.class);
					intent.putExtra("matchNo", msgList.getMsgId());
					startActivity(intent);
				}
			}
		});
		adapter = new MessageAdapterNew();
		initDataNew();
	}

	//存放点击删除条目时所处的position
	private int positionNew;

/**
 * Adapter over data; getItem returns the MsgListBean that the click listener casts back.
 */
class MessageAdapterNew extends BaseAdapter{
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
		ViewHolder viewHolder;
		//每次都重新创建条目视图
		if(true){
			convertView = View.inflate(PeopleMessageActivity.this, R.layout.item_message_list, null);
			viewHolder = new ViewHolder();
			viewHolder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			viewHolder.tv_detail = (TextView) convertView.findViewById(R.id.tv_detail);
			viewHolder.iv_icon1 = (ImageView) convertView.findViewById(R.id.iv_icon1);
			viewHolder.view_empty = (TextView) convertView.findViewById(R.id.view);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The selection icon shows only while the delete button has set displayDelete.
		if (ANotifycationBeanWangShuai.displayDelete) {
			viewHolder.iv_icon1.setVisibility(View.VISIBLE);
		}else{
			viewHolder.iv_icon1.setVisibility(View.GONE);
		}
		// Every row starts unticked; the row whose index is one less than the clicked list
		// position gets the ticked icon when isDelete is set. A tap at list position 3 ticks data
		// row 2, then positionNew is reset to 0 so no later row matches.
		viewHolder.iv_icon1.setImageResource(R.mipmap.xiaoxi_weixuanzhong);
		if (position == positionNew - 1) {
			if(ANotifycationBeanWangShuai.isDelete){
				viewHolder.iv_icon1.setImageResource(R.mipmap.xiaoxi_xuanzhong);
			}else{
				viewHolder.iv_icon1.setImageResource(R.mipmap.xiaoxi_weixuanzhong);
			}
			positionNew = 0;
		}

		// Name, icon and detail label follow sType; a type other than these three keeps the
		// defaults of the freshly inflated layout.
		if("mch".equals(data.get(position).getsType())){
			viewHolder.tv_name.setText("赛事活动");
			viewHolder.iv_icon.setImageResource(R.mipmap.xiaoxi_saishihuodong);
			viewHolder.tv_detail.setVisibility(View.VISIBLE);
		}else if ("plf".equals(data.get(position).getsType())) {
			viewHolder.tv_name.setText("悦台官方");
			viewHolder.iv_icon.setImageResource(R.mipmap.xiaoxi_lepengguanfang);
			viewHolder.tv_detail.setVisibility(View.GONE);
		}else if ("mchAst".equals(data.get(position).getsType())) {
			viewHolder.tv_name.setText("赛事助手");
			viewHolder.iv_icon.setImageResource(R.mipmap.xiaoxi_saishizhushou);
			viewHolder.tv_detail.setVisibility(View.VISIBLE);
		}
		viewHolder.tv_time.setText(data.get(position).getsTime());
		viewHolder.tv_content.setText(data.get(position).getsContent());
		return convertView;
	}
}

	static class ViewHolder{
			ImageView iv_icon;
			TextView tv_name;
			TextView tv_time;
			TextView tv_content;
			TextView tv_detail;
			ImageView iv_icon1;
			TextView view_empty;
	}

	/**
	 * Requests page currentPage of pageSize messages. The parameters go into a TreeMap, and sign
	 * is computed over all of them, secret included, before sign itself is added, so the signature
	 * never covers its own value.
	 */
	private void initDataNew() {
		tv_title_name.setText("消息");
		TreeMap<String,Object> treeMap = CommentUtils.getTreeMap();
		treeMap.put("memberNo", Mapplication.hitpoolID);
		treeMap.put("pageIndex", currentPage);
		treeMap.put("pageSize", pageSize);
		treeMap.put("timeStamp", CommentUtils.getTimeStamp());
		treeMap.put("ver", Constants.ver);
		treeMap.put("secret", Constants.secret);
		treeMap.put("accessToken", SharedPrefUtil.getString(this, SharedPrefUtil.ACCESS_TOKEN, ""));
		treeMap.put("sign", CommentUtils.getSignMd5For32(treeMap));
		OkHttpHelper.getInstance().post("http://api.service.example:9815/ForAppSvc/getMsgList", CommentUtils.getHashMap(treeMap), new DialogCallback<AMsgListDataWangshuan>(PeopleMessageActivity.this) {
			@Override
			public void onSuccess(Response response, AMsgListDataWangshuan result) {
				DebugLogUtil.d(TAG, "result:" + result);
				onLoad();
				// isRefresh must be set before processData, which uses it to choose between
				// replacing and appending. The refresh time is saved only for the first page.
				if(currentPage == 1){
					CommentUtils.saveResreshTime(PeopleMessageActivity.this, SharedPrefUtil.TIME_MY);
					isRefresh = true;
				}else{
					isRefresh = false;
				}
				String ret = result.getRet();
				// ret "0" is success. "3" shows the login-timeout message and sends the user to
				// the login page; "1" and "2" only show a toast.
				if(ret.equals("0")) {
					processData(result);
				} else if ("1".equals(ret)) {
					CommentUtils.showMessage(PeopleMessageActivity.this, "失败",Toast.LENGTH_SHORT);
				} else if ("2".equals(ret)) {
					CommentUtils.showMessage(PeopleMessageActivity.this, "其他错误",Toast.LENGTH_SHORT);
				}else if("3".equals(ret)){
					CommentUtils.showMessage(PeopleMessageActivity.this, getResources().getString(R.string.login_outtime),Toast.LENGTH_SHORT);
					CommentUtils.enterLoginPage(PeopleMessageActivity.this);
				}
			}
			@Override
			public void onError(Response response, int code, Exception e) {
				onLoad();
				// Undoes the increment made in onLoadMore so a retry requests the same page; page
				// 1 is never stepped back.
				if (currentPage > 1) {
					currentPage--;
				}
			}

			@Override
			public void onFailure(Request request, IOException e) {
				super.onFailure(request, e);
				onLoad();
				if(ZProgressHUD.instance.isShowing()){
					ZProgressHUD.instance.dismiss();
				}
				CommentUtils.showMessage(PeopleMessageActivity.this,getString(R.string.no_net),Toast.LENGTH_SHORT);
				if (currentPage > 1) {
					currentPage--;
				}
			}
		});
	}
	/**
	 * Ends both the pull-to-refresh and the load-more animations and shows the last saved refresh
	 * time; each callback of the list request calls it.
	 */
	private void onLoad() {
		lv_message.stopRefresh();
		lv_message.stopLoadMore();
		lv_message.setRefreshTime(CommentUtils.getRefreshTime(this, SharedPrefUtil.TIME_MY));
	}

	public void processData(AMsgListDataWangshuan msgListBean) {
		recordCount = msgListBean.getRecordCount();
		DebugLogUtil.d(TAG, "当前条目数:" + recordCount);
		List<AMsgListDataWangshuan.MsgListBean> tempList = msgListBean.getMsgList();
		DebugLogUtil.e(TAG, "tempList:" + tempList.toString());
		// A first-page result replaces the rows and reattaches the adapter; later pages are
		// appended and the list is only notified.
		if (isRefresh) {
			data.clear();
			data.addAll(tempList);
			lv_message.setAdapter(adapter);
		}else{
				data.addAll(tempList);
				adapter.notifyDataSetChanged();
		}
	}

	//判断delete状态 判断是否退出
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue = true;
		// While the confirm button is visible, Back leaves delete mode instead of closing the
		// screen: the static flags are reset and the delete icon returns. Any other key, or Back
		// outside delete mode, gets the default handling.
		if(tv_confirm_delete.getVisibility() == View.VISIBLE && keyCode == KeyEvent.KEYCODE_BACK){
			//删除标志是静态的，直接还原
			ANotifycationBeanWangShuai.isDelete = false;
			ANotifycationBeanWangShuai.displayDelete = false;
			ANotifycationBeanWangShuai.isDisplayEmpty = true;
			tv_confirm_delete.setVisibility(View.GONE);
			iv_delete.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged();
		}else{
			returnValue = super.onKeyDown(keyCode, event);
		}
		return returnValue;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_back:
			// Clears the static delete flags before finishing, so the next instance of this screen
			// starts outside delete mode.
			ANotifycationBeanWangShuai.isDelete = false;

			ANotifycationBeanWangShuai.displayDelete = false;
			ANotifycationBeanWangShuai.isDisplayEmpty = false;
			finish();
			break;
			case R.id.iv_delete:
			// Enters delete mode: swaps the delete icon for the confirm button and redraws the
			// rows with selection icons.
			ANotifycationBeanWangShuai.displayDelete = true;
			tv_confirm_delete.setVisibility(View.VISIBLE);
			iv_delete.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
			break;

		case R.id.tv_confirm_delete:
			// The buttons swap back at once, before any response arrives.
			tv_confirm_delete.setVisibility(View.GONE);
			iv_delete.setVisibility(View.VISIBLE);
			// Sends deleteMsg only when a row was picked; otherwise confirm just leaves delete
			// mode.
			if (!sID.equals("1")) {
			TreeMap<String,Object> treeMap = CommentUtils.getTreeMap();
				treeMap.put("sID", sID);
				treeMap.put("timeStamp", CommentUtils.getTimeStamp());
				treeMap.put("ver", Constants.ver);
				treeMap.put("secret", Constants.secret);
				treeMap.put("accessToken",SharedPrefUtil.getString(this, SharedPrefUtil.ACCESS_TOKEN, ""));
				treeMap.put("sign", CommentUtils.getSignMd5For32(treeMap));
				OkHttpHelper.getInstance().post("http://api.service.example:9815/ForAppSvc/deleteMsg", CommentUtils.getHashMap(treeMap), new DialogCallback<String>(PeopleMessageActivity.this) {
					@Override
					public void onSuccess(Response response, String s) {
						DebugLogUtil.d(TAG,"result:"+s.toString());
						try {
							JSONObject jsonObject = new JSONObject(s);
							String ret = jsonObject.getString("ret");
							if(ret.equals("0")) {
								//移除被选中删除的那条消息
								for (int i = 0; i < data.size(); i++) {
									// Removes the first row whose sID matches, then resets sID to
									// the no-selection value.
									if (sID.equals(data.get(i).getsID())) {
										data.remove(i);
										break;
									}
								}
								sID = "1";
								ANotifycationBeanWangShuai.displayDelete = false;
								adapter.notifyDataSetChanged();
							} else if ("1".equals(ret)) {
								CommentUtils.showMessage(PeopleMessageActivity.this, "失败",Toast.LENGTH_SHORT);
							} else if ("2".equals(ret)) {
								CommentUtils.showMessage(PeopleMessageActivity.this, "其他错误",Toast.LENGTH_SHORT);
							}else if("3".equals(ret)){
								CommentUtils.showMessage(PeopleMessageActivity.this, getResources().getString(R.string.login_outtime),Toast.LENGTH_SHORT);
								CommentUtils.enterLoginPage(PeopleMessageActivity.this);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onError(Response response, int code, Exception e) {
						onLoad();
					}

					@Override
					public void onFailure(Request request, IOException e) {
						super.onFailure(request, e);
					}
				});
			}
			// These lines run right after the request is queued, so the selection icons are hidden
			// whether or not a request was sent or has returned.
			ANotifycationBeanWangShuai.displayDelete = false;
			adapter.notifyDataSetChanged();
			break;

			default:
				break;
		}
	}

	}
