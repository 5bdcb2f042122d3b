/*
 * Holds app-wide state as static fields that screens read and write directly, and on start creates
 * the storage folders and gives out one shared database handle. onCreate must run first: it stores
 * the application context and fills SDPATH and clipVideoPath, which getDbUtils and every path user
 * depend on. Fields without an initial value here start at Java defaults, so those Strings are
 * null, while the location, login and subject Strings start empty.
 */
package com.example.hitpool.application;

import android.app.Application;
import android.content.Context;

import com.example.hitpool.data.RoomList;
import com.example.hitpool.data.SelfInfoBean;
import com.example.hitpool.data.UploadVideoBean;
import com.lidroid.xutils.DbUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 全局状态（各页面之间共享的静态变量）
 */
public class Mapplication extends Application {

    /**
     * Set once in onCreate; null before that, which getContext then returns.
     */
    private static Context context;
    /**
     * Created on first call to getDbUtils and reused after that for the life of the process.
     */
    private static DbUtils dbUtils;

    // 文件目录，SDPATH以"/"结尾
    public static String SDPATH;
    public static String clipVideoPath;

    // 版本检查 / 保利威视
    public static String APKurl;
    public static String serviceVersion;
    public static String poly_readToken;
    public static String poly_writeToken;
    public static boolean checkSuccess;
    public static boolean checkVersion;
    public static boolean checkVersionUseable;

    // 定位
    public static String city = "";
    public static String latitude = "";
    public static String longitude = "";
    /**
     * Starts as an empty list, so readers need no null check unless something assigns null later.
     */
    public static List<RoomList> LastData = new ArrayList<RoomList>();

    // 用户 / 赛事
    public static String hitpoolID = "";
    public static String password = "";
    public static String accessToken = "";
    public static String nickname;
    public static String headImgUrl;
    public static String realUserName;
    public static String range = "";
    public static String sSubjectNo = "";
    public static String matchNo;
    public static String roomNo;
    public static String tableNo;
    public static String signUpNo;
    public static int iIntegralMultiple;
    public static int thirdLoginType;
    public static boolean isForceLogin;
    public static boolean isThirdLogin;
    public static boolean isWin;
    public static boolean xiaoxi;
    public static SelfInfoBean selfInfo;

    // 球房 / 桌台
    public static String connectRoomId;
    public static String connectRoomName;
    public static String TrsIp;
    public static boolean isConnectRoom;
    public static boolean isPlayballPager;
    public static boolean isMainReception;
    public static boolean isLoginTableActivityReception;
    public static int trsReqCount;
    public static int trsResPCount;
    public static int trsRevAllCount;
    public static int trsPingCount;
    public static int trsPingReCount;
    public static int trsReconStatus;

    // 摇奖
    public static boolean haveYJ;
    /**
     * The only flag here that starts true; every other boolean starts false.
     */
    public static boolean allowedShake = true;
    public static int yjtime;
    public static long sensorTime;

    // 视频
    public static String nowPlayVideoUrl;
    public static String upLoadNowVideo;
    public static UploadVideoBean videoBean;
    public static int[] screen;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // getExternalFilesDir returns null when shared storage is not available, so the app falls
        // back to its internal files folder and SDPATH is never built from null.
        File base = getExternalFilesDir(null);
        if (base == null) {
            base = getFilesDir();
        }
        // The trailing slash lets callers append names directly, as the next line does with
        // "land/".
        SDPATH = base.getAbsolutePath() + "/";
        // mkdirs also creates missing parents and just returns false when the folder already
        // exists, so later starts are harmless.
        new File(SDPATH + "land/").mkdirs();
        // Unlike SDPATH, this path has no trailing slash, so callers add their own separator.
        clipVideoPath = SDPATH + "clipvideo";
        new File(clipVideoPath).mkdirs();
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Synchronized so two threads calling at once still create only one instance; it uses the
     * context set in onCreate, so a call before onCreate passes null.
     */
    public static synchronized DbUtils getDbUtils() {
        if (dbUtils == null) {
            dbUtils = DbUtils.create(context);
        }
        return dbUtils;
    }
}
