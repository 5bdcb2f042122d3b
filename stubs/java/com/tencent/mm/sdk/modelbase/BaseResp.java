/*
 * Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelbase.BaseResp (not served by Maven Central):
 * WeChat's answer, errCode 0 = done, -2 = cancelled by the user.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	public int errCode;

	/** Which request this answers (5 = pay). */
	public abstract int getType();
}
