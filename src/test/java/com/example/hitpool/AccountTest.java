/*
 * Robolectric tests that drive the account, profile and settings screens end to end against the
 * in-process AppServer stub. Each test signs in or opens screens through the SignInTest helpers,
 * taps views, fills fields and waits for toasts or the next activity. It then checks both the
 * server's player record and local state such as shared preferences and Mapplication.selfInfo. The
 * looper runs in paused mode, so the tests wait with Host.idle and Host.until for queued work to
 * run. setUp clears the cached profile and the share users so state does not carry over between
 * tests.
 */
package com.example.hitpool;

import static com.example.hitpool.SignInTest.click;
import static com.example.hitpool.SignInTest.confirmDialog;
import static com.example.hitpool.SignInTest.fill;
import static com.example.hitpool.SignInTest.next;
import static com.example.hitpool.SignInTest.open;
import static com.example.hitpool.SignInTest.pickCity;
import static com.example.hitpool.SignInTest.picture;
import static com.example.hitpool.SignInTest.signedIn;
import static com.example.hitpool.SignInTest.sms;
import static com.example.hitpool.SignInTest.text;
import static com.example.hitpool.SignInTest.toast;
import static com.example.hitpool.SignInTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.hitpool.application.Mapplication;
import com.example.hitpool.data.UploadVideoBean;
import com.example.hitpool.main.personal.SettingFeedBackActivity;
import com.example.hitpool.utils.SharedPrefUtil;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;

import javax.imageio.ImageIO;

import stubserver.AppServer;
import stubserver.Model.Player;

