/*
 * Runs the change-password screen for a signed-in user. It has three password fields, each with a
 * clear icon and a show/hide toggle. On confirm, the two new entries must be non-empty, equal and
 * accepted by CommentUtils.checkPassword. Then the old and new passwords are hashed and posted
 * with the stored member number, access token, a timestamp and a signature over the sorted
 * parameters. The server's ret code picks the outcome: success stores the new hash and closes the
 * screen, and an expired session opens the login page. onCreate must run initUI before initData
 * and setListener, because both read the views initUI looks up.
 */
package com.example.hitpool.main.personal;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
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
import com.example.hitpool.utils.SharedPrefUtil;
import com.example.hitpool.view.CustTextWatcher;
import com.squareup.okhttp.Response;

import java.util.TreeMap;

/**
 * Acts as the single click listener for every button, so onClick tells the buttons apart by view
 * id.
 */
public class SettingModifyPwdActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_title_name;
    private ImageView iv_title_back;

    /**
     * The old password field followed by the new password and its repeat; confirm only succeeds if
     * the last two hold the same text.
     */
    private EditText et_old_pwd, et_new_pwd_one, et_new_pwd_two;
    /**
     * Clear icons, one per field, shown only while that field has focus and holds text.
     */
    private ImageView iv_cancel_old, iv_cancel_one, iv_cancel_two;
    private ImageView iv_pwd_dismiss_old, iv_pwd_dismiss_one, iv_pwd_dismiss_two;

    private TextView bt_confirm;
    /**
     * Each flag is false while its field is masked and flips on every tap of its toggle. The
     * transformation method and toggle icon are set from the value before the flip, so the two
     * stay in step.
     */
    private boolean flagOld = false;
    private boolean flagOne = false;
    private boolean flagTwo = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pwd);
        // Registers this screen with ActivityManagerApplication under its class name as the key.
        ActivityManagerApplication.addDestoryActivity(this, "SettingModifyPwdActivity");
        // Must come first: initData and setListener dereference the view fields, which stay null
        // until initUI has run.
        initUI();
        initData();
        setListener();
    }

    private void initData() {
        tv_title_name.setText("修改密码");
    }

    private void setListener() {
        bt_confirm.setOnClickListener(this);
        iv_cancel_old.setOnClickListener(this);
        iv_cancel_one.setOnClickListener(this);
        iv_cancel_two.setOnClickListener(this);
        iv_title_back.setOnClickListener(this);

        iv_pwd_dismiss_old.setOnClickListener(this);
        iv_pwd_dismiss_one.setOnClickListener(this);
        iv_pwd_dismiss_two.setOnClickListener(this);

        // A clear icon appears only for a focused, non-empty field. Losing focus hides it whatever
        // the text, so at most the focused field shows one.
        et_old_pwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (et_old_pwd.getText().toString().equals("")) {
                        iv_cancel_old.setVisibility(View.GONE);
                    } else {
                        iv_cancel_old.setVisibility(View.VISIBLE);
                    }
                } else {
                    iv_cancel_old.setVisibility(View.GONE);
                }
            }
        });

        et_new_pwd_one.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (et_new_pwd_one.getText().toString().equals("")) {
                        iv_cancel_one.setVisibility(View.GONE);
                    } else {
                        iv_cancel_one.setVisibility(View.VISIBLE);
                    }
                } else {
                    iv_cancel_one.setVisibility(View.GONE);
                }
            }
        });


        et_new_pwd_two.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (et_new_pwd_two.getText().toString().equals("")) {
                        iv_cancel_two.setVisibility(View.GONE);
                    } else {
                        iv_cancel_two.setVisibility(View.VISIBLE);
                    }
                } else {
                    iv_cancel_two.setVisibility(View.GONE);
                }
            }
        });

        // Runs after every edit, including the setText("") done by the clear icons, so clearing a
        // field also hides its own clear icon.
        et_old_pwd.addTextChangedListener(new CustTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (et_old_pwd.getText().toString().equals("")) {
                    iv_cancel_old.setVisibility(View.GONE);
                } else {
                    iv_cancel_old.setVisibility(View.VISIBLE);
                }
            }
        });

        et_new_pwd_one.addTextChangedListener(new CustTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (et_new_pwd_one.getText().toString().equals("")) {
                    iv_cancel_one.setVisibility(View.GONE);
                } else {
                    iv_cancel_one.setVisibility(View.VISIBLE);
                }
            }
        });

        et_new_pwd_two.addTextChangedListener(new CustTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (et_new_pwd_two.getText().toString().equals("")) {
                    iv_cancel_two.setVisibility(View.GONE);
                } else {
                    iv_cancel_two.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initUI() {
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);

        et_old_pwd = (EditText) findViewById(R.id.et_old_pwd);
        et_new_pwd_one = (EditText) findViewById(R.id.et_new_pwd_one);
        et_new_pwd_two = (EditText) findViewById(R.id.et_new_pwd_two);

        iv_cancel_old = (ImageView) findViewById(R.id.iv_cancel_old);
        iv_cancel_one = (ImageView) findViewById(R.id.iv_cancel_one);
        iv_cancel_two = (ImageView) findViewById(R.id.iv_cancel_two);

        iv_pwd_dismiss_old = (ImageView) findViewById(R.id.iv_pwd_dismiss_old);
        iv_pwd_dismiss_one = (ImageView) findViewById(R.id.iv_pwd_dismiss_one);
        iv_pwd_dismiss_two = (ImageView) findViewById(R.id.iv_pwd_dismiss_two);

        bt_confirm = (TextView) findViewById(R.id.bt_confirm);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.iv_cancel_old:
                et_old_pwd.setText("");
                break;
            case R.id.iv_pwd_dismiss_old:
                // When flagOld is false the field is masked, so HideReturnsTransformationMethod
                // shows the plain text. The first tap reveals the password, and a second tap masks
                // it again with PasswordTransformationMethod.
                if (!flagOld) {
                    //显示密码
                    et_old_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    iv_pwd_dismiss_old.setBackgroundResource(R.mipmap.denglu_mimakejian);
                } else {
                    //隐藏密码
                    et_old_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    iv_pwd_dismiss_old.setBackgroundResource(R.mipmap.denglu_mimabukejian);
                }
                flagOld = !flagOld;
                // Queues a redraw so the new transformation and icon show at once.
                et_old_pwd.postInvalidate();
                //切换后将EditText光标置于末尾
                CharSequence textOld = et_old_pwd.getText();
                // An EditText holds an Editable, which is Spannable, so this branch normally runs.
                // Selecting at the text length puts the cursor after the last character, for
                // example at 8 for an eight-character password.
                if (textOld instanceof Spannable) {
                    Spannable spanText = (Spannable) textOld;
                    Selection.setSelection(spanText, textOld.length());
                }
                break;
            case R.id.iv_cancel_one:
                et_new_pwd_one.setText("");
                break;
            case R.id.iv_cancel_two:
                et_new_pwd_two.setText("");
                break;
            case R.id.iv_pwd_dismiss_one:
                // Same reveal/mask toggle as the old password field, driven by flagOne.
                if (!flagOne) {
                    //显示密码
                    et_new_pwd_one.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    iv_pwd_dismiss_one.setBackgroundResource(R.mipmap.denglu_mimakejian);
                } else {
                    //隐藏密码
                    et_new_pwd_one.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    iv_pwd_dismiss_one.setBackgroundResource(R.mipmap.denglu_mimabukejian);
                }
                flagOne = !flagOne;
                et_new_pwd_one.postInvalidate();
                //切换后将EditText光标置于末尾
                CharSequence text = et_new_pwd_one.getText();
                if (text instanceof Spannable) {
                    Spannable spanText = (Spannable) text;
                    Selection.setSelection(spanText, text.length());
                }
                break;
            case R.id.iv_pwd_dismiss_two:
                // Same toggle again for the repeat field, driven by flagTwo.
                if (!flagTwo) {
                    //显示密码
                    et_new_pwd_two.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    iv_pwd_dismiss_two.setBackgroundResource(R.mipmap.denglu_mimakejian);
                } else {
                    //隐藏密码
                    et_new_pwd_two.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    iv_pwd_dismiss_two.setBackgroundResource(R.mipmap.denglu_mimabukejian);
                }
                flagTwo = !flagTwo;
                et_new_pwd_two.postInvalidate();
                //切换后将EditText光标置于末尾
                CharSequence textTwo = et_new_pwd_two.getText();
                if (textTwo instanceof Spannable) {
                    Spannable spanText = (Spannable) textTwo;
                    Selection.setSelection(spanText, textTwo.length());
                }
                break;
            // Checks run in a fixed order and stop at the first failure, each with its own
            // message. With "abc123" and "abc124" the match check fails, so no request is sent.
            case R.id.bt_confirm:
                //获取当前用户memberNo
                String memberNo = SharedPrefUtil.getString(SettingModifyPwdActivity.this,
                        SharedPrefUtil.MEMBER_NO, "");
                //得到旧密码
                final String oldPwd = et_old_pwd.getText().toString();
                //得到两次输入新密码
                final String onePwd = et_new_pwd_one.getText().toString();
                // Only the two new entries are checked below; the old password is sent as typed,
                // even if empty.
                final String twoPwd = et_new_pwd_two.getText().toString();
                //判断是否为空
                if (!TextUtils.isEmpty(onePwd) && !TextUtils.isEmpty(twoPwd)) {
                    //判断两次输入是否一致
                    if (onePwd.equals(twoPwd)) {
                        //判断密码合法性
                        if (CommentUtils.checkPassword(onePwd)) {
                            // Both entries must pass checkPassword before any request is built.
                            if (CommentUtils.checkPassword(twoPwd)) {
                                //发起网络请求
                                TreeMap<String, Object> getPwdMap = new TreeMap<>();
                                // Falls back to "" when no member number is stored.
                                getPwdMap.put("memberNo", memberNo);
                                // Old and new passwords are both passed through
                                // MD5Util.getMD5For16 and are not sent as typed.
                                getPwdMap.put("oldPwd", MD5Util.getMD5For16(oldPwd));
                                getPwdMap.put("newPwd", MD5Util.getMD5For16(onePwd));
                                getPwdMap.put("secret", Constants.secret);
                                // Adds a fresh timestamp on each tap, so each request is signed
                                // with its own time value.
                                getPwdMap.put("timeStamp", CommentUtils.getTimeStamp());
                                getPwdMap.put("ver", Constants.ver);
                                getPwdMap.put("accessToken", SharedPrefUtil.getString(SettingModifyPwdActivity.this,
                                        SharedPrefUtil.ACCESS_TOKEN, ""));
                                // The signature is computed over the seven entries already in the
                                // map and added last, so it is not part of its own input. Putting
                                // it in any earlier would change the signed content.
                                getPwdMap.put("sign", CommentUtils.getSignMd5For32(getPwdMap));
                                //将Map转为HashMap，并提交给服务器

                                OkHttpHelper.getInstance()
                                        .post("http://www.appserver.example:9815/ForAppSvc/modifyPwd", CommentUtils.getHashMap(getPwdMap), new DialogCallback<ResponseBean>(this) {
                                            // Maps the response ret code to an outcome: 0 success,
                                            // 1 wrong old password, 2 other error, 3 expired
                                            // session. Any other value shows nothing and leaves
                                            // the screen open.
                                            @Override
                                            public void onSuccess(Response response, ResponseBean responseBean) {
                                                String ret = responseBean.getRet();
                                                // The string literal comes first in the comparison,
                                                // so a null ret simply fails the check instead of
                                                // throwing.
                                                if ("0".equals(ret)) {
                                                    CommentUtils.showMessage(SettingModifyPwdActivity.this, "密码修改成功", Toast.LENGTH_SHORT);
                                                    //重新存pwd
                                                    SharedPrefUtil.putString(SettingModifyPwdActivity.this,
                                                            SharedPrefUtil.PWD_MD5,
                                                            MD5Util.getMD5For16(onePwd));
                                                    // Only success closes the screen; codes 1 and 2 keep
                                                    // the entered values so the user can correct and
                                                    // retry.
                                                    SettingModifyPwdActivity.this.finish();
                                                } else if ("1".equals(ret)) {
                                                    // Ret 1 reports a wrong old password.
                                                    CommentUtils.showMessage(SettingModifyPwdActivity.this, "原密码错误", Toast.LENGTH_SHORT);
                                                } else if ("2".equals(ret)) {
                                                    CommentUtils.showMessage(SettingModifyPwdActivity.this, "其他错误", Toast.LENGTH_SHORT);
                                                } else if ("3".equals(ret)) {
                                                    // For code 3 the session has expired: a message from
                                                    // the login_outtime resource is shown, then
                                                    // CommentUtils.enterLoginPage is called.
                                                    CommentUtils.showMessage(SettingModifyPwdActivity.this, SettingModifyPwdActivity.this.getResources().getString(R.string.login_outtime), Toast.LENGTH_SHORT);
                                                    CommentUtils.enterLoginPage(SettingModifyPwdActivity.this);
                                                }
                                            }

                                            // Has an empty body, so this screen shows no message
                                            // of its own on a failed request and stays open.
                                            @Override
                                            public void onError(Response response, int code, Exception e) {
                                            }
                                        });
                            } else {
                                //密码包含非法字符
                                CommentUtils.showMessage(this, "密码不能包含非法字符", Toast.LENGTH_SHORT);
                            }
                        } else {
                            //密码包含非法字符
                            CommentUtils.showMessage(this, "密码不能包含非法字符", Toast.LENGTH_SHORT);
                        }
                    } else {
                        //两次输入密码不一致
                        CommentUtils.showMessage(this, "两次输入密码不一致", Toast.LENGTH_SHORT);
                    }
                } else {
                    // Reached when either new entry is empty, before the match or validity checks
                    // run.
                    CommentUtils.showMessage(this, "请输入密码", Toast.LENGTH_SHORT);
                }
                // Every path through the confirm branch ends here, whether or not a request was
                // sent.
                break;
        }
    }
}
