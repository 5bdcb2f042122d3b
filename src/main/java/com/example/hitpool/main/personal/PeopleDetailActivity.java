/*
 * Shows the signed-in member's profile and lets the user change sex, city, avatar and other
 * fields, reading all displayed values from the shared Mapplication.selfInfo object. Title-bar,
 * row and popup clicks all arrive at one onClick, which either opens an editing screen, shows the
 * sex dialog, or starts the pick, capture and crop chain for a new avatar. Sex, city and avatar
 * changes are sent here as POST requests whose parameter map is filled in a TreeMap and signed
 * before sending. A successful reply updates Mapplication.selfInfo, and initData redraws the views
 * from it both on resume and after some replies. A reply code of "3" sends the user to the login
 * page.
 */
package com.example.hitpool.main.personal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hitpool.R;
import com.example.hitpool.application.Mapplication;
import com.example.hitpool.connection.Constants;
import com.example.hitpool.connection.DialogCallback;
import com.example.hitpool.connection.OkHttpHelper;
import com.example.hitpool.data.ModifyPhotoBean;
import com.example.hitpool.data.ResponseBean;
import com.example.hitpool.data.SelfInfoBean;
import com.example.hitpool.main.BaseActivity;
import com.example.hitpool.utils.ActivityManagerApplication;
import com.example.hitpool.utils.CommentUtils;
import com.example.hitpool.utils.DebugLogUtil;
import com.example.hitpool.utils.SharedPrefUtil;
import com.example.hitpool.view.CircleImageView;
import com.example.hitpool.view.SelectUploadPicPopupWindow;
import com.example.hitpool.view.ZProgressHUD;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * Acts as the click listener for its own views and for the avatar popup, which is built with this
 * activity as its listener, so every tap is routed by view id in onClick.
 */
public class PeopleDetailActivity extends BaseActivity implements android.view.View.OnClickListener {
    /**
     * These three request codes chain the avatar flow in onActivityResult: gallery (0) or camera
     * (1) leads to a crop request (2), and only the crop result is uploaded.
     */
    private static final int CAMERA_REQUEST_CODE = 1;// 相机
    private static final int IMAGE_REQUEST_CODE = 0;// 图册
    private static final int RESULT_REQUEST_CODE = 2;//裁剪
    /**
     * Request code for the city picker; onActivityResult compares the returned result code against
     * this same value.
     */
    private static final int REQUEST_CODE_PEOPLE = 4;
    /**
     * The camera writes to this file name in external storage root, and the camera branch of
     * onActivityResult reads the same path, so both places must keep using this constant.
     */
    private static final String IMAGE_FILE_NAME = "faceImage.jpg";
    private RelativeLayout rl_modify_nickname;
    private TextView tv_integral_grade;
    private AlertDialog sexDialog = null;
    private TextView tv_title_name;
    private ImageView iv_title_back;
    private TextView tv_people_nickname;
    private TextView tv_people_memberno;
    private TextView tv_people_sex;
    private TextView tv_people_cityname;
    private TextView tv_people_regist_date;
    private TextView tv_people_address;
    private TextView tv_people_phone;
    private TextView tv_people_idcard;
    private TextView tv_people_gradeName;
    private TextView tv_people_igradepoint;
    private RelativeLayout rl_modify_photo;
    private CircleImageView iv_people_icon;
    private RelativeLayout rl_modify_sex;
    /**
     * Kept in a field so the crop result handler can dismiss the popup that started the pick or
     * capture.
     */
    SelectUploadPicPopupWindow menuWindow;
    /**
     * Holds the city name returned by the picker until the city request succeeds, when it is
     * copied into selfInfo.
     */
    private String cityName = "";

