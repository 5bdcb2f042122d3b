/*
 * Gathers the app's server endpoint addresses, broadcast action names, local folder paths and some
 * global request and payment state in one static holder. Six methods build addresses on port 9186
 * from TsStringData.URL each time they are called, while the final fields on port 9815 are fixed
 * when the class loads. OkHttpHelper reads CODE_JSONSYNTAXEXCEPTION from here when a response
 * cannot be parsed. Several non-final static fields act as shared mutable state that any class in
 * the process can read or overwrite, so their values depend on whichever code wrote them last.
 */
package com.example.hitpool.connection;

import com.example.hitpool.playballnet.net.TsStringData;

/**
 * Has only static members, so callers use it through the class name, and it keeps no per-instance
 * state.
 */
public class Constants {

    /**
     * A method rather than a constant, so the host is read from TsStringData.URL at each call; if
     * that field changes at run time, the next call returns the new address, whereas a final field
     * would keep the value seen when the class loaded.
     */
    public static String REQUEST_YAOJIANG() {
        return "http://" + TsStringData.URL + ":9186/SvcMain/doLuckyBall";
    }  //摇奖
    /**
     * Shares the 9186 port and SvcMain path with the other five methods, and only the last path
     * segment differs, so moving that service means editing each method.
     */
    public static String REQUEST_YAOJIANG_INFO() {
        return "http://" + TsStringData.URL + ":9186/SvcMain/getLuckyBallInfo";
    }  //摇奖信息
    public static String getREQUEST_ROOM_INFO() {
        return "http://" + TsStringData.URL + ":9186/SvcMain/getRoomInfo";
    }  //桌子进程
    public static String REQUEST_ROOMVIDEOCOUNT() {
        return "http://" + TsStringData.URL + ":9186/SvcMain/getRoomVideoCount";
    }  //房间录像数量
    /**
     * Each of these methods concatenates on every call and so returns a new String, which means
     * results must be compared with equals rather than ==.
     */
    public static String REQUEST_DRAW() {
        return "http://" + TsStringData.URL + ":9186/SvcMain/draw";
    }  //抽奖
    /**
     * The segment getTabelStatus is sent exactly as spelled here, so the server path must match
     * that spelling.
     */
    public static String REQUEST_DESKTOP() {
        return "http://" + TsStringData.URL + ":9186/SvcMain/getTabelStatus";
    }  //球桌状态




