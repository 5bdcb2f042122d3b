/*
 * Collects the profile a new user fills in after the phone and password step: nickname, sex, city
 * and avatar. It then posts a signed registration form, and on success logs in with the same phone
 * and password and opens MainActivity. The avatar comes from a gallery pick or a camera shot, and
 * both pass through the system crop screen, whose returned bitmap is kept in uploadBitmap. The
 * city comes back from PeopleSelectCity through onActivityResult. The phone number and
 * verification code are read from SharedPrefUtil and the plain password from the launching
 * intent's TEMP_PWD extra, so the caller must provide all three before this screen opens.
 */
package com.example.hitpool.main.personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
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
import com.example.hitpool.data.LoginInfoBean;
import com.example.hitpool.data.RegistSuccessBean;
import com.example.hitpool.main.BaseActivity;
import com.example.hitpool.main.MainActivity;
import com.example.hitpool.utils.ActivityManagerApplication;
import com.example.hitpool.utils.CommentUtils;
import com.example.hitpool.utils.DebugLogUtil;
import com.example.hitpool.utils.MD5Util;
import com.example.hitpool.utils.SharedPrefUtil;
import com.example.hitpool.view.CircleImageView;
import com.example.hitpool.view.SelectUploadPicPopupWindow;
import com.example.hitpool.view.ZProgressHUD;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

