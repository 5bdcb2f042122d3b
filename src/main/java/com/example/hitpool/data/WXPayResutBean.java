/*
 * Holds two strings, a result code ret and a state description, each with a setter and getter and
 * package-private field access.
 */
package com.example.hitpool.data;

public class WXPayResutBean {
	String ret;
	String state_des;
	
	public void setRet(String ret) {
		this.ret = ret;
	}
	public String getRet() {
		return ret;
	}
	public void setState_des(String state_des) {
		this.state_des = state_des;
	}
	public String getState_des() {
		return state_des;
	}
	
}
