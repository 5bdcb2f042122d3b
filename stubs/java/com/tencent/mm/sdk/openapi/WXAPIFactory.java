/*
 * Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory (not served by Maven Central).
 * There is no WeChat here, so nobody pays: sendReq only records the request (lastReq) and returns true;
 * handleIntent answers, on the main looper, a pay response (type 5) with errCode -2 (cancelled by the user)
 * unless a test chose the next errCode with setNextErrCode.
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

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {

			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				lastReq = req;
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, final IWXAPIEventHandler handler) {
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
