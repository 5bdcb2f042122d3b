/*
 * Runs the account settings screen, which shows how the user logged in and which phone is stored,
 * and leads to the password, phone-binding and phone-change screens or logs out. The login method
 * is read once from shared preferences in initData. The phone text is re-read in onResume, so a
 * change made on another screen shows on return. Logout passes through a confirmation dialog and
 * then a signed POST. Only ret "0" opens the login page, removes the access token and member
 * number, and destroys the registered activities.
 */
package com.example.hitpool.main.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hitpool.R;
import com.example.hitpool.application.Mapplication;
import com.example.hitpool.connection.BaseCallback;
import com.example.hitpool.connection.Constants;
import com.example.hitpool.connection.OkHttpHelper;
import com.example.hitpool.data.ResponseBean;
import com.example.hitpool.main.BaseActivity;
import com.example.hitpool.utils.ActivityManagerApplication;
import com.example.hitpool.utils.CommentUtils;
import com.example.hitpool.utils.SharedPrefUtil;
import com.example.hitpool.view.MyAlertDialog;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.TreeMap;

public class PeopleAccountManagerActivity extends BaseActivity implements View.OnClickListener {
	private ImageView iv_title_back;
	private TextView tv_title_name;
	private TextView tv_outoff_login;
	private TextView tv_login_state;
	private TextView tv_display_phone;
	private TextView tv_modify_user_phone;
	private TextView tv_verification_code;
	/**
	 * Kept in a field so the dialog's own button listeners can dismiss it; each listener clears it
	 * afterwards.
	 */
	private MyAlertDialog alertDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_manage);
		ActivityManagerApplication.addDestoryActivity(this, "PeopleAccountManagerActivity");
		initUI();
		initData();
		setListener();
	}

	private void setListener() {
		iv_title_back.setOnClickListener(this);
		tv_outoff_login.setOnClickListener(this);
		tv_verification_code.setOnClickListener(this);
		tv_modify_user_phone.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read on every resume instead of once in onCreate, so a phone bound or changed on a
		// screen started from here appears when the user comes back.
		tv_display_phone.setText(SharedPrefUtil.getString(this, SharedPrefUtil.PHONE_NUMBER,""));
	}

	private void initData() {
		tv_title_name.setText("账号管理");
		boolean isThirdLogin = SharedPrefUtil.getBoolean(this, SharedPrefUtil.IS_THIRDLOGIN, false);
		if (isThirdLogin) {
			tv_login_state.setVisibility(View.VISIBLE);
			// Login types 1, 2 and 3 each pick a message; any other value leaves the layout's
			// default text in tv_login_state.
			int loginType = SharedPrefUtil.getInt(this, "third_login_type", 0);
			if (loginType ==1){
				tv_login_state.setText("您已使用微信账号登录乐碰台球");
			}else if (loginType ==2){
				tv_login_state.setText("您已使用微博账号登录乐碰台球");
			}else if (loginType ==3){
				tv_login_state.setText("您已使用QQ账号登录乐碰台球");
			}
			// For third-party logins, the change-phone entry is hidden when no phone number is
			// stored. For phone logins its visibility is left as in the layout.
			if (TextUtils.isEmpty(SharedPrefUtil.getString(this, SharedPrefUtil.PHONE_NUMBER, ""))){
				tv_modify_user_phone.setVisibility(View.GONE);
			}else{
				tv_modify_user_phone.setVisibility(View.VISIBLE);
			}
		}else{
			tv_login_state.setText("您已通过手机号登录乐碰台球");
		}
	}

	private void initUI() {
		tv_login_state = (TextView) findViewById(R.id.tv_login_state);
		tv_verification_code = (TextView) findViewById(R.id.tv_verification_code);
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
		tv_outoff_login = (TextView) findViewById(R.id.tv_outoff_login);
		tv_display_phone = (TextView) findViewById(R.id.tv_display_phone);
		tv_modify_user_phone = (TextView) findViewById(R.id.tv_modify_user_phone);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_verification_code:
				// Third-party accounts whose profile mobile is empty go to the phone-binding
				// screen first. Those with a mobile, and phone-login accounts, go straight to the
				// password screen.
				boolean isThirdLogin = SharedPrefUtil.getBoolean(this, SharedPrefUtil.IS_THIRDLOGIN, false);
				if (isThirdLogin){
					Intent intentThirdPhone = new Intent();
					Log.e("dev","selfInfo.getsMobile()="+ Mapplication.selfInfo.getsMobile());
					if ("".equals(Mapplication.selfInfo.getsMobile())) {
						intentThirdPhone.setClass(this, PeopleBoundPhoneActivity.class);
					} else {
						intentThirdPhone.setClass(this, SettingModifyPwdActivity.class);
					}
					startActivity(intentThirdPhone);
				}else{
					Intent intent = new Intent(this,SettingModifyPwdActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.tv_modify_user_phone:
				Intent intentModifyPhone = new Intent(this,SettingModifyPhoneActivity.class);
				startActivity(intentModifyPhone);
				break;
			case R.id.tv_outoff_login:
				//弹出提示框
				alertDialog = new MyAlertDialog(this, R.style.mycustomDialog, "确认退出",new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						alertDialog.dismiss();
						alertDialog = null;
						logOutLogin();
					}

				},new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						alertDialog.dismiss();
						alertDialog = null;
					}
				},"确定","取消","确定要退出登录吗?");
				alertDialog.show();
				break;
			case R.id.iv_title_back:
				finish();
				break;
			default:
				break;
		}
	}

	/** 退出登录*/
	private void logOutLogin() {
		// Falls back to an empty member number when none is stored; the request is still sent.
		String memberNo = SharedPrefUtil.getString(this, SharedPrefUtil.MEMBER_NO, "");
		TreeMap<String,Object>treeMap = CommentUtils.getTreeMap();
		treeMap.put("memberNo",memberNo);
		treeMap.put("timeStamp", CommentUtils.getTimeStamp());
		treeMap.put("ver", Constants.ver);
		treeMap.put("secret",Constants.secret);
		// The sign covers every entry put above, so it must stay the last key added.
		treeMap.put("sign",CommentUtils.getSignMd5For32(treeMap));
		OkHttpHelper.getInstance().post("http://www.billiards.example:9815/ForAppSvc/logOutApp", CommentUtils.getHashMap(treeMap), new BaseCallback<ResponseBean>() {
			@Override
			public void onRequestBefor(Request request) {

			}

			@Override
			public void onFailure(Request request, IOException e) {
				// A network failure, like onError below, only shows a message; the stored
				// credentials and the current screen are left unchanged.
				CommentUtils.showMessage(PeopleAccountManagerActivity.this,"当前网络不给力哦",Toast.LENGTH_SHORT);
			}

			@Override
			public void onSuccess(Response response, ResponseBean responseBean) {
				// Only ret "0" clears the credentials. Ret "1" and any other value keep the user
				// logged in and only show a message.
				if ("0".equals(responseBean.getRet())){
					CommentUtils.showMessage(PeopleAccountManagerActivity.this,"已成功退出", Toast.LENGTH_SHORT);
					Intent intentLogin = new Intent(PeopleAccountManagerActivity.this,PeopleLoginPageActivity.class);
					startActivity(intentLogin);
					SharedPrefUtil.removeString(PeopleAccountManagerActivity.this,SharedPrefUtil.ACCESS_TOKEN);
					SharedPrefUtil.removeString(PeopleAccountManagerActivity.this,SharedPrefUtil.MEMBER_NO);
					// Closes the activities registered through addDestoryActivity, which include
					// this one registered in onCreate.
					ActivityManagerApplication.destroyAll();
				}else if("1".equals(responseBean.getRet())){
					CommentUtils.showMessage(PeopleAccountManagerActivity.this,"退出失败",Toast.LENGTH_SHORT);
				}else{
					CommentUtils.showMessage(PeopleAccountManagerActivity.this, "其他错误", Toast.LENGTH_SHORT);
				}
			}

			@Override
			public void onError(Response response, int errorCode, Exception e) {
				CommentUtils.showMessage(PeopleAccountManagerActivity.this,"当前网络不给力哦",Toast.LENGTH_SHORT);
			}

			@Override
			public void onResponse(Response response) {

			}
		});
	}



}