/** Jobs: account management, editing the profile, settings. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AccountTest {

    @Before
    public void setUp() {
        Host.boot();
        // Clears the in-memory profile, so a test starts without one.
        Mapplication.selfInfo = null;
        // Null for every platform, so no third-party login from an earlier test is answered.
        for (SHARE_MEDIA m : SHARE_MEDIA.values()) UMShareAPI.setUser(m, null);
    }

    private static Player me() {
        // Looked up on each call, so assertions see the server-side record after each request.
        return AppServer.get().player("M0001");
    }

    /** The main screen's Mine tab, selected. */
    private static View mineTab(Activity main) {
        // Selects the Mine tab, waits, then returns the root view so the tab's widgets can be
        // found on it.
        click(main, R.id.rb_mine_bottom);
        Host.idle(300);
        return main.findViewById(R.id.tv_user_nickname).getRootView();
    }

    private static int icon(Activity a, int id) {
        // Returns the resource id the ImageView's drawable was built from, which tells the on and
        // off switch icons apart.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void expiredSignInLeadsToTheLoginPage() {
        // Shared ending for expired-token cases: the timeout toast, then the login page.
        toast(Host.app().getString(R.string.login_outtime));
        next("PeopleLoginPageActivity");
    }

    @Test
    public void logOutReturnsToTheLoginPageWithTheSignInCleared() {
        Activity main = signedIn("M0001");
        mineTab(main).findViewById(R.id.iv_aboutme_setting).performClick();
        Activity settings = next("AboutMeSettingActivity");
        click(settings, R.id.rl_account_manage);
        Activity account = next("PeopleAccountManagerActivity");
        assertEquals("您已通过手机号登录乐碰台球", text(account, R.id.tv_login_state));
        click(account, R.id.tv_outoff_login);
        confirmDialog();
        next("PeopleLoginPageActivity");
        // Joins both stored values so one assertion checks that both are empty.
        assertEquals("", SharedPrefUtil.getString(main, SharedPrefUtil.MEMBER_NO, "") + SharedPrefUtil.getString(main, SharedPrefUtil.ACCESS_TOKEN, ""));
        assertTrue(main.isFinishing() && settings.isFinishing() && account.isFinishing());
        // Logout also reaches the server, which drops the member's token.
        assertNull(AppServer.get().tokenOf("M0001"));
    }

    @Test
    public void changePasswordAndPhoneOnBothScreens() {
        signedIn("M0001");
        Activity account = open("PeopleAccountManagerActivity");
        click(account, R.id.tv_verification_code);
        Activity pwd = next("SettingModifyPwdActivity");
        fill(pwd, R.id.et_old_pwd, "111111", R.id.et_new_pwd_one, "abc789", R.id.et_new_pwd_two, "abc789");
        // The wrong old password must be refused before the right one succeeds; the server then
        // stores md5For16 of the new password.
        click(pwd, R.id.bt_confirm);
        toast("原密码错误");
        fill(pwd, R.id.et_old_pwd, "123456");
        click(pwd, R.id.bt_confirm);
        toast("密码修改成功");
        assertEquals(AppServer.md5For16("abc789"), me().pwdMd5);

        click(account, R.id.tv_modify_user_phone);
        Activity phone = next("SettingModifyPhoneActivity");
        fill(phone, R.id.et_modify_phone, "13800000002");
        // 13800000002 is already registered, so the code request is refused first.
        click(phone, R.id.tv_verification_code);
        toast("该手机号已注册");
        fill(phone, R.id.et_modify_phone, "13500000011");
        click(phone, R.id.tv_verification_code);
        // sms supplies the code sent to that number.
        fill(phone, R.id.et_regist_code, sms("13500000011"));
        click(phone, R.id.bt_confirm);
        toast("手机号绑定成功");
        assertEquals("13500000011", me().sMobile);
        assertEquals("13500000011", SharedPrefUtil.getString(phone, SharedPrefUtil.PHONE_NUMBER, ""));

        // The profile screen has a second phone-change flow; it must update the server, the cached
        // profile and the stored phone number.
        click(open("PeopleDetailActivity"), R.id.rl_modify_phone);
        Activity modify = next("PeopleModifyPhone");
        fill(modify, R.id.et_modify_phone, "13500000022");
        click(modify, R.id.tv_verification_code);
        fill(modify, R.id.et_regist_code, sms("13500000022"));
        click(modify, R.id.bt_confirm);
        toast("修改成功");
        assertEquals("13500000022", me().sMobile);
        assertEquals("13500000022", Mapplication.selfInfo.getsMobile());
        assertEquals("13500000022", SharedPrefUtil.getString(modify, SharedPrefUtil.PHONE_NUMBER, ""));
    }

    @Test
    public void thirdPartyUserBindsAPhoneAndLinksOtherAccounts() {
        // A player with no phone or password, linked to the openid that the share stub returns for
        // this login.
        Player p = AppServer.get().addAccount(null, null, "微信球友");
        p.openids.put("1", "wx-openid-new");
        UMShareAPI.setUser(SHARE_MEDIA.WEIXIN, user("openid", "wx-openid-new", "nickname", "微信球友"));
        click(open("PeopleLoginPageActivity"), R.id.iv_login_weixin);
        next("MainActivity");
        // Waits for the profile to load after the third-party login.
        assertTrue(Host.until(() -> Mapplication.selfInfo != null, 8000));

        Activity account = open("PeopleAccountManagerActivity");
        assertEquals("您已使用微信账号登录乐碰台球", text(account, R.id.tv_login_state));
        // With no phone bound, the change-phone entry is hidden; binding one makes it visible.
        assertEquals(View.GONE, account.findViewById(R.id.tv_modify_user_phone).getVisibility());
        click(account, R.id.tv_verification_code);
        Activity bind = next("PeopleBoundPhoneActivity");
        fill(bind, R.id.et_regist_phone, "13500000033");
        click(bind, R.id.tv_verification_code);
        fill(bind, R.id.et_regist_code, sms("13500000033"), R.id.et_regist_one_pwd, "pwd333", R.id.et_regist_two_pwd, "pwd333");
        click(bind, R.id.tv_confirm_getback);
        toast("手机号绑定成功");
        assertEquals("13500000033", p.sMobile);
        assertEquals(AppServer.md5For16("pwd333"), p.pwdMd5);
        assertEquals(View.VISIBLE, open("PeopleAccountManagerActivity").findViewById(R.id.tv_modify_user_phone).getVisibility());

        Activity links = open("SettingBoundActivity");
        // The already-linked WeChat switch turns on once the links are loaded.
        assertTrue(Host.until(() -> icon(links, R.id.iv_weixin) == R.mipmap.shezhi_on, 8000));
        assertEquals(R.mipmap.shezhi_off, icon(links, R.id.iv_qq));
        UMShareAPI.setUser(SHARE_MEDIA.QQ, user("openid", "qq-openid-new"));
        click(links, R.id.iv_qq);
        toast("QQ绑定成功");
        assertEquals(R.mipmap.shezhi_on, icon(links, R.id.iv_qq));
        assertEquals("qq-openid-new", p.openids.get("3"));
        // This Weibo uid already belongs to M0002, so linking is refused and the switch stays off.
        UMShareAPI.setUser(SHARE_MEDIA.SINA, user("uid", "wb-of-M0002"));
        AppServer.get().player("M0002").openids.put("2", "wb-of-M0002");
        click(links, R.id.iv_weibo);
        toast("账号已经绑定过");
        assertEquals(R.mipmap.shezhi_off, icon(links, R.id.iv_weibo));
    }

    @Test
    public void profileEditsReachTheServerAndTheMineTab() {
        View mine = mineTab(signedIn("M0001"));
        mine.findViewById(R.id.ll_enter_detail).performClick();
        Activity detail = next("PeopleDetailActivity");
        assertEquals("王明", text(detail, R.id.tv_people_idcard));

        click(detail, R.id.rl_modify_sex);
        // Picks the second item of the sex dialog, which the server stores as 0.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        toast("修改成功");
        assertEquals(0, me().sSex);

        click(detail, R.id.rl_people_city);
        pickCity(detail, "深圳");
        // The city is saved asynchronously: wait for the label, then check the server's city
        // number.
        assertTrue(Host.until(() -> "深圳".equals(text(detail, R.id.tv_people_cityname)), 8000));
        assertEquals("440300", me().sCityNo);

        click(detail, R.id.rl_people_detail_address);
        Activity address = next("PeopleModifyAddress");
        // The address screen opens with the current address filled in.
        assertEquals("北京市朝阳区", text(address, R.id.et_modify_address));
        fill(address, R.id.et_modify_address, "北京市东城区东单");
        click(address, R.id.bt_confirm);
        assertTrue(Host.until(address::isFinishing, 8000));
        assertEquals("北京市东城区东单", me().sAddress);

        click(detail, R.id.rl_modify_name);
        Activity name = next("PeopleModifyName");
        // The name and nickname screens reuse the address field's id.
        fill(name, R.id.et_modify_address, "王小明");
        click(name, R.id.bt_confirm);
        assertTrue(Host.until(name::isFinishing, 8000));
        assertEquals("王小明", me().sName);

        click(detail, R.id.rl_modify_nickname);
        Activity nick = next("PeopleModifyNickNameActivity");
        // A one-character nickname is rejected.
        fill(nick, R.id.et_modify_address, "x");
        click(nick, R.id.bt_confirm);
        toast("昵称长度不符合要求");
        fill(nick, R.id.et_modify_address, "球王小明");
        click(nick, R.id.bt_confirm);
        assertTrue(Host.until(() -> "球王小明".equals(((TextView) mine.findViewById(R.id.tv_user_nickname)).getText().toString()), 8000));
        assertEquals("球王小明", me().sNickName);
        Mapplication.videoBean = new UploadVideoBean(); // a clip's share text names the new nickname
        assertEquals("球王小明的乐碰视频秀", text(open("VideoShareActivity"), R.id.et_content));
    }

    @Test
    public void avatarFromTheAlbumAndTheCameraIsUploaded() {
        // Mounted external storage is needed by both photo flows.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        signedIn("M0001");
        Activity detail = open("PeopleDetailActivity");
        // Runs the same upload once from the album and once from the camera.
        for (int button : new int[] {R.id.btn_pick_photo, R.id.btn_take_photo}) {
            // The old URL is kept so the wait ends only when a new one arrives.
            String before = me().sPic;
            click(detail, R.id.rl_modify_photo);
            picture(detail, button);
            assertTrue(Host.until(() -> !before.equals(Mapplication.selfInfo.getsPic()), 8000));
            assertEquals(me().sPic, Mapplication.selfInfo.getsPic());
            // The URL without the file-server prefix must be a key in the stub's stored files.
            assertTrue(AppServer.get().files.containsKey(me().sPic.substring(AppServer.FILES_URL.length())));
        }
    }

    @Test
    public void expiredSignInOnAccountScreensLeadsBackToTheLoginPage() {
        signedIn("M0001");
        // The server invalidates the token while the client still holds the old one.
        AppServer.get().expireToken("M0001");
        Activity pwd = open("SettingModifyPwdActivity");
        fill(pwd, R.id.et_old_pwd, "123456", R.id.et_new_pwd_one, "abc789", R.id.et_new_pwd_two, "abc789");
        click(pwd, R.id.bt_confirm);
        expiredSignInLeadsToTheLoginPage();
        // Restores the sign-in from the server's current token entry before trying the second
        // screen.
        SharedPrefUtil.putString(Host.app(), SharedPrefUtil.MEMBER_NO, "M0001");
        SharedPrefUtil.putString(Host.app(), SharedPrefUtil.ACCESS_TOKEN, AppServer.get().tokenOf("M0001"));
        Activity detail = open("PeopleDetailActivity");
        click(detail, R.id.rl_people_city);
        pickCity(detail, "上海");
        expiredSignInLeadsToTheLoginPage();
        // Checks the server's city number after the rejected pick.
        assertEquals("110100", me().sCityNo);
    }

    @Test
    public void settingsSwitchesAndCacheAndTextPages() throws Exception {
        signedIn("M0001");
        Activity settings = open("AboutMeSettingActivity");
        // Tapping the two switches turns sound and shake off, which are saved as true close flags.
        click(settings, R.id.iv_open_sound);
        click(settings, R.id.iv_open_shake);
        assertTrue(SharedPrefUtil.getBoolean(settings, SharedPrefUtil.APP_CLOSE_SOUND, false));
        assertTrue(SharedPrefUtil.getBoolean(settings, SharedPrefUtil.APP_CLOSE_SHAKE, false));
        assertEquals(R.mipmap.shezhi_off, icon(settings, R.id.iv_open_sound));
        // Waits for the rank switch's spinner to disappear before tapping the switch.
        assertTrue(Host.until(() -> settings.findViewById(R.id.pb_rank).getVisibility() == View.GONE, 8000));
        click(settings, R.id.iv_open_rank);
        toast("设置成功");
        click(settings, R.id.iv_open_message);
        toast("设置成功"); // its answer closes the shared HUD: wait for it before the cache's HUD
        // Both switches reached the server as 0.
        assertEquals(0, me().mp_hitpoolmessage);
        assertEquals(0, me().iRank);
        assertEquals(R.mipmap.shezhi_off, icon(settings, R.id.iv_open_rank));
        click(settings, R.id.rl_clean_cache);
        toast("清理成功");

        click(settings, R.id.rl_about_hitpool);
        // The about page shows V plus the version name up to the first hyphen; for example,
        // 1.2.0-debug gives V1.2.0.
        String version = Host.app().getPackageManager().getPackageInfo(Host.app().getPackageName(), 0).versionName;
        assertEquals("V" + version.split("-")[0], text(next("SettingAboutHitpool"), R.id.tv_version));
        click(settings, R.id.rl_setting_explain);
        Activity page = next("PeopleAgreementActivity");
        assertEquals("数据说明", text(page, R.id.tv_title_name));
        assertEquals(Host.app().getString(R.string.data_explain), text(page, R.id.tv_content));
    }

    @Test
    public void feedbackWithAPicture() throws Exception {
        signedIn("M0001");
        click(open("AboutMeSettingActivity"), R.id.rl_setting_feedback);
        Activity feedback = next("SettingFeedBackActivity");
        fill(feedback, R.id.et_feedback_content, "希望增加斯诺克比赛", R.id.et_feedback_phone, "138");
        // The content has 9 characters, so 191 left implies a 200-character limit.
        assertEquals("还可输入191个字", text(feedback, R.id.tv_max_length));
        click(feedback, R.id.bt_confirm);
        // Three digits fail the phone check.
        toast("请填写正确的手机号");
        fill(feedback, R.id.et_feedback_phone, "13800000001");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ((SettingFeedBackActivity) feedback).photo(); // the feedback camera: the phone's camera sees a picture
        Activity camera = next("CustomCameraActivity");
        File seen = File.createTempFile("seen", ".png");
        // A 320x200 image is fed to the fake camera, yet the saved photo has the preview frame's
        // size.
        ImageIO.write(new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB), "png", seen);
        Host.cameraSees(camera, seen.getPath());
        click(camera, R.id.bt_take_photo);
        assertTrue(camera.isFinishing());
        // imagePath is a static list, and its last entry is the photo just taken.
        Bitmap photo = BitmapFactory.decodeFile(SettingFeedBackActivity.imagePath.get(SettingFeedBackActivity.imagePath.size() - 1));
        assertEquals("640x480", photo.getWidth() + "x" + photo.getHeight()); // the preview frame's size
        // Adds a second picture from the album before submitting.
        click(feedback, R.id.iv_icon);
        picture(feedback, R.id.btn_pick_photo);
        click(feedback, R.id.bt_confirm);
        toast("意见已成功提交");
        // The first stored suggestion; its content and member number are checked together.
        Map<String, String> s = AppServer.get().suggestions.get(0);
        assertEquals("希望增加斯诺克比赛 M0001", s.get("content") + " " + s.get("memberNo"));
        // The attached image is stored as a URL under the stub's file server.
        assertTrue(s.get("img").startsWith(AppServer.FILES_URL));
    }
}
