/*
 * Shows the signed-in member which of WeChat, Weibo and QQ are linked to the account and links an
 * unlinked one on tap. On create, getBindInfo asks the server for each platform's bound flag and
 * sets the three switch icons. Tapping an unbound platform starts OAuth through the Umeng share
 * API. umAuthListener then stores the returned id in openid and calls bindThirdPlatForm, which
 * posts it to the server. onActivityResult must pass results to the share API so that
 * authorization flow can finish.
 */
package com.example.hitpool.main.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hitpool.R;
import com.example.hitpool.connection.Constants;
import com.example.hitpool.connection.DialogCallback;
import com.example.hitpool.connection.OkHttpHelper;
import com.example.hitpool.data.BindInfo;
import com.example.hitpool.data.ResponseBean;
import com.example.hitpool.main.BaseActivity;
import com.example.hitpool.utils.ActivityManagerApplication;
import com.example.hitpool.utils.CommentUtils;
import com.example.hitpool.utils.DebugLogUtil;
import com.example.hitpool.utils.SharedPrefUtil;
import com.squareup.okhttp.Response;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;
import java.util.TreeMap;

//账号绑定页面
public class SettingBoundActivity extends BaseActivity implements View.OnClickListener {
	private static final Object TAG = "appdev:" + SettingBoundActivity.class.getSimpleName();
	private ImageView iv_title_back;
	private TextView tv_title_name;
	private ImageView iv_weibo;
	private ImageView iv_weixin;
	private ImageView iv_qq;

	/**
	 * One share API handle serves onClick, which starts authorization, and onActivityResult, which
	 * hands the results back to it.
	 */
	private UMShareAPI mShareAPI;
	private SHARE_MEDIA platform;
	private Context mContext;
	/**
	 * A value of 1 means bound. All three start at 1, so taps do nothing until getBindInfo returns
	 * and reports a platform as something other than 1.
	 */
	private int iBandWeixin = 1;
	private int iBandWeibo = 1;
	private int iBandQQ = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_bound_third);
		// Registers this screen with the application-wide activity list under this name, so other
		// code can finish it by name.
		ActivityManagerApplication.addDestoryActivity(SettingBoundActivity.this, "SettingBoundActivity");
		mShareAPI = UMShareAPI.get(this);//实例化umshareapi类
		mContext = this;
		initUI();
		initData();
		setListener();
	}

	private void setListener() {
		iv_weibo.setOnClickListener(this);
		iv_weixin.setOnClickListener(this);
		iv_qq.setOnClickListener(this);
		iv_title_back.setOnClickListener(this);
	}

	private void initData() {
		tv_title_name.setText("账号绑定");
		getBindInfo();
	}
