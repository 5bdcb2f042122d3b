/*
 * Drives the match-scoring page. It finds the room server's address in a UDP datagram, connects a
 * socket to it, and then follows a chain of broadcast receivers (connection, room info, room
 * login, table login, player info) until the page shows either the history card or the live score
 * card. Score adds, undos, give-ups, logouts and game starts are sent as request threads wrapped
 * in doNetRequest tickers on the static mHandler. Each reply receiver cancels its ticker and
 * reopens the isOnce/isRepeal gates. Scores are mirrored into the "isOnceData" preferences so a
 * reconnect can upload an unanswered local score, timers send an HTTP desktop request when a
 * socket reply is late, and pagerDestroy unregisters every receiver and clears the handler.
 */
package com.example.hitpool.basepager.impl;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import com.example.hitpool.R;
import com.example.hitpool.application.Mapplication;
import com.example.hitpool.basepager.BasePager;
import com.example.hitpool.connection.Constants;
import com.example.hitpool.connection.DialogCallback;
import com.example.hitpool.connection.OkHttpHelper;
import com.example.hitpool.data.NotifycationBean;
import com.example.hitpool.main.match.MatchDrawActivity;
import com.example.hitpool.main.match.MatchPromotionActivity;
import com.example.hitpool.main.personal.PeopleMessageActivity;
import com.example.hitpool.playballnet.activity.GuideScoreCardOneActivity;
import com.example.hitpool.playballnet.activity.LoginTableActivity;
import com.example.hitpool.playballnet.activity.MatchOverActivity;
import com.example.hitpool.playballnet.activity.ShotOffPlayerActivity;
import com.example.hitpool.playballnet.activity.UseRuleActivity;
import com.example.hitpool.playballnet.activity.YJActivity;
import com.example.hitpool.playballnet.bean.AllPlayerInfoBean;
import com.example.hitpool.playballnet.bean.DiskResultBean;
import com.example.hitpool.playballnet.bean.HistoryCardBean;
import com.example.hitpool.playballnet.bean.LoginTableBean;
import com.example.hitpool.playballnet.bean.MatchNumberBean;
import com.example.hitpool.playballnet.bean.PlayerInfo;
import com.example.hitpool.playballnet.httpModel.HttpRequestTrs;
import com.example.hitpool.playballnet.httpModel.httpBean.PlyListBean;
import com.example.hitpool.playballnet.httpModel.httpBean.RequestDesktopBean;
import com.example.hitpool.playballnet.model.HistoryCardModel;
import com.example.hitpool.playballnet.model.ScoreCardModel;
import com.example.hitpool.playballnet.net.ConnPool;
import com.example.hitpool.playballnet.net.NetSocketInfo;
import com.example.hitpool.playballnet.net.SocketConn;
import com.example.hitpool.playballnet.net.TsStringData;
import com.example.hitpool.playballnet.netaction.CancelScoreThread;
import com.example.hitpool.playballnet.netaction.ConfirmBackThread;
import com.example.hitpool.playballnet.netaction.DiskNumberThread;
import com.example.hitpool.playballnet.netaction.GiveUpGameThread;
import com.example.hitpool.playballnet.netaction.LoginRoomThread;
import com.example.hitpool.playballnet.netaction.LoginTableThread;
import com.example.hitpool.playballnet.netaction.SetMatchThread;
import com.example.hitpool.playballnet.netaction.Share;
import com.example.hitpool.playballnet.netaction.ShotOffThread;
import com.example.hitpool.playballnet.netaction.UpLoadScoreThread;
import com.example.hitpool.playballnet.utils.SaveToSD;
import com.example.hitpool.playballnet.view.HistoryCardView;
import com.example.hitpool.playballnet.view.ScoreCardView;
import com.example.hitpool.playballnet.view.WatingDialog;
import com.example.hitpool.playballnet.view.WheelViewHelper;
import com.example.hitpool.utils.CommentUtils;
import com.example.hitpool.utils.DebugLogUtil;
import com.example.hitpool.utils.SharedPrefUtil;
import com.example.hitpool.utils.ShowToast;
import com.example.hitpool.videocenter.activity.VideoCenterActivity;
import com.example.hitpool.videocenter.util.DownUtil;
import com.example.hitpool.view.FloatView2;
import com.example.hitpool.view.MyAlertDialog;
import com.example.hitpool.view.MyNewAlertDialog;
import com.example.hitpool.zxing.MipcaActivityCapture;
import com.lidroid.xutils.exception.DbException;
import com.squareup.okhttp.Response;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.pragma.DebugLog;

/**
 评分卡初始界面:
 1,组游过程中: 显示自己, 对手, 一局, 比分
 2,刚进来或散台: 显示用户数据
 3,如果还没连接网络,或连接上网络没有组游过程中: 显示的是无网络状态
 */
public class playballPager extends BasePager {
    /**
     * These are the two values theShowView takes. 0 is also its default, so the page starts on the
     * history card. refreshUI, backToPlayballPager and changeOther pick which of the two stacked
     * views is visible from this value.
     */
    final int SHOWHISTORYCARD = 0;
    final int SHOWSCORECARD = 1;
    static String TAG = "playballPager";

    FrameLayout fl_pager_playball_root;
    View rootView;
    HistoryCardView historyCardView;
    ScoreCardView scoreCardView;
    HistoryCardModel historyCardModel;
    ScoreCardModel scoreCardModel;
    LoginTableBean loginTableBean;
    /**
     * Starts as an empty bean and is replaced whole by each player-info broadcast. The add, undo,
     * give-up, logout and restart paths all read players, site and game data from whichever bean
     * is current at click time.
     */
    AllPlayerInfoBean allPlayerInfoBean = new AllPlayerInfoBean();
    /**
     * Overwritten by HttpBackBroad with the desktop snapshot returned by the HTTP requests sent
     * when a socket reply is late.
     */
    RequestDesktopBean requestDesktopBean = new RequestDesktopBean();
    private WifiStateBroad wifiStateBroad;
    HistoryCardBean historyCardBean;
    Context context;

    //创建成员变量
    private NetInfoBroad netInfoBroad;
    private RoomInfoBroad roomInfoBroad;
    private LoginRoomBroad loginRoomBroad;
    VideoInfoBroad videoInfoBroad;
    YJInfoBroad yjInfoBroad;
    private TableNOBroad tableNOBroad;
    AllPlayerInfoBroad allPlayerInfoBroad;
    private LoginTableBroad loginTableBroad;
    LoginTableOnStartBroad loginTableOnStartBroad;
    DiskNumberBroad diskNumberBroad;
    DiskResultBroad diskResultBroad;
    CancelAddPointBroad cancelAddPointBroad;
    /**
     * Each runnable field holds the doNetRequest ticker of its latest request. A new request first
     * passes the old ticker to CancelNetRequest, so only one ticker per kind counts down. The
     * reply receiver cancels it again, which stops the countdown and dismisses the waiting dialog
     * for that tag.
     */
    private Runnable mYJInfoRunnable;
    private Runnable mRoomInfoRunnable;
    private Runnable mLoginRoomRunnable;
    private Runnable mLoginTableRunnable;
    private Runnable mVideoInfoRunnable;
    /**
     * Set true and false only by NetInfoBroad. refreshHistory sends nothing while it is false, and
     * neither undo button reacts.
     */
    boolean ConnTs = false; //表示是否连上了球房
    /**
     * Filled from the upload-score reply. The reconnect path in LoginRoomBroad computes its own
     * local winID rather than reading this field.
     */
    String winID = "0";
    private String newURL = "";

    //视图的切换
    int theShowView = 0;
    /**
     * Used only by the general push notification in BackGroundMessageBroad. Because
     * NOTIFICATION_ID is fixed, each new notification replaces the one shown before it instead of
     * stacking.
     */
    private static final int REQUEST_CODE = 111;
    private static final int NOTIFICATION_ID = 222;
    /**
     * Request code matched in pagerPermissionsResult to decide whether to open the QR scanner
     * after a permission prompt.
     */
    final int PERMISSION_CAMERA = 100;

    /**
     * isRestart is raised on each reconnect to a table and lowered by the next login-table reply.
     * The login screen is therefore opened at most once per reconnect, and only when that reply
     * reports fewer than two players.
     */
    boolean isRestart, isRestart2;
    /**
     * Kept current by InTableBroad. While true, LoginTableBroad does not open the login screen
     * again on a reconnect.
     */
    boolean inTable;

    /**
     * Total frames of the current game. (frameCount + 1) / 2 is the number of frames needed to
     * win, using integer division: 5 gives 3, 4 gives 2. It is set by the start, player-info and
     * HTTP receivers and read by AddPoint.
     */
    int frameCount;
    /**
     * Read from the "scoreCardIsFirst" preferences when a game starts. The guide screen opens only
     * while it is still true.
     */
    boolean isFirstIn;
    /**
     * Maps a score directly to its image, index = score. The 51 entries cover scores 0 to 50, and
     * every setImageResource call indexes this array with countLeft or countRight.
     */
    int[] BitmapNumber = {R.mipmap.jifenpai_0, R.mipmap.jifenpai_1, R.mipmap.jifenpai_2,
            R.mipmap.jifenpai_3, R.mipmap.jifenpai_4, R.mipmap.jifenpai_5, R.mipmap.jifenpai_6, R.mipmap.jifenpai_7, R.mipmap.jifenpai_8,
            R.mipmap.jifenpai_9, R.mipmap.jifenpai_10, R.mipmap.jifenpai_11, R.mipmap.jifenpai_12, R.mipmap.jifenpai_13, R.mipmap.jifenpai_14,
            R.mipmap.jifenpai_15, R.mipmap.jifenpai_16, R.mipmap.jifenpai_17, R.mipmap.jifenpai_18, R.mipmap.jifenpai_19, R.mipmap.jifenpai_20,
            R.mipmap.jifenpai_21, R.mipmap.jifenpai_22, R.mipmap.jifenpai_23, R.mipmap.jifenpai_24, R.mipmap.jifenpai_25, R.mipmap.jifenpai_26,
            R.mipmap.jifenpai_27, R.mipmap.jifenpai_28, R.mipmap.jifenpai_29, R.mipmap.jifenpai_30, R.mipmap.jifenpai_31, R.mipmap.jifenpai_32,
            R.mipmap.jifenpai_33, R.mipmap.jifenpai_34, R.mipmap.jifenpai_35, R.mipmap.jifenpai_36, R.mipmap.jifenpai_37, R.mipmap.jifenpai_38,
            R.mipmap.jifenpai_39, R.mipmap.jifenpai_40, R.mipmap.jifenpai_41, R.mipmap.jifenpai_42, R.mipmap.jifenpai_43, R.mipmap.jifenpai_44,
            R.mipmap.jifenpai_45, R.mipmap.jifenpai_46, R.mipmap.jifenpai_47, R.mipmap.jifenpai_48, R.mipmap.jifenpai_49, R.mipmap.jifenpai_50};
    /**
     * Locally shown scores. They can run one ahead of the server until a reply arrives. The Mark
     * pair snapshots both sides at the moment of an add, so the confirm dialog sends the total
     * from that moment and its dismiss listener can tell whether the scores have changed since.
     */
    int countLeft/*加分台左边分数*/, countRight, countLeftMark, countRightMark;
    /**
     * isOnce closes after each add or undo and reopens when a result, sync or throttle reply
     * arrives, so one change is in flight at a time. isRepeal allows one undo per server result.
     * isTime is not read in the methods shown here.
     */
    boolean isRepeal/*撤销加分*/, isOnce = true/*快速加分或操作过于频繁*/, isTime = true;
    /**
     * Lets the "check network" toast appear once per outage. It is cleared when the toast shows
     * and set again on the next successful connection.
     */
    private boolean isNet = true/*是否有网*/;
    Runnable AddPointRunnable, GameStartRunnable;
    /**
     * Static so it can be passed to the static CancelNetRequest. CancelNetRequest accepts null and
     * still dismisses the dialog for its tag.
     */
    static Runnable ChoseGameOrderRunnable;
    // 抽签界面静态调用 sendChoseGameOrder, 静态成员用本页的上下文
    static Context pagerContext;
    /**
     * Tickers for the reconnect score upload, the score undo and the push acknowledgement, each
     * replaced before a new request of its kind is posted.
     */
    Runnable UpLoadScoreRunnable, CancelAddPointRunnable, confirmBackRunnable;

    GiveUpGameBroad giveUpGameBroad;
    Runnable giveUpGameRunnable;
    /**
     * Holds the give-up confirmation built in giveUpGameDialog. refreshUI and backToPlayballPager
     * dismiss it when the page is redrawn.
     */
    AlertDialog pointAddDialog;
    DownUtil downUtil;
    SetMatchNumberBroad setMatchNumberBroad;
    ShotOffPlayerBroad shotOffPlayerBroad;
    ShotOffInfoBroad shotOffInfoBroad;
    GameStartBroad gameStartBroad;
    InTableBroad inTableBroad;
    /**
     * Separate preference file "scoreCardIsFirst", holding only the first-run flag for the guide
     * screen.
     */
    SharedPreferences sPreferences;

    /**
     * Video count from VideoInfoBroad. The play-video click refuses to open the video center while
     * it is 0.
     */
    int videoNum = 0;
    // 退出桌台和再来一局的对话框
    MyAlertDialog LoginoutDialog, restartDialog;
    /**
     * Ticker for the logout/kick request. Both LogoutTableBroad and ShotOffPlayerBroad cancel it.
     */
    Runnable mLogoutTableRunnable;
    LogoutTableBroad logoutTableBroad;
    CompetitionOrderResultBroad competitionOrderResultBroad;
    ReceiveDataOfUploadBroad receiveDataOfUploadBroad;

    ServiceYJInfoBroad serviceYJInfoBroad;
    ServiceYJOverBroad serviceYJOverBroad;
    private FloatView2 floatView2;
    Fragment fragment;
    /**
     * "isOnceData" preferences keep netFlag, scoreLeft, scoreRight, scoreLefeReal (the left score
     * last confirmed by the server), isOnce, winnerCode, newGameNO, tableNO, IDA2, IDB2 and
     * siteID. Because these survive a restart, LoginRoomBroad can rebuild and resend a score whose
     * reply never came.
     */
    SharedPreferences sPreferencesIsOnce;
    public RadioButton radioButton2;
    private ViewPager mVpMai;
    BackGroundMessageBroad backGroundMessageBroad;
    MatchOverCompetitionBroad matchOverCompetitionBroad;

    /**
     * The "confirm win" dialog built in AddPointDialog. Both buttons null the field after
     * dismissing.
     */
    MyAlertDialog myAlertDialog;
    MyNewAlertDialog myNewAlertDialog2, myNewAlertDialog3, myNewAlertDialog4;
    HttpBackBroad httpBackBroa;

