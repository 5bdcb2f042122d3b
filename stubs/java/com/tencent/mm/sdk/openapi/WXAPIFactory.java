/*
 * Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory (not served by Maven Central).
 * There is no WeChat here, so nobody pays: sendReq records the request (lastReq) and, as WeChat does after a
 * payment, opens the calling app's <package>.wxapi.WXPayEntryActivity; handleIntent answers an Intent from
 * sendReq, on the main looper, with a pay response (type 5) with errCode -2 (cancelled by the user) unless
 * a test chose the next errCode with setNextErrCode. Other Intents are not WeChat's: handleIntent returns false.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {

	/** The last request given to sendReq (a PayReq for pay). */
	public static volatile BaseReq lastReq;
	private static volatile Integer nextErrCode;

	/** Test hook: errCode of the next answer only (0 = paid). */
	public static void setNextErrCode(int errCode) {
		nextErrCode = errCode;
	}

	private static final String EXTRA_COMMAND = "_wxapi_command_type";

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {

			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				lastReq = req;
				String pkg = context.getPackageName();
				Intent intent = new Intent().setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity");
				intent.putExtra(EXTRA_COMMAND, 5);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, final IWXAPIEventHandler handler) {
				if (intent == null || intent.getIntExtra(EXTRA_COMMAND, 0) != 5) {
					return false;
				}
				final BaseResp resp = new BaseResp() {
					@Override
					public int getType() {
						return 5;
					}
				};
				resp.errCode = nextErrCode != null ? nextErrCode : -2;
				nextErrCode = null;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						handler.onResp(resp);
					}
				});
				return true;
			}
		};
	}
}
