/*
 * Runs the login landing screen: two text links open the registration and password-login screens,
 * and three icons start a third-party login through UMShareAPI for SHARE_MEDIA.WEIXIN, SINA or QQ.
 * A third-party login is a chain of callbacks: loginTo asks the SDK to authorize, and
 * umAuthListener records the platform user id in uniqueId and the platform code (1, 2 or 3) in the
 * static Mapplication.thirdLoginType. getThirdUserInfo then fetches the profile, and
 * infoAuthListener reads the nickname and avatar before loginAppForThirdPlatForm posts a signed
 * request to the app server. The server reply either stores the session in shared preferences and
 * opens MainActivity, or sends the user to PeopleBoundPhoneActivity to bind a phone. The fields
 * uniqueId, nickName and platform carry state between these steps, so each step relies on the one
 * before it having run.
 */
package com.example.hitpool.main.personal;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hitpool.R;
import com.example.hitpool.application.Mapplication;
import com.example.hitpool.connection.Constants;
import com.example.hitpool.connection.DialogCallback;
import com.example.hitpool.connection.OkHttpHelper;
import com.example.hitpool.data.ThirdLoginSuccessBean;
import com.example.hitpool.main.BaseActivity;
import com.example.hitpool.main.MainActivity;
import com.example.hitpool.utils.ActivityManagerApplication;
import com.example.hitpool.utils.CommentUtils;
import com.example.hitpool.utils.DebugLogUtil;
import com.example.hitpool.utils.SharedPrefUtil;
import com.squareup.okhttp.Response;
import com.umeng.socialize.Config;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PeopleLoginPageActivity extends BaseActivity implements android.view.View.OnClickListener {
    private static final String TAG = "devlog:PeopleLoginPageActivity";
    private TextView tv_enter_regist;
    private TextView tv_enter_login;

    private ImageView iv_login_weixin;
    private ImageView iv_login_weibo;
    private ImageView iv_login_qq;

    /**
     * Set in onCreate and fetched again in getThirdUserInfo; loginTo and onActivityResult both
     * call into it.
     */
    private UMShareAPI mShareAPI;
    /**
     * Platform of the current login, set in onClick and set again in getThirdUserInfo from
     * thirdLoginType.
     */
    private SHARE_MEDIA platform;
    /**
     * Profile nickname, filled by infoAuthListener and starting empty; it is URL-encoded into the
     * request but saved and passed on unencoded after the server replies.
     */
    private String nickName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_page);
        // initUI must run before setListener, since setListener calls methods on the views that
        // initUI looks up.
        initUI();
        initData();
        setListener();
        mShareAPI = UMShareAPI.get(this);
    }

    private void setListener() {
        tv_enter_regist.setOnClickListener(this);
        tv_enter_login.setOnClickListener(this);
        iv_login_weixin.setOnClickListener(this);
        iv_login_weibo.setOnClickListener(this);
        iv_login_qq.setOnClickListener(this);
    }

    private void initData() {
    }

    private void initUI() {
        tv_enter_regist = (TextView) findViewById(R.id.tv_enter_regist);
        tv_enter_login = (TextView) findViewById(R.id.tv_enter_login);
        iv_login_weixin = (ImageView) findViewById(R.id.iv_login_weixin);
        iv_login_weibo = (ImageView) findViewById(R.id.iv_login_weibo);
        iv_login_qq = (ImageView) findViewById(R.id.iv_login_qq);
    }

    @Override
    public void onClick(View v) {
        // The text links open other screens directly, while each icon only picks the platform and
        // calls loginTo, which starts the callback chain.
        switch (v.getId()) {
            case R.id.tv_enter_regist://进入注册界面
                Intent intentRegist = new Intent();
                intentRegist.setClass(this, PeopleRegistActivity.class);
                startActivity(intentRegist);
                break;
            case R.id.tv_enter_login://进入登录界面
                Intent intentLogin = new Intent();
                intentLogin.setClass(this, PeopleLoginActivity.class);
                startActivity(intentLogin);
                break;
            case R.id.iv_login_weixin:
                platform = SHARE_MEDIA.WEIXIN;
                loginTo();
                break;
            case R.id.iv_login_weibo:
                // Set just before SINA authorization so doOauthVerify sees it; being static, the
                // value remains for later logins.
                Config.REDIRECT_URL = "http://www.sina.com";
                platform = SHARE_MEDIA.SINA;
                loginTo();
                break;
            case R.id.iv_login_qq:
                platform = SHARE_MEDIA.QQ;
                loginTo();
                break;
            default:
                break;
        }
    }

    /**
     * 第三方登录请求
     *
     */
    private UMAuthListener infoAuthListener = new UMAuthListener() {
        // Second callback of the chain. It branches on Mapplication.thirdLoginType rather than
        // share_media, because each platform returns its profile under different keys. For
        // example, with type 3 the avatar comes from profile_image_url and the nickname from
        // screen_name, and loginAppForThirdPlatForm receives uniqueId with iType 3.
        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            Log.e("devlog", "data=" + map.toString());
            String iconUrl = "";
            if (Mapplication.thirdLoginType == 1) {//微信登录
                iconUrl = map.get("headimgurl");
                nickName = map.get("nickname");
                // The avatar is stored here, before the server call, so it stays saved even if the
                // server login then fails.
                SharedPrefUtil.putString(PeopleLoginPageActivity.this, "third_login_user_icon", iconUrl);
                Log.e("devlog","1:nickName="+nickName);
                Log.e("devlog","1:iconUrl="+iconUrl);
                loginAppForThirdPlatForm(uniqueId, 1);
            }else if(Mapplication.thirdLoginType == 2){//微博登录
                // SINA profile data arrives as a JSON string under result; if parsing throws, the
                // icon is not stored and nickName keeps its earlier value, but the server login
                // still runs.
                String result = map.get("result");
                try {
                    JSONObject object = new JSONObject(result);
                    iconUrl = object.optString("profile_image_url");
                    SharedPrefUtil.putString(PeopleLoginPageActivity.this, "third_login_user_icon", iconUrl);
                    nickName = object.optString("name");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e("devlog","2:nickName="+nickName);
                Log.e("devlog","2:iconUrl="+iconUrl);
                Log.e("devlog","2:result="+result);
                loginAppForThirdPlatForm(uniqueId, 2);
            }else if(Mapplication.thirdLoginType == 3){//QQ登录
                iconUrl = map.get("profile_image_url");
                nickName = map.get("screen_name");
                SharedPrefUtil.putString(PeopleLoginPageActivity.this, "third_login_user_icon", iconUrl);
                loginAppForThirdPlatForm(uniqueId, 3);
            }

        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {

        }
    };
    /**
     * Platform user id from the authorization step (openid for WEIXIN and QQ, uid for SINA), read
     * later by infoAuthListener when the server request is built.
     */
    private String uniqueId = "";
    /**
     * First callback of the chain, run once doOauthVerify completes. It must set uniqueId and
     * thirdLoginType before calling getThirdUserInfo, because that method and infoAuthListener
     * both read them.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            if (share_media.equals(SHARE_MEDIA.WEIXIN)) {
                String openid = map.get("openid");
                uniqueId = openid;
                Mapplication.thirdLoginType = 1;
                getThirdUserInfo();
            } else if (share_media.equals(SHARE_MEDIA.SINA)){
                String openid = map.get("uid");
                Mapplication.thirdLoginType = 2;
                uniqueId = openid;
                getThirdUserInfo();
            } else if (share_media.equals(SHARE_MEDIA.QQ)) {
                String openid = map.get("openid");
                Mapplication.thirdLoginType = 3;
                uniqueId = openid;
                getThirdUserInfo();
            }
            // Runs after whichever branch matched; if share_media matches none of the three, the
            // previous uniqueId (empty at first) is stored.
            SharedPrefUtil.putString(PeopleLoginPageActivity.this,SharedPrefUtil.OPEN_ID, uniqueId);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {

        }
    };

    /**
     * 获取用户信息
     */
    private void getThirdUserInfo() {
        mShareAPI = UMShareAPI.get(PeopleLoginPageActivity.this);
        // Maps thirdLoginType back to a platform (1 WEIXIN, 2 SINA, 3 QQ); any other value sends
        // no request, so the chain stops here.
        switch (Mapplication.thirdLoginType) {
            case 1:
                platform = SHARE_MEDIA.WEIXIN;
                mShareAPI.getPlatformInfo(PeopleLoginPageActivity.this, platform, infoAuthListener);
                break;
            case 2:
                platform = SHARE_MEDIA.SINA;
                mShareAPI.getPlatformInfo(PeopleLoginPageActivity.this, platform, infoAuthListener);
                break;
            case 3:
                platform = SHARE_MEDIA.QQ;
                mShareAPI.getPlatformInfo(PeopleLoginPageActivity.this, platform, infoAuthListener);
                break;
        }
    }

    /**
     * 第三方登陆
     */
    private void loginTo() {
        // Results come back through umAuthListener, which depends on onActivityResult forwarding
        // to mShareAPI.
        mShareAPI.doOauthVerify(this, platform, umAuthListener);
    }

    /***
     *提交第三方登录信息
     */
    protected void loginAppForThirdPlatForm(String openid, final int iType) {
        // Request fields go into a TreeMap, which keeps its keys in sorted order.
        TreeMap<String, Object> treeMap = CommentUtils.getTreeMap();
        treeMap.put("openid", openid);
        treeMap.put("iType", iType);
        String encoderNickname = "";
        DebugLogUtil.e(TAG, "获取三方用户昵称:" + nickName);
        try {
            // The nickname is sent percent-encoded in UTF-8, so a space becomes +; if encoding
            // throws, an empty nickname is sent.
            encoderNickname = URLEncoder.encode(nickName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        treeMap.put("nickname", encoderNickname);
        treeMap.put("timeStamp", CommentUtils.getTimeStamp());
        treeMap.put("secret", Constants.secret);
        treeMap.put("ver", Constants.ver);
        // sign is computed last, from a map that already holds every other field, so sign is not
        // part of its own input.
        treeMap.put("sign", CommentUtils.getSignMd5For32(treeMap));

        // Posts the fields as a HashMap built from the tree map, and DialogCallback hands back the
        // reply parsed as ThirdLoginSuccessBean.
        OkHttpHelper.getInstance().post("http://www.appserver.example:9815/ForAppSvc/loginAppForThirdPlatForm", CommentUtils.getHashMap(treeMap), new DialogCallback<ThirdLoginSuccessBean>(this) {

            @Override
            public void onSuccess(Response response, ThirdLoginSuccessBean loginSuccess) {
                String ret = loginSuccess.getRet();
                // ret 0 logs in, 2 asks for a phone number, and 1 shows the request-failed
                // message; any other value does nothing.
                if ("0".equals(ret)) {// 直接进入主界面
                    String memberNo = loginSuccess.getMemberNo();
                    Mapplication.realUserName = memberNo;
                    DebugLogUtil.e(TAG, "登录成功：" + loginSuccess.toString() + ",,," + loginSuccess.getNickname());
                    // Session data, including iType as third_login_type and the access token, is
                    // written before MainActivity opens so that later screens can read it.
                    SharedPrefUtil.putString(PeopleLoginPageActivity.this, "USER_NICKNAME", nickName);
                    SharedPrefUtil.putString(PeopleLoginPageActivity.this, SharedPrefUtil.MEMBER_NO, memberNo);
                    Mapplication.isThirdLogin = true;
                    Mapplication.thirdLoginType = iType;
                    SharedPrefUtil.putBoolean(PeopleLoginPageActivity.this, SharedPrefUtil.IS_THIRDLOGIN, true);
                    SharedPrefUtil.putInt(PeopleLoginPageActivity.this, "third_login_type", iType);
                    SharedPrefUtil.putString(PeopleLoginPageActivity.this, SharedPrefUtil.ACCESS_TOKEN, loginSuccess.getAccessToken());

                    enterMain();
                    Log.e("devlog","三方登录成功返回会员号：memberNo="+memberNo);
                } else if ("2".equals(ret)) {// 需要绑定手机号码
                    // The unencoded nickname, the openid and the iType are passed on so
                    // PeopleBoundPhoneActivity can finish the third-party login after binding.
                    Intent intent = new Intent(PeopleLoginPageActivity.this, PeopleBoundPhoneActivity.class);
                    intent.putExtra("open_type", "7");
                    intent.putExtra("openid", openid);
                    intent.putExtra("iType", iType);
                    intent.putExtra("nickname", nickName);
                    startActivity(intent);
                } else if ("1".equals(ret)) {
                    CommentUtils.showMessage(PeopleLoginPageActivity.this, getResources().getString(R.string.failuer_request), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                // Network or parse errors show the same message as ret 1.
                CommentUtils.showMessage(PeopleLoginPageActivity.this, getResources().getString(R.string.failuer_request), Toast.LENGTH_SHORT);

            }
        });
    }

    /**
     * 清空当前集合 进入首页
     */
    private void enterMain() {
        // destroyAll runs before startActivity, so the new MainActivity is not among what it
        // clears.
        ActivityManagerApplication.destroyAll();
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding to mShareAPI lets the SDK pass the platform's authorization and profile
        // results to umAuthListener and infoAuthListener.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                }
                break;
        }
    }
}
