/*
 * Posts two kinds of log records to fixed endpoints: a typed action log and a video download log.
 * Each method fills a TreeMap with its own fields, the stored member number and access token
 * (empty string when absent), a timestamp, ver and secret. It then signs that map and posts it
 * converted to a HashMap through the shared OkHttpHelper.
 */
package com.example.hitpool.utils;

import android.content.Context;

import com.example.hitpool.connection.Constants;
import com.example.hitpool.connection.OkHttpHelper;

import java.util.TreeMap;

public class DoLogsUtils {
    private static String DOLOGS = "http://api.example:9815/ForAppSvc/doLogs";
    private static String ADDVIDEODOWNLOG = "http://api.example:9815/ForAppSvc/addVideoDownLog";

    public static void doLogs(Context mContext, int type) {
        TreeMap<String, Object> treeMap = CommentUtils.getTreeMap();
        treeMap.put("smemberNo", SharedPrefUtil.getString(mContext, SharedPrefUtil.MEMBER_NO, ""));
        treeMap.put("type", type);
        treeMap.put("sPlatform", "ANDROID");
        treeMap.put("timeStamp", CommentUtils.getTimeStamp());
        treeMap.put("ver", Constants.ver);
        treeMap.put("secret", Constants.secret);
        treeMap.put("accessToken", SharedPrefUtil.getString(mContext, SharedPrefUtil.ACCESS_TOKEN, ""));
        // Added after every other field, so the signature computed from the map covers all of
        // them, secret included.
        treeMap.put("sign", CommentUtils.getSignMd5For32(treeMap));
        OkHttpHelper.getInstance().post(DOLOGS, CommentUtils.getHashMap(treeMap));
    }

    public static void addVideoDownLog(Context mContext, String roomNo, String tableNo, String opponentId, String gameNo, int winCount,int frameIndex) {

        TreeMap<String, Object> treeMap = CommentUtils.getTreeMap();
        treeMap.put("roomNo", roomNo);
        treeMap.put("tableNo", tableNo);
        treeMap.put("opponentId", opponentId);
        treeMap.put("myId", SharedPrefUtil.getString(mContext, SharedPrefUtil.MEMBER_NO, ""));
        treeMap.put("gameNo", gameNo);
        treeMap.put("winCount", winCount);
        treeMap.put("frameIndex",frameIndex);
        treeMap.put("timeStamp", CommentUtils.getTimeStamp());
        treeMap.put("ver", Constants.ver);
        treeMap.put("secret", Constants.secret);
        treeMap.put("accessToken", SharedPrefUtil.getString(mContext, SharedPrefUtil.ACCESS_TOKEN, ""));
        treeMap.put("sign", CommentUtils.getSignMd5For32(treeMap));
        // Same signing order as doLogs; the member number is sent under myId here instead of
        // smemberNo.
        OkHttpHelper.getInstance().post(ADDVIDEODOWNLOG, CommentUtils.getHashMap(treeMap));
    }

}
