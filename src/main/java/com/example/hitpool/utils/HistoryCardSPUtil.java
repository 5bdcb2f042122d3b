/*
 * Adds float get and put to the inherited preference helpers and names the keys for cached
 * match-record card fields. getSp is inherited, so these values go into the same preferences file
 * as SharedPrefUtil's. Each key equals its own name, so they share one namespace with the parent's
 * keys, and a repeated name would overwrite the same entry.
 */
package com.example.hitpool.utils;

import android.content.Context;

/**
 * 战绩卡缓存（同SharedPrefUtil，另有float）
 */
public class HistoryCardSPUtil extends SharedPrefUtil {

    public static final String VERSION = "VERSION";// 引导页对应的版本号
    public static final String RET = "RET";
    public static final String NICKNAME = "NICKNAME";
    public static final String REMARKNAME = "REMARKNAME";
    public static final String PIC = "PIC";
    public static final String GRADENAME = "GRADENAME";
    public static final String ROOMNAME = "ROOMNAME";
    public static final String INTEGRALGRADE = "INTEGRALGRADE";
    public static final String MCHCOUNT = "MCHCOUNT";
    public static final String VSCOUNT = "VSCOUNT";
    public static final String GRADEPOINT = "GRADEPOINT";
    public static final String NEXTLVPOINT = "NEXTLVPOINT";
    public static final String TOTALCOUNT = "TOTALCOUNT";
    public static final String ROOMRANK = "ROOMRANK";
    public static final String FRIENDCNT = "FRIENDCNT";
    public static final String FRIENDRANK = "FRIENDRANK";
    public static final String WINCOUNT = "WINCOUNT";
    public static final String JOINMATCHTIMES = "JOINMATCHTIMES";
    public static final String INTEGRAL = "INTEGRAL";
    public static final String MATCHINTEGRAL = "MATCHINTEGRAL";
    public static final String MATCHBEST = "MATCHBEST";
    public static final String MCHWINRATE = "MCHWINRATE";
    public static final String VSWINRATE = "VSWINRATE";
    public static final String WINRATE = "WINRATE";

    public static float getFloat(Context context, String key, float defValue) {
        // Returns defValue when the key is absent; a key stored with another type throws
        // ClassCastException.
        return getSp(context).getFloat(key, defValue);
    }

    public static void putFloat(Context context, String key, float value) {
        // commit writes synchronously on the calling thread, and its success result is ignored.
        getSp(context).edit().putFloat(key, value).commit();
    }
}
