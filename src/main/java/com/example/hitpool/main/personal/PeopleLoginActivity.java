/*
 * Shows a phone-and-password login screen, checks the input locally, and posts a signed login
 * request; each server result code then gets its own reaction. onCreate builds the views,
 * pre-fills the last saved phone number and wires listeners, and onClick routes the login button
 * to login(). On code "0" the returned token, member number, phone and hashed password are saved
 * to shared preferences, and MainActivity is opened, with a guide screen on top the first time.
 * Code "4" asks the user to confirm a forced login; confirming sets Mapplication.isForceLogin and
 * calls login() again.
 */
package com.example.hitpool.main.personal;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hitpool.R;
import com.example.hitpool.application.Mapplication;
import com.example.hitpool.connection.Constants;
import com.example.hitpool.connection.DialogCallback;
import com.example.hitpool.connection.OkHttpHelper;
import com.example.hitpool.data.LoginInfoBean;
import com.example.hitpool.main.MainActivity;
import com.example.hitpool.playballnet.activity.GuideHistoryCardOneActivity;
import com.example.hitpool.utils.ActivityManagerApplication;
import com.example.hitpool.utils.CommentUtils;
import com.example.hitpool.utils.MD5Util;
import com.example.hitpool.utils.SharedPrefUtil;
import com.example.hitpool.view.MyAlertDialog;
import com.example.hitpool.view.ZProgressHUD;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.TreeMap;

public class PeopleLoginActivity extends Activity implements View.OnClickListener {

	/**
	 * Not read anywhere in this class.
	 */
	protected static final int WHAT_LOGIN_SUCCESS = 0x1001;

	private ImageView iv_title_back;
	private ImageView iv_cancel_phone;
	private ImageView iv_cancel_pwd;
	private ImageView iv_pwd_dismiss;
	private ImageView iv_login_to_weixin;
	private ImageView iv_login_to_sina;
	private ImageView iv_login_to_qq;
	private EditText et_denglu_phone, et_denglu_pwd,et_code;
	private TextView tv_getcode,tv_forgot_password;
	private TextView bt_login,tv_bind_thirdplatform1,tv_bind_thirdplatform2;
	/**
	 * Read from the "historyCard" preferences after a successful login; it decides whether the
	 * guide screen is shown.
	 */
	boolean isFirstIn;
	