    /**
     * Holds the cropped bitmap taken from the crop result extras before it is turned into a string
     * for upload.
     */
    private Bitmap uploadBitmap;
    private RelativeLayout rl_people_city;
    private LinearLayout rl_people_detail_address;
    private TextView tv_people_mem;
    private RelativeLayout rl_modify_phone;
    private RelativeLayout rl_modify_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_people_detail);
        // Registers this screen under a name in ActivityManagerApplication's list of activities it
        // can finish later.
        ActivityManagerApplication.addDestoryActivity(this, "PeopleDetailActivity");
        initUI();
        // initData also runs in onResume, so on first start the views are filled twice; that is
        // harmless because it only sets text and an image.
        initData();
        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //用户登录信息
        initData();
    }

    private void setListener() {
        iv_title_back.setOnClickListener(this);
        rl_modify_photo.setOnClickListener(this);
        rl_modify_nickname.setOnClickListener(this);
        rl_modify_sex.setOnClickListener(this);
        rl_people_detail_address.setOnClickListener(this);
        rl_modify_phone.setOnClickListener(this);
        rl_modify_name.setOnClickListener(this);
        rl_people_city.setOnClickListener(this);
    }

    /**
     * Sets the title to "personal profile" and fills the views only when selfInfo exists; with a
     * null selfInfo the fields keep their layout defaults.
     */
    private void initData() {
        tv_title_name.setText("个人资料");
        if (null == Mapplication.selfInfo) {
            return;
        }
        initData(Mapplication.selfInfo);
    }

    private void initData(SelfInfoBean selfInfoBean) {
        // Logs the full bean, which includes personal data such as phone and name, under the
        // "yufs" tag.
        Log.d("yufs", "data=" + selfInfoBean.toString());
        tv_people_nickname.setText(selfInfoBean.getsNickName());
        // The stored sex is an int code; getSexStr turns it into a label before display.
        tv_people_sex.setText(getSexStr(selfInfoBean.getsSex()));
        tv_people_cityname.setText(selfInfoBean.getsCityName());
        tv_people_address.setText(selfInfoBean.getsAddress());
        tv_people_phone.setText(selfInfoBean.getsMobile());
        tv_people_memberno.setText(selfInfoBean.getsMemberNo());
        // The view named for an ID card shows the bean's name field, and the rl_modify_name click
        // reads its text back as the name to edit.
        tv_people_idcard.setText(selfInfoBean.getsName());
        tv_people_gradeName.setText(selfInfoBean.getsGradeName());
        // Numbers are joined with "" so setText gets a String; passing a bare int would make
        // Android treat it as a string resource id.
        tv_people_igradepoint.setText(selfInfoBean.getiGradePoint() + "");
        tv_integral_grade.setText(selfInfoBean.getsIntegralGrade());

        //个人头像的地址
        String sPic = "";
        // Avatar URL comes from selfInfo when present, otherwise from the copy saved in shared
        // preferences under sPic_.
        if (null == Mapplication.selfInfo) {
            sPic = SharedPrefUtil.getString(this, SharedPrefUtil.sPic_, "");
        } else {
            sPic = Mapplication.selfInfo.getsPic();
        }

        // Picasso shows member1 while loading and on failure; it throws at once for an empty path,
        // and the catch logs that and leaves the view as it was.
        try {
            Picasso.with(this).load(sPic).placeholder(R.mipmap.member1).error(R.mipmap.member1).into(iv_people_icon);
        } catch (Exception e) {
            DebugLogUtil.e("yufs", "个人头像地址错误");
        }

        // Integral points are shown in tv_people_mem, separate from the grade points shown in
        // tv_people_igradepoint.
        tv_people_mem.setText(selfInfoBean.getiIntegral() + "");
        tv_people_regist_date.setText(selfInfoBean.getdRegDate());
    }

    /**
     * Looks up every view by id; it must run before setListener and initData, which both use these
     * fields.
     */
    private void initUI() {
        rl_modify_nickname = (RelativeLayout) findViewById(R.id.rl_modify_nickname);
        tv_integral_grade = (TextView) findViewById(R.id.tv_integral_grade);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        tv_people_nickname = (TextView) findViewById(R.id.tv_people_nickname);
        tv_people_memberno = (TextView) findViewById(R.id.tv_people_memberno);
        tv_people_sex = (TextView) findViewById(R.id.tv_people_sex);
        tv_people_cityname = (TextView) findViewById(R.id.tv_people_cityname);
        tv_people_regist_date = (TextView) findViewById(R.id.tv_people_regist_date);
        tv_people_address = (TextView) findViewById(R.id.tv_people_address);
        tv_people_phone = (TextView) findViewById(R.id.tv_people_phone);
        tv_people_idcard = (TextView) findViewById(R.id.tv_people_idcard);
        tv_people_gradeName = (TextView) findViewById(R.id.tv_people_gradeName);
        tv_people_igradepoint = (TextView) findViewById(R.id.tv_people_igradepoint);

        rl_modify_photo = (RelativeLayout) findViewById(R.id.rl_modify_photo);
        iv_people_icon = (CircleImageView) findViewById(R.id.iv_people_icon);
        rl_modify_sex = (RelativeLayout) findViewById(R.id.rl_modify_sex);

        rl_people_detail_address = (LinearLayout) findViewById(R.id.rl_people_detail_address);
        rl_modify_phone = (RelativeLayout) findViewById(R.id.rl_modify_phone);

        rl_modify_name = (RelativeLayout) findViewById(R.id.rl_modify_name);
        rl_people_city = (RelativeLayout) findViewById(R.id.rl_people_city);

        tv_people_mem = (TextView) findViewById(R.id.tv_people_mem);
    }

    /**
     * 获取性别代表的字符串
     */
    private String getSexStr(int sex_type) {
        // Maps the server code to a label: 1 gives "男" (male), 0 gives "女" (female), and any other
        // value such as 2 or -1 falls through to the "unknown sex" default.
        String sex = "未知性别";
        switch (sex_type) {
            case 1:
                sex = "男";
                break;
            case 0:
                sex = "女";
                break;
        }
        return sex;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_back:
                this.finish();
                break;
            case R.id.rl_modify_photo:
                //修改头像
                menuWindow = new SelectUploadPicPopupWindow(PeopleDetailActivity.this, this);
                // Anchored at the bottom centre of the root layout ll_people_detail with no
                // offset.
                menuWindow.showAtLocation((View) this.findViewById(R.id.ll_people_detail), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.rl_modify_nickname:
                //修改昵称
                Intent intentNickName = new Intent(PeopleDetailActivity.this, PeopleModifyNickNameActivity.class);
                // Passes the currently displayed nickname, not the one in selfInfo, so the edit
                // screen starts from what the user sees.
                String nickName = tv_people_nickname.getText().toString();
                intentNickName.putExtra("nickName", nickName);
                startActivity(intentNickName);
                break;
            case R.id.rl_modify_sex:
                //修改性别
                new AlertDialog
                        .Builder(this)
                        .setTitle("选择性别")
                        .setSingleChoiceItems(new String[]{"男", "女"}, 0, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (which == 0) {
                                    // The label changes before the request is sent; modifySex's
                                    // onError and onFailure call initData, which resets it from
                                    // selfInfo where the sex is still the old value.
                                    tv_people_sex.setText("男");
                                    modifySex(1);
                                } else if (which == 1) {
                                    tv_people_sex.setText("女");
                                    modifySex(0);
                                }
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
                break;
            case R.id.rl_people_city:
                //选择城市
                Intent intentCity = new Intent(PeopleDetailActivity.this, PeopleSelectCity.class);
                // Type 0 is passed to the city picker, and startActivityForResult is used so the
                // chosen city comes back in onActivityResult.
                intentCity.putExtra("type", 0);
                startActivityForResult(intentCity, REQUEST_CODE_PEOPLE);
                break;
            case R.id.rl_people_detail_address:
                Intent intentAddress = new Intent(PeopleDetailActivity.this, PeopleModifyAddress.class);
                intentAddress.putExtra("address", tv_people_address.getText().toString());
                startActivity(intentAddress);
                break;
            case R.id.rl_modify_phone:

                String phone = tv_people_phone.getText().toString();
                //判断是第三方登录还是APP登录
                //若第三方登录，则判断是否绑定手机好（为绑定，提示绑定手机号；有则任给修改页面）
                //若APP登录，则执行修改手机号页面
                if (SharedPrefUtil.getBoolean(PeopleDetailActivity.this, SharedPrefUtil.IS_THIRDLOGIN, false)) {
                    Intent intentThirdPhone = new Intent();
                    intentThirdPhone.putExtra("phone", phone);
                    Log.e("yufs", "selfInfo.getsMobile()=" + Mapplication.selfInfo.getsMobile());
                    // For third-party logins an empty mobile in selfInfo opens the bind-phone
                    // screen; any other value opens the same modify screen app logins use.
                    if ("".equals(Mapplication.selfInfo.getsMobile())) {
                        intentThirdPhone.setClass(this, PeopleBoundPhoneActivity.class);
                    } else {
                        intentThirdPhone.setClass(this, PeopleModifyPhone.class);
                    }
                    startActivity(intentThirdPhone);
                } else {
                    Intent intentPhone = new Intent(PeopleDetailActivity.this, PeopleModifyPhone.class);
                    intentPhone.putExtra("phone", phone);
                    startActivity(intentPhone);
                }
                break;
            case R.id.rl_modify_name:
                Intent intentName = new Intent(PeopleDetailActivity.this, PeopleModifyName.class);
                String name = tv_people_idcard.getText().toString();
                intentName.putExtra("name", name);
                startActivity(intentName);
                break;

            // Direct sex buttons use the same codes as the dialog, 1 for male and 0 for female,
            // but do not change the label first.
            case R.id.tv_sex_man:
                modifySex(1);
                break;

            case R.id.tv_sex_woman:
                modifySex(0);
                break;

            case R.id.btn_pick_photo:
                // 从相册选择图片
                Intent intent1 = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent1, IMAGE_REQUEST_CODE);
                break;

            case R.id.btn_take_photo:
                try {
                    // 调用系统的拍照功能
                    Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // With external storage the camera is told to write full-size output to
                    // faceImage.jpg; without it only a toast is shown and the capture still starts
                    // with no output file set.
                    if (CommentUtils.hasSdcard()) {
                        intentFromCapture
                                .putExtra(MediaStore.EXTRA_OUTPUT, Uri
                                        .fromFile(new File(Environment
                                                .getExternalStorageDirectory(),
                                                IMAGE_FILE_NAME)));
                    } else {
                        Toast.makeText(PeopleDetailActivity.this, "请插入sd卡",
                                Toast.LENGTH_SHORT).show();
                    }

                    startActivityForResult(intentFromCapture,
                            CAMERA_REQUEST_CODE);
                } catch (Exception e) {
                    Toast.makeText(PeopleDetailActivity.this, "拍照功能没启动", Toast.LENGTH_SHORT).show();
                    Log.e("yufs", e.toString());
                }
                break;

            default:
                break;
        }
    }

    /**
     * Builds the request for the sex change: type 2 selects the sex field and value carries the
     * code 1 or 0.
     */
    private void modifySex(final int type) {
        String sex_type = type + "";//2代表修改性别,1男0女
        // Member number falls back to "-1" when none is saved in preferences.
        String sMemBerNo = SharedPrefUtil.getString(this, SharedPrefUtil.MEMBER_NO, "-1");

        // A TreeMap keeps keys sorted, so the signature is computed over parameters in a fixed key
        // order.
        TreeMap<String, Object> treeMap = CommentUtils.getTreeMap();
        treeMap.put("type", 2);
        treeMap.put("sMemberInfo", sMemBerNo);
        treeMap.put("value", type);
        treeMap.put("timeStamp", CommentUtils.getTimeStamp());
        treeMap.put("ver", Constants.ver);
        treeMap.put("accessToken", SharedPrefUtil.getString(this, SharedPrefUtil.ACCESS_TOKEN, ""));
        // The secret constant is part of the map when the signature is computed.
        treeMap.put("secret", Constants.secret);

        // The signature is computed before "sign" is put in the map, so it does not cover itself;
        // adding keys after this line would leave them out of the signature.
        String sign = CommentUtils.getSignMd5For32(treeMap);
        Log.e("yufs", "sign==" + sign);
        treeMap.put("sign", sign);

        // The sorted map is converted by CommentUtils.getHashMap into the plain Map that
        // OkHttpHelper posts.
        Map map = CommentUtils.getHashMap(treeMap);

        // DialogCallback is given this activity; the overrides below add profile-specific handling
        // on top of it.
        OkHttpHelper.getInstance().post("http://api.example:9815/ForAppSvc/modifySelfInfo", map, new DialogCallback<ResponseBean>(this) {
            @Override
            public void onError(Response response, int code, Exception e) {
                CommentUtils.showMessage(PeopleDetailActivity.this, getResources().getString(R.string.failuer_request), Toast.LENGTH_SHORT);
                initData();
            }

            @Override
            public void onFailure(Request request, IOException e) {
                // The base class handles the network failure itself, and this override then
                // redraws from selfInfo to undo the label set in the dialog.
                super.onFailure(request, e);
                initData();
            }

            @Override
            public void onSuccess(Response response, ResponseBean t) {
                // Ret "0" means success, so only then is the new code stored in selfInfo for later
                // initData calls; "1" and "2" show messages, and "3" shows a timeout message and
                // opens the login page.
                if ("0".equals(t.getRet())) {
                    CommentUtils.showMessage(PeopleDetailActivity.this, "修改成功", Toast.LENGTH_SHORT);
                    if (Mapplication.selfInfo != null) Mapplication.selfInfo.setsSex(type);
                } else if ("1".equals(t.getRet())) {
                    CommentUtils.showMessage(PeopleDetailActivity.this, getResources().getString(R.string.failuer_request), Toast.LENGTH_SHORT);
                } else if ("2".equals(t.getRet())) {
                    CommentUtils.showMessage(PeopleDetailActivity.this, "其他错误", Toast.LENGTH_SHORT);
                } else if ("3".equals(t.getRet())) {
                    CommentUtils.showMessage(PeopleDetailActivity.this, getResources().getString(R.string.login_outtime), Toast.LENGTH_SHORT);
                    //返回到登录界面
                    CommentUtils.enterLoginPage(PeopleDetailActivity.this);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The city branch runs whenever the returned result code is 4, whatever the request code,
        // and reads the city code and name extras from the returned intent.
        if (resultCode == REQUEST_CODE_PEOPLE) {
            String cityNumber = data.getStringExtra("city");
            cityName = data.getStringExtra("cityName");
            modifyCityName(cityNumber);
        }

        // Any result other than cancel moves the avatar chain on by request code; a cancel stops
        // it.
        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case IMAGE_REQUEST_CODE:
                    Log.e("yufs", "data=" + data.getData());
                    // The picked image Uri goes straight to the cropper.
                    startPhotoZoom(data.getData());
                    break;
                case CAMERA_REQUEST_CODE:
                    // 判断存储卡是否可用，存储照片文件
                    if (CommentUtils.hasSdcard()) {
                        // Rebuilds the same path the camera was told to write, external storage
                        // root plus faceImage.jpg, and crops that file.
                        File tempFile = new File(
                                Environment.getExternalStorageDirectory()
                                        + "/" + IMAGE_FILE_NAME);
                        startPhotoZoom(Uri.fromFile(tempFile));
                    } else {
                        Toast.makeText(PeopleDetailActivity.this, "未找到存储卡，无法存储照片！",
                                Toast.LENGTH_LONG).show();
                    }

                    break;
                case RESULT_REQUEST_CODE:
                    // The crop result is used only when an intent came back, because the bitmap
                    // travels in its extras.
                    if (data != null) {
                        menuWindow.dismiss();
                        upLoadPhtoto(data);
                    }
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void modifyCityName(String cityNumber) {
        DebugLogUtil.e("yufs", "选中的城市代码：" + cityNumber);
        String encoderCity = "";
        try {
            // The city code is URL-encoded as UTF-8; if that throws, the value sent stays "".
            encoderCity = URLEncoder.encode(cityNumber, "UTF-8");
            Log.e("yufs", "encoderNickName=" + encoderCity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();

        }
        String sMemBerNo = SharedPrefUtil.getString(this, SharedPrefUtil.MEMBER_NO, "-1");

        TreeMap<String, Object> treeMap = CommentUtils.getTreeMap();
        // Type 6 selects the city field; the rest of the map is built and signed in the same order
        // as in modifySex.
        treeMap.put("type", 6);
        treeMap.put("sMemberInfo", sMemBerNo);
        treeMap.put("value", encoderCity);
        treeMap.put("timeStamp", CommentUtils.getTimeStamp());
        treeMap.put("ver", Constants.ver);
        treeMap.put("accessToken", SharedPrefUtil.getString(this, SharedPrefUtil.ACCESS_TOKEN, ""));
        treeMap.put("secret", Constants.secret);

        String sign = CommentUtils.getSignMd5For32(treeMap);
        Log.e("yufs", "sign==" + sign);
        treeMap.put("sign", sign);

        Map map = CommentUtils.getHashMap(treeMap);

        OkHttpHelper.getInstance().post("http://api.example:9815/ForAppSvc/modifySelfInfo", map, new DialogCallback<ResponseBean>(this) {
            @Override
            public void onError(Response response, int code, Exception e) {
            }

            @Override
            public void onSuccess(Response response, ResponseBean t) {
                if ("0".equals(t.getRet())) {
                    CommentUtils.showMessage(PeopleDetailActivity.this, "修改成功", Toast.LENGTH_SHORT);
                    // Stores the name captured in onActivityResult, not the code that was sent,
                    // and then redraws the views from selfInfo.
                    if (Mapplication.selfInfo != null) Mapplication.selfInfo.setsCityName(cityName);
                    initData();
                } else if ("1".equals(t.getRet())) {
                    CommentUtils.showMessage(PeopleDetailActivity.this, getResources().getString(R.string.failuer_request), Toast.LENGTH_SHORT);
                } else if ("3".equals(t.getRet())) {
                    CommentUtils.showMessage(PeopleDetailActivity.this, getResources().getString(R.string.login_outtime), Toast.LENGTH_SHORT);
                    //返回到登录界面
                    CommentUtils.enterLoginPage(PeopleDetailActivity.this);
                }
            }
        });
    }

    private void upLoadPhtoto(Intent data) {
        // 获取裁剪得到的图片
        Bundle extras = data.getExtras();
        if (extras != null) {
            // The crop intent asked for return-data, so the 320x320 bitmap arrives under the
            // "data" extra.
            uploadBitmap = extras.getParcelable("data");
        }

        if (null == uploadBitmap) {
            CommentUtils.showMessage(PeopleDetailActivity.this, "图片加载失败，请重新选择图片", Toast.LENGTH_SHORT);
        } else {
            // The bitmap is turned into a string by CommentUtils.bitmaptoString and sent as the
            // Base64ImgData parameter.
            String Base64ImgData = CommentUtils.bitmaptoString(uploadBitmap);

            TreeMap<String, Object> treeMap = CommentUtils.getTreeMap();
            // Here the member number is sent as plyID with a "0" default, unlike the "-1" default
            // in the field change requests.
            treeMap.put("plyID", SharedPrefUtil.getString(PeopleDetailActivity.this, SharedPrefUtil.MEMBER_NO, "0"));
            treeMap.put("Base64ImgData", Base64ImgData);
            treeMap.put("timeStamp", CommentUtils.getTimeStamp());
            treeMap.put("ver", Constants.ver);
            treeMap.put("accessToken", SharedPrefUtil.getString(PeopleDetailActivity.this, SharedPrefUtil.ACCESS_TOKEN, ""));
            treeMap.put("secret", Constants.secret);
            // As in the other requests, the signature is computed over the sorted map before
            // "sign" is added.
            String sign = CommentUtils.getSignMd5For32(treeMap);
            treeMap.put("sign", sign);

            //请求网络，上传图片
            OkHttpHelper.getInstance()
                    .post("http://api.example:9815/ForAppSvc/savePlayerAvatarImg ", CommentUtils.getHashMap(treeMap), new DialogCallback<ModifyPhotoBean>(PeopleDetailActivity.this) {

                        @Override
                        public void onRequestBefor(Request request) {
                            super.onRequestBefor(request);
                            //请求网络前，显示progressHUD
                            ZProgressHUD.getInstance(PeopleDetailActivity.this)
                                    .setMessage("正在上传...")
                                    .show();
                        }

                        @Override
                        public void onSuccess(Response response, ModifyPhotoBean result) {
                            // On ret "0" the image URL from the reply is stored in selfInfo and
                            // loaded into the avatar view right away.
                            if ("0".equals(result.getRet())) {
                                CommentUtils.showMessage(PeopleDetailActivity.this, "修改成功", Toast.LENGTH_SHORT);
                                if (Mapplication.selfInfo != null) Mapplication.selfInfo.setsPic(result.getImg());
                                Picasso.with(PeopleDetailActivity.this).load(result.getImg()).placeholder(R.mipmap.member1).error(R.mipmap.member1).into(iv_people_icon);

                                //发送广播，更新首页头像
                                Intent intent = new Intent("com.example.hitpool.MODIFY_USER_ICON_BROADCAST");
                                sendBroadcast(intent);
                            } else if ("1".equals(result.getRet())) {
                                CommentUtils.showMessage(PeopleDetailActivity.this, getResources().getString(R.string.failuer_request), Toast.LENGTH_SHORT);
                            } else if ("2".equals(result.getRet())) {
                                CommentUtils.showMessage(PeopleDetailActivity.this, "其他错误", Toast.LENGTH_SHORT);
                            } else if ("3".equals(result.getRet())) {
                                CommentUtils.showMessage(PeopleDetailActivity.this, getResources().getString(R.string.login_outtime), Toast.LENGTH_SHORT);
                                //返回到登录界面
                                CommentUtils.enterLoginPage(PeopleDetailActivity.this);
                            }
                        }

                        @Override
                        public void onError(Response call, int errorNo, Exception e) {
                            // Shows the raw exception text in a long toast.
                            Toast.makeText(PeopleDetailActivity.this, "修改结果:result=" + e, Toast.LENGTH_LONG).show();
                        }

                    });
        }
    }

    /**
     * Starts the system crop action on the given image, asking for a square 1:1 crop scaled to 320
     * by 320 pixels and returned inline as a bitmap.
     */
    public void startPhotoZoom(Uri uri) {

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        // return-data makes the cropper put the bitmap in the result intent, which upLoadPhtoto
        // reads from its extras.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, RESULT_REQUEST_CODE);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the static ZProgressHUD.instance reference on every pause, so the HUD built for
        // this activity is no longer held there once the activity leaves the foreground.
        ZProgressHUD.instance = null;
    }
}
