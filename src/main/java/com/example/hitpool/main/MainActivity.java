/*
 * Main screen: it adds MainFragment into its content frame, fetches the user's profile and shows
 * the update dialog when an earlier check flagged a new version. The profile call stores the
 * result in Mapplication.selfInfo and preferences, then broadcasts so other screens refresh.
 * isMainReception in Mapplication tracks whether this screen is in the foreground, and permission
 * results go on to the fragment.
 */
package com.example.hitpool.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.example.hitpool.R;
import com.example.hitpool.application.Mapplication;
import com.example.hitpool.connection.BaseCallback;
import com.example.hitpool.connection.Constants;
import com.example.hitpool.connection.OkHttpHelper;
import com.example.hitpool.data.SelfInfoBean;
import com.example.hitpool.fragment.MainFragment;
import com.example.hitpool.utils.ActivityManagerApplication;
import com.example.hitpool.utils.CommentUtils;
import com.example.hitpool.utils.DebugLogUtil;
import com.example.hitpool.utils.SharedPrefUtil;
import com.example.hitpool.view.MyAlertDialog;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.TreeMap;

/**
 * 主界面：承载MainFragment（底部5个tab），加载个人信息，提示版本更新
 */
public class MainActivity extends BaseActivity {
	private static final String TAG = "dev:MainActivity";
	private MainFragment mainFragment;
	private MyAlertDialog versionDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Registered under the name "MainActivity" with ActivityManagerApplication.
		ActivityManagerApplication.addDestoryActivity(this, "MainActivity");
		mainFragment = new MainFragment();
		getFragmentManager().beginTransaction().add(R.id.fl_main_content, mainFragment).commit();
		getSelfInfo();
		showVersionDialog();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Mapplication.isMainReception = true;
		// The float view is shown only when both haveYJ and isPlayballPager are true; otherwise
		// nothing is done here.
		if (Mapplication.haveYJ && Mapplication.isPlayballPager) {
			mainFragment.floatView2.showFloatView();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cleared on pause, so the flag is true only between onResume and onPause.
		Mapplication.isMainReception = false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Every result goes on to the fragment, whatever the requestCode.
		mainFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * 获取自己的信息，存入Mapplication.selfInfo和本地
	 */
	private void getSelfInfo() {
		TreeMap<String, Object> treeMap = CommentUtils.getTreeMap();
		// Falls back to "" when no member number or token has been stored.
		treeMap.put("memberNo", SharedPrefUtil.getString(this, SharedPrefUtil.MEMBER_NO, ""));
		treeMap.put("accessToken", SharedPrefUtil.getString(this, SharedPrefUtil.ACCESS_TOKEN, ""));
		treeMap.put("timeStamp", CommentUtils.getTimeStamp());
		treeMap.put("ver", Constants.ver);
		treeMap.put("secret", Constants.secret);
		// The sign is computed over every entry put so far, so it must stay after all other puts;
		// entries added later would not be covered.
		treeMap.put("sign", CommentUtils.getSignMd5For32(treeMap));
		OkHttpHelper.getInstance().post("http://www.cueapp.example:9815/ForAppSvc/getSelfInfo", CommentUtils.getHashMap(treeMap), new BaseCallback<SelfInfoBean>() {
			@Override
			public void onRequestBefor(Request request) {
			}

			@Override
			public void onFailure(Request request, IOException e) {
				// Network failures and errors are only logged; the user sees no message.
				DebugLogUtil.e(TAG, "获取个人信息失败:" + e);
			}

			@Override
			public void onResponse(Response response) {
			}

			@Override
			public void onSuccess(Response response, SelfInfoBean result) {
				// Codes: 0 stores the profile; 1 and 2 show a toast; 3 shows the timeout text and
				// goes to login; any other value, null included, does nothing.
				String ret = result.getRet();
				if ("0".equals(ret)) {
					Mapplication.selfInfo = result;
					SharedPrefUtil.putString(MainActivity.this, SharedPrefUtil.sPic_, result.getsPic());
					SharedPrefUtil.putString(MainActivity.this, SharedPrefUtil.sNickName_, result.getsNickName());
					// The nickname is saved twice, under sNickName_ and under the literal key
					// "USER_NICKNAME", so readers of either key see it.
					SharedPrefUtil.putString(MainActivity.this, "USER_NICKNAME", result.getsNickName());
					SharedPrefUtil.putString(MainActivity.this, SharedPrefUtil.sName_, result.getsName());
					SharedPrefUtil.putString(MainActivity.this, SharedPrefUtil.sGradeName_, result.getsGradeName());
					SharedPrefUtil.putInt(MainActivity.this, SharedPrefUtil.iIntegral_, result.getiIntegral());
					SharedPrefUtil.putInt(MainActivity.this, SharedPrefUtil.sSex_, result.getsSex());
					//通知个人中心刷新昵称和头像
					sendBroadcast(new Intent(Constants.MODIFY_NICKNAME_BROADCAST));
					// The nickname broadcast goes out on every success, the icon broadcast only
					// when sPic is non-empty.
					if (!TextUtils.isEmpty(result.getsPic())) {
						sendBroadcast(new Intent(Constants.MODIFY_USER_ICON_BROADCAST));
					}
				} else if ("1".equals(ret)) {
					CommentUtils.showMessage(MainActivity.this, getResources().getString(R.string.failuer_request), Toast.LENGTH_SHORT);
				} else if ("2".equals(ret)) {
					CommentUtils.showMessage(MainActivity.this, "其他错误", Toast.LENGTH_SHORT);
				} else if ("3".equals(ret)) {
					CommentUtils.showMessage(MainActivity.this, getResources().getString(R.string.login_outtime), Toast.LENGTH_SHORT);
					CommentUtils.enterLoginPage(MainActivity.this);
				}
			}

			@Override
			public void onError(Response response, int code, Exception e) {
				DebugLogUtil.e(TAG, "获取个人信息出错:" + code);
			}
		});
	}

	/**
	 * SplashActivity检测到新版本时提示更新；当前版本不可用时只能退出
	 */
	private void showVersionDialog() {
		// Only shown when the version check set checkVersion; otherwise nothing happens.
		if (!Mapplication.checkVersion) {
			return;
		}
		// With useable true the buttons read 更新/以后再说 and back closes the dialog; with false they
		// read 更新/退出, back is blocked and both buttons finish this activity.
		String msg = Mapplication.checkVersionUseable ? "有最新的版本V" + Mapplication.serviceVersion + "，是否更新？"
				: "当前版本不可用，请更新到最新版本V" + Mapplication.serviceVersion;
		versionDialog = new MyAlertDialog(this, R.style.mycustomDialog, "版本更新", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before starting the browser or finishing, so it is not
				// left open over a finishing activity.
				versionDialog.dismiss();
				// Opens APKurl with ACTION_VIEW, which fails if APKurl is null or no app handles
				// the intent.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Mapplication.APKurl)));
				if (!Mapplication.checkVersionUseable) {
					finish();
				}
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				versionDialog.dismiss();
				if (!Mapplication.checkVersionUseable) {
					finish();
				}
			}
		}, "更新", Mapplication.checkVersionUseable ? "以后再说" : "退出", msg);
		// Touching outside never closes it; setCancelable below controls only the back key.
		versionDialog.setCanceledOnTouchOutside(false);
		versionDialog.setCancelable(Mapplication.checkVersionUseable);
		versionDialog.show();
	}
}
