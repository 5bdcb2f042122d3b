/*
 * Walks the match screens end to end under Robolectric with a paused main looper: the
 * city-filtered list, a match's detail, sign-up and payment by WeChat, Alipay or on site, players,
 * the draw, promotion and grade tables, past matches and news. Each test resets AppServer through
 * Host.boot, signs M0001 in and resets the static Mapplication fields for the integral multiple
 * and the city, because statics keep their values between tests. Screens are read through rows,
 * which renders every adapter row afresh, and navigation is followed with next, which checks the
 * class of the next started activity before building it. Server state such as signUps and seed is
 * read or changed directly to set up cases and to check results.
 */
package com.example.hitpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.example.hitpool.application.Mapplication;
import com.example.hitpool.main.MainActivity;
import com.example.hitpool.main.match.MatchDetailActivity;
import com.example.hitpool.main.match.MatchDrawListActivity;
import com.example.hitpool.main.match.MatchEntryInfoActivity;
import com.example.hitpool.main.match.MatchGradeActivity;
import com.example.hitpool.main.match.MatchHistoryActivity;
import com.example.hitpool.main.match.MatchInformationActivity;
import com.example.hitpool.main.match.MatchInformationListActivity;
import com.example.hitpool.main.match.MatchPayActivity;
import com.example.hitpool.main.match.MatchPromotionActivity;
import com.example.hitpool.main.match.MatchSignUpActivity;
import com.example.hitpool.main.match.RealCityListActivity;
import com.example.hitpool.main.match.SignUPSuccessActivity;
import com.example.hitpool.main.personal.PeopleLoginPageActivity;
import com.example.hitpool.utils.SharedPrefUtil;
import com.example.hitpool.wxapi.WXPayEntryActivity;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import stubserver.AppServer;
import stubserver.Model;

