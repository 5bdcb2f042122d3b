/*
 * Exercises the video features end to end. A signed-in member opens the hall's video list from the
 * main screen, then plays, downloads and deletes recordings, and cuts a downloaded one, uploads it
 * to PolyvServer, publishes it to AppServer and shares it. HallServer, AppServer and PolyvServer
 * live on across tests, so setUp quiets any app still waiting for a hall and empties the hall's
 * games and tables. Every test then builds its own games with recordedGame before startSignedIn
 * walks the app from its splash to MainActivity. The helpers find list cells, drive touches and
 * measure mp4 lengths, so each screen's result can be checked against what the servers received.
 */
package com.example.hitpool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.example.hitpool.application.Mapplication;
import com.example.hitpool.main.LocalPlayerVideoActivity;
import com.example.hitpool.main.MainActivity;
import com.example.hitpool.main.SplashActivity;
import com.example.hitpool.main.personal.PeopleLoginPageActivity;
import com.example.hitpool.main.personal.VideoClipServic;
import com.example.hitpool.main.personal.VideoShareActivity;
import com.example.hitpool.playballnet.net.ConnPool;
import com.example.hitpool.playballnet.net.SocketConn;
import com.example.hitpool.utils.HistoryCardSPUtil;
import com.example.hitpool.utils.SharedPrefUtil;
import com.example.hitpool.videocenter.activity.VideoCenterActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMVideo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mp4parser.muxer.Track;
import org.mp4parser.muxer.container.mp4.MovieCreator;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.BindException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.Map;

import stubserver.AppServer;
import stubserver.HallServer;
import stubserver.PolyvServer;

