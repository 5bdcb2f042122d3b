/*
 * Collects a member's name, phone and sex to register them for a match, prefilling these fields
 * from the profile in Mapplication.selfInfo. It then posts a signed sign-up request, and on
 * success posts a second signed request for the sign-up details. Depending on the fee for the
 * chosen sex, it opens either SignUPSuccessActivity directly or MatchPayActivity. The match
 * number, both fees, the picture and the room name come from the launching Intent in initData and
 * are read again in enterPayPage. The iSex field is shared by the form, the dialog and both
 * requests: -1 means unset, 1 means male and 0 means female.
 */
package com.example.hitpool.main.match;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hitpool.R;
import com.example.hitpool.application.Mapplication;
import com.example.hitpool.connection.Constants;
import com.example.hitpool.connection.DialogCallback;
import com.example.hitpool.connection.OkHttpHelper;
import com.example.hitpool.data.MatchSignBean;
import com.example.hitpool.data.SignUpInfo;
import com.example.hitpool.main.BaseActivity;
import com.example.hitpool.utils.ActivityManagerApplication;
import com.example.hitpool.utils.CommentUtils;
import com.example.hitpool.utils.DebugLogUtil;
import com.example.hitpool.utils.SharedPrefUtil;
import com.squareup.okhttp.Response;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.TreeMap;

/**
 * The screen's state lives in fields, so the network callbacks can read whatever the form held
 * when the request was sent.
 */
