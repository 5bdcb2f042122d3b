/*
 * Stand-in for the Umeng social SDK's com.umeng.socialize.UMShareAPI (not served by Maven Central):
 * third-party sign-in. There are no platforms here, so it signs nobody in by itself: doOauthVerify and
 * getPlatformInfo answer, on the main looper, with the user a test set for that platform through setUser
 * (one map serves both calls, e.g. openid/uid plus nickname/headimgurl...), and otherwise onCancel.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

	private static final Map<SHARE_MEDIA, Map<String, String>> users = new HashMap<SHARE_MEDIA, Map<String, String>>();
	private static final UMShareAPI instance = new UMShareAPI();

	/** Test hook: the user that signs in with this platform (null: the user cancels). */
	public static void setUser(SHARE_MEDIA platform, Map<String, String> user) {
		users.put(platform, user);
	}

	public static UMShareAPI get(Context context) {
		return instance;
	}

	public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		answer(platform, 0, listener);
	}

	public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		answer(platform, 2, listener);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	private void answer(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
		final Map<String, String> user = users.get(platform);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (user != null) {
					listener.onComplete(platform, action, new HashMap<String, String>(user));
				} else {
					listener.onCancel(platform, action);
				}
			}
		});
	}
}
