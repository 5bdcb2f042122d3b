/*
 * Shows the end-of-match screen and offers the next step, depending on whether the table belongs
 * to a competition. A site id of "-1" marks a casual table: the restart button opens a wheel popup
 * to pick the next match length and broadcasts a game-start request. Any other site id is handled
 * as a competition: the screen tells the player whether they won, stores that in
 * Mapplication.isWin and offers the promotion table. Leaving works by broadcasting to other
 * components, and the activity finishes when its close broadcast arrives.
 */
package com.example.hitpool.playballnet.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.example.hitpool.R;
import com.example.hitpool.application.Mapplication;
import com.example.hitpool.main.BaseActivity;
import com.example.hitpool.main.match.MatchPromotionActivity;
import com.example.hitpool.playballnet.bean.AllPlayerInfoBean;
import com.example.hitpool.playballnet.bean.LoginTableBean;
import com.example.hitpool.playballnet.bean.MatchNumberBean;
import com.example.hitpool.playballnet.model.MatchOverModel;
import com.example.hitpool.playballnet.view.MatchOverView;
import com.example.hitpool.playballnet.view.ScoreCardView;
import com.example.hitpool.playballnet.view.WheelViewHelper;
import com.example.hitpool.utils.ShowToast;
import com.example.hitpool.view.ZProgressHUD;

/**
 * 比赛结束页面
 */
public class MatchOverActivity extends BaseActivity {
	String TAG="MatchOverActivity";
	MatchOverView view;
	MatchOverModel model;
	Context mContext;
	LoginTableBean tableBean;
	AllPlayerInfoBean allPlayerBean;
	CloseMatchOverActivity closeMatchOverActivity;
	ScoreCardView scoreCardView;
	int winID;
	String	WINID;
	
