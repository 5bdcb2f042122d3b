/*
 * Settings screen that keeps two local switches (sound and vibration) and two server-side member
 * switches (popularity ranking and push reports), and links to other screens and a cache clean.
 * onCreate binds the views, then initData reads the local switches from SharedPrefUtil, sets their
 * icons and the version label, and starts reqMemberPrivate. That request fetches the server
 * switches and hands them to the two-argument initData, which fills miRank and mhitpoolmessage.
 * Clicking a server switch goes through setRanOrMessage, which sends the inverted value and flips
 * the stored field and icon only after the server answers "0". The sound and vibration switches
 * are written straight to shared preferences.
 */
package com.example.hitpool.main.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hitpool.R;
import com.example.hitpool.application.Mapplication;
import com.example.hitpool.connection.BaseCallback;
import com.example.hitpool.connection.Constants;
import com.example.hitpool.connection.DialogCallback;
import com.example.hitpool.connection.OkHttpHelper;
import com.example.hitpool.data.MemberPrivateBean;
import com.example.hitpool.data.ResponseBean;
import com.example.hitpool.utils.ActivityManagerApplication;
import com.example.hitpool.utils.CommentUtils;
import com.example.hitpool.utils.CommonFun;
import com.example.hitpool.utils.SharedPrefUtil;
import com.example.hitpool.view.ZProgressHUD;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.TreeMap;

import tv.danmaku.ijk.media.player.pragma.DebugLog;