    /**
     * OkHttpHelper passes this to onError in place of an HTTP status when Gson cannot parse a
     * successful body; 10 lies below the 100 to 599 status range, so a handler can tell a parse
     * failure from a server reply such as 404.
     */
    public static final int CODE_JSONSYNTAXEXCEPTION=10;   //请求返回数据json解析异常
    /**
     * Each fixed endpoint below is written out in full on port 9815 under ForAppSvc rather than
     * built from TOTAL_URL, so changing the host or port means editing every line as well as URL.
     */
    public static final String ADD_VIDEO_DOWNLOG = "http://www.cueapp.example:9815/ForAppSvc/addVideoDownLog";// 保存录像下载日志
    public static final String ATT_OR_UNATT_PLAYER = "http://www.cueapp.example:9815/ForAppSvc/attOrUnAttPlayer";// 关注/取消关注玩家
    /**
     * Action names in package form, distinct from the endpoint addresses; sender and receiver must
     * use the identical string, or the broadcast simply never matches.
     */
    public static final String ATT_OR_UNATT_PLAYER_BROADCAST = "com.example.hitpool.ATT_OR_UNATT_PLAYER";//关注或取消关注成功广播
    public static final String ATT_OR_UNATT_ROOM = "http://www.cueapp.example:9815/ForAppSvc/attOrUnAttRoom";// 关注/取消关注房间
    public static final String ATT_UNATT_ROOM_BROADCAST  = "com.example.hitpool.ATT_UNATT_ROOM_BROADCAST";
    public static final String AWARD_LOTTERY_RESULT = "http://www.cueapp.example:9815/ForAppSvc/awardLotteryResult";// 摇奖后获奖结果
    public static final String BIND_MOBILE_BYOPENID = "http://www.cueapp.example:9815/ForAppSvc/bindMobileByOpenId";// 使用第三方平台帐号登录提交手机号吗
    public static final String BIND_THIRD_PLATFORM = "http://www.cueapp.example:9815/ForAppSvc/bindThirdPlatForm";// 注册绑定第三方系统
    public static final String CHECK_MOBILENO = "http://www.cueapp.example:9815/ForAppSvc/checkMobileNo";// 检查手机号是否以绑定账号
    public static final String CHECK_PATCHS = "http://www.cueapp.example:9815/ForAppSvc/checkPatchs";// 检查当前版本号补丁包
    public static final String CHECK_VERSION = "http://www.cueapp.example:9815/ForAppSvc/checkVersion";// 检测版本
    public static final String CHECK_VERSION_USEABLE = "http://www.cueapp.example:9815/ForAppSvc/checkVersionUseable";// 版本号是否可用
    public static final String DELETE_MSG = "http://www.cueapp.example:9815/ForAppSvc/deleteMsg";// 删除我的消息列表
    public static final String DOPUBLISH_VIDEOSHOW = "http://www.cueapp.example:9815/ForAppSvc/doPublishVideoShow";// 用户录制视频完毕，需要把视频发布于视频秀中供其他用户查看
    public static final String DO_LOGS = "http://www.cueapp.example:9815/ForAppSvc/doLogs";// 记录用户的错误日志
    public static final String GET_ALIPAYINFO = "http://www.cueapp.example:9815/ForAppSvc/getAliPayInfo";// 获取支付宝的支付参数
    public static final String GET_APK_MD5 = "http://www.cueapp.example:9815/ForAppSvc/getAPKMd5";// 获取当前客户端应用的MD5
    public static final String GET_ATT_LIST = "http://www.cueapp.example:9815/ForAppSvc/getAttList";// 获取关注列表
    public static final String GET_BACK_PWD = "http://www.cueapp.example:9815/ForAppSvc/getBackPwd";// 验证码找回密码
    public static final String GET_BIND_ACCOUNT = "http://www.cueapp.example:9815/ForAppSvc/getBindAccount";// 获取绑定的账号列表
    public static final String GET_DRAW_INFO = "http://www.cueapp.example:9815/ForAppSvc/getDrawInfo";// 获取用户抽奖信息
    public static final String GET_DRAW_RESULTS = "http://www.cueapp.example:9815/ForAppSvc/getDrawResults";// 获取抽奖结果
    public static final String GET_DYNAMIC_LIST = "http://www.cueapp.example:9815/ForAppSvc/getDynamicList";// 获取赛事动态列表
    public static final String GET_ENEMYLIST = "http://www.cueapp.example:9815/ForAppSvc/getEnemyList";// 获取PK列表
    public static final String GET_FANS_AND_ATTENSCOUNT = "http://www.cueapp.example:9815/ForAppSvc/getFansAndAttensCount";// 获取玩家粉丝和关注的统计数量
    public static final String GET_FANS_LIST = "http://www.cueapp.example:9815/ForAppSvc/getFansList";// 获取粉丝列表
    /**
     * The field name and the server path differ: the request goes to requestVerifyCode.
     */
    public static final String GET_GODE = "http://www.cueapp.example:9815/ForAppSvc/requestVerifyCode";// 注册获取验证码
    public static final String GET_INFORMATIONS_DETAIL = "http://www.cueapp.example:9815/ForAppSvc/getInformationsDetail";// 获取资讯明细信息
    public static final String GET_INFORMATIONS_LIST = "http://www.cueapp.example:9815/ForAppSvc/getInformationsList";// 获取资讯列表
    public static final String GET_LOCATION_BROADCAST = "com.example.hitpool.GET_LOCATION_BROADCAST";
    public static final String GET_MATCH_DETAIL = "http://www.cueapp.example:9815/ForAppSvc/getMatchDetail";// 获取赛事明细信息
    public static final String GET_MATCH_LIST = "http://www.cueapp.example:9815/ForAppSvc/getMatchList";// 获取赛事列表
    public static final String GET_MEMBER_DATA_CARD = "http://www.cueapp.example:9815/ForAppSvc/getMemberDataCard";// 获取玩家资料卡片
    public static final String GET_MEMBER_PRIVATE = "http://www.cueapp.example:9815/ForAppSvc/getMemberPrivate";// 获取玩家是否同意提供视频共享
    public static final String GET_MSG_LIST = "http://www.cueapp.example:9815/ForAppSvc/getMsgList";// 获取我的消息表
    public static final String GET_MYJOURNEY_LIST = "http://www.cueapp.example:9815/ForAppSvc/getMyJourneyList";// 获取个人战绩
    public static final String GET_MY_LOTTERYLIST = "http://www.cueapp.example:9815/ForAppSvc/getMyLotteryList";// 获取我获得的奖券列表
    public static final String GET_PLAYER_INFO = "http://www.cueapp.example:9815/ForAppSvc/getPlayerInfo";// 查看ta人资料
    public static final String GET_REAL_CITYLIST = "http://www.cueapp.example:9815/ForAppSvc/getRealCityList";// 获取实时在线开通城市列表
    public static final String GET_ROOMPLAYER_LIST = "http://www.cueapp.example:9815/ForAppSvc/getRoomPlayerList";// 获取房间下适配玩家列表
    public static final String GET_ROOMRANK_LIST = "http://www.cueapp.example:9815/ForAppSvc/getRoomRankList";// 获取房间下好友PK排名列表
    public static final String GET_ROOM_DETAIL = "http://www.cueapp.example:9815/ForAppSvc/getRoomDetail";// 获取房间明细信息
    public static final String GET_ROOM_LIST = "http://www.cueapp.example:9815/ForAppSvc/getRoomList";// 获取房间列表
    public static final String GET_SELF_INFO = "http://www.cueapp.example:9815/ForAppSvc/getSelfInfo";// 获取自己的信息
    public static final String GET_WEIXINPAY_INFO ="http://www.cueapp.example:9815/ForAppSvc/getWeiXinPayInfo";// 获取微信支付的预支付ID
    public static final String LOCATION_CHANGE_BORADCAST =  "com.example.hitpool.LOCATION_CHANGE_BORADCAST";
    /**第三方登录登录*/
    public static final String LOGINAPP_FOR_THIRD_PLATFORM ="http://www.cueapp.example:9815/ForAppSvc/loginAppForThirdPlatForm";
    public static final String LOGIN_APP = "http://www.cueapp.example:9815/ForAppSvc/loginApp";//Android 应用登录
    public static final String LOG_OUT_APP = "http://www.cueapp.example:9815/ForAppSvc/logOutApp";// 注销
    public static final String MATCH_PLY_LIST = "http://www.cueapp.example:9815/ForAppSvc/matchPlyList";// 通过赛事编码获取玩家名单
    public static final String MATCH_RESULT_LIST = "http://www.cueapp.example:9815/ForAppSvc/matchResultList";// 获取赛事的赛果列表
    public static final String MATCH_SCHEDULE_LIST = "http://www.cueapp.example:9815/ForAppSvc/matchScheduleList";// 通过编码赛获取事赛程阶段
    public static final String MATCH_SIGNUP_INFO = "http://www.cueapp.example:9815/ForAppSvc/matchSignUpInfo";// 通过编码获取报名信息
    public static final String MODIFY_NICKNAME_BROADCAST = "com.example.hitpool.MODIFY_NICKNAME_BROADCAST";
    public static final String MODIFY_PWD = "http://www.cueapp.example:9815/ForAppSvc/modifyPwd";// 密码修改
    public static final String MODIFY_SELF_INFO = "http://www.cueapp.example:9815/ForAppSvc/modifySelfInfo";// 修改我的信息
    public static final String MODIFY_USER_ICON_BROADCAST = "com.example.hitpool.MODIFY_USER_ICON_BROADCAST";
    /**
     * Despite the field name, the path called is getMsgCount.
     */
    public static final String MSG_GOUNT = "http://www.cueapp.example:9815/ForAppSvc/getMsgCount";// 获取消息总数
    public static final String OPEN_MESSAGE_BROADCAST = "com.example.hitpool.OPEN_MESSAGE_BROADCAST";
    public static final String OPEN_PLAY_BALL_BROADCAST = "com.example.hitpool.OPEN_PLAY_BALL_BROADCAST";
    public static final String PLATFORM_SETTINGS = "http://www.cueapp.example:9815/ForAppSvc/platformSettings";// 开关设置
    public static final String PLATFORM_SETTINGS_BROADCAST = "com.example.hitpool.PLATFORM_SETTINGS_BROADCAST";
    public static final String PRE_PUBLISH_VIDEOSHOW = "http://www.cueapp.example:9815/ForAppSvc/prePublishVideoShow";// 预发布视频秀
    public static final String REGIST_FOR_APP = "http://www.cueapp.example:9815/ForAppSvc/regForApp";// 注册APP
    public static final String SAVE_PLAYER_AVATARIMG = "http://www.cueapp.example:9815/ForAppSvc/savePlayerAvatarImg ";// 保存用户头像
    public static final String SAVE_SUGGESTION = "http://www.cueapp.example:9815/ForAppSvc/saveSuggestion ";// 保存用户的建议
    public static final String SIGN_MATCH  = "http://www.cueapp.example:9815/ForAppSvc/signMatch";// 赛事报名
    public static final String SUBJECT_MATCHS_RANKINFO = "http://www.cueapp.example:9815/ForAppSvc/subjectMatchsRankInfo";// 专题赛季赛排名
    public static final String UPDATE_MEMBER_PRIVATE = "http://www.cueapp.example:9815/ForAppSvc/updateMemberPrivate";// 保存玩家是否同意提供视频共享
    public static final String VERIFY_ALIPAYRESULT = "http://www.cueapp.example:9815/ForAppSvc/verifyAliPayResult";// 验证支付宝支付结果
    public static final String VERIFY_WEIXINPAY = "http://www.cueapp.example:9815/ForAppSvc/getWeiXinPayResult";// 验证微信支付结果