	/**
	 * Holds the force-login confirmation dialog while it is open; both of its buttons dismiss it
	 * and set this back to null.
	 */
	private MyAlertDialog alertDialog;
	/**
	 * Tracks the password display mode: false while the password is masked and true while it shows
	 * as plain text. Every tap on iv_pwd_dismiss flips it.
	 */
	private boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		// initUI must run before initData and setListener, because both use the view fields it
		// fills.
		ActivityManagerApplication.addDestoryActivity(this, "PeopleLoginActivity");
		initUI();
		initData();
		setListener();
	}

	private void initData() {
		// Pre-fills the number saved by the last successful login, or "" if there is none. The
		// text watchers are not attached yet, so the clear button stays hidden until the field
		// gains focus.
		et_denglu_phone.setText(SharedPrefUtil.getString(this, SharedPrefUtil.PHONE_NUMBER, ""));
	}

	private void initUI() {
		iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
		bt_login = (TextView) findViewById(R.id.bt_login);

		et_denglu_phone = (EditText) findViewById(R.id.et_denglu_phone);
		et_denglu_pwd = (EditText) findViewById(R.id.et_denglu_pwd);
		iv_cancel_phone=(ImageView) findViewById(R.id.iv_cancel_phone);
		iv_cancel_pwd=(ImageView) findViewById(R.id.iv_cancel_pwd);
		tv_forgot_password=(TextView) findViewById(R.id.tv_forgot_password);
		// setFlags replaces all paint flags with the underline flag alone, so anti-aliasing is
		// turned back on in the next line.
		tv_forgot_password.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_forgot_password.getPaint().setAntiAlias(true);
		
		iv_pwd_dismiss = (ImageView) findViewById(R.id.iv_pwd_dismiss);
	}

	private void setListener() {
		// The clear button next to each field shows only while that field has focus and holds
		// text. Losing focus always hides it.
		et_denglu_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					if(et_denglu_phone.getText().toString().equals("")){
						iv_cancel_phone.setVisibility(View.GONE);
					}else{
						iv_cancel_phone.setVisibility(View.VISIBLE);
					}
				}else{
					iv_cancel_phone.setVisibility(View.GONE);
				}
			}
		});
		et_denglu_pwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					if(et_denglu_pwd.getText().toString().equals("")){
						iv_cancel_pwd.setVisibility(View.GONE);
					}else{
						iv_cancel_pwd.setVisibility(View.VISIBLE);
					}
				}else{
					iv_cancel_pwd.setVisibility(View.GONE);
				}
			}
		});
		// Text changes update the clear button whether or not the field has focus, so clearing the
		// field hides the button at once.
		et_denglu_pwd.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(et_denglu_pwd.getText().toString().equals("")){
					iv_cancel_pwd.setVisibility(View.GONE);
				}else{
					iv_cancel_pwd.setVisibility(View.VISIBLE);
				}
				
			}
		});
		et_denglu_phone.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(et_denglu_phone.getText().toString().equals("")){
					iv_cancel_phone.setVisibility(View.GONE);
				}else{
					iv_cancel_phone.setVisibility(View.VISIBLE);
				}
			}
		});
		iv_cancel_phone.setOnClickListener(this);
		bt_login.setOnClickListener(this);
		iv_cancel_pwd.setOnClickListener(this);
		tv_forgot_password.setOnClickListener(this);
		iv_pwd_dismiss.setOnClickListener(this);
		iv_title_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_cancel_phone:
			et_denglu_phone.setText("");
			break;
		case R.id.iv_cancel_pwd:
			et_denglu_pwd.setText("");
			break;    
		case R.id.iv_pwd_dismiss:
			// Example: with flag false, a tap shows the password as plain text, sets the
			// visible-password icon, and sets flag to true. The next tap masks it again.
			if (!flag) {
				et_denglu_pwd.setTransformationMethod(HideReturnsTransformationMethod
						.getInstance());
				iv_pwd_dismiss.setBackgroundResource(R.mipmap.denglu_mimakejian);
			} else {
				et_denglu_pwd
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
				iv_pwd_dismiss.setBackgroundResource(R.mipmap.denglu_mimabukejian);
			}
			flag = !flag;
			et_denglu_pwd.postInvalidate();
			// Puts the cursor back at the end of the text after the display mode changes.
			CharSequence textTwo = et_denglu_pwd.getText();
			if (textTwo instanceof Spannable) {
				Spannable spanText = (Spannable) textTwo;
				Selection.setSelection(spanText, textTwo.length());
			}
			break;
		case R.id.bt_login:
				login();
			break;
		case R.id.tv_forgot_password:
			Intent intent=new Intent(this,PeopleForgotPwdActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_title_back:
			finish();
			break;

		default:
			break;
		}
	}

	private void login() {
		String phone = et_denglu_phone.getText().toString();
		String pwd = et_denglu_pwd.getText().toString();
		
		// Checks run in order and stop at the first failure. An empty number is reported before
		// the length check, so "" and "12345" get different messages. Any number that is not
		// exactly 11 characters is rejected.
		if(TextUtils.isEmpty(phone)){
			Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
			return;
		}else if(phone.length()!=11){
			Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
			return;
		}else if(TextUtils.isEmpty(pwd)){
			Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
			return;
		}else if(!CommentUtils.checkPassword(pwd)){
			Toast.makeText(this, "密码应该为6~20位数字或字母", Toast.LENGTH_SHORT).show();
			return;
		}
		
		long timeStamp = System.currentTimeMillis();
		String url1 = "/ForAppSvc/loginApp";
		String url = "http://www.login-service.example:9815" + url1;
		
		Log.e("yufs", url);
		
		// A TreeMap keeps the keys sorted, so the signature input has a fixed key order.
		TreeMap<String, Object> treeMap =new  TreeMap<String, Object>();
		treeMap.put("account", phone);//手机号
		treeMap.put("password", MD5Util.getMD5For16(pwd));//密码
		treeMap.put("timeStamp", timeStamp);//时间戳
		// This flag is set only by the force-login dialog below. It makes the retry send
		// "ForceLogin" instead of the stored token, and a successful login clears it.
		if (Mapplication.isForceLogin) {
			treeMap.put("accessToken", "ForceLogin");//令牌
		}else {
			treeMap.put("accessToken", SharedPrefUtil.getString(PeopleLoginActivity.this, SharedPrefUtil.ACCESS_TOKEN, ""));//令牌
		}
		treeMap.put("secret", Constants.secret);
		treeMap.put("ver", Constants.ver);
		// sign is computed over all the other fields, including secret and ver, and is added last
		// so it is not part of its own input.
		treeMap.put("sign", CommentUtils.getSignMd5For32(treeMap));
		
		OkHttpHelper.getInstance().post(url, CommentUtils.getHashMap(treeMap), new DialogCallback<LoginInfoBean>(PeopleLoginActivity.this) {

			@Override
			public void onRequestBefor(Request request) {
				super.onRequestBefor(request);
				ZProgressHUD.getInstance(PeopleLoginActivity.this).setMessage("正在登陆...").show();
			}
			
			@Override
			public void onError(Response response, int code, Exception e) {
				Toast.makeText(PeopleLoginActivity.this, "登录失败，请检查网络", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(Response response, LoginInfoBean result) {
				// The result checks are separate ifs, not else-ifs. Only one can match because ret
				// is a single value. An unlisted code leaves the user with no message.
				if ("0".equals(result.getRet())) {
					Mapplication.isForceLogin = false;
					SharedPrefUtil.putString(PeopleLoginActivity.this, SharedPrefUtil.ACCESS_TOKEN,result.getAccessToken());
					Mapplication.isThirdLogin = false;
					SharedPrefUtil.putBoolean(PeopleLoginActivity.this, SharedPrefUtil.IS_THIRDLOGIN, false);
					SharedPrefUtil.putString(PeopleLoginActivity.this, SharedPrefUtil.MEMBER_NO,result.getsMemberNo());
					Log.e("yufs", "MemberNo="+result.getsMemberNo());
					SharedPrefUtil.putString(PeopleLoginActivity.this, SharedPrefUtil.PHONE_NUMBER, phone);
					// Saves the 16-character MD5 of the password, the same value sent in the
					// request, not the typed text.
					SharedPrefUtil.putString(PeopleLoginActivity.this, SharedPrefUtil.PWD_MD5, MD5Util.getMD5For16(pwd));

					// isFirstIn defaults to true when the key is missing. Example: on the first
					// success, MainActivity starts and the guide activity starts on top of it, and
					// then false is written so later logins open only MainActivity.
					SharedPreferences sPreference = getSharedPreferences("historyCard", MODE_PRIVATE);
					isFirstIn = sPreference.getBoolean("isFirstIn", true);
					if(isFirstIn){
						startActivity(new Intent(PeopleLoginActivity.this,MainActivity.class));
						startActivity(new Intent(PeopleLoginActivity.this,GuideHistoryCardOneActivity.class));
						sPreference.edit().putBoolean("isFirstIn", false).commit();
					}else{
						startActivity(new Intent(PeopleLoginActivity.this,MainActivity.class));
					}
					// The activity is not finished here, so it stays in the back stack under
					// MainActivity.
					return;
				}if ("1".equals(result.getRet())) {
					Toast.makeText(PeopleLoginActivity.this, "手机还未注册", Toast.LENGTH_SHORT).show();
					
				}if ("2".equals(result.getRet())) {
					Toast.makeText(PeopleLoginActivity.this, "密码错误", Toast.LENGTH_SHORT).show();
					
				}if ("3".equals(result.getRet())) {
					Toast.makeText(PeopleLoginActivity.this, "服务器异常，稍后重新登录", Toast.LENGTH_SHORT).show();
					
				}if ("4".equals(result.getRet())) {
					// The dialog's confirm button dismisses it and calls login() again with forced
					// login on. Its cancel button only dismisses it.
					alertDialog=new MyAlertDialog(PeopleLoginActivity.this, R.style.mycustomDialog, "..", new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							alertDialog.dismiss();
							alertDialog=null;
							Mapplication.isForceLogin = true;
							login();
						}
					}, 
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							alertDialog.dismiss();
							alertDialog=null;
						}
					}, "确定", "取消", "确定要强制登录吗?");
					alertDialog.show();
					// The toast appears together with the dialog, not after the user chooses.
					Toast.makeText(PeopleLoginActivity.this, "账号已经登录", Toast.LENGTH_SHORT).show();
					
				}if ("5".equals(result.getRet())) {
					Toast.makeText(PeopleLoginActivity.this, "其他错误", Toast.LENGTH_SHORT).show();
					
				}if ("6".equals(result.getRet())) {
					// After showing the timeout message, it opens the login page through
					// CommentUtils and removes the stored access token, so the next attempt sends
					// "".
					Toast.makeText(PeopleLoginActivity.this, getResources().getString(R.string.login_outtime), Toast.LENGTH_SHORT).show();
					CommentUtils.enterLoginPage(PeopleLoginActivity.this);
					SharedPrefUtil.removeString(PeopleLoginActivity.this,SharedPrefUtil.ACCESS_TOKEN);
				}
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clears the static instance field each time this screen pauses.
		ZProgressHUD.instance = null;
	}
	
}
