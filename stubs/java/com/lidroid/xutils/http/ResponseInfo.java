/*
 * Stand-in for xUtils 2's com.lidroid.xutils.http.ResponseInfo (not served by Maven Central):
 * what a finished request hands to RequestCallBack.onSuccess.
 */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
