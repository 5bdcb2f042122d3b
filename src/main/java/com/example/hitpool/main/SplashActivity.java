/*
 * Splash screen that gathers startup state before moving on to the welcome screen. onCreate fires
 * a signed request for platform settings, which stores tokens in static Mapplication fields. At
 * the same time it asks for storage, fine location and camera permissions. With them granted, it
 * runs a signed version check, then a usability check when an update exists. Each path records its
 * result in Mapplication flags and calls Run, which opens WelcomeActivity after one second.
 * Denying the permissions exits the process.
 */
package com.example.hitpool.main;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

import com.example.hitpool.R;
import com.example.hitpool.application.Mapplication;
import com.example.hitpool.connection.BaseCallback;
import com.example.hitpool.connection.Constants;
import com.example.hitpool.connection.OkHttpHelper;
import com.example.hitpool.data.CheckVersion;
import com.example.hitpool.data.ResponseBean;
import com.example.hitpool.utils.ActivityManagerApplication;
import com.example.hitpool.utils.CommentUtils;
import com.example.hitpool.utils.DebugLogUtil;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.pragma.DebugLog;

public class SplashActivity extends BaseActivity {
	private static final String TAG = "dev:SplashActivity";
	/**
	 * Message code for the delayed switch to the welcome screen. Run sends it and mHandler handles
	 * it.
	 */
	private static final int ENTER_SPLASH = 0;
	
    private int currentVersionCode;
	private String versionName;
    
    @Override
    protected void onResume() {
    	super.onResume();
	    JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
		super.onPause();
	    // super.onPause also clears the shared progress HUD instance in BaseActivity.
	    JPushInterface.onPause(this);
	}
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		ActivityManagerApplication.addDestoryActivity(SplashActivity.this, "SplashActivity");

