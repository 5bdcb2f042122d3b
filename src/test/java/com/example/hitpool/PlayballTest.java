/*
 * Robolectric tests of table play: the phone app talks to two stubs, AppServer over HTTP and
 * HallServer, the hall's table server, over its TCP port. setUp brings the hall up in a known
 * state, ends any app link left by an earlier test, resets the app's static flags and dialog
 * singletons, and signs in M0001 with stored member number, password hash and token. connect opens
 * the main screen and waits for the connected status; scan renders a QR code to a PNG and shows it
 * to the capture screen; atTable, start and pick seat an opponent, log into the table and choose
 * the match length. Tests check both the phone's screens and the hall's tables, games, log and
 * acknowledgements.
 */
package com.example.hitpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.hitpool.application.Mapplication;
import com.example.hitpool.data.NotifycationBean;
import com.example.hitpool.fragment.MainFragment;
import com.example.hitpool.main.MainActivity;
import com.example.hitpool.main.match.MatchDrawActivity;
import com.example.hitpool.main.match.MatchPromotionActivity;
import com.example.hitpool.main.personal.MyAwardListActivity;
import com.example.hitpool.main.personal.PeopleLoginActivity;
import com.example.hitpool.playballnet.activity.GuideHistoryCardTwoActivity;
import com.example.hitpool.playballnet.activity.GuideScoreCardOneActivity;
import com.example.hitpool.playballnet.activity.GuideScoreCardTwoActivity;
import com.example.hitpool.playballnet.activity.LoginTableActivity;
import com.example.hitpool.playballnet.activity.MatchOverActivity;
import com.example.hitpool.playballnet.activity.ShotOffPlayerActivity;
import com.example.hitpool.playballnet.activity.UseRuleActivity;
import com.example.hitpool.playballnet.activity.YJActivity;
import com.example.hitpool.playballnet.net.ConnPool;
import com.example.hitpool.playballnet.net.Encoder;
import com.example.hitpool.playballnet.net.Packet;
import com.example.hitpool.playballnet.net.SocketConn;
import com.example.hitpool.playballnet.net.String4Broadcast;
import com.example.hitpool.playballnet.view.WheelView;
import com.example.hitpool.utils.MD5Util;
import com.example.hitpool.utils.SharedPrefUtil;
import com.example.hitpool.view.MyAlertDialog;
import com.example.hitpool.view.MyNewAlertDialog;
import com.example.hitpool.view.ZProgressHUD;
import com.example.hitpool.zxing.MipcaActivityCapture;
import com.google.zxing.BarcodeFormat;
import com.lidroid.xutils.db.sqlite.Selector;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.DatagramSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import stubserver.AppServer;
import stubserver.HallServer;

