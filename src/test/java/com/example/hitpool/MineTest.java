/*
 * Robolectric tests that drive the Mine tab and the signed-in player's own pages against the stub
 * backend AppServer. setUp signs member M0001 in by storing his member number and a server-issued
 * token in shared preferences, clears the cached profile, opens MainActivity on the paused looper,
 * waits for the profile, switches to the Mine tab and keeps that tab's page root. The helpers tap
 * a view and open whatever activity it starts, poll views and toasts for text, and find list rows
 * by their text. Each test walks one page and checks both the screen and the stub server's stored
 * data.
 */
package com.example.hitpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.hitpool.application.Mapplication;
import com.example.hitpool.data.NotifycationBean;
import com.example.hitpool.main.MainActivity;
import com.example.hitpool.main.match.MatchDetailActivity;
import com.example.hitpool.main.match.PlayerDetailActivity;
import com.example.hitpool.main.match.PlayerHistoryCardActivity;
import com.example.hitpool.main.match.RoomDetailActivity;
import com.example.hitpool.main.personal.PeopleLoginPageActivity;
import com.example.hitpool.main.personal.PeopleMessageActivity;
import com.example.hitpool.utils.SharedPrefUtil;
import com.lidroid.xutils.db.sqlite.Selector;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.AppServer;
import stubserver.Model.Award;
import stubserver.Model.Msg;