public class MatchEntryInfoActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_title_back;
    private TextView tv_title_name;
    private TextView tv_name;
    private TextView tv_sex_name;
    private TextView tv_sex;
    private TextView tv_user_nickname;
    private TextView tv_goto_next;
    private RelativeLayout rl_select_sex;
    /**
     * Replaced by the "matchNo" extra in initData, and sent as sMatchNo in both requests.
     */
    private String sMatchNo = "";
    /**
     * Fee used when iSex is 1; a missing extra gives 0, which is treated as a free match.
     */
    private double dMsignFee;
    /**
     * Fee used when iSex is 0, with the same zero-means-free rule as dMsignFee.
     */
    private double dFSignFee;
    private String matchPic = "";
    /**
     * -1 until a sex comes from the profile or the dialog; the dialog stores 1 for its first item
     * and 0 for its second.
     */
    private int iSex = -1;
    private Context mContext;
    private EditText et_user_name;
    private String name;
    /**
     * Read from SharedPrefUtil in initData; true makes sex a dialog choice instead of a fixed
     * profile value.
     */
    private boolean isThirdLogin;
    private ImageView iv_sex;
    private EditText et_user_phone;
    private TextView tv_phone;
    private String phone = "";
    private static final String TAG = "dev:MatchEntryInfoActivity";
    private String roomName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry_info);
        ActivityManagerApplication.addDestoryActivity(this,"MatchEntryInfoActivity");
        mContext = this;
        // initUI must run first because initData writes into the views it looks up, and
        // setListener then attaches the click handlers to those same views.
        initUI();
        initData();
        setListener();
    }

    private void initUI() {
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_user_nickname = (TextView) findViewById(R.id.tv_user_nickname);
        tv_sex_name = (TextView) findViewById(R.id.tv_sex_name);
        tv_goto_next = (TextView) findViewById(R.id.tv_goto_next);
        et_user_name = (EditText) findViewById(R.id.et_user_name);
        et_user_phone = (EditText) findViewById(R.id.et_user_phone);
        rl_select_sex = (RelativeLayout) findViewById(R.id.rl_select_sex);
        iv_sex = (ImageView) findViewById(R.id.iv_sex);
    }

    private void initData() {
        // getStringExtra returns null when the extra is absent, which overwrites the empty-string
        // defaults of sMatchNo, matchPic and roomName.
        sMatchNo = getIntent().getStringExtra("matchNo");
        dMsignFee = getIntent().getDoubleExtra("dMsignFee", 0);
        dFSignFee = getIntent().getDoubleExtra("dFSignFee", 0);
        matchPic = getIntent().getStringExtra("matchPic");
        roomName = getIntent().getStringExtra("roomName");
        tv_title_name.setText("报名信息");
        // With no selfInfo, no visibility is changed here, isThirdLogin stays false and iSex stays
        // -1, so the views keep their layout defaults and the sex dialog is never offered.
        if (Mapplication.selfInfo != null) {
            String nickName = Mapplication.selfInfo.getsNickName();
            if (nickName != null) {
                tv_user_nickname.setText(nickName);
            }
            name = Mapplication.selfInfo.getsName();
            // Both branches show the editable name field and hide tv_name; they differ only in the
            // prefill, so onClick always reads the name back from et_user_name.
            if (name != null&&!TextUtils.isEmpty(name)) {
                et_user_name.setVisibility(View.VISIBLE);
                et_user_name.setText(name);
                tv_name.setVisibility(View.GONE);
            }else{
                et_user_name.setVisibility(View.VISIBLE);
                tv_name.setVisibility(View.GONE);
            }
            phone = Mapplication.selfInfo.getsMobile();
            // A stored mobile is shown read-only, and et_user_phone is hidden, so onClick skips
            // phone validation and sends this stored value.
            if (phone != null&&!TextUtils.isEmpty(phone)) {
                et_user_phone.setVisibility(View.GONE);
                tv_phone.setVisibility(View.VISIBLE);
                tv_phone.setText(phone);

            }else{
                et_user_phone.setVisibility(View.VISIBLE);
                tv_phone.setVisibility(View.GONE);
            }
            isThirdLogin = SharedPrefUtil.getBoolean(this, SharedPrefUtil.IS_THIRDLOGIN, false);
            // For a normal login, sex comes from the profile and is shown as a fixed label; a
            // profile value other than 0 or 1 leaves the label text unset but still goes into
            // iSex.
            if (!isThirdLogin) {
                iv_sex.setVisibility(View.GONE);
                tv_sex.setVisibility(View.GONE);
                tv_sex_name.setVisibility(View.VISIBLE);
                iSex = Mapplication.selfInfo.getsSex();
                if (iSex == 0) {
                    tv_sex_name.setText("女");
                } else if (iSex == 1) {
                    tv_sex_name.setText("男");
                }
            }else{
                // Third-login users see the tv_sex prompt and iv_sex icon instead, and iSex stays
                // -1 until they pick from the dialog.
                tv_sex.setVisibility(View.VISIBLE);
                tv_sex_name.setVisibility(View.GONE);
                iv_sex.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setListener() {
        iv_title_back.setOnClickListener(this);
        rl_select_sex.setOnClickListener(this);
        tv_goto_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_select_sex:
                // The dialog opens only for third-login users; for others the sex row does nothing
                // when tapped.
                if (isThirdLogin) {
                    new AlertDialog.Builder(MatchEntryInfoActivity.this)
                            .setTitle("选择性别")
                            .setSingleChoiceItems(new String[]{"男", "女"}, 0,
                                    new DialogInterface.OnClickListener() {

                                        public void onClick(DialogInterface dialog, int which) {
                                            // The dialog closes on the first tap. Item 0 maps to
                                            // iSex 1 and item 1 to iSex 0, and the label replaces
                                            // the prompt in both cases; the preselected index 0 is
                                            // not stored unless it is tapped.
                                            dialog.dismiss();
                                            if (which == 0) {
                                                iSex = 1;
                                                tv_sex.setVisibility(View.GONE);
                                                tv_sex_name.setVisibility(View.VISIBLE);
                                                tv_sex_name.setText("男");
                                            } else if (which == 1) {
                                                tv_sex.setVisibility(View.GONE);
                                                tv_sex_name.setVisibility(View.VISIBLE);
                                                tv_sex_name.setText("女");
                                                iSex = 0;
                                            }
                                        }

                                    }
                            )
                            .setNegativeButton("取消", null)
                            .show();
                }
                break;
            case R.id.tv_goto_next:
                // Validation runs in order (name, phone, sex), and each failure shows a toast and
                // breaks out of the switch before any request is built.
                if (et_user_name.getVisibility() == View.VISIBLE) {
                    name = et_user_name.getText().toString();
                    if (TextUtils.isEmpty(name)) {
                        CommentUtils.showMessage(this, "请填写您的姓名", Toast.LENGTH_SHORT);
                        break;
                    }
                }
                // The phone is only read and checked when the editable field is visible; otherwise
                // the profile value from initData is used as is.
                if (et_user_phone.getVisibility() == View.VISIBLE) {
                    phone = et_user_phone.getText().toString();
                    if (TextUtils.isEmpty(phone)) {
                        CommentUtils.showMessage(this, "请填写您的电话,方便我们联系", Toast.LENGTH_SHORT);
                        break;
                    } else if (!CommentUtils.isMobileNO(phone)) {
                        CommentUtils.showMessage(this, "请填写正确的手机号", Toast.LENGTH_SHORT);
                        break;
                    }
                }

                // This blocks submission while iSex is -1 and either the user is third-login or
                // the sex label is showing. The male default further down therefore only applies
                // when neither condition holds.
                if (iSex == -1&&(isThirdLogin||tv_sex_name.getVisibility() == View.VISIBLE)) {
                    CommentUtils.showMessage(this, "请选择您的性别", Toast.LENGTH_SHORT);
                    break;
                }

                // Parameters go into a TreeMap, which iterates in key order. "sign" is computed
                // from the map only after every other entry, including "secret", has been added,
                // so any new parameter must be put before the sign line.
                TreeMap<String, Object> treeMap = CommentUtils.getTreeMap();
                treeMap.put("sMemberNo", SharedPrefUtil.getString(this, SharedPrefUtil.MEMBER_NO, ""));
                treeMap.put("sMatchNo", sMatchNo);
                treeMap.put("iSignType", 0);
                treeMap.put("sMobile",phone);
                try {
                    // The name is URL-encoded as UTF-8 before signing; if encoding threw, sName
                    // would be left out of both the map and the sign.
                    treeMap.put("sName", URLEncoder.encode(name,"UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // This log shows iSex before the default below is applied, so it can show -1.
                DebugLogUtil.e(TAG,"性别:"+iSex);
                // No sex chosen yet: default to male
                if(iSex==-1){
                    iSex=1;
                }
                // Sent as a string, e.g. "1" for male or "0" for female.
                treeMap.put("sSex",iSex+"");
                treeMap.put("sID","");
                treeMap.put("timeStamp", CommentUtils.getTimeStamp());
                treeMap.put("ver", Constants.ver);
                treeMap.put("secret", Constants.secret);
                treeMap.put("accessToken", SharedPrefUtil.getString(this, SharedPrefUtil.ACCESS_TOKEN, ""));
                treeMap.put("sign", CommentUtils.getSignMd5For32(treeMap));
                // The map is converted with getHashMap before posting, and the DialogCallback is
                // bound to this activity.
                OkHttpHelper.getInstance()
                        .post("http://www.matchapp.example:9815/ForAppSvc/signMatch", CommentUtils.getHashMap(treeMap),
                                new com.example.hitpool.connection.DialogCallback<MatchSignBean>(this) {
                                    @Override
                                    public void onSuccess(Response response, MatchSignBean result) {
                                        // The service's ret codes for this call are: "0"
                                        // registered, "1" already registered, "2" request failure,
                                        // "3" other error and "4" login expired. Any other value
                                        // shows nothing.
                                        String ret = result.getRet();
                                        if ("0".equals(ret)) {
                                            // signUpNo must be stored before enterPayPage runs,
                                            // because that method passes it on as the "signNo"
                                            // extra.
                                            Mapplication.signUpNo = result.getSignUpNo();
                                            enterPayPage();
                                        } else if ("1".equals(ret)) {
                                            CommentUtils.showMessage(MatchEntryInfoActivity.this, "您已报名,不能重复报名", Toast.LENGTH_SHORT);
                                        } else if ("2".equals(ret)) {
                                            CommentUtils.showMessage(MatchEntryInfoActivity.this, getResources().getString(R.string.failuer_request), Toast.LENGTH_SHORT);
                                        } else if ("3".equals(ret)) {
                                            CommentUtils.showMessage(MatchEntryInfoActivity.this, "其他错误", Toast.LENGTH_SHORT);
                                        } else if ("4".equals(ret)) {
                                            CommentUtils.showMessage(MatchEntryInfoActivity.this, getResources().getString(R.string.login_outtime), Toast.LENGTH_SHORT);
                                            // An expired login shows the timeout message and then
                                            // moves to the login page.
                                            CommentUtils.enterLoginPage(MatchEntryInfoActivity.this);
                                        }

                                    }

                                    @Override
                                    public void onError(Response response, int code, Exception e) {

                                    }

                                }

                        );
                break;
            case R.id.iv_title_back:
                finish();
                break;
        }
    }

    /**
     * Requests the sign-up details for the same match and member, signed in the same way as the
     * sign-up call. Note that here "1" means request failure, "2" other error and "3" login
     * expired, unlike the codes of the sign-up call.
     */
    private void enterPayPage() {
        TreeMap<String, Object> treeMap1 = CommentUtils.getTreeMap();
        treeMap1.put("sMatchNo",sMatchNo);
        treeMap1.put("sMemberNo", SharedPrefUtil.getString(mContext, SharedPrefUtil.MEMBER_NO,""));
        treeMap1.put("timeStamp", CommentUtils.getTimeStamp());
        treeMap1.put("ver", Constants.ver);
        treeMap1.put("secret", Constants.secret);
        treeMap1.put("accessToken", SharedPrefUtil.getString(mContext, SharedPrefUtil.ACCESS_TOKEN, ""));
        // Adding sign last matters here as well: it must cover every other parameter in treeMap1.
        treeMap1.put("sign", CommentUtils.getSignMd5For32(treeMap1));
        OkHttpHelper.getInstance()
                .post("http://www.matchapp.example:9815/ForAppSvc/matchSignUpInfo", CommentUtils.getHashMap(treeMap1),
                        new DialogCallback<SignUpInfo>(mContext) {

                            @Override
                            public void onSuccess(Response response, SignUpInfo info) {
                                String ret = info.getRet();
                                if ("0".equals(ret)) {
                                    // The integral multiple is kept globally, so it is set before
                                    // either next screen is started.
                                    Mapplication.iIntegralMultiple=info.getiIntegralMultiple();
                                    // The pay intent is built up front but started only when the
                                    // fee is non-zero; the free branches start
                                    // SignUPSuccessActivity with no extras.
                                    Intent intent = new Intent(mContext,
                                            MatchPayActivity.class);
                                    intent.putExtra("matchNo", sMatchNo);
                                    intent.putExtra("signNo", Mapplication.signUpNo);
                                    // A free match skips the payment page
                                    if (iSex == 1) {
                                        DebugLogUtil.e(TAG,"dMsignFee:"+dMsignFee);
                                        // This is an exact double comparison, so only a fee of
                                        // exactly zero, including the default for a missing extra,
                                        // counts as free.
                                        if(dMsignFee==0){
                                            Intent intent1 = new Intent(mContext,
                                                    SignUPSuccessActivity.class);
                                            startActivity(intent1);
                                            // Every branch that starts an activity also finishes
                                            // this one, so Back does not return to the completed
                                            // form.
                                            finish();
                                        }else{
                                            intent.putExtra("money", dMsignFee);
                                            intent.putExtra("name", name);
                                            intent.putExtra("roomName",roomName);
                                            intent.putExtra("matchPic", matchPic);
                                            startActivity(intent);
                                            finish();
                                        }
                                    } else if (iSex == 0) {
                                        DebugLogUtil.e(TAG,"dFSignFee:"+dFSignFee);
                                        // This mirrors the male branch above, using dFSignFee for
                                        // iSex 0.
                                        if(dFSignFee==0){
                                            Intent intent1 = new Intent(mContext,
                                                    SignUPSuccessActivity.class);
                                            startActivity(intent1);
                                            finish();
                                        }else{
                                            intent.putExtra("money", dFSignFee);
                                            intent.putExtra("name", name);
                                            intent.putExtra("roomName",roomName);
                                            intent.putExtra("matchPic", matchPic);
                                            startActivity(intent);
                                            finish();
                                        }

                                    }
                                } else if ("1".equals(ret)) {
                                    CommentUtils.showMessage(mContext, getResources().getString(R.string.failuer_request), Toast.LENGTH_SHORT);

                                } else if ("2".equals(ret)) {
                                    CommentUtils.showMessage(mContext, "其他错误", Toast.LENGTH_SHORT);

                                } else if ("3".equals(ret)) {
                                    CommentUtils.showMessage(mContext, getResources().getString(R.string.login_outtime), Toast.LENGTH_SHORT);
                                    // An expired login shows the timeout message and sends the
                                    // user to the login page, the same as code "4" of the sign-up
                                    // call.
                                    CommentUtils.enterLoginPage(mContext);
                                }
                            }

                            @Override
                            public void onError(Response response, int code, Exception e) {

                            }
                        });
    }

}
