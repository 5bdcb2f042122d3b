/*
 * Drives the billiard-hall screens end to end under Robolectric with a paused main looper, against
 * AppServer, which each test resets through Host.boot before signing member M0001 in. Most tests
 * reach the hall list through hallList, which opens the main screen, switches to the match tab and
 * its second page, and waits until rows are laid out; row and tapRow then index past the list's
 * header row. Screens opened by a tap are caught with Host.nextStarted and built with Host.open.
 * Host.until keeps running the looper while the app's network calls answer, so assertions see
 * screens after their data has arrived.
 */
package com.example.hitpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.hitpool.main.MainActivity;
import com.example.hitpool.main.match.PlayerDetailActivity;
import com.example.hitpool.main.match.RoomDetailActivity;
import com.example.hitpool.main.match.RoomSearchActivity;
import com.example.hitpool.main.match.WebViewCommonActivity;
import com.example.hitpool.main.personal.PeopleLoginPageActivity;
import com.example.hitpool.utils.SharedPrefUtil;
import com.example.hitpool.view.cycleimageview.ImageCycleView;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppServer;

/** Jobs: billiard halls. The list near the player and search, a hall's page, following it, its players and ranking. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HallTest {

    @Before
    public void setUp() {
        // Boot comes first: it resets the server, so the token issued by login below comes from
        // the freshly reset server and stays valid for the test.
        Host.boot();
        // Both the member number and the token are written, so every screen opened afterwards
        // starts as the signed-in member M0001.
        SharedPrefUtil.putString(Host.app(), SharedPrefUtil.MEMBER_NO, "M0001");
        SharedPrefUtil.putString(Host.app(), SharedPrefUtil.ACCESS_TOKEN, AppServer.get().login("M0001"));
    }

    @After
    public void tearDown() {
        // These properties are JVM-wide, so they would leak into later tests if left set; only the
        // first test sets them.
        System.clearProperty("hitpool.location.lat");
        System.clearProperty("hitpool.location.lng");
    }

    /** Main screen → tab 赛事 → page 球房: the hall list once the location has come. */
    private static ListView hallList() {
        // The bottom tab must be selected before the pager is moved, so that the page with the
        // hall list exists when it is looked up.
        Activity main = Host.open(MainActivity.class);
        main.findViewById(R.id.rb_match_bottom).performClick();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
        final ListView list = (ListView) main.findViewById(R.id.lv_roomlist);
        // Waits for more than two laid-out children, the header plus at least two more, so that
        // rows 0 and 1 can be read through row.
        assertTrue(Host.until(() -> list.getAdapter() != null && list.getChildCount() > 2, 8000));
        return list;
    }

    /** Text of the list's row i (0-based; row 0 of the XListView is its header). */
    private static String row(ListView list, int i) {
        // getChildAt counts only laid-out children, so this holds only while the list has not
        // scrolled; the +1 skips the header, so row 0 is child 1.
        return Host.text(list.getChildAt(i + 1));
    }

    private static <T extends Activity> T tapRow(ListView list, int i) {
        // Position and id are both i + 1 because adapter positions count the header too; row 0 is
        // position 1.
        list.performItemClick(list.getChildAt(i + 1), i + 1, i + 1);
        // The cast to T is unchecked, so a screen of another class fails at the caller with a
        // ClassCastException rather than here.
        return Host.open(Host.nextStarted(2000));
    }

    private static <T extends Activity> T tap(Activity a, int id) {
        a.findViewById(id).performClick();
        return Host.open(Host.nextStarted(2000));
    }

    private static boolean shows(final Activity a, final String text) {
        // The screen's text is gathered afresh on every poll, so content that arrives later is
        // still found within the 6 s.
        return Host.until(() -> Host.text(a).contains(text), 6000);
    }

    @Test
    public void hallsNearThePlayerAndSearch() {
        // The coordinates are set before hallList opens the main screen; tearDown removes them
        // again.
        System.setProperty("hitpool.location.lat", "39.9800");
        System.setProperty("hitpool.location.lng", "116.3200");
        ListView list = hallList();
        // The city label sits outside the list, so it is found through the list's root view.
        assertEquals("北京市 |", Host.text(list.getRootView().findViewById(R.id.tv_city_name)));
        // Each row reads name, address and distance; only the hall the member has joined carries
        // the joined marker as a fourth text.
        assertEquals("乐碰台球会所 | 北京市海淀区中关村大街27号 | 0.53km |", row(list, 0));
        assertEquals("星牌台球俱乐部 | 北京市朝阳区建国路88号 | 14.36km | 已加入 |", row(list, 1));

        list.getRootView().findViewById(R.id.rl_enter_serch).performClick();
        RoomSearchActivity search = Host.open(Host.nextStarted(2000));
        ((EditText) search.findViewById(R.id.et_search_content)).setText("俱乐部");
        ((EditText) search.findViewById(R.id.et_search_content)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final ListView found = (ListView) search.findViewById(R.id.lv_roomlist);
        assertTrue(Host.until(() -> found.getAdapter() != null && found.getChildCount() > 1, 6000));
        // The adapter count includes the header and footer rows, so subtracting 2 leaves exactly
        // one matching hall.
        assertEquals(1, found.getAdapter().getCount() - 2);
        assertEquals("星牌台球俱乐部 | 北京市朝阳区建国路88号 | 14.36km | 已加入 |", row(found, 0));
        RoomDetailActivity detail = tapRow(found, 0);
        // The search result hands its room number to the detail page as the roomNo extra.
        assertEquals("R001", detail.getIntent().getStringExtra("roomNo"));
    }

    @Test
    public void hallPageShowsPicturesPlayersLinkAndPhone() {
        // Without the location properties, row 0 of the list is the hall whose detail is checked
        // below.
        RoomDetailActivity detail = tapRow(hallList(), 0);
        // The player names come in after the rest of the page, so the snapshot is taken only once
        // one of them shows.
        assertTrue(shows(detail, "九球阿强"));
        String text = Host.text(detail);
        assertTrue(text, text.contains("星牌台球俱乐部 | 地址 | 北京市朝阳区建国路88号 | 营业时间 | 10:00-02:00 | 联系电话 | 010-65550001 | "
                + "特色服务 |  停车场 用餐 WIFI 助教 教练 包厢 上网 水吧 飞镖机 银联 | 已加入 |"));
        assertTrue(text, text.contains("球房球友 | 小明 | 台球女王 | 九球阿强 | 全部 > |"));
        ImageCycleView cycle = (ImageCycleView) detail.findViewById(R.id.image_cycle_view);
        // The banner's first child is its ViewPager; two pages here means one per picture of this
        // hall.
        assertEquals(2, ((ViewPager) cycle.getChildAt(0)).getAdapter().getCount());

        TextView explain = (TextView) detail.findViewById(R.id.tv_explain);
        // trim() drops any surrounding whitespace, so only the visible wording is compared.
        assertEquals("乐碰认证球房，球房介绍", explain.getText().toString().trim());
        ((Spanned) explain.getText()).getSpans(0, explain.length(), ClickableSpan.class)[0].onClick(explain);
        // Clicking the first ClickableSpan in the explanation text opens the web page screen.
        WebViewCommonActivity web = Host.open(Host.nextStarted(2000));
        assertEquals("http://www.cueapp.example:9815/WapApp/Room?iKey=R001",
                shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());

        // The phone tap must start ACTION_DIAL with a tel: URI of the shown number; a dial intent
        // only fills the dialer, so it needs no call permission.
        detail.findViewById(R.id.tv_call_tel).performClick();
        Intent dial = Host.nextStarted(2000);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-65550001", dial.getDataString());

        // a hall without pictures shows the default banner, fetched from this machine (not the LAN address itself)
        Intent other = new Intent(Host.app(), RoomDetailActivity.class).putExtra("roomName", "乐碰台球会所").putExtra("roomNo", "R002");
        // Opened directly with the room extras of a second hall, not through the list; the wait
        // ends when one of its players shows.
        assertTrue(shows(Host.open(other), "斯诺克老赵"));
        // The server's log records each request, so the banner request can be matched on its path.
        assertTrue(Host.until(() -> AppServer.get().log.toString().contains("<- GET http://192.168.1.93:8082/Files/Avatar/160939_"), 6000));
    }

    @Test
    public void followAndUnfollowAHallUpdatesTheList() {
        ListView list = hallList();
        // Row 1 here is hall R002, which M0001 has not joined yet, as the join button text shows.
        RoomDetailActivity detail = tapRow(list, 1);
        assertTrue(shows(detail, "加入球房"));
        detail.findViewById(R.id.tv_join).performClick();
        assertTrue(shows(detail, "已加入"));
        // Memberships are kept as "room>member" strings, so this proves the join reached the
        // server.
        assertTrue(AppServer.get().roomMembers.contains("R002>M0001"));
        // The list screen is still alive behind the detail page, and its row 1 gains the joined
        // marker without being reopened.
        assertTrue(Host.until(() -> row(list, 1).endsWith("已加入 |"), 6000));

        // The same button toggles, so a second click leaves the hall again.
        detail.findViewById(R.id.tv_join).performClick();
        assertTrue(shows(detail, "加入球房"));
        assertFalse(AppServer.get().roomMembers.contains("R002>M0001"));
        // A row ending in the distance means the joined marker has gone again.
        assertTrue(Host.until(() -> row(list, 1).endsWith("km |"), 6000));
    }

    @Test
    public void hallPlayersAndRanking() {
        RoomDetailActivity detail = tapRow(hallList(), 0);
        assertTrue(shows(detail, "九球阿强"));

        Activity players = tap(detail, R.id.ll_player);
        assertTrue(shows(players, "九球阿强"));
        // Each player card shows the nickname followed by a level with the score in brackets.
        assertEquals("球房球友 | 小明 | 高手(620) | 台球女王 | 高手(880) | 九球阿强 | 业余(300) |", Host.text(players));
        // Item clicks go to the GridView inside the pull-to-refresh wrapper, not to the wrapper
        // itself.
        GridView cards = ((PullToRefreshGridView) players.findViewById(R.id.gv_player)).getRefreshableView();
        // Position 1 is the second card, whose member number is checked below.
        cards.performItemClick(cards.getChildAt(1), 1, 1);
        Intent card = Host.nextStarted(2000);
        assertEquals(PlayerDetailActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("M0002", card.getStringExtra("memberNo"));
        // The card's intent is reused with another member number, to open the page of a player who
        // has no picture.
        Activity qiang = Host.open(new Intent(card).putExtra("memberNo", "M0003")); // a player without a picture
        assertTrue(shows(qiang, "九球阿强"));
        // The placeholder must be the member1 mipmap, as getCreatedFromResId reports for the shown
        // drawable.
        assertEquals(R.mipmap.member1, shadowOf(((ImageView) qiang.findViewById(R.id.iv_player_icon)).getDrawable()).getCreatedFromResId());

        Activity ranking = tap(detail, R.id.rl_room_rank);
        assertTrue(shows(ranking, "九球阿强"));
        // The ranking lists players by season score from high to low: 880, 620, 300.
        assertTrue(Host.text(ranking).endsWith("台球女王 | 赛季积分:880 | 小明 | 赛季积分:620 | 九球阿强 | 赛季积分:300 | 查看更多 |"));
    }

    @Test
    public void followWithExpiredLoginGoesToLoginPage() {
        ListView list = hallList();
        RoomDetailActivity detail = tapRow(list, 1);
        assertTrue(shows(detail, "加入球房"));
        // The token is expired only after the page has loaded, so just the join request meets it.
        AppServer.get().expireToken("M0001");
        detail.findViewById(R.id.tv_join).performClick();
        Intent next = Host.nextStarted(6000);
        assertEquals(PeopleLoginPageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        // Membership is unchanged because the join was refused.
        assertFalse(AppServer.get().roomMembers.contains("R002>M0001"));
        // The stored token is cleared to an empty string, as the default "" shows.
        assertEquals("", SharedPrefUtil.getString(Host.app(), SharedPrefUtil.ACCESS_TOKEN, ""));
    }

    @Test
    public void hallWithoutPlayersSaysSo() {
        // With this membership removed, the server reports no players for R003.
        AppServer.get().roomMembers.remove("R003>M0005");
        Intent intent = new Intent(Host.app(), RoomDetailActivity.class).putExtra("roomName", "浦东台球城").putExtra("roomNo", "R003");
        RoomDetailActivity detail = Host.open(intent);
        assertTrue(Host.until(() -> detail.findViewById(R.id.tv_none_player).getVisibility() == View.VISIBLE, 6000));
        // The players strip is hidden while the empty notice is shown.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_player).getVisibility());
        Activity ranking = tap(detail, R.id.rl_room_rank);
        assertTrue(Host.until(() -> ranking.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE, 6000));
        // The ranking page of the same hall shows its no-data view in place of the list.
        assertEquals(View.GONE, ranking.findViewById(R.id.lv_integral).getVisibility());
    }

    @Test
    public void searchWithoutANameAsksForOne() {
        // Opened directly, with nothing typed into the search box.
        RoomSearchActivity search = Host.open(RoomSearchActivity.class);
        ((EditText) search.findViewById(R.id.et_search_content)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入您要查询的球房名称", ShadowToast.getTextOfLatestToast());
        // Half a second of looper time gives any request the chance to leave before the log is
        // checked.
        Host.idle(500);
        assertFalse(AppServer.get().log.toString().contains("getRoomList"));
    }
}