/** Jobs: table play through the hall's table server (HallServer), from the playball tab of the main screen. M0001 plays. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PlayballTest {
    /**
     * The hall stub for this test, obtained through HallServer.start; tests seat players, push
     * messages and read tables, games, log and acks through it.
     */
    HallServer hall;
    MainActivity main;
    /**
     * Root of the playball page, set by connect; view() and text(int) need connect to have run
     * first.
     */
    View tab;

    @Before
    public void setUp() {
        Host.boot();
        hall = HallServer.start();
        // restart and reset run before every test so a hall stopped or changed by an earlier test
        // is listening again and starts afresh.
        hall.restart();
        hall.reset();
        dropLink();
        // Each sound gets a 500 ms duration and no preparation delay, so playback in Robolectric
        // completes instead of hanging.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0)); // the phone plays sounds
        // These statics outlive a test in the same JVM; shownDialog and the progress-HUD check in
        // start read the instances, so they must start null.
        MyNewAlertDialog.instance = null;
        ZProgressHUD.instance = null;
        Mapplication.haveYJ = false;
        Mapplication.allowedShake = true;
        Mapplication.sensorTime = 0;
        Mapplication.range = "";
        Context app = Host.app();
        SharedPrefUtil.putString(app, SharedPrefUtil.MEMBER_NO, "M0001");
        // The password is stored as MD5Util.getMD5For16 gives it for "123456".
        SharedPrefUtil.putString(app, SharedPrefUtil.PWD_MD5, MD5Util.getMD5For16("123456"));
        SharedPrefUtil.putString(app, SharedPrefUtil.ACCESS_TOKEN, AppServer.get().login("M0001"));
    }

    /**
     * The phone's process ends, its hall link with it (the hall stays up for whoever comes next): no reconnect and no
     * answer of this test's is left to reach the next one.
     */
    @After
    public void tearDown() {
        dropLink();
    }

    /** The app's hall link (ConnPool, kept by the JVM across tests) ends quietly: no socket, nothing queued, no reconnect. */
    static void endLink() {
        // connID is set to -1 before close so the close is made with the not-connected type and
        // connection id -1.
        SocketConn sc = ConnPool.getInstance().TrsSktConnMaster;
        sc.connID = -1;
        sc.close(SocketConn.CloseType.NotConnected, -1);
    }

    /** The phone's process starts afresh: a hall link of an earlier test is gone and no old listener holds UDP 9920. */
    static void dropLink() {
        // Up to 60 rounds of 300 ms. A round counts as quiet only when the link was already down
        // and UDP 9920 could be bound; a live link or a busy port resets the count. Example: link
        // up (0), then down with port free (1), again (2) ends the loop. After 60 rounds it gives
        // up without failing.
        int quiet = 0;
        for (int i = 0; i < 60 && quiet < 2; i++) {
            boolean linked = ConnPool.getInstance().TrsSktConnMaster.isOK();
            endLink();
            try {
                new DatagramSocket(9920).close();
                quiet = linked ? 0 : quiet + 1;
            } catch (Exception e) {
                quiet = 0;
            }
            Host.idle(300);
        }
    }

    /** Opens the main screen (playball tab) and waits until it is connected to the hall. */
    void connect() {
        main = Host.open(MainActivity.class);
        tab = main.findViewById(R.id.fl_pager_playball_root);
        // Polls the status text up to 10000 ms for the "已连接" prefix, which the page shows once the
        // hall link is up.
        assertTrue(Host.until(() -> text(R.id.tv_playball_video_info).startsWith("已连接"), 10000));
    }

    View view(int id) {
        return tab.findViewById(id);
    }

    String text(int id) {
        return text(tab, id);
    }

    static String text(Object screen, int id) {
        // Accepts an Activity, a Dialog or, otherwise, a View; any other object fails the cast.
        View v = screen instanceof Activity ? ((Activity) screen).findViewById(id)
                : screen instanceof Dialog ? ((Dialog) screen).findViewById(id) : ((View) screen).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    static int image(View v) {
        // Reads from Robolectric's drawable shadow which resource the image was created from, so
        // tests compare against R.mipmap ids.
        return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Class<T> c) {
        // Expects the next activity started within 5000 ms to be of class c, then opens it; if
        // none starts the intent is null and this throws.
        Intent i = Host.nextStarted(5000);
        assertEquals(c.getName(), i.getComponent().getClassName());
        return (T) Host.open(i);
    }

    static MyNewAlertDialog shownDialog() {
        // Needs a showing MyNewAlertDialog, which is why setUp clears the instance first.
        assertTrue(Host.until(() -> MyNewAlertDialog.instance != null && MyNewAlertDialog.instance.isShowing(), 5000));
        return MyNewAlertDialog.instance;
    }

    String log() {
        // The log is locked because the hall's own threads append to it while the test reads.
        synchronized (hall.log) {
            return String.join("\n", hall.log);
        }
    }

    HallServer.Game game() {
        // Table 3 is the table atTable scans; game is that table's current game.
        return hall.table("3").game;
    }

    MainFragment fragment() {
        // The main content fragment, found through the platform FragmentManager; its floatView2 is
        // the lucky-draw button.
        return (MainFragment) main.getFragmentManager().findFragmentById(R.id.fl_main_content);
    }

    /** Taps the playball button and holds a QR code with this text in front of the camera. */
    void scan(String code) throws Exception {
        view(R.id.btn_playball).performClick();
        // A 200×200 QR matrix is drawn pixel by pixel: set modules black (0), others white
        // (0xffffff).
        BitMatrix m = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xffffff);
        }
        File f = File.createTempFile("table", ".png");
        ImageIO.write(img, "png", f);
        // The temp PNG's path is handed to the capture screen that the playball button opened, as
        // what its camera sees.
        Host.cameraSees(next(MipcaActivityCapture.class), f.getPath());
    }

    /** M0001 scans table 3 where the opponent sits (left); returns the login-table screen showing both. */
    LoginTableActivity atTable(String opponent) throws Exception {
        // The opponent is seated before the scan so the table already holds one player when M0001
        // joins, giving the two-player prompt.
        hall.seat("3", opponent);
        connect();
        scan("T:3");
        LoginTableActivity table = next(LoginTableActivity.class);
        assertTrue(Host.until(() -> Host.text(table).contains("对手已经加入,请选择对局"), 5000));
        return table;
    }

    /** Picks the match length (3 = 3局2胜, 5 = 5局3胜 ...) on the wheel and waits for the started game's score card. */
    void start(View button, int frames) {
        // The game count is read first so the wait can tell a newly started game from earlier ones
        // on the hall.
        int games = hall.games.size();
        pick(button, frames);
        assertTrue(Host.until(() -> hall.games.size() > games, 5000));
        // The score card counts as ready when the leave button shows, the length reads "(frames)"
        // and no progress HUD is still showing.
        assertTrue(Host.until(() -> view(R.id.btn_loginout_table).isShown() && text(R.id.tv_game_number).equals("(" + frames + ")")
                && !(ZProgressHUD.instance != null && ZProgressHUD.instance.isShowing()), 5000));
    }

    void pick(View button, int frames) {
        button.performClick();
        PopupWindow popup = shadowOf(Host.app()).getLatestPopupWindow();
        WheelView wheel = (WheelView) popup.getContentView().findViewById(R.id.main_wv);
        Host.idle(200);
        // Scrolls (frames - 1) / 2 item heights, taken from the first item: 3 frames scroll one
        // item, 5 two, 7 three.
        wheel.scrollTo(0, (frames - 1) / 2 * ((ViewGroup) wheel.getChildAt(0)).getChildAt(0).getHeight());
        long t = SystemClock.uptimeMillis();
        // A touch-up lets the wheel settle on the item under it; the idle gives it time before OK
        // reads the choice.
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
        Host.idle(300);
        popup.getContentView().findViewById(R.id.tv_popwindow_ok).performClick();
    }

    @Test
    public void connectsToTheHallAndReconnectsWhenItComesBack() {
        // The second argument shows up on the phone as Mapplication.yjtime, checked as 3 below.
        hall.luckyDrawStart(60, 3);
        connect();
        assertEquals("已连接星牌台球俱乐部,共0盘视频", text(R.id.tv_playball_video_info));
        assertEquals(View.GONE, view(R.id.btn_playball_nowifi).getVisibility());
        assertTrue(Host.until(() -> fragment().floatView2.getView().isShown(), 5000)); // the lucky draw is on
        assertEquals(3, Mapplication.yjtime);

        // With the hall down the no-wifi button appears and a toast asks to check the network;
        // after restart the app reconnects on its own within 8000 ms.
        hall.stop();
        assertTrue(Host.until(() -> view(R.id.btn_playball_nowifi).getVisibility() == View.VISIBLE, 5000));
        assertEquals("请检查网络连接", ShadowToast.getTextOfLatestToast());
        hall.restart();
        assertTrue(Host.until(() -> view(R.id.btn_playball_nowifi).getVisibility() == View.GONE, 8000));
    }

    @Test
    public void theHistoryCardIsFetchedKeptAndShared() {
        // The playball page shows M0001's history card (nickname, grade, grade points) and shares
        // it to WEIXIN with media attached.
        connect();
        assertTrue(Host.until(() -> text(R.id.tv_user_nickname).equals("小明"), 5000));
        assertEquals("高手", text(R.id.tv_lv));
        assertEquals("620", text(R.id.tv_lv_point));
        view(R.id.tv_share_history_card).performClick();
        Host.idle(300);
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.lastPlatform);
        assertNotNull(ShareAction.lastContent.mMedia);
        view(R.id.tv_use_rule).performClick();
        Activity rules = next(UseRuleActivity.class);
        rules.findViewById(R.id.iv_use_rule_back).performClick();
        assertTrue(rules.isFinishing());

        // the next start shows the card kept on the phone, also when the backend no longer answers (expired token)
        AppServer.get().expireToken("M0001");
        View again = Host.open(MainActivity.class).findViewById(R.id.fl_pager_playball_root);
        assertEquals("小明", text(again, R.id.tv_user_nickname));
        assertEquals("620", text(again, R.id.tv_lv_point));
    }

    @Test
    public void scanningATableCodeLogsIntoTheTable() throws Exception {
        LoginTableActivity table = atTable("M0002");
        String shown = Host.text(table);
        assertTrue(shown, shown.contains("3号台") && shown.contains("小明") && shown.contains("台球女王"));
        // Both seats are filled on the hall after M0001 joins.
        assertEquals(2, hall.table("3").seats.size());
        assertEquals(R.mipmap.b2x, image(table.findViewById(R.id.img_range_right))); // 小明's grade letter

        // A code that is not a table's gets the scan-a-table toast and no table screen.
        scan("http://www.billiards.example"); // not a table's code
        assertTrue(Host.until(() -> "请扫描桌台哦".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    @Test
    public void aFullTableLetsTheNewcomerPutOneOff() throws Exception {
        // Two players already sit at table 3, so M0001's scan opens the table screen and, above
        // it, the page for putting a player off.
        hall.seat("3", "M0002");
        hall.seat("3", "M0003");
        connect();
        scan("T:3");
        LoginTableActivity table = next(LoginTableActivity.class);
        ShotOffPlayerActivity kick = next(ShotOffPlayerActivity.class);
        assertTrue(Host.text(kick).contains("台球女王"));
        // The left button puts off the player shown on the left, the first one seated.
        kick.findViewById(R.id.btn_shot_player_left).performClick();
        // the hall seats me in the freed seat: the table screen below the kick page shows the new pair
        assertTrue(Host.until(() -> Host.text(table).contains("对手已经加入,请选择对局"), 5000));
        String shown = Host.text(table);
        assertTrue(shown, shown.contains("小明") && shown.contains("九球阿强") && !shown.contains("台球女王"));
        assertEquals(R.mipmap.b2x, image(table.findViewById(R.id.img_range_left)));
        kick.onBackPressed(); // Back leaves the kick page and, as its Back() says, the table screen too
        Host.idle(300);
        assertTrue(kick.isFinishing() && table.isFinishing());
        scan("T:3"); // the table again: I sit there with the new opponent
        LoginTableActivity again = next(LoginTableActivity.class);
        assertTrue(Host.until(() -> Host.text(again).contains("对手已经加入,请选择对局"), 5000));
        // M0001 now sits with the remaining opponent, and a 3-frame game starts with both names on
        // the score card.
        start(again.findViewById(R.id.btn_play_game), 3);
        assertEquals("小明 九球阿强", text(R.id.tv_user_nickname_left) + " " + text(R.id.tv_user_nickname_right));
    }

    @Test
    public void pickingTheMatchLengthStartsTheScoreCard() throws Exception {
        connect();
        scan("T:5");
        LoginTableActivity table = next(LoginTableActivity.class);
        assertTrue(Host.until(() -> Host.text(table).contains("请等待对手登台"), 5000));
        // With only M0001 seated, starting is refused by a toast and nothing opens.
        table.findViewById(R.id.btn_play_game).performClick();
        assertEquals("至少要两个玩家才能开始游戏", ShadowToast.getTextOfLatestToast());
        hall.seat("5", "M0002");
        assertTrue(Host.until(() -> Host.text(table).contains("对手已经加入,请选择对局"), 5000));

        start(table.findViewById(R.id.btn_play_game), 3);
        // The hall's game on table 5 records the picked length; the table screen closes once the
        // score card shows.
        assertEquals(3, hall.table("5").game.frames);
        assertTrue(table.isFinishing());
        assertEquals("小明", text(R.id.tv_user_nickname_left));
        assertEquals("台球女王", text(R.id.tv_user_nickname_right));
        // the first score card comes with its guide, two pictures
        Activity one = next(GuideScoreCardOneActivity.class);
        // Each guide picture is tapped to move on; both guide pages must finish.
        one.findViewById(R.id.img_guideScore01).performClick();
        Activity two = next(GuideScoreCardTwoActivity.class);
        two.findViewById(R.id.img_guideScore02).performClick();
        assertTrue(one.isFinishing() && two.isFinishing());

        // When the hall removes M0001, the page goes back to the playball button and shows the
        // leaving toast.
        hall.kick("M0001"); // the hall puts me off the table
        assertTrue(Host.until(() -> view(R.id.btn_playball).isShown(), 5000));
        assertEquals("退出桌台", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theScoreCardAddsUndoesAndTimesPoints() throws Exception {
        start(atTable("M0002").findViewById(R.id.btn_play_game), 5);
        // The timer text is kept so the check below can prove it moved, staying in the 00:00:ss
        // form.
        String time = text(R.id.tv_playgame_time);
        view(R.id.iv_point_add_right).performClick();
        assertTrue(Host.until(() -> view(R.id.iv_point_cancel_right).getVisibility() == View.VISIBLE, 5000));
        // A right-side add raises the hall's game().score[1] and swaps the right score image to
        // jifenpai_1.
        assertEquals(1, game().score[1]);
        assertEquals(R.mipmap.jifenpai_1, image(view(R.id.iv_point_add_right)));
        view(R.id.iv_point_cancel_right).performClick();
        // the app has read the undo's 0x2025: its arrow hides
        assertTrue(Host.until(() -> view(R.id.iv_point_cancel_right).getVisibility() == View.INVISIBLE, 5000));
        assertEquals(R.mipmap.jifenpai_0, image(view(R.id.iv_point_add_right)));
        assertEquals(0, game().score[1]);
        hall.opponentPoint("3");
        // A point scored on the hall for the opponent shows on the left side.
        assertTrue(Host.until(() -> image(view(R.id.iv_point_add_left)) == R.mipmap.jifenpai_1, 5000));
        assertTrue(text(R.id.tv_playgame_time).matches("00:00:\\d\\d") && !text(R.id.tv_playgame_time).equals(time));

        view(R.id.btn_loginout_table).performClick(); // leaving an unfinished game is confirmed first
        ShadowDialog.getLatestDialog().findViewById(R.id.md_sureBtn).performClick();
        assertTrue(Host.until(() -> view(R.id.btn_playball).isShown(), 5000));
        assertEquals("退出桌台", ShadowToast.getTextOfLatestToast());
        // After leaving, only the opponent remains, in seat 0.
        assertEquals("M0002", hall.table("3").seats.get(0).memberNo);
        assertEquals(1, hall.table("3").seats.size());
    }

    @Test
    public void theWinningPointEndsTheMatchForAnotherGameOrLeaving() throws Exception {
        // 3 frames means 2 to win; the first point shows the undo arrow, the second asks for
        // confirmation first.
        start(atTable("M0002").findViewById(R.id.btn_play_game), 3);
        Host.nextStarted(1000); // the score card guide
        view(R.id.iv_point_add_right).performClick();
        assertTrue(Host.until(() -> view(R.id.iv_point_cancel_right).getVisibility() == View.VISIBLE, 5000));
        view(R.id.iv_point_add_right).performClick();
        assertTrue(Host.until(() -> ShadowDialog.getLatestDialog() instanceof MyAlertDialog && ShadowDialog.getLatestDialog().isShowing(), 5000));
        // Until the dialog is confirmed the hall still holds 1; confirming sends the winning point
        // and opens the match-over screen.
        assertEquals(1, game().score[1]); // not yet: "是否确认获胜"
        ShadowDialog.getLatestDialog().findViewById(R.id.md_sureBtn).performClick();
        Activity over = next(MatchOverActivity.class);
        assertEquals("小明 获胜", text(over, R.id.tv_winner_name));
        assertEquals(2, game().score[1]);

        // Starting again from the match-over screen closes it and opens a new score card; two
        // opponent points then end that game too.
        start(over.findViewById(R.id.btn_restart_game), 3);
        assertTrue(over.isFinishing());
        hall.opponentPoint("3");
        hall.opponentPoint("3");
        Activity again = next(MatchOverActivity.class);
        assertEquals("台球女王 获胜", text(again, R.id.tv_winner_name));
        // The kick makes the app open the table screen, taken off the queue here; pick is used
        // instead of start because no new game should begin.
        hall.kick("M0002"); // the opponent has gone: another game is refused, the screen stays
        next(LoginTableActivity.class);
        pick(again.findViewById(R.id.btn_restart_game), 3);
        // the app has read the hall's refusal (its 0x2026 broadcast, flag 1): no new game, the screen stays
        assertTrue(Host.until(() -> shadowOf(Host.app()).getBroadcastIntents().stream().anyMatch(
                i -> String4Broadcast.SETMATCHNUMBER.equals(i.getAction()) && i.getIntExtra("flag", 0) == 1), 5000));
        Host.idle(300);
        // Still two games on the hall, and the match-over screen stays open.
        assertEquals(2, hall.games.size());
        assertFalse(again.isFinishing());
        again.findViewById(R.id.btn_loginout_table).performClick();
        assertTrue(Host.until(() -> again.isFinishing() && view(R.id.btn_playball).isShown(), 5000));
        // Leaving from the match-over screen closes it and empties table 3 on the hall.
        assertTrue(hall.table("3").seats.isEmpty());
    }

    @Test
    public void aLostPointIsRecoveredOverHttpAndAfterAReconnect() throws Exception {
        // 7 frames gives room for three points without ending the match; the right side starts at
        // 620 grade points.
        start(atTable("M0002").findViewById(R.id.btn_play_game), 7);
        assertEquals("高手 620分", text(R.id.tv_user_grade_right));
        // The hall object is locked so its threads do not touch the game while the test changes
        // it: score, history, integral and grade points all rise by one, leaving the phone one
        // point behind.
        synchronized (hall) { // the hall counted a frame of mine whose 0x2025 never reached the phone
            game().score[1]++;
            game().history.add(new int[] {1, 1, 1});
            hall.table("3").seats.get(1).integral++;
            hall.table("3").seats.get(1).gradePoint++;
        }
        View add = view(R.id.iv_point_add_right);
        add.performClick(); // 0x2024 with a stale total: refused as a duplicate, the app asks getTabelStatus
        assertTrue(Host.until(() -> log().contains("getTabelStatus"), 5000));
        // the hall's score and grade points, read over HTTP: the score card takes a tap again
        assertTrue(Host.until(() -> text(R.id.tv_user_grade_right).equals("高手 621分"), 5000));
        assertEquals(R.mipmap.jifenpai_1, image(add));
        add.performClick();
        // the app has read the point's 0x2025 (its undo arrow shows) before the link drops
        assertTrue(Host.until(() -> view(R.id.iv_point_cancel_right).getVisibility() == View.VISIBLE, 5000));
        assertEquals(R.mipmap.jifenpai_2, image(add));
        // Both phone and hall now hold 2 before the link is cut.
        assertEquals(2, game().score[1]);

        hall.stop();
        // Waits until the app itself has seen the link go down, so the next tap is made while
        // disconnected.
        assertTrue(Host.until(() -> !Mapplication.isConnectRoom, 5000));
        add.performClick(); // scored while the hall is away
        hall.restart();
        // Waits up to 10000 ms for the reconnected app's 0x2034 to appear in the hall's log.
        assertTrue(Host.until(() -> log().contains("0x2034"), 10000));
        // back at the table, the hall's sync (which hides the undo arrow) shows the point kept
        assertTrue(Host.until(() -> view(R.id.iv_point_cancel_right).getVisibility() == View.INVISIBLE && add.isShown(), 10000));
        // The point made offline is kept: phone and hall both show 3.
        assertEquals(R.mipmap.jifenpai_3, image(add));
        assertEquals(3, game().score[1]);
    }

    /** Table 3 is a competition site; M0001 plays M0002 there, the score card shown. */
    void competitionGame() throws Exception {
        HallServer.Table t = hall.table("3");
        // The competition fields are set before atTable so the table screen shows the competition
        // mode; frame 2 is the number of frames to win.
        t.siteId = "101";
        t.siteNum = 5;
        t.frame = 2;
        t.competitionName = "北京八球公开赛";
        t.competitionNum = "MCH001";
        LoginTableActivity table = atTable("M0002");
        // In a competition the table screen has no back button.
        assertEquals(View.GONE, table.findViewById(R.id.iv_logintable_back).getVisibility());
        table.findViewById(R.id.btn_play_game).performClick(); // a competition plays its own length: 2 frames to win
        assertTrue(Host.until(() -> view(R.id.tv_scorecard_giveup).isShown() && text(R.id.tv_game_number).equals("(3)"), 5000));
        // Winning 2 frames makes a 3-frame game on the hall, and the give-up button shows on the
        // score card.
        assertEquals(3, game().frames);
        Host.nextStarted(1000); // the score card guide
    }

    @Test
    public void theOpponentsLinkDroppingInACompetitionMakesMeTheWinner() throws Exception {
        competitionGame();
        // A raw socket stands in for the opponent's phone; it logs in as M0002 at table 3 with a
        // 0x2021 packet built field by field.
        try (Socket phone = new Socket("127.0.0.1", HallServer.TCP_PORT)) { // the opponent's phone at the table
            Packet login = new Packet((short) 0x2021);
            for (String f : new String[] {"M0002", "3", "", "台球女王"}) login.enter(f);
            login.enter(1500);
            login.enter(880);
            for (String f : new String[] {"高手", "专家", "", "1"}) login.enter(f);
            phone.getOutputStream().write(Encoder.packet2Bytes(login));
            // The wait ensures the hall has taken the login before the socket closes at the end of
            // the try block, which drops that link.
            assertTrue(Host.until(() -> log().contains("-> M0002 0x2021"), 5000));
        } // and its link drops
        Activity over = next(MatchOverActivity.class);
        assertEquals("小明 获胜", text(over, R.id.tv_winner_name));
        // The hall records M0001 as the winner after the opponent's link drops.
        assertEquals("M0001", game().winner);
    }

    @Test
    public void givingUpACompetitionMatchLeadsToThePromotionTable() throws Exception {
        competitionGame();

        // Giving up is confirmed through the positive button of a platform AlertDialog.
        view(R.id.tv_scorecard_giveup).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Activity over = next(MatchOverActivity.class);
        assertEquals("台球女王 获胜", text(over, R.id.tv_winner_name)); // the one who didn't give up
        assertEquals("很遗憾,请您再接再厉", ShadowToast.getTextOfLatestToast());
        assertEquals("M0002", game().winner);
        // A type 4 push carries the match result for MCH001; the app acknowledges it with its
        // msgId, R1.
        hall.push("{\"type\":4,\"content\":{\"msgId\":\"R1\",\"winPly\":\"M0002\",\"matchNo\":\"MCH001\",\"nextWStage\":\"8进4\",\"nextLStage\":\"淘汰\"}}");
        assertTrue(Host.until(() -> hall.acks.contains("R1"), 5000));
        // On a competition's match-over screen the restart button opens the promotion table and
        // sets Mapplication.matchNo.
        over.findViewById(R.id.btn_restart_game).performClick(); // 查看晋级表
        next(MatchPromotionActivity.class);
        assertEquals("MCH001", Mapplication.matchNo);

        // Cleared so the check after the exit path proves that path sets it again.
        Mapplication.matchNo = null;
        over.findViewById(R.id.btn_loginout_table).performClick(); // 退出: the hall's result, then the promotion table
        MyNewAlertDialog result = shownDialog();
        // The exit path first shows the hall's result from the type 4 push, then opens the
        // promotion table.
        assertEquals("本局比赛[失败]，[很遗憾]您被淘汰，可前往晋级表查看比赛赛况", text(result, R.id.tv_context));
        result.findViewById(R.id.bt_confirm).performClick();
        next(MatchPromotionActivity.class);
        assertEquals("MCH001", Mapplication.matchNo);
    }

    @Test
    public void hallPushesANoticeADrawAndATableCall() throws Exception {
        connect();
        // The notice carries the current time as its stime.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        hall.push("{\"type\":0,\"content\":{\"title\":\"星牌台球俱乐部\",\"alert\":\"今晚八点开赛\",\"extras\":{\"type\":\"plf\",\"news_id\":\"N1\","
                + "\"scontent\":\"北京八球公开赛今晚八点开赛\",\"stitle\":\"开赛通知\",\"stime\":\"" + now + "\"}}}");
        ShadowNotificationManager notes = shadowOf((NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE));
        // One notification with the push's alert text, and the notice kept in the local database
        // by its news_id N1.
        assertTrue(Host.until(() -> notes.getAllNotifications().size() == 1, 5000));
        Notification note = notes.getAllNotifications().get(0);
        assertEquals("今晚八点开赛", note.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        List<NotifycationBean> kept = Mapplication.getDbUtils().findAll(Selector.from(NotifycationBean.class));
        assertTrue(kept.stream().anyMatch(b -> "N1".equals(b.getMsgId()) && "开赛通知".equals(b.getStitle())));
        // Opening the notification's saved intent shows the kept notice in the message list.
        Activity messages = Host.open(shadowOf(note.contentIntent).getSavedIntent());
        assertTrue(Host.until(() -> Host.text(messages).contains("北京八球公开赛今晚八点开赛"), 5000));

        // Shared tail for the type 2 and type 3 pushes: empty extras, then the closing braces of
        // content and of the whole message.
        String extras = ",\"extras\":{\"type\":\"2\",\"news_id\":\"\",\"scontent\":\"\",\"stitle\":\"\",\"stime\":\"\"}}}";
        hall.push("{\"type\":2,\"content\":{\"title\":\"抽签\",\"alert\":\"九球精英赛开始抽签\",\"msgId\":\"D1\",\"matchNo\":\"MCH002\"" + extras);
        // Confirming the draw dialog acknowledges D1 and opens the draw screen.
        shownDialog().findViewById(R.id.bt_confirm).performClick();
        assertTrue(Host.until(() -> hall.acks.contains("D1"), 5000));
        Activity draw = next(MatchDrawActivity.class);
        Gallery cards = (Gallery) draw.findViewById(R.id.gallery);
        // Tapping the selected card draws it; the stub's draw gives number 4.
        cards.performItemClick(cards.getSelectedView(), cards.getSelectedItemPosition(), 0);
        assertTrue(Host.until(() -> text(draw, R.id.tv_draw_number).equals("签号：4"), 5000));

        hall.push("{\"type\":3,\"content\":{\"title\":\"排程\",\"alert\":\"请到4号台\",\"msgId\":\"C1\",\"tableNo\":\"4\","
                + "\"vsPly\":\"M0002\",\"vsName\":\"台球女王\"" + extras);
        // The table call names the opponent; confirming opens the table screen for table 4, seats
        // M0001 there on the hall and acknowledges C1.
        MyNewAlertDialog call = shownDialog();
        assertTrue(text(call, R.id.tv_context).contains("台球女王"));
        call.findViewById(R.id.bt_confirm).performClick();
        LoginTableActivity table = next(LoginTableActivity.class);
        assertTrue(Host.until(() -> Host.text(table).contains("4号台"), 5000));
        assertEquals("M0001", hall.table("4").seats.get(0).memberNo);
        assertTrue(Host.until(() -> hall.acks.contains("C1"), 5000));
    }

    /** The phone is shaken hard (accelerometer beyond 18.5 on one axis). */
    static void shake(Activity a) {
        SensorManager sensors = (SensorManager) a.getSystemService(Context.SENSOR_SERVICE);
        // One accelerometer event with values 3, 25 and 9; only the second axis is past 18.5.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] {3, 25, 9}).build());
    }

    Activity luckyDraw() {
        // Starts a draw with 2 shakes allowed, which the draw screen shows as its remaining count.
        hall.luckyDrawStart(60, 2);
        connect();
        assertTrue(Host.until(() -> fragment().floatView2.getView().isShown(), 5000));
        fragment().floatView2.getView().performClick();
        return next(YJActivity.class);
    }

    @Test
    public void shakingInTheLuckyDrawWinsAPrize() {
        Activity draw = luckyDraw();
        assertEquals("2", text(draw, R.id.tv_count_times));
        shake(draw);
        // One shake shows a prize, lowers the count from 2 to 1 and is counted once for M0001 on
        // the hall.
        assertTrue(Host.until(() -> draw.findViewById(R.id.rl_result).isShown(), 5000));
        assertEquals("获得 ~巧克粉一盒~", text(draw, R.id.tv_award_name));
        assertEquals("1", text(draw, R.id.tv_count_times));
        assertEquals(1, (int) hall.shakes.get("M0001"));
        // The next-prize button hides the result panel again.
        draw.findViewById(R.id.tv_next_award).performClick();
        assertEquals(View.GONE, draw.findViewById(R.id.rl_result).getVisibility());

        draw.findViewById(R.id.tv_award_history).performClick();
        Activity awards = next(MyAwardListActivity.class);
        assertTrue(Host.until(() -> Host.text(awards).contains("巧克粉一盒"), 5000));
        // The won prize is added to AppServer's prizes; distinct codes matching the list size
        // means no two prizes share a code.
        List<String> codes = AppServer.get().awards.stream().map(a -> a.sr_code).distinct().collect(Collectors.toList());
        assertEquals(AppServer.get().awards.size(), codes.size()); // the new prize's code is its own
    }

    @Test
    public void aShakeAfterTheDrawEndedClosesIt() {
        Activity draw = luckyDraw();
        // Once the hall ends the draw the floating button hides; a shake on the still-open draw
        // screen then closes it with a toast.
        hall.luckyDrawOver();
        assertTrue(Host.until(() -> !fragment().floatView2.getView().isShown(), 5000));
        shake(draw);
        assertTrue(Host.until(draw::isFinishing, 5000));
        assertEquals("摇奖已结束,页面关闭", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFirstSignInShowsTheHistoryCardGuide() {
        // Signs in through the login screen with phone number and password instead of the stored
        // token.
        Activity login = Host.open(PeopleLoginActivity.class);
        ((EditText) login.findViewById(R.id.et_denglu_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_denglu_pwd)).setText("123456");
        login.findViewById(R.id.bt_login).performClick();
        Intent first = Host.nextStarted(5000), second = Host.nextStarted(1000);
        // The sign-in starts MainActivity and the history-card guide in either order; whichever is
        // not MainActivity is opened as the first guide page.
        Activity one = Host.open(first.getComponent().getClassName().equals(MainActivity.class.getName()) ? second : first);
        one.findViewById(R.id.img_guideHistory01).performClick();
        Activity two = next(GuideHistoryCardTwoActivity.class);
        two.findViewById(R.id.img_guideHistory02).performClick();
        assertTrue(one.isFinishing() && two.isFinishing());
    }
}
