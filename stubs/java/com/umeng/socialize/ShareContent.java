/*
 * Stand-in for the Umeng social SDK's com.umeng.socialize.ShareContent (not served by Maven Central):
 * what is shared to one platform.
 */
package com.umeng.socialize;

import com.umeng.socialize.media.BaseMediaObject;

public class ShareContent {

	public BaseMediaObject mMedia;
	public String mText;
	public String mTitle;
	public String mTargetUrl;
}
