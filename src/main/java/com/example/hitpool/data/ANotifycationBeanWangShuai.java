/*
 * Keeps three boolean flags in static fields, so every instance reads and writes the same values,
 * and a setter called on one instance changes what all instances and toString report. The fields
 * are also public, so code can set them with no instance at all.
 */
package com.example.hitpool.data;

public class ANotifycationBeanWangShuai {

	public static boolean displayDelete;
	public static boolean isDelete;
	public static boolean isDisplayEmpty;
	
	
	
	public boolean isDisplayDelete() {
		return displayDelete;
	}
	
	public void setDisplayDelete(boolean displayDelete) {
		ANotifycationBeanWangShuai.displayDelete = displayDelete;
	}
	
	public boolean isDelete() {
		return isDelete;
	}
	
	public void setIsDelete(boolean isDelete) {
		ANotifycationBeanWangShuai.isDelete = isDelete;
	}
	
	
	public boolean isDisplayEmpty() {
		return isDisplayEmpty;
	}
	public void setIsDisplayEmpty(boolean isDisplayEmpty) {
		ANotifycationBeanWangShuai.isDisplayEmpty = isDisplayEmpty;
	}
	@Override
	public String toString() {
		return "ANotifycationBeanWangShuai{displayDelete=" + displayDelete
				+ ", isDelete=" + isDelete + ", isDisplayEmpty="
				+ isDisplayEmpty + "}";
	}
	
	



}