		init();
	}
	
	private void init(){
		// This request is not awaited; its result is stored whenever it arrives, independent of
		// the version check.
		getplatformSettings();
		performCodeWithPermission("乐碰App请求访问相应权限", new PermissionCallback() {
			@Override
			public void hasPermission() {
				// Only the part before the first "-" is sent. For example, "2.3.1-beta" is checked
				// as "2.3.1".
				String versionName = CommentUtils.getVersionName(SplashActivity.this).split("-")[0];
				DebugLog.e(TAG, "检测版本号,当前版本号=================:" + versionName);
				checkVersion(versionName);
			}

			@Override
			public void noPermission() {
				//直接关闭应用
				System.exit(0);
			}
		}, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
				, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
	}

	private void getplatformSettings() {
		TreeMap<String, Object> params = CommentUtils.getTreeMap();
		params.put("timeStamp", CommentUtils.getTimeStamp());
		params.put("ver", Constants.ver);
		params.put("secret", Constants.secret);
		// The signature is computed over the map after timeStamp, ver and secret are added. sign
		// itself goes in last, so it is not part of its own input.
		params.put("sign", CommentUtils.getSignMd5For32(params));
		OkHttpHelper.getInstance().post("http://api.cuesports.example:9815/ForAppSvc/platformSettings", CommentUtils.getHashMap(params), new BaseCallback<String>() {
			@Override
			public void onRequestBefor(Request request) {

			}

			@Override
			public void onFailure(Request request, IOException e) {

			}

			@Override
			public void onSuccess(Response response, String json) {
				try {
					JSONObject object = new JSONObject(json);
					String ret = object.optString("ret");

					// ret "0" stores the read and write tokens. "1" and any other value only log.
					if ("0".equals(ret)) {
						Mapplication.poly_readToken = object.optString("poly_readToken");
						Mapplication.poly_writeToken = object.optString("poly_writeToken");
						DebugLogUtil.e(TAG, "保利威视readtoken:已获取");
						DebugLogUtil.e(TAG, "保利威视writetoken:已获取");
					} else if ("1".equals(ret)) {
						DebugLogUtil.e(TAG, "保利威视token:获取失败");
					} else {
						DebugLogUtil.e(TAG, "保利威视token:其他错误");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Response response, int errorCode, Exception e) {

			}

			@Override
			public void onResponse(Response response) {

			}
		});
	}

	private void checkVersion(final String currentVersionName) {
		TreeMap<String, Object> params = CommentUtils.getTreeMap();
		// The map is cleared so that the signature covers only the fields put below.
		params.clear();
		params.put("version", currentVersionName);
		params.put("type", 1);
		params.put("timeStamp", CommentUtils.getTimeStamp());
		params.put("ver", Constants.ver);
		params.put("secret", Constants.secret);
		params.put("sign", CommentUtils.getSignMd5For32(params));
		OkHttpHelper.getInstance().post("http://api.cuesports.example:9815/ForAppSvc/" + "checkVersion", CommentUtils.getHashMap(params), new BaseCallback<CheckVersion>() {
			@Override
			public void onRequestBefor(Request request) {
				
			}

			@Override
			public void onFailure(Request request, IOException e) {
				// Failures still call Run so startup continues. checkSuccess false records that
				// the check did not complete.
				Mapplication.checkSuccess = false;
				Run();
			}

			@Override
			public void onSuccess(Response response, CheckVersion jsonBean) {
				String mystatus = jsonBean.getRet();

				if ("0".equals(mystatus)) {
					Mapplication.checkSuccess = true;
					// checkVersion false means no update is pending. ret "1" sets it true and
					// stores the download URL and server version.
					Mapplication.checkVersion = false;
					DebugLogUtil.e(TAG, "已是最新版本:");
					Run();
				} else if ("1".equals(mystatus)) {
					DebugLogUtil.e(TAG, "有最新的版本更新:" + jsonBean.getVersion());
					Mapplication.checkVersion = true;
					Mapplication.APKurl = jsonBean.getUrl();
					Mapplication.serviceVersion = jsonBean.getVersion();
					// With an update available, Run is deferred until the server says whether the
					// current version may still be used.
					checkVersionUseable(currentVersionName);
				} else if ("2".equals(mystatus)) {
					Mapplication.checkSuccess = false;
					Run();
				}
			}

			@Override
			public void onError(Response response, int errorCode, Exception e) {
				Mapplication.checkSuccess = false;
				Run();
			}

			@Override
			public void onResponse(Response response) {

			}
		});
	}

	private void checkVersionUseable(String currentVersionName) {
		TreeMap<String, Object> params = CommentUtils.getTreeMap();
		params.clear();
		params.put("version", currentVersionName);
		params.put("type", 1);
		params.put("timeStamp", CommentUtils.getTimeStamp());
		params.put("ver", Constants.ver);
		params.put("secret", Constants.secret);
		params.put("sign", CommentUtils.getSignMd5For32(params));
		OkHttpHelper.getInstance().post("http://api.cuesports.example:9815/ForAppSvc/" + "checkVersionUseable", CommentUtils.getHashMap(params), new BaseCallback<ResponseBean>() {
			@Override
			public void onRequestBefor(Request request) {

			}

			@Override
			public void onFailure(Request request, IOException e) {
				Mapplication.checkSuccess = false;
				Run();
			}

			@Override
			public void onSuccess(Response response, ResponseBean jsonBean) {
				// Set first, then overridden to false when ret is "2".
				Mapplication.checkSuccess = true;
				String status = jsonBean.getRet();

				if ("0".equals(status)) {
					DebugLogUtil.e(TAG, "当前版本:可用");
					// checkVersionUseable records whether the installed version may still be used
					// alongside the newer one. ret "0" means usable and "1" means not usable.
					Mapplication.checkVersionUseable = true;
					Run();
				} else if ("1".equals(status)) {
					DebugLogUtil.e(TAG, "当前版本:不可用");
					Mapplication.checkVersionUseable = false;
					Run();
				} else if ("2".equals(status)) {
					Mapplication.checkSuccess = false;
					Run();
				}
			}

			@Override
			public void onError(Response response, int errorCode, Exception e) {
				Mapplication.checkSuccess = false;
				Run();
			}

			@Override
			public void onResponse(Response response) {

			}
		});
	}

	private void Run(){
	    // Each finished path calls this once. The one-second delay keeps the splash visible before
	    // it is replaced.
	    mHandler.sendEmptyMessageDelayed(ENTER_SPLASH, 1000);
    }

	/**
	 * Created as a field initializer when the activity is constructed, so its messages are handled
	 * on the main thread. That lets it start an activity and finish.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ENTER_SPLASH:
				entersplash();
				// Finishing removes the splash from the back stack, so Back from the welcome
				// screen does not return here.
				finish();
				break;
			}
		}
	};
    
	protected void entersplash() {
		startActivity(new Intent(SplashActivity.this, WelcomeActivity.class));
	}
}
