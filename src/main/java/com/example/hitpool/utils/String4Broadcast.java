/*
 * Holds two camera-related broadcast action strings shared by senders and receivers.
 */
package com.example.hitpool.utils;

public class String4Broadcast {
	
	public final static String CAMERA = "com.example.myxingmeng.camera"; //摄像头使用监听
	
	public final static String CLOSECAMERA = "com.example.myxingmeng.closecamera";
	
	
}
