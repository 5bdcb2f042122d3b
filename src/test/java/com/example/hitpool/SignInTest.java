/*
 * Robolectric tests that drive the sign-in screens of main.personal against the in-process
 * AppServer stub, by clicking views, typing into fields and following each started screen. The
 * static helpers open a screen, take the next started intent, wait on toasts and dialogs, and feed
 * activity results back, so every test is a chain of the user's own steps. All waiting goes
 * through Host.until and Host.nextStarted with the same 8000 limit, because the looper is paused
 * and server answers arrive later. setUp resets the static app and SDK state that these tests
 * share.
 */
package com.example.hitpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.hitpool.application.Mapplication;
import com.example.hitpool.main.MainActivity;
import com.example.hitpool.utils.SharedPrefUtil;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import stubserver.AppServer;
import stubserver.Model.Player;

/** Jobs: log in with phone and password, with WeChat/Weibo/QQ, register with an SMS code, forgot password. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SignInTest {

    @Before
    public void setUp() {
        // Static fields outlive an activity, so they are cleared before each test: selfInfo must
        // start null for the waits on it to mean a fresh profile load, and every SDK platform gets
        // a null user so only platforms a test sets up can report one.
        Host.boot();
        Mapplication.selfInfo = null;
        Mapplication.isForceLogin = false;
        for (SHARE_MEDIA m : SHARE_MEDIA.values()) UMShareAPI.setUser(m, null);
    }

    // ---- small helpers, also used by AccountTest ----

    /** Opens a screen of main.personal by its class name. */
    static Activity open(String name) {
        return Host.open(new Intent().setClassName(Host.app(), "com.example.hitpool.main.personal." + name));
    }

    /** The next screen the app starts, which must be the named one, built as the system would. */
    static Activity next(String name) {
        Intent i = Host.nextStarted(8000);
        // The message shows the expected name next to the intent actually started, and a null
        // intent fails the assertion instead of throwing.
        assertTrue(name + " <- " + i, i != null && i.getComponent().getClassName().endsWith("." + name));
        return Host.open(i);
    }

    /** Types into the screen's fields: id, text, id, text ... */
    static void fill(Activity a, Object... idText) {
        // Arguments go in pairs, so fill(a, id1, "x", id2, "y") visits indexes 0 and 2; an odd
        // count throws on the missing text.
        for (int i = 0; i < idText.length; i += 2) ((EditText) a.findViewById((Integer) idText[i])).setText((String) idText[i + 1]);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits until a toast says text (then forgets the toasts shown). */
    static void toast(String text) {
        assertTrue(text, Host.until(() -> ShadowToast.showedToast(text), 8000));
        // Resetting stops a toast from one step matching the wait of a later step with the same
        // text.
        ShadowToast.reset();
    }

    static void confirmDialog() {
        assertTrue(Host.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 8000));
        // Only the dialog shown most recently is confirmed, through its md_sureBtn.
        ShadowDialog.getLatestDialog().findViewById(R.id.md_sureBtn).performClick();
    }

    /** The SMS code the server sent to the phone, once the app has read the answer and says so. */
    static String sms(String phone) {
        toast("验证码已发送");
        // The code is read from the server only after the toast, so the request has reached the
        // stub by then.
        return AppServer.get().smsCode(phone);
    }

    /** A third-party user as the sign-in SDK reports it: key, value, ... */
    static Map<String, String> user(String... kv) {
        Map<String, String> m = new HashMap<>();
        // Keys and values alternate; a repeated key keeps its last value.
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    /** In the picture popup, taps button (album or camera), answers with a picture, then the crop with a bitmap. */
    static void picture(Activity a, int button) {
        shadowOf(Host.app()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
        // Each result must answer the request taken by asked(a): first the picker gets a content
        // Uri, then the crop gets a 32x32 bitmap under "data", in that order.
        shadowOf(a).receiveResult(asked(a), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = new Intent().putExtra("data", Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888));
        shadowOf(a).receiveResult(asked(a), Activity.RESULT_OK, crop);
    }

    /** What the screen last started for a result (taken off the started list too). */
    static Intent asked(Activity a) {
        // The same start also sits on the application's started list; taking it off keeps a later
        // next() from picking up the picker or crop instead of the next real screen.
        shadowOf(Host.app()).getNextStartedActivity();
        return shadowOf(a).getNextStartedActivityForResult().intent;
    }

    /** Opens the city picker the screen started, taps the city and hands its answer back. */
    static void pickCity(Activity a, String name) {
        Intent asked = asked(a);
        Activity city = Host.open(asked);
        ListView lv = (ListView) city.findViewById(R.id.lv_city);
        // The city list may fill after the screen opens, so clicks wait until it has an adapter.
        assertTrue(Host.until(() -> lv.getAdapter() != null, 8000));
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // Each item equal to the name is clicked with position and id i; if none matches, the
            // result handed back is whatever the picker left without a click.
            if (name.equals(lv.getAdapter().getItem(i))) lv.performItemClick(null, i, i);
        }
        shadowOf(a).receiveResult(asked, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
    }

    /** A member signed in (as the login screen leaves it), the main screen open with the own profile loaded. */
    static Activity signedIn(String memberNo) {
        Player p = AppServer.get().player(memberNo);
        // The member number, token, phone and password hash are written the same way the login
        // screen leaves them, so MainActivity starts as for a signed-in member.
        SharedPrefUtil.putString(Host.app(), SharedPrefUtil.MEMBER_NO, memberNo);
        SharedPrefUtil.putString(Host.app(), SharedPrefUtil.ACCESS_TOKEN, AppServer.get().login(memberNo));
        SharedPrefUtil.putString(Host.app(), SharedPrefUtil.PHONE_NUMBER, p.sMobile);
        SharedPrefUtil.putString(Host.app(), SharedPrefUtil.PWD_MD5, p.pwdMd5);
        Activity main = Host.open(MainActivity.class);
        assertTrue(Host.until(() -> Mapplication.selfInfo != null, 8000));
        return main;
    }

    private static Activity loginScreen(String phone, String pwd) {
        click(open("PeopleLoginPageActivity"), R.id.tv_enter_login);
        Activity login = next("PeopleLoginActivity");
        fill(login, R.id.et_denglu_phone, phone, R.id.et_denglu_pwd, pwd);
        return login;
    }

    private static String wrong(String code) {
        // Always differs from the real code: "000000" gives "000001", and any other code such as
        // "123456" gives "000000".
        return code.equals("000000") ? "000001" : "000000";
    }

    private static String member() {
        // An empty string means no member number has been saved.
        return SharedPrefUtil.getString(Host.app(), SharedPrefUtil.MEMBER_NO, "");
    }

    // ---- jobs ----

    @Test
    public void phoneAndPasswordOpenTheMainScreenWithOwnProfile() {
        click(loginScreen("13800000001", "123456"), R.id.bt_login);
        next("GuideHistoryCardOneActivity"); // first login: the main screen with the history-card guide over it
        next("MainActivity");
        // The saved token must be the one the server now holds for M0001, the member behind
        // 13800000001.
        assertEquals(AppServer.get().tokenOf("M0001"), SharedPrefUtil.getString(Host.app(), SharedPrefUtil.ACCESS_TOKEN, ""));
        assertTrue(Host.until(() -> Mapplication.selfInfo != null, 8000));
        assertEquals("小明", Mapplication.selfInfo.getsNickName());
    }

    @Test
    public void wrongPasswordIsRefusedAndASignInElsewhereTakenOverAfterAsking() {
        // A token issued before this login stands for a session elsewhere, which the final login
        // has to replace.
        String other = AppServer.get().login("M0001");
        Activity login = loginScreen("13812345678", "123456");
        click(login, R.id.bt_login);
        // An unknown phone is refused before any password check.
        toast("手机还未注册");
        fill(login, R.id.et_denglu_phone, "13800000001", R.id.et_denglu_pwd, "654321");
        click(login, R.id.bt_login);
        toast("密码错误");
        fill(login, R.id.et_denglu_pwd, "123456");
        click(login, R.id.bt_login);
        // With a valid password but a live session, the app says so and asks; only confirming
        // continues.
        toast("账号已经登录");
        confirmDialog();
        // One started screen is passed over before MainActivity is expected.
        Host.nextStarted(8000);
        next("MainActivity");
        // The server's token for M0001 changed, so the earlier session was taken over.
        assertTrue(!other.equals(AppServer.get().tokenOf("M0001")));
    }

    @Test
    public void weChatAndQqAccountsSignIn() {
        // The QQ openid is stored under key "3" on M0003, which lets the QQ user be found as that
        // member.
        AppServer.get().player("M0003").openids.put("3", "qq-openid-0003");
        UMShareAPI.setUser(SHARE_MEDIA.WEIXIN, user("openid", "wx-openid-0002", "nickname", "女王"));
        UMShareAPI.setUser(SHARE_MEDIA.QQ, user("openid", "qq-openid-0003", "screen_name", "阿强"));
        click(open("PeopleLoginPageActivity"), R.id.iv_login_weixin);
        next("MainActivity");
        assertEquals("M0002", member());
        click(open("PeopleLoginPageActivity"), R.id.iv_login_qq);
        next("MainActivity");
        assertEquals("M0003", member());
        // After the QQ login the saved third-party login type is 3, the same key the openid uses.
        assertEquals(3, SharedPrefUtil.getInt(Host.app(), "third_login_type", 0));
    }

    @Test
    public void newWeiboAccountBindsAPhoneFirst() {
        // Weibo reports its profile as a JSON string under "result"; the nickname is expected to
        // come from its name.
        UMShareAPI.setUser(SHARE_MEDIA.SINA, user("uid", "wb-uid-77", "result", "{\"name\":\"微博球友\",\"profile_image_url\":\"\"}"));
        click(open("PeopleLoginPageActivity"), R.id.iv_login_weibo);
        Activity bind = next("PeopleBoundPhoneActivity");
        fill(bind, R.id.et_regist_phone, "13700000077");
        click(bind, R.id.tv_verification_code);
        String code = sms("13700000077");
        // Both password fields match, so the only thing refused here is the code.
        fill(bind, R.id.et_regist_one_pwd, "qwe123", R.id.et_regist_two_pwd, "qwe123", R.id.et_regist_code, wrong(code));
        click(bind, R.id.tv_confirm_getback);
        toast("验证码错误");
        fill(bind, R.id.et_regist_code, code);
        click(bind, R.id.tv_confirm_getback);
        next("MainActivity");
        Player p = AppServer.get().playerByPhone("13700000077");
        // The new player keeps the Weibo uid under key "2", takes the nickname from the JSON, and
        // is the member saved as signed in.
        assertEquals("wb-uid-77 微博球友 " + p.sMemberNo, p.openids.get("2") + " " + p.sNickName + " " + member());
    }

    @Test
    public void registerWithSmsCodeThenSignedIn() {
        click(open("PeopleLoginPageActivity"), R.id.tv_enter_regist);
        Activity first = next("PeopleRegistActivity");
        fill(first, R.id.et_regist_phone, "13600000066");
        click(first, R.id.tv_verification_code);
        fill(first, R.id.et_regist_code, sms("13600000066"), R.id.et_regist_one_pwd, "abc666", R.id.et_regist_two_pwd, "abc666");
        click(first, R.id.tv_goto_next);
        Activity second = next("PeopleRegistMessageActivity");
        // After the first step the plain password must not be among the values in the "hitpool"
        // preferences.
        assertFalse(first.getSharedPreferences("hitpool", 0).getAll().containsValue("abc666"));
        fill(second, R.id.et_regist_nickname, "新球友");
        click(second, R.id.rl_sex_nv);
        click(second, R.id.rl_select_city);
        pickCity(second, "上海");
        assertEquals("上海", text(second, R.id.tv_city_name));
        click(second, R.id.rl_add_icon);
        // Choosing the album runs the picture-then-crop result chain against this screen.
        picture(second, R.id.btn_pick_photo);
        click(second, R.id.tv_confirm_regist);
        next("MainActivity");
        Player p = AppServer.get().playerByPhone("13600000066");
        // The female option saves sex "0" and the picked city is saved as 310100; the saved member
        // number is the new player's.
        assertEquals("新球友 0 310100 " + p.sMemberNo, p.sNickName + " " + p.sSex + " " + p.sCityNo + " " + member());
        // The cropped picture was uploaded, since the stored picture address starts with the
        // stub's file URL.
        assertTrue(p.sPic.startsWith(AppServer.FILES_URL));
    }

    @Test
    public void registeringIsRefusedForAKnownPhoneAWrongCodeOrAShortNickname() {
        Activity first = open("PeopleRegistActivity");
        click(first, R.id.tv_regist_agreement);
        // The agreement opens as a screen of its own; the register screen stays usable afterwards.
        assertEquals("用户协议", text(next("PeopleAgreementActivity"), R.id.tv_title_name));
        fill(first, R.id.et_regist_phone, "13800000001");
        click(first, R.id.tv_verification_code);
        // A known phone is refused before any code is sent.
        toast("手机号码已注册");
        fill(first, R.id.et_regist_phone, "13600000066");
        click(first, R.id.tv_verification_code);
        fill(first, R.id.et_regist_code, wrong(sms("13600000066")), R.id.et_regist_one_pwd, "abc666", R.id.et_regist_two_pwd, "abc666");
        click(first, R.id.tv_goto_next);
        // A wrong code still lets the first step through; it is only refused when the account is
        // finally created.
        Activity second = next("PeopleRegistMessageActivity");
        fill(second, R.id.et_regist_nickname, "a");
        click(second, R.id.tv_confirm_regist);
        toast("昵称长度不符合要求");
        fill(second, R.id.et_regist_nickname, "新球友");
        click(second, R.id.tv_confirm_regist);
        // The nickname length, then the city, then the code are checked, each refusal shown before
        // the next.
        toast("请选择您所在的城市");
        click(second, R.id.rl_select_city);
        pickCity(second, "北京");
        click(second, R.id.tv_confirm_regist);
        toast("验证码错误");
        // No player exists for the phone, so a refused submit creates nothing.
        assertNull(AppServer.get().playerByPhone("13600000066"));
    }

    @Test
    public void forgotPasswordIsResetWithSmsCode() {
        // The login fields are left empty; only the link to the forgot screen is used.
        click(loginScreen("", ""), R.id.tv_forgot_password);
        Activity forgot = next("PeopleForgotPwdActivity");
        fill(forgot, R.id.et_regist_phone, "13811112222");
        click(forgot, R.id.tv_verification_code);
        // An unregistered phone is refused when asking for a code.
        toast("手机号还未注册");
        fill(forgot, R.id.et_regist_phone, "13800000001");
        click(forgot, R.id.tv_verification_code);
        String code = sms("13800000001");
        fill(forgot, R.id.et_regist_one_pwd, "newpwd1", R.id.et_regist_two_pwd, "newpwd1", R.id.et_regist_code, wrong(code));
        click(forgot, R.id.tv_confirm_getback);
        toast("验证码错误");
        fill(forgot, R.id.et_regist_code, code);
        click(forgot, R.id.tv_confirm_getback);
        toast("修改成功");
        // A successful reset closes the screen.
        assertTrue(forgot.isFinishing());
        // The server now stores the hash that AppServer.md5For16 makes from the new password.
        assertEquals(AppServer.md5For16("newpwd1"), AppServer.get().player("M0001").pwdMd5);
    }
}
