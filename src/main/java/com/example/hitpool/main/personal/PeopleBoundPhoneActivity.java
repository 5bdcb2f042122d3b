/*
 * Lets the user bind a phone number by entering it, an SMS verification code and a password typed
 * twice. Taps all go through onClick. The code button checks the number and calls getCodeNum,
 * which starts a 60-second countdown only when the server accepts the request. The confirm button
 * checks every field, then posts one of two signed requests chosen by the "open_type" intent
 * extra. For "7" it binds a third-party openid and logs in, saving the member number, token and
 * hashed password before opening MainActivity. Otherwise it binds the phone to the member already
 * stored in SharedPrefUtil and finishes.
 */
package com.example.hitpool.main.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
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
import com.example.hitpool.data.BindMobileByOpenId;
import com.example.hitpool.data.ResponseBean;
import com.example.hitpool.main.BaseActivity;
import com.example.hitpool.main.MainActivity;
import com.example.hitpool.utils.ActivityManagerApplication;
import com.example.hitpool.utils.CommentUtils;
import com.example.hitpool.utils.DebugLogUtil;
import com.example.hitpool.utils.MD5Util;
import com.example.hitpool.utils.SharedPrefUtil;
import com.example.hitpool.utils.TimeCountUtil;
import com.example.hitpool.view.ZProgressHUD;
import com.squareup.okhttp.Response;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.TreeMap;

/**
 * 绑定手机号页面
 */
public class PeopleBoundPhoneActivity extends BaseActivity implements View.OnClickListener  {

