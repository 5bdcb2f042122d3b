/*
 * Runs the forgotten-password screen: a phone number, an SMS code and a new password typed twice.
 * Getting a code takes two requests. checkMobileNo must report the number as registered (ret "1")
 * before getCodeNum asks for a code, and only a successful send starts a 60-second countdown on
 * the code button. Confirming checks the fields locally, one check after another, then posts the
 * phone, code and MD5 hash of the new password, and closes the screen on ret "0". Two eye icons
 * switch each password field between masked and plain text, tracked by flagOne and flagTwo.
 */
package com.example.hitpool.main.personal;

import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hitpool.R;
import com.example.hitpool.connection.Constants;
import com.example.hitpool.connection.DialogCallback;
import com.example.hitpool.connection.OkHttpHelper;
import com.example.hitpool.data.ResponseBean;
import com.example.hitpool.main.BaseActivity;
import com.example.hitpool.utils.ActivityManagerApplication;
import com.example.hitpool.utils.CommentUtils;
import com.example.hitpool.utils.MD5Util;
import com.example.hitpool.utils.TimeCountUtil;
import com.example.hitpool.view.ZProgressHUD;
import com.squareup.okhttp.Response;

import java.util.TreeMap;

public class PeopleForgotPwdActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_title_back;
    private EditText et_regist_phone, et_regist_code, et_regist_one_pwd, et_regist_two_pwd;
    private TextView tv_verification_code, tv_confirm_getback;
    private ImageView iv_pwd_dismiss_one, iv_pwd_dismiss_two;
    /**
     * false means the first password field is masked; each tap on its eye icon flips the value.
     */
    private boolean flagOne = false;
    private boolean flagTwo = false;
    private TextView tv_title_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pwd);
        //将Activity添加到销毁列表
        ActivityManagerApplication.addDestoryActivity(this, "PeopleForgotPwdActivity");
        initUI();
        initData();
        setListener();
    }

    private void initData() {
        tv_title_name.setText("找回密码");
    }

    private void setListener() {
        tv_verification_code.setOnClickListener(this);
        iv_pwd_dismiss_one.setOnClickListener(this);
        iv_pwd_dismiss_two.setOnClickListener(this);
        tv_confirm_getback.setOnClickListener(this);
        iv_title_back.setOnClickListener(this);
    }

    private void initUI() {
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        et_regist_phone = (EditText) findViewById(R.id.et_regist_phone);
        et_regist_code = (EditText) findViewById(R.id.et_regist_code);
        et_regist_one_pwd = (EditText) findViewById(R.id.et_regist_one_pwd);
        et_regist_two_pwd = (EditText) findViewById(R.id.et_regist_two_pwd);
        tv_verification_code = (TextView) findViewById(R.id.tv_verification_code);
        tv_confirm_getback = (TextView) findViewById(R.id.tv_confirm_getback);
        iv_pwd_dismiss_one = (ImageView) findViewById(R.id.iv_pwd_dismiss_one);
        iv_pwd_dismiss_two = (ImageView) findViewById(R.id.iv_pwd_dismiss_two);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            // The number is checked locally, for empty first and then for format, before any
            // request is made.
            case R.id.tv_verification_code:
                //获取验证码
                final String mobileNo = et_regist_phone.getText().toString();
                if (TextUtils.isEmpty(mobileNo)) {
                    CommentUtils.showMessage(PeopleForgotPwdActivity.this,"请输入手机号", Toast.LENGTH_SHORT);
                } else if (!CommentUtils.isMobileNO(mobileNo)) {
                    CommentUtils.showMessage(PeopleForgotPwdActivity.this,"请输入正确的手机号", Toast.LENGTH_LONG);
                } else {
                    // Sorted map of request parameters; "sign" is put last so it is computed over
                    // all the others.
                    TreeMap<String, Object> treeMapPhone = CommentUtils.getTreeMap();
                    treeMapPhone.put("mobileNo", mobileNo);
                    treeMapPhone.put("timeStamp", CommentUtils.getTimeStamp());
                    treeMapPhone.put("secret", Constants.secret);
                    treeMapPhone.put("ver", Constants.ver);
                    treeMapPhone.put("sign", CommentUtils.getSignMd5For32(treeMapPhone));
                    OkHttpHelper.getInstance().post("http://www.app-server.example:9815/ForAppSvc/checkMobileNo",
                            CommentUtils.getHashMap
                                    (treeMapPhone), new DialogCallback<ResponseBean>(
                                    PeopleForgotPwdActivity.this) {
                                @Override
                                public void onSuccess(Response response, ResponseBean result) {
                                    String ret = result.getRet();
                                    // In this reply "1" means the number is registered and "0"
                                    // that it is not; any other ret value shows nothing.
                                    if ("1".equals(ret)) {
                                        getCodeNum(mobileNo);
                                    } else if ("0".equals(ret)) {
                                        Toast.makeText(PeopleForgotPwdActivity.this, "手机号还未注册", Toast.LENGTH_LONG).show();
                                    }
                                }

                                @Override
                                public void onError(Response response, int code, Exception e) {
                                    CommentUtils.showMessage(PeopleForgotPwdActivity.this,
                                            "网络异常,请重试", Toast.LENGTH_SHORT);
                                }
                            }
                    );

                }
                break;
            case R.id.iv_pwd_dismiss_one:
                // When masked, switches to plain text and the open-eye icon; otherwise it masks
                // again and shows the closed-eye icon.
                if (!flagOne) {
                    et_regist_one_pwd.setTransformationMethod(
                            HideReturnsTransformationMethod.getInstance());
                    iv_pwd_dismiss_one.setBackgroundResource(R.mipmap.denglu_mimakejian);
                } else {
                    et_regist_one_pwd.setTransformationMethod(
                            PasswordTransformationMethod.getInstance());
                    iv_pwd_dismiss_one.setBackgroundResource(R.mipmap.denglu_mimabukejian);
                }
                flagOne = !flagOne;
                // After the display mode changes, the field is redrawn and the cursor is moved to
                // the end of the text, so typing goes on after the last character.
                et_regist_one_pwd.postInvalidate();
                CharSequence text = et_regist_one_pwd.getText();
                if (text instanceof Spannable) {
                    Spannable spanText = (Spannable) text;
                    Selection.setSelection(spanText, text.length());
                }
                break;
            // Same toggle as above, for the confirmation field and its own flag.
            case R.id.iv_pwd_dismiss_two:
                if (!flagTwo) {
                    et_regist_two_pwd.setTransformationMethod
                            (HideReturnsTransformationMethod.getInstance());
                    iv_pwd_dismiss_two.setBackgroundResource(R.mipmap.denglu_mimakejian);
                } else {
                    et_regist_two_pwd.setTransformationMethod(
                            PasswordTransformationMethod.getInstance());
                    iv_pwd_dismiss_two.setBackgroundResource(R.mipmap.denglu_mimabukejian);
                }
                flagTwo = !flagTwo;
                et_regist_two_pwd.postInvalidate();
                CharSequence textTwo = et_regist_two_pwd.getText();
                if (textTwo instanceof Spannable) {
                    Spannable spanText = (Spannable) textTwo;
                    Selection.setSelection(spanText, textTwo.length());
                }
                break;
            case R.id.tv_confirm_getback:
                //点击确认修改
                String codeNum = et_regist_code.getText().toString();
                String pwd = et_regist_one_pwd.getText().toString();
                String pwdTwo = et_regist_two_pwd.getText().toString();
                String phoneNum = et_regist_phone.getText().toString();
                // The checks run in this order and only the first failure is shown. For example, a
                // valid phone and code with passwords "abc123" and "abc124" reach the mismatch
                // message only if checkPassword accepts both. The request is sent only when every
                // check passes.
                if (TextUtils.isEmpty(phoneNum)) {
                    Toast.makeText(PeopleForgotPwdActivity.this, "请填写手机号,并点击获取验证码", Toast.LENGTH_SHORT).show();
                } else if (!CommentUtils.isMobileNO(phoneNum)) {
                    Toast.makeText(PeopleForgotPwdActivity.this, "请填写正确的手机号", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(codeNum)) {
                    Toast.makeText(PeopleForgotPwdActivity.this, "请填写验证码", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwdTwo)) {
                    Toast.makeText(PeopleForgotPwdActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
                } else if (!(CommentUtils.checkPassword(pwd) && CommentUtils.checkPassword(pwdTwo))) {
                    Toast.makeText(PeopleForgotPwdActivity.this, "密码应该为6~20位数字或字母", Toast.LENGTH_SHORT).show();
                } else if (!pwd.equals(pwdTwo)) {
                    Toast.makeText(PeopleForgotPwdActivity.this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
                } else {
                    TreeMap<String, Object> getPwdMap = new TreeMap<>();
                    getPwdMap.put("mobileNo", phoneNum);
                    getPwdMap.put("verifycode", codeNum);
                    // Only the 16-character MD5 hash of the password is sent, and the sign is
                    // computed over that hashed value.
                    getPwdMap.put("newPwd", MD5Util.getMD5For16(pwd));
                    getPwdMap.put("secret", Constants.secret);
                    getPwdMap.put("timeStamp", CommentUtils.getTimeStamp());
                    getPwdMap.put("ver", Constants.ver);
                    getPwdMap.put("sign", CommentUtils.getSignMd5For32(getPwdMap));

                    OkHttpHelper.getInstance().post("http://www.app-server.example:9815/ForAppSvc/getBackPwd",
                            CommentUtils
                                    .getHashMap(getPwdMap),
                            new DialogCallback<ResponseBean>(PeopleForgotPwdActivity.this) {
                                @Override
                                public void onSuccess(Response response, ResponseBean result) {
                                    // ret "0" closes the screen; "1" means a wrong code, "2" an
                                    // expired code and "3" another error. Any other value shows no
                                    // message.
                                    if ("0".equals(result.getRet())) {
                                        CommentUtils.showMessage(PeopleForgotPwdActivity.this,
                                                "修改成功", Toast.LENGTH_SHORT);
                                        finish();
                                    } else if ("1".equals(result.getRet())) {
                                        //验证码错误时
                                        CommentUtils.showMessage(PeopleForgotPwdActivity.this,
                                                "验证码错误",Toast.LENGTH_SHORT);

                                    } else if ("2".equals(result.getRet())) {
                                        //验证码过期时
                                        CommentUtils.showMessage(PeopleForgotPwdActivity.this,
                                                "验证码过期", Toast.LENGTH_SHORT);
                                    } else if ("3".equals(result.getRet())) {
                                        //其它错误时
                                        CommentUtils.showMessage(PeopleForgotPwdActivity.this,
                                                "其他错误", Toast.LENGTH_SHORT);
                                    }
                                }

                                @Override
                                public void onError(Response response, int code, Exception e) {
                                    CommentUtils.showMessage(PeopleForgotPwdActivity.this,
                                            "网络异常,请重试", Toast.LENGTH_SHORT);
                                }
                            });
                }
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getCodeNum(String mobileNo) {
        // Counts down 60000 ms in 1000 ms ticks on the code button. A new timer is made on each
        // call, and it is started only when the server confirms the code was sent.
        final TimeCountUtil timeCount = new TimeCountUtil
                (PeopleForgotPwdActivity.this, 60000L, 1000L, tv_verification_code);
        String getCodeUrl = "http://www.app-server.example:9815/ForAppSvc/requestVerifyCode";
        Log.e("yufs", "getCodeUrl=" + getCodeUrl);
        // Same signing scheme as the other requests: sorted parameters, with "sign" computed last
        // over all of them.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        long timeStamp = System
                .currentTimeMillis();
        treeMap.put("mobileNo", mobileNo);
        treeMap.put("timeStamp", timeStamp);
        treeMap.put("secret", Constants.secret);
        //验证码类型
        treeMap.put("type", 1);
        treeMap.put("accessToken", "");
        treeMap.put("ver", Constants.ver);
        treeMap.put("sign",
                CommentUtils.getSignMd5For32(treeMap));
        //联网请求
        OkHttpHelper.getInstance().post(getCodeUrl, CommentUtils
                        .getHashMap(treeMap),
                new DialogCallback<ResponseBean>(PeopleForgotPwdActivity.this) {
                    @Override
                    public void onSuccess(Response response, ResponseBean result) {
                        String ret = result.getRet();
                        // In this reply "0" means the code was sent, "2" that the number is not
                        // registered and "3" another error. "4" sends the user to the login page;
                        // other values are ignored.
                        if ("0".equals(ret)) {
                            //开启倒计时，发送成功
                            timeCount.start();
                            CommentUtils.showMessage(PeopleForgotPwdActivity.this,"验证码已发送",Toast.LENGTH_LONG);
                        } else if ("2".equals(ret)) {
                            CommentUtils.showMessage(PeopleForgotPwdActivity.this,"手机号还未注册", Toast.LENGTH_SHORT);
                        } else if ("3".equals(ret)) {
                            CommentUtils.showMessage(PeopleForgotPwdActivity.this,"其它错误",Toast.LENGTH_SHORT);
                        } else if ("4".equals(ret)) {
                            //登录过期时,跳转登录页
                            CommentUtils.showMessage(PeopleForgotPwdActivity.this,getResources().getString(R.string.login_outtime), Toast.LENGTH_SHORT);
                            CommentUtils.enterLoginPage(PeopleForgotPwdActivity.this);
                        }
                    }

                    @Override
                    public void onError(Response response, int code, Exception e) {
                        CommentUtils.showMessage(PeopleForgotPwdActivity.this,
                                "网络异常,请重试", Toast.LENGTH_SHORT);
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the static progress HUD reference whenever this screen leaves the foreground.
        ZProgressHUD.instance = null;
    }

}
