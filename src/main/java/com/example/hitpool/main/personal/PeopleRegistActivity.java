/*
 * Runs the first step of phone registration. It collects a mobile number, an SMS verification code
 * and a password typed twice, then hands them to PeopleRegistMessageActivity. Tapping the code
 * button checks the number locally, then posts a signed query asking whether the number is already
 * registered. Only when the server answers "0" does it call getCodeNum, which requests a code and
 * starts a 60-second countdown on the button. For each of the four input fields, a text watcher
 * shows or hides its clear icon as the text becomes non-empty or empty, and onFocusChange hides
 * that icon whenever the field loses focus.
 */
package com.example.hitpool.main.personal;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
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
import com.example.hitpool.utils.SharedPrefUtil;
import com.example.hitpool.utils.TimeCountUtil;
import com.example.hitpool.view.CustTextWatcher;
import com.example.hitpool.view.ZProgressHUD;

import java.util.TreeMap;

/**
 * Describe：注册第一个界面
 */
public class PeopleRegistActivity extends BaseActivity implements View.OnClickListener,View.OnFocusChangeListener{

    /**
     * Agreement tick image; each tap swaps its picture and flips isCheckedAgree.
     */
    private ImageView iv_agreement;
    private TextView tv_regist_agreement;//注册协议
    private ImageView iv_title_back;//返回
    private TextView tv_verification_code;//验证码
    private EditText et_regist_phone;//输入手机号
    private EditText et_regist_code;//输入验证码
    private TextView tv_goto_next;//下一步
    private ImageView iv_cancel_phone;//清除手机号按钮
    private ImageView iv_cancel_code;//清除验证码按钮
    private EditText et_regist_one_pwd;//输入密码1
    private ImageView iv_cancel_pwd_one;//输入密码1的清除按钮
    private EditText et_regist_two_pwd;//输入密码2
    private ImageView iv_cancel_pwd_two;//输入密码2的清除按钮
    /**
     * Eye icon beside the first password; tapping it switches that field between plain and masked
     * display, with flagOne holding the current mode.
     */
    private ImageView iv_pwd_dismiss_one;
    private ImageView iv_pwd_dismiss_two;
    /**
     * flagOne and flagTwo are true while their password field shows plain text. A tap reveals the
     * field when the flag is false and masks it when true, then flips the flag.
     */
    private boolean flagOne = false;
    private boolean flagTwo = false;
    private TextView tv_title_name;
    /**
     * Starts true, so the agreement counts as accepted until the user taps iv_agreement. The
     * next-step handler refuses to continue while it is false.
     */
    private boolean isCheckedAgree = true;
    private final static int WHAT_LOGIN_SUCCESS = 0x0123;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initUI must run before initData and setListener, because both dereference the view
        // fields it fills; in the other order they would be null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_first);
        // Registers this activity with ActivityManagerApplication under the name
        // "PeopleRegistActivity".
        ActivityManagerApplication.addDestoryActivity(this,"PeopleRegistActivity");
        initUI();
        initData();
        setListener();
    }

    private void initData() {
        tv_title_name.setText("注册");
    }

    /**
     * 初始化控件，绑定
     */
    private void initUI() {
        iv_agreement = (ImageView) findViewById(R.id.iv_agreement);
        tv_regist_agreement = (TextView)findViewById(R.id.tv_regist_agreement);
        // Paint.setFlags replaces the whole flag set with underline only, so anti-aliasing has to
        // be switched on again on the next line.
        tv_regist_agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tv_regist_agreement.getPaint().setAntiAlias(true);//抗锯齿
        iv_title_back = (ImageView)findViewById(R.id.iv_title_back);
        tv_verification_code = (TextView)findViewById(R.id.tv_verification_code);
        tv_goto_next = (TextView)findViewById(R.id.tv_goto_next);
        et_regist_phone = (EditText)findViewById(R.id.et_regist_phone);
        et_regist_code = (EditText)findViewById(R.id.et_regist_code);
        et_regist_one_pwd = (EditText)findViewById(R.id.et_regist_one_pwd);
        et_regist_two_pwd = (EditText)findViewById(R.id.et_regist_two_pwd);
        iv_cancel_phone = (ImageView)findViewById(R.id.iv_cancel_phone);
        iv_cancel_code = (ImageView)findViewById(R.id.iv_cancel_code);
        iv_cancel_pwd_one = (ImageView)findViewById(R.id.iv_cancel_pwd_one);
        iv_cancel_pwd_two = (ImageView)findViewById(R.id.iv_cancel_pwd_two);
        iv_pwd_dismiss_one = (ImageView)findViewById(R.id.iv_pwd_dismiss_one);
        iv_pwd_dismiss_two = (ImageView)findViewById(R.id.iv_pwd_dismiss_two);
        tv_title_name = (TextView)findViewById(R.id.tv_title_name);
        // Each of the four watchers reads its field after every edit, including the setText("")
        // done by the clear buttons. An empty result hides the matching clear icon and any other
        // result shows it.
        et_regist_phone.addTextChangedListener(new CustTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (et_regist_phone.getText().toString().equals("")){
                    iv_cancel_phone.setVisibility(View.GONE);
                }else {
                    iv_cancel_phone.setVisibility(View.VISIBLE);
                }
            }
        });
        et_regist_code.addTextChangedListener(new CustTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (et_regist_code.getText().toString().equals("")){
                    iv_cancel_code.setVisibility(View.GONE);
                }else {
                    iv_cancel_code.setVisibility(View.VISIBLE);
                }
            }
        });
        et_regist_one_pwd.addTextChangedListener(new CustTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (et_regist_one_pwd.getText().toString().equals("")){
                    iv_cancel_pwd_one.setVisibility(View.GONE);
                }else {
                    iv_cancel_pwd_one.setVisibility(View.VISIBLE);
                }
            }
        });
        et_regist_two_pwd.addTextChangedListener(new CustTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (et_regist_two_pwd.getText().toString().equals("")){
                    iv_cancel_pwd_two.setVisibility(View.GONE);
                }else {
                    iv_cancel_pwd_two.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * @function 设置事件的监听
     */
    private void setListener() {
        // Every view registered here is dispatched by id in onClick, and the four EditTexts also
        // go through onFocusChange. A new clickable view needs both a line here and a case there.
        iv_agreement.setOnClickListener(this);
        iv_title_back.setOnClickListener(this);
        tv_verification_code.setOnClickListener(this);
        tv_goto_next.setOnClickListener(this);
        et_regist_phone.setOnFocusChangeListener(this);
        et_regist_code.setOnFocusChangeListener(this);
        et_regist_one_pwd.setOnFocusChangeListener(this);
        et_regist_two_pwd.setOnFocusChangeListener(this);
        iv_cancel_phone.setOnClickListener(this);
        iv_cancel_code.setOnClickListener(this);
        iv_cancel_pwd_one.setOnClickListener(this);
        iv_cancel_pwd_two.setOnClickListener(this);
        tv_regist_agreement.setOnClickListener(this);
        iv_pwd_dismiss_one.setOnClickListener(this);
        iv_pwd_dismiss_two.setOnClickListener(this);
    }

    /**
     * @param v
     * @function 控件点击事件集合
     */
    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; ids not listed fall to the default branch and do
        // nothing.
        switch (v.getId()) {
            //清除验证码
            case R.id.iv_cancel_code:
                et_regist_code.setText("");
                break;
            //验证码
            case R.id.tv_verification_code:
                // Declared final because the network callback below captures it and passes it to
                // getCodeNum once the server reports the number unregistered.
                final String mobileNo = et_regist_phone.getText().toString();
                if (TextUtils.isEmpty(mobileNo)) {
                    CommentUtils.showMessage(this, "请输入手机号", Toast.LENGTH_SHORT);
                    return;
                }
                // Format is checked locally with CommentUtils.isMobileNO before any request is
                // sent, so an empty or malformed number never reaches the server.
                if (!CommentUtils.isMobileNO(mobileNo)) {
                    CommentUtils.showMessage(this, "请输入正确的手机号", Toast.LENGTH_SHORT);
                    return;
                }
                //检查该号码是否注册
                TreeMap<String, Object> treeMapPhone = CommentUtils.getTreeMap();
                // Parameters go into a TreeMap, which keeps keys in sorted order, and that ordered
                // map is what getSignMd5For32 signs.
                treeMapPhone.put("mobileNo", mobileNo);//手机号码
                treeMapPhone.put("timeStamp", CommentUtils.getTimeStamp());//时间戳
                treeMapPhone.put("secret", Constants.secret);
                treeMapPhone.put("ver", Constants.ver);
                //签名
                String sign = CommentUtils.getSignMd5For32(treeMapPhone);
                treeMapPhone.put("sign", sign);

                OkHttpHelper.getInstance().post("http://api.regsvc.example:9815/ForAppSvc/checkMobileNo", CommentUtils.getHashMap(treeMapPhone), new DialogCallback<ResponseBean>(PeopleRegistActivity.this) {
                    @Override
                    public void onSuccess(com.squareup.okhttp.Response response, ResponseBean result) {
                        // "1" means already registered and only shows a toast; "0" goes on to
                        // request a code. Any other value, and the empty onError, leave the screen
                        // unchanged.
                        String ret = result.getRet(); //返回码：0 - 未注册，1 - 已注册。
                        if ("1".equals(ret)) {
                            Toast.makeText(PeopleRegistActivity.this, "手机号码已注册", Toast.LENGTH_LONG).show();
                        } else if ("0".equals(ret)) {
                            //获取验证码
                            getCodeNum(mobileNo);
                        }
                    }

                    @Override
                    public void onError(com.squareup.okhttp.Response response, int code, Exception e) {

                    }
                });
                break;
            //清除手机号
            case R.id.iv_cancel_phone:
                et_regist_phone.setText("");
                break;
            //清除输入密码1
            case R.id.iv_cancel_pwd_one:
                et_regist_one_pwd.setText("");
                break;

            // Reveal toggle for the first password. HideReturnsTransformationMethod shows the
            // characters and PasswordTransformationMethod masks them, and the icon swaps to match.
            case R.id.iv_pwd_dismiss_one:
                if (!flagOne) {
                    et_regist_one_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    iv_pwd_dismiss_one.setBackgroundResource(R.mipmap.denglu_mimakejian);
                } else {
                    et_regist_one_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    iv_pwd_dismiss_one.setBackgroundResource(R.mipmap.denglu_mimabukejian);
                }
                flagOne = !flagOne;
                // Changing the transformation method can move the caret, so the code redraws and
                // then puts the selection at the end of the text, letting further typing append.
                et_regist_one_pwd.postInvalidate();
                CharSequence text = et_regist_one_pwd.getText();
                if (text instanceof Spannable) {
                    Spannable spanText = (Spannable) text;
                    Selection.setSelection(spanText, text.length());
                }
                break;
            //清除输入密码2
            case R.id.iv_cancel_pwd_two:
                et_regist_two_pwd.setText("");
                break;

            // Same reveal toggle as the first password, driven by flagTwo and the second field.
            case R.id.iv_pwd_dismiss_two:
                if (!flagTwo) {
                    et_regist_two_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    iv_pwd_dismiss_two.setBackgroundResource(R.mipmap.denglu_mimakejian);
                } else {
                    et_regist_two_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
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
            //下一步
            case R.id.tv_goto_next:
                // Checks run in a fixed order and stop at the first failure: empty number, bad
                // number format, empty code, either password empty, either password failing
                // checkPassword, passwords unequal, agreement unticked.
                String mobileNum = et_regist_phone.getText().toString();
                String pwd = et_regist_one_pwd.getText().toString();
                String pwdTwo = et_regist_two_pwd.getText().toString();
                String codeNum = et_regist_code.getText().toString();
                if (TextUtils.isEmpty(mobileNum)) {
                    Toast.makeText(this, "请填写手机号,并点击获取验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!CommentUtils.isMobileNO(mobileNum)) { //不是合法手机号
                    Toast.makeText(this, "请填写正确的手机号", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The code only has to be non-empty here; this step does not compare it with the
                // server.
                if (TextUtils.isEmpty(codeNum)) {
                    Toast.makeText(this, "请填写验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(pwd)||TextUtils.isEmpty(pwdTwo)) {
                    Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Both entries must pass checkPassword before equality is tested. For example,
                // "abc123" and "abc124" that both pass get the mismatch toast. If either fails
                // checkPassword, the user gets the format toast instead, whether or not the two
                // match.
                if (CommentUtils.checkPassword(pwd) && CommentUtils.checkPassword(pwdTwo) ){
                    // 如果两次密码一致
                    if (!pwd.equals(pwdTwo)){
                        Toast.makeText(this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    //是否同意协议
                    if (!isCheckedAgree) {
                        CommentUtils.showMessage(this, "请先同意乐碰协议", Toast.LENGTH_SHORT);
                        return;
                    }
                    // The code and number are stored in shared preferences for later screens,
                    // while the password travels only as an Intent extra keyed by
                    // SharedPrefUtil.TEMP_PWD.
                    SharedPrefUtil.putString(this, SharedPrefUtil.CODE_NUMBER, codeNum);
                    SharedPrefUtil.putString(this, SharedPrefUtil.PHONE_NUMBER, mobileNum);
                    Intent intent = new Intent(this, PeopleRegistMessageActivity.class);
                    intent.putExtra(SharedPrefUtil.TEMP_PWD, pwd);
                    startActivity(intent);
                }else {
                    Toast.makeText(this, "密码应该为6~20位数字或字母", Toast.LENGTH_SHORT).show();
                }

                break;
            //返回的点击事件，销毁当前Activity
            case R.id.iv_title_back:
                finish();
                break;
            //是否同意注册协议
            case R.id.iv_agreement:
                // Toggles between the unticked and ticked images and keeps isCheckedAgree in step
                // with the image shown.
                if (isCheckedAgree) {
                    iv_agreement.setImageResource(R.mipmap.zhucexieyi_weixuanzhong);
                    isCheckedAgree = false;
                } else {
                    iv_agreement.setImageResource(R.mipmap.zhucexieyi_xuanzhong);
                    isCheckedAgree = true;
                }
                break;
            //查看注册协议的内容
            case R.id.tv_regist_agreement:
                Intent intentAgree = new Intent(this, PeopleAgreementActivity.class);
                startActivity(intentAgree);
                break;
            default:
                break;
        }
    }

    // 获取验证码
    private void getCodeNum(String mobileNo) {
        // The countdown covers 60000 ms in 1000 ms ticks, about 60 ticks, on tv_verification_code.
        // It is built before the request but started only when the server returns "0", so a failed
        // request leaves the button as it was.
        TimeCountUtil timeCount = new TimeCountUtil(PeopleRegistActivity.this, 60000, 1000, tv_verification_code);

        String getCodeUrl = "http://api.regsvc.example:9815/ForAppSvc/requestVerifyCode";
        Log.e("devlog","getCodeUrl="+getCodeUrl);
        // Builds the same signed parameter set as the registration check, plus type 0 and an empty
        // accessToken. Here the timestamp comes from System.currentTimeMillis rather than
        // CommentUtils.getTimeStamp.
        final TreeMap<String, Object> treeMap = new TreeMap<String, Object>();
        long timeStamp = System.currentTimeMillis();
        treeMap.put("mobileNo", mobileNo);//手机号码
        treeMap.put("timeStamp", timeStamp);
        String secret = Constants.secret;
        treeMap.put("secret", secret);
        treeMap.put("type", 0); //类型：0 - 注册
        treeMap.put("accessToken", "");
        treeMap.put("ver", Constants.ver);
        //签名
        String sign = CommentUtils.getSignMd5For32(treeMap);
        // As in the check request, the signature is taken over the sorted map before "sign" itself
        // is added.
        treeMap.put("sign", sign);

        OkHttpHelper.getInstance().post(getCodeUrl, CommentUtils.getHashMap(treeMap), new DialogCallback<ResponseBean>(PeopleRegistActivity.this) {
            @Override
            public void onSuccess(com.squareup.okhttp.Response response, ResponseBean result) {
                // "0" starts the countdown and confirms the code was sent; "1", "2" and "3" show
                // their messages; "4" shows the login-expired string and opens the login page. Any
                // other value does nothing.
                String ret = result.getRet();  //返回码：0 - 成功，1 - 手机已经注册，2 - 手机未注册，3 - 其他错误， 4-登录过期。
                if ("0".equals(ret)) {
                    timeCount.start();
                    CommentUtils.showMessage(PeopleRegistActivity.this, "验证码已发送", Toast.LENGTH_LONG);
                } else if ("1".equals(ret)) {
                    CommentUtils.showMessage(PeopleRegistActivity.this, "手机已经注册", Toast.LENGTH_LONG);
                } else if ("2".equals(ret)) {
                    CommentUtils.showMessage(PeopleRegistActivity.this, "手机还未注册", Toast.LENGTH_LONG);
                } else if ("3".equals(ret)) {
                    CommentUtils.showMessage(PeopleRegistActivity.this, "其他错误", Toast.LENGTH_LONG);
                } else if ("4".equals(ret)) {
                    CommentUtils.showMessage(PeopleRegistActivity.this, getResources().getString(R.string.login_outtime), Toast.LENGTH_LONG);
                    //登陆过期，重新登录，然后再试
                    CommentUtils.enterLoginPage(PeopleRegistActivity.this);
                }
            }

            @Override
            public void onError(com.squareup.okhttp.Response response, int code, Exception e) {

            }
        });
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus shows the field's clear icon only if the field already holds text; losing
        // focus always hides it. Together with the text watchers this ties the icon to the field
        // being focused and non-empty.
        switch (v.getId()){
            case R.id.et_regist_phone:
                if (hasFocus){
                    if (et_regist_phone.getText().toString().equals("")){
                        iv_cancel_phone.setVisibility(View.GONE);
                    }else {
                        iv_cancel_phone.setVisibility(View.VISIBLE);
                    }
                }else {
                    iv_cancel_phone.setVisibility(View.GONE);
                }
                break;
            case R.id.et_regist_code:
                if (hasFocus){
                    if (et_regist_code.getText().toString().equals("")){
                        iv_cancel_code.setVisibility(View.GONE);
                    }else {
                        iv_cancel_code.setVisibility(View.VISIBLE);
                    }
                }else {
                    iv_cancel_code.setVisibility(View.GONE);
                }
                break;
            case R.id.et_regist_one_pwd:
                if (hasFocus){
                    if (et_regist_one_pwd.getText().toString().equals("")){
                        iv_cancel_pwd_one.setVisibility(View.GONE);
                    }else {
                        iv_cancel_pwd_one.setVisibility(View.VISIBLE);
                    }
                }else {
                    iv_cancel_pwd_one.setVisibility(View.GONE);
                }
                break;
            case R.id.et_regist_two_pwd:
                if (hasFocus){
                    if (et_regist_two_pwd.getText().toString().equals("")){
                        iv_cancel_pwd_two.setVisibility(View.GONE);
                    }else {
                        iv_cancel_pwd_two.setVisibility(View.VISIBLE);
                    }
                }else {
                    iv_cancel_pwd_two.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the shared static ZProgressHUD.instance each time this screen pauses, including
        // when it opens the next step, the agreement page or the login page.
        ZProgressHUD.instance = null;
    }
}
