/*
 * Holds a result string and two int counts, fansCount and attensCount, both 0 until set.
 */
package com.example.hitpool.data;

public class FansAndAttensCountBean {

	private String ret;
	private int fansCount;
	private int attensCount;
	public String getRet() {
		return ret;
	}
	public void setRet(String ret) {
		this.ret = ret;
	}
	public int getFansCount() {
		return fansCount;
	}
	public void setFansCount(int fansCount) {
		this.fansCount = fansCount;
	}
	public int getAttensCount() {
		return attensCount;
	}
	public void setAttensCount(int attensCount) {
		this.attensCount = attensCount;
	}
	@Override
	public String toString() {
		// Uses the bracket style Name [field=value] instead of braces, so a bean with 5 fans
		// prints fansCount=5.
		return "FansAndAttensCountBean [ret=" + ret + ", fansCount="
				+ fansCount + ", attensCount=" + attensCount + "]";
	}
	
	
}
