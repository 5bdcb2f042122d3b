/*
 * Stand-in for the Umeng social SDK's com.umeng.socialize.Config (not served by Maven Central).
 */
package com.umeng.socialize;

public class Config {

	/** Sina Weibo's sign-in callback address. */
	public static String REDIRECT_URL = "";
}
