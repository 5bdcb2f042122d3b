/*
 * Stand-in for the JPush SDK's cn.jpush.android.api.JPushInterface (not served by Maven Central).
 * There is no push service here: every call does nothing.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