/** Jobs: the Mine tab and the player's own pages (messages, fans and following, prizes, score card, journey, matches). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MineTest {

    /**
     * Opened in setUp; tests use it to switch tabs, send broadcasts and reach system services.
     */
    private MainActivity main;
    /**
     * Root of the Mine page, found by climbing from rl_mine_award to the ancestor whose parent is
     * the ViewPager, so lookups stay inside that one page.
     */
    private View mine;

    /** M0001 小明 is signed in; the main screen is open on the Mine tab, his profile loaded. */
    @Before
    public void setUp() {
        Host.boot();
        SharedPrefUtil.putString(Host.app(), SharedPrefUtil.MEMBER_NO, "M0001");
        // The token comes from the stub server's login for M0001; the pages send it with their
        // requests, and expiredTokenSendsEachPageToLoginPage shows what happens once the server no
        // longer accepts it.
        SharedPrefUtil.putString(Host.app(), SharedPrefUtil.ACCESS_TOKEN, AppServer.get().login("M0001"));
        // The stored "time" value is removed so nothing from an earlier run carries into this one.
        SharedPrefUtil.removeString(Host.app(), "time");
        // Cleared so the wait below ends only once this run's profile has loaded, not on a value
        // left in the static field.
        Mapplication.selfInfo = null;
        Mapplication.xiaoxi = false; // a fresh process
        main = Host.open(MainActivity.class);
        // Waits up to 8000 ms; if the profile never arrives, the result of until is ignored and
        // the tests fail later on missing text.
        Host.until(() -> Mapplication.selfInfo != null, 8000);
        main.findViewById(R.id.rb_mine_bottom).performClick();
        // The climb ends only at a view whose parent is a ViewPager; the cast fails if the chain
        // reaches the window without finding one.
        mine = main.findViewById(R.id.rl_mine_award);
        while (!(mine.getParent() instanceof ViewPager)) mine = (View) mine.getParent();
    }

    /**
     * Opens the activity the tap starts, waiting up to 3000 ms for it. The return type is whatever
     * the caller assigns, so a page of another class fails with a ClassCastException at that
     * assignment.
     */
    private static <T extends Activity> T tap(View v) {
        Host.idle(300); // a screen that asked twice may send the login page twice: drop what came before this tap
        org.robolectric.Shadows.shadowOf(Host.app()).clearNextStartedActivities();
        v.performClick();
        return Host.open(Host.nextStarted(3000));
    }

    /**
     * Returns the class name of the next activity started within ms milliseconds, or null when
     * none starts, which lets callers compare against the expected page.
     */
    private static String started(long ms) {
        Intent i = Host.nextStarted(ms);
        return i == null ? null : i.getComponent().getClassName();
    }

    /**
     * Polls up to 5000 ms until the view's collected text contains s; returns false on timeout
     * instead of failing.
     */
    private static boolean shows(final View v, final String s) {
        return Host.until(() -> Host.text(v).contains(s), 5000);
    }

    private static boolean shows(Activity a, String s) {
        return shows(a.getWindow().getDecorView(), s);
    }

    /**
     * Casts the found view to TextView, so an id of another kind of view throws.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The shown row of a list whose texts contain s. */
    private static View row(Activity a, int listId, String s) {
        // The wait covers the whole screen. The loop then checks only the children the ListView
        // has laid out, so a matching row scrolled out of view ends in the AssertionError below.
        assertTrue(shows(a, s));
        ListView lv = (ListView) a.findViewById(listId);
        for (int i = 0; i < lv.getChildCount(); i++) if (Host.text(lv.getChildAt(i)).contains(s)) return lv.getChildAt(i);
        throw new AssertionError("no row " + s);
    }

    private static void clickRow(Activity a, int listId, String s) {
        ListView lv = (ListView) a.findViewById(listId);
        View r = row(a, listId, s);
        // getPositionForView gives the adapter position, which is what the list's item listener
        // expects, rather than the child index.
        lv.performItemClick(r, lv.getPositionForView(r), 0);
    }

    /** Presses the "确定" button of the dialog on screen. */
    private static void confirm() {
        // Uses the most recently shown dialog; with no dialog at all this throws
        // NullPointerException.
        ShadowDialog.getLatestDialog().findViewById(R.id.md_sureBtn).performClick();
    }

    private static boolean toast(String s) {
        // Exact match against the latest toast only, so an earlier toast with the same text that
        // was already replaced does not count.
        return Host.until(() -> s.equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    @Test
    public void mineTabShowsProfileCountsAndUnreadDot() {
        // The stub server's data gives M0001 3 fans and 2 followed players, plus unread messages,
        // which make the red dot show.
        assertTrue(shows(mine, "小明"));
        assertTrue(Host.until(() -> "3".equals(text(mine, R.id.tv_mine_fans)) && "2".equals(text(mine, R.id.tv_mine_attens)), 5000));
        assertTrue(Host.until(() -> mine.findViewById(R.id.iv_red_point).getVisibility() == View.VISIBLE, 5000));

        // Opening the message page marks the messages read, and the Mine tab's dot must then be
        // GONE, not just INVISIBLE.
        tap(mine.findViewById(R.id.rl_people_message));
        assertTrue(Host.until(() -> mine.findViewById(R.id.iv_red_point).getVisibility() == View.GONE, 3000));
    }

    @Test
    public void messagesListOpenAndDeleteAndNoticesKept() throws Exception {
        // The list holds both a general notice and a match notice; a match notice row opens that
        // match's detail page with its matchNo.
        PeopleMessageActivity msgs = tap(mine.findViewById(R.id.rl_people_message));
        assertTrue(shows(msgs, "乐碰App 2.0 上线啦"));
        clickRow(msgs, R.id.lv_message, "北京八球公开赛开始报名了");
        Intent detail = Host.nextStarted(2000);
        assertEquals(MatchDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("MCH001", detail.getStringExtra("matchNo"));

        // Delete mode: the trash icon switches the list to selection, a row tap selects it, and
        // tv_confirm_delete sends the delete.
        msgs.findViewById(R.id.iv_delete).performClick();
        clickRow(msgs, R.id.lv_message, "北京八球公开赛开始报名了");
        msgs.findViewById(R.id.tv_confirm_delete).performClick();
        assertTrue(Host.until(() -> !Host.text(msgs).contains("北京八球公开赛"), 5000));
        // The deleted row must also be gone from the stub server's message list, by its id 1002.
        for (Msg m : AppServer.get().messages) assertFalse("1002".equals(m.sID));

        // Back leaves delete mode and stays on the list
        msgs.findViewById(R.id.iv_delete).performClick();
        // Back while in delete mode only restores the normal buttons; the activity must not
        // finish.
        msgs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.VISIBLE, msgs.findViewById(R.id.iv_delete).getVisibility());
        assertEquals(View.GONE, msgs.findViewById(R.id.tv_confirm_delete).getVisibility());
        assertFalse(msgs.isFinishing());

        // a notice pushed through the hall's connection is kept in the local database and opens this screen
        Intent push = new Intent("com.example.myxingmeng.backgroundmessage");
        // The JSON rides in the "backGroundMessage" extra of a broadcast with the action the app's
        // receiver listens for; type 0 carries a notice, and its extras become the stored row.
        push.putExtra("backGroundMessage", "{\"type\":0,\"content\":{\"title\":\"乐碰\",\"alert\":\"周末有比赛\",\"extras\":"
                + "{\"type\":\"plf\",\"news_id\":\"N9\",\"scontent\":\"周末有比赛\",\"stitle\":\"乐碰\",\"stime\":\"2017-06-01 10:00\"}}}");
        main.sendBroadcast(push);
        // The looper is paused, so the receiver runs only while the test idles.
        Host.idle(300);
        List<NotifycationBean> kept = Mapplication.getDbUtils().findAll(Selector.from(NotifycationBean.class));
        // Only the last stored row is compared, because rows from earlier pushes may already sit
        // in the local database.
        assertEquals("周末有比赛", kept.get(kept.size() - 1).getScontent());
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification's PendingIntent is unwrapped to its saved Intent; get(0) takes the
        // first notification posted.
        Intent open = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(PeopleMessageActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void fansAndFollowingWithFollowAndAnotherPlayersPage() {
        Activity fans = tap(mine.findViewById(R.id.ll_mine_fans));
        // Following a fan from the fans list is checked three ways: the toast, the server's follow
        // relation, and the Mine tab's following count going from 2 to 3.
        row(fans, R.id.list_fans, "九球阿强").findViewById(R.id.iv_user_atten).performClick();
        assertTrue(toast("关注成功"));
        assertTrue(AppServer.get().follows("M0001", "M0003"));
        assertTrue(Host.until(() -> "3".equals(text(mine, R.id.tv_mine_attens)), 5000));

        Activity atten = tap(mine.findViewById(R.id.ll_mine_guanzhu));
        // Unfollowing goes through a confirm dialog first; confirm() presses its OK button.
        row(atten, R.id.list_fans, "斯诺克老赵").findViewById(R.id.iv_user_atten).performClick();
        confirm();
        assertTrue(toast("已成功取消关注"));
        assertFalse(AppServer.get().follows("M0001", "M0004"));

        // The fans page from the first tap is still open, so its row for this player can be tapped
        // again to open the player page from the avatar.
        PlayerDetailActivity queen = tap(row(fans, R.id.list_fans, "台球女王").findViewById(R.id.iv_user_icon));
        assertTrue(shows(queen, "台球女王"));
        assertEquals("1", text(queen.getWindow().getDecorView(), R.id.tv_player_fans));
        queen.findViewById(R.id.iv_title_att).performClick();
        confirm();
        // Unfollowing from the player page's title button is checked on the server before the
        // toast, because the server call and the toast may land in either order.
        assertTrue(Host.until(() -> !AppServer.get().follows("M0001", "M0002"), 5000));
        assertTrue(toast("已成功取消关注"));

        Activity herFans = tap(queen.findViewById(R.id.ll_player_fans));
        assertTrue(shows(herFans, "TA的粉丝"));
        // This player's fans page shows the empty-list text, and her score card is titled for
        // another player.
        assertTrue(shows(herFans, "还没有粉丝哦~"));
        Activity card = tap(queen.findViewById(R.id.rl_player_chengji));
        assertTrue(shows(card, "TA的成绩"));
        assertTrue(shows(card, "台球女王"));
    }

    @Test
    public void myPrizesAndRedeemingOne() {
        Activity prizes = tap(mine.findViewById(R.id.rl_mine_award));
        // Redeeming asks for confirmation; afterwards the server's prize record has sr_status 1
        // and the same row shows the redeemed label.
        row(prizes, R.id.list_award, "星牌球杆一支").findViewById(R.id.tv_award_duijiang).performClick();
        confirm();
        assertTrue(toast("兑奖成功"));
        assertEquals(1, award("A1001").sr_status);
        assertTrue(Host.until(() -> Host.text(row(prizes, R.id.list_award, "星牌球杆一支")).contains("已兑奖"), 3000));

        award("A1003").sr_status = 1; // redeemed at the hall meanwhile
        // The page still shows this prize as redeemable because the change was made only on the
        // server, so the server's refusal message must appear.
        row(prizes, R.id.list_award, "免费台费一小时").findViewById(R.id.tv_award_duijiang).performClick();
        confirm();
        assertTrue(toast("该兑奖券已被兑换过"));
    }

    private static Award award(String code) {
        // Linear search by prize code; returns null when no prize matches, and the caller's field
        // access then throws.
        for (Award a : AppServer.get().awards) if (a.sr_code.equals(code)) return a;
        return null;
    }

    @Test
    public void myScoreCardAndSharingIt() {
        Activity card = tap(mine.findViewById(R.id.rl_mine_histrycard));
        assertTrue(shows(card, "第2名"));
        assertTrue(shows(card, "小明"));
        // The share library here records the chosen platform and content, so the test picks the
        // platform in advance and reads back what was shared.
        ShareAction.setNextPlatform(SHARE_MEDIA.SINA);
        card.findViewById(R.id.tv_share_history_card).performClick();
        assertEquals(SHARE_MEDIA.SINA, ShareAction.lastPlatform);
        assertEquals("小明的战绩卡", ShareAction.lastContent.mText);
    }

    @Test
    public void myJourneyOpponentsThenHeadToHead() {
        Activity list = tap(mine.findViewById(R.id.rl_journey_list));
        // The journey list sums M0001's games; tapping an opponent's row opens the head-to-head
        // page with both players' games, newest score first in the expected text.
        assertTrue(shows(list, "总局数1局(1胜0负)"));
        clickRow(list, R.id.lv_journey, "台球女王");
        Activity detail = Host.open(Host.nextStarted(2000));
        assertTrue(shows(detail, "总局数2局(1胜1负)"));
        // The expected string is the detail screen's texts joined as Host.text gives them, so any
        // change to the row layout or field order changes it.
        assertTrue(shows(detail, "2017-05-02 | 我 | 高手 | 0 | : | 2 | 台球女王 | 高手 | 我 | 高手 | 3 | : | 2 | 台球女王"));
    }

    @Test
    public void matchListsMineAnotherPlayersAndAHalls() {
        // M0001's own match list; tapping a match passes its sign-up number sSignNo, not the match
        // number.
        Activity mineList = tap(mine.findViewById(R.id.rl_mine_march));
        assertTrue(shows(mineList, "我的赛事"));
        assertTrue(shows(mineList, "九球精英赛"));
        assertTrue(shows(mineList, "斯诺克邀请赛"));
        clickRow(mineList, R.id.lv_march, "九球精英赛");
        Intent detail = Host.nextStarted(2000);
        assertEquals("S0001", detail.getStringExtra("sSignNo"));

        // Another player's page opened directly by memberNo; its match list is titled as that
        // player's.
        Intent p = new Intent(Host.app(), PlayerDetailActivity.class).putExtra("memberNo", "M0004");
        Activity his = tap(Host.open(p).findViewById(R.id.rl_player_match));
        assertTrue(shows(his, "TA的赛事"));
        assertTrue(shows(his, "斯诺克邀请赛"));

        Intent r = new Intent(Host.app(), RoomDetailActivity.class).putExtra("roomNo", "R001").putExtra("roomName", "星牌台球俱乐部");
        // A hall's match list shows only that hall's matches, so a match held elsewhere must be
        // absent.
        Activity hall = tap(Host.open(r).findViewById(R.id.rl_enter_match));
        assertTrue(shows(hall, "球房赛事"));
        assertTrue(shows(hall, "北京八球公开赛"));
        assertFalse(Host.text(hall).contains("斯诺克邀请赛"));
    }

    @Test
    public void expiredTokenSendsEachPageToLoginPage() {
        // The current token is kept so it can be stored again before each page; the server now
        // rejects it.
        String token = SharedPrefUtil.getString(Host.app(), SharedPrefUtil.ACCESS_TOKEN, "");
        AppServer.get().expireToken("M0001");
        // Leaving the Mine tab and coming back makes it reload the counts, which now fail.
        main.findViewById(R.id.rb_explore_bottom).performClick();
        while (Host.nextStarted(1000) != null) ;
        main.findViewById(R.id.rb_mine_bottom).performClick(); // the counts come back "2": expired here
        assertEquals(PeopleLoginPageActivity.class.getName(), started(5000));
        for (int id : new int[] {R.id.rl_people_message, R.id.ll_mine_fans, R.id.ll_mine_guanzhu, R.id.rl_mine_award,
                R.id.rl_journey_list, R.id.rl_mine_march}) {
            // Member number and expired token are written back before each tap, so every page
            // starts signed in with the rejected token whatever the previous redirect did to the
            // stored values.
            SharedPrefUtil.putString(Host.app(), SharedPrefUtil.MEMBER_NO, "M0001");
            SharedPrefUtil.putString(Host.app(), SharedPrefUtil.ACCESS_TOKEN, token);
            tap(mine.findViewById(id));
            assertEquals(PeopleLoginPageActivity.class.getName(), started(5000));
        }
        // Another player's history card is opened directly and must redirect as well.
        Host.open(new Intent(Host.app(), PlayerHistoryCardActivity.class).putExtra("memberNo", "M0002")); // "4": expired here
        assertEquals(PeopleLoginPageActivity.class.getName(), started(5000));
    }
}