	private ImageView iv_title_back;
	private EditText et_regist_phone;
	private EditText et_regist_code;
	private EditText et_regist_one_pwd;
	private EditText et_regist_two_pwd;
	private TextView tv_verification_code;
	private TextView tv_confirm_getback;
	private ImageView iv_pwd_dismiss_one;
	private ImageView iv_pwd_dismiss_two;
	private TextView tv_title_name;
	private Context mContext;
	/**
	 * Read from the "open_type" extra in initData; only "7" selects the third-party path, and a
	 * missing extra leaves null, which falls to the other path because "7".equals(null) is false.
	 */
	private String openType="";
	/**
	 * Used only by the success log in the third-party binding callback.
	 */
	private String TAG="yufs:PeopleBoundPhoneActivity";
	/**
	 * True while the first password field shows plain text; it starts false, matching a hidden
	 * field, and flips after every tap on iv_pwd_dismiss_one.
	 */
	private boolean flagOne=false;
	private boolean flagTwo=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initUI must run before initData and setListener because both dereference the fields it
		// assigns; registering under a name lets a later ActivityManagerApplication.destroyAll
		// close this screen too.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgot_pwd);
		ActivityManagerApplication.addDestoryActivity(this,"PeopleBoundPhoneActivity");
		mContext=this;
		initUI();
		initData();
		setListener();
	}

	private void initData() {
		// The layout is shared with the forgot-password screen, so the title is overwritten here
		// and the phone field is prefilled from the "phone" extra.
		tv_title_name.setText("绑定手机号");
		String phone = getIntent().getStringExtra("phone");
		openType=getIntent().getStringExtra("open_type");
		et_regist_phone.setText(phone);
	}

	private void setListener() {
		// All five views share this activity as listener, so onClick dispatches on view id.
		tv_verification_code.setOnClickListener(this);
		iv_pwd_dismiss_one.setOnClickListener(this);
		iv_pwd_dismiss_two.setOnClickListener(this);
		tv_confirm_getback.setOnClickListener(this);
		iv_title_back.setOnClickListener(this);
	}

	//控件绑定
	private void initUI() {
		iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
		et_regist_phone = (EditText) findViewById(R.id.et_regist_phone);
		et_regist_code = (EditText) findViewById(R.id.et_regist_code);
		et_regist_one_pwd = (EditText) findViewById(R.id.et_regist_one_pwd);
		et_regist_two_pwd = (EditText) findViewById(R.id.et_regist_two_pwd);
		tv_verification_code = (TextView) findViewById(R.id.tv_verification_code);
		tv_confirm_getback = (TextView) findViewById(R.id.tv_confirm_getback);
		iv_pwd_dismiss_one = (ImageView) findViewById(R.id.iv_pwd_dismiss_one);
		iv_pwd_dismiss_two = (ImageView) findViewById(R.id.iv_pwd_dismiss_two);
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//1.获取验证码
		case R.id.tv_verification_code:
			String mobileNo = et_regist_phone.getText().toString();
			
			// The empty check comes before the format check so each case gets its own message;
			// only a number passing both reaches the network request.
			if(TextUtils.isEmpty(mobileNo)){
				CommentUtils.showMessage(this, "请输入手机号", Toast.LENGTH_SHORT);
			}else if(!CommentUtils.isMobileNO(mobileNo)){
				CommentUtils.showMessage(this, "请输入正确的手机号", Toast.LENGTH_LONG);
			}else{
				getCodeNum(mobileNo);
			}
			break;
		//一次密码可见
		case R.id.iv_pwd_dismiss_one:
			
			// The current state picks the method to apply, and the flag is flipped afterwards, so
			// a first tap on a hidden field shows the password and swaps the eye icon.
			if(!flagOne){
				//显示密码
				et_regist_one_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				iv_pwd_dismiss_one.setBackgroundResource(R.mipmap.denglu_mimakejian);
			}else{
				//隐藏密码
				et_regist_one_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
				iv_pwd_dismiss_one.setBackgroundResource(R.mipmap.denglu_mimabukejian);
			}
			flagOne=!flagOne;
			et_regist_one_pwd.postInvalidate();
			  //切换后将EditText光标置于末尾  
            CharSequence charSequence = et_regist_one_pwd.getText();  
            // EditText.getText returns an Editable, which is a Spannable, so this guard normally
            // passes; it keeps the cast from failing if the text type differs.
            if (charSequence instanceof Spannable) {  
                Spannable spanText = (Spannable) charSequence;  
                Selection.setSelection(spanText, charSequence.length());  
            }  
			break;
		// Same toggle as the first field, driven by flagTwo and the second field and icon.
		case R.id.iv_pwd_dismiss_two:
			if(!flagTwo){
				//显示密码
				et_regist_two_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				iv_pwd_dismiss_two.setBackgroundResource(R.mipmap.denglu_mimakejian);
			}else{
				//隐藏密码
				et_regist_two_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
				iv_pwd_dismiss_two.setBackgroundResource(R.mipmap.denglu_mimabukejian);
			}
			flagTwo=!flagTwo;
			et_regist_two_pwd.postInvalidate();
			  //切换后将EditText光标置于末尾  
            CharSequence charSequenceTwo = et_regist_two_pwd.getText();  
            if (charSequenceTwo instanceof Spannable) {  
                Spannable spanText = (Spannable) charSequenceTwo;  
                Selection.setSelection(spanText, charSequenceTwo.length());  
            }  
			break;
		//2.提交绑定信息到后台
		case R.id.tv_confirm_getback:
			// All four fields are read up front. Checks run in order: phone present, phone format,
			// code present. The first failure shows a toast and returns before any password check.
			String codeNum = et_regist_code.getText().toString();
			String pwd = et_regist_one_pwd.getText().toString();
			String pwdTwo = et_regist_two_pwd.getText().toString();
			String phoneNum = et_regist_phone.getText().toString();
			//判断是否填写手机号
			if ((TextUtils.isEmpty(phoneNum))) {
				Toast.makeText(PeopleBoundPhoneActivity.this, "请填写手机号,并点击获取验证码", Toast.LENGTH_SHORT).show();
				return;
			}
			//判断是否填写正确的手机号
			if (!CommentUtils.isMobileNO(phoneNum)) {
				Toast.makeText(PeopleBoundPhoneActivity.this, "请填写正确的手机号", Toast.LENGTH_SHORT).show();
				return;
			}
			// 判断是否填写验证码
			if (TextUtils.isEmpty(codeNum)) {
				Toast.makeText(PeopleBoundPhoneActivity.this, "请填写验证码", Toast.LENGTH_SHORT).show();
				return;
			}
	        // Nesting gives priority to the password errors: a missing password is reported first,
	        // then a bad format on either field, then a mismatch. Only matching, valid passwords
	        // reach a request.
	        if (!TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(pwdTwo)) {
				//6~20位 字母或数字
				if(CommentUtils.checkPassword(pwd) && CommentUtils.checkPassword(pwdTwo)){
					if(pwd.equals(pwdTwo)){
						
						//判断是否是第三方绑定过来的
						if("7".equals(openType)){
							
							// Sign is put last so the value from getSignMd5For32 covers every
							// other entry but not itself; any new parameter must be added before
							// that line.
							TreeMap<String, Object> treeMap = CommentUtils.getTreeMap();
							treeMap.put("openid", getIntent().getStringExtra("openid"));
							// Defaults to -1 when the extra is absent; the value is captured for
							// the callback, which stores it as the third-party login type.
							int iType = getIntent().getIntExtra("iType", -1);
							treeMap.put("iType", iType);
							
							//对昵称进行URL编码
							final String nickName=getIntent().getStringExtra("nickname");
							try {
								treeMap.put("nickname",URLEncoder.encode(nickName, "UTF-8"));
							} catch (UnsupportedEncodingException e1) {
								e1.printStackTrace();
							}
							
							treeMap.put("mobileNo", phoneNum);
							// The same MD5Util.getMD5For16 hash of the password is saved later as
							// PWD_MD5, so the stored value matches what the server received.
							treeMap.put("cpwd", MD5Util.getMD5For16(pwd));
							treeMap.put("verifyCode",codeNum);
							treeMap.put("secret", Constants.secret);
							treeMap.put("timeStamp", CommentUtils.getTimeStamp());
							treeMap.put("ver", Constants.ver);
							treeMap.put("sign", CommentUtils.getSignMd5For32(treeMap));
							
							OkHttpHelper.getInstance().post("http://www.app-server.example:9815/ForAppSvc/bindMobileByOpenId", CommentUtils.getHashMap(treeMap), new DialogCallback<BindMobileByOpenId>(this) {
								@Override
								public void onSuccess(Response response, BindMobileByOpenId result) {
									String ret = result.getRet();
									// Ret "0" means bound and logged in. "1" to "4" each show a
									// message, and any other value is silently ignored.
									if("0".equals(ret)){
										String memberNo=result.getMemberNo();
										//保存用户名
										Mapplication.realUserName=memberNo;
										DebugLogUtil.e(TAG, "登录成功："+"绑定成功"+result.toString()+",,,"+result.getNickname());
										SharedPrefUtil.putString(mContext, "USER_NICKNAME",nickName);
										SharedPrefUtil.putString(mContext, SharedPrefUtil.MEMBER_NO, memberNo);
										Mapplication.isThirdLogin=true;
										Mapplication.thirdLoginType=iType;
										//第三方登录
										SharedPrefUtil.putBoolean(mContext, SharedPrefUtil.IS_THIRDLOGIN, true);
										//第三方登录类型
										SharedPrefUtil.putInt(mContext, "third_login_type", iType);
										SharedPrefUtil.putString(mContext, SharedPrefUtil.PWD_MD5, MD5Util.getMD5For16(pwd));
										SharedPrefUtil.putString(mContext,SharedPrefUtil.ACCESS_TOKEN, result.getAccessToken());
										//绑定成功后调转到主页面
										Intent intent = new Intent(mContext, MainActivity.class);
										startActivity(intent);
										ActivityManagerApplication.destroyAll();
										finish();
									}else if("1".equals(ret)){
										CommentUtils.showMessage(mContext, "绑定手机号失败", Toast.LENGTH_SHORT);
									}else if("2".equals(ret)){
										CommentUtils.showMessage(mContext, "手机号已绑定", Toast.LENGTH_SHORT);
									}else if("3".equals(ret)){
										CommentUtils.showMessage(mContext, "验证码已过期", Toast.LENGTH_SHORT);
									}else if("4".equals(ret)){
										CommentUtils.showMessage(mContext, "验证码错误", Toast.LENGTH_SHORT);
									}
								}

								@Override
								public void onError(Response response, int code, Exception e) {
									
								}
							});
							
							
						}else{
							// Binds the phone to the member already logged in. memberNo and
							// accessToken come from preferences and default to "" when absent; the
							// phone goes in as openid with type 0.
							TreeMap<String, Object> getPwdMap = CommentUtils.getTreeMap();
							getPwdMap.put("memberNo", SharedPrefUtil.getString(this,SharedPrefUtil.MEMBER_NO, ""));
							getPwdMap.put("type", 0);
							getPwdMap.put("openid",phoneNum);
							getPwdMap.put("cpwd", MD5Util.getMD5For16(pwd));
							getPwdMap.put("verifyCode",codeNum);
							getPwdMap.put("secret", Constants.secret);
							getPwdMap.put("timeStamp", CommentUtils.getTimeStamp());
							getPwdMap.put("ver", Constants.ver);
							getPwdMap.put("accessToken", SharedPrefUtil.getString(this,SharedPrefUtil.ACCESS_TOKEN, ""));
							getPwdMap.put("sign", CommentUtils.getSignMd5For32(getPwdMap));
							
							
							OkHttpHelper.getInstance().post("http://www.app-server.example:9815/ForAppSvc/bindThirdPlatForm", CommentUtils.getHashMap(getPwdMap), new DialogCallback<ResponseBean>(this) {
								@Override
								public void onSuccess(Response response, ResponseBean result) {
									
									if ("0".equals(result.getRet())) {
										CommentUtils.showMessage(PeopleBoundPhoneActivity.this, "手机号绑定成功", Toast.LENGTH_SHORT);
										// On success the number goes into preferences and into
										// Mapplication.selfInfo so other screens see the new phone
										// without reloading; ret "3" instead sends the user to the
										// login page.
										SharedPrefUtil.putString(PeopleBoundPhoneActivity.this,SharedPrefUtil.PHONE_NUMBER, phoneNum);
										Mapplication.selfInfo.setsMobile(phoneNum);
										Log.e("yufs", "yfus======"+Mapplication.selfInfo.getsMobile());
										finish();
									} else if ("1".equals(result.getRet())) {
										CommentUtils.showMessage(PeopleBoundPhoneActivity.this, "账号已经绑定过", Toast.LENGTH_SHORT);
									} else if ("2".equals(result.getRet())) {
										CommentUtils.showMessage(PeopleBoundPhoneActivity.this, "其他错误", Toast.LENGTH_SHORT);
									} else if ("3".equals(result.getRet())) {
										CommentUtils.showMessage(PeopleBoundPhoneActivity.this, 
												PeopleBoundPhoneActivity.this.getResources().getString(R.string.login_outtime), Toast.LENGTH_SHORT);
										CommentUtils.enterLoginPage(PeopleBoundPhoneActivity.this);
									} else if("4".equals(result.getRet())){
										CommentUtils.showMessage(PeopleBoundPhoneActivity.this, "验证码已过期", Toast.LENGTH_SHORT);
									}else if("5".equals(result.getRet())){
										CommentUtils.showMessage(PeopleBoundPhoneActivity.this, "验证码错误", Toast.LENGTH_SHORT);
									}
								}
								@Override
								public void onError(Response response, int code, Exception e) {
									
								}

							});
						}
						
					}else{
						Toast.makeText(PeopleBoundPhoneActivity.this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
					}
				}else{

					Toast.makeText(PeopleBoundPhoneActivity.this, "密码应该为6~20位数字或字母", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(PeopleBoundPhoneActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
			}
			break;
		// Back closes this screen without sending anything.
		case R.id.iv_title_back:
			finish();
			break;
		default:
			break;
		}
		
	}

	private void enterMain() {
		// Closes the tracked activities, then opens MainActivity; unlike the success path above,
		// it does not call finish itself.
		ActivityManagerApplication.destroyAll();
		Intent intent = new Intent(PeopleBoundPhoneActivity.this, MainActivity.class);
		startActivity(intent);
	}

	//获取验证码
	private void getCodeNum(String mobileNo) {
		// A new countdown is made on each request: 60000 ms total with 1000 ms ticks on the code
		// button, i.e. 60 ticks. It is started only on ret "0", so a rejected request leaves the
		// button usable at once.
		final TimeCountUtil timeCount =new TimeCountUtil(PeopleBoundPhoneActivity.this, 60000L, 1000L, tv_verification_code);
		
		String getCodeUrl="http://www.app-server.example:9815/ForAppSvc/requestVerifyCode";
		
		Log.e("yufs", "getCodeUrl="+getCodeUrl);
		// Unlike the confirm path this builds a plain TreeMap and uses System.currentTimeMillis
		// directly; accessToken is empty because no login is needed, and type 3 marks the code's
		// purpose.
		TreeMap<String, Object> treeMap = new TreeMap<>();
		long timeStamp = System.currentTimeMillis();
		
		treeMap.put("mobileNo", mobileNo);
		treeMap.put("timeStamp", timeStamp);
		treeMap.put("secret", Constants.secret);
		treeMap.put("accessToken", "");
		treeMap.put("type", 3);
		treeMap.put("ver", Constants.ver);
		treeMap.put("sign", CommentUtils.getSignMd5For32(treeMap));
		OkHttpHelper.getInstance().post(getCodeUrl, CommentUtils.getHashMap(treeMap), new DialogCallback<ResponseBean>(PeopleBoundPhoneActivity.this) {
			@Override
			public void onSuccess(Response response, ResponseBean result) {
				
				String ret = result.getRet();
				// Ret "0" to "4" are handled, and "4" ends the session by opening the login page;
				// other values do nothing, so the countdown does not start.
				if ("0".equals(ret)) {// 发送成功
					timeCount.start();
					CommentUtils.showMessage(PeopleBoundPhoneActivity.this, "验证码已发送", Toast.LENGTH_LONG);

				} else if ("1".equals(ret)) {
					CommentUtils.showMessage(PeopleBoundPhoneActivity.this, "手机已经注册", Toast.LENGTH_LONG);
				} else if ("2".equals(ret)) {
					CommentUtils.showMessage(PeopleBoundPhoneActivity.this, "手机还未注册", Toast.LENGTH_LONG);
				} else if ("3".equals(ret)) {
					CommentUtils.showMessage(PeopleBoundPhoneActivity.this, "其他错误", Toast.LENGTH_LONG);
				} else if ("4".equals(ret)) {
					CommentUtils.showMessage(PeopleBoundPhoneActivity.this, 
							PeopleBoundPhoneActivity.this.getResources().getString(R.string.login_outtime), Toast.LENGTH_LONG);
					CommentUtils.enterLoginPage(PeopleBoundPhoneActivity.this);
				}
			}

			@Override
			public void onError(Response response, int code, Exception e) {
				
			}
		});
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Clears the static ZProgressHUD.instance reference every time this activity pauses.
		ZProgressHUD.instance = null;
	}

}