	SharedPreferences sPreferencesIsOnce;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initUI creates view and model, so it must run before setOnClick and setContentView,
		// which both read view.
		initUI();
		setOnClick();
		setContentView(view.getView());
		initBroad();
	}

	private void initUI() {
		mContext = this;
		sPreferencesIsOnce = mContext.getSharedPreferences("isOnceData",
				MODE_PRIVATE);
		
		// Both beans and the winner fields come from the starting intent; allPlayerBean is
		// dereferenced just below, so the intent must carry it.
		tableBean = (LoginTableBean) getIntent().getSerializableExtra(LoginTableBean.loginTableBean);
		allPlayerBean = (AllPlayerInfoBean) getIntent().getSerializableExtra(AllPlayerInfoBean.allPlayerInfoBean);
		winID=getIntent().getIntExtra("winID",-1);
		WINID=getIntent().getStringExtra("giveUPwinID");
		view = new MatchOverView(mContext);
		model = new MatchOverModel(mContext, view);
		model.setData(tableBean, allPlayerBean, winID);
		if(!allPlayerBean.getSiteId().equals("-1")){
			// "NORMAL" means winID is an index into the player array; any other value means
			// giveUPwinID itself holds the winner's player id. Example: winID 1 compares
			// getPlayerInfos()[1]'s id with Mapplication.hitpoolID.
			if(getIntent().getStringExtra("giveUPwinID").equals("NORMAL")){
				if (allPlayerBean.getPlayerInfos()[winID].getPlyID().equals(Mapplication.hitpoolID)) {
					ShowToast.showToast("恭喜您比赛胜利,恭喜进入下一轮",
							Mapplication.getContext());
					// The result goes into the static Mapplication.isWin instead of a field of
					// this activity.
					Mapplication.isWin=true;
				} else {
					ShowToast.showToast("很遗憾,请您再接再厉",
							Mapplication.getContext());
					Mapplication.isWin=false;
				}
			}else{
				if (WINID.equals(Mapplication.hitpoolID)) {
					ShowToast.showToast("恭喜您比赛胜利,恭喜进入下一轮",
							Mapplication.getContext());
					Mapplication.isWin=true;
				} else {
					ShowToast.showToast("很遗憾,请您再接再厉",
							Mapplication.getContext());
					Mapplication.isWin=false;
				}
			}
			//竞技赛,赛晋级表
			view.btn_restart_game.setText("查看晋级表");
			view.tv_matchover_table_no_competition.setVisibility(View.VISIBLE);
			view.relativeLayout_competition_matchover_top.setVisibility(View.GONE);
			model.setTableDataCompetition(allPlayerBean);
		}else{
			//再来一局
			view.tv_matchover_table_no_competition.setVisibility(View.GONE);
			view.relativeLayout_competition_matchover_top.setVisibility(View.VISIBLE);
			model.setTableData(tableBean);
		}
	}


	private void setOnClick() {
		Click click = new Click();
		view.btn_loginout_table.setOnClickListener(click);
		view.btn_restart_game.setOnClickListener(click);
	}

	/**
	 * 初始化广播接收器
	 */
	private void initBroad() {
		IntentFilter filter1 = new IntentFilter(
				"com.example.myxingmeng.closematchoveractvity");
		closeMatchOverActivity = new CloseMatchOverActivity();
		// Registered in onCreate and released in onDestroy; a broadcast on this action dismisses
		// the waiting spinner and finishes the screen.
		registerReceiver(closeMatchOverActivity, filter1);
	}

	/**
	 * 控制选局弹框 和比赛的开始
	 */
	private void changerGameNumber() {
		// Writes winnerCode 2 to the "isOnceData" preferences before the popup opens; commit
		// writes synchronously.
		sPreferencesIsOnce.edit().putInt("winnerCode", 2).commit();
		WheelViewHelper mWheelViewHelper = new WheelViewHelper(mContext,
				view.ci_user_head_picture_left,
				new WheelViewHelper.OnRollListener() {
					// Default used if OK is pressed before any roll stops; each bean the wheel
					// reports replaces it.
					MatchNumberBean bean=new MatchNumberBean(5);
					@Override
					public void OnRollStop(MatchNumberBean b) {
						bean=b;
					}

					@Override
					public void OnOKClick() {
						// The chosen game count travels as "matchNO" in the game-start broadcast,
						// and the spinner stays up until CloseMatchOverActivity dismisses it.
						int matchNO=bean.getMatchNumber();
						Intent GameStartIntent = new Intent(
								"com.example.myxingmeng.gamestart");
						GameStartIntent.putExtra("matchNO", matchNO);
						GameStartIntent.setPackage(mContext.getPackageName());
						mContext.sendBroadcast(GameStartIntent);
						ZProgressHUD.getInstance(mContext).setSpinnerType(2)
								.setMessage("等待开局...").show();

					}

					@Override
					public void onDismiss() {
						setBackground(1.0f);
					}
		});
		mWheelViewHelper.showPopwindow();
		// Dims the window to 70% while the popup is open; onDismiss restores full opacity.
		setBackground(0.7f);
	}
	public void setBackground(float al){
		// mContext is this activity, set in initUI, so the cast holds.
		WindowManager.LayoutParams lp=((Activity) mContext).getWindow().getAttributes();
		lp.alpha=al;
		((Activity) mContext).getWindow().setAttributes(lp);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check and reset keep the receiver from being unregistered twice.
		if (closeMatchOverActivity != null) {
			unregisterReceiver(closeMatchOverActivity);
			closeMatchOverActivity = null;
		}
	}

	/**
	 * 比赛结束页,关闭广播
	 */
	class CloseMatchOverActivity extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Dismisses the "等待开局..." spinner that OnOKClick showed before the screen closes.
			ZProgressHUD.getInstance(mContext).dismiss();
			MatchOverActivity.this.finish();

		}

	}

	@Override
	public void onBackPressed() {
		// The back key does not finish the activity itself; it sends the same table-logout
		// broadcast for the local player as the casual exit button.
		logintableBackNormal();
	}
	
	/**
	 * 再来一局退出按钮
	 */
	public void logintableBackNormal() {
		Intent i = new Intent("com.example.myxingmeng.LogoutTable");
		// 传递数据 playerID
		i.putExtra("playerID", Mapplication.hitpoolID);
		i.setPackage(mContext.getPackageName());
		mContext.sendBroadcast(i);
	}
	public void logintableBackCompetition(){
		Intent intent = new Intent("MATCHOVERCOMPETITION");
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}

	class Click implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			// Repeats the siteId test from initUI, so each button's meaning follows the table
			// type.
			if(allPlayerBean.getSiteId().equals("-1")){//再来一局
				switch (id) {
				case R.id.btn_loginout_table:// 退出比赛
					logintableBackNormal();
					break;
				case R.id.btn_restart_game:// 选局
					changerGameNumber();
					break;
	
				default:
					break;
				}
			}else{//竞技赛
				switch (id) {
				case R.id.btn_loginout_table:// 退出比赛
					logintableBackCompetition();
					break;
				case R.id.btn_restart_game:// 查看晋级表
					// Stores the competition number in Mapplication.matchNo before the promotion
					// screen starts.
					Mapplication.matchNo=allPlayerBean.getCompetitionNum();//比赛号
					Intent intent=new Intent(MatchOverActivity.this,MatchPromotionActivity.class);
					startActivity(intent);
					break;
	
				default:
					break;
				}
			}
		}

	}

}
