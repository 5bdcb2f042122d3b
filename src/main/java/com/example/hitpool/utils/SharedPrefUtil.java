/*
 * Wraps a single private SharedPreferences file with static get, put and remove helpers for
 * strings, booleans and ints, and names the keys kept there. Every call looks the file up again
 * through getSp, which subclasses such as HistoryCardSPUtil reuse to add other value types. Writes
 * use commit, so they block the calling thread until the data is on disk, and their success result
 * is discarded. Reads return defValue when a key is absent.
 */
package com.example.hitpool.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储（一个SharedPreferences文件）
 */
public class SharedPrefUtil {
    /**
     * Name of the preferences file; changing it would leave earlier stored values in the old file.
     */
    private static final String SP_NAME = "hitpool";

    // 登录
    public static final String MEMBER_NO = "MEMBER_NO";
    /**
     * CommentUtils.enterLoginPage removes this key and MEMBER_NO when login expires.
     */
    public static final String ACCESS_TOKEN = "ACCESS_TOKEN";
    public static final String PWD_MD5 = "PWD_MD5";
    public static final String TEMP_PWD = "TEMP_PWD";
    public static final String PHONE_NUMBER = "PHONE_NUMBER";
    public static final String CODE_NUMBER = "CODE_NUMBER";
    public static final String IS_THIRDLOGIN = "IS_THIRDLOGIN";
    public static final String OPEN_ID = "OPEN_ID";
    public static final String weixinAuthed = "weixinAuthed";
    public static final String weiboAuthed = "weiboAuthed";
    public static final String qqAuthed = "qqAuthed";
    // 个人资料
    public static final String sPic_ = "sPic_";
    public static final String sNickName_ = "sNickName_";
    public static final String sName_ = "sName_";
    public static final String sGradeName_ = "sGradeName_";
    public static final String iIntegral_ = "iIntegral_";
    public static final String sSex_ = "sSex_";
    // 设置
    public static final String SAW_MESSAGE = "SAW_MESSAGE";
    public static final String APP_CLOSE_SOUND = "APP_CLOSE_SOUND";
    public static final String APP_CLOSE_SHAKE = "APP_CLOSE_SHAKE";
    // 城市 / 定位
    public static final String MATCH_CHANGE_CITY = "MATCH_CHANGE_CITY";
    public static final String MATCH_LOCATION_LATITUDE = "MATCH_LOCATION_LATITUDE";
    public static final String MATCH_LOCATION_LONGITUDE = "MATCH_LOCATION_LONGITUDE";
    public static final String REAL_CITY_LIST = "REAL_CITY_LIST";
    // 列表刷新时间
    public static final String TIME_MATCH_MATCH = "TIME_MATCH_MATCH";
    /**
     * These TIME_ keys go with CommentUtils.saveResreshTime and getRefreshTime and hold a list's
     * last refresh time as text.
     */
    public static final String TIME_MATCH_ROOM = "TIME_MATCH_ROOM";
    public static final String TIME_MATCH_IN_ROOM = "TIME_MATCH_IN_ROOM";
    public static final String TIME_MATCH_GRADE = "TIME_MATCH_GRADE";
    public static final String TIME_MATCH_DETAIL = "TIME_MATCH_DETAIL";
    public static final String TIME_MATCH_INFOMATION = "TIME_MATCH_INFOMATION";
    public static final String TIME_RANK_IN_ROOM = "TIME_RANK_IN_ROOM";
    public static final String TIME_SCHEDULE = "TIME_SCHEDULE";
    public static final String TIME_ROOM_SEARCH = "TIME_ROOM_SEARCH";
    public static final String TIME_MY = "TIME_MY";
    public static final String TIME_MINE_MATCH = "TIME_MINE_MATCH";
    public static final String TIME_MINE_JOURNEY = "TIME_MINE_JOURNEY";
    public static final String TIME_MINE_JOURNEY_DETAIL = "TIME_MINE_JOURNEY_DETAIL";
    public static final String TIME_MINE_ATTEN = "TIME_MINE_ATTEN";
    public static final String TIME_MINE_FANS = "TIME_MINE_FANS";
    public static final String TIME_MINE_AWARD = "TIME_MINE_AWARD";

    protected static SharedPreferences getSp(Context context) {
        // MODE_PRIVATE keeps the file to this app; Android returns the same SharedPreferences
        // instance for the same name within a process.
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // Passing a null value removes the key, the same as removeString.
        getSp(context).edit().putString(key, value).commit();
    }

    public static void removeString(Context context, String key) {
        getSp(context).edit().remove(key).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        // A key stored with another type throws ClassCastException here; the same holds for getInt
        // and getString.
        return getSp(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).commit();
    }

    public static int getInt(Context context, String key, int defValue) {
        return getSp(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        getSp(context).edit().putInt(key, value).commit();
    }
}
