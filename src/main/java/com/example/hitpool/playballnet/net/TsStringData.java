/*
 * Defines numeric message codes and connection settings for one socket protocol, as static fields
 * read by other classes.
 */
package com.example.hitpool.playballnet.net;

/**
 * ts协议
 */
public class TsStringData {
	/**
	 * Each code is hex and cast to short. All codes, and JSONMODE, stay below 0x7FFF, so the casts
	 * leave them positive and unchanged. The list is out of numeric order (0x2003 comes before
	 * 0x2002), so check for a free value before adding one.
	 */
	public final static short ROOMINFO = (short) 0x2020;
	public final static short LOGINTABLE = (short) 0x2021;
	public final static short LOGINROOM = (short) 0x2001;
	public final static short REQUESTYJ = (short) 0x2003;
	public final static short SERVEYJINFO = (short) 0x2002;
	public final static short YJOVER = (short) 0x2004;
	public final static short LOGOUTROOM = (short) 0x2006;
	public final static short QUERYROOMYJ = (short) 0x2005;
	public final static short DISKNUMBER = (short) 0x2024;//转盘的号码
	public final static short ALLPLAYERINFO = (short) 0x2022;//所有玩家的信息
	public final static short SHOTOFFPLAYER = (short) 0x2023;//射门的玩家
	public final static short DISKRESULT = (short) 0x2025;//转盘的结果
	public final static short SETMATCHNUMBER = (short) 0x2026;//设置轮次
	public final static short RESTARTMATCH= (short) 0x2028;//重赛
	public final static short SHOTOFFINFO = (short) 0x2027;//射门信息
	public final static short CANCELSCORE= (short) 0x2029;
	public final static short UPLOADSCORE= (short) 0x2034;
	public final static short GIVEUPGAME = (short) 0x2033;
	public final static short CHOSEGAMEORDER= (short) 0x2035;
	public final static short VIDEOINFO = (short) 0x2032;
	public final static short ResumeAfterWin = (short) 0x2030;
	public final static short BACKGROUNDMESSAGE= (short) 0x2036;
	/**
	 * URL is not final, so it can be reassigned at run time, and readers see the current value
	 * rather than a compile-time copy.
	 */
	public static String URL = "203.0.113.41";
	public final static int PORT = 9181;
	public final static short JSONMODE = (short) 0x6886;

	private static boolean isDebug = true;
}
