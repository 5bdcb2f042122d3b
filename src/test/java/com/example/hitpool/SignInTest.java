package com.example.hitpool;

import static org.junit.Assert.assertEquals;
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
import com.example.hitpool.main.personal.PeopleAgreementActivity;
import com.example.hitpool.main.personal.PeopleBoundPhoneActivity;
import com.example.hitpool.main.personal.PeopleForgotPwdActivity;
import com.example.hitpool.main.personal.PeopleLoginActivity;
import com.example.hitpool.main.personal.PeopleLoginPageActivity;
import com.example.hitpool.main.personal.PeopleRegistActivity;
import com.example.hitpool.main.personal.PeopleRegistMessageActivity;
import com.example.hitpool.main.personal.PeopleSelectCity;
import com.example.hitpool.playballnet.activity.GuideHistoryCardOneActivity;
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
        Host.boot();
        Mapplication.selfInfo = null;
        Mapplication.isForceLogin = false;
        for (SHARE_MEDIA m : SHARE_MEDIA.values()) UMShareAPI.setUser(m, null);
    }

    // ---- small helpers, also used by AccountTest ----

    /** The next activity the app starts, which must be of class c, built as the system would. */
    static <T extends Activity> T next(Class<T> c) {
        Intent i = Host.nextStarted(8000);
        assertEquals(c.getName(), i == null ? null : i.getComponent().getClassName());
        return Host.open(i);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Waits until a toast says text (then forgets the toasts shown). */
    static void toast(String text) {
        assertTrue(text, Host.until(() -> ShadowToast.showedToast(text), 8000));
        ShadowToast.reset();
    }

    /** Clicks the confirm button of the dialog the screen shows. */
    static void confirmDialog() {
        assertTrue(Host.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 8000));
        ShadowDialog.getLatestDialog().findViewById(R.id.md_sureBtn).performClick();
    }

    /** The SMS code the server sent to the phone. */
    static String sms(String phone) {
        assertTrue(Host.until(() -> AppServer.get().smsCode(phone) != null, 8000));
        return AppServer.get().smsCode(phone);
    }

    /** In the picture popup the screen shows, taps button (album or camera), answers with a picture, then the crop with a bitmap. */
    static void picture(Activity a, int button) {
        shadowOf(Host.app()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
        answer(a, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = new Intent();
        crop.putExtra("data", Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888));
        answer(a, crop);
    }

    static void answer(Activity a, Intent result) {
        Intent asked = asked(a);
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, result);
    }

    /** What the screen last started for a result (taken off the started list too). */
    static Intent asked(Activity a) {
        shadowOf(Host.app()).getNextStartedActivity();
        return shadowOf(a).getNextStartedActivityForResult().intent;
    }

    /** Opens the city picker the screen started, taps the city and hands its answer back. */
    static void pickCity(Activity a, String name) {
        Intent asked = asked(a);
        PeopleSelectCity city = Host.open(asked);
        ListView lv = (ListView) city.findViewById(R.id.lv_city);
        assertTrue(Host.until(() -> lv.getAdapter() != null, 8000));
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (name.equals(lv.getAdapter().getItem(i))) lv.performItemClick(null, i, i);
        }
        shadowOf(a).receiveResult(asked, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
    }

    /** A member signed in (as the login screen leaves it) with the main screen open and the own profile loaded. */
    static MainActivity signedIn(String memberNo) {
        Player p = AppServer.get().player(memberNo);
        SharedPrefUtil.putString(Host.app(), SharedPrefUtil.MEMBER_NO, memberNo);
        SharedPrefUtil.putString(Host.app(), SharedPrefUtil.ACCESS_TOKEN, AppServer.get().login(memberNo));
        SharedPrefUtil.putString(Host.app(), SharedPrefUtil.PHONE_NUMBER, p.sMobile);
        SharedPrefUtil.putString(Host.app(), SharedPrefUtil.PWD_MD5, p.pwdMd5);
        MainActivity main = Host.open(MainActivity.class);
        assertTrue(Host.until(() -> Mapplication.selfInfo != null, 8000));
        return main;
    }

    private static PeopleLoginActivity loginScreen() {
        PeopleLoginPageActivity page = Host.open(PeopleLoginPageActivity.class);
        click(page, R.id.tv_enter_login);
        return next(PeopleLoginActivity.class);
    }

    // ---- jobs ----

    @Test
    public void phoneAndPasswordOpenTheMainScreenWithOwnProfile() {
        PeopleLoginActivity login = loginScreen();
        type(login, R.id.et_denglu_phone, "13800000001");
        type(login, R.id.et_denglu_pwd, "123456");
        click(login, R.id.bt_login);
        // first login: the main screen with the history-card guide over it
        assertEquals(GuideHistoryCardOneActivity.class.getName(), Host.nextStarted(8000).getComponent().getClassName());
        MainActivity main = next(MainActivity.class);
        assertEquals(AppServer.get().tokenOf("M0001"), SharedPrefUtil.getString(main, SharedPrefUtil.ACCESS_TOKEN, ""));
        assertTrue(Host.until(() -> Mapplication.selfInfo != null, 8000));
        assertEquals("小明", Mapplication.selfInfo.getsNickName());
    }

    @Test
    public void accountSignedInElsewhereIsTakenOverAfterAsking() {
        String other = AppServer.get().login("M0001");
        PeopleLoginActivity login = loginScreen();
        type(login, R.id.et_denglu_phone, "13800000001");
        type(login, R.id.et_denglu_pwd, "123456");
        click(login, R.id.bt_login);
        toast("账号已经登录");
        confirmDialog();
        Host.nextStarted(8000);
        assertEquals(MainActivity.class.getName(), Host.nextStarted(8000).getComponent().getClassName());
        assertTrue(!other.equals(AppServer.get().tokenOf("M0001")));
    }

    @Test
    public void wrongPasswordOrUnknownPhoneIsRefused() {
        PeopleLoginActivity login = loginScreen();
        type(login, R.id.et_denglu_phone, "13800000001");
        type(login, R.id.et_denglu_pwd, "654321");
        click(login, R.id.bt_login);
        toast("密码错误");
        type(login, R.id.et_denglu_phone, "13812345678");
        click(login, R.id.bt_login);
        toast("手机还未注册");
        type(login, R.id.et_denglu_pwd, "12");
        click(login, R.id.bt_login);
        toast("密码应该为6~20位数字或字母");
        assertEquals("", SharedPrefUtil.getString(login, SharedPrefUtil.MEMBER_NO, ""));
    }

    @Test
    public void weChatAndQqAccountsSignIn() {
        AppServer.get().player("M0003").openids.put("3", "qq-openid-0003");
        Map<String, String> wx = new HashMap<>();
        wx.put("openid", "wx-openid-0002");
        wx.put("nickname", "女王");
        UMShareAPI.setUser(SHARE_MEDIA.WEIXIN, wx);
        Map<String, String> qq = new HashMap<>();
        qq.put("openid", "qq-openid-0003");
        qq.put("screen_name", "阿强");
        UMShareAPI.setUser(SHARE_MEDIA.QQ, qq);

        PeopleLoginPageActivity page = Host.open(PeopleLoginPageActivity.class);
        click(page, R.id.iv_login_weixin);
        next(MainActivity.class);
        assertEquals("M0002", SharedPrefUtil.getString(page, SharedPrefUtil.MEMBER_NO, ""));
        page = Host.open(PeopleLoginPageActivity.class);
        click(page, R.id.iv_login_qq);
        next(MainActivity.class);
        assertEquals("M0003", SharedPrefUtil.getString(page, SharedPrefUtil.MEMBER_NO, ""));
        assertEquals(3, SharedPrefUtil.getInt(page, "third_login_type", 0));
    }

    @Test
    public void newWeiboAccountBindsAPhoneFirst() {
        Map<String, String> wb = new HashMap<>();
        wb.put("uid", "wb-uid-77");
        wb.put("result", "{\"name\":\"微博球友\",\"profile_image_url\":\"http://images.example:9815/Files/wb.png\"}");
        UMShareAPI.setUser(SHARE_MEDIA.SINA, wb);
        PeopleLoginPageActivity page = Host.open(PeopleLoginPageActivity.class);
        click(page, R.id.iv_login_weibo);
        PeopleBoundPhoneActivity bind = next(PeopleBoundPhoneActivity.class);
        type(bind, R.id.et_regist_phone, "13700000077");
        click(bind, R.id.tv_verification_code);
        String code = sms("13700000077");
        type(bind, R.id.et_regist_one_pwd, "qwe123");
        type(bind, R.id.et_regist_two_pwd, "qwe123");
        type(bind, R.id.et_regist_code, code.equals("000000") ? "000001" : "000000");
        click(bind, R.id.tv_confirm_getback);
        toast("验证码错误");
        type(bind, R.id.et_regist_code, code);
        click(bind, R.id.tv_confirm_getback);
        next(MainActivity.class);
        Player p = AppServer.get().playerByPhone("13700000077");
        assertEquals("wb-uid-77", p.openids.get("2"));
        assertEquals("微博球友", p.sNickName);
        assertEquals(p.sMemberNo, SharedPrefUtil.getString(bind, SharedPrefUtil.MEMBER_NO, ""));
    }

    @Test
    public void registerWithSmsCodeThenSignedIn() {
        PeopleLoginPageActivity page = Host.open(PeopleLoginPageActivity.class);
        click(page, R.id.tv_enter_regist);
        PeopleRegistActivity first = next(PeopleRegistActivity.class);
        type(first, R.id.et_regist_phone, "13600000066");
        click(first, R.id.tv_verification_code);
        type(first, R.id.et_regist_code, sms("13600000066"));
        type(first, R.id.et_regist_one_pwd, "abc666");
        type(first, R.id.et_regist_two_pwd, "abc666");
        click(first, R.id.tv_goto_next);
        PeopleRegistMessageActivity second = next(PeopleRegistMessageActivity.class);
        type(second, R.id.et_regist_nickname, "新球友");
        click(second, R.id.rl_sex_nv);
        click(second, R.id.rl_select_city);
        pickCity(second, "上海");
        assertEquals("上海", ((TextView) second.findViewById(R.id.tv_city_name)).getText().toString());
        click(second, R.id.rl_add_icon);
        picture(second, R.id.btn_pick_photo);
        click(second, R.id.tv_confirm_regist);
        next(MainActivity.class);
        Player p = AppServer.get().playerByPhone("13600000066");
        assertEquals("新球友", p.sNickName);
        assertEquals(0, p.sSex);
        assertEquals("310100", p.sCityNo);
        assertTrue(p.sPic.startsWith(AppServer.FILES_URL));
        assertEquals(p.sMemberNo, SharedPrefUtil.getString(page, SharedPrefUtil.MEMBER_NO, ""));
    }

    @Test
    public void registeringIsRefusedForAKnownPhoneAWrongCodeOrAShortNickname() {
        PeopleRegistActivity first = Host.open(PeopleRegistActivity.class);
        click(first, R.id.tv_regist_agreement);
        assertEquals("用户协议", ((TextView) next(PeopleAgreementActivity.class).findViewById(R.id.tv_title_name)).getText().toString());
        type(first, R.id.et_regist_phone, "13800000001");
        click(first, R.id.tv_verification_code);
        toast("手机号码已注册");
        type(first, R.id.et_regist_phone, "13600000066");
        click(first, R.id.tv_verification_code);
        sms("13600000066");
        type(first, R.id.et_regist_code, "99999x");
        type(first, R.id.et_regist_one_pwd, "abc666");
        type(first, R.id.et_regist_two_pwd, "abc666");
        click(first, R.id.tv_goto_next);
        PeopleRegistMessageActivity second = next(PeopleRegistMessageActivity.class);
        type(second, R.id.et_regist_nickname, "a");
        click(second, R.id.tv_confirm_regist);
        toast("昵称长度不符合要求");
        type(second, R.id.et_regist_nickname, "新球友");
        click(second, R.id.tv_confirm_regist);
        toast("请选择您所在的城市");
        click(second, R.id.rl_select_city);
        pickCity(second, "北京");
        click(second, R.id.tv_confirm_regist);
        toast("验证码错误");
        assertEquals(null, AppServer.get().playerByPhone("13600000066"));
    }

    @Test
    public void forgotPasswordIsResetWithSmsCode() {
        PeopleLoginActivity login = loginScreen();
        click(login, R.id.tv_forgot_password);
        PeopleForgotPwdActivity forgot = next(PeopleForgotPwdActivity.class);
        type(forgot, R.id.et_regist_phone, "13811112222");
        click(forgot, R.id.tv_verification_code);
        toast("手机号还未注册");
        type(forgot, R.id.et_regist_phone, "13800000001");
        click(forgot, R.id.tv_verification_code);
        String code = sms("13800000001");
        type(forgot, R.id.et_regist_one_pwd, "newpwd1");
        type(forgot, R.id.et_regist_two_pwd, "newpwd1");
        type(forgot, R.id.et_regist_code, code.equals("000000") ? "000001" : "000000");
        click(forgot, R.id.tv_confirm_getback);
        toast("验证码错误");
        type(forgot, R.id.et_regist_code, code);
        click(forgot, R.id.tv_confirm_getback);
        toast("修改成功");
        assertTrue(forgot.isFinishing());
        assertEquals(AppServer.md5For16("newpwd1"), AppServer.get().player("M0001").pwdMd5);
    }
}
