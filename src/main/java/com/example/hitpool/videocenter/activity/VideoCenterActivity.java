/*
 * Shows a video list with a player and picks the list's source from the launching intent's
 * "method" extra. Value 1 fetches the current playback address and then the room list, 2 fetches
 * the room list directly, and 3 reads a ready list from the intent. Fetches run on worker threads,
 * and their results come back as broadcasts to two inner receivers. Those receivers cancel the
 * retry runnable posted on the shared static handler, update the list and pass it to the model.
 * View, model, receivers and runnables are all set up in onCreate, and lifecycle calls are
 * forwarded to the model.
 */
package com.example.hitpool.videocenter.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.example.hitpool.R;
import com.example.hitpool.application.Mapplication;
import com.example.hitpool.connection.Constants;
import com.example.hitpool.connection.DialogCallback;
import com.example.hitpool.connection.OkHttpHelper;
import com.example.hitpool.data.ResponseBean;
import com.example.hitpool.main.LocalPlayerVideoActivity;
import com.example.hitpool.playballnet.bean.AllPlayerInfoBean;
import com.example.hitpool.playballnet.bean.PlayerInfo;
import com.example.hitpool.playballnet.view.WatingDialog;
import com.example.hitpool.utils.CommentUtils;
import com.example.hitpool.utils.DebugLogUtil;
import com.example.hitpool.utils.DoLogsUtils;
import com.example.hitpool.utils.SharedPrefUtil;
import com.example.hitpool.utils.ShowToast;
import com.example.hitpool.videocenter.bean.GameVideoBean;
import com.example.hitpool.videocenter.bean.GameVideoListBean;
import com.example.hitpool.videocenter.bean.GameVideoVisibility;
import com.example.hitpool.videocenter.bean.GridItemBean;
import com.example.hitpool.videocenter.model.VideoCenterModel;
import com.example.hitpool.videocenter.netaction.PlayBackVideoThread;
import com.example.hitpool.videocenter.netaction.RoomVideoListThread;
import com.example.hitpool.videocenter.util.DownUtil;
import com.example.hitpool.videocenter.view.VideoCenterView;
import com.squareup.okhttp.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

public class VideoCenterActivity extends Activity{

	Context mContext;
	VideoCenterView view;
	VideoCenterModel model;
	String TAG  = "VideoCenterActivity";
	
