/*
 * Stand-in for the Umeng social SDK's com.umeng.socialize.ShareAction (not served by Maven Central).
 * open() has no share board to show: it shares to the first platform of the display list (or the one a test
 * chose with setNextPlatform), with the content of that platform's position in setContentList, or else the
 * with* content. The share counts as sent: the listeners' onResult(platform) runs on the main looper.
 * The last share is kept in lastPlatform / lastContent for tests.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

import java.util.Arrays;

public class ShareAction {

	public static volatile SHARE_MEDIA lastPlatform;
	public static volatile ShareContent lastContent;
	private static volatile SHARE_MEDIA nextPlatform;

	/** Test hook: the platform the user picks on the next open(). */
	public static void setNextPlatform(SHARE_MEDIA platform) {
		nextPlatform = platform;
	}

	private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
	private ShareContent[] contentList;
	private UMShareListener[] listeners = new UMShareListener[0];
	private final ShareContent content = new ShareContent();

	public ShareAction(Activity activity) {
	}

	public ShareAction setDisplayList(SHARE_MEDIA... list) {
		displayList = list;
		return this;
	}

	public ShareAction setContentList(ShareContent... contents) {
		contentList = contents;
		return this;
	}

	public ShareAction setListenerList(UMShareListener... list) {
		listeners = list;
		return this;
	}

	public ShareAction withText(String text) {
		content.mText = text;
		return this;
	}

	public ShareAction withTitle(String title) {
		content.mTitle = title;
		return this;
	}

	public ShareAction withTargetUrl(String url) {
		content.mTargetUrl = url;
		return this;
	}

	public ShareAction withMedia(BaseMediaObject media) {
		content.mMedia = media;
		return this;
	}

	public void open() {
		final SHARE_MEDIA platform = nextPlatform != null ? nextPlatform : displayList[0];
		nextPlatform = null;
		int index = Arrays.asList(displayList).indexOf(platform);
		lastPlatform = platform;
		lastContent = contentList != null && index >= 0 && index < contentList.length ? contentList[index] : content;
		final UMShareListener[] targets = listeners;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (UMShareListener listener : targets) {
					listener.onResult(platform);
				}
			}
		});
	}
}
