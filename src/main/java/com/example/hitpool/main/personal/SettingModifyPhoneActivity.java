/*
 * Lets the user bind a new phone number by requesting a verification code for it and then
 * submitting that code. onCreate looks up the views, sets the title and registers listeners;
 * everything after that is driven by clicks and text or focus changes. The code button posts to
 * requestVerifyCode and starts a 60-second countdown when the reply succeeds. The confirm button
 * posts to bindThirdPlatForm along with stored account values. Each request puts its parameters in
 * a TreeMap, adds a sign entry computed from them, and branches on the reply's ret string.
 */
package com.example.hitpool.main.personal;

import android.os.Bundle;
import android.text.Editable;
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
import com.example.hitpool.data.ResponseBean;
import com.example.hitpool.main.BaseActivity;
import com.example.hitpool.utils.ActivityManagerApplication;
import com.example.hitpool.utils.CommentUtils;
import com.example.hitpool.utils.DebugLogUtil;
import com.example.hitpool.utils.SharedPrefUtil;
import com.example.hitpool.utils.TimeCountUtil;
import com.example.hitpool.view.CustTextWatcher;
import com.squareup.okhttp.Response;

import java.util.TreeMap;

public class SettingModifyPhoneActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_title_name;
	private ImageView iv_title_back;
	private ImageView iv_cancel_phone;
	private ImageView iv_cancel_code;
	private EditText et_regist_code;
	private EditText et_modify_phone;
	private TextView tv_verification_code;
	private TextView bt_confirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_phone);
		// Registers this activity under its class name with the app-wide activity registry so
		// other screens can close it by that key.
		ActivityManagerApplication.addDestoryActivity(this,
				"SettingModifyPhoneActivity");
		// initUI must run first, because initData and setListener dereference the view fields it
		// assigns and would throw NullPointerException on null fields otherwise.
		initUI();
		initData();
		setListener();
	}

	private void setListener() {
		iv_title_back.setOnClickListener(this);
		iv_cancel_phone.setOnClickListener(this);
		iv_cancel_code.setOnClickListener(this);
		tv_verification_code.setOnClickListener(this);
		bt_confirm.setOnClickListener(this);
		// The focus listeners and the text watchers below together keep each clear icon shown only
		// while its field holds text, and hide it whenever the field loses focus.
		et_regist_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (et_regist_code.getText().toString().equals("")) {
						iv_cancel_code.setVisibility(View.GONE);
					} else {
						iv_cancel_code.setVisibility(View.VISIBLE);
					}
				} else {
					iv_cancel_code.setVisibility(View.GONE);
				}
			}
		});
		et_modify_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (et_modify_phone.getText().toString().equals("")) {
						iv_cancel_phone.setVisibility(View.GONE);
					} else {
						iv_cancel_phone.setVisibility(View.VISIBLE);
					}
				} else {
					iv_cancel_phone.setVisibility(View.GONE);
				}
			}
		});
		et_regist_code.addTextChangedListener(new CustTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// Read from the field rather than from s; both hold the same text here, so an
				// empty field hides the icon and any character shows it.
				if (et_regist_code.getText().toString().equals("")) {
					iv_cancel_code.setVisibility(View.GONE);
				} else {
					iv_cancel_code.setVisibility(View.VISIBLE);
				}
			}
		});
		et_modify_phone.addTextChangedListener(new CustTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				if (et_modify_phone.getText().toString().equals("")) {
					iv_cancel_phone.setVisibility(View.GONE);
				} else {
					iv_cancel_phone.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	private void initData() {
		tv_title_name.setText("更换手机");

	}

	private void initUI() {
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
		iv_cancel_phone = (ImageView) findViewById(R.id.iv_cancel_phone);
		iv_cancel_code = (ImageView) findViewById(R.id.iv_cancel_code);
		et_regist_code = (EditText) findViewById(R.id.et_regist_code);
		et_modify_phone = (EditText) findViewById(R.id.et_modify_phone);
		tv_verification_code = (TextView) findViewById(R.id.tv_verification_code);
		bt_confirm = (TextView) findViewById(R.id.bt_confirm);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_back:
			finish();
			break;
		case R.id.iv_cancel_phone:
			// Clearing the field fires its text watcher, which hides this icon again.
			et_modify_phone.setText("");
			break;
		case R.id.iv_cancel_code:
			et_regist_code.setText("");
			break;
		case R.id.tv_verification_code:
			String phone = et_modify_phone.getText().toString();
			// Only the length is checked, so any 11 characters pass, while 10 or 12 characters
			// show the prompt and send no request.
			if (phone.length() != 11) {
				CommentUtils.showMessage(this, "请输入手机号", Toast.LENGTH_SHORT);
				return;
			}
			getCodeNum(phone);
			break;
		case R.id.bt_confirm:
			// No check happens here; modifyPhone validates both the code and the number before
			// anything is sent.
			final String phone1 = et_modify_phone.getText().toString();
			modifyPhone(phone1);
			break;
		default:
			break;
		}
	}

	private void modifyPhone(final String phone1) {
		String code = et_regist_code.getText().toString();

		// The code is checked before the number, so with both fields wrong the user sees only the
		// missing-code message.
		if (code.length() == 0) {
			CommentUtils.showMessage(this, "请输入验证码", Toast.LENGTH_SHORT);
			return;
		} else if (phone1.length() != 11) {
			CommentUtils.showMessage(this, "请输入正确的手机号", Toast.LENGTH_SHORT);
			return;
		}
		TreeMap<String, Object> getPwdMap = CommentUtils.getTreeMap();
		// Stored values fall back to an empty string when absent, so the request is still sent,
		// without a member number, password hash or token.
		getPwdMap.put("memberNo", SharedPrefUtil.getString(this,
				SharedPrefUtil.MEMBER_NO, ""));
		getPwdMap.put("type", 0);
		// The new phone number travels under the key openid, with type 0, to the bind endpoint.
		getPwdMap.put("openid", phone1);
		getPwdMap.put("cpwd", SharedPrefUtil.getString(this,
				SharedPrefUtil.PWD_MD5, ""));
		getPwdMap.put("verifyCode", code);
		getPwdMap.put("secret", Constants.secret);
		getPwdMap.put("timeStamp", CommentUtils.getTimeStamp());
		getPwdMap.put("ver", Constants.ver);
		getPwdMap.put("accessToken", SharedPrefUtil.getString(this,
				SharedPrefUtil.ACCESS_TOKEN, ""));
		// Sign the request parameters
		String md5_32 = CommentUtils.getSignMd5For32(getPwdMap);
		// The signature is computed before sign is put, so sign is never part of its own input;
		// any parameter added after this line would not be covered by it.
		getPwdMap.put("sign", md5_32);
		OkHttpHelper.getInstance().post(
				"http://www.appserver.example:9815/ForAppSvc/bindThirdPlatForm",
				CommentUtils.getHashMap(getPwdMap),
				new DialogCallback<ResponseBean>(this) {
					@Override
					public void onSuccess(Response response,
							ResponseBean result) {
						// ret is compared by string, and a value other than "0" to "5" shows no
						// message and leaves the screen open.
						if ("0".equals(result.getRet())) {
							CommentUtils.showMessage(
									SettingModifyPhoneActivity.this, "手机号绑定成功",
									Toast.LENGTH_SHORT);
							// On success the new number is written both to preferences and to the
							// in-memory self info, so later screens see it whichever source they
							// read.
							SharedPrefUtil.putString(
									SettingModifyPhoneActivity.this,
									SharedPrefUtil.PHONE_NUMBER, phone1);
							Mapplication.selfInfo.setsMobile(phone1);
							Log.e("applog","applog======"+Mapplication.selfInfo.getsMobile());
							SettingModifyPhoneActivity.this.finish();
						} else if ("1".equals(result.getRet())) {
							CommentUtils.showMessage(
									SettingModifyPhoneActivity.this, "账号已经绑定过",
									Toast.LENGTH_SHORT);
						} else if ("2".equals(result.getRet())) {
							CommentUtils.showMessage(
									SettingModifyPhoneActivity.this, "其他错误",
									Toast.LENGTH_SHORT);
						} else if ("3".equals(result.getRet())) {
							CommentUtils
									.showMessage(
											SettingModifyPhoneActivity.this,
											SettingModifyPhoneActivity.this.getResources().getString(
													R.string.login_outtime), Toast.LENGTH_SHORT);
							// ret "3" on this endpoint is treated as an expired login and sends
							// the user to the login page after the message.
							CommentUtils
									.enterLoginPage(SettingModifyPhoneActivity.this);
						} else if ("4".equals(result.getRet())) {
							CommentUtils.showMessage(
									SettingModifyPhoneActivity.this, "验证码已过期",
									Toast.LENGTH_SHORT);
						} else if ("5".equals(result.getRet())) {
							CommentUtils.showMessage(
									SettingModifyPhoneActivity.this, "验证码错误",
									Toast.LENGTH_SHORT);
						}
					}

					@Override
					public void onError(Response response, int code,
							Exception e) {
						// Network or server failures show the same message that the code request
						// uses, even though this call binds the number.
						CommentUtils.showMessage(
								SettingModifyPhoneActivity.this, "发送失败，请重新点击获取",
								Toast.LENGTH_SHORT);
					}
				});
	}

	private void getCodeNum(String mobileNo) {
		// Counts down 60 000 ms in 1 000 ms ticks, giving 60 ticks, on the code button; it is
		// built on every tap but started only after a successful reply.
		final TimeCountUtil timeCount = new TimeCountUtil(this, 60 * 1000L,
				1000L, tv_verification_code);
		String getCodeUrl = "http://www.appserver.example:9815/ForAppSvc/requestVerifyCode";
		DebugLogUtil.e("applog", "getCodeUrl=" + getCodeUrl);
		// A plain TreeMap, so keys stay sorted by name no matter what order they are put in.
		TreeMap<String, Object> treeMap = new TreeMap<>();
		treeMap.put("mobileNo", mobileNo);
		treeMap.put("timeStamp", CommentUtils.getTimeStamp());
		treeMap.put("secret", Constants.secret);
		// type 2 distinguishes this code request from other code requests to the same endpoint.
		treeMap.put("type", 2);
		treeMap.put("accessToken", SharedPrefUtil.getString(this,
				SharedPrefUtil.ACCESS_TOKEN, ""));
		treeMap.put("ver", Constants.ver);
		treeMap.put("sign", CommentUtils.getSignMd5For32(treeMap));
		OkHttpHelper.getInstance().post(getCodeUrl,
				CommentUtils.getHashMap(treeMap),
				new DialogCallback<ResponseBean>(this) {

					@Override
					public void onSuccess(Response response,
							ResponseBean result) {
						String ret = result.getRet();
						if ("0".equals(ret)) {
							// The countdown starts only when ret is "0", so a failed request
							// leaves the button free to tap again at once.
							timeCount.start();
							CommentUtils.showMessage(
									SettingModifyPhoneActivity.this, "验证码已发送",
									Toast.LENGTH_LONG);
						} else if ("1".equals(ret)) {
							CommentUtils.showMessage(
									SettingModifyPhoneActivity.this, "该手机号已注册",
									Toast.LENGTH_SHORT);
						} else if ("2".equals(ret)) {
							CommentUtils.showMessage(
									SettingModifyPhoneActivity.this, "该手机号还未注册",
									Toast.LENGTH_SHORT);
						} else if ("3".equals(ret)) {
							CommentUtils.showMessage(
									SettingModifyPhoneActivity.this, "其它错误",
									Toast.LENGTH_SHORT);
						} else if ("4".equals(ret)) {
							// On this endpoint the expired-login case is ret "4", not "3" as in
							// modifyPhone; here "3" only shows a generic error.
							CommentUtils
									.showMessage(
											SettingModifyPhoneActivity.this,
											SettingModifyPhoneActivity.this.getResources().getString(
													R.string.login_outtime), Toast.LENGTH_SHORT);
							CommentUtils
									.enterLoginPage(SettingModifyPhoneActivity.this);
						}
					}

					@Override
					public void onError(Response response, int code,
							Exception e) {
						CommentUtils.showMessage(
								SettingModifyPhoneActivity.this, "发送失败，请重新点击获取",
								Toast.LENGTH_SHORT);
					}
				});

	}
}