public class PeopleRegistMessageActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView tv_confirm_regist, tv_title_name;
	private ImageView iv_title_back;
	private RelativeLayout rl_add_icon, rl_select_city, rl_sex_nan, rl_sex_nv;
	private CircleImageView iv_upload_icon;
	private EditText et_regist_nickname;
	private TextView tv_city_name;
	private ImageView iv_nan, iv_nv;
	/* 头像名称 */
	private static final String IMAGE_FILE_NAME = "faceImage.jpg";
	/**
	 * Request codes that onActivityResult dispatches on: 0 for the gallery pick, 1 for the camera
	 * capture and 2 for the crop result.
	 */
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int RESULT_REQUEST_CODE = 2;
	/**
	 * This value is compared against resultCode, not requestCode, so the city picker must finish
	 * with result code 4 for its city to be read.
	 */
	private static final int REQUEST_CODE_PEOPLE = 4;
	/**
	 * Built anew on each avatar tap with this activity as its click listener, so its
	 * btn_pick_photo and btn_take_photo taps arrive in onClick.
	 */
	SelectUploadPicPopupWindow menuWindow;
	/**
	 * Stays null until a crop returns a bitmap; while null, registration sends the bundled default
	 * avatar instead.
	 */
	private Bitmap uploadBitmap;

	/**
	 * 1 when rl_sex_nan is chosen and 0 for rl_sex_nv; it starts at 1, matching a form where
	 * rl_sex_nan is preselected.
	 */
	private int sex = 1;
	/**
	 * An empty value means no city has been picked, and the confirm button refuses to register
	 * while it stays empty.
	 */
	private String cityNumber = "";
	private String cityName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist_message);
		// Registering under this name lets ActivityManagerApplication.destroyAll(), called after a
		// successful login, close this screen too.
		ActivityManagerApplication.addDestoryActivity(this,
				"PeopleRegistMessageActivity");
		initUI();
		initData();
		setListener();

	}

	private void setListener() {
		iv_title_back.setOnClickListener(this);
		rl_add_icon.setOnClickListener(this);
		tv_confirm_regist.setOnClickListener(this);
		rl_select_city.setOnClickListener(this);
		rl_sex_nan.setOnClickListener(this);
		rl_sex_nv.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returning from the gallery or camera resumes this screen, and the avatar popup is
		// dismissed here so it does not stay open over the form.
		if ((menuWindow != null) && (menuWindow.isShowing())) {
			menuWindow.dismiss();
			menuWindow = null;
		}
	}

	private void initData() {
		tv_title_name.setText("完善资料");
	}

	private void initUI() {
		tv_confirm_regist = (TextView) findViewById(R.id.tv_confirm_regist);
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
		rl_add_icon = (RelativeLayout) findViewById(R.id.rl_add_icon);
		iv_upload_icon = (CircleImageView) findViewById(R.id.iv_upload_icon);
		et_regist_nickname = (EditText) findViewById(R.id.et_regist_nickname);
		tv_city_name = (TextView) findViewById(R.id.tv_city_name);
		rl_select_city = (RelativeLayout) findViewById(R.id.rl_select_city);
		rl_sex_nan = (RelativeLayout) findViewById(R.id.rl_sex_nan);
		rl_sex_nv = (RelativeLayout) findViewById(R.id.rl_sex_nv);
		iv_nan = (ImageView) findViewById(R.id.iv_nan);
		iv_nv = (ImageView) findViewById(R.id.iv_nv);
	}

	/**
	 * Handles this screen's own views and also the two buttons of SelectUploadPicPopupWindow,
	 * which shares this listener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_back:
			finish();
			break;
		case R.id.rl_add_icon:
			menuWindow = new SelectUploadPicPopupWindow(
					PeopleRegistMessageActivity.this,
					PeopleRegistMessageActivity.this);
			menuWindow.showAtLocation(
					(View) findViewById(R.id.ll_upload_picture),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.rl_sex_nan:
			sex = 1;
			iv_nan.setImageResource(R.mipmap.xuanzhong);
			iv_nv.setImageResource(R.mipmap.weixuanzhong);
			break;
		case R.id.rl_sex_nv:
			sex = 0;
			iv_nan.setImageResource(R.mipmap.weixuanzhong);
			iv_nv.setImageResource(R.mipmap.xuanzhong);
			break;
		case R.id.rl_select_city:
			Intent intentCity = new Intent(PeopleRegistMessageActivity.this,
					PeopleSelectCity.class);
			intentCity.putExtra("type", 0);
			startActivityForResult(intentCity, REQUEST_CODE_PEOPLE);
			break;
		case R.id.tv_confirm_regist:
			// If a stored value is missing, the Chinese placeholder text is sent as the phone
			// number; the verification code below works the same way.
			String mobileNo = SharedPrefUtil.getString(this,
					SharedPrefUtil.PHONE_NUMBER, "未知手机号");
			Log.e("yufs", "mobileNo=" + mobileNo);
			String pwd = getIntent().getStringExtra(SharedPrefUtil.TEMP_PWD);
			String nickName = et_regist_nickname.getText().toString();
			String encoderNickName = "";
			try {
				// Length is counted in GBK bytes, where a Chinese character takes 2 bytes and an
				// ASCII one takes 1. So 2 to 6 Chinese characters pass (4 to 12 bytes), and "abc"
				// (3 bytes) or 7 Chinese characters (14 bytes) are rejected. The accepted name is
				// URL-encoded as UTF-8 before it is signed and sent.
				byte[] b = nickName.getBytes("GBK");
				if ((b.length <= 12) && (b.length >= 4)) {
					encoderNickName = URLEncoder.encode(nickName, "UTF-8");
				} else {
					Toast.makeText(this, "昵称长度不符合要求", Toast.LENGTH_SHORT)
							.show();
					// This break leaves the switch, which abandons the registration attempt after
					// the toast.
					break;
				}

			} catch (UnsupportedEncodingException e) {
				// If an encoding is unsupported, encoderNickName stays "" and registration goes on
				// with an empty nickname.
				e.printStackTrace();
			}

			String verifycode = SharedPrefUtil.getString(this,
					SharedPrefUtil.CODE_NUMBER, "未知验证码");
			if ("".equals(cityNumber)) {
				CommentUtils.showMessage(PeopleRegistMessageActivity.this,
						"请选择您所在的城市", Toast.LENGTH_SHORT);
				break;
			}

			Log.e("yufs", "sex=" + sex);
			// Decoded on every confirm tap, but it is used only when no cropped avatar exists.
			Bitmap defaultBitmip = BitmapFactory.decodeResource(getResources(),
					R.mipmap.touxiang);
			String base64img;
			if (uploadBitmap != null) {
				base64img = CommentUtils.bitmaptoString(uploadBitmap);
			} else {
				base64img = CommentUtils.bitmaptoString(defaultBitmip);
			}

			// The TreeMap holds the fields in sorted key order. The signature is computed over
			// every field, including secret and timeStamp, before the sign entry itself is added.
			TreeMap<String, Object> treeMap = CommentUtils.getTreeMap();
			treeMap.put("mobileNo", mobileNo);

			treeMap.put("pwd", MD5Util.getMD5For16(pwd));
			treeMap.put("nickname", encoderNickName);
			treeMap.put("verifycode", verifycode);
			treeMap.put("cityno", cityNumber);
			treeMap.put("base64img", base64img);
			treeMap.put("secret", Constants.secret);
			treeMap.put("sex", sex);
			treeMap.put("timeStamp", CommentUtils.getTimeStamp());
			treeMap.put("ver", Constants.ver);
			String sign = CommentUtils.getSignMd5For32(treeMap);
			treeMap.put("sign", sign);
			// The signed TreeMap is turned into the plain map that OkHttpHelper posts.
			Map map = CommentUtils.getHashMap(treeMap);
			OkHttpHelper
					.getInstance()
					.post("http://www.appservice.example:9815/ForAppSvc/regForApp",
							map,
							new DialogCallback<RegistSuccessBean>(
									PeopleRegistMessageActivity.this) {

								@Override
								public void onSuccess(Response response,
										RegistSuccessBean registSuccessBean) {
									// The server's ret codes map to messages: 0 registers and then
									// logs in, and 1 to 5 show their own errors. Any other value,
									// and any onError call, produces nothing from this code.
									if ("0".equals(registSuccessBean.getRet())) {
										CommentUtils.showMessage(
												PeopleRegistMessageActivity.this,
												"注册成功", Toast.LENGTH_SHORT);
										// The memberNo returned by registration is passed on so
										// LoginApp can store it before the login request goes out.
										LoginApp(registSuccessBean
												.getMemberNo());

									} else if ("1".equals(registSuccessBean
											.getRet())) {
										CommentUtils.showMessage(
												PeopleRegistMessageActivity.this,
												"验证码错误", Toast.LENGTH_SHORT);
									} else if ("2".equals(registSuccessBean
											.getRet())) {
										CommentUtils.showMessage(
												PeopleRegistMessageActivity.this,
												"验证码过期", Toast.LENGTH_SHORT);
									} else if ("3".equals(registSuccessBean
											.getRet())) {
										CommentUtils.showMessage(
												PeopleRegistMessageActivity.this,
												getResources()
														.getString(
																R.string.failuer_request),
												Toast.LENGTH_SHORT);
									} else if ("4".equals(registSuccessBean
											.getRet())) {
										CommentUtils.showMessage(
												PeopleRegistMessageActivity.this,
												"此账号已经注册", Toast.LENGTH_SHORT);
									} else if ("5".equals(registSuccessBean
											.getRet())) {
										CommentUtils.showMessage(
												PeopleRegistMessageActivity.this,
												"其他错误", Toast.LENGTH_SHORT);
									}

								}

								@Override
								public void onError(Response response,
										int code, Exception e) {

								}

							});

			break;
		case R.id.btn_pick_photo:
			Intent intent = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, IMAGE_REQUEST_CODE);
			break;
		case R.id.btn_take_photo:
			try {
				Intent intentFromCapture = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// 判断存储卡是否可以用，可用进行存储
				if (CommentUtils.hasSdcard()) {
					intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(Environment
									.getExternalStorageDirectory(),
									IMAGE_FILE_NAME)));

				} else {
					Toast.makeText(PeopleRegistMessageActivity.this,
							"请插入sd卡", Toast.LENGTH_SHORT).show();
				}
				startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);

			} catch (Exception ex) {
				Toast.makeText(PeopleRegistMessageActivity.this, "拍照功能没启动",
						Toast.LENGTH_SHORT).show();
				Log.e("yufs", ex.toString());
			}
			break;

		}
	}

	/**
	 * 注册成功登陆APP
	 * 
	 * @param memberNo
	 */
	private void LoginApp(String memberNo) {

		// Re-reads the phone number (falling back to "0") and the same TEMP_PWD password that
		// registration used. The stored MEMBER_NO is later overwritten with the login response's
		// member number on success.
		String phoneNo = SharedPrefUtil.getString(PeopleRegistMessageActivity.this,
				SharedPrefUtil.PHONE_NUMBER, "0");
		String pwd = getIntent().getStringExtra(SharedPrefUtil.TEMP_PWD);
		SharedPrefUtil.putString(PeopleRegistMessageActivity.this, SharedPrefUtil.MEMBER_NO, memberNo);

		TreeMap<String, Object> treeMap = new TreeMap<String, Object>();

		treeMap.put("account", phoneNo);

		treeMap.put("password", MD5Util.getMD5For16(pwd));
		treeMap.put("timeStamp", CommentUtils.getTimeStamp());
		treeMap.put("secret", Constants.secret);
		treeMap.put("ver", Constants.ver);
		// No access token exists yet, so an empty one is included in the signed fields.
		treeMap.put("accessToken", "");
		treeMap.put("sign", CommentUtils.getSignMd5For32(treeMap));// 生成Signature
		Log.e("yufs", "signUtils=" + CommentUtils.getSignMd5For32(treeMap));
		Map map = CommentUtils.getHashMap(treeMap);
		OkHttpHelper
				.getInstance()
				.post("http://www.appservice.example:9815/ForAppSvc/loginApp",
						map,
						new DialogCallback<LoginInfoBean>(
								PeopleRegistMessageActivity.this) {

							@Override
							public void onRequestBefor(Request request) {

								super.onRequestBefor(request);
								// Shows a progress message while logging in; onPause clears
								// ZProgressHUD.instance when this screen pauses.
								ZProgressHUD
										.getInstance(
												PeopleRegistMessageActivity.this)
										.setMessage("进入应用...").show();

							}

							@Override
							public void onSuccess(Response response,
									LoginInfoBean result) {
								// ret "0" saves the access token, member number, phone number and
								// 16-character MD5 of the password, and clears the
								// third-party-login flag. It then starts MainActivity and closes
								// every activity registered with ActivityManagerApplication,
								// including this one.
								if ("0".equals(result.getRet())) {
									// 登录成功

									Mapplication.isForceLogin = false;
									SharedPrefUtil.putString(
											PeopleRegistMessageActivity.this,
											SharedPrefUtil.ACCESS_TOKEN,
											result.getAccessToken());
									Mapplication.isThirdLogin = false;
									SharedPrefUtil
											.putBoolean(
													PeopleRegistMessageActivity.this,
													SharedPrefUtil.IS_THIRDLOGIN,
													false);
									SharedPrefUtil.putString(
											PeopleRegistMessageActivity.this,
											SharedPrefUtil.MEMBER_NO,
											result.getsMemberNo());
									Log.e("yufs",
											"MemberNo=" + result.getsMemberNo());
									SharedPrefUtil.putString(
											PeopleRegistMessageActivity.this,
											SharedPrefUtil.PHONE_NUMBER,
											phoneNo);
									SharedPrefUtil.putString(
											PeopleRegistMessageActivity.this,
											SharedPrefUtil.PWD_MD5,
											MD5Util.getMD5For16(pwd));
									Intent intentToMain = new Intent(
											PeopleRegistMessageActivity.this,
											MainActivity.class);
									startActivity(intentToMain);
									ActivityManagerApplication.destroyAll();
								} else if ("3".equals(result.getRet())) {
									Toast.makeText(PeopleRegistMessageActivity.this,
											"服务器异常，稍后重新登录",
											Toast.LENGTH_SHORT).show();
								} else if ("4".equals(result.getRet())) {
									Toast.makeText(PeopleRegistMessageActivity.this,
											"账号已经登录", Toast.LENGTH_SHORT)
											.show();
								} else if ("5".equals(result.getRet())) {
									CommentUtils.showMessage(
											PeopleRegistMessageActivity.this,
											getResources().getString(
													R.string.login_outtime),
											Toast.LENGTH_SHORT);
									// ret "5" shows the login-timeout text and sends the user to
									// the login page.
									CommentUtils.enterLoginPage(PeopleRegistMessageActivity.this);
								}
							}

							@Override
							public void onError(Response response, int code,
									Exception e) {

							}

						});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The city picker's result is recognised by its result code alone; the city name is shown
		// only when a non-empty city code came back.
		if (resultCode == REQUEST_CODE_PEOPLE) {
			cityNumber = data.getStringExtra("city");
			cityName = data.getStringExtra("cityName");
			DebugLogUtil.e("yufs", "城市代码：" + cityNumber);
			if (!"".equals(cityNumber)) {
				tv_city_name.setText(cityName);
			}
		}
		// Any non-cancelled result is then dispatched on requestCode; the city picker's request
		// code 4 matches none of these cases.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case IMAGE_REQUEST_CODE:
				Log.e("yufs", "data=" + data.getData());
				// The gallery returns the chosen image's content Uri, which goes straight to the
				// crop screen.
				startPhotoZoom(data.getData());
				break;
			case CAMERA_REQUEST_CODE:
				if (CommentUtils.hasSdcard()) {
					// Reads back the same external-storage file, faceImage.jpg, that the camera
					// intent was told to write.
					File tempFile = new File(
							Environment.getExternalStorageDirectory()
									+ "/" + IMAGE_FILE_NAME);
					startPhotoZoom(Uri.fromFile(tempFile));
				} else {
					Toast.makeText(PeopleRegistMessageActivity.this,
							"未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
				}
				break;
			case RESULT_REQUEST_CODE:

				// Because return-data is set, the crop screen sends the bitmap back inside the
				// result extras rather than as a file.
				if (data != null) {
					getImageToView(data);

				}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void startPhotoZoom(Uri uri) {
		// Asks the system crop activity for a square (aspect 1:1) 320×320 crop returned inline as
		// a bitmap; its result comes back under RESULT_REQUEST_CODE.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 下面这个crop = true是设置在开启的Intent中设置显示的VIEW可裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例，这里设置的是正方形
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高,这里设置的是正方形,所以宽高设置相同值
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}

	/**
	 * 从裁剪结果的extras中取出图片并显示
	 */

	private void getImageToView(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			// Replaces any earlier avatar, so the most recent crop is what the confirm button
			// uploads.
			uploadBitmap = extras.getParcelable("data");
			iv_upload_icon.setImageBitmap(uploadBitmap);
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		ZProgressHUD.instance=null;
	}
}