public class AboutMeSettingActivity extends Activity implements View.OnClickListener{
	/**
	 * Log tag passed to DebugLog.
	 */
	private static final String TAG="yufs:AboutMeSettingActivity";
	private ImageView iv_title_back,iv_open_shake,iv_open_sound,iv_open_rank,iv_open_message;
	private TextView tv_title_name,tv_version;
	private RelativeLayout rl_account_manage,rl_bound_account,rl_setting_feedback,rl_about_hitpool,rl_clean_cache,rl_setting_explain;
	/**
	 * True means the feature is turned off; each field mirrors its stored preference and is
	 * flipped on every click.
	 */
	private boolean closeShake,closeSound;
	/**
	 * Server state for the two switches, 0 for off and 1 for on; both stay 0 until the fetch
	 * succeeds.
	 */
	private int miRank,mhitpoolmessage;//类型 1：人气 2：战报
	/**
	 * Spinners standing in for the two server switches; every fetch callback path hides them and
	 * shows the switches.
	 */
	private ProgressBar pb_rank,pb_message;
	/**
	 * Message code posted with a delay after cache cleaning starts, so the progress dialog can be
	 * closed.
	 */
	private static final int CLOSE_DIALOG_WHAT=1;
	/**
	 * The Handler is created with the activity on the main thread. A toast appears only if the
	 * dialog is still showing when the message arrives.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==CLOSE_DIALOG_WHAT){
				if(dialog!=null&&dialog.isShowing()){
					dialog.dismiss();
					CommentUtils.showMessage(AboutMeSettingActivity.this, "清理成功", Toast.LENGTH_SHORT);
				}
			}
		}
	};
	/**
	 * Set when cache cleaning starts and read by the handler to close it.
	 */
	ZProgressHUD dialog=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutme_setting);
		ActivityManagerApplication.addDestoryActivity(AboutMeSettingActivity.this, "AboutMeSettingActivity");
		// initUI must run first because initData and setListener use the views it looks up.
		initUI();
		initData();
		setListener();
	}
		
	private void initUI(){
		pb_rank=(ProgressBar) findViewById(R.id.pb_rank);
		pb_message=(ProgressBar) findViewById(R.id.pb_message);
		//账户管理
		rl_account_manage=(RelativeLayout) findViewById(R.id.rl_account_manage);
		tv_title_name=(TextView) findViewById(R.id.tv_title_name);
		iv_title_back=(ImageView) findViewById(R.id.iv_title_back);
		//账户绑定
		rl_bound_account=(RelativeLayout) findViewById(R.id.rl_bound_account);
		//意见反馈
		rl_setting_feedback=(RelativeLayout) findViewById(R.id.rl_setting_feedback);
		//关于hitpool
		rl_about_hitpool=(RelativeLayout) findViewById(R.id.rl_about_hitpool);
		//清理缓存
		rl_clean_cache=(RelativeLayout) findViewById(R.id.rl_clean_cache);
		//条款说明
		rl_setting_explain=(RelativeLayout) findViewById(R.id.rl_setting_explain);
		//人气排行榜
		iv_open_message=(ImageView) findViewById(R.id.iv_open_message);
		iv_open_rank=(ImageView) findViewById(R.id.iv_open_rank);
		//声音
		iv_open_sound=(ImageView) findViewById(R.id.iv_open_sound);
		//震动
		iv_open_shake=(ImageView) findViewById(R.id.iv_open_shake);
		//版本号
		tv_version=(TextView) findViewById(R.id.tv_version);
	}
	
	private void setListener(){
		iv_open_shake.setOnClickListener(this);
		iv_open_sound.setOnClickListener(this);
		rl_account_manage.setOnClickListener(this);
		iv_title_back.setOnClickListener(this);
		rl_bound_account.setOnClickListener(this);
		iv_open_rank.setOnClickListener(this);
		iv_open_message.setOnClickListener(this);
		rl_setting_feedback.setOnClickListener(this);
		rl_about_hitpool.setOnClickListener(this);
		rl_clean_cache.setOnClickListener(this);
		rl_setting_explain.setOnClickListener(this);
	}
	
	private void initData(){
		tv_title_name.setText("设置");
		// A default of false means sound and vibration count as on when nothing has been stored
		// yet.
		closeShake=SharedPrefUtil.getBoolean(AboutMeSettingActivity.this, SharedPrefUtil.APP_CLOSE_SHAKE, false);
		closeSound=SharedPrefUtil.getBoolean(AboutMeSettingActivity.this, SharedPrefUtil.APP_CLOSE_SOUND, false);
		
		DebugLog.e(TAG, "是否关闭sound："+closeSound+",是否关闭shake:"+closeShake);
		//默认不关闭声音，震动；
		if(closeSound){
			iv_open_sound.setImageResource(R.mipmap.shezhi_off);
		}else{
			iv_open_sound.setImageResource(R.mipmap.shezhi_on);
		}
		if(closeShake){
			iv_open_shake.setImageResource(R.mipmap.shezhi_off);
		}else{
			iv_open_shake.setImageResource(R.mipmap.shezhi_on);
		}
		String sVer=CommonFun.getVersion(AboutMeSettingActivity.this);
		if(sVer!=null){
			// Keeps only the text before the first hyphen, so "1.2.3-beta" is shown as "V1.2.3".
			sVer=sVer.split("-")[0];
			tv_version.setText("V"+sVer);
		}
		// The fetch runs last, so the server switch icons are filled in later, when the response
		// arrives.
		reqMemberPrivate();
	}
	
	//获取用户设置
	private void reqMemberPrivate(){
		// A TreeMap keeps the keys sorted, so the signature is computed over the parameters in key
		// order.
		TreeMap<String, Object> treeMap=CommentUtils.getTreeMap();
		treeMap.put("memberNo", SharedPrefUtil.getString(AboutMeSettingActivity.this, SharedPrefUtil.MEMBER_NO, ""));
		treeMap.put("timeStamp", CommentUtils.getTimeStamp());
		treeMap.put("ver", Constants.ver);
		treeMap.put("secret", Constants.secret);
		treeMap.put("accessToken", SharedPrefUtil.getString(AboutMeSettingActivity.this, SharedPrefUtil.ACCESS_TOKEN, ""));
		// The signature is added after every other parameter so it covers all of them; a key added
		// after this line would not be signed.
		treeMap.put("sign", CommentUtils.getSignMd5For32(treeMap));
		OkHttpHelper.getInstance().post("http://www.server.example:9815/ForAppSvc/getMemberPrivate", CommentUtils.getHashMap(treeMap), new BaseCallback<MemberPrivateBean>() {

			@Override
			public void onRequestBefor(Request request) {
			}

			@Override
			public void onFailure(Request request, IOException e) {
				// On failure the switches are shown with their layout icons, and miRank and
				// mhitpoolmessage keep their default of 0.
				pb_message.setVisibility(View.GONE);
				pb_rank.setVisibility(View.GONE);
				iv_open_rank.setVisibility(View.VISIBLE);
				iv_open_message.setVisibility(View.VISIBLE);
			}


			@Override
			public void onSuccess(Response response, MemberPrivateBean result) {
				String ret=result.getRet();
				pb_message.setVisibility(View.GONE);
				pb_rank.setVisibility(View.GONE);
				iv_open_rank.setVisibility(View.VISIBLE);
				iv_open_message.setVisibility(View.VISIBLE);
				// "0" applies the server values, and "1", "2" and "3" each show a message. "3"
				// also opens the login page. Any other code only hides the spinners.
				if ("0".equals(ret)) {
					int iRank=result.getiRank();//人气排行榜
					int mp_hitpoolmessage=result.getMp_hitpoolmessage();//推送战报
					initData(iRank,mp_hitpoolmessage);
				}else if("1".equals(ret)){
					CommentUtils.showMessage(AboutMeSettingActivity.this, getResources().getString(R.string.failuer_request), Toast.LENGTH_SHORT);
				}else if("2".equals(ret)){
					CommentUtils.showMessage(AboutMeSettingActivity.this, "其他错误", Toast.LENGTH_SHORT);
				}else if("3".equals(ret)){
					CommentUtils.showMessage(AboutMeSettingActivity.this, getResources().getString(R.string.login_outtime), Toast.LENGTH_SHORT);
					CommentUtils.enterLoginPage(AboutMeSettingActivity.this);
				}
				
			}

			@Override
			public void onError(Response response, int code, Exception e) {
				pb_message.setVisibility(View.GONE);
				pb_rank.setVisibility(View.GONE);
				iv_open_rank.setVisibility(View.VISIBLE);
				iv_open_message.setVisibility(View.VISIBLE);
			}

			@Override
			public void onResponse(Response response) {
				
			}
			
		});
	}
	
	/**
	 * Sets both the icon and the field for 0 or 1. Any other value leaves both unchanged; for
	 * example an iRank of 2 keeps the previous miRank.
	 */
	private void initData(int iRank, int mp_hitpoolmessage) {
		pb_message.setVisibility(View.GONE);
		pb_rank.setVisibility(View.GONE);
		iv_open_rank.setVisibility(View.VISIBLE);
		iv_open_message.setVisibility(View.VISIBLE);
		if(iRank==0){
			iv_open_rank.setImageResource(R.mipmap.shezhi_off);
			miRank=0;
		}else if(iRank==1){
			iv_open_rank.setImageResource(R.mipmap.shezhi_on);
			miRank=1;
		}
		if(mp_hitpoolmessage==0){
			mhitpoolmessage=0;
			iv_open_message.setImageResource(R.mipmap.shezhi_off);
		}else if(mp_hitpoolmessage==1){
			mhitpoolmessage=1;
			iv_open_message.setImageResource(R.mipmap.shezhi_on);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_account_manage:
			Intent intentAccount=new Intent(AboutMeSettingActivity.this, PeopleAccountManagerActivity.class);
			startActivity(intentAccount);
			break;
		case R.id.rl_bound_account:
			Intent intentBound=new Intent(AboutMeSettingActivity.this, SettingBoundActivity.class);
			startActivity(intentBound);
			break;
		case R.id.iv_open_rank:
			// Type 1 selects the ranking switch and type 2 the push report switch in
			// setRanOrMessage.
			setRanOrMessage(1);
			break;
		case R.id.iv_open_sound:
			// The existing comments name the current state. If sound is currently off, a click
			// turns it on and stores false, and the reverse happens otherwise.
			if(closeSound){//关闭
				iv_open_sound.setImageResource(R.mipmap.shezhi_on);
				SharedPrefUtil.putBoolean(AboutMeSettingActivity.this, SharedPrefUtil.APP_CLOSE_SOUND, false);
				closeSound=false;
			}else{//打开
				iv_open_sound.setImageResource(R.mipmap.shezhi_off);
				SharedPrefUtil.putBoolean(AboutMeSettingActivity.this, SharedPrefUtil.APP_CLOSE_SOUND, true);
				closeSound=true;
			}
			break;
		case R.id.iv_open_shake:
			// Same toggle pattern as sound, applied to the vibration preference.
			if(closeShake){
				iv_open_shake.setImageResource(R.mipmap.shezhi_on);
				SharedPrefUtil.putBoolean(AboutMeSettingActivity.this, SharedPrefUtil.APP_CLOSE_SHAKE, false);
				closeShake=false;
			}else{
				iv_open_shake.setImageResource(R.mipmap.shezhi_off);
				SharedPrefUtil.putBoolean(AboutMeSettingActivity.this, SharedPrefUtil.APP_CLOSE_SHAKE, true);
				closeShake=true;
			}
			break;
		case R.id.iv_open_message:
			//通讯
			setRanOrMessage(2);
			break;
		case R.id.rl_clean_cache:
			//清理缓存
			dialog = ZProgressHUD.getInstance(AboutMeSettingActivity.this);
			dialog.setMessage("正在清理缓存");
			dialog.show();
			// Only the directory under Mapplication.SDPATH + "land/qz_img" is cleared.
			CommentUtils.delAllFile(Mapplication.SDPATH + "land/qz_img");
			handler.sendEmptyMessageDelayed(CLOSE_DIALOG_WHAT, 3500);
			break;
		case R.id.rl_setting_explain:
			//条款说明
			Intent intentDataExplain=new Intent(AboutMeSettingActivity.this, PeopleAgreementActivity.class);
			// Passes open_type "5" to PeopleAgreementActivity.
			intentDataExplain.putExtra("open_type", "5");
			startActivity(intentDataExplain);
			break;
		case R.id.rl_setting_feedback:
			//意见反馈
			Intent intentFeedback=new Intent(AboutMeSettingActivity.this, SettingFeedBackActivity.class);
			startActivity(intentFeedback);
			break;
		case R.id.rl_about_hitpool:
			//关于hitpool
			Intent intentAboutHitpool=new Intent(AboutMeSettingActivity.this, SettingAboutHitpool.class);
			startActivity(intentAboutHitpool);
			break;
		case R.id.iv_title_back:
			AboutMeSettingActivity.this.finish();
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Sends the opposite of the current field; for example, when miRank is 0 it sends type 1 with
	 * value 1. The field and icon change only in onSuccess, so a failed request leaves the switch
	 * as it was.
	 */
	private void setRanOrMessage(final int type){
		TreeMap<String, Object> treeMap = CommentUtils.getTreeMap();  
	    treeMap.put("type", type);
	    if(type==1){
	    	// If the field is neither 0 nor 1, no "value" key is put into the request.
	    	if(miRank==0){//关闭
				treeMap.put("value", 1);
			}else if(miRank==1){//开启
				treeMap.put("value", 0);
			}
	    }else if(type==2){
	    	if(mhitpoolmessage==0){
	    		treeMap.put("value", 1);
	    	}else if(mhitpoolmessage==1){
	    		treeMap.put("value", 0);
	    	}
	    }
	    treeMap.put("memberNo", SharedPrefUtil.getString(AboutMeSettingActivity.this, SharedPrefUtil.MEMBER_NO, ""));
	    treeMap.put("timeStamp", CommentUtils.getTimeStamp());
	    treeMap.put("ver", Constants.ver);
	    treeMap.put("secret", Constants.secret);
	    treeMap.put("accessToken", SharedPrefUtil.getString(AboutMeSettingActivity.this, SharedPrefUtil.ACCESS_TOKEN, ""));
	    treeMap.put("sign", CommentUtils.getSignMd5For32(treeMap));
	    
		OkHttpHelper.getInstance().post("http://www.server.example:9815/ForAppSvc/updateMemberPrivate", CommentUtils.getHashMap(treeMap), new DialogCallback<ResponseBean>(AboutMeSettingActivity.this) {

			@Override
			public void onSuccess(Response response, ResponseBean result) {
				String ret=result.getRet();
				if ("0".equals(ret)) {
					CommentUtils.showMessage(AboutMeSettingActivity.this, "设置成功", Toast.LENGTH_SHORT);
					// Flips the same field that built the request, so the next click sends the
					// reverse value.
					if(type==1){//人气
						if(miRank==0){//开启
							miRank=1;
							iv_open_rank.setImageResource(R.mipmap.shezhi_on);
						}else if(miRank==1){//关闭
							miRank=0;
							iv_open_rank.setImageResource(R.mipmap.shezhi_off);
						}
					}else if(type==2){//通知
						if(mhitpoolmessage==0){
							mhitpoolmessage=1;
							iv_open_message.setImageResource(R.mipmap.shezhi_on);
						}else if(mhitpoolmessage==1){
							mhitpoolmessage=0;
							iv_open_message.setImageResource(R.mipmap.shezhi_off);
						}
					}
				}else if("1".equals(ret)){
					CommentUtils.showMessage(AboutMeSettingActivity.this, getResources().getString(R.string.failuer_request), Toast.LENGTH_SHORT);
				}else if("2".equals(ret)){
					CommentUtils.showMessage(AboutMeSettingActivity.this, "其他错误", Toast.LENGTH_SHORT);
				}else if("3".equals(ret)){
					// Unlike the fetch, a "3" here only shows the login timeout message and does
					// not open the login page.
					CommentUtils.showMessage(AboutMeSettingActivity.this, getResources().getString(R.string.login_outtime), Toast.LENGTH_SHORT);
				}
			}

			@Override
			public void onError(Response response, int code, Exception e) {
				// A request error shows the generic failure text and leaves the switch and its
				// field unchanged.
				CommentUtils.showMessage(AboutMeSettingActivity.this, getResources().getString(R.string.failuer_request), Toast.LENGTH_SHORT);
			}
		});
	}
	
}