/** Jobs: matches — the list by city, detail, sign-up and pay, players, draw/schedules/grades, history, news. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MatchTest {

    @Before
    public void setUp() {
        Host.boot();
        signIn("M0001");
        // Statics outlive a test, so the multiple is zeroed and the city blanked; with an empty
        // city the first list test sees four matches.
        Mapplication.iIntegralMultiple = 0;
        Mapplication.city = ""; // not located yet
    }

    /**
     * Overwrites both keys, so a test can switch member after setUp, and the token always comes
     * from the current server.
     */
    static void signIn(String memberNo) {
        SharedPrefUtil.putString(Host.app(), SharedPrefUtil.MEMBER_NO, memberNo);
        SharedPrefUtil.putString(Host.app(), SharedPrefUtil.ACCESS_TOKEN, AppServer.get().login(memberNo));
    }

    /** The texts of each row the list's adapter shows (header/footer rows left out). */
    static List<String> rows(AdapterView<?> list) {
        List<String> out = new ArrayList<String>();
        Adapter a = list.getAdapter();
        // Unwrapping drops the header and footer rows, so index 0 is the first data row.
        if (a instanceof HeaderViewListAdapter) a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        // getView with a null convert view builds each row anew, so rows that are not laid out are
        // read too; Host.text leaves "A | B |" and the regex turns it into "A | B". A null adapter
        // gives an empty list.
        for (int i = 0; a != null && i < a.getCount(); i++) out.add(Host.text(a.getView(i, null, list)).replaceAll(" \\|$", ""));
        return out;
    }

    static <T extends Activity> T next(Class<T> c) {
        // If nothing starts within 8 s, i is null and the next line throws a NullPointerException,
        // which fails the test.
        Intent i = Host.nextStarted(8000);
        assertEquals(c.getName(), i.getComponent().getClassName());
        return Host.open(i);
    }

    /** The main screen, once it has loaded the member's own profile (the sign-up page is filled from it). */
    static MainActivity main() {
        // Cleared first, so the wait below ends only on the profile loaded by this main screen and
        // not on one left from an earlier test.
        Mapplication.selfInfo = null;
        MainActivity main = Host.open(MainActivity.class);
        assertTrue(Host.until(() -> Mapplication.selfInfo != null, 8000));
        return main;
    }

    /** Match detail as the list opens it, once loaded. */
    static MatchDetailActivity detail(String matchNo) {
        return detailShown(matchNo).get();
    }

    /** The same, with its lifecycle, to leave the page and come back to it. */
    static ActivityController<MatchDetailActivity> detailShown(String matchNo) {
        // setup() takes the page through create, start and resume; keeping the controller lets a
        // test pause, stop and restart it later.
        ActivityController<MatchDetailActivity> c = Robolectric.buildActivity(MatchDetailActivity.class,
                new Intent(Host.app(), MatchDetailActivity.class).putExtra("matchNo", matchNo).putExtra("sSignNo", "")).setup();
        final MatchDetailActivity d = c.get();
        // The match name is filled only when the detail answer has arrived, so its text marks the
        // page as loaded.
        assertTrue(Host.until(() -> text(d, R.id.tv_march_name).length() > 0, 8000));
        return c;
    }

    /** A finger pulling the list down from its top. */
    static void pullDown(View list) {
        // All four events share one down time; the finger moves from y 10 to 200 to 400 over 150
        // ms and lifts there, 390 pixels in total, which the tests rely on to start a refresh.
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 10, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 10, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, 10, 400, 0));
    }

    static String text(Activity a, int id) {
        // The cast fails at once if the id names a view that is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static Model.SignUp signUp(String matchNo, String memberNo) {
        // Returns the server's own record, not a copy, so a change made to it is seen by the
        // server's next answer; null means no sign-up.
        for (Model.SignUp u : AppServer.get().signUps) if (u.sMatchNo.equals(matchNo) && u.sMemberNo.equals(memberNo)) return u;
        return null;
    }

    static WXPayEntryActivity result(String shows) {
        // Both WeChat and Alipay payments end on this screen, so one helper checks either outcome
        // by its result text.
        final WXPayEntryActivity r = next(WXPayEntryActivity.class);
        assertTrue(Host.until(() -> text(r, R.id.txt_result).equals(shows), 8000));
        return r;
    }

    @Test
    public void matchListFollowsTheChosenCity() {
        MainActivity main = Host.open(MainActivity.class);
        main.findViewById(R.id.rb_match_bottom).performClick();
        final ListView list = (ListView) main.findViewById(R.id.lv_march);
        // Four rows because the blank city from setUp leaves the list unfiltered.
        assertTrue(Host.until(() -> rows(list).size() == 4, 8000));
        assertTrue(rows(list).get(0), rows(list).get(0).contains("上海八球联赛"));

        main.findViewById(R.id.ll_select_city).performClick();
        final RealCityListActivity cities = next(RealCityListActivity.class);
        final ListView lv = (ListView) cities.findViewById(R.id.lv_city);
        assertTrue(Host.until(() -> rows(lv).size() == 4, 8000));
        // The position passed is the index of the city among the row texts, with a null view.
        lv.performItemClick(null, rows(lv).indexOf("上海"), 0);
        // Choosing a city closes the picker at once.
        assertTrue(cities.isFinishing());
        // The list is fetched again for the chosen city and shrinks to one match.
        assertTrue(Host.until(() -> rows(list).size() == 1, 8000));
        assertEquals("上海", ((TextView) main.findViewById(R.id.tv_city_name)).getText().toString());
        assertTrue(rows(list).get(0).contains("上海八球联赛 | 球房：浦东台球城"));
        // Position 1 is the first match, because position 0 is the list's header.
        list.performItemClick(null, 1, 0);
        Intent d = Host.nextStarted(2000);
        assertEquals(MatchDetailActivity.class.getName(), d.getComponent().getClassName());
        assertEquals("MCH004", d.getStringExtra("matchNo"));
    }

    @Test
    public void aReopenedMatchListStartsAgainAtItsFirstPage() {
        // Five copies of the first match give nine in all, one more than the first page holds.
        for (int i = 0; i < 5; i++) AppServer.get().seed.matches.add(AppServer.get().seed.matches.get(0)); // 9 matches: two pages
        MainActivity main = Host.open(MainActivity.class);
        main.findViewById(R.id.rb_match_bottom).performClick();
        final ListView list = (ListView) main.findViewById(R.id.lv_march);
        assertTrue(Host.until(() -> rows(list).size() == 8, 8000));
        // Tapping the footer loads the second page, adding the ninth row.
        list.findViewById(R.id.xlistview_footer_content).performClick();
        assertTrue(Host.until(() -> rows(list).size() == 9, 8000));

        MainActivity again = Host.open(MainActivity.class);
        again.findViewById(R.id.rb_match_bottom).performClick();
        final ListView first = (ListView) again.findViewById(R.id.lv_march);
        // A new main screen shows eight rows again, so the page reached by the first screen is not
        // carried over to the second.
        assertTrue(Host.until(() -> rows(first).size() == 8, 8000));
    }

    @Test
    public void detailShowsTheMatchAndTheDrawAndShares() {
        // A name with '+' and '%' checks that such characters reach the screen and the share title
        // unchanged.
        AppServer.get().seed.matches.get(1).sMatchName = "九球10+精英赛 100%";
        MatchDetailActivity d = detail("MCH002");
        assertEquals("九球10+精英赛 100%", text(d, R.id.tv_march_name));
        assertTrue(Host.text(d).contains("比赛球种:  | 九球 | 比赛时间:  | 2017-04-25 13:00 | 比赛规模:  | 16人 | 比赛奖金:  | "
                + "冠军3000元、亚军1500元、季军800元 | 报名费用:  | 男性80元/女性40元 | 联系电话:  | 暂无 | 星牌台球俱乐部"));
        assertTrue(Host.until(() -> text(d, R.id.bt_sign).equals("抽签"), 8000)); // getDrawInfo: the draw is on, not drawn yet

        // The title bar's extra button shares the match; ShareAction.lastContent keeps what was
        // shared last.
        d.findViewById(R.id.tv_title_ignore).performClick();
        assertEquals("九球10+精英赛 100%", ShareAction.lastContent.mTitle);
        // The shared link's key is the match number.
        assertEquals("http://matchservice.example/WapApp/Match?iKey=MCH002", ShareAction.lastContent.mTargetUrl);
        assertTrue(ShareAction.lastContent.mText.contains("奖金：冠军3000元"));
    }

    @Test
    public void detailWithoutDataOffersNothingToTap() {
        MatchDetailActivity none = Host.open(new Intent(Host.app(), MatchDetailActivity.class).putExtra("matchNo", "MCH999"));
        // Checked before the server answers: the share button starts hidden.
        assertEquals(View.GONE, none.findViewById(R.id.tv_title_ignore).getVisibility()); // nothing to share yet
        assertTrue(Host.until(() -> ShadowToast.getTextOfLatestToast() != null, 8000)); // no such match
        // After the failing answer, the share button and the match content both stay hidden.
        assertEquals(View.GONE, none.findViewById(R.id.tv_title_ignore).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.ll_match_content).getVisibility());

        // Expiring the token makes the very first detail request of the next page be refused,
        // which leads to the login page.
        AppServer.get().expireToken("M0001");
        Host.open(new Intent(Host.app(), MatchDetailActivity.class).putExtra("matchNo", "MCH001"));
        assertEquals(PeopleLoginPageActivity.class.getName(), Host.nextStarted(8000).getComponent().getClassName());
    }

    @Test
    public void freeSignUpGoesToTheSuccessPage() {
        // Switching to a female member, for whom this match is free.
        signIn("M0002"); // 女性免费
        // The entry page fills name and sex from the profile that main() waits for.
        main();
        MatchDetailActivity d = detail("MCH001");
        assertEquals("报名", text(d, R.id.bt_sign));
        d.findViewById(R.id.bt_sign).performClick();
        MatchEntryInfoActivity e = next(MatchEntryInfoActivity.class);
        assertEquals("李娜", text(e, R.id.et_user_name));
        assertEquals("女", text(e, R.id.tv_sex_name));
        e.findViewById(R.id.tv_goto_next).performClick();
        SignUPSuccessActivity ok = next(SignUPSuccessActivity.class);
        assertEquals("报名成功", text(ok, R.id.tv_title_name));
        assertEquals(View.VISIBLE, ok.findViewById(R.id.txt_mul).getVisibility()); // double integral match
        // A free sign-up goes straight to status 2, where a paid one waits at 1 until paid.
        assertEquals(2, signUp("MCH001", "M0002").iSignStatus);
    }

    @Test
    public void paidSignUpPaysByWeChat() {
        main();
        MatchDetailActivity d = detail("MCH001");
        d.findViewById(R.id.bt_sign).performClick();
        MatchEntryInfoActivity e = next(MatchEntryInfoActivity.class);
        e.findViewById(R.id.tv_goto_next).performClick();
        MatchPayActivity pay = next(MatchPayActivity.class);
        // The fee shown is the one for this member, M0001.
        assertEquals("¥50.0", text(pay, R.id.txt_topay));
        assertEquals("星牌台球俱乐部", text(pay, R.id.room_name));
        // Leaving the entry page already creates the sign-up, still at status 1.
        assertEquals(1, signUp("MCH001", "M0001").iSignStatus);

        pay.findViewById(R.id.lin_pay).performClick(); // WeChat is the default
        // Without setNextErrCode(0) the payment ends on the failure text, and the status stays 1.
        result("很抱歉,支付失败!");
        assertEquals(1, signUp("MCH001", "M0001").iSignStatus);

        // Error code 0 is WeChat's success code, applied to the next payment.
        WXAPIFactory.setNextErrCode(0);
        pay.findViewById(R.id.lin_pay).performClick();
        result("支付成功!");
        assertEquals(2, signUp("MCH001", "M0001").iSignStatus);
        // A successful payment also closes the pay screen.
        assertTrue(pay.isFinishing());
    }

    @Test
    public void unpaidSignUpPaysByAlipayFromTheDetail() {
        // A sign-up at status 1 put straight on the server makes the detail offer payment in place
        // of sign-up.
        Model.SignUp u = new Model.SignUp();
        u.sSignNo = "S0100";
        u.sMatchNo = "MCH001";
        u.sMemberNo = "M0001";
        u.sName = "王明";
        u.iSignStatus = 1;
        AppServer.get().signUps.add(u);
        MatchDetailActivity d = detail("MCH001");
        assertEquals("去支付", text(d, R.id.bt_sign));
        d.findViewById(R.id.bt_sign).performClick();
        MatchPayActivity pay = next(MatchPayActivity.class);
        // The name in the hint comes from the sign-up record's sName.
        assertEquals("尊敬的王明用户,您报名参与的比赛需缴纳", text(pay, R.id.txt_hint));
        // Selects Alipay in place of the default WeChat.
        pay.findViewById(R.id.ali_rela).performClick();
        pay.findViewById(R.id.lin_pay).performClick();
        result("很抱歉,支付失败!");
        // PayTask keeps the last order string, whose subject is the match name.
        assertTrue(PayTask.lastOrderInfo.contains("subject=\"北京八球公开赛\""));
        assertEquals(1, u.iSignStatus);

        // Status 9000 is Alipay's success code, applied to the next payment.
        PayTask.setNextResult("resultStatus={9000};memo={};result={success=\"true\"}");
        pay.findViewById(R.id.lin_pay).performClick();
        WXPayEntryActivity ok = result("支付成功!");
        assertEquals(View.VISIBLE, ok.findViewById(R.id.txt_mul).getVisibility()); // double integral match
        // u is the server's record, so the status change made by the server shows here.
        assertEquals(2, u.iSignStatus);
    }

    @Test
    public void payOnSiteClosesThePayScreen() {
        // Opened directly with every extra the pay screen reads.
        MatchPayActivity pay = Host.open(new Intent(Host.app(), MatchPayActivity.class).putExtra("matchNo", "MCH001")
                .putExtra("signNo", "S0100").putExtra("money", 50.0).putExtra("name", "王明").putExtra("roomName", "星牌台球俱乐部")
                .putExtra("matchPic", ""));
        pay.findViewById(R.id.rl_pay_modes).performClick();
        // The pay-mode choice appears as a popup, caught as the latest one the app showed.
        PopupWindow popup = shadowOf(Host.app()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.rl_select_offline).performClick();
        assertEquals("现场支付", text(pay, R.id.tv_pay_model));
        pay.findViewById(R.id.lin_pay).performClick();
        // Paying on site closes the screen.
        assertTrue(pay.isFinishing());
    }

    @Test
    public void signUpChecksTheNameAndTheToken() {
        main();
        MatchEntryInfoActivity e = Host.open(new Intent(Host.app(), MatchEntryInfoActivity.class).putExtra("matchNo", "MCH001")
                .putExtra("dMsignFee", 50.0).putExtra("dFSignFee", 0.0).putExtra("roomName", "星牌台球俱乐部").putExtra("matchPic", ""));
        ((TextView) e.findViewById(R.id.et_user_name)).setText("");
        // An empty name is refused on the page itself with a toast.
        e.findViewById(R.id.tv_goto_next).performClick();
        assertEquals("请填写您的姓名", ShadowToast.getTextOfLatestToast());
        ((TextView) e.findViewById(R.id.et_user_name)).setText("王明");
        AppServer.get().expireToken("M0001");
        // With a valid name the request goes out, meets the expired token and leads to the login
        // page.
        e.findViewById(R.id.tv_goto_next).performClick();
        assertEquals(PeopleLoginPageActivity.class.getName(), Host.nextStarted(8000).getComponent().getClassName());
        // No sign-up is created for the refused request.
        assertEquals(null, signUp("MCH001", "M0001"));
    }

    @Test
    public void signedUpPlayers() {
        MatchDetailActivity d = detail("MCH002");
        d.findViewById(R.id.rl_signup_detail).performClick();
        MatchSignUpActivity s = next(MatchSignUpActivity.class);
        final AdapterView<?> grid = ((PullToRefreshGridView) s.findViewById(R.id.gv_player)).getRefreshableView();
        assertTrue(Host.until(() -> rows(grid).size() == 4, 8000));
        assertEquals("当前报名人数：4人", text(s, R.id.tv_total));
        // Each card shows the name and the level with the score in brackets.
        assertEquals("[王明 | 高手(620), 李娜 | 高手(880), 张强 | 业余(300), 赵刚 | 专家(1600)]", rows(grid).toString());
    }

    @Test
    public void drawTableShowsEachDrawnNumber() {
        MatchDetailActivity d = detail("MCH002");
        // The draw table opens only once the detail shows the draw as started.
        assertTrue(Host.until(() -> text(d, R.id.bt_sign).equals("抽签"), 8000));
        d.findViewById(R.id.ll_ballot).performClick();
        MatchDrawListActivity t = next(MatchDrawListActivity.class);
        PullToRefreshGridView pull = (PullToRefreshGridView) t.findViewById(R.id.gridView);
        final AdapterView<?> grid = pull.getRefreshableView();
        assertTrue(Host.until(() -> rows(grid).size() == 4, 8000));
        // Cells are placed by draw number, cell index = number - 1; with numbers 1, 2 and 3 drawn,
        // the fourth cell is empty.
        assertEquals("[李娜 | 高手(880) | 签号：1, 张强 | 业余(300) | 签号：2, 赵刚 | 专家(1600) | 签号：3, ]", rows(grid).toString());

        signUp("MCH002", "M0004").orderNo = 4; // 赵刚's draw is corrected to 4; a pull down shows the table anew
        // The record from signUp is the server's own, so the next fetch carries the new number.
        pullDown(pull);
        // Child 0 of the pull-to-refresh view is its header: shown during the refresh and hidden
        // when it ends.
        final View header = pull.getChildAt(0);
        assertEquals(View.VISIBLE, header.getVisibility());
        assertTrue(Host.until(() -> header.getVisibility() == View.GONE, 8000));
        // With the numbers now 1, 2 and 4, the third cell is empty and the corrected entry sits in
        // the fourth.
        assertEquals("[李娜 | 高手(880) | 签号：1, 张强 | 业余(300) | 签号：2, , 赵刚 | 专家(1600) | 签号：4]", rows(grid).toString());
    }

    @Test
    public void promotionTableGradesAndTheirScreenshot() {
        MatchDetailActivity d = detail("MCH003");
        d.findViewById(R.id.rl_jingjibiao).performClick();
        MatchPromotionActivity p = next(MatchPromotionActivity.class);
        // Collects the list of every pager page, so each page's list can be read whichever page is
        // showing.
        final List<AdapterView<?>> lists = all(p.findViewById(R.id.pager), R.id.lv_match);
        assertTrue(Host.until(() -> rows(lists.get(0)).size() == 2, 8000));
        assertTrue(rows(lists.get(0)).get(0), rows(lists.get(0)).get(0).contains("王明"));
        TextView won = (TextView) lists.get(0).findViewById(R.id.tv_grade_left); // 王明 won 3:1, his score in red
        assertEquals(p.getResources().getColor(R.color.theme_red), won.getCurrentTextColor());
        ((ViewPager) p.findViewById(R.id.pager)).setCurrentItem(1);
        assertTrue(Host.until(() -> rows(lists.get(1)).size() == 1, 8000));
        assertTrue(rows(lists.get(1)).get(0), rows(lists.get(1)).get(0).contains("决赛"));

        // The detail page is still alive behind the promotion table, so its grade button can be
        // tapped.
        d.findViewById(R.id.rl_chengji).performClick();
        MatchGradeActivity g = next(MatchGradeActivity.class);
        final ListView lv = (ListView) g.findViewById(R.id.lv_grade);
        assertTrue(Host.until(() -> rows(lv).size() == 4, 8000));
        // Grades are ordered by season score, 100 down to 10, and only the fourth row shows a
        // place text.
        assertEquals("[赵刚 | 赛季积分:100, 王明 | 赛季积分:60, 张强 | 赛季积分:30, 第4名 | 李娜 | 赛季积分:10]", rows(lv).toString());
        g.findViewById(R.id.tv_title_ignore).performClick();
        // Sharing the grades attaches media, the screenshot of the page.
        assertTrue(ShareAction.lastContent.mMedia != null);
    }

    @Test
    public void tablesBeforeTheirTimeAreRefused() {
        // The draw and both tables are refused for a match that has not started.
        MatchDetailActivity d = detail("MCH001");
        d.findViewById(R.id.ll_ballot).performClick();
        assertEquals("抽签还未开始", ShadowToast.getTextOfLatestToast());
        d.findViewById(R.id.rl_jingjibiao).performClick();
        assertEquals("比赛未开始，暂无晋级表", ShadowToast.getTextOfLatestToast());
        d.findViewById(R.id.rl_chengji).performClick();
        assertEquals("比赛未结束,暂无成绩", ShadowToast.getTextOfLatestToast());
        // None of the three taps started a screen.
        assertEquals(null, Host.nextStarted(300));
    }

    @Test
    public void pastMatchesAndSeriesRanking() {
        // Kept as a controller so the page can be stopped and brought back as when the user leaves
        // and returns.
        ActivityController<MatchDetailActivity> a = detailShown("MCH003");
        MatchDetailActivity d = a.get();
        d.findViewById(R.id.rl_wangqi).performClick();
        // The detail is paused and stopped, as when the history screen covers it.
        a.pause().stop();
        MatchHistoryActivity h = next(MatchHistoryActivity.class);
        final ListView past = (ListView) h.findViewById(R.id.lv_march);
        assertTrue(Host.until(() -> rows(past).size() == 2, 8000));
        assertTrue(rows(past).get(0).startsWith("北京八球公开赛"));
        assertTrue(rows(past).get(1).startsWith("九球精英赛"));
        final ListView rank = (ListView) h.findViewById(R.id.lv_integral);
        assertTrue(Host.until(() -> rows(rank).size() == 4, 8000));
        assertEquals("[斯诺克老赵 | 系列赛积分:100, 小明 | 系列赛积分:60, 九球阿强 | 系列赛积分:30, 第4名 | 台球女王 | 系列赛积分:10]", rows(rank).toString());
        // Index 1 of the wrapped adapter is the second ranked entry, built afresh for its
        // background.
        View mine = ((ListAdapter) ((HeaderViewListAdapter) rank.getAdapter()).getWrappedAdapter()).getView(1, null, rank);
        // That entry's nickname background is the theme red.
        assertEquals(h.getResources().getColor(R.color.theme_red),
                ((ColorDrawable) mine.findViewById(R.id.tv_nickname).getBackground()).getColor());

        // a past match opened, then Back: a pull down still lists the other matches, and the first match's news are its own
        past.performItemClick(null, 1, 0);
        final MatchDetailActivity b = next(MatchDetailActivity.class);
        assertTrue(Host.until(() -> text(b, R.id.tv_march_name).equals("北京八球公开赛"), 8000));
        // The refresh must still fetch the history list after a past match has been opened from
        // it.
        pullDown(past);
        final TextView hint = (TextView) past.findViewById(R.id.xlistview_header_hint_textview);
        assertEquals("正在加载...", hint.getText().toString());
        // The hint returns to its idle text once the refresh has finished.
        assertTrue(Host.until(() -> hint.getText().toString().equals("下拉刷新"), 8000));
        assertEquals(2, rows(past).size());
        assertTrue(rows(past).get(0).startsWith("北京八球公开赛"));
        h.finish();
        // The detail page comes back through restart and resume, as after Back.
        a.restart().resume();
        // The news still belong to the detail page's own match, not to the past match opened in
        // between.
        d.findViewById(R.id.rl_baodao).performClick();
        final ListView news = (ListView) next(MatchInformationListActivity.class).findViewById(R.id.list_information);
        assertTrue(Host.until(() -> rows(news).size() == 2, 8000));
        assertTrue(rows(news).get(0).startsWith("赵刚夺得斯诺克邀请赛冠军"));
    }

    @Test
    public void matchNewsOpensTheNewsPage() throws Exception {
        MatchDetailActivity d = detail("MCH003");
        d.findViewById(R.id.rl_baodao).performClick();
        MatchInformationListActivity l = next(MatchInformationListActivity.class);
        final ListView lv = (ListView) l.findViewById(R.id.list_information);
        // Two news items, newest first.
        assertTrue(Host.until(() -> rows(lv).size() == 2, 8000));
        assertEquals("[赵刚夺得斯诺克邀请赛冠军 | 2017-03-16, 斯诺克邀请赛开赛 | 2017-03-15]", rows(lv).toString());
        lv.performItemClick(null, 1, 0);
        MatchInformationActivity page = next(MatchInformationActivity.class);
        String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals("http://www.portal.example/WapApp/News?iKey=N002", url);
        // Reads the loaded URL from the running server to check what the news page contains.
        try (InputStream in = new URL(url).openStream()) { // what the page shows
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h3>赵刚夺得斯诺克邀请赛冠军</h3>"));
        }
    }

    /**
     * Walks the tree depth first, v itself included; every view with the id is cast to
     * AdapterView.
     */
    static List<AdapterView<?>> all(View v, int id) {
        List<AdapterView<?>> out = new ArrayList<AdapterView<?>>();
        if (v.getId() == id) out.add((AdapterView<?>) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(all(((ViewGroup) v).getChildAt(i), id));
        }
        return out;
    }
}