//获取绑定信息
	private void getBindInfo() {
		// Builds the request in a TreeMap, so the keys are kept in sorted order when the signature
		// is computed over them.
		final TreeMap<String, Object> treeMap = CommentUtils.getTreeMap();
		treeMap.put("memberNo", SharedPrefUtil.getString(SettingBoundActivity.this, SharedPrefUtil.MEMBER_NO, "0"));
		treeMap.put("timeStamp", CommentUtils.getTimeStamp());
		treeMap.put("ver", Constants.ver);
		treeMap.put("secret", Constants.secret);
		treeMap.put("accessToken", SharedPrefUtil.getString(SettingBoundActivity.this, SharedPrefUtil.ACCESS_TOKEN, ""));
		// The sign is computed over every entry put before it. Any parameter added after this line
		// would be sent but not covered by the signature.
		treeMap.put("sign", CommentUtils.getSignMd5For32(treeMap));
		OkHttpHelper.getInstance().post("http://api.app.example:9815/ForAppSvc/getBindAccount"
				, CommentUtils.getHashMap(treeMap), new DialogCallback<BindInfo>(mContext) {
					@Override
					public void onSuccess(Response response, BindInfo bindInfo) {
						String ret = bindInfo.getRet();
						// A ret of 0 carries the flags; 1, 2 and 3 only show messages. Any other
						// ret value leaves the icons and flags unchanged.
						if ("0".equals(ret)) {
							iBandWeixin = bindInfo.getiBandWeixin();
							iBandWeibo = bindInfo.getiBandWeibo();
							iBandQQ = bindInfo.getiBandQQ();
							// For example, iBandWeixin 1 shows the on icon and also makes later
							// WeChat taps ignored. Any other value, such as 0, shows the off icon
							// and lets a tap start authorization.
							if (iBandWeixin == 1) {
								iv_weixin.setImageResource(R.mipmap.shezhi_on);
							} else {
								iv_weixin.setImageResource(R.mipmap.shezhi_off);
							}
							if (iBandWeibo == 1) {
								iv_weibo.setImageResource(R.mipmap.shezhi_on);
							} else {
								iv_weibo.setImageResource(R.mipmap.shezhi_off);
							}
							if (iBandQQ == 1) {
								iv_qq.setImageResource(R.mipmap.shezhi_on);
							} else {
								iv_qq.setImageResource(R.mipmap.shezhi_off);
							}
						} else if ("1".equals(ret)) {
							CommentUtils.showMessage(mContext, getResources().getString(R.string.failuer_request), Toast.LENGTH_SHORT);
						} else if ("2".equals(ret)) {
							CommentUtils.showMessage(mContext, "其他错误", Toast.LENGTH_SHORT);
						} else if ("3".equals(ret)) {
							// A ret of 3 means the login has expired: the user is told and sent to
							// the login page.
							CommentUtils.showMessage(mContext, getResources().getString(R.string.login_outtime), Toast.LENGTH_SHORT);
							CommentUtils.enterLoginPage(mContext);
						}
					}

					@Override
					public void onError(Response response, int code, Exception e) {
						CommentUtils.showMessage(mContext, getResources().getString(R.string.failuer_request), Toast.LENGTH_SHORT);
					}
				});
	}

	private void initUI() {
		iv_weibo = (ImageView) findViewById(R.id.iv_weibo);
		iv_weixin = (ImageView) findViewById(R.id.iv_weixin);
		iv_qq = (ImageView) findViewById(R.id.iv_qq);
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_title_back:
				finish();
				break;
			case R.id.iv_weibo:
				// Authorization only starts for a platform not yet bound. Taps on a bound platform
				// fall through with no feedback.
				if (iBandWeibo != 1) {
					platform = SHARE_MEDIA.SINA;
					mShareAPI.doOauthVerify(SettingBoundActivity.this, platform, umAuthListener);
				}
				break;
			case R.id.iv_weixin:
				if (iBandWeixin != 1) {
					platform = SHARE_MEDIA.WEIXIN;
					mShareAPI.doOauthVerify(SettingBoundActivity.this, platform, umAuthListener);
				}
				break;
			case R.id.iv_qq:
				if (iBandQQ != 1) {
					platform = SHARE_MEDIA.QQ;
					mShareAPI.doOauthVerify(SettingBoundActivity.this, platform, umAuthListener);
				}
				break;
		}
	}

	/**
	 * These hold the id from the latest successful authorization and its platform code. The
	 * listener sets them before calling bindThirdPlatForm, which reads openid.
	 */
	private String openid = "";
	private int bindType;
