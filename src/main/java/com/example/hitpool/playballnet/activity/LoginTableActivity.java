/*
 * Screen where players join a table and choose how many games to play before a match starts. It
 * gets its data in one of two ways: a "RESTART" intent carries the table and player beans
 * directly, while any other table number is sent out in a request broadcast and answered through
 * receivers. A siteId of "-1" selects table mode; any other value selects competition mode, which
 * changes the layout, the Back behaviour and how the game count is sent. The start and change
 * buttons both send a gamestart broadcast. A close broadcast finishes the screen, and key events
 * are appended to a log file on external storage.
 */
package com.example.hitpool.playballnet.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.example.hitpool.R;
import com.example.hitpool.application.Mapplication;
import com.example.hitpool.main.BaseActivity;
import com.example.hitpool.playballnet.bean.AllPlayerInfoBean;
import com.example.hitpool.playballnet.bean.LoginTableBean;
import com.example.hitpool.playballnet.bean.MatchNumberBean;
import com.example.hitpool.playballnet.model.LoginTableModel;
import com.example.hitpool.playballnet.view.LoginTableView;
import com.example.hitpool.playballnet.view.WheelViewHelper;
import com.example.hitpool.utils.DebugLogUtil;
import com.example.hitpool.view.ZProgressHUD;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import tv.danmaku.ijk.media.player.pragma.DebugLog;

public class LoginTableActivity extends BaseActivity {
	String TAG = "LoginTableActivity";
	/* data */
	Context mContext;

	/**
	 * Taken from the "tableNO" extra. The value "RESTART" means the beans arrive in the intent
	 * itself instead of being requested.
	 */
	String tableNO;
	LoginTableBean tableBean;
	AllPlayerInfoBean allPlayerBean;

