/*
 * Wraps a single string ret with a getter and setter.
 */
package com.example.hitpool.data;

public class AliPayResultBean {
	//成功之后的返回参数
	String ret;

	public void setRet(String ret) {
		this.ret = ret;
	}

	public String getRet() {
		return ret;
	}
}