/**
 * Jobs: videos. The hall's video center (from the score card, the history card and the Mine tab: live video, the hall's
 * list, play, download, delete) and clip, upload to Polyv, publish and share.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class VideoTest {

    @Before
    public void setUp() throws Exception {
        Host.boot();
        // no app of an earlier test still waiting for the hall's announcement (UDP 9920) or linked to the hall: told of a
        // hall that can't be reached, a waiting one stops
        for (int i = 0; i < 50 && listening(9920); i++) {
            // The announcement is GB2312 text, and names a host under the reserved .invalid
            // domain, which never resolves, so the listener receiving it cannot reach any hall.
            byte[] b = "TRS:hall.invalid".getBytes("GB2312");
            try (DatagramSocket s = new DatagramSocket()) {
                s.send(new DatagramPacket(b, b.length, InetAddress.getByName("127.0.0.1"), 9920));
            }
            // At most 50 tries 100 ms apart, about five seconds, after which setUp goes on even if
            // the port is still bound.
            Thread.sleep(100);
        }
        // Drops any hall link still open before the hall's games and tables are emptied.
        dropHallLink();
        HallServer hall = HallServer.start();
        // The hall is locked while its state is changed, as recordedGame also does.
        synchronized (hall) {
            hall.games.clear();
            for (HallServer.Table t : hall.tables.values()) {
                t.seats.clear();
                t.game = null;
            }
        }
    }

    /** The app's process ends: its link to the hall goes, without the app's reconnect. */
    @After
    public void dropHallLink() {
        // TrsSktConnMaster is the pool's link to the hall; while it closes, its callback is a
        // proxy whose every method returns null, so the close reports to nothing and the pool
        // never hears of it to reconnect.
        SocketConn link = ConnPool.getInstance().TrsSktConnMaster;
        link.SetSktConnCallback((SocketConn.ISktConnCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {SocketConn.ISktConnCallback.class}, (proxy, method, args) -> null));
        link.close();
        // The pool is set back as the callback so the next app's link reports to it again.
        link.SetSktConnCallback(ConnPool.getInstance());
    }

    /**
     * Finds out whether some socket holds the UDP port by binding it. A bind that succeeds is
     * closed at once and means no one listens; a BindException means someone does.
     */
    static boolean listening(int udpPort) throws Exception {
        try (DatagramSocket s = new DatagramSocket(udpPort)) {
            return false;
        } catch (BindException e) {
            return true;
        }
    }

    @Test
    @Config(qualifiers = "h1000dp") // a tall phone: both games' rows in view
    public void hallVideosPlayDownloadAndDeleteInMine() throws Exception {
        // Game 9000 has 2 frames (2 won, 0 lost) and 9001 has 3 frames (2 won, 1 lost); the count
        // of 5 awaited on the main screen is 2 + 3.
        recordedGame("9000", 2, 0, false);
        recordedGame("9001", 2, 1, false);
        MainActivity main = startSignedIn("共有5段视频");
        Activity center = clickAndOpen(main, R.id.tv_play_video);
        // Row 0 is game 9001 with cells for frames 1 to 3, so cell(center, 1) below is its second
        // frame, saved as 9001_2.
        assertTrue(Host.text(center).contains("3局2胜 | 2026-11-15 20:00:00 | 小明 | VS | 台球女王 | 1 | 2 | 3"));

        cell(center, 1).performClick();
        Host.idle(200);
        // iv_be_play marks the cell that is now playing.
        assertEquals(View.VISIBLE, cell(center, 1).findViewById(R.id.iv_be_play).getVisibility());
        center.findViewById(R.id.img_video_downLoad).performClick();
        // Downloads are stored under SDPATH in hitpoolvideo, named by game number and frame.
        final File file = new File(Mapplication.SDPATH + "hitpoolvideo/9001_2");
        assertTrue(Host.until(() -> cell(center, 1).findViewById(R.id.tv_be_download).getVisibility() == View.VISIBLE, 5000));
        assertArrayEquals(hallMp4(), Files.readAllBytes(file.toPath()));
        // The newest entry of AppServer's log must be this download, with table 1 and M0002 as the
        // opponent of the signed-in M0001.
        Map<String, String> log = AppServer.get().logs.get(AppServer.get().logs.size() - 1);
        assertEquals("addVideoDownLog 9001 2 1 M0002", log.get("method") + " " + log.get("gameNo") + " " + log.get("frameIndex")
                + " " + log.get("tableNo") + " " + log.get("opponentId"));
        // A second tap on the same cell gets a toast instead of a second download.
        center.findViewById(R.id.img_video_downLoad).performClick();
        assertEquals("当前视频已下载", ShadowToast.getTextOfLatestToast());

        // Row 1 is game 9000; downloading its first video gives two files from two games.
        cell(center, 1, 0).performClick(); // a video of the other game
        center.findViewById(R.id.img_video_downLoad).performClick();
        assertTrue(Host.until(() -> cell(center, 1, 0).findViewById(R.id.tv_be_download).getVisibility() == View.VISIBLE, 5000));

        main.findViewById(R.id.rb_mine_bottom).performClick();
        Activity mine = clickAndOpen(main, R.id.rl_mine_media);
        // Mine lists only downloaded videos: game 9001 with its frame 2, and game 9000 in row 1.
        assertTrue(Host.text(mine).contains("我的视频 | 分享 | 录像回放 | 当前视频 | 分享 | 删除 | 3局2胜 | 2026-11-15 20:00:00 | 小明 | VS | 台球女王 | 2"));
        cell(mine, 1, 0).performClick();
        mine.findViewById(R.id.tv_video_delete).performClick(); // that game's only video: the game goes too
        Host.idle(100);
        // Only game 9001's row remains, ending with its single frame 2.
        assertTrue(Host.text(mine).endsWith("台球女王 | 2 |"));
        // A second delete empties the list: the nodata view shows and the 9001_2 file is gone from
        // storage.
        mine.findViewById(R.id.tv_video_delete).performClick();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.rl_nodata).getVisibility());
        assertFalse(file.exists());
        mine.findViewById(R.id.tv_video_delete).performClick(); // nothing is left to delete
        // Opening the Mine tab's videos again gives a new screen that also finds nothing.
        main.findViewById(R.id.rl_mine_media).performClick();
        Activity empty = Host.open(Host.nextStarted(2000));
        assertEquals(View.VISIBLE, empty.findViewById(R.id.rl_nodata).getVisibility());
        empty.findViewById(R.id.tv_share_videoCenter).performClick(); // nor to share
        empty.findViewById(R.id.tv_video_delete).performClick();
        Host.idle(500);
        // Neither share nor delete on the empty screen starts anything; getNextStartedActivity
        // reads Robolectric's queue at once instead of waiting.
        assertNull(shadowOf(Host.app()).getNextStartedActivity());
    }

    @Test
    public void scoreCardShowsTheTablesLiveVideoFirst() throws Exception {
        recordedGame("9001", 2, 1, false);
        // Game 9002 is still in play: recordedGame seats both players at table 1, makes this the
        // table's current game and stamps it with the present time.
        recordedGame("9002", 0, 0, true);
        MainActivity main = startSignedIn("台球女王");
        Activity center = clickAndOpen(main, R.id.tv_hitpool_video);
        // Opened from the score card, the center plays the table's live stream, a .ts under table
        // 1's path, instead of a recorded file.
        assertEquals(HallServer.VIDEO_URL + "1/live.ts", Mapplication.nowPlayVideoUrl);
        ListView list = (ListView) center.findViewById(R.id.lv_video_info);
        String row = Host.text(list.getChildAt(0));
        // Row 0 is the live game, with 0 frames and 录制中 in place of frame numbers; its time is the
        // moment the game was made, so only the shape of the time is matched.
        assertTrue(row, row.matches("3局2胜 \\| [-0-9: ]+ \\| 小明 \\| VS \\| 台球女王 \\| 0 \\| 录制中 \\|"));
        // Two rows: the live game 9002 and the finished 9001.
        assertEquals(2, list.getAdapter().getCount());
        center.findViewById(R.id.img_video_downLoad).performClick();
        assertEquals("当前视频不支持下载", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clipUploadPublishAndShare() throws Exception {
        Activity mine = downloadedInMine();
        mine.findViewById(R.id.tv_share_videoCenter).performClick();
        LocalPlayerVideoActivity clip = openClipScreen();
        View left = clip.findViewById(R.id.left_pointer), right = clip.findViewById(R.id.right_pointer);
        int strip = clip.findViewById(R.id.frame_grid).getWidth();
        drag(left, strip * 1.3f / 8); // 8 s under the strip: from 1 s (whole seconds)
        drag(right, -strip / 8f); // to 7 s
        // From 1 s to 7 s is 6 s, shown as 00:06 and measured again in the uploaded bytes below.
        assertTrue(Host.text(clip).contains("00:06"));
        clip.findViewById(R.id.tv_video_clip).performClick();

        // Cutting, uploading and publishing happen before the share screen starts, so this intent
        // means all three went through; the asserts after it check what each server received.
        Intent next = Host.nextStarted(10000);
        assertEquals(VideoShareActivity.class.getName(), next.getComponent().getClassName());
        // The first upload PolyvServer received since openClipScreen reset it.
        PolyvServer.Video up = PolyvServer.start().videos.get(0);
        // The length is measured from the uploaded bytes themselves, to within 10 ms of 6 s.
        assertEquals(6.0, seconds(up.bytes), 0.01);
        assertEquals("小明的乐碰视频秀", up.title);
        // Index 1 is the category created beside VShow, the only one the account had after reset.
        assertEquals("R001", PolyvServer.start().catas.get(1).cataname);
        Map<String, String> show = AppServer.get().videoShows.get(0).params;
        // vShowID is the upload's vid, which ties the AppServer record to the file; table, game
        // and frame trace back to 9001_2, and plyBID is the opponent.
        assertEquals(up.vid + " 小明的乐碰视频秀 1 9001 2 M0002", show.get("vShowID") + " " + show.get("title") + " " + show.get("tableNo")
                + " " + show.get("gameNo") + " " + show.get("frameNo") + " " + show.get("plyBID"));

        Activity share = Host.open(next);
        // tv_1 picks the share target; ShareAction's last platform and content are read for the
        // checks below.
        share.findViewById(R.id.tv_1).performClick();
        share.findViewById(R.id.tv_video_share).performClick();
        Host.idle(500);
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.lastPlatform);
        assertEquals("小明的乐碰视频秀#大力奇迹", ShareAction.lastContent.mText);
        assertEquals("http://www.videoshare.example/WapApp/Video?iKey=" + up.vid, ((UMVideo) ShareAction.lastContent.mMedia).url);
        assertEquals("0", AppServer.get().logs.get(AppServer.get().logs.size() - 1).get("type"));
        // After the share, both screens finish and the clip folder holds no files any more.
        assertTrue(share.isFinishing() && clip.isFinishing());
        assertEquals(0, new File(Mapplication.clipVideoPath).list().length);
    }

    @Test
    public void aMissingClipFileOrAFailedUploadPublishesNothing() throws Exception {
        Activity mine = downloadedInMine();
        mine.findViewById(R.id.tv_share_videoCenter).performClick();
        Intent next = Host.nextStarted(5000);
        // Points the clip screen at a file that does not exist; the toast asserted next comes from
        // the screen's check while it is set up.
        Mapplication.upLoadNowVideo = new File(Mapplication.clipVideoPath, "gone.mp4").getPath();
        // Built directly with Robolectric instead of Host.open, so this screen can be torn down
        // right after its toast.
        ActivityController<LocalPlayerVideoActivity> gone = Robolectric.buildActivity(LocalPlayerVideoActivity.class, next).setup();
        assertEquals("视屏文件不存在", ShadowToast.getTextOfLatestToast());
        gone.pause().stop().destroy();
        // Takes this screen's clip service off the queue, so openClipScreen below finds the
        // service of the next screen.
        shadowOf(Host.app()).getNextStartedService();

        mine.findViewById(R.id.tv_share_videoCenter).performClick();
        LocalPlayerVideoActivity clip = openClipScreen();
        AppServer.get().seed.platform.put("poly_writeToken", "renewed"); // Polyv refuses the app's token
        clip.findViewById(R.id.tv_video_clip).performClick();
        // The expected text is read from the screen's own string resource rather than written out
        // here.
        assertTrue(Host.until(() -> clip.getString(R.string.failuer_request).equals(ShadowToast.getTextOfLatestToast()), 10000));
        // No publish record and no share screen: a failed upload stops the chain before anything
        // is published.
        assertTrue(AppServer.get().videoShows.isEmpty());
        assertNull(shadowOf(Host.app()).getNextStartedActivity());
    }

    @Test
    public void sharingStopsAtTheDailyLimitAndOnAnExpiredLogin() throws Exception {
        Activity mine = downloadedInMine();
        // With a limit of 0, the share stops at its first tap, before any clip screen opens.
        AppServer.get().videoShowDailyLimit = 0;
        mine.findViewById(R.id.tv_share_videoCenter).performClick();
        // Leaves 1.5 s for the limit query to be answered before the toast is read.
        Host.idle(1500);
        assertEquals("已到当日最大分享次数", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(Host.app()).getNextStartedActivity());

        AppServer.get().videoShowDailyLimit = 1;
        mine.findViewById(R.id.tv_share_videoCenter).performClick();
        LocalPlayerVideoActivity clip = openClipScreen();
        AppServer.get().videoShowDailyLimit = 0; // used up meanwhile
        clip.findViewById(R.id.tv_video_clip).performClick();
        assertTrue(Host.until(() -> "达到当日最大分享次数".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The upload itself still went through, so PolyvServer holds one video while AppServer
        // holds no show record for it.
        assertEquals(1, PolyvServer.start().videos.size());
        assertTrue(AppServer.get().videoShows.isEmpty());
        assertNull(shadowOf(Host.app()).getNextStartedActivity());

        AppServer.get().expireToken("M0001");
        mine.findViewById(R.id.tv_share_videoCenter).performClick();
        // With the token expired, the share tap itself leads to the login page.
        assertEquals(PeopleLoginPageActivity.class.getName(), Host.nextStarted(3000).getComponent().getClassName());
    }

    // ---- the hall's other side, the phone's part ----

    /** A game of M0001 (left) and M0002 at video table 1 with the frames won; current = still being played there. */
    static void recordedGame(String gameNo, int won, int lost, boolean current) {
        HallServer hall = HallServer.get();
        // Every change to the hall is made under its lock, as setUp does.
        synchronized (hall) {
            HallServer.Game g = new HallServer.Game();
            g.gameNo = gameNo;
            g.tableNo = "1";
            g.frames = 3;
            // A current game gets the present time in the format the list shows; a finished one
            // gets a fixed time that the first test asserts.
            g.time = current ? new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()) : "2026-11-15 20:00:00";
            // Seat 0 is always M0001 and seat 1 M0002, each with the nickname AppServer holds for
            // that member.
            for (int i = 0; i < 2; i++) {
                HallServer.Seat s = new HallServer.Seat();
                s.memberNo = i == 0 ? "M0001" : "M0002";
                s.nickname = AppServer.get().player(s.memberNo).sNickName;
                g.players[i] = s;
            }
            // score[0] is the frames M0001 won and score[1] those M0002 won.
            g.score[0] = won;
            g.score[1] = lost;
            g.over = !current;
            hall.games.add(g);
        }
        // A live game also needs both players seated at table 1 and the table pointing at this
        // game, the newest in the list.
        if (current) {
            hall.seat("1", "M0001");
            hall.seat("1", "M0002");
            hall.table("1").game = hall.games.get(hall.games.size() - 1);
        }
    }

    /** M0001 signed in earlier (stored member, password, version): the app from its splash to the main screen showing that. */
    static MainActivity startSignedIn(final String shown) throws Exception {
        SharedPrefUtil.putString(Host.app(), SharedPrefUtil.MEMBER_NO, "M0001");
        SharedPrefUtil.putString(Host.app(), SharedPrefUtil.ACCESS_TOKEN, AppServer.get().login("M0001"));
        // Member, token, password hash and this build's versionName together look like an earlier
        // sign-in on the same version, so the splash skips the guide.
        SharedPrefUtil.putString(Host.app(), SharedPrefUtil.PWD_MD5, AppServer.md5For16("123456"));
        String version = Host.app().getPackageManager().getPackageInfo(Host.app().getPackageName(), 0).versionName;
        HistoryCardSPUtil.putString(Host.app(), HistoryCardSPUtil.VERSION, version);
        Host.open(SplashActivity.class);
        // Splash, then WelcomeActivity, then MainActivity; the middle intent is opened without
        // being checked.
        Host.open(Host.nextStarted(8000));
        final MainActivity main = Host.open(Host.nextStarted(3000));
        // Polls for the text for up to 15 s, because the main screen fills in from server answers;
        // if it never shows, the test fails here.
        assertTrue(Host.until(() -> Host.text(main).contains(shown), 15000));
        return main;
    }

    static Activity clickAndOpen(Activity a, int id) {
        a.findViewById(id).performClick();
        Activity next = Host.open(Host.nextStarted(3000));
        // The result of until is not checked: a list that never fills is left for the caller's
        // asserts to catch.
        Host.until(() -> ((ListView) next.findViewById(R.id.lv_video_info)).getChildCount() > 0, 5000);
        return next;
    }

    /** Frame 2 of a recorded game downloaded from the hall's list; the Mine tab's 我的视频 showing it. */
    static Activity downloadedInMine() throws Exception {
        recordedGame("9001", 2, 1, false);
        MainActivity main = startSignedIn("共有3段视频");
        final Activity center = clickAndOpen(main, R.id.tv_play_video);
        cell(center, 1).performClick();
        center.findViewById(R.id.img_video_downLoad).performClick();
        // The download must have finished before the Mine tab reads the stored videos.
        Host.until(() -> cell(center, 1).findViewById(R.id.tv_be_download).getVisibility() == View.VISIBLE, 5000);
        main.findViewById(R.id.rb_mine_bottom).performClick();
        return clickAndOpen(main, R.id.rl_mine_media);
    }

    /** The clip screen the share opens, with the clip service it starts; the phone's media decoder knows the file; Polyv
     *  has an account with only the category VShow. */
    static LocalPlayerVideoActivity openClipScreen() throws Exception {
        // Emptied first, so the checks see only this clip's upload and the category it creates.
        PolyvServer.start().reset();
        Intent next = Host.nextStarted(3000);
        // Robolectric's retriever reads no real media, so the file's duration is registered
        // beforehand, in ms taken from its first track: 8.0 s becomes "8000".
        ShadowMediaMetadataRetriever.addMetadata(Mapplication.upLoadNowVideo, MediaMetadataRetriever.METADATA_KEY_DURATION,
                "" + Math.round(seconds(Files.readAllBytes(new File(Mapplication.upLoadNowVideo).toPath())) * 1000));
        LocalPlayerVideoActivity clip = Host.open(next);
        // Robolectric only queues a started service; building and creating it here runs the
        // clipping service for the screen.
        Robolectric.buildService(VideoClipServic.class, shadowOf(Host.app()).getNextStartedService()).create();
        Host.idle(300);
        return clip;
    }

    static View cell(Activity a, int i) {
        // Video i of the game in row 0.
        return cell(a, 0, i);
    }

    /** Video i of the game in row row. */
    static View cell(Activity a, int row, int i) {
        ListView list = (ListView) a.findViewById(R.id.lv_video_info);
        // Each row holds a grid of its game's videos; getChildAt only sees rows laid out on
        // screen, which is why the first test asks for a tall display.
        ViewGroup grid = (ViewGroup) list.getChildAt(row).findViewById(R.id.nsgv_video_item);
        return grid.getChildAt(i).findViewById(R.id.rl_grid_item);
    }

    static void drag(View v, float dx) {
        long t = SystemClock.uptimeMillis();
        // DOWN at x 100, then MOVE and UP dx pixels to the side, all with the same time stamp, so
        // only the distance moves the pointer.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100 + dx, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100 + dx, 1, 0));
    }

    static byte[] hallMp4() throws Exception {
        // Read from the test resources and compared byte for byte with the downloaded file.
        return VideoTest.class.getResourceAsStream("/video.mp4").readAllBytes();
    }

    /** An mp4's length in seconds (its first track). */
    static double seconds(byte[] mp4) throws Exception {
        // MovieCreator reads from a path, so the bytes are written to a temp file first.
        File f = File.createTempFile("clip", ".mp4");
        Files.write(f.toPath(), mp4);
        Track t = MovieCreator.build(f.getPath()).getTracks().get(0);
        // Duration over timescale: 48000 units at 8000 per second give 6.0 s.
        return (double) t.getDuration() / t.getTrackMetaData().getTimescale();
    }
}