    /**
     * Static and shared by every instance and by the static doNetRequest tickers. new Handler()
     * binds to the Looper of the thread that initializes the class. pagerDestroy clears all its
     * pending work with removeCallbacksAndMessages(null).
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                // what 10 carries a message string in obj. Receivers use it to show a toast
                // through the application context.
                case 10:
                    String s = msg.obj.toString();
                    ShowToast.showToast(s, Mapplication.getContext());
                    break;
            }
        }
    };
    private NetworkInfo.State wifistate;


    /**
     * timer covers adds, timer2 and timer3 cover left and right undos, and timer4 covers the
     * reconnect upload. Each is created per request and cancelled by the matching reply, so the
     * HTTP desktop request goes out only when the socket reply is late.
     */
    Timer timer, timer1 = new Timer(), timer2, timer3, timer4;
    /**
     * Reposts itself every 1000 ms and calls SetTime on the score-card model. A second call to
     * run() without removeCallbacks would start a second chain and advance the clock twice per
     * second.
     */
    Runnable TimeRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.postDelayed(this, 1000);
            scoreCardModel.SetTime();
        }
    };
    /**
     * Table number used by every HTTP desktop request. It is set from a scanned QR code in
     * TableNOBroad or from the room-login reply.
     */
    String no;
    boolean refresHistory = true;
    /**
     * Message ids already handled for draw, schedule and match-over pushes. They live only in
     * memory, so a repeat is ignored only while this pager instance exists.
     */
    List<String> drawMsgIds = new ArrayList<String>();
    List<String> scheduleMsgIds = new ArrayList<String>();
    List<String> matchOverMsgIds = new ArrayList<String>();

    /**
     * Placeholders until a type 4 push overwrites them. MatchOverCompetitionBroad passes their
     * current values to its dialog.
     */
    String matchNo2 = "赛事编号4";
    String nextWStage = "默认胜利";
    String nextLStage = "默认失败";

    /**
     * Passed as extras to every MatchOverActivity launch. GiveUpGameBroad replaces the
     * "NORMAL"/"GIVEUP" defaults with the winner and loser from the give-up reply.
     */
    String WINID = "NORMAL";
    String lOUSEID = "GIVEUP";
    /**
     * Game number of the current game, attached to each add request. It comes from the start,
     * player-info and HTTP receivers.
     */
    String newGameNo;
    public playballPager(Context context, Fragment fragment, FloatView2 floatView2, RadioButton radioButton, ViewPager mVpMain) {
        super(context);
        // Overwritten by each construction, so the static helpers CancelNetRequest,
        // sendChoseGameOrder and doNetRequest use the context of the most recently built pager.
        pagerContext = context;
        this.context = context;
        this.fragment = fragment;
        this.floatView2 = floatView2;
        this.radioButton2 = radioButton;
        this.mVpMai = mVpMain;
    }

    @Override
    public View initView() {
        // The layout supplies only the frame that hosts the two card views created in initUI.
        rootView = View.inflate(mContext, R.layout.pager_playball, null);
        sPreferencesIsOnce = mContext.getSharedPreferences("isOnceData", mContext.MODE_PRIVATE);
        //每次进来,先进入没网状态
        sPreferencesIsOnce.edit().putInt("netFlag", 0).commit();
        // netFlag has just been forced to 0, so initUI always starts the card in the no-network
        // state. Receivers are registered before connectWifiAndRoom starts the UDP listener, so
        // the connection result broadcast has a receiver when it arrives.
        initUI();
        initBroad();
        connectWifiAndRoom();
        return rootView;
    }

    /**
     * Builds both card views with their models, wires every clickable control to one Click
     * listener, and shows cached history data at once. It then posts an HTTP request whose
     * successful reply replaces the cached data and refreshes it.
     */
    private void initUI() {
        DebugLogUtil.e(TAG, "=====初始化UI");
        SaveToSD.saveConnectInfo2File("playballPager界面初始化UI\r");
        downUtil = new DownUtil(mContext);

        historyCardView = new HistoryCardView(mContext);
        scoreCardView = new ScoreCardView(mContext);

        // Each model gets the view it fills. The page afterwards calls model methods such as
        // SetData, NoWifi and setTableData rather than editing those views directly.
        historyCardModel = new HistoryCardModel(historyCardView, mContext);
        scoreCardModel = new ScoreCardModel(scoreCardView, mContext);

        // 组游帧布局
        fl_pager_playball_root = (FrameLayout) rootView.findViewById(R.id.fl_pager_playball_root);

        // One shared listener handles all these controls and tells them apart by view id in
        // Click.onClick.
        Click click = new Click();
        historyCardView.btn_playball.setOnClickListener(click);
        historyCardView.tv_use_rule.setOnClickListener(click);
        historyCardView.tv_play_video.setOnClickListener(click);
        historyCardView.tv_share_history_card.setOnClickListener(click);
        historyCardView.yaojiang_rukou.setOnClickListener(click);

        scoreCardView.iv_point_add_left.setOnClickListener(click);
        scoreCardView.iv_point_add_right.setOnClickListener(click);
        scoreCardView.iv_point_cancel_left.setOnClickListener(click);
        scoreCardView.iv_point_cancel_right.setOnClickListener(click);
        scoreCardView.btn_loginout_table.setOnClickListener(click);
        scoreCardView.btn_restart_game.setOnClickListener(click);
        scoreCardView.tv_hitpool_video.setOnClickListener(click);
        scoreCardView.yaojiang_rukou.setOnClickListener(click);
        scoreCardView.tv_scorecard_giveup.setOnClickListener(click);


        // Both views stay in the frame for the page's lifetime. Switching cards only changes their
        // visibility.
        fl_pager_playball_root.addView(historyCardView.getView());
        fl_pager_playball_root.addView(scoreCardView.getView());

        // The card read from preferences is shown first, so the page has content before the
        // network reply. It is overwritten when the request below succeeds.
        historyCardBean = historyCardModel.getDataFormSP();
        DebugLogUtil.d(TAG, "InitUI--HistoryCard--" + historyCardBean.toString());
        historyCardModel.SetData(historyCardBean);

        historyCardView.getView().setVisibility(View.VISIBLE);
        scoreCardView.getView().setVisibility(View.GONE);
        //网络请求历史战绩卡的数据
        TreeMap<String, Object> treeMap = CommentUtils.getTreeMap();
        // Cleared first so only the fields put here enter the signature and the request.
        treeMap.clear();
        treeMap.put("memberNo", SharedPrefUtil.getString(mContext, SharedPrefUtil.MEMBER_NO, ""));
        treeMap.put("meNo", SharedPrefUtil.getString(mContext, SharedPrefUtil.MEMBER_NO, ""));
        treeMap.put("timeStamp", CommentUtils.getTimeStamp());
        treeMap.put("ver", Constants.ver);//版本号
        treeMap.put("secret", Constants.secret);
        treeMap.put("accessToken", SharedPrefUtil.getString(mContext, SharedPrefUtil.ACCESS_TOKEN, ""));
        // The sign entry is added last, so getSignMd5For32 covers every other field but not the
        // signature itself.
        treeMap.put("sign", CommentUtils.getSignMd5For32(treeMap));

        OkHttpHelper.getInstance().post("http://www.service.example:9815/ForAppSvc/getMemberDataCard",
                CommentUtils.getHashMap(treeMap), new DialogCallback<HistoryCardBean>(mContext) {
                    @Override
                    public void onSuccess(Response response, HistoryCardBean _historyCardBean) {

                        historyCardBean = _historyCardBean;
                        DebugLogUtil.e(TAG, "HistoryCardBean--" + _historyCardBean.toString());
                        // Only ret "1" updates the view, the cache and the Mapplication globals.
                        // Any other value leaves the cached card on screen.
                        if (TextUtils.equals(historyCardBean.getRet(), "1")) {
                            historyCardModel.SetData(historyCardBean);
                            historyCardModel.setDataToSP(historyCardBean);
                            Mapplication.nickname = historyCardBean.getNickname();
                            Mapplication.headImgUrl = historyCardBean.getPic();
                            // Spaces in the grade text become "+", for example "A B" becomes
                            // "A+B", before it is stored globally.
                            Mapplication.range = historyCardBean.getSMatchGrade().replace(" ", "+");

                            DebugLogUtil.e(TAG, "外网请求战绩卡数据1");
                            SaveToSD.saveConnectInfo2File("外网请求战绩卡数据1");


                        }
                    }

                    @Override
                    public void onError(Response response, int code, Exception e) {
                        DebugLog.d(TAG, "请求战绩卡失败");
                    }
                });
        // netFlag is still 0 here because initView has just reset it, so on first entry this
        // branch always calls NoWifi.
        if (sPreferencesIsOnce.getInt("netFlag", 0) == 0) {
            DebugLog.e("devuser", "++++++++++++++没网状态_star");
            SaveToSD.saveConnectInfo2File("刚进入playballPager界面时默认无网状态\r");
            historyCardModel.NoWifi();
        } else {
            DebugLog.e("devuser", "--------------有网状态_star");
            SaveToSD.saveConnectInfo2File("有网状态");
            historyCardModel.HaveWifi();
        }
    }

    /**
     * Registers one receiver per broadcast action used by the page. Each receiver field is kept so
     * pagerDestroy can unregister exactly these instances.
     */
    private void initBroad() {
        //注册广播接受器
        IntentFilter filterNetinfo = new IntentFilter("com.example.net.trssocket.info");
        netInfoBroad = new NetInfoBroad();
        mContext.registerReceiver(netInfoBroad, filterNetinfo);

        IntentFilter filterRoomInfo = new IntentFilter("com.example.myxingmeng.room_info");
        roomInfoBroad = new RoomInfoBroad();
        mContext.registerReceiver(roomInfoBroad, filterRoomInfo);

        IntentFilter filterLoginRoom = new IntentFilter("com.example.myxingmeng.loginroom");
        loginRoomBroad = new LoginRoomBroad();
        mContext.registerReceiver(loginRoomBroad, filterLoginRoom);

        IntentFilter filterVideoInfo = new IntentFilter("com.example.myxingmeng.videoinfo");
        videoInfoBroad = new VideoInfoBroad();
        mContext.registerReceiver(videoInfoBroad, filterVideoInfo);

        IntentFilter filterYJInfo = new IntentFilter("com.example.myxingmeng.queryroomyjinfo");
        yjInfoBroad = new YJInfoBroad();
        mContext.registerReceiver(yjInfoBroad, filterYJInfo);

        IntentFilter filterTableNO = new IntentFilter("com.example.myxingmeng.tableno");
        tableNOBroad = new TableNOBroad();
        mContext.registerReceiver(tableNOBroad, filterTableNO);

        IntentFilter filterLoginTableOnStart = new IntentFilter("com.example.myxingmeng.LoginTableOnStart");
        loginTableOnStartBroad = new LoginTableOnStartBroad();
        mContext.registerReceiver(loginTableOnStartBroad, filterLoginTableOnStart);

        IntentFilter filterLoginTable = new IntentFilter("com.example.myxingmeng.login_table");
        loginTableBroad = new LoginTableBroad();
        mContext.registerReceiver(loginTableBroad, filterLoginTable);

        IntentFilter filterPlayerInfo = new IntentFilter("com.example.myxingmeng.other_playerinfo");
        allPlayerInfoBroad = new AllPlayerInfoBroad();
        mContext.registerReceiver(allPlayerInfoBroad, filterPlayerInfo);

        IntentFilter logoutTable = new IntentFilter("com.example.myxingmeng.LogoutTable");
        logoutTableBroad = new LogoutTableBroad();
        mContext.registerReceiver(logoutTableBroad, logoutTable);

        IntentFilter filterShotOffPlayerInfo = new IntentFilter("com.example.myxingmeng.shotoff_player");
        shotOffPlayerBroad = new ShotOffPlayerBroad();
        mContext.registerReceiver(shotOffPlayerBroad, filterShotOffPlayerInfo);

        IntentFilter filterShotOffInfo = new IntentFilter("com.example.myxingmeng.shotoff_info");
        shotOffInfoBroad = new ShotOffInfoBroad();
        mContext.registerReceiver(shotOffInfoBroad, filterShotOffInfo);

        IntentFilter filterGameStart = new IntentFilter("com.example.myxingmeng.gamestart");
        gameStartBroad = new GameStartBroad();
        mContext.registerReceiver(gameStartBroad, filterGameStart);

        IntentFilter setMatchNumberBroad = new IntentFilter("com.example.myxingmeng.set_match_number");
        this.setMatchNumberBroad = new SetMatchNumberBroad();
        mContext.registerReceiver(this.setMatchNumberBroad, setMatchNumberBroad);

        IntentFilter diskNumberBroad = new IntentFilter("com.example.myxingmeng.disk_number");
        this.diskNumberBroad = new DiskNumberBroad();
        mContext.registerReceiver(this.diskNumberBroad, diskNumberBroad);

        IntentFilter diskResultBroad = new IntentFilter("com.example.myxingmeng.disk_result");
        this.diskResultBroad = new DiskResultBroad();
        mContext.registerReceiver(this.diskResultBroad, diskResultBroad);

        IntentFilter cancelAddPointBroad = new IntentFilter("com.example.myxingmeng.cancel_score");
        this.cancelAddPointBroad = new CancelAddPointBroad();
        mContext.registerReceiver(this.cancelAddPointBroad, cancelAddPointBroad);

        IntentFilter giveUpGame = new IntentFilter("com.example.myxingmeng.giveup");
        giveUpGameBroad = new GiveUpGameBroad();
        mContext.registerReceiver(giveUpGameBroad, giveUpGame);

        IntentFilter uploadscore = new IntentFilter("com.example.myxingmeng.uploadscore");
        receiveDataOfUploadBroad = new ReceiveDataOfUploadBroad();
        mContext.registerReceiver(receiveDataOfUploadBroad, uploadscore);

//      广播抽签按钮被点击后马上接收服务器返回的结果
        IntentFilter competitionOrderResult = new IntentFilter("com.example.myxingmeng.choseorder");
        competitionOrderResultBroad = new CompetitionOrderResultBroad();
        mContext.registerReceiver(competitionOrderResultBroad, competitionOrderResult);

//       后台推送的消息
        IntentFilter backGroundMessageFilter = new IntentFilter("com.example.myxingmeng.backgroundmessage");
        backGroundMessageBroad = new BackGroundMessageBroad();
        mContext.registerReceiver(backGroundMessageBroad, backGroundMessageFilter);


        IntentFilter ServerYJInfoFilter = new IntentFilter("com.example.myxingmeng.serveryjinfo");
        serviceYJInfoBroad = new ServiceYJInfoBroad();
        mContext.registerReceiver(serviceYJInfoBroad, ServerYJInfoFilter);

        IntentFilter ServerYJOverFilter = new IntentFilter("com.example.myxingmeng.yjover");
        serviceYJOverBroad = new ServiceYJOverBroad();
        mContext.registerReceiver(serviceYJOverBroad, ServerYJOverFilter);


        // Uses the system action for Wi-Fi state changes, unlike the app-defined actions above.
        IntentFilter wifiStateIntentFilter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
        wifiStateBroad = new WifiStateBroad();
        mContext.registerReceiver(wifiStateBroad, wifiStateIntentFilter);


        // The action string differs in form from the others, and MatchOverCompetitionBroad answers
        // it.
        IntentFilter intentFilter = new IntentFilter("MATCHOVERCOMPETITION");
        matchOverCompetitionBroad = new MatchOverCompetitionBroad();
        mContext.registerReceiver(matchOverCompetitionBroad, intentFilter);

        IntentFilter inTable = new IntentFilter("com.example.myxingmeng.intable");
        inTableBroad = new InTableBroad();
        mContext.registerReceiver(inTableBroad, inTable);

        IntentFilter httpEvent = new IntentFilter("com.example.myxingmeng.httpAdd");
        httpBackBroa = new HttpBackBroad();
        mContext.registerReceiver(httpBackBroa, httpEvent);


    }

    @Override
    public void initData() {
        DebugLogUtil.d(TAG, "切换到页面: playballPager");
    }

    /**
     * Refetches the history card, but only while the room socket is connected. It uses the
     * credentials that connectWifiAndRoom copied into Mapplication instead of reading preferences
     * again, and also asks for the room video count, whose reply reaches VideoInfoBroad.
     */
    public void refreshHistory() {
        if (ConnTs) {
            TreeMap<String, Object> treeMap = CommentUtils.getTreeMap();
            treeMap.clear();
            treeMap.put("memberNo", Mapplication.hitpoolID);
            treeMap.put("meNo", Mapplication.hitpoolID);
            treeMap.put("timeStamp", CommentUtils.getTimeStamp());
            treeMap.put("ver", Constants.ver);//版本号
            treeMap.put("secret", Constants.secret);
            treeMap.put("accessToken", Mapplication.accessToken);
            treeMap.put("sign", CommentUtils.getSignMd5For32(treeMap));

            OkHttpHelper.getInstance().post("http://www.service.example:9815/ForAppSvc/getMemberDataCard",
                    CommentUtils.getHashMap(treeMap), new DialogCallback<HistoryCardBean>(mContext) {
                        @Override
                        public void onSuccess(Response response, HistoryCardBean _historyCardBean) {

                            historyCardBean = _historyCardBean;
                            DebugLogUtil.d(TAG, "HistoryCardBean--" + _historyCardBean.toString());

                            // Same handling as in initUI: only ret "1" updates the view, cache and
                            // globals.
                            if (TextUtils.equals(historyCardBean.getRet(), "1")) {
                                historyCardModel.SetData(historyCardBean);
                                historyCardModel.setDataToSP(historyCardBean);
                                Mapplication.nickname = historyCardBean.getNickname();
                                Mapplication.headImgUrl = historyCardBean.getPic();
                                Mapplication.range = historyCardBean.getSMatchGrade().replace(" ", "+");

                                DebugLogUtil.e(TAG, "外网请求战绩卡数据2");
                                SaveToSD.saveConnectInfo2File("外网请求战绩卡数据\r");

                            }
                        }

                        @Override
                        public void onError(Response response, int code, Exception e) {
                            DebugLog.d(TAG, "请求战绩卡失败");
                        }
                    });
            HttpRequestTrs.requestRoomVideoCount(mContext, Mapplication.hitpoolID);

        }
    }

    /**
     * Copies member number, password hash and access token from preferences into Mapplication for
     * the login threads. It then starts the UDP listener on a background thread, because
     * startListen blocks in receive until a usable datagram arrives.
     */
    private void connectWifiAndRoom() {
        Mapplication.hitpoolID = SharedPrefUtil.getString(mContext, SharedPrefUtil.MEMBER_NO, "");
        Mapplication.password = SharedPrefUtil.getString(mContext, SharedPrefUtil.PWD_MD5, "");
        Mapplication.accessToken = SharedPrefUtil.getString(mContext, SharedPrefUtil.ACCESS_TOKEN, "");
        ConnectivityManager connectivityManager = (ConnectivityManager) Mapplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        //在后台监听UDP广播,获取球房的IP
        new Thread(new Runnable() {
            @Override
            public void run() {
                DebugLogUtil.d(TAG, "=====去接收UDP");
                SaveToSD.saveConnectInfo2File("=====去接收UDP\r");
                // Stores the address that was found, or "0" on failure. The socket connection
                // itself is opened inside startListen.
                newURL = startListen();
            }
        }).start();
    }

    /**
     * 每次连上房间后都刷新面板
     */
    private void refreshUI() {

        // Asks the login, match-over, QR and kick screens to close, then dismisses this page's own
        // dialogs, so a reconnect or kick leaves no stale screen over the refreshed card.
        mContext.sendBroadcast(new Intent("com.example.myxingmeng.clostlogintableactvity"));
        mContext.sendBroadcast(new Intent("com.example.myxingmeng.closematchoveractvity"));
        mContext.sendBroadcast(new Intent("com.example.myxingmeng.closeqccodeactvity"));
        mContext.sendBroadcast(new Intent("com.example.myxingmeng.closeShotOffPlayerActivity"));
        if (LoginoutDialog != null) {
            LoginoutDialog.dismiss();
        }
        if (restartDialog != null) {
            restartDialog.dismiss();
        }
        if (pointAddDialog != null) {
            pointAddDialog.dismiss();
        }


        //=========断线重连时刷新战绩卡
        refreshHistory();
        // Both views are hidden first, so the switch below leaves exactly one visible. A value
        // other than the two constants leaves both hidden.
        historyCardView.getView().setVisibility(View.GONE);
        scoreCardView.getView().setVisibility(View.GONE);
        switch (theShowView) {
            case SHOWHISTORYCARD:
                historyCardView.getView().setVisibility(View.VISIBLE);
                if (sPreferencesIsOnce.getInt("netFlag", 0) == 0) {
                    DebugLog.e("devuser", "++++++++++++++没网状态" + "1");
                    SaveToSD.saveConnectInfo2File("没网状态1\r");
                    historyCardModel.NoWifi();
                } else {
                    DebugLog.e("devuser", "--------------有网状态" + "1");
                    SaveToSD.saveConnectInfo2File("有网状态1\r");
                    historyCardModel.HaveWifi();
                }
                break;
            case SHOWSCORECARD:
                scoreCardView.getView().setVisibility(View.VISIBLE);
                break;
        }

        // Zeroes local scores and their mirrors, including scoreLefeReal, and reopens the add
        // gate. Until the next player-info sync, no unanswered add is assumed.
        countLeft = 0;
        countRight = 0;
        sPreferencesIsOnce.edit().putInt("scoreLeft", countLeft).commit();
        sPreferencesIsOnce.edit().putInt("scoreRight", countRight).commit();
        sPreferencesIsOnce.edit().putInt("scoreLefeReal", countLeft).commit();
        isOnce = true;
    }

    /**
     * 每次进入组游界面都刷新面板
     */
    public void backToPlayballPager() {
        //刷新UI
        mContext.sendBroadcast(new Intent("com.example.myxingmeng.clostlogintableactvity"));
        mContext.sendBroadcast(new Intent("com.example.myxingmeng.closematchoveractvity"));
        mContext.sendBroadcast(new Intent("com.example.myxingmeng.closeqccodeactvity"));
        mContext.sendBroadcast(new Intent("com.example.myxingmeng.closeShotOffPlayerActivity"));
        if (LoginoutDialog != null) {
            LoginoutDialog.dismiss();
        }
        if (restartDialog != null) {
            restartDialog.dismiss();
        }
        if (pointAddDialog != null) {
            pointAddDialog.dismiss();
        }
        // These tags match the showWithFlag calls in the confirm-win dialog, changerGameNumber,
        // and a login screen.
        WatingDialog.getInstance(mContext).dismissWithFlag("sureWin");
        WatingDialog.getInstance(mContext).dismissWithFlag("startGameOfPlayballPager");
        WatingDialog.getInstance(mContext).dismissWithFlag("startGameOfLoginTableActivity");


        historyCardView.getView().setVisibility(View.GONE);
        scoreCardView.getView().setVisibility(View.GONE);
        switch (theShowView) {
            case SHOWHISTORYCARD:
                historyCardView.getView().setVisibility(View.VISIBLE);
                if (sPreferencesIsOnce.getInt("netFlag", 0) == 0) {
                    DebugLog.e("devuser", "++++++++++++++没网状态" + "2");
                    SaveToSD.saveConnectInfo2File("没网状态2\r");
                    historyCardModel.NoWifi();
                } else {
                    DebugLog.e("devuser", "--------------有网状态" + "2");
                    historyCardModel.HaveWifi();
                    SaveToSD.saveConnectInfo2File("有网状态2\r");
                }
                break;
            case SHOWSCORECARD:
                scoreCardView.getView().setVisibility(View.VISIBLE);
                break;
        }

        // Resetting isOnce lets the first add of the new game go through even if a previous add
        // never got a reply.
        countLeft = 0;
        sPreferencesIsOnce.edit().putInt("scoreLeft", countLeft).commit();
        countRight = 0;
        sPreferencesIsOnce.edit().putInt("scoreRight", countRight).commit();

        sPreferencesIsOnce.edit().putInt("scoreLefeReal", countLeft).commit();
        isOnce = true;
    }

    /**
     * Only re-applies visibility from theShowView. LoginTableBroad uses it to jump to the score
     * card on a reconnect with two players.
     */
    public void changeOther() {
        historyCardView.getView().setVisibility(View.GONE);
        scoreCardView.getView().setVisibility(View.GONE);

        switch (theShowView) {
            case SHOWHISTORYCARD:
                historyCardView.getView().setVisibility(View.VISIBLE);
                if (sPreferencesIsOnce.getInt("netFlag", 0) == 0) {
                    DebugLog.e("devuser", "++++++++++++++没网状态" + "3");
                    SaveToSD.saveConnectInfo2File("没网状态3\r");
                    historyCardModel.NoWifi();
                } else {
                    DebugLog.e("devuser", "--------------有网状态" + "3");
                    SaveToSD.saveConnectInfo2File("有网状态3\r");
                    historyCardModel.HaveWifi();
                }

                break;
            case SHOWSCORECARD:
                scoreCardView.getView().setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 1.双开开球声音
     */
    private void playDingDingDing() {
        // The listener releases the player when playback ends, so each call's MediaPlayer frees
        // itself without being stored.
        final MediaPlayer mediaPlayer = MediaPlayer.create(mContext, R.raw.music_dingdingding);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        mediaPlayer.start();
    }

    /**
     * 开球震动提示
     */
    private void shake() {
        // Vibrates for 200 ms. Callers check the APP_CLOSE_SHAKE setting before calling this.
        Vibrator vibrator = (Vibrator) mContext.getSystemService(mContext.VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    /**
     * 3.添加减分动画
     */
    private void playTouchAnim(View v) {
        // Gives the tapped score image a brief press effect before the add is processed.
        propertyValuesHolder(v);
    }

    /**
     * 同时执行动画要用到
     */
    public void propertyValuesHolder(View view) {
        // Scales X and Y together from 1 to 0.7 and back to 1 over 300 ms. Putting both holders in
        // one animator keeps them in step.
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.7f, 1f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.7f, 1f);
        ObjectAnimator.ofPropertyValuesHolder(view, pvhX, pvhY).setDuration(300).start();
    }


    /**
     * Unregisters every receiver that initBroad registered, each guarded by a null check and then
     * nulled, so a second call does nothing. Clearing the static handler stops all retry tickers
     * and the clock chain. The Timer objects are not touched here.
     */
    @Override
    public void pagerDestroy() {
        // 解绑广播
        if (netInfoBroad != null) {
            mContext.unregisterReceiver(netInfoBroad);
            netInfoBroad = null;
        }
        if (roomInfoBroad != null) {
            mContext.unregisterReceiver(roomInfoBroad);
            roomInfoBroad = null;
        }
        if (loginRoomBroad != null) {
            mContext.unregisterReceiver(loginRoomBroad);
            loginRoomBroad = null;
        }
        if (videoInfoBroad != null) {
            mContext.unregisterReceiver(videoInfoBroad);
            videoInfoBroad = null;
        }
        if (yjInfoBroad != null) {
            mContext.unregisterReceiver(yjInfoBroad);
            yjInfoBroad = null;
        }
        if (tableNOBroad != null) {
            mContext.unregisterReceiver(tableNOBroad);
            tableNOBroad = null;
        }
        if (loginTableOnStartBroad != null) {
            mContext.unregisterReceiver(loginTableOnStartBroad);
            loginTableOnStartBroad = null;
        }
        if (loginTableBroad != null) {
            mContext.unregisterReceiver(loginTableBroad);
            loginTableBroad = null;
        }
        if (allPlayerInfoBroad != null) {
            mContext.unregisterReceiver(allPlayerInfoBroad);
            allPlayerInfoBroad = null;
        }
        if (logoutTableBroad != null) {
            mContext.unregisterReceiver(logoutTableBroad);
            logoutTableBroad = null;
        }
        if (shotOffPlayerBroad != null) {
            mContext.unregisterReceiver(shotOffPlayerBroad);
            shotOffPlayerBroad = null;
        }
        if (shotOffInfoBroad != null) {
            mContext.unregisterReceiver(shotOffInfoBroad);
            shotOffInfoBroad = null;
        }
        if (gameStartBroad != null) {
            mContext.unregisterReceiver(gameStartBroad);
            gameStartBroad = null;
        }
        if (setMatchNumberBroad != null) {
            mContext.unregisterReceiver(setMatchNumberBroad);
            setMatchNumberBroad = null;
        }
        if (diskNumberBroad != null) {
            mContext.unregisterReceiver(diskNumberBroad);
            diskNumberBroad = null;
        }
        if (diskResultBroad != null) {
            mContext.unregisterReceiver(diskResultBroad);
            diskResultBroad = null;
        }
        if (cancelAddPointBroad != null) {
            mContext.unregisterReceiver(cancelAddPointBroad);
            cancelAddPointBroad = null;
        }
        if (serviceYJInfoBroad != null) {
            mContext.unregisterReceiver(serviceYJInfoBroad);
            serviceYJInfoBroad = null;
        }

        if (serviceYJOverBroad != null) {
            mContext.unregisterReceiver(serviceYJOverBroad);
            serviceYJOverBroad = null;
        }
        if (wifiStateBroad != null) {
            mContext.unregisterReceiver(wifiStateBroad);
            wifiStateBroad = null;
        }
        if (giveUpGameBroad != null) {
            mContext.unregisterReceiver(giveUpGameBroad);
            giveUpGameBroad = null;
        }
        if (matchOverCompetitionBroad != null) {
            mContext.unregisterReceiver(matchOverCompetitionBroad);
            matchOverCompetitionBroad = null;
        }
        if (inTableBroad != null) {
            mContext.unregisterReceiver(inTableBroad);
            inTableBroad = null;
        }
        if (backGroundMessageBroad != null) {
            mContext.unregisterReceiver(backGroundMessageBroad);
            backGroundMessageBroad = null;
        }
        if (httpBackBroa != null) {
            mContext.unregisterReceiver(httpBackBroa);
            httpBackBroa = null;
        }
        if (receiveDataOfUploadBroad != null) {
            mContext.unregisterReceiver(receiveDataOfUploadBroad);
            receiveDataOfUploadBroad = null;
        }
        if (competitionOrderResultBroad != null) {
            mContext.unregisterReceiver(competitionOrderResultBroad);
            competitionOrderResultBroad = null;
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void pagerPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_CAMERA:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //打开扫码界面
                    Intent intent = new Intent();
                    intent.setClass(mContext, MipcaActivityCapture.class);
                    mContext.startActivity(intent);
                } else {
                    Toast.makeText(mContext, "未获得摄像头权限", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Binds UDP port 9920 and waits for datagrams of the form "prefix:address". It returns the
     * address after opening the room socket to it, or "0" if anything throws. A datagram without a
     * colon throws on splites[1] and ends in the catch with "0".
     */
    private String startListen() {
        String flag;
        DatagramSocket ds = null;
        try {
            ds = new DatagramSocket(9920);
            String[] splites;
            // 等待UDP发来的IP地址, 收到"0"时继续等待
            do {
                byte buff[] = new byte[200];
                // The packet length is 50, so at most the first 50 bytes of the 200-byte buffer
                // are filled per datagram.
                DatagramPacket dp = new DatagramPacket(buff, 50);
                ds.receive(dp);
                // Decodes only the bytes actually received, as GB2312 text.
                String result = new String(buff, 0, dp.getLength(), "GB2312");
                DebugLogUtil.d(TAG, "UDP--result--" + result);
                splites = result.split(":");
            } while (TextUtils.equals(splites[1], "0"));
            DebugLogUtil.d(TAG, "UDP--IP--" + splites[1]);
            ds.close();
            // The address is stored both for the socket layer and in Mapplication before the
            // connection is opened.
            TsStringData.URL = splites[1];
            Mapplication.TrsIp = splites[1];
            DebugLogUtil.d(TAG, "连接球房的URL: " + TsStringData.URL);
            // The outcome of this connection is not returned here. It arrives later as a
            // NetInfoBroad broadcast of type Connect.
            ConnPool.getInstance().TrsSktConnMaster.openDirect(TsStringData.URL, TsStringData.PORT);
            DebugLogUtil.d(TAG, "=====接收到UDP:" + splites[1] + ", 开始去连接球房");
            SaveToSD.saveConnectInfo2File("接收到UDP:" + splites[1] + ", 开始去连接球房\r");
            flag = splites[1];
        } catch (Exception e) {
            // ds is null when binding the port itself failed, so the socket is closed only if it
            // was created.
            if (ds != null) {
                ds.close();
            }
            DebugLogUtil.e(TAG, "UDP--Err--" + e.toString());
            e.printStackTrace();
            flag = "0";
        }
        return flag;
    }

    //向服务器发送退出桌台广播
    private void LoginoutTable() {
        // The logout is sent as a broadcast this page receives itself. LogoutTableBroad turns it
        // into a ShotOffThread request for the player's own id, so leaving a table uses the same
        // request as removing a player.
        Intent LoginoutTable = new Intent("com.example.myxingmeng.LogoutTable");
        LoginoutTable.putExtra("playerID", Mapplication.hitpoolID);
        mContext.sendBroadcast(LoginoutTable);
        // winnerCode 2 is also written before a restart or a give-up. It is stored here and not
        // read in this class.
        sPreferencesIsOnce.edit().putInt("winnerCode", 2).commit();
        DebugLogUtil.d(TAG, Mapplication.hitpoolID + "退出桌台");
        SaveToSD.saveConnectInfo2File(Mapplication.hitpoolID + "退出桌台\r");

    }

    /**
     * 成绩卡登出桌台
     */

    private void ScoreCardLoginoutiTalbe() {
        // When both players still have zero frames, the player leaves at once. Otherwise a
        // confirmation dialog appears first. Any exception while reading the players, such as a
        // missing second entry, goes straight to the logout.
        try {
            PlayerInfo[] playerInfos = allPlayerInfoBean.getPlayerInfos();
            if (playerInfos[0].getFrameWin() == 0 && playerInfos[1].getFrameWin() == 0) {
                LoginoutTable();
            } else {
                LoginoutDialog = new MyAlertDialog(mContext, R.style.mycustomDialog,
                        "..", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LoginoutDialog.dismiss();
                        LoginoutDialog = null;
                        LoginoutTable();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LoginoutDialog.dismiss();
                        LoginoutDialog = null;
                    }

                }, "确定", "取消", "当前对局未完成,将按自由对战比分成绩保存,是否保存退出?");
                LoginoutDialog.show();
            }
        } catch (Exception e) {
            LoginoutTable();
        }

    }


    /**
     * Opens the login screen in "RESTART" mode with the current table and player beans.
     * AllPlayerInfoBroad calls it when a sync reports type 2.
     */
    private void RestartGame() {
        Intent intent = new Intent(mContext, LoginTableActivity.class);
        intent.putExtra("tableNO", "RESTART");
        intent.putExtra(LoginTableBean.loginTableBean, loginTableBean);
        intent.putExtra(AllPlayerInfoBean.allPlayerInfoBean, allPlayerInfoBean);
        mContext.startActivity(intent);
        SaveToSD.saveConnectInfo2File("收到0x2022中的踢人同步,跳到登台界面\r");
    }

    /**
     * Shows a wheel for choosing the number of frames. OK broadcasts that number to GameStartBroad
     * and shows the "startGameOfPlayballPager" waiting dialog, which backToPlayballPager dismisses
     * once the game starts.
     */
    private void changerGameNumber() {
        WheelViewHelper wheelViewHelper = new WheelViewHelper(mContext, scoreCardView.ci_user_head_picture_left,
                new WheelViewHelper.OnRollListener() {
                    // Starts at 5, so pressing OK without rolling the wheel asks for 5.
                    MatchNumberBean bean = new MatchNumberBean(5);

                    @Override
                    public void OnRollStop(MatchNumberBean b) {
                        bean = b;
                    }

                    @Override
                    public void OnOKClick() {
                        int matchNO = bean.getMatchNumber();
                        Intent GameStartIntent = new Intent("com.example.myxingmeng.gamestart");
                        GameStartIntent.putExtra("matchNO", matchNO);
                        mContext.sendBroadcast(GameStartIntent);
                        WatingDialog.getInstance(context).setMessage("等待开局...").showWithFlag("startGameOfPlayballPager");
                    }

                    @Override
                    public void onDismiss() {
                        setBackground(1.0f);
                    }
                });
        wheelViewHelper.showPopwindow();
        // The window is dimmed while the wheel is up, and onDismiss restores full opacity.
        setBackground(0.7f);
    }

    /**
     * Changes the alpha of the host window. mContext must be an Activity, because it is cast
     * without a check.
     */
    public void setBackground(float al) {
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = al;
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    /**
     * Clears the game-point markers, then reopens the frame-count wheel directly when both players
     * have zero frames, or after a confirmation otherwise. An exception returns without showing
     * anything.
     */
    private void ScoreCardRestartGame(ScoreCardView scoreCardView) {
        try {
            sPreferencesIsOnce.edit().putInt("winnerCode", 2).commit();
            scoreCardView.tv_gamePoint_competition.setVisibility(View.GONE);
            scoreCardView.img_gamePoint_competition_Left.setVisibility(View.GONE);
            scoreCardView.img_gamePoint_competition_Right.setVisibility(View.GONE);
            PlayerInfo[] playerInfos = allPlayerInfoBean.getPlayerInfos();
            if (playerInfos[0].getFrameWin() == 0 && playerInfos[1].getFrameWin() == 0) {
                //重新开局
                changerGameNumber();
            } else {
                restartDialog = new MyAlertDialog(mContext, R.style.mycustomDialog,
                        "..", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        restartDialog.dismiss();
                        restartDialog = null;
                        changerGameNumber();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        restartDialog.dismiss();
                        restartDialog = null;

                    }

                }, "确定", "取消", "当前对局未完成,将按自由对战比分成绩保存,是否保存退出,再来一局?");
                restartDialog.show();
            }
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Opens the QR scanner. Its scan result returns as a TableNOBroad broadcast.
     */
    public void loginTable() {
        Intent intent = new Intent();
        intent.setClass(mContext, MipcaActivityCapture.class);
        mContext.startActivity(intent);
    }

    /**
     * i selects the side: 0 is left and 1 is right, matching player index 0 or 1. The local score
     * goes up at once, the add gate closes, and an add request is posted with an 8 s timer for the
     * HTTP desktop request as a backup.
     */
    public void AddPoint(int i) {
        if (isOnce) {
            if (i == 0) {
                playTouchAnim(scoreCardView.iv_point_add_left);
            } else {
                playTouchAnim(scoreCardView.iv_point_add_right);
            }
            if (i == 0) {
                countLeft++;
                // Only a score short of the winning count is drawn and saved. With 5 frames (3 to
                // win), going from 1 to 2 updates the image, but going from 2 to 3 leaves the old
                // image until the confirm-win reply arrives.
                if (countLeft != (frameCount + 1) / 2) {
                    scoreCardView.iv_point_add_left.setImageResource(BitmapNumber[countLeft]);
                    sPreferencesIsOnce.edit().putInt("scoreLeft", countLeft).commit();
                }
            } else {
                countRight++;
                DebugLog.d(TAG, "" + countRight);
                if (countRight != (frameCount + 1) / 2) {
                    scoreCardView.iv_point_add_right.setImageResource(BitmapNumber[countRight]);
                    sPreferencesIsOnce.edit().putInt("scoreRight", countRight).commit();
                }
            }
            // Closes the gate until a reply reopens it, and saves the closed state. After a
            // restart, LoginRoomBroad reads that saved false as "an add was never answered".
            isOnce = false;
            DebugLog.d(TAG, "" + isOnce);
            // Snapshot used by AddPointDialog: its confirm sends the total from this moment, and
            // its dismiss listener compares against these values.
            countLeftMark = countLeft;
            countRightMark = countRight;
            sPreferencesIsOnce.edit().putBoolean("isOnce", isOnce).commit();
            //发送给服务器加分操作
            PlayerInfo[] playerInfos = allPlayerInfoBean.getPlayerInfos();
            // b = 1 is a normal add. b = 0 is sent when the player needs exactly one more frame:
            // with 5 frames and 2 won, (5 + 1) / 2 - 2 = 1. The server's pre-add reply then opens
            // the confirm-win dialog. If the check throws, b stays 1.
            byte b = 1;
            try {
                if (((playerInfos[i].getTotalFrameCount() + 1) / 2) - playerInfos[i].getFrameWin() == 1)
                    b = 0;
            } catch (Exception e) {//异常时按正式加分处理

            }

            CancelNetRequest(AddPointRunnable, "AddPointRunnable");
            String flag = "" + System.currentTimeMillis();
            // The last argument is the frame total after this add: 2:1 plus a left point sends 4.
            // The flag is the current time in milliseconds.
            AddPointRunnable = new doNetRequest(new DiskNumberThread(playerInfos[i].getPlyID(),
                    b, allPlayerInfoBean.getSiteId(), flag, newGameNo, countLeft + countRight), "AddPointRunnable");
            mHandler.post(AddPointRunnable);
            DebugLogUtil.d(TAG, playerInfos[i].getPlyID().equals(Mapplication.hitpoolID) ? "加分操作: 自己加1分" : "加分操作: 对方加1分");
            SaveToSD.saveConnectInfo2File(playerInfos[i].getPlyID().equals(Mapplication.hitpoolID) ? ("加分操作: 自己加1分, 比分为:" + countLeft + " : " + countRight + "\r")
                    : ("加分操作: 对方加1分, 比分为:" + countLeft + " : " + countRight + "\r"));
            // A new Timer replaces the field on each call. The reply receivers cancel whichever
            // Timer it then holds.
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    HttpRequestTrs.requestDesktop(mContext, no, Mapplication.hitpoolID);
                    DebugLogUtil.d(TAG, "加分启动了http补偿机制");
                    SaveToSD.saveConnectInfo2File("加分启动了http补偿机制\r");
                }
            }, 8000);
        } else {
            // Shown while the previous change is still waiting for its reply.
            Toast.makeText(mContext, "操作过于频繁,请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Needs a connection, an undo allowance from the last result, and an open gate. The left score
     * goes down locally, an undo request for player 0 is posted, and undo is locked until the next
     * result. timer2 sends the HTTP desktop request after 8 s if no result arrives.
     */
    public void CancelAddPointLeft() {
        if (ConnTs && isRepeal && isOnce) {
            DebugLogUtil.d(TAG, "点击撤销箭头时isOnce: " + isOnce);
            countLeft--;
            sPreferencesIsOnce.edit().putInt("scoreLeft", countLeft).commit();
            scoreCardView.iv_point_add_left.setImageResource(BitmapNumber[countLeft]);
            isOnce = false;
            //撤销加分
            CancelNetRequest(CancelAddPointRunnable, "CancelAddPointRunnable");

            String flag2 = "" + System.currentTimeMillis();
            PlayerInfo[] playerInfos = allPlayerInfoBean.getPlayerInfos();
            // The site id must parse as a long. A free game's "-1" gives -1.
            CancelAddPointRunnable = new doNetRequest(new CancelScoreThread(flag2, Long.parseLong(allPlayerInfoBean.getSiteId()), playerInfos[0].getPlyID()), "CancelAddPointRunnable");
            mHandler.post(CancelAddPointRunnable);

            isRepeal = false;
            timer2 = new Timer();
            timer2.schedule(new TimerTask() {
                @Override
                public void run() {
                    HttpRequestTrs.requestDesktop(mContext, no, Mapplication.hitpoolID);
                    DebugLogUtil.d(TAG, "撤销加分启动了http补偿机制");
                    SaveToSD.saveConnectInfo2File("撤销加分启动了http补偿机制\r");
                }
            }, 8000);
        }
    }

    /**
     * Mirror of the left undo for player 1, with timer3 as its backup.
     */
    public void CancelAddPointRight() {
        if (ConnTs && isRepeal && isOnce) {
            countRight--;
            sPreferencesIsOnce.edit().putInt("scoreRight", countRight).commit();
            scoreCardView.iv_point_add_right.setImageResource(BitmapNumber[countRight]);
            isOnce = false;
            //撤销加分
            CancelNetRequest(CancelAddPointRunnable, "CancelAddPointRunnable");

            String flag2 = "" + System.currentTimeMillis();
            PlayerInfo[] playerInfos = allPlayerInfoBean.getPlayerInfos();
            CancelAddPointRunnable = new doNetRequest(new CancelScoreThread(flag2, Long.parseLong(allPlayerInfoBean.getSiteId()), playerInfos[1].getPlyID()), "CancelAddPointRunnable");
            mHandler.post(CancelAddPointRunnable);

            isRepeal = false;
            timer3 = new Timer();
            timer3.schedule(new TimerTask() {
                @Override
                public void run() {
                    HttpRequestTrs.requestDesktop(mContext, no, Mapplication.hitpoolID);
                    DebugLogUtil.d(TAG, "撤销加分启动了http补偿机制");
                    SaveToSD.saveConnectInfo2File("撤销加分启动了http补偿机制\r");
                }
            }, 8000);
        }
    }


    //认输对话框
    private void giveUpGameDialog() {
        // Shows a non-cancelable give-up confirmation. Confirming posts the give-up request for
        // the current site number, and GiveUpGameBroad later stores the winner and loser it
        // returns.
        sPreferencesIsOnce.edit().putInt("winnerCode", 2).commit();
        AlertDialog.Builder pointAddBuilder = new AlertDialog.Builder(context);
        pointAddBuilder.setTitle("提示");
        pointAddBuilder.setMessage("您当前处于比赛模式，确定要弃权认输么？");
        pointAddBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                CancelNetRequest(giveUpGameRunnable, "giveUpGameRunnable");
                String flag2 = "" + System.currentTimeMillis();
                // getSiteNum is turned into a String and parsed back into a long for the thread.
                giveUpGameRunnable = new doNetRequest(new GiveUpGameThread(flag2, Long.parseLong(String.valueOf(allPlayerInfoBean.getSiteNum()))), "giveUpGameRunnable");
                mHandler.post(giveUpGameRunnable);
            }
        });
        pointAddBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The dialog cannot be closed with back or an outside tap, so one of the two buttons must
        // be chosen.
        pointAddBuilder.setCancelable(false);

        pointAddDialog = pointAddBuilder.create();

        try {
            DebugLogUtil.d(TAG, "认输对话框尚未展示");
            SaveToSD.saveConnectInfo2File("认输对话框尚未展示\r");
            // The dialog is shown only while the hosting activity is alive. An exception here, for
            // example when the fragment has no activity, is swallowed and nothing is shown.
            if (!fragment.getActivity().isFinishing()) {
                pointAddDialog.show();
                DebugLogUtil.d(TAG, "认输对话框展示了");
                SaveToSD.saveConnectInfo2File("认输对话框展示了\r");
            }
        } catch (Exception e) {

        }
    }

    /**
     * 加分服务器的回调, 是否确认获胜的对话框
     *
     * @param ID
     */
    private void AddPointDialog(String ID) {
        // Opened by DiskNumberBroad after a successful pre-add for the given player. Confirming
        // resends the add as a normal add (byte 1) with the snapshot total. Dismissing without
        // confirming reopens the gate and takes back the local point that was never submitted.
        final String PlayerID = ID;
        // A one-element array, because the anonymous listeners cannot assign a captured local but
        // can change an array element.
        final boolean[] confirmed = {false};
        myAlertDialog = new MyAlertDialog(context, R.style.DialogTheme, "随便写的", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before dismiss(), because dismiss() fires the dismiss listener at once and
                // it must see the confirmation.
                confirmed[0] = true;
                myAlertDialog.dismiss();
                myAlertDialog = null;
                WatingDialog.getInstance(mContext).setMessage("正在跳转...").showWithFlag("sureWin");
                CancelNetRequest(AddPointRunnable, "AddPointRunnable");
                String flag = "" + System.currentTimeMillis();
                // Sends countLeftMark + countRightMark, the total at the moment of the add, so a
                // later local change does not alter the submitted frame count.
                AddPointRunnable = new doNetRequest(new DiskNumberThread(PlayerID, (byte) 1, allPlayerInfoBean.getSiteId(), flag, newGameNo, (countLeftMark + countRightMark)), "AddPointRunnable");
                mHandler.post(AddPointRunnable);//发送加分

                DebugLogUtil.d(TAG, "选择了确认按钮, 此时提交的比分为:" + countLeft + " : " + countRight);
                SaveToSD.saveConnectInfo2File("选择了确认按钮, 此时提交的比分为:" + countLeft + " : " + countRight + "\r");
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myAlertDialog != null) {
                    myAlertDialog.dismiss();
                    myAlertDialog = null;
                }
            }
        }, "确定", "取消", "是否确认获胜");

        myAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The dismiss listener runs after either button. The flag limits the rollback to
                // the cancel button.
                if (confirmed[0]) {
                    return;
                }
                //未确认而关闭对话框后允许再次加分,并回退未提交的本地加分
                isOnce = true;
                // The rollback runs only if no other score change happened since the add. If the
                // left score is exactly one above the last confirmed left score, the left side is
                // rolled back, otherwise the right: confirmed 2, shown 3 gives 3 - 2 = 1, so the
                // left returns to 2.
                if (countLeftMark == countLeft && countRightMark == countRight) {
                    if (countLeft - sPreferencesIsOnce.getInt("scoreLefeReal", 0) == 1) {
                        countLeft--;
                    } else {
                        countRight--;
                    }
                }
                DebugLogUtil.d(TAG, "选择了取消按钮");
                SaveToSD.saveConnectInfo2File("选择了取消按钮\r");
            }
        });
        try {
            DebugLogUtil.d(TAG, "确认对话框尚未展示");
            SaveToSD.saveConnectInfo2File("确认对话框尚未展示\r");
            // Same guard as the give-up dialog: the dialog is shown only while the activity is
            // alive, and an exception shows nothing.
            if (!fragment.getActivity().isFinishing()) {
                myAlertDialog.show();
                DebugLogUtil.d(TAG, "确认对话框展示了");
                SaveToSD.saveConnectInfo2File("确认对话框展示了\r");
            }
        } catch (Exception e) {

        }
    }

    /**
     * 取消尚未完成的重发请求, 并关闭对应的等待对话框
     *
     * @param runnable
     */
    public static void CancelNetRequest(Runnable runnable, String tag) {
        // Removing the runnable from the handler stops its doNetRequest countdown. The waiting
        // dialog for the tag is dismissed even when runnable is null.
        if (runnable != null) {
            mHandler.removeCallbacks(runnable);
        }
        WatingDialog.getInstance(pagerContext).dismissWithFlag(tag);
    }

    /**
     * Static so the draw screen can call it without a pager reference. It uses pagerContext. The
     * waiting dialog "choseOrder" stays up until CompetitionOrderResultBroad dismisses it.
     */
    public static void sendChoseGameOrder(String competitionNo) {
        // 显示等待对话框
        WatingDialog.getInstance(pagerContext).setMessage("正在抽签...").showWithFlag("choseOrder");
        HttpRequestTrs.requestDraw(pagerContext, Mapplication.hitpoolID, competitionNo);
    }

    /**
     * Extracts a table number from a scanned code. It returns "0" when neither form is present,
     * which TableNOBroad reports as an invalid scan.
     */
    public String IsTableNo(String qrcode) {
        String no;
        // find() accepts the pattern anywhere in the text. The result is the piece after the first
        // colon, up to the next colon, so "T:12" gives "12".
        Pattern p1 = Pattern.compile("T:\\d{1,2}");
        // The link form takes everything after the first "extra=T", so a code ending in "extra=T7"
        // gives "7".
        Pattern p2 = Pattern.compile("http:\\/\\/www.service.example:8999\\/Index.aspx\\?extra=T\\d{1,2}");
        if (p1.matcher(qrcode).find()) {
            String[] strings = qrcode.split(":");
            no = strings[1];
        } else if (p2.matcher(qrcode).find()) {
            String[] strings = qrcode.split("extra=T");
            no = strings[1];
        } else {
            no = "0";
        }
        return no;
    }

    /*=========================广播模块=========================*/
    //网络信息广播接受
    class NetInfoBroad extends BroadcastReceiver {
        /**
         * First link in the connection chain. A successful socket connect marks the room as
         * reachable and asks for room info. A timeout marks it unreachable and starts a fresh UDP
         * listen, so the page keeps retrying until a connection succeeds.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            NetSocketInfo netInfo = (NetSocketInfo) intent.getSerializableExtra("netinfo");
            if (netInfo != null) {
                NetSocketInfo.NetInfoType netType = netInfo.netInfoType;
                if (netType == NetSocketInfo.NetInfoType.Connect) {
                    SocketConn.ConnectRes conres = netInfo.getConRes();
                    if (conres == SocketConn.ConnectRes.OK) {
                        // 连接球房成功
                        DebugLogUtil.d(TAG, "第一步:连接球房成功,开始去拿球房信息");
                        SaveToSD.saveConnectInfo2File("第一步:连接球房成功,开始去拿球房信息\r");
                        Mapplication.isConnectRoom = true;
                        // ConnTs gates refreshHistory and the undo buttons. Setting isNet here
                        // re-arms the one-time "check network" toast for the next outage.
                        ConnTs = true;
                        isNet = true;
                        // netFlag 1 makes the redraw methods call HaveWifi instead of NoWifi for
                        // the history card.
                        sPreferencesIsOnce.edit().putInt("netFlag", 1).commit();
                        historyCardModel.HaveWifi();
                        Drawable drawableTop1 = context.getResources().getDrawable(R.drawable.selector_tab_icon_playball);
                        // The tab icon changes between the connected and unconnected drawables.
                        radioButton2.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop1, null, null);
                        // The reply arrives as a RoomInfoBroad broadcast.
                        HttpRequestTrs.requestRoom(mContext);

                    } else if (conres == SocketConn.ConnectRes.Timeout) {
                        // 连接球房失败
                        DebugLogUtil.e(TAG, "连接球房TRS服务器,失败");
                        SaveToSD.saveConnectInfo2File("连接球房TRS服务器,失败\r");
                        // The same fields are cleared in reverse, so the redraw methods and the
                        // undo buttons treat the page as offline.
                        ConnTs = false;
                        Mapplication.isConnectRoom = false;
                        sPreferencesIsOnce.edit().putInt("netFlag", 0).commit();
                        historyCardModel.NoWifi();
                        Drawable drawableTop = context.getResources().getDrawable(R.drawable.selector_tab_icon_playball2);
                        radioButton2.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop, null, null);
                        // The toast appears only while the main screen is in front and only for
                        // the first failure since the last success.
                        if (Mapplication.isMainReception && isNet) {
                            Toast.makeText(context, "请检查网络连接", Toast.LENGTH_SHORT).show();
                            isNet = false;
                        }
                        //如果连接失败 再次用UDP广播

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                DebugLogUtil.d(TAG, "正在连接球房--未收到UDP");
                                SaveToSD.saveConnectInfo2File("正在连接球房--未收到UDP\r");
                                // Runs on a new thread because startListen blocks, and a fresh
                                // datagram may carry a different address.
                                newURL = startListen();
                            }
                        }).start();
                        DebugLogUtil.d(TAG, "正在连接球房--未收到UDP");
                    }
                } else {
                    // Socket broadcasts of other types are only logged.
                    DebugLogUtil.e(TAG, "连接球房--netType--" + netType);
                }
            } else {
                DebugLogUtil.e(TAG, "连接球房--netInfo--null");
            }

        }
    }

    //球房信息广播接受
    class RoomInfoBroad extends BroadcastReceiver {
        /**
         * A flag of 1 reports a server-side failure as a toast. Otherwise the room id and name are
         * stored globally and the room-login request is posted, to be answered in LoginRoomBroad.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any pending room-info ticker is cancelled on arrival, whatever the flag says.
            CancelNetRequest(mRoomInfoRunnable, "mRoomInfoRunnable");
            DebugLogUtil.d(TAG, "第二步:接收到0x2020球房信息,并且做登台操作");
            SaveToSD.saveConnectInfo2File("第二步:接收到0x2020球房信息,并且做登台操作\r");

            int flag = intent.getExtras().getInt("flag");
            if (flag == 1) {
                mHandler.obtainMessage(10, "服务器处理出现问题！\n请将情况反馈于我们，会尽快帮您解决！").sendToTarget();
            } else {
                Mapplication.connectRoomId = intent.getExtras().getString("roomId");
                Mapplication.connectRoomName = intent.getExtras().getString("roomName");
                DebugLogUtil.d(TAG, "第二步:接收到的0x2020球房信息, roomId:" + intent.getExtras().getString("roomId"));
                DebugLogUtil.d(TAG, "第二步:接收到的0x2020球房信息, roomName:" + intent.getExtras().getString("roomName"));
                //如果发送了多次请求,取消网络请求
                CancelNetRequest(mLoginRoomRunnable, "mLoginRoomRunnable");
                String flag2 = "" + System.currentTimeMillis();
                // The password is the stored hash that connectWifiAndRoom loaded into
                // Mapplication.
                mLoginRoomRunnable = new doNetRequest(new LoginRoomThread(flag2, Mapplication.hitpoolID, Mapplication.password), "mLoginRoomRunnable");
                mHandler.post(mLoginRoomRunnable);
            }
        }
    }

    //登陆房间广播接受
    class LoginRoomBroad extends BroadcastReceiver {
        /**
         * Handles the room-login reply and decides how to resume. With no table number, the
         * history card is shown. With a table, either an unanswered local score is uploaded or a
         * table login is requested, and isRestart is raised so LoginTableBroad can reopen the
         * login screen.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            CancelNetRequest(mLoginRoomRunnable, "mLoginRoomRunnable");
            // A missing flag defaults to 1, which takes the failure branch and only logs.
            int loginflag = intent.getIntExtra("flag", 1);
            if (loginflag == 0) {
                // 处理断线重连   如果有桌号，去登桌业务
                DebugLogUtil.d(TAG, "第三步_1:接收到0x2001等陆球房后的球桌信息,开始检查桌号判断是否需要断线重连");
                SaveToSD.saveConnectInfo2File("第三步_1:接收到0x2001等陆球房后的球桌信息,开始检查桌号判断是否需要断线重连\r");
                String tableNo = intent.getExtras().getString("tableNo");
                Mapplication.tableNo = tableNo; //桌号
                no = intent.getExtras().getString("tableNo"); //桌号
                // An empty table number means the player is not seated, so no resume is attempted.
                if (TextUtils.isEmpty(Mapplication.tableNo)) {
                    DebugLogUtil.d(TAG, "第三步_2:没有登陆球桌,连接结束");
                    SaveToSD.saveConnectInfo2File("第三步_2:没有登陆球桌,连接结束\r");
                    historyCardView.getView().setVisibility(View.VISIBLE);
                    scoreCardView.getView().setVisibility(View.GONE);
                    HttpRequestTrs.requestRoomVideoCount(mContext, Mapplication.hitpoolID);

                } else {
                    DebugLogUtil.d(TAG, "第三步_2:桌号" + Mapplication.tableNo + "开始断线重连");
                    SaveToSD.saveConnectInfo2File("第三步_2:桌号" + Mapplication.tableNo + "开始断线重连\r");
                    // A saved isOnce of false means an add or undo was sent but its result never
                    // arrived. The saved scores are uploaded instead of asking for a table login.
                    if (!sPreferencesIsOnce.getBoolean("isOnce", true)) {
                        DebugLog.d(TAG, "第三步_3:断线重连时有本地加分没有得到后台的返回,去请求0x2034");
                        SaveToSD.saveConnectInfo2File("第三步_3:断线重连时有本地加分没有得到后台的返回,去请求0x2034\r");
                        CancelNetRequest(UpLoadScoreRunnable, "UpLoadScoreRunnable");
                        String flag = "" + System.currentTimeMillis();
                        // Every value is read from the preferences, not from fields, because this
                        // may be a fresh process after a restart. Missing keys default to "0" or
                        // 0.
                        String gameNo = sPreferencesIsOnce.getString("newGameNO", "0");
                        String tableNo2 = sPreferencesIsOnce.getString("tableNO", "0");
                        int scoreLeft = sPreferencesIsOnce.getInt("scoreLeft", 0);
                        int scoreRight = sPreferencesIsOnce.getInt("scoreRight", 0);
                        String IDA = sPreferencesIsOnce.getString("IDA2", "0");
                        String IDB = sPreferencesIsOnce.getString("IDB2", "0");
                        int totallCont = scoreLeft + scoreRight;
                        String winID = "0";
                        // The side whose saved score differs from the last confirmed left score is
                        // taken as the winner. Confirmed left 2 with saved left 3 gives IDA. An
                        // equal left score gives IDB.
                        if (sPreferencesIsOnce.getInt("scoreLefeReal", 0) != scoreLeft) {
                            winID = IDA;
                        } else {
                            winID = IDB;
                        }
                        // Both branches end with the stored siteID, which defaults to "0".
                        String wsTempNo = "0";
                        if (sPreferencesIsOnce.getString("siteID", "0").equals("-1")) {
                            wsTempNo = "-1";
                        } else {
                            wsTempNo = sPreferencesIsOnce.getString("siteID", "0");
                        }
                        DebugLogUtil.d(TAG, "发送0x2034时,左边分数scoreLeft: " + scoreLeft);
                        DebugLogUtil.d(TAG, "发送0x2034时,右边分数scoreRight: " + scoreRight);
                        DebugLogUtil.d(TAG, "发送0x2034时,胜方ID: " + winID);

                        UpLoadScoreRunnable = new doNetRequest(new UpLoadScoreThread(flag, gameNo, tableNo2, scoreLeft, scoreRight, IDA, IDB, totallCont, winID, wsTempNo), "UpLoadScoreRunnable");
                        mHandler.post(UpLoadScoreRunnable);
                        // If the upload reply does not arrive within 6 s, the HTTP desktop request
                        // fetches the table state. ReceiveDataOfUploadBroad cancels this timer.
                        timer4 = new Timer();
                        timer4.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                HttpRequestTrs.requestDesktop(mContext, no, Mapplication.hitpoolID);
                                DebugLogUtil.d(TAG, "0x2034提交本地数据启动了http补偿机制");
                                SaveToSD.saveConnectInfo2File("0x2034提交本地数据启动了http补偿机制\r");
                            }
                        }, 6000);
                    } else {
                        DebugLogUtil.d(TAG, "第三步_3:断线重连时没有本地加分,发送广播去请求0x2021");
                        SaveToSD.saveConnectInfo2File("第三步_3:断线重连时没有本地加分,发送广播去请求0x2021\r");
                        //向服务器发送广播登陆球桌
                        Intent OnStartIntent = new Intent("com.example.myxingmeng.LoginTableOnStart");
                        // The table number is sent to LoginTableOnStartBroad, which posts the
                        // table-login request.
                        OnStartIntent.putExtra("tableNO", Mapplication.tableNo);
                        mContext.sendBroadcast(OnStartIntent);
                    }
                    isRestart = true;
                    isRestart2 = true;
                }
                // The prize-draw info request is sent whenever the room login succeeds, seated or
                // not.
                HttpRequestTrs.requestYjInfo(mContext, Mapplication.hitpoolID);
            } else if (loginflag == 1) {

                DebugLogUtil.e(TAG, "2001请求登陆球房,失败");
            } else if (loginflag == 2) {

                DebugLogUtil.e(TAG, "2001请求登陆球房,外网验证网络错误");
            }
        }
    }

    //视频信息广播接受
    class VideoInfoBroad extends BroadcastReceiver {
        /**
         * A flag of 0 stores the video count used by the play-video click and shows the count and
         * expiry on the history card. A missing flag defaults to 1 and only logs.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            CancelNetRequest(mVideoInfoRunnable, "mVideoInfoRunnable");
            int flag = intent.getIntExtra("flag", 1);
            if (flag == 0) {
                videoNum = intent.getIntExtra("videoNum", 0);
                String videoOverTime = intent.getStringExtra("videoOverTime");
                DebugLogUtil.d(TAG, "取得视频信息,准备填充--" + videoNum + "个视频" + videoOverTime + "过期");
                historyCardModel.showVideoInfo(videoNum, videoOverTime);
            } else {
                DebugLogUtil.e(TAG, "取得视频信息失败");
            }
        }
    }

    //摇奖信息广播接收
    class YJInfoBroad extends BroadcastReceiver {
        /**
         * Only flag 1 with status 2 turns the draw entry on. times is stored globally, and the
         * float view appears only if the main screen is in front.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            CancelNetRequest(mYJInfoRunnable, "mYJInfoRunnable");
            int flag = intent.getIntExtra("flag", 0);
            if (flag == 1) {
                Map<String, Object> yjMap = (Map<String, Object>) intent.getSerializableExtra("YJInfo");
                DebugLogUtil.d(TAG, "yjMap--" + yjMap.toString());
                //状态为2时显示摇奖入口
                if ((Integer) yjMap.get("status") == 2) {
                    DebugLogUtil.d(TAG, "显示摇奖入口");
                    Mapplication.yjtime = ((Integer) yjMap.get("times"));
                    Mapplication.haveYJ = true;
                    System.out.println("YJInfoBroad call floateView2");
                    if (Mapplication.isMainReception)
                        floatView2.showFloatView();
                }
            }
        }
    }

    //球桌签到广播接受
    class LoginTableBroad extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            CancelNetRequest(mLoginTableRunnable, "mLoginTableRunnable");
            // A missing extra gives -1, which like any value other than 1, 2 or 4 takes the
            // success path.
            int loginflag = intent.getIntExtra("loginflag", -1);
            DebugLogUtil.d(TAG, "接收到0x2021球桌信息");
            SaveToSD.saveConnectInfo2File("接收到0x2021球桌信息\r");
            // 签到成功
            if (loginflag != 1 && loginflag != 2 && loginflag != 4) {
                // Stored as the current table bean, used later by the restart, match-over and
                // video paths.
                loginTableBean = (LoginTableBean) intent.getSerializableExtra(LoginTableBean.loginTableBean);
                DebugLogUtil.d(TAG, loginTableBean.toString());

                // The bean is relayed to the login screen, which listens for this action.
                Intent tableInfoIntent = new Intent("com.example.myxingmeng.gettableinfo");
                tableInfoIntent.putExtra(LoginTableBean.loginTableBean, loginTableBean);
                mContext.sendBroadcast(tableInfoIntent);
                DebugLogUtil.d(TAG, "2021接收器中发送loginTableBean广播给登台界面");
                SaveToSD.saveConnectInfo2File("2021接收器中发送loginTableBean广播给登台界面\r");

                scoreCardModel.setTableData(loginTableBean);//设置显示
                // 0 needs no extra work, 5 is a rejoin after a reconnect, and 3 opens the kick
                // screen. Other success values only update the table display.
                switch (loginflag) {
                    case 0: // 新来的
                        break;
                    case 5: // 重来的
                        // With two players on a rejoin, the game is in progress, so the score card
                        // is shown directly.
                        if (loginTableBean.getHavePlyCount() == 2) {
                            theShowView = SHOWSCORECARD;
                            changeOther(); // 切换到评分卡界面
                        } else {
                            // With fewer than two players, the login screen opens only if it is
                            // not already showing and this reply follows a reconnect.
                            if (!inTable) {
                                DebugLogUtil.d(TAG, "=====inTable:" + inTable);
                                if (isRestart) {
                                    Intent i = new Intent(mContext, LoginTableActivity.class);
                                    i.putExtra("tableNO", Mapplication.tableNo);
                                    mContext.startActivity(i);  // 启动登台界面
                                    DebugLogUtil.d(TAG, "2021接收器中启动登台界面");
                                    SaveToSD.saveConnectInfo2File("2021接收器中启动登台界面\r");
                                }
                            }
                        }
                        // Lowered after any rejoin reply, so later rejoin replies without a new
                        // reconnect do not reopen the login screen.
                        isRestart = false;
                        break;
                    case 3:
                        DebugLogUtil.d(TAG, "踢人逻辑");
                        Intent i = new Intent(mContext, ShotOffPlayerActivity.class);
                        i.putExtra(LoginTableBean.loginTableBean, loginTableBean);
                        mContext.startActivity(i);  // 启动踢人界面
                        DebugLogUtil.d(TAG, "2021接收器中启动踢人界面");
                        SaveToSD.saveConnectInfo2File("2021接收器中启动踢人界面\r");

                        break;
                }
            } else {
                // Flags 1, 2 and 4 all produce the same toast.
                mHandler.obtainMessage(10, "登录失败").sendToTarget();
            }
        }

    }

    // 0x2011开局,0x2021重连,2021广播发回来的是发送对战者的信息
    class AllPlayerInfoBroad extends BroadcastReceiver {
        /**
         * Handles each player sync (game start, rejoin, kick, disconnect). Only flag 0 is
         * processed. It replaces the player bean, relays it to the login screen, copies the
         * server's frame counts into the local scores and mirrors, restarts the clock, decides
         * whether the match has ended, switches between free and competition layouts, and acts on
         * the sync type.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            int flag = intent.getIntExtra("flag", -1);
            if (flag == 0) {
                allPlayerInfoBean = (AllPlayerInfoBean) intent.getSerializableExtra(AllPlayerInfoBean.allPlayerInfoBean);
                DebugLogUtil.d(TAG, "allPlayerInfoBean--" + allPlayerInfoBean.toString());
                DebugLogUtil.d(TAG, "接收到0x2022玩家信息");
                SaveToSD.saveConnectInfo2File("接收到0x2022玩家信息\r");
                //当单双开时，一方没有主动连接，初始化一下自己的记分卡
                if (allPlayerInfoBean.getCount() == 1) {
                    // With only one player, the right side is cleared so no old opponent stays on
                    // the card.
                    scoreCardModel.clearRightPlayerInfoData();
                }
                scoreCardModel.setPlayerInfoData(allPlayerInfoBean);

                Intent allPlayerInfoIntent = new Intent("com.example.myxingmeng.getallplayerinfo");
                allPlayerInfoIntent.putExtra(AllPlayerInfoBean.allPlayerInfoBean, allPlayerInfoBean);
                mContext.sendBroadcast(allPlayerInfoIntent);
                DebugLogUtil.d(TAG, "2022接收器中发送allPlayerInfoBean广播给登台界面");
                SaveToSD.saveConnectInfo2File("2022接收器中发送allPlayerInfoBean广播给登台界面\r");

                // Game number and frame total are taken from this sync. The frame total comes from
                // player 0.
                newGameNo = allPlayerInfoBean.getGameNO();
                frameCount = allPlayerInfoBean.getPlayerInfos()[0].getTotalFrameCount();

                //在最后一局结束的时候，调用比赛结果页面
                if (allPlayerInfoBean.getCount() == 2 && allPlayerInfoBean.getPlayerInfos()[0].getFrameWin() != 0) {
                    // Opens the result screen for any player who already has the winning count:
                    // with 5 frames, a frameWin of 3 passes winID 0 for the left or 1 for the
                    // right. This whole block runs only when player 0 has won at least one frame.
                    if (allPlayerInfoBean.getPlayerInfos()[0].getFrameWin() == (frameCount + 1) / 2) {
                        Intent intentForLast1 = new Intent(mContext, MatchOverActivity.class);
                        intentForLast1.putExtra(LoginTableBean.loginTableBean, loginTableBean);
                        intentForLast1.putExtra(AllPlayerInfoBean.allPlayerInfoBean, allPlayerInfoBean);
                        intentForLast1.putExtra("winID", 0);
                        intentForLast1.putExtra("giveUPwinID", WINID);
                        intentForLast1.putExtra("giveUploseID", lOUSEID);
                        mContext.startActivity(intentForLast1);
                    }
                    if (allPlayerInfoBean.getPlayerInfos()[1].getFrameWin() == (frameCount + 1) / 2) {
                        Intent intentForLast2 = new Intent(mContext, MatchOverActivity.class);
                        intentForLast2.putExtra(LoginTableBean.loginTableBean, loginTableBean);
                        intentForLast2.putExtra(AllPlayerInfoBean.allPlayerInfoBean, allPlayerInfoBean);
                        intentForLast2.putExtra("winID", 1);
                        intentForLast2.putExtra("giveUPwinID", WINID);
                        intentForLast2.putExtra("giveUploseID", lOUSEID);
                        mContext.startActivity(intentForLast2);
                    }
                }

                //每次开局之后都可以加分
                isOnce = true;
                // Each sync reopens both gates, so a score change that never got a reply cannot
                // lock the buttons for good.
                isRepeal = true;
                // The player ids are saved for the reconnect upload in LoginRoomBroad, which sends
                // IDA2 and IDB2 with the saved scores.
                if (allPlayerInfoBean.getCount() == 2) {
                    sPreferencesIsOnce.edit().putString("IDA2", allPlayerInfoBean.getPlayerInfos()[0].getPlyID()).commit();//记录左右两边玩家的ID
                    sPreferencesIsOnce.edit().putString("IDB2", allPlayerInfoBean.getPlayerInfos()[1].getPlyID()).commit();
                    DebugLog.d(TAG, "左边ID:" + allPlayerInfoBean.getPlayerInfos()[0].getPlyID());
                    DebugLog.d(TAG, "右边ID:" + allPlayerInfoBean.getPlayerInfos()[1].getPlyID());
                }

                scoreCardModel.showNoCancel();


                // The server's frame counts replace the local scores, and scoreLefeReal is
                // aligned, so no unanswered add is assumed after this point.
                if (allPlayerInfoBean.getCount() == 2) {
                    countLeft = allPlayerInfoBean.getPlayerInfos()[0].getFrameWin();//设置两边的分数
                    countRight = allPlayerInfoBean.getPlayerInfos()[1].getFrameWin();
                    sPreferencesIsOnce.edit().putInt("scoreLeft", countLeft).commit();
                    sPreferencesIsOnce.edit().putInt("scoreRight", countRight).commit();
                    sPreferencesIsOnce.edit().putInt("scoreLefeReal", countLeft).commit();
                    DebugLogUtil.d(TAG, "0x2022同步的比分为:" + countLeft + " : " + countRight);
                    SaveToSD.saveConnectInfo2File("0x2022同步的比分为:" + countLeft + " : " + countRight + "\r");
                }
                // Removing the callback first keeps exactly one one-second chain running after
                // run() reposts itself.
                mHandler.removeCallbacks(TimeRunnable);
                TimeRunnable.run();
                //在下一局开始时做最后一局的标识处理
                if (allPlayerInfoBean.getCount() == 2) {
                    // A game-point marker shows for a player one frame short of winning: with 5
                    // frames, (5 + 1) / 2 - 1 = 2, so a frameWin of 2 shows it.
                    if (allPlayerInfoBean.getPlayerInfos()[0].getFrameWin() == ((allPlayerInfoBean.getPlayerInfos()[0].getTotalFrameCount() + 1) / 2 - 1)) {
                        scoreCardView.img_gamePoint_competition_Left.setVisibility(View.VISIBLE);
                        scoreCardView.tv_gamePoint_competition.setVisibility(View.VISIBLE);
                    }
                    if (allPlayerInfoBean.getPlayerInfos()[1].getFrameWin() == ((allPlayerInfoBean.getPlayerInfos()[1].getTotalFrameCount() + 1) / 2 - 1)) {
                        scoreCardView.img_gamePoint_competition_Right.setVisibility(View.VISIBLE);
                        scoreCardView.tv_gamePoint_competition.setVisibility(View.VISIBLE);
                    }
                }
                String siteId = allPlayerInfoBean.getSiteId();
                // Saved for the reconnect upload, which sends it as wsTempNo.
                sPreferencesIsOnce.edit().putString("siteID", siteId).commit();

                //判断是否是比赛
                if (siteId.equals("-1")) {
                    // A site id of "-1" marks a free game: logout and restart buttons, no give-up,
                    // no competition header. Any other id is a competition game with give-up and
                    // the competition header.
                    scoreCardView.btn_loginout_table.setVisibility(View.VISIBLE);
                    scoreCardView.btn_restart_game.setVisibility(View.VISIBLE);
                    scoreCardView.tv_scorecard_giveup.setVisibility(View.GONE);
                    scoreCardView.relativeLayout_competition_scorecard.setVisibility(View.GONE);
                    scoreCardView.tv_scorecard_table_no_competition.setVisibility(View.GONE);
                    scoreCardView.relativeLayout_competition_scorecard_top.setVisibility(View.VISIBLE);
                } else {
                    scoreCardView.btn_loginout_table.setVisibility(View.GONE);
                    scoreCardView.btn_restart_game.setVisibility(View.GONE);
                    scoreCardView.tv_scorecard_giveup.setVisibility(View.VISIBLE);
                    scoreCardView.relativeLayout_competition_scorecard.setVisibility(View.VISIBLE);
                    scoreCardModel.setTableDataCompetition(allPlayerInfoBean);
                    scoreCardView.tv_scorecard_table_no_competition.setVisibility(View.VISIBLE);
                    scoreCardView.relativeLayout_competition_scorecard_top.setVisibility(View.GONE);
                }
                // The competition line reads loginTableBean, so a table login is expected to have
                // filled it before this sync.
                scoreCardView.tv_competition_scorecard.setText(allPlayerInfoBean.getStageName() + allPlayerInfoBean.getSiteName() + " 桌台" + loginTableBean.getTableNO() + " 场序" + allPlayerInfoBean.getSiteNum());//比赛模式显示
//              如果wSycType=2，要踢人同步，就跳到登台界面
                if (allPlayerInfoBean.getSycType() == 2) {
                    // Sync type 2 sends the player back to the history card and opens the login
                    // screen in restart mode.
                    historyCardView.getView().setVisibility(View.VISIBLE);
                    scoreCardView.getView().setVisibility(View.GONE);
                    RestartGame();
                    DebugLogUtil.d(TAG, "2022接收器中收到SycType=2踢人同步, 用方式2启动登台界面(启动登台界面后不会发生广播请求0x2011)");
                    SaveToSD.saveConnectInfo2File("2022接收器中收到SycType=2踢人同步, 用方式2启动登台界面(启动登台界面后不会发生广播请求0x2011)\r");
                } else if (allPlayerInfoBean.getSycType() == 3 && !allPlayerInfoBean.getSiteId().equals("-1")) {//将-1做为自由对战，其它做为赛事模式对战
                    //如果是赛事模式下的断开同步，就跳到比赛结果页面
                    Intent i = new Intent(mContext, MatchOverActivity.class);
                    i.putExtra(LoginTableBean.loginTableBean, loginTableBean);
                    i.putExtra(AllPlayerInfoBean.allPlayerInfoBean, allPlayerInfoBean);
                    // For a competition disconnect, winID is this device's own index. It stays 0
                    // when the player's id matches neither side or only one player is present.
                    int me = 0;
                    if (allPlayerInfoBean.getCount() == 2) {
                        if (allPlayerInfoBean.getPlayerInfos()[0].getPlyID().equals(Mapplication.hitpoolID)) {
                            me = 0;
                        } else if (allPlayerInfoBean.getPlayerInfos()[1].getPlyID().equals(Mapplication.hitpoolID)) {
                            me = 1;
                        }
                    }
                    i.putExtra("winID", me);
                    i.putExtra("giveUPwinID", WINID);
                    i.putExtra("giveUploseID", lOUSEID);
                    mContext.startActivity(i);
                    DebugLogUtil.d(TAG, "2022接收器中,出现赛事模式下的断开同步,启动比赛结果页面");
                    SaveToSD.saveConnectInfo2File("2022接收器中,出现赛事模式下的断开同步,启动比赛结果页面\r");

                    //隐藏赛点提示
                    scoreCardView.tv_gamePoint_competition.setVisibility(View.GONE);
                    scoreCardView.img_gamePoint_competition_Left.setVisibility(View.GONE);
                    scoreCardView.img_gamePoint_competition_Right.setVisibility(View.GONE);
                } else if (allPlayerInfoBean.getSycType() == 4) {
                    // Sync type 4 only reopens the add gate.
                    isOnce = true;
                }
            }
        }
    }

    //比赛结束比赛结果广播接受
    class MatchOverCompetitionBroad extends BroadcastReceiver {

        /**
         * Returns to the history card, then offers the next competition step using matchNo2,
         * nextWStage and nextLStage from the latest type 4 push. Accepting stores matchNo2
         * globally and opens the promotion screen.
         */
        @Override
        public void onReceive(final android.content.Context context, android.content.Intent intent) {
            theShowView = SHOWHISTORYCARD;
            refreshUI();

            //弹出是否是下一局比赛的对话框
            MyNewAlertDialog.getInstance(context, R.style.DialogTheme1, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Mapplication.matchNo is set only when the player accepts.
                    Mapplication.matchNo = matchNo2;
                    Intent promotionIntent = new Intent(context, MatchPromotionActivity.class);
                    mContext.startActivity(promotionIntent);
                    MyNewAlertDialog.instance.dismiss();
                    MyNewAlertDialog.instance = null;
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is a shared static instance, so each button dismisses it and
                    // clears the reference.
                    if (MyNewAlertDialog.instance != null) {
                        MyNewAlertDialog.instance.dismiss();
                        MyNewAlertDialog.instance = null;
                    }
                }
            }, 4, null, null, null, Mapplication.isWin, matchNo2, nextWStage, nextLStage);
            //页面已结束时不显示对话框
            try {
                // The dialog is shown only while the activity is alive. Any exception, such as a
                // detached fragment, is swallowed.
                if (!fragment.getActivity().isFinishing()) {

                    MyNewAlertDialog.instance.show();
                    DebugLogUtil.d(TAG, "确认对话框展示了");
                    SaveToSD.saveConnectInfo2File("确认对话框展示了\r");
                }
            } catch (Exception e) {

            }
        }
    }

    /*开局*/
    class GameStartBroad extends BroadcastReceiver {
        /**
         * Turns a chosen frame count into a start-game request. Its reply arrives at
         * SetMatchNumberBroad, which cancels this ticker.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            CancelNetRequest(GameStartRunnable, "GameStartRunnable");
            int matchNO = intent.getIntExtra("matchNO", 0);
            String flag = "" + System.currentTimeMillis();
            GameStartRunnable = new doNetRequest(new SetMatchThread(matchNO, flag), "GameStartRunnable");
            mHandler.post(GameStartRunnable);
            DebugLogUtil.d(TAG, "向服务器发送0x2026抢盘数: " + matchNO);
            SaveToSD.saveConnectInfo2File("向服务器发送0x2026抢盘数: " + matchNO + "\r");
        }

    }

    /*=====================设置抢盘消息广播接收器*/
    class SetMatchNumberBroad extends BroadcastReceiver {

        /**
         * Handles the start-game reply. Markers are cleared and the ticker is cancelled for every
         * flag. Only flag 0 goes on to reset the score card for the new game, bring the scoring
         * page to the front, and run backToPlayballPager.
         */
        @Override
        public void onReceive(final android.content.Context context, android.content.Intent intent) {
            DebugLogUtil.d(TAG, "接收到0x2026抢盘消息");
            SaveToSD.saveConnectInfo2File("接收到0x2026抢盘消息\r");
            //在用户开局之后进行分数和时间的置零,清除掉赛点提示
            scoreCardView.tv_gamePoint_competition.setVisibility(View.GONE);
            scoreCardView.img_gamePoint_competition_Left.setVisibility(View.GONE);
            scoreCardView.img_gamePoint_competition_Right.setVisibility(View.GONE);

            CancelNetRequest(GameStartRunnable, "GameStartRunnable");
            // 开局失败(如对手已离台)时不切换到计分板
            if (intent.getIntExtra("flag", -1) != 0) {
                // A missing flag is -1, which also counts as failure.
                return;
            }
            // 保存要展示的总局数
            frameCount = intent.getIntExtra("frameCount", -1);


            // frameCount becomes -1 if the extra is missing.
            DebugLogUtil.d(TAG, "SetMatchNumberBroad--frameCount--" + frameCount);

            //开局时播放提示音并震动
            if (Mapplication.isLoginTableActivityReception) {
                // The start sound and vibration play only while the login screen is in front, and
                // each can be turned off in the settings.
                DebugLogUtil.d(TAG, ("登台界面的状态3" + Mapplication.isLoginTableActivityReception));
                if (!SharedPrefUtil.getBoolean(mContext, SharedPrefUtil.APP_CLOSE_SOUND,false)) {
                    playDingDingDing();
                }
                if (!SharedPrefUtil.getBoolean(mContext, SharedPrefUtil.APP_CLOSE_SHAKE, false))
                    shake();
            }
            // The game number is saved so a restarted app can attach it to the reconnect upload.
            newGameNo = intent.getStringExtra("nGameNo");
            sPreferencesIsOnce.edit().putString("newGameNO", newGameNo).commit();

            DebugLog.d(TAG, "要显示的总局数:" + frameCount);
            // The card is zeroed for the new game: frame total, points, undo buttons and clock.
            scoreCardModel.setTotalFrameCount(frameCount);
            theShowView = SHOWSCORECARD;
            scoreCardModel.SetPointToZero(allPlayerInfoBean);
            scoreCardModel.showNoCancel();
            scoreCardModel.SetTimeToZero();
            // The guide screen opens on the first game start only. The flag is cleared right
            // after, so it never reopens.
            sPreferences = context.getSharedPreferences("scoreCardIsFirst", mContext.MODE_PRIVATE);
            isFirstIn = sPreferences.getBoolean("isFirstIn", true);
            if (isFirstIn) {
                Intent intentForGuide = new Intent(context, GuideScoreCardOneActivity.class);
                mContext.startActivity(intentForGuide);
                sPreferences.edit().putBoolean("isFirstIn", false).commit();
            }
            Mapplication.isPlayballPager = true;
            // Page index 2 of the host ViewPager is taken to be this scoring page. setCurrentItem
            // is called without animation.
            mVpMai.setCurrentItem(2, false);
            if (Mapplication.haveYJ) {
                floatView2.showFloatView();
            }

            // This last step shows the score card (theShowView was just set), zeroes the local
            // scores and reopens the add gate.
            backToPlayballPager();

        }

    }

    /*=========================加分结果广播接收者===========================*/
    class DiskNumberBroad extends BroadcastReceiver {

        /**
         * Handles the add reply. Flag 0 with opType 0 is a pre-add that needs confirmation in
         * AddPointDialog. Flag 4 throttles and restores the last synced scores. Flags 5 and 6
         * request the desktop over HTTP at once. The other flags only log or show a toast.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // The ticker is stopped for every flag, so the waiting dialog closes even on an error.
            CancelNetRequest(AddPointRunnable, "AddPointRunnable");
            int flag = intent.getIntExtra("flag", -1);
            if (flag == 0) {
//                获得加分操作的类型, 0为预加分
                int opType = intent.getByteExtra("opType", (byte) 0);
                // opType is read as a byte and widened to int. A missing extra counts as 0, the
                // pre-add case.
                if (opType == 0) {
                    DebugLogUtil.d(TAG, "预加分成功，可以做正式加分");
                    // The reply came in time, so the 8 s backup request is dropped before the
                    // confirm dialog opens.
                    if (timer != null) {
                        timer.cancel();
                    }
//                    获得加分的队员id
                    String PlayerID = intent.getStringExtra("winid");
//                    确认"确定"或"取消"得分
                    AddPointDialog(PlayerID);
                } else {
                    DebugLogUtil.d(TAG, "加分成功,为真实加分");
                }
            } else if (flag == 1) {
                // The add is refused because only one player is at the table. The gate stays
                // closed until a later sync.
                DebugLogUtil.e(TAG, "球桌只有一个人");
                Toast.makeText(mContext, "球桌只有一个人", Toast.LENGTH_SHORT).show();
            } else if (flag == 2) {
                DebugLogUtil.e(TAG, "远程服务器创建局失败");
            } else if (flag == 3) {
                DebugLogUtil.e(TAG, "远程服务器插入盘结果失败");
            } else if (flag == 4) {
                if (timer != null) {
                    timer.cancel();
                }
                DebugLogUtil.d(TAG, "间隔时间太短");
                SaveToSD.saveConnectInfo2File("0x2024返回flag==4时间间隔太短的操作\r");
                Toast.makeText(mContext, "操作过于频繁,请稍后再试", Toast.LENGTH_SHORT).show();
                // The last server-synced frame counts replace the optimistic local scores, both
                // images are redrawn, and the gate reopens.
                countLeft = allPlayerInfoBean.getPlayerInfos()[0].getFrameWin();
                countRight = allPlayerInfoBean.getPlayerInfos()[1].getFrameWin();
                scoreCardView.iv_point_add_left.setImageResource(BitmapNumber[countLeft]);
                scoreCardView.iv_point_add_right.setImageResource(BitmapNumber[countRight]);
                isOnce = true;
            } else if (flag == 5) {
                if (timer != null) {
                    timer.cancel();
                }
                DebugLogUtil.e(TAG, "不合法的操作");
                // Instead of waiting for the 8 s timer, the table state is fetched at once, and
                // HttpBackBroad applies it.
                HttpRequestTrs.requestDesktop(mContext, no, Mapplication.hitpoolID);
                DebugLogUtil.d(TAG, "0x2024返回flag==5不合法的操作时启动了http补偿机制");
                SaveToSD.saveConnectInfo2File("0x2024返回flag==5不合法的操作时启动了http补偿机制\r");
            } else if (flag == 6) {
                if (timer != null) {
                    timer.cancel();
                }
                DebugLogUtil.e(TAG, "重复的操作");
                HttpRequestTrs.requestDesktop(mContext, no, Mapplication.hitpoolID);
                DebugLogUtil.d(TAG, "0x2024返回flag==6重复的操作时启动了http补偿机制");
                SaveToSD.saveConnectInfo2File("0x2024返回flag==6重复的操作时启动了http补偿机制\r");
            }
        }
    }

    /*=========================设置成绩卡结果===========================*/
    class DiskResultBroad extends BroadcastReceiver {

        /**
         * Handles the frame-result reply. All three backup timers are cancelled first. A flag
         * other than 1 reopens both gates. With two players, it applies the server scores, adjusts
         * the stored points for flag 0 (add) or flag 2 (undo), redraws, updates the user's own
         * grade and points, and opens the result screen when the reply marks the game over.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            int flag = intent.getIntExtra("flag", -1);//接收返回的标识符

            DebugLogUtil.d(TAG, "接收到0x2025广播盘结果");
            SaveToSD.saveConnectInfo2File("接收到0x2025广播盘结果\r");
            if (timer != null) {
                timer.cancel();
            }
            if (timer2 != null) {
                timer2.cancel();
            }
            if (timer3 != null) {
                timer3.cancel();
            }
            // A flag of 1 changes nothing, so the gates stay closed until a sync or HTTP reply
            // reopens them.
            if (flag != 1) {
                isOnce = true;
                isRepeal = true;
                sPreferencesIsOnce.edit().putBoolean("isOnce", isOnce).commit();
                PlayerInfo[] playerInfos = allPlayerInfoBean.getPlayerInfos();
                if (allPlayerInfoBean.getCount() == 2) {
                    DiskResultBean result = (DiskResultBean) intent.getSerializableExtra("DiskResultBean");
                    DebugLogUtil.d(TAG, "DiskResultBean--" + result.toString());
                    DebugLogUtil.d(TAG, "allPlayerInfoBean--0--" + allPlayerInfoBean.toString());
                    // The server scores become the frame counts and the local scores, and
                    // scoreLefeReal marks the left score as confirmed.
                    playerInfos[0].setFrameWin(result.getaScore());//设置比分
                    playerInfos[1].setFrameWin(result.getbScore());
                    sPreferencesIsOnce.edit().putInt("scoreLefeReal", result.getaScore()).commit();
                    countLeft = playerInfos[0].getFrameWin();
                    countRight = playerInfos[1].getFrameWin();
                    sPreferencesIsOnce.edit().putInt("scoreLeft", countLeft).commit();
                    sPreferencesIsOnce.edit().putInt("scoreRight", countRight).commit();

                    // The vibration on an add result happens only while the main screen is in
                    // front and vibration is enabled.
                    if (flag == 0) {
                        if (Mapplication.isMainReception) {
                            if (!SharedPrefUtil.getBoolean(mContext, SharedPrefUtil.APP_CLOSE_SHAKE,false)) {
                                shake();
                            }
                        }
                        //记录积分
                        playerInfos[0].setEIntergral(playerInfos[0].getEIntergral() + result.getaAddIntergral());
                        // The server's increments are added to each player's stored points and
                        // grade.
                        playerInfos[0].setGradePoint(playerInfos[0].getGradePoint() + result.getaAddGradePoint());
                        playerInfos[1].setEIntergral(playerInfos[1].getEIntergral() + result.getbAddIntergral());
                        playerInfos[1].setGradePoint(playerInfos[1].getGradePoint() + result.getbAddGradePoint());

                        // The undo button appears for the winner type the server reports. That
                        // value is also saved as winnerCode.
                        scoreCardModel.showCancelPoint(result.getWinnerType());//显示撤销加分
                        sPreferencesIsOnce.edit().putInt("winnerCode", result.getWinnerType()).commit();
                        // Both sides are compared against player 0's frame total. One frame short
                        // of winning shows that side's game-point marker.
                        if (playerInfos[0].getFrameWin() == ((playerInfos[0].getTotalFrameCount() + 1) / 2 - 1)) {
                            scoreCardView.img_gamePoint_competition_Left.setVisibility(View.VISIBLE);
                            scoreCardView.tv_gamePoint_competition.setVisibility(View.VISIBLE);
                        }
                        if (playerInfos[1].getFrameWin() == ((playerInfos[0].getTotalFrameCount() + 1) / 2 - 1)) {
                            scoreCardView.img_gamePoint_competition_Right.setVisibility(View.VISIBLE);
                            scoreCardView.tv_gamePoint_competition.setVisibility(View.VISIBLE);
                        }

                    } else if (flag == 2) {
                        //记录积分
                        playerInfos[0].setEIntergral(playerInfos[0].getEIntergral() - result.getaAddIntergral());
                        // An undo takes the same increments back off.
                        playerInfos[0].setGradePoint(playerInfos[0].getGradePoint() - result.getaAddGradePoint());
                        playerInfos[1].setEIntergral(playerInfos[1].getEIntergral() - result.getbAddIntergral());
                        playerInfos[1].setGradePoint(playerInfos[1].getGradePoint() - result.getbAddGradePoint());
                        scoreCardModel.showNoCancel();
                        // After an undo, a marker stays only if its side is still one frame short,
                        // and the shared text hides once neither marker is visible.
                        if (playerInfos[0].getFrameWin() != ((playerInfos[0].getTotalFrameCount() + 1) / 2 - 1)) {
                            scoreCardView.img_gamePoint_competition_Left.setVisibility(View.GONE);
                        }
                        if (playerInfos[1].getFrameWin() != ((playerInfos[0].getTotalFrameCount() + 1) / 2 - 1)) {
                            scoreCardView.img_gamePoint_competition_Right.setVisibility(View.GONE);
                        }
                        if (scoreCardView.img_gamePoint_competition_Left.getVisibility() == View.GONE && scoreCardView.img_gamePoint_competition_Right.getVisibility() == View.GONE) {
                            scoreCardView.tv_gamePoint_competition.setVisibility(View.GONE);
                        }
                    }
                    // Pushes the changed bean to the card so scores, points and markers agree.
                    scoreCardModel.setPlayerInfoData(allPlayerInfoBean);//同步到界面上保证所有的状态都对齐

                    {//把自己的等级和积分同步更新上去
                        // whoIsMe indexes the player array to find the user's own entry, whose
                        // grade and points are copied into the global self info.
                        int whoIsMe = allPlayerInfoBean.getWhoIsMe();
                        PlayerInfo[] playerinfos = allPlayerInfoBean.getPlayerInfos();
                        Mapplication.selfInfo.setiGradePoint(playerinfos[whoIsMe].getGradePoint());
                        Mapplication.selfInfo.setiIntegral(playerinfos[whoIsMe].getEIntergral());
                    }

                    DebugLogUtil.d(TAG, "allPlayerInfoBean--1--" + allPlayerInfoBean.toString());

                    //当前局结束时的处理
                    if (result.getIsOver() == 1) {
                        intent.getStringExtra("");
                        // The result screen receives the winner type as winID and the give-up ids
                        // from GiveUpGameBroad.
                        Intent i = new Intent(mContext, MatchOverActivity.class);
                        i.putExtra(LoginTableBean.loginTableBean, loginTableBean);
                        i.putExtra(AllPlayerInfoBean.allPlayerInfoBean, allPlayerInfoBean);
                        i.putExtra("winID", result.getWinnerType());
                        i.putExtra("giveUPwinID", WINID);
                        i.putExtra("giveUploseID", lOUSEID);
                        mContext.startActivity(i);// 启动比赛结果页面
                        DebugLogUtil.d(TAG, "2025接收器中,当前局已结束,启动比赛结果页面");
                        SaveToSD.saveConnectInfo2File("2025接收器中,当前局已结束,启动比赛结果页面\r");

                        //隐藏赛点提示
                        scoreCardView.tv_gamePoint_competition.setVisibility(View.GONE);
                        // Markers and the "sureWin" waiting dialog opened by the confirm button
                        // are cleared once the result screen is launched.
                        scoreCardView.img_gamePoint_competition_Left.setVisibility(View.GONE);
                        scoreCardView.img_gamePoint_competition_Right.setVisibility(View.GONE);

                        //关闭确认获胜后的等待对话框
                        WatingDialog.getInstance(mContext).dismissWithFlag("sureWin");
                    }
                }
            }
        }
    }

    /**
     * Only stops the undo ticker and logs the outcome. The scores themselves are updated by
     * DiskResultBroad.
     */
    class CancelAddPointBroad extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            CancelNetRequest(CancelAddPointRunnable, "CancelAddPointRunnable");
            int flag = intent.getIntExtra("flag", -1);
            if (flag == 0) {
                DebugLogUtil.d(TAG, "撤销加分成功");
            } else {
                DebugLogUtil.d(TAG, "撤销加分失败");
            }
        }
    }

    /*=========================摇奖开始===========================*/
    class ServiceYJInfoBroad extends BroadcastReceiver {
        /**
         * A draw starting on the server turns the entry on even without a prior query, and stores
         * the number of times it allows.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            Mapplication.haveYJ = true;
            if (Mapplication.isMainReception)
                floatView2.showFloatView();
            int yjtime = intent.getIntExtra("times", 0);
            Mapplication.yjtime = yjtime;

        }
    }

    /*=========================摇奖结束===========================*/
    class ServiceYJOverBroad extends BroadcastReceiver {
        /**
         * The draw entry is hidden on both cards and the float view is hidden, whichever screen is
         * in front.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            historyCardView.yaojiang_rukou.setVisibility(View.GONE);
            scoreCardView.yaojiang_rukou.setVisibility(View.GONE);
            Mapplication.haveYJ = false;
            floatView2.hideFloatView();

        }
    }

    /**
     * Handles the reconnect upload reply. It cancels the 6 s backup timer, keeps the winner id,
     * and asks for a table login so the table-login and player-info replies resync the card.
     */
    class ReceiveDataOfUploadBroad extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (timer4 != null) {
                timer4.cancel();
            }
            winID = intent.getStringExtra("winID");
            // Same broadcast as the no-pending-score branch of LoginRoomBroad, so both reconnect
            // paths end in the same table login.
            Intent OnStartIntent = new Intent("com.example.myxingmeng.LoginTableOnStart");
            OnStartIntent.putExtra("tableNO", Mapplication.tableNo);
            mContext.sendBroadcast(OnStartIntent);
            DebugLogUtil.d(TAG, "接收到0x2034本地比分, 并发送广播去请求2021和2022");
            SaveToSD.saveConnectInfo2File("接收到0x2034本地比分, 并发送广播去请求2021和2022\r");
        }
    }

    //注册广播接受连接状态改变
    class WifiStateBroad extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The Wi-Fi state is read but not used, so this receiver has no effect on the page.
            intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);
        }
    }

    //登出桌台广播接受
    class LogoutTableBroad extends BroadcastReceiver {
        /**
         * Receives this page's own logout broadcast and posts the kick request for the given
         * player id. ShotOffPlayerBroad handles its reply.
         */
        @Override
        public void onReceive(android.content.Context context, android.content.Intent intent) {
            CancelNetRequest(mLogoutTableRunnable, "mLogoutTableRunnable");
            String flag = "" + System.currentTimeMillis();
            String playerID = intent.getStringExtra("playerID");
            mLogoutTableRunnable = new doNetRequest(new ShotOffThread(playerID, flag), "mLogoutTableRunnable");
            mHandler.post(mLogoutTableRunnable);
            DebugLogUtil.d(TAG, "向服务器发送踢人请求, 被踢人的iD: " + playerID);
            SaveToSD.saveConnectInfo2File("向服务器发送踢人请求, 被踢人的iD: " + playerID + "\r");

        }
    }

    //ShotOffPlayer踢人广播接收器
    class ShotOffPlayerBroad extends BroadcastReceiver {
        @Override
        public void onReceive(android.content.Context context, android.content.Intent intent) {
            CancelNetRequest(mLogoutTableRunnable, "mLogoutTableRunnable");
            int flag = intent.getIntExtra("flag", -1);
            // Flag 2 means kicking is refused in competition mode. The login screen is asked to
            // close.
            if (flag == 2) {
                ShowToast.showToast("赛事模式不允许踢人", Mapplication.getContext());
                DebugLogUtil.d(TAG, "赛事模式不允许踢人");
                SaveToSD.saveConnectInfo2File("赛事模式不允许踢人\r");
                Intent LogoutTable = new Intent("com.example.myxingmeng.clostlogintableactvity");
                mContext.sendBroadcast(LogoutTable);
            } else {
                DebugLogUtil.d(TAG, "收到0x2023踢人广播, 踢人成功");
                DebugLogUtil.d(TAG, "加入玩家列表" +
                        (flag == 0 ? ",成功" : ",失败"));
                SaveToSD.saveConnectInfo2File("收到0x2023踢人广播, 踢人成功\r");
                SaveToSD.saveConnectInfo2File("加入玩家列表" +
                        (flag == 0 ? ",成功" : ",失败") + "\r");
            }
        }
    }

    //ShotOffInfo被踢人消息广播接收
    class ShotOffInfoBroad extends BroadcastReceiver {
        /**
         * Sent when this player was removed from the table. The page returns to the history card
         * through refreshUI, which also closes the table-related screens.
         */
        @Override
        public void onReceive(android.content.Context context, android.content.Intent intent) {
            Toast.makeText(mContext, "退出桌台", Toast.LENGTH_SHORT).show();
            DebugLogUtil.d(TAG, "接收到0x2027被踢消息, 退出桌台");
            SaveToSD.saveConnectInfo2File("接收到0x2027被踢消息, 退出桌台\r");
            theShowView = SHOWHISTORYCARD;
            refreshUI();
        }
    }

    //    认输广播接受
    private class GiveUpGameBroad extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Only stores who won and who lost. These values are attached to the next result
            // screen launches.
            CancelNetRequest(giveUpGameRunnable, "giveUpGameRunnable");
            //广播结果
            WINID = intent.getStringExtra("winPly");
            lOUSEID = intent.getStringExtra("losePly");
        }
    }

    //BackgroundMessage后台推送消息广播接收器
    class BackGroundMessageBroad extends BroadcastReceiver {
        /**
         * Dispatches server pushes by their JSON type. Type 2 is a draw, 3 a schedule and 4 a
         * match end; each is handled once per msgId and acknowledged. Type 0 is saved to the local
         * database and shown as a system notification.
         */
        @Override
        public void onReceive(final android.content.Context context, android.content.Intent intent) {
            String backGroundMessage = intent.getStringExtra("backGroundMessage");
            // If the message does not parse, typeTotal stays -1 and matches no branch, so the push
            // is ignored.
            int typeTotal = -1;
            JSONObject jsonObject1 = null;
            try {
                jsonObject1 = new JSONObject(backGroundMessage);
                typeTotal = jsonObject1.getInt("type");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            //type==2暂用做抽签消息
            if (typeTotal == 2) {
                try {
                    JSONObject jsonObject3 = jsonObject1.getJSONObject("content");
                    String title = jsonObject3.getString("title");
                    String alert = jsonObject3.getString("alert");
                    String msgId = jsonObject3.getString("msgId");
                    final String matchNo = jsonObject3.getString("matchNo");
                    JSONObject jsonObject2 = jsonObject3.getJSONObject("extras");
                    // The extras values are discarded, but each getString throws if its key is
                    // missing. A push lacking any of them goes to the catch before the dialog or
                    // acknowledgement.
                    jsonObject2.getString("type");//action
                    jsonObject2.getString("news_id");//newsid
                    jsonObject2.getString("scontent");//scontent
                    jsonObject2.getString("stitle");//stitle
                    jsonObject2.getString("stime");//stime
                    DebugLog.d(TAG, "后台推送的消息" + backGroundMessage);
                    DebugLog.d(TAG, "后台推送的消息, type==2 抽签信息");
                    SaveToSD.saveConnectInfo2File("后台推送的消息" + backGroundMessage);
                    SaveToSD.saveConnectInfo2File("后台推送的消息, type==2 抽签信息\r");

                    // The id is recorded before the dialog is built, so a repeat of the same push
                    // is ignored even if showing the dialog fails.
                    if (!drawMsgIds.contains(msgId)) {
                        drawMsgIds.add(msgId);

                        final String finalMatchNo = matchNo;
                        // Accepting opens the draw screen for this match with draw status and
                        // stage both "0".
                        MyNewAlertDialog.getInstance(context, R.style.DialogTheme1, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent drawIntent = new Intent(context, MatchDrawActivity.class);
                                drawIntent.putExtra("matchNo", finalMatchNo);
                                drawIntent.putExtra("drawStatus", "0");
                                drawIntent.putExtra("strStage", "0");
                                mContext.startActivity(drawIntent);
                                MyNewAlertDialog.instance.dismiss();
                                MyNewAlertDialog.instance = null;
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (MyNewAlertDialog.instance != null) {
                                    MyNewAlertDialog.instance.dismiss();
                                    MyNewAlertDialog.instance = null;
                                }
                            }
                        }, 2, null, null, null, false, null, null, null);
                        //页面已结束时不显示对话框
                        try {
                            if (!fragment.getActivity().isFinishing()) {
                                MyNewAlertDialog.instance.show();
                                DebugLogUtil.d(TAG, "确认对话框展示了");
                                SaveToSD.saveConnectInfo2File("确认对话框展示了\r");
                            }
                        } catch (Exception e) {

                        }
                        // The acknowledgement is sent whether or not the dialog could be shown.
                        confirmBackRunnable = new doNetRequest(new ConfirmBackThread(msgId, "ok"), "confirmBackRunnable");
                        mHandler.post(confirmBackRunnable);//发送收到推送的确认
                        DebugLogUtil.d(TAG, "向服务器发送,确认收到推送信息的请求");
                        SaveToSD.saveConnectInfo2File("向服务器发送,确认收到推送信息的请求\r");

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (typeTotal == 3) {

                // Same handling as the draw push, but for a table schedule. The dialog shows the
                // table number and opponent name, and accepting opens the login screen for that
                // table.
                try {
                    JSONObject jsonObject3 = jsonObject1.getJSONObject("content");
                    String title = jsonObject3.getString("title");
                    String alert = jsonObject3.getString("alert");
                    String msgId = jsonObject3.getString("msgId");
                    final String tableNo = jsonObject3.getString("tableNo");
                    String vsPly = jsonObject3.getString("vsPly");
                    String vsName = jsonObject3.getString("vsName");
                    JSONObject jsonObject2 = jsonObject3.getJSONObject("extras");
                    jsonObject2.getString("type");//action
                    jsonObject2.getString("news_id");//newsid
                    jsonObject2.getString("scontent");//scontent
                    jsonObject2.getString("stitle");//stitle
                    jsonObject2.getString("stime");//stime
                    DebugLog.d(TAG, "后台推送的消息" + backGroundMessage);
                    DebugLog.d(TAG, "后台推送的消息, type==3 排程信息");
                    SaveToSD.saveConnectInfo2File("后台推送的消息" + backGroundMessage);
                    SaveToSD.saveConnectInfo2File("后台推送的消息, type==3 排程信息\r");

                    // Duplicates are tracked in their own list, separate from draw ids.
                    if (!scheduleMsgIds.contains(msgId)) {
                        scheduleMsgIds.add(msgId);

                        final String finalTableNo = tableNo;
                        MyNewAlertDialog.getInstance(context, R.style.DialogTheme1, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DebugLogUtil.d(TAG, "排程信息收到的桌号：" + finalTableNo);

                                Intent i3 = new Intent(context, LoginTableActivity.class);
                                i3.putExtra("tableNO", finalTableNo);
                                mContext.startActivity(i3);  // 启动登台界面
                                MyNewAlertDialog.instance.dismiss();
                                MyNewAlertDialog.instance = null;
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (MyNewAlertDialog.instance != null) {
                                    MyNewAlertDialog.instance.dismiss();
                                    MyNewAlertDialog.instance = null;
                                }
                            }
                        }, 3, tableNo, vsName, null, false, null, null, null);
                        //页面已结束时不显示对话框
                        try {
                            if (!fragment.getActivity().isFinishing()) {
                                MyNewAlertDialog.instance.show();
                                DebugLogUtil.d(TAG, "确认对话框展示了");
                                SaveToSD.saveConnectInfo2File("确认对话框展示了\r");
                            }
                        } catch (Exception e) {

                        }
                        confirmBackRunnable = new doNetRequest(new ConfirmBackThread(msgId, "ok"), "confirmBackRunnable");
                        mHandler.post(confirmBackRunnable);//发送收到推送的确认
                        DebugLogUtil.d(TAG, "向服务器发送,确认收到推送信息的请求");
                        SaveToSD.saveConnectInfo2File("向服务器发送,确认收到推送信息的请求\r");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (typeTotal == 4) {
                try {
                    JSONObject jsonObject3 = jsonObject1.getJSONObject("content");
                    String msgId = jsonObject3.getString("msgId");
                    final String winPly = jsonObject3.getString("winPly");
                    // These values are kept for the next match-over dialog in
                    // MatchOverCompetitionBroad. They are stored even when the msgId was seen
                    // before.
                    matchNo2 = jsonObject3.getString("matchNo");
                    nextWStage = jsonObject3.getString("nextWStage");
                    nextLStage = jsonObject3.getString("nextLStage");
                    DebugLog.d(TAG, "后台推送的消息" + backGroundMessage);
                    DebugLog.d(TAG, "后台推送的消息, type==4 比赛结束信息");
                    SaveToSD.saveConnectInfo2File("后台推送的消息" + backGroundMessage);
                    SaveToSD.saveConnectInfo2File("后台推送的消息, type==4 比赛结束信息\r");
                    // A new type 4 push is only acknowledged here. The dialog itself comes from
                    // the MATCHOVERCOMPETITION broadcast.
                    if (!matchOverMsgIds.contains(msgId)) {
                        matchOverMsgIds.add(msgId);

                        confirmBackRunnable = new doNetRequest(new ConfirmBackThread(msgId, "ok"), "confirmBackRunnable");
                        mHandler.post(confirmBackRunnable);//发送比赛结束的确认信息
                        DebugLogUtil.d(TAG, "向服务器发送,确认收到推送信息的请求");
                        SaveToSD.saveConnectInfo2File("向服务器发送,确认收到推送信息的请求\r");

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (typeTotal == 0) {
                // Fields start as null, so a parse failure still saves and notifies, with null
                // values where parsing stopped.
                String title = null;
                String alert = null;
                String type = null;
                String news_id = null;
                String scontent = null;
                String stitle = null;
                String stime = null;
                try {
                    JSONObject jsonObject3 = jsonObject1.getJSONObject("content");
                    title = jsonObject3.getString("title");
                    alert = jsonObject3.getString("alert");

                    JSONObject jsonObject2 = jsonObject3.getJSONObject("extras");

                    type = jsonObject2.getString("type");//action
                    news_id = jsonObject2.getString("news_id");//newsid
                    scontent = jsonObject2.getString("scontent");//scontent
                    stitle = jsonObject2.getString("stitle");//stitle
                    stime = jsonObject2.getString("stime");//stime

                } catch (JSONException e) {
                    e.printStackTrace();
                }
//        type=0表示普通通知
                try {
                    // news_id is stored as the message id of the saved notification record.
                    NotifycationBean notifycationBean = new NotifycationBean();
                    notifycationBean.setMsgId(news_id);
                    notifycationBean.setStitle(stitle);
                    notifycationBean.setStype(type);
                    notifycationBean.setStime(stime);
                    notifycationBean.setScontent(scontent);
                    Mapplication.getDbUtils().saveBindingId(notifycationBean);
                } catch (DbException e) {
                    e.printStackTrace();
                }


                DebugLog.d(TAG, "后台推送的消息" + backGroundMessage);
                DebugLog.d(TAG, "后台推送的消息2" + title);
                DebugLog.d(TAG, "后台推送的消息3" + alert);
                NotificationManager mNotificationManager = (NotificationManager) (mContext.getSystemService(mContext.NOTIFICATION_SERVICE));
                final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext);
                mBuilder.setSmallIcon(R.mipmap.ic_app_logo)
                        .setContentText(alert)
                        .setContentTitle(title);
                Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_app_logo);
                mBuilder.setLargeIcon(bitmap); //大图标
                Intent i = new Intent(mContext, PeopleMessageActivity.class);
                // FLAG_ONE_SHOT lets the PendingIntent be used once. Tapping opens the message
                // screen.
                PendingIntent pIntent = PendingIntent.getActivity(mContext, REQUEST_CODE, i, PendingIntent.FLAG_ONE_SHOT);
                // 点击通知跳转到消息界面
                mBuilder.setContentIntent(pIntent);
                // Auto-cancel removes the notification once it is tapped.
                mBuilder.setAutoCancel(true);
                mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());

            }

        }
    }

    //抽签完成返回的结果
    class CompetitionOrderResultBroad extends BroadcastReceiver {
        /**
         * Closes the "choseOrder" waiting dialog from sendChoseGameOrder and relays the draw
         * number and lucky flag to the draw screen.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            CancelNetRequest(ChoseGameOrderRunnable, "ChoseGameOrderRunnable");
            WatingDialog.getInstance(mContext).dismissWithFlag("choseOrder");
            String orderResult = intent.getStringExtra("orderResult");
            int isLucky = intent.getIntExtra("isLucky", 0);
            DebugLog.d(TAG, "抽得的签号为:" + orderResult);
            Intent intentForMatchDA = new Intent("com.example.myxingmeng.transorderresult");
            intentForMatchDA.putExtra("orderResult", orderResult);
            intentForMatchDA.putExtra("isLucky", isLucky);
            mContext.sendBroadcast(intentForMatchDA);
        }


    }


    class TableNOBroad extends BroadcastReceiver {
        //扫一扫二维码签台
        @Override
        public void onReceive(android.content.Context context, android.content.Intent intent) {
            // Receives the raw scanned text from the QR scanner.
            String tableNO = intent.getExtras().getString("tableNO");
            DebugLogUtil.d(TAG, "扫台号码--" + tableNO);
            // The table number is kept in no for later HTTP desktop requests, even when the scan
            // is rejected and it is "0".
            no = IsTableNo(tableNO);
            if (TextUtils.equals(no, "0")) {
                Toast.makeText(mContext, "请扫描桌台哦", Toast.LENGTH_SHORT).show();
            } else {
                Intent i = new Intent(mContext, LoginTableActivity.class);
                i.putExtra("tableNO", no);
                mContext.startActivity(i);  // 启动登台界面
                DebugLogUtil.d(TAG, "扫面二维码后,启动登台界面");
                SaveToSD.saveConnectInfo2File("扫面二维码后,启动登台界面\r");
                // Saved so the reconnect upload can send the table number after a restart.
                sPreferencesIsOnce.edit().putString("tableNO", no).commit();
            }
        }
    }

    //    切换到登台界面之前，先让点球界面取消掉任务,再点击一遍获取到最新的信息
    class LoginTableOnStartBroad extends BroadcastReceiver {
        /**
         * Posts the table-login request with the current history card attached. The reply reaches
         * LoginTableBroad, and any previous table-login ticker is cancelled first.
         */
        @Override
        public void onReceive(android.content.Context context, android.content.Intent intent) {
            CancelNetRequest(mLoginTableRunnable, "mLoginTableRunnable");
            final String tableNO = intent.getStringExtra("tableNO");
            String flag = "" + System.currentTimeMillis();
            mLoginTableRunnable = new doNetRequest(new LoginTableThread(Mapplication.hitpoolID, tableNO, historyCardBean, flag), "mLoginTableRunnable");
            mHandler.post(mLoginTableRunnable);
        }
    }

    //是否在桌台界面的广播
    class InTableBroad extends BroadcastReceiver {
        /**
         * A missing extra means false.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            inTable = intent.getBooleanExtra("inTable", false);
        }
    }

    //接收http请求结果的广播
    class HttpBackBroad extends BroadcastReceiver {
        /**
         * Applies the HTTP desktop snapshot from the backup requests. Only a table with more than
         * one player updates the scores, game number and frame total and reopens both gates.
         * Otherwise nothing changes.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            DebugLogUtil.d(TAG, "广播把:接收到了加分,撤销,提交本地数据的补偿http请求的返回,传给了playballPager");
            SaveToSD.saveConnectInfo2File("广播把:接收到了加分,撤销,提交本地数据的补偿http请求的返回,传给了playballPager\r");
            requestDesktopBean = (RequestDesktopBean) intent.getSerializableExtra("requestDesktopBean");
            if (requestDesktopBean.getPlyList().size() > 1) {
                DebugLogUtil.d(TAG, "此时桌上有两个人");
                SaveToSD.saveConnectInfo2File("此时桌上有两个人\r");
                scoreCardModel.setPlayerInfoDataForHttp(requestDesktopBean);
                newGameNo = requestDesktopBean.getGameNo();
                frameCount = requestDesktopBean.getPlyList().get(0).getTotalFrameCount();
                isOnce = true;
                isRepeal = true;
                List<PlyListBean> plyListBeen = requestDesktopBean.getPlyList();
                // Each list entry goes to the side named by its playerType: 0 is left and 1 is
                // right. If the first entry has type 1 and 2 frames, countRight becomes 2 and the
                // second entry fills the left side.
                if (plyListBeen.get(0).getPlayerType() == 0) {
                    countLeft = plyListBeen.get(0).getFrameWin();
                } else {
                    countRight = plyListBeen.get(0).getFrameWin();
                }
                if (plyListBeen.get(1).getPlayerType() == 1) {
                    countRight = plyListBeen.get(1).getFrameWin();
                } else {
                    countLeft = plyListBeen.get(1).getFrameWin();
                }

                // scoreLefeReal is aligned with the left score, so a later reconnect does not see
                // an unanswered add.
                sPreferencesIsOnce.edit().putInt("scoreLeft", countLeft).commit();
                sPreferencesIsOnce.edit().putInt("scoreRight", countRight).commit();
                sPreferencesIsOnce.edit().putInt("scoreLefeReal", countLeft).commit();
                DebugLogUtil.d(TAG, "拿回桌面的比分为:" + countLeft + " : " + countRight);
                SaveToSD.saveConnectInfo2File("拿回桌面的比分为:" + countLeft + " : " + countRight + "\r");
            }
        }
    }

    //界面按钮的点击监听
    class Click implements View.OnClickListener {

        /**
         * Routes each registered control by its view id to the matching action.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_loginout_table:
                    ScoreCardLoginoutiTalbe();
                    break;
                case R.id.btn_restart_game:
                    ScoreCardRestartGame(scoreCardView);
                    break;
                case R.id.tv_use_rule:
                    mContext.startActivity(new Intent(mContext, UseRuleActivity.class));
                    break;
                case R.id.tv_share_history_card:
                    Share share = new Share(mContext);
                    share.shareView(historyCardView.ll_historycard_rootview);
                    break;
                case R.id.yaojiang_rukou:
                    mContext.startActivity(new Intent(mContext, YJActivity.class));
                    break;
                case R.id.btn_playball:
                    loginTable();
                    break;
                case R.id.tv_play_video:
                    //选择播放本地视频
                    if (videoNum == 0) {
                        Toast.makeText(mContext, "当前无视频", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent i1 = new Intent(mContext, VideoCenterActivity.class);
                    i1.putExtra("method", 2);
                    mContext.startActivity(i1);  // 启动视频中心界面
                    break;
                case R.id.tv_scorecard_giveup://认输按钮
                    giveUpGameDialog();
                    break;
                case R.id.iv_point_cancel_left:
                    // 撤销加分
                    CancelAddPointLeft();
                    break;
                case R.id.iv_point_add_left:
                    AddPoint(0);
                    break;
                case R.id.iv_point_cancel_right:
                    // 撤销加分
                    CancelAddPointRight();
                    break;
                case R.id.iv_point_add_right:
                    AddPoint(1);
                    break;
                case R.id.tv_hitpool_video:
                    // loginTableBean is read without a null check, so this control assumes a table
                    // login has already filled it.
                    if (loginTableBean.getSupportVideo() == 0) {
                        Toast.makeText(mContext, "当前台不支持视频", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent i2 = new Intent(mContext, VideoCenterActivity.class);
                    i2.putExtra(AllPlayerInfoBean.allPlayerInfoBean, allPlayerInfoBean);
                    i2.putExtra("method", 1);
                    mContext.startActivity(i2);  // 启动视频中心界面
                    break;
                default:
                    // Reached only by a control wired to this listener whose id has no case here.
                    mHandler.obtainMessage(10, "点击事件未注册").sendToTarget();
                    break;
            }

        }
    }

    /**
     * Retry ticker around one request thread. The first run starts the thread, then the ticker
     * reposts itself every 2000 ms. On the run where runTime reaches 16, about 16 s after the
     * start, it dismisses the waiting dialog with its tag and stops. Trace: runTime goes 0→2 at 0
     * s, 2→4 at 2 s, and so on to 14→16 at 14 s, with the default branch at 16 s. The wrapped
     * thread is started only on the first run; later runs only log and reschedule.
     */
    static class doNetRequest implements Runnable {

        /**
         * The thread object is used as a Runnable: a new Thread runs it, and its id appears in the
         * log.
         */
        Thread thread = null;

        public doNetRequest(Thread t, String tag) {
            this.thread = t;
            this.tag = tag;
        }

        /**
         * Advances by 2 on each tick, so the default branch is reached on the ninth run.
         */
        int runTime = 0;
        String tag;

        @Override
        public void run() {
            switch (runTime) {
                case 0:
                    DebugLogUtil.d(TAG, tag + ": 请求线程time=0");
                    // No break follows, so the first run falls into the next case and schedules
                    // the second tick right after starting the request.
                    new Thread(this.thread).start();
                case 2:
                case 4:
                case 6:
                case 8:
                case 10:
                case 12:
                case 14:
                    DebugLogUtil.d(TAG, tag + "--延时重发线程--" + thread.getId() + "--runtime--" + runTime);
                    // The counter is increased before reposting, so each run moves one step closer
                    // to the default branch.
                    runTime += 2;
                    mHandler.postDelayed(this, 2000);

                    break;
                default:
                    // The waiting dialog for this tag is dismissed when time runs out, unless
                    // CancelNetRequest already stopped the ticker after a reply.
                    WatingDialog.getInstance(pagerContext).dismissWithFlag(tag);
                    DebugLogUtil.d(TAG, tag + ": 请求线程time=16或default");
                    // Removes any pending copy of this runnable, so no further tick runs after the
                    // timeout.
                    mHandler.removeCallbacks(this);
                    break;
            }
        }
    }
}