//第三方平台授权回调，授权成功后执行绑定
	private UMAuthListener umAuthListener = new UMAuthListener() {
		@Override//授权成功之后的回调，就拿到了openID
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

			// Maps the platform to the server's bind type: WeChat 1, Weibo 2, QQ 3. It also
			// records in shared preferences that the platform was authorized, even before the
			// server bind succeeds.
			if (platform == SHARE_MEDIA.WEIXIN) {
				openid = data.get("openid");
				DebugLogUtil.e(TAG, "授权之后的openID:===" + openid);
				SharedPrefUtil.putBoolean(SettingBoundActivity.this, SharedPrefUtil.weixinAuthed, true);
				bindType = 1;
				bindThirdPlatForm(bindType);
			} else if (platform == SHARE_MEDIA.SINA) {
				// Weibo reports its user id under the key uid, while WeChat and QQ use openid. If
				// the key is absent, openid becomes null.
				openid = data.get("uid");
				DebugLogUtil.e(TAG, "授权之后的openID:===" + openid);
				SharedPrefUtil.putBoolean(SettingBoundActivity.this, SharedPrefUtil.weiboAuthed, true);
				bindType = 2;
				bindThirdPlatForm(bindType);
			} else if (platform == SHARE_MEDIA.QQ) {
				openid = data.get("openid");
				DebugLogUtil.e(TAG, "授权之后的openID:===" + openid);
				SharedPrefUtil.putBoolean(SettingBoundActivity.this, SharedPrefUtil.qqAuthed, true);
				bindType = 3;
				bindThirdPlatForm(bindType);
			}
		}

		// A failed or cancelled authorization does nothing, so no bind request is sent and the
		// icon stays off.
		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {

		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {

		}
	};

	/**
	 * 绑定第三方平台
	 *
	 * @param bindType 绑定类型；1:微信；2:微博；3:QQ
	 */
	private void bindThirdPlatForm(final int bindType) {
		final TreeMap<String, Object> treeMap = CommentUtils.getTreeMap();
		treeMap.put("memberNo", SharedPrefUtil.getString(SettingBoundActivity.this, SharedPrefUtil.MEMBER_NO, "0"));
		// The type value is the code chosen in umAuthListener. The password and verification code
		// below are sent as empty strings.
		treeMap.put("type", bindType);
		treeMap.put("openid", openid);
		treeMap.put("cpwd", "");
		treeMap.put("verifyCode", "");
		treeMap.put("timeStamp", CommentUtils.getTimeStamp());
		treeMap.put("ver", Constants.ver);
		treeMap.put("secret", Constants.secret);
		treeMap.put("accessToken", SharedPrefUtil.getString(SettingBoundActivity.this, SharedPrefUtil.ACCESS_TOKEN, ""));
		// As in getBindInfo, the signature must be the last entry added.
		treeMap.put("sign", CommentUtils.getSignMd5For32(treeMap));
		OkHttpHelper.getInstance().post("http://api.app.example:9815/ForAppSvc/bindThirdPlatForm"
				, CommentUtils.getHashMap(treeMap), new DialogCallback<ResponseBean>(SettingBoundActivity.this) {
					@Override
					public void onSuccess(Response response, ResponseBean responseBean) {
						String ret = responseBean.getRet();
						// On success, only the icon for the matching type is switched on. The
						// iBand fields are not changed here.
						if ("0".equals(ret)) {
							if (bindType == 1) {
								iv_weixin.setImageResource(R.mipmap.shezhi_on);
								CommentUtils.showMessage(mContext, "微信绑定成功", Toast.LENGTH_SHORT);
							} else if (bindType == 2) {
								iv_weibo.setImageResource(R.mipmap.shezhi_on);
								CommentUtils.showMessage(mContext, "微博绑定成功", Toast.LENGTH_SHORT);
							} else if (bindType == 3) {
								iv_qq.setImageResource(R.mipmap.shezhi_on);
								CommentUtils.showMessage(mContext, "QQ绑定成功", Toast.LENGTH_SHORT);
							}
						} else if ("1".equals(ret)) {
							// A ret of 1 here means this third-party account is already bound.
							CommentUtils.showMessage(SettingBoundActivity.this, "账号已经绑定过", Toast.LENGTH_SHORT);
						} else if ("2".equals(ret)) {
							CommentUtils.showMessage(SettingBoundActivity.this, "其他错误", Toast.LENGTH_SHORT);
						} else if ("3".equals(ret)) {
							CommentUtils.showMessage(SettingBoundActivity.this, getResources().getString(R.string.login_outtime), Toast.LENGTH_SHORT);
							CommentUtils.enterLoginPage(SettingBoundActivity.this);
						} else if ("4".equals(ret)) {
							// Codes 4 and 5 concern the verification code, which this screen
							// always sends empty.
							CommentUtils.showMessage(SettingBoundActivity.this, "验证码已过期", Toast.LENGTH_SHORT);
						} else if ("5".equals(ret)) {
							CommentUtils.showMessage(SettingBoundActivity.this, "验证码错误", Toast.LENGTH_SHORT);
						}
					}

					@Override
					public void onError(Response response, int code, Exception e) {
						CommentUtils.showMessage(mContext, getResources().getString(R.string.failuer_request), Toast.LENGTH_SHORT);
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Without this forwarding, the result of the platform's authorization screen would not
		// reach umAuthListener.
		mShareAPI.onActivityResult(requestCode, resultCode, data);
	}
}
