/*
 * Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (not served by Maven Central).
 * Nobody pays here: pay() answers "cancelled by the user" (resultStatus 6001) in Alipay's result form,
 * unless a test chose the next answer with setNextResult. The last order string is kept for tests.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	/** The order string of the last pay() call. */
	public static volatile String lastOrderInfo;
	private static volatile String nextResult;

	/** Test hook: the answer of the next pay() call only, e.g. "resultStatus={9000};memo={};result={...}". */
	public static void setNextResult(String result) {
		nextResult = result;
	}

	public PayTask(Activity activity) {
	}

	public synchronized String pay(String orderInfo, boolean isShowPayLoading) {
		lastOrderInfo = orderInfo;
		String result = nextResult;
		nextResult = null;
		return result != null ? result : "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