    /**
     * Host behind TOTAL_URL; as a compile-time constant it lets TOTAL_URL fold into a single
     * constant string.
     */
    public static final String URL = "www.cueapp.example";
    /**
     * Equal to URL but kept separate; the three WapApp addresses read WEB_URL, so changing it
     * moves only those pages.
     */
    public static final String WEB_URL="www.cueapp.example";
    /**
     * Public and non-final, so any class may overwrite it at run time and readers get whatever was
     * assigned last.
     */
    public static String ver = "2.0";
    /**
     * Also public and non-final, so its value at use time is whatever was last assigned, not
     * necessarily the initial text.
     */
    public static String secret = "YOUR_APP_SECRET";
    /**
     * Ends in a slash, so appending a method name such as loginApp yields the same address as the
     * matching full constant above.
     */
    public static final String TOTAL_URL = "http://" + URL + ":9815/ForAppSvc/";
    /**
     * Ends with iKey=, so callers append a key; for key 42 the result is this prefix followed by
     * 42. It has no explicit port, so http uses port 80 rather than 9815.
     */
    public static final String MATCH_TOTAL_URL = "http://" + WEB_URL + "/WapApp/Match?iKey=";// 专题赛事的总地址
    public static final String VIDEO_TOTAL_URL = "http://"+WEB_URL+"/WapApp/Video?iKey=";// 视频秀的总地址
    public static final String WEB_TOTAL_URL = "http://" + WEB_URL + "/WapApp/News?iKey=";// 资讯总地址
    /**
     * Relative folder paths ending in a slash so a file name can be appended directly, e.g.
     * QZ_PATH plus t1.png gives land/qz_img/t1.png; the root they resolve against is chosen by the
     * caller.
     */
    public static final String QZ_PATH = "land/qz_img/";//球桌文件路径
    public static final String HEAD_PORTRAIT = "land/head_portrait/"; // 头像文件路径
    public static final String PATCHAPK_PATH = "land/patchapk/"; // 补丁文件夹路径










