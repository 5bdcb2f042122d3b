/*
 * Stand-in for ijkplayer's tv.danmaku.ijk.media.player.pragma.DebugLog (not served by Maven Central):
 * the two logging calls the app makes, passed on to android.util.Log.
 */
package tv.danmaku.ijk.media.player.pragma;

import android.util.Log;

public class DebugLog {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