	SharedPreferences sPreferences;
	boolean isFirstIn;
	/* view */
	LoginTableView view;
	/* model */
	LoginTableModel model;
	/* broadcast */
	TableInfoBroad tableInfoBroad;
	AllPlayerInfoBroad allPlayerInfoBroad = new AllPlayerInfoBroad();
	CloseLoginTableActivity closeLoginTableActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initUI must run first because it builds view, which setOnClick and setContentView both
		// use.
		initUI();
		setOnClick();
		setContentView(view.getView());
		// The receivers are registered before initData sends its request broadcast, so the replies
		// to it can be received.
		initBroad();
		initData();
	}


	/**
	 * 初始化界面
	 */
	private void initUI() {
		mContext = this;
		tableNO = getIntent().getStringExtra("tableNO");
		view = new LoginTableView(this);
		model = new LoginTableModel();
    
	}

	/**
	 * 设置监听器
	 */
	private void setOnClick() {
		Click click = new Click();
		view.iv_logintable_back.setOnClickListener(click);
		view.btn_change_game_number.setOnClickListener(click);
		view.btn_play_game.setOnClickListener(click);
	}

	/**
	 * 初始化广播
	 */
	private void initBroad() {
		IntentFilter filter1 = new IntentFilter("com.example.myxingmeng.gettableinfo");
		tableInfoBroad = new TableInfoBroad();
		registerReceiver(tableInfoBroad, filter1);

		IntentFilter filter2 = new IntentFilter("com.example.myxingmeng.getallplayerinfo");
		allPlayerInfoBroad = new AllPlayerInfoBroad();
		registerReceiver(allPlayerInfoBroad, filter2);

		IntentFilter filter3 = new IntentFilter("com.example.myxingmeng.clostlogintableactvity");
		closeLoginTableActivity = new CloseLoginTableActivity();
		registerReceiver(closeLoginTableActivity, filter3);
	}

	/**
	 * 初始化数据，判断是重新启动还是桌号而判断
	 */
	private void initData() {
		DebugLogUtil.d(TAG, "LogintableActivity--tableNO--" + tableNO);
		// TextUtils.equals accepts null, so a missing extra takes the request branch and
		// broadcasts a null table number.
		if (TextUtils.equals(tableNO, "RESTART")) {
			tableBean = (LoginTableBean)getIntent().getSerializableExtra(LoginTableBean.loginTableBean);
			allPlayerBean = (AllPlayerInfoBean) getIntent().getSerializableExtra(AllPlayerInfoBean.allPlayerInfoBean);
			// This path needs allPlayerBean to be present, and in table mode also tableBean,
			// because the layout code dereferences both.
			loginTableActivityShowByModel();
		} else {
			// The answers come back later through TableInfoBroad and AllPlayerInfoBroad, which
			// fill in tableBean and allPlayerBean.
			Intent OnStartIntent = new Intent("com.example.myxingmeng.LoginTableOnStart");
			OnStartIntent.putExtra("tableNO", tableNO);
			mContext.sendBroadcast(OnStartIntent);
		}
	}

	/**
	 * Increased by both onStart and onStop and used only in log text.
	 */
	int num;
	@Override
	protected void onStart() {
		super.onStart();
		num ++;
		// The global flag and the "intable" broadcast carry the same boolean: true while the
		// screen is visible and false after onStop.
		Mapplication.isLoginTableActivityReception = true;
		DebugLogUtil.d(TAG, "登台界面处于栈顶1: " + Mapplication.isLoginTableActivityReception + num);
		Intent inTable = new Intent("com.example.myxingmeng.intable");
		inTable.putExtra("inTable", true);
		mContext.sendBroadcast(inTable);
	}

	@Override
	protected void onStop() {
		super.onStop();
		num ++;
		Mapplication.isLoginTableActivityReception = false;
		DebugLogUtil.d(TAG, "登台界面处于栈顶2: " + Mapplication.isLoginTableActivityReception + num);
		Intent inTable = new Intent("com.example.myxingmeng.intable");
		inTable.putExtra("inTable", false);
		mContext.sendBroadcast(inTable);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each receiver is set to null after it is unregistered, so its null check skips it from
		// then on.
		if(tableInfoBroad != null){
			mContext.unregisterReceiver(tableInfoBroad);
			tableInfoBroad = null;
		}

		if(allPlayerInfoBroad != null){
			mContext.unregisterReceiver(allPlayerInfoBroad);
			allPlayerInfoBroad = null;
		}

		if(closeLoginTableActivity != null){
			mContext.unregisterReceiver(closeLoginTableActivity);
			closeLoginTableActivity = null;
		}
	}

	@Override
	public void onBackPressed() {
			// super is never called, so Back finishes the screen only in table mode, through
			// logintableBack. In competition mode, or before any player data has arrived, it does
			// nothing.
			if(allPlayerBean != null && allPlayerBean.getSiteId().equals("-1")){
				logintableBack();
			}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Without setIntent, initData would keep reading the extras of the first intent, because
		// getIntent returns the original intent.
		setIntent(intent);
		initData();
	}


	/**
	 * 发送退出球台广播并关闭界面
	 */
	public void logintableBack() {
		Intent LogoutTable = new Intent("com.example.myxingmeng.LogoutTable");
		LogoutTable.putExtra("playerID", Mapplication.hitpoolID);
		// The logout broadcast carries the global player ID, and the screen closes at once without
		// waiting for any reply.
		mContext.sendBroadcast(LogoutTable);
		finish();
	}

	/**
	 * 点击改变游戏局数
	 */
	MatchNumberBean bean = new MatchNumberBean(5);
	/**
	 * Both game buttons lead here. The field bean starts as MatchNumberBean(5) and keeps the last
	 * wheel choice across popups. Without player data a toast asks the user to wait, and a count
	 * of exactly one asks for a second player.
	 */
	private void changerGameNumber() {
		/* 在没有网络或者还没返回数据时点击元素对其进行限制 */
		if (allPlayerBean == null) {
			Toast.makeText(mContext, "请等待数据返回", Toast.LENGTH_SHORT).show();
		} else if (allPlayerBean.getCount() == 1) {
			Toast.makeText(mContext, "至少要两个玩家才能开始游戏", Toast.LENGTH_SHORT).show();
		} else {
			sPreferences= getSharedPreferences("scoreCard",
					Context.MODE_PRIVATE);
			isFirstIn = sPreferences.getBoolean("isFirstIn",
					true);
			// Table mode lets the user pick the number of games on a wheel. Competition mode takes
			// the game count from the server's frame value instead.
			if (allPlayerBean.getSiteId().equals("-1")) {
				WheelViewHelper wheelViewHelper = new WheelViewHelper(mContext,
						view.ci_user_head_picture_left,
						new WheelViewHelper.OnRollListener() {
							/* 记录滚轮选中的局数 */
                            public void OnRollStop(MatchNumberBean data) {
								// Only the roll stops update bean, so pressing OK without rolling
								// the wheel starts with the earlier or default value.
								bean = data;
							}

							/* 确定按钮的监听，按滚轮选出的bean开始比赛 */
							public void OnOKClick() {
								playGame();
							}

							/* 弹出框消失的时候恢复背景 */
							public void onDismiss() {
								setBackground(1f);
							}
						});
				wheelViewHelper.showPopwindow();
				// The window is dimmed to 0.7 while the popup is open, and onDismiss restores it
				// to full opacity.
				setBackground(0.7f);
			} else {
				int matchNO = allPlayerBean.getFrame();
				/* frame不为0就是赛事模式 */
				if (matchNO != 0) {
					DebugLog.d(TAG, "赛事模式传递过来的抢局数:" + matchNO);
					Intent GameStartIntent = new Intent("com.example.myxingmeng.gamestart");
					// A race to n wins is turned into a best of 2n−1 frames. For example, frame 3
					// sends 5, the most frames needed for one side to win 3.
					GameStartIntent.putExtra("matchNO", matchNO * 2 - 1);
					mContext.sendBroadcast(GameStartIntent);
				}
			}
		}
	}

	/**
	 * 配置窗口透明度
	 * @param al 透明度
	 */
	public void setBackground(float al) {
		// The alpha applies to the whole activity window and not to a single view.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = al;
		getWindow().setAttributes(lp);
	}

	/**
	 * 开启游戏
	 */
	private void playGame() {

		// Table mode sends the wheel value unchanged. The spinner stays on screen until
		// CloseLoginTableActivity dismisses it.
		int matchNO = bean.getMatchNumber();
		/* 点击开局的时候会需要等待开局，所以需要打开一个文本框 */
		Intent GameStartIntent = new Intent("com.example.myxingmeng.gamestart");
		GameStartIntent.putExtra("matchNO", matchNO);
		mContext.sendBroadcast(GameStartIntent);
		ZProgressHUD.getInstance(mContext).setSpinnerType(2)
				.setMessage("等待开局...")
				.show();
	}


	/**
	 * 根据赛事模式或球台模式设置界面
	 */
	private void loginTableActivityShowByModel() {
		// allPlayerBean must be non-null here. In table mode, tableBean must be non-null as well.
		if (!allPlayerBean.getSiteId().equals("-1")) {
			/* 当前是赛事模式 */
			/* 1.赛事桌号相关逻辑 */
			model.setTableDataCompetition(view, allPlayerBean, this);
			/* 2.赛事界面对应显示与隐藏 */
			view.relativeLayout_competition_logintable_top.setVisibility(View.GONE);
			view.tv_logintable_table_no_competition.setVisibility(View.VISIBLE);
			view.iv_logintable_back.setVisibility(View.GONE);

		} else {
			String tableNO = tableBean.getTableNO();
			DebugLog.e(TAG, tableNO);
			/*  1.球台相关逻辑 */
			model.setTableData(tableBean, view , this);
			/* 2.球台界面对应显示与隐藏 */
			view.relativeLayout_competition_logintable_top.setVisibility(View.VISIBLE);
			view.tv_logintable_table_no_competition.setVisibility(View.GONE);
			view.iv_logintable_back.setVisibility(View.VISIBLE);
		}
		// Player info is applied after the table or competition data in both modes.
		model.setPlayerInfoData(allPlayerBean, view, this);
	}

	/*-----------------Broad Start--------------*/
	/**
	 * 拿到广播返回的桌号的相关信息更新UI
	 */
	boolean isReceive;
	/**
	 * isReceive marks that table info has arrived, so the next player-info broadcast runs the full
	 * layout once.
	 */
	class TableInfoBroad extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			DebugLogUtil.d(TAG,"登台界面,接收到广播发送过来的tablePlayInfo信息");
			saveConnectInfo2File("登台界面,接收到广播发送过来的tablePlayInfo信息\r");
			isReceive = true;
			tableBean = (LoginTableBean) intent.getSerializableExtra(LoginTableBean.loginTableBean);
			// Only the table data is refreshed here. The mode-dependent visibility is left to the
			// player-info path.
			model.setTableData(tableBean, view, LoginTableActivity.this);
		}

	}

	/**
	 * 获取服务端发送过来的玩家数据，判断是否是赛事模式
	 */
	class AllPlayerInfoBroad extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			DebugLogUtil.d(TAG,"登台界面,接收到广播发送过来的allPlayInfo信息");
			saveConnectInfo2File("登台界面,接收到广播发送过来的allPlayInfo信息\r");
			allPlayerBean = (AllPlayerInfoBean) intent.getSerializableExtra(AllPlayerInfoBean.allPlayerInfoBean);
			// The full layout runs once for each table-info arrival and then the flag is cleared.
			// Later player updates only refresh the player and competition parts.
			if(isReceive){
				loginTableActivityShowByModel();
				isReceive = false;
			}
			// Player data is applied on every broadcast. In competition mode the competition data
			// and layout are then applied again, so they are in place even if table info never
			// arrived.
			model.setPlayerInfoData(allPlayerBean, view , LoginTableActivity.this);
			/* 2. 设置布局 */
			if (!allPlayerBean.getSiteId().equals("-1")) {
				/* 当前是赛事模式 */
				/* 1.赛事相关逻辑 */
				model.setTableDataCompetition(view, allPlayerBean, LoginTableActivity.this);
				/* 2.赛事界面对应显示与隐藏 */
				view.relativeLayout_competition_logintable_top.setVisibility(View.GONE);
				view.tv_logintable_table_no_competition.setVisibility(View.VISIBLE);
				view.iv_logintable_back.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 关闭登台界面
	 */
	class CloseLoginTableActivity extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// This also hides the "waiting to start" spinner that playGame showed.
			finish();
			ZProgressHUD.getInstance(mContext).dismiss();
			DebugLogUtil.d(TAG, "关闭登台页面");
			saveConnectInfo2File("关闭登台界面\r");
		}
	}
	/*-----------------Broad End--------------*/

	/*-----------------click Start--------------*/
	class Click implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()){
				case R.id.iv_logintable_back:
					logintableBack();
					break;
				case R.id.btn_change_game_number:
					changerGameNumber();
					break;
				// The start button does the same as the change button and goes through
				// changerGameNumber.
				case R.id.btn_play_game:
					changerGameNumber();
					break;
			}
		}
	}/*-----------------click End--------------*/

	/**
	 * Appends one timestamped line to hitpool/connect/keyInfo.txt on external storage. It writes
	 * nothing when storage is not mounted, and exceptions are printed rather than thrown. Callers
	 * add "\r" themselves to end each entry.
	 */
	private void saveConnectInfo2File(String string) {
		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
		String time =  formatter.format(new Date());

		FileOutputStream fos = null;
		try {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {// 判断外部SD存储卡是否存在
				String sdcard_path = Environment.getExternalStorageDirectory() + "/hitpool/connect/";
				String file_name = "keyInfo.txt";
				File f = new File(sdcard_path);
				if (!f.exists()) {
					f.mkdirs();
				}
				// The true argument opens the file in append mode, so earlier entries are kept.
				fos = new FileOutputStream(sdcard_path + file_name, true);
				fos.write((time+string).getBytes());
				fos.flush();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The stream is closed in finally, so it is also released after a failed write.
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
