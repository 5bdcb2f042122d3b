/*
 * Lets the user change the phone number bound to their account, in two network steps. Tapping the
 * code button checks that the entered number is non-empty and 11 characters long, then asks the
 * server to send an SMS code. Once the server accepts that request, a 60-second countdown starts
 * on the same button. Confirm sends the number, the code and stored credentials to a binding
 * service. On success it saves the number to shared preferences and Mapplication.selfInfo, then
 * closes the screen. Each request is built the same way: parameters go into a TreeMap, a sign
 * computed over them is added, and the reply's string ret code picks the message shown.
 */
package com.example.hitpool.main.personal;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hitpool.R;
import com.example.hitpool.application.Mapplication;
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
import com.squareup.okhttp.Response;

import java.util.TreeMap;

/**
 * One onClick switch on the view id handles every click. The focus and text listeners decide when
 * each clear icon shows.
 */
public class PeopleModifyPhone extends BaseActivity implements View.OnClickListener {
    private ImageView iv_title_back, iv_cancel_code, iv_cancel_phone;
    private TextView tv_title_name, bt_confirm, tv_verification_code;
    private EditText et_modify_phone, et_regist_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_phone);
        ActivityManagerApplication.addDestoryActivity(this, "PeopleModifyPhone");
        // initUI must run first, because initData and setListener use the fields it fills and
        // would hit null views if the order changed.
        initUI();
        initData();
        setListener();
    }

    private void initData() {
        tv_title_name.setText("修改手机号");
    }

    private void setListener() {
        iv_title_back.setOnClickListener(this);
        bt_confirm.setOnClickListener(this);
        tv_verification_code.setOnClickListener(this);
        iv_cancel_code.setOnClickListener(this);
        iv_cancel_phone.setOnClickListener(this);
        // The clear icon shows only while the field has focus and holds text. Losing focus hides
        // it even if text remains.
        et_regist_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (et_regist_code.getText().toString().equals("")) {
                        iv_cancel_code.setVisibility(View.GONE);
                    } else {
                        iv_cancel_code.setVisibility(View.VISIBLE);
                    }
                } else {
                    iv_cancel_code.setVisibility(View.GONE);
                }
            }
        });

        et_modify_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (et_modify_phone.getText().toString().equals("")) {
                        iv_cancel_phone.setVisibility(View.GONE);
                    } else {
                        iv_cancel_phone.setVisibility(View.VISIBLE);
                    }
                } else {
                    iv_cancel_phone.setVisibility(View.GONE);
                }
            }
        });

        // Keeps the icon in step while typing. It also fires on setText, so clearing the field
        // through its icon hides the icon again.
        et_regist_code.addTextChangedListener(new CustTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (et_regist_code.getText().toString().equals("")) {
                    iv_cancel_code.setVisibility(View.GONE);
                } else {
                    iv_cancel_code.setVisibility(View.VISIBLE);
                }
            }
        });

        et_modify_phone.addTextChangedListener(new CustTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                if (et_modify_phone.getText().toString().equals("")) {
                    iv_cancel_phone.setVisibility(View.GONE);
                } else {
                    iv_cancel_phone.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initUI() {
        et_modify_phone = (EditText) findViewById(R.id.et_modify_phone);
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        bt_confirm = (TextView) findViewById(R.id.bt_confirm);
        et_regist_code = (EditText) findViewById(R.id.et_regist_code);
        tv_verification_code = (TextView) findViewById(R.id.tv_verification_code);
        iv_cancel_phone = (ImageView) findViewById(R.id.iv_cancel_phone);
        iv_cancel_code = (ImageView) findViewById(R.id.iv_cancel_code);
    }

    @Override
    public void onClick(View v) {
        // Read once before the switch. Confirm and the code button both use it, and the bind
        // success callback captures it to store later.
        String phone = et_modify_phone.getText().toString();
        switch (v.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.bt_confirm:
                if (TextUtils.isEmpty(phone)) {
                    CommentUtils.showMessage(this, "请输入手机号", Toast.LENGTH_SHORT);
                    break;
                }
                // Only the length is checked, so any 11-character entry passes here. A
                // 10-character number such as 1380013800 is rejected.
                if (phone.length() != 11) {
                    CommentUtils.showMessage(this, "请输入正确的手机号", Toast.LENGTH_SHORT);
                    break;
                }
                String code = et_regist_code.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    CommentUtils.showMessage(this, "请填写验证码", Toast.LENGTH_SHORT);
                    break;
                }
                // The map comes from CommentUtils.getTreeMap, unlike getCodeNum, which builds its
                // own TreeMap.
                TreeMap<String, Object> treeMap = CommentUtils.getTreeMap();
                String memberNo = SharedPrefUtil.getString(this, SharedPrefUtil.MEMBER_NO, "0");
                treeMap.put("memberNo", memberNo); // 用户ID,没有使用0
                treeMap.put("type", 0);
                treeMap.put("openid", phone); // 第三方平台的唯一ID，手机号时，使用手机号数据格式
                treeMap.put("cpwd", SharedPrefUtil.getString(this, SharedPrefUtil.PWD_MD5, "")); // 密码的MD5值
                treeMap.put("verifyCode", code); // 短信验证码
                // This timestamp comes from CommentUtils.getTimeStamp, while getCodeNum uses
                // System.currentTimeMillis directly.
                treeMap.put("timeStamp", CommentUtils.getTimeStamp());
                treeMap.put("ver", Constants.ver);
                treeMap.put("accessToken", SharedPrefUtil.getString(this, SharedPrefUtil.ACCESS_TOKEN, ""));
                treeMap.put("secret", Constants.secret);
                // The sign must be put last so that it is computed over every other entry, secret
                // included. The whole map, sign and secret both, is then turned into a HashMap for
                // the post.
                treeMap.put("sign", CommentUtils.getSignMd5For32(treeMap));
                String url = "http://service.example:9815/ForAppSvc/bindThirdPlatForm";
                OkHttpHelper.getInstance().post(url, CommentUtils.getHashMap(treeMap), new DialogCallback<ResponseBean>(this) {
                    @Override
                    public void onSuccess(Response response, ResponseBean result) {
                        // Codes 0 to 5 each show a message. Only 0 changes state, and 3 also sends
                        // the user to the login page. A ret outside 0 to 5 shows nothing and the
                        // screen stays open.
                        if ("0".equals(result.getRet())) {
                            CommentUtils.showMessage(PeopleModifyPhone.this, "修改成功", Toast.LENGTH_SHORT);
                            // The number is written both to preferences and to the in-memory
                            // selfInfo, so other screens reading either one see the new value.
                            SharedPrefUtil.putString(PeopleModifyPhone.this, SharedPrefUtil.PHONE_NUMBER, phone);
                            Mapplication.selfInfo.setsMobile(phone);
                            PeopleModifyPhone.this.finish();
                        } else if ("1".equals(result.getRet())) {
                            CommentUtils.showMessage(PeopleModifyPhone.this, "手机号已经绑定过", Toast.LENGTH_SHORT);
                        } else if ("2".equals(result.getRet())) {
                            CommentUtils.showMessage(PeopleModifyPhone.this, "其他错误", Toast.LENGTH_SHORT);
                        } else if ("3".equals(result.getRet())) {
                            CommentUtils.showMessage(PeopleModifyPhone.this, PeopleModifyPhone.this.getResources().getString(R.string.login_outtime), Toast.LENGTH_SHORT);
                            CommentUtils.enterLoginPage(PeopleModifyPhone.this);
                        } else if ("4".equals(result.getRet())) {
                            CommentUtils.showMessage(PeopleModifyPhone.this, "验证码已过期", Toast.LENGTH_SHORT);
                        } else if ("5".equals(result.getRet())) {
                            CommentUtils.showMessage(PeopleModifyPhone.this, "验证码错误", Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onError(Response response, int code, Exception e) {
                        CommentUtils.showMessage(PeopleModifyPhone.this, "网络连接超时", Toast.LENGTH_SHORT);
                    }
                });

                break;
            case R.id.tv_verification_code:
                if (TextUtils.isEmpty(phone)) {
                    CommentUtils.showMessage(this, "请输入手机号", Toast.LENGTH_SHORT);
                    break;
                }
                if (phone.length() != 11) {
                    CommentUtils.showMessage(this, "请输入正确的手机号", Toast.LENGTH_SHORT);
                    break;
                }
                // Uses the same empty and length checks as confirm, so no code is requested for a
                // number that confirm would reject.
                getCodeNum(phone);
                break;
            case R.id.iv_cancel_code:
                et_regist_code.setText("");
                break;
            case R.id.iv_cancel_phone:
                et_modify_phone.setText("");
                break;
        }

    }

    /**
     * The countdown object is created before the request but started only in the success branch.
     * With 60000 ms total and 1000 ms steps it runs 60 ticks on tv_verification_code. A rejected
     * or failed request leaves the button as it was.
     */
    private void getCodeNum(final String phone) {

        final TimeCountUtil timeCount = new TimeCountUtil(this, 60000L, 1000L, tv_verification_code);// 倒计时类
        String url = "http://service.example:9815/ForAppSvc/requestVerifyCode";
        Log.e("yufs", "getCodeUrl=" + url);
        // Built directly rather than through CommentUtils.getTreeMap. It carries mobileNo,
        // timeStamp, secret, type, ver and accessToken before the sign is added.
        TreeMap<String, Object> treeMap = new TreeMap<String, Object>();
        long timeStamp = System.currentTimeMillis();
        treeMap.put("mobileNo", phone); // 用户手机号码
        treeMap.put("timeStamp", timeStamp); // 毫秒
        treeMap.put("secret", Constants.secret);
        treeMap.put("type", 0);
        treeMap.put("ver", Constants.ver); // 接口版本号
        treeMap.put("accessToken", SharedPrefUtil.getString(this, SharedPrefUtil.ACCESS_TOKEN, ""));
        // The sign covers the six entries above, so any parameter added after this line would not
        // be included in it.
        treeMap.put("sign", CommentUtils.getSignMd5For32(treeMap));
        OkHttpHelper.getInstance().post(url, CommentUtils.getHashMap(treeMap), new DialogCallback<ResponseBean>(this) {
            @Override
            public void onSuccess(Response response, ResponseBean result) {
                // These codes differ from the bind endpoint's: here 4, not 3, means the login has
                // timed out. Code 1 reports the phone as already registered and 2 as not yet
                // registered, and any value above 4 shows nothing.
                String ret = result.getRet();
                if ("0".equals(ret)) {
                    timeCount.start(); // 开始计时
                    CommentUtils.showMessage(PeopleModifyPhone.this, "验证码已发送", Toast.LENGTH_LONG);
                } else if ("1".equals(ret)) {
                    CommentUtils.showMessage(PeopleModifyPhone.this, "手机已经注册", Toast.LENGTH_LONG);
                } else if ("2".equals(ret)) {
                    CommentUtils.showMessage(PeopleModifyPhone.this, "手机还未注册", Toast.LENGTH_LONG);
                } else if ("3".equals(ret)) {
                    CommentUtils.showMessage(PeopleModifyPhone.this, "其他错误", Toast.LENGTH_LONG);
                } else if ("4".equals(ret)) {
                    CommentUtils.showMessage(PeopleModifyPhone.this, PeopleModifyPhone.this.getResources().getString(R.string.login_outtime), Toast.LENGTH_LONG);
                    CommentUtils.enterLoginPage(PeopleModifyPhone.this);
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                CommentUtils.showMessage(PeopleModifyPhone.this, "网络连接超时", Toast.LENGTH_SHORT);
            }
        });
    }
}
