/*
 * Shows the two players of a competition table with a match in progress and lets the user remove
 * either one. Each kick button broadcasts a table logout carrying that player's id. The back image
 * broadcasts a competition match-over, while the system back key broadcasts a close-login-table
 * request and then finishes. A registered receiver finishes the screen when another component
 * sends the close action.
 */
package com.example.hitpool.playballnet.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.example.hitpool.R;
import com.example.hitpool.playballnet.bean.LoginTableBean;
import com.example.hitpool.playballnet.bean.PlayerInfo;
import com.example.hitpool.playballnet.model.ShotPlayerModel;
import com.example.hitpool.playballnet.view.ShotOffPlayerView;
import com.example.hitpool.utils.DebugLogUtil;

/**
 * 竞技桌 进行中的比赛 选手页面
 */
public class ShotOffPlayerActivity extends Activity {
	String TAG="ShotOffPlayerActivity";
	ShotOffPlayerView view;
	ShotPlayerModel model;
	Context mContext;
	LoginTableBean tableBean;
	CloseShotOffPlayerActivity closeShotOffPlayerActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initUI creates view, so it must come before setOnClick and setContentView, which both
		// use it.
		initUI();
		setOnClick();
		setContentView(view.getView());
		initBroad();
	}

	private void initUI() {
		mContext=this;
		Intent intent = getIntent();
		tableBean = (LoginTableBean) intent.getSerializableExtra(LoginTableBean.loginTableBean);
		view = new ShotOffPlayerView(mContext);
		model = new ShotPlayerModel(view,mContext);
		// ShotPlayer later reads this bean's player array, so the intent must carry the table
		// bean.
		model.setData(tableBean);
	}
	private void setOnClick(){
		Click click = new Click();
		view.btn_shot_player_left.setOnClickListener(click);
		view.btn_shot_player_right.setOnClickListener(click);
		view.iv_logintable_back.setOnClickListener(click);
	}

	/**
	 * 初始化广播接收器
	 */
	private void initBroad() {
		IntentFilter filter3 = new IntentFilter(
				"com.example.myxingmeng.closeShotOffPlayerActivity");
		closeShotOffPlayerActivity = new CloseShotOffPlayerActivity();
		// Registered here and released in onDestroy.
		registerReceiver(closeShotOffPlayerActivity, filter3);
	}
	/**
	 * 踢人
	 * @param i 0代表左选手;1代表右选手
	 */
	public void ShotPlayer(int i){
		// i indexes the player array: 0 is the left button, 1 the right. Example: the right button
		// sends playerInfo[1]'s id in the logout broadcast.
		PlayerInfo[] playerInfo=tableBean.getPlayerInfos();
		String playerID=playerInfo[i].getPlyID();
			Intent shotPlayerIntent = new Intent("com.example.myxingmeng.LogoutTable");
			shotPlayerIntent.putExtra("playerID", playerID);
			// setPackage limits delivery to receivers in this app.
			shotPlayerIntent.setPackage(getPackageName());
			sendBroadcast(shotPlayerIntent);
	}
	
	@Override
	public void onBackPressed() {
		Back();
	}
	
	public void Back(){
		Intent LogoutTable = new Intent("com.example.myxingmeng.clostlogintableactvity");
		LogoutTable.setPackage(mContext.getPackageName());
		mContext.sendBroadcast(LogoutTable);
		// The system back key finishes right after its broadcast, whereas the back image only
		// broadcasts.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null reset keeps a second onDestroy from unregistering again.
		if (closeShotOffPlayerActivity != null) {
			unregisterReceiver(closeShotOffPlayerActivity);
			closeShotOffPlayerActivity = null;
		}
	}

	/**
	 * 踢人页面,关闭广播
	 */
	class CloseShotOffPlayerActivity extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			ShotOffPlayerActivity.this.finish();
			DebugLogUtil.e(TAG, "接收到关闭踢人页面的广播");
		}

	}
	class Click implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.btn_shot_player_left:
				ShotPlayer(0);
				break;
			case R.id.btn_shot_player_right:
				ShotPlayer(1);
				break;
			case R.id.iv_logintable_back:
				//赛身份的广播
				Intent intent = new Intent("MATCHOVERCOMPETITION");
				intent.setPackage(getPackageName());
				sendBroadcast(intent);
				break;

			default:
				break;
			}
		}

	}
	
}