	/**
	 * Static handler shared by every instance, which holds both the delayed retry runnables and
	 * the timeout toast message. Code 10 shows msg.obj as a toast through the application context,
	 * so it still works when no activity is in front.
	 */
	private static Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch(msg.what){
			case 10:	//当前网络不给力
				String switchFlag = msg.obj.toString();
				ShowToast.showToast(switchFlag, Mapplication.getContext());
				break;
			}
		};
	};
	
	/**
	 * Set only by the playback-address receiver, and it decides which branch the list receiver
	 * takes.
	 */
	String nowPlayVideoUrl ="";			//当前正在记分视频地址
	/**
	 * Values 1 (local), 2 (seven days) and 3 (match); any other value only logs an error in
	 * requestVideoListData.
	 */
	int method;							//本地视频、七天视频、比赛时视频
	AllPlayerInfoBean allPlayerInfoBean;
	GetLocalVideoBroad getLocalVideoBroad;

	GameVideoListBean gameVideoListBean;
	GetVideoListBroad getVideoListBroad;
	
	Runnable getLocalVideoRunnable;
	Runnable getRoomVideoListRunnable;
	
	Click click = null;
	
	/**
	 * A value of "4" turns on the share action and the alternate title in initData.
	 */
	private String openType = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initUI();
		initData();
		initBroad();
		requestVideoListData();
	}
	
	private void initUI() {
		mContext = this;
		view = new VideoCenterView(mContext);
		setContentView(view.getView());
		// The model drives the same view instance that was set as content, so any UI changes made
		// through the view and the model stay consistent.
		model = new VideoCenterModel(mContext, view);
		click = new Click();
		view.img_video_downLoad.setOnClickListener(click);
		view.tv_video_delete.setOnClickListener(click);
		view.tv_videocenter_title.setOnClickListener(click);
		view.iv_logintable_back.setOnClickListener(click);
		view.iv_title_back.setOnClickListener(click);
	}
	
	private void initData() {
		Intent intent = getIntent();
		method = intent.getIntExtra("method", 0);
		openType = intent.getStringExtra("open_type");
		view.tv_title_name.setText("视频中心");
		// Only this open type wires the title-bar and in-list share buttons to the click handler;
		// otherwise they have no listener from this class.
		if("4".equals(openType)){
			view.tv_title_ignore.setVisibility(View.VISIBLE);
			view.tv_title_ignore.setText("分享");
			view.tv_title_ignore.setOnClickListener(click);
			view.tv_share_videoCenter.setOnClickListener(click);
			view.tv_title_name.setText("我的视频");
		}
 
	}

	private void initBroad() {
		//获取当前视频播放地址
		IntentFilter filter1 = new IntentFilter(GetLocalVideoBroad.broadName);
		getLocalVideoBroad = new GetLocalVideoBroad();
		registerAppReceiver(getLocalVideoBroad, filter1);
		
		//获取房间中视频地址
		IntentFilter filter2 = new IntentFilter(GetVideoListBroad.broadName);
		getVideoListBroad = new GetVideoListBroad();
		registerAppReceiver(getVideoListBroad, filter2);
	}

	private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		// From API 33 the overload that takes a flag is used, with RECEIVER_NOT_EXPORTED, so other
		// apps cannot deliver to these receivers.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}
	
	/**
	 * 根据情景,请求展示视频列表
	 */
	public void requestVideoListData(){
		switch(method){
		case 1:	//本地视频
			view.tv_share_videoCenter.setVisibility(View.GONE);
			view.tv_video_delete.setVisibility(View.GONE);
			view.img_video_downLoad.setVisibility(View.VISIBLE);
			// Only this branch reads the player info, which the list receiver later needs when
			// nowPlayVideoUrl is set.
			allPlayerInfoBean = (AllPlayerInfoBean) getIntent().getSerializableExtra(AllPlayerInfoBean.allPlayerInfoBean);
			String localFlag = "" + System.currentTimeMillis();
			getLocalVideoRunnable = new doNetRequest(new PlayBackVideoThread(localFlag), "GetLocalVideo");
			// Posting runs doNetRequest.run at once on the handler, and that run starts the worker
			// thread and schedules its own 2-second retries.
			mHandler.post(getLocalVideoRunnable);
			break;
			
		case 2:	//七天视频
			view.tv_share_videoCenter.setVisibility(View.GONE);
			view.tv_video_delete.setVisibility(View.GONE);
			view.img_video_downLoad.setVisibility(View.VISIBLE);
			String sevenFlag = "" + System.currentTimeMillis();
			getRoomVideoListRunnable = new doNetRequest(new RoomVideoListThread(sevenFlag), "GetRoomVideoList");
			mHandler.post(getRoomVideoListRunnable);
			break;
			
		case 3:	//比赛视频
			view.tv_share_videoCenter.setVisibility(View.VISIBLE);
			view.rl_nodata.setVisibility(View.VISIBLE);
			view.tv_video_delete.setVisibility(View.VISIBLE);
			view.img_video_downLoad.setVisibility(View.GONE);
			GameVideoListBean mineBean = (GameVideoListBean) getIntent().getSerializableExtra("GameVideoListBean");
			// The null and empty checks guard the outer list only, and the lines below still read
			// the first entry of the first group's grid and visibility lists.
			if (mineBean !=null  && mineBean.getGameVideos().size() != 0) {
				DebugLogUtil.d("minePage", mineBean.toString());
				mineBean.getGameVideos().get(0).getGameVideoVisibilityList().get(0).setIv_be_play(true);
				model.initVideoList(mineBean);
				model.playerVideo(mineBean.getGameVideos().get(0).getGridItemBeans().get(0).getPlayUrl());
			}
			break;
		default:
			DebugLogUtil.e(TAG, "进入视频中心发生错误");
			break;
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		model.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		model.onResume();
		DoLogsUtils.doLogs(mContext, 1);
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		model.onConfigurationChanged(newConfig);
	}
	@Override
	public void onBackPressed() {
		// The model handles back first; the activity closes only when the model returns false.
		if(!model.onBackPressed()){
			super.onBackPressed();
		}
	}
	@Override
	protected void onDestroy() {
		// Both receivers are unregistered and set to null so a repeated onDestroy cannot
		// unregister them twice. Clearing the static handler also drops any pending retry or
		// timeout toast.
		super.onDestroy();
		if(getLocalVideoBroad!=null){
			unregisterReceiver(getLocalVideoBroad);
			getLocalVideoBroad = null;
		}
		if(getVideoListBroad!=null){
			unregisterReceiver(getVideoListBroad);
			getVideoListBroad = null;
		}
		mHandler.removeCallbacksAndMessages(null);
		model.onDestroy();
	}
	
	/**
	 * 取消网络请求
	 */
	public void CancelNetRequest(Runnable runnable,String flag){
		if(runnable!=null){
			mHandler.removeCallbacks(runnable);
		}
		WatingDialog.getInstance(mContext).dismissWithFlag(flag);
	}
	
	/**
	 * 判断当前分享次数是否达到当日上限
	 */
	private void checkUploadTimes(){
		// Entries go into a TreeMap, so keys are kept in sorted order. The signature is computed
		// before "sign" is added, so it covers only the fields put before it.
		TreeMap<String, Object> treeMap = CommentUtils.getTreeMap();
		treeMap.put("memberno", SharedPrefUtil.getString(this,SharedPrefUtil.MEMBER_NO,"0"));
		treeMap.put("timeStamp",CommentUtils.getTimeStamp());
		treeMap.put("ver",Constants.ver);
		treeMap.put("secret",Constants.secret);
		treeMap.put("accessToken", SharedPrefUtil.getString(this,SharedPrefUtil.ACCESS_TOKEN,""));
		treeMap.put("sign", CommentUtils.getSignMd5For32(treeMap));
		
		OkHttpHelper.getInstance().post("http://api.cuepool.example:9815/ForAppSvc/prePublishVideoShow", CommentUtils.getHashMap(treeMap), new DialogCallback<ResponseBean>(mContext) {

			@Override
			public void onSuccess(Response response, ResponseBean t) {
				String ret = t.getRet();
				// Return codes: 0 opens the publish screen for the selected item, 1 means the
				// daily share limit is reached, 2 is a generic error, and 3 means the login
				// expired and goes to the login page. Other codes do nothing.
				if("0".equals(ret)){
					//进入编辑发布界面
					GridItemBean item = model.getmGridItemBean();
					String url = item.getPlayUrl();
					// The selected item's play URL is stored in an application-wide static so the
					// next screen can read it.
					Mapplication.upLoadNowVideo = url;
					
					Intent mIntent = new Intent(VideoCenterActivity.this, LocalPlayerVideoActivity.class);
					/*Bid,房间(otherID),局ID(frameIndex),桌号(tableNo),
					 * 时间(time),房id(roomID)*/
					mIntent.putExtra("Bid", item.getOtherID());
					mIntent.putExtra("tableNo", item.getTableNo());
					mIntent.putExtra("roomId", item.getRoomID());
					mIntent.putExtra("recordTime",item.getTime());
					mIntent.putExtra("gameNo", item.getFrameIndex());
					// The frame count is sent as a string, for example 3 becomes "3".
					mIntent.putExtra("frameNo", ""+item.getTotalFrameCount());
				
					startActivity(mIntent);
					DebugLogUtil.e(TAG, "url==="+url);
				}else if("1".equals(ret)){
					CommentUtils.showMessage(mContext, "已到当日最大分享次数", Toast.LENGTH_SHORT);
				}else if("2".equals(ret)){
					CommentUtils.showMessage(mContext, "其他错误", Toast.LENGTH_SHORT);
				}else if("3".equals(ret)){
					CommentUtils.showMessage(mContext, getResources().getString(R.string.login_outtime), Toast.LENGTH_SHORT);
					CommentUtils.enterLoginPage(mContext);
				}
			}

			@Override
			public void onError(Response response, int code, Exception e) {

			}
		});
	}

	/**
	 * 打星牌子,判断当前播放视频是否缓存
	 */
	public void selectBeDownload(GameVideoListBean NetBean) {
		// Grid items and visibility flags are parallel lists, so index i in one must match index i
		// in the other. For each item, the helper is asked whether a download exists for that
		// frame index and total frame count; if so, the same index is marked as downloaded.
		DownUtil db = new DownUtil(mContext);
		for (GameVideoBean GameVideiBean : NetBean.getGameVideos()) {
			for (int i = 0;i<GameVideiBean.getGridItemBeans().size();i++) {
				GridItemBean gridItemBean= GameVideiBean.getGridItemBeans().get(i);
				if (db.SelectWithDownUrl(gridItemBean.getFrameIndex(), gridItemBean.getTotalFrameCount()+"")) {
					GameVideiBean.getGameVideoVisibilityList().get(i).setTv_be_download(true);
				}
			}
		}
	}
	
	/**
	 * desc:获取当前视频播放地址的广播接收者
	 */
	class GetLocalVideoBroad extends BroadcastReceiver{
		/**
		 * Action string for the filter; the worker must broadcast with exactly this action to
		 * reach this receiver.
		 */
		public static final String broadName = "com.example.myxingmeng.plybackvideo";
		@Override
		public void onReceive(Context context, Intent intent) {
			CancelNetRequest(getLocalVideoRunnable,"getLocalVideoRunnable");
			int flag = intent.getIntExtra("flag", -1);
			// On flag 0 the address is saved and the room list fetch is chained, so the list
			// receiver runs afterwards with nowPlayVideoUrl set. A missing flag reads as -1 and is
			// treated as failure.
			if(flag == 0){
				DebugLogUtil.d(TAG, "成功,取得当前视频地址");
				String url = intent.getStringExtra("VideoURL");
				DebugLogUtil.e(TAG, "url--"+url);
				nowPlayVideoUrl = url;
				String mineFlag = "" + System.currentTimeMillis();
				getRoomVideoListRunnable = new doNetRequest(new RoomVideoListThread(mineFlag), "GetRoomVideoList");
				mHandler.post(getRoomVideoListRunnable);
			}else{
				DebugLogUtil.e(TAG, "获取当前视频地址失败,flag--:"+flag);
				
			}
 
		}
	}
	
	
	/**
	 * desc:获取房间视频列表的广播接收者
	 */
	class GetVideoListBroad extends BroadcastReceiver{
		public static final String broadName = "com.example.myxingmeng.getroomvideolist";
		@Override
		public void onReceive(Context context, Intent intent) {
			
			
			CancelNetRequest(getRoomVideoListRunnable,"getRoomVideoListRunnable");
			int flag = intent.getIntExtra("flag", -1);
			if(flag == 0){
				DebugLogUtil.d(TAG, "成功,取得视频列表数据");
				gameVideoListBean = (GameVideoListBean) intent.getSerializableExtra(GameVideoListBean.gameVideoListBean);
				DebugLogUtil.d(TAG, "gameVideoListBean -- "+gameVideoListBean.toString());
				//播放视频,先将视频播放地址保存为易得形式
				if(!TextUtils.isEmpty(nowPlayVideoUrl)){
					DebugLogUtil.d(TAG, "nowPlayVideoUrl 不为空,为记分牌进入");
					model.playerVideo(nowPlayVideoUrl);
					Mapplication.nowPlayVideoUrl = nowPlayVideoUrl;
					
					//将当前视频添加到 gamingGame 未结束的一局
					PlayerInfo[] playerInfo = allPlayerInfoBean.getPlayerInfos();
					// The opponent is the other index of the two-player array; for example,
					// getWhoIsMe() of 0 selects entry 1.
					PlayerInfo otherPlayerInfo = playerInfo[1-allPlayerInfoBean.getWhoIsMe()];
					boolean isNewGame = false;
					// Both players at zero frame wins counts as a new game, so the clip starts a
					// new group rather than joining the first one.
					if(playerInfo[0].getFrameWin() == 0 && playerInfo[1].getFrameWin() == 0){
						isNewGame = true;
					}
					Date now = new Date();
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String time = dateFormat.format(now);
					GridItemBean gridItemBean = new GridItemBean();
					gridItemBean.setPlayUrl(Mapplication.nowPlayVideoUrl);
					gridItemBean.setDownloadUrl("");
					// Rounds half up, so an opponent total of 5 gives 3 and a total of 0 gives 0.
					gridItemBean.setWinFrameCount((otherPlayerInfo.getTotalFrameCount() + 1) / 2);
					gridItemBean.setTime(time);
					gridItemBean.setOtherNickName(otherPlayerInfo.getPlyName());
					gridItemBean.setOtherImgUrl(otherPlayerInfo.getPlyImg());
					gridItemBean.setFrameIndex("");
					gridItemBean.setTotalFrameCount(0);
					
					GameVideoVisibility gameVideoVisibility = new GameVideoVisibility();
					gameVideoVisibility.setTv_is_gaming(true);
					// A new group is also needed when the fetched list is empty, because the else
					// branch reads group 0.
					if(isNewGame || gameVideoListBean.getGameVideos().size() == 0){
						ArrayList<GridItemBean> GridItemBeans = new ArrayList<GridItemBean>();
						ArrayList<GameVideoVisibility> GameVideoVisibilityList = new ArrayList<GameVideoVisibility>();
						GridItemBeans.add(gridItemBean);
						GameVideoVisibilityList.add(gameVideoVisibility);
						
						GameVideoBean gameVideoBean = new GameVideoBean();
						gameVideoBean.setOpponentName(otherPlayerInfo.getPlyName());
						gameVideoBean.setOpponentImg(otherPlayerInfo.getPlyImg());
						gameVideoBean.setGameTime(time);
						gameVideoBean.setWinFrameCount((otherPlayerInfo.getTotalFrameCount() + 1) / 2);
						gameVideoBean.setTotalFrameCount(1);
						gameVideoBean.setGridItemBeans(GridItemBeans);
						gameVideoBean.setGameVideoVisibilityList(GameVideoVisibilityList);
						
						List<GameVideoBean> GameVideos = new ArrayList<GameVideoBean>();
						GameVideos.add(gameVideoBean);
						// The new group is put in front of the fetched groups, so the in-progress
						// game is shown first.
						GameVideos.addAll(gameVideoListBean.getGameVideos());
						gameVideoListBean.setGameVideos(GameVideos);
					}else{
						// The item and its visibility flag are appended together so the two
						// parallel lists stay the same length.
						gameVideoListBean.getGameVideos().get(0).getGridItemBeans().add(gridItemBean);
						gameVideoListBean.getGameVideos().get(0).getGameVideoVisibilityList().add(gameVideoVisibility);
					}
				}else{//播放第一个视频,标记当前正在播放
					// With nothing to play the method returns here, so no download marks are set
					// and the model receives no list.
					if(gameVideoListBean.getGameVideos().size() == 0){
						return;
					}
					model.playerVideo(gameVideoListBean.getGameVideos().get(0).getGridItemBeans().get(0).getPlayUrl());
					gameVideoListBean.getGameVideos().get(0).getGameVideoVisibilityList().get(0).setIv_be_play(true);
				} 	
					
				// Runs after any in-progress entry is added, so the new item is checked for a
				// download as well.
				selectBeDownload(gameVideoListBean);	//打星
				
				DebugLogUtil.d(TAG, "展示视频列表");
				DebugLogUtil.d(TAG, "gameVideoListBean -- "+gameVideoListBean.toString());
				model.initVideoList(gameVideoListBean);
			}else{
				DebugLogUtil.e(TAG, "失败,视频列表数据");
			}
 
		}
	}
	
	class Click implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.iv_logintable_back://返回上一界面
			case R.id.iv_title_back://返回上一界面
				finish();
				break;
			case R.id.tv_title_ignore:
			case R.id.tv_share_videoCenter:
				// Sharing needs a selected item, because checkUploadTimes reads its URL and
				// identifiers on success.
				if (model.getmGridItemBean() != null) checkUploadTimes();
				break;
			case R.id.img_video_downLoad:
				model.videoCenterDownload();
				break;
			case R.id.tv_video_delete:
				if (model.getmGridItemBean() != null) model.VideoCenterDelete();
				break;
			}
		}
	}
	
	/**
	 * One fetch with a timeout. The first run starts the wrapped thread's run on a new thread, and
	 * each run then adds 2 to runTime and reposts itself after 2 seconds. Runs at 2 through 14
	 * only log. The run with runTime 16, about 16 seconds after the first, closes the dialog,
	 * sends the timeout toast and stops, unless a receiver cancelled it earlier.
	 */
	class doNetRequest implements Runnable{
		Thread thread = null;
		int runTime = 0;
		String tag;
		
		public doNetRequest(Thread t,String tag){
			thread = t;
			this.tag = tag;
		}

		// 对 网络数据 请求控制
		public void run() {
			switch(runTime){
			case 0:
				DebugLogUtil.d(TAG, tag+"--threadRun");
				// 先正常进行请求
				new Thread(thread).start();
				break;
			case 2:
				DebugLogUtil.d(TAG, tag+"--dialog--show");
				
				break;
			case 4:
				
				break;
			case 6:
				
				break;
			case 8:
				
				break;	
				
				
			case 10:
				
				break;	
			case 12:
				
				break;	
			case 14:
				
				break;        			
			default:// 给用户友情提醒
				WatingDialog.getInstance(mContext).dismissWithFlag(tag);
				Message message = mHandler
						.obtainMessage(10);
				message.obj = "当前网络不给力";
				message.sendToTarget();
				// 断开 handler 列表
				mHandler.removeCallbacks(this);
				DebugLogUtil.d(TAG, tag+"--default");
				return;
			}
			DebugLogUtil.d(TAG, tag+"--延时重发线程--"+thread.getId()+"--runtime--"+runTime);
			// 2s 延时
			runTime = runTime + 2 ;
			mHandler.postDelayed(this, 2000);
		}
	}
}