    /*------------------动作----------------*/

    public static final String FINISH_CLIP = "com.example.hitpool.FINISH_CLIP"; //关闭剪切界面


    /**
     * A plain key, not a package-qualified action name like its neighbours.
     */
    public static final String OPEN_TYPE = "open_type";

    /**
     * Unlike the final action names, this and YJ_ICON_LOCATION are non-final, so reassigning
     * either changes the string that later senders and receivers see.
     */
    public static String CITY_REAL_BROAD = "com.example.hitpool.CITY_REAL_BROAD";
    public static final String UPLOAD_VIDEO_FINISH = "com.example.hitpool.UPLOAD_VIDEO_FINISH"; // 上传视频提交完数据
    public static final String UPLOADPRESHOW = "com.example.hitpool.UPLOADPRESHOW"; // 可以上传秀广播
    public static String YJ_ICON_LOCATION="com.example.hitpool.YJ_ICON_LOCATION";//摇奖图标悬挂位置


    /**
     * Process-wide payment and match state: tranId and signNo start as empty strings while matchNo
     * starts as null, so readers of matchNo must handle null.
     */
    public static String tranId ="";
    public static String signNo = "";
    public static String matchNo;
    /**
     * Held as a double, so sums such as 0.1 plus 0.2 give 0.30000000000000004 rather than exactly
     * 0.3, which shows up when displayed without rounding.
     */
    public static double fPayMoney = 0.00;
    public static final String DATABASE_PATH = "land/database/"; //数据库文件路径

    /**
     * Mutable length bounds, 5 below 45 at start; code comparing against them sees any later
     * reassignment.
     */
    public static int MINVIDEOLEN = 5;
    public static int NORMALVIDEOLEN = 45;



}
