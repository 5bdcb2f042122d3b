/*
 * Lets the user edit their nickname and submit it to the modifySelfInfo service with type 1, after
 * checking its length in GBK bytes. The request is a sorted, MD5-signed parameter map built from
 * the stored member number and access token; on a success code the nickname is written to
 * Mapplication.selfInfo and two shared preference keys, a broadcast announces the change, and the
 * screen closes. A clear icon shows only while the field has focus and holds text.
 */
package com.example.hitpool.main.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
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
import com.example.hitpool.view.CustTextWatcher;
import com.squareup.okhttp.Response;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

public class PeopleModifyNickNameActivity extends BaseActivity implements View.OnClickListener{
	private TextView tv_title_name;
	private ImageView iv_title_back;
	private EditText et_modify_address;
	private TextView bt_confirm;
	private ImageView iv_cancel_address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_address);
		ActivityManagerApplication.addDestoryActivity(this, "PeopleModifyNickNameActivity");
		initUI();
		// initData fills in the old nickname before the text watcher is attached, so doing so does
		// not change the clear icon.
		initData();
		setListener();
	}

	private void setListener() {
		iv_title_back.setOnClickListener(PeopleModifyNickNameActivity.this);
		bt_confirm.setOnClickListener(PeopleModifyNickNameActivity.this);
		iv_cancel_address.setOnClickListener(PeopleModifyNickNameActivity.this);
		et_modify_address.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Losing focus hides the icon even when there is text; gaining it shows the icon
				// only if the field is not empty.
				if(hasFocus){
					if (et_modify_address.getText().toString().equals("")) {
						iv_cancel_address.setVisibility(View.GONE);
					}else{
						iv_cancel_address.setVisibility(View.VISIBLE);
					}
				}else{
					iv_cancel_address.setVisibility(View.GONE);
				}
			}
		});
		et_modify_address.addTextChangedListener(new CustTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				if (et_modify_address.getText().toString().equals("")) {
					iv_cancel_address.setVisibility(View.GONE);
				}else{
					iv_cancel_address.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	private void initData() {
		tv_title_name.setText("修改昵称");
		String nickName = getIntent().getStringExtra("nickName");
		et_modify_address.setText(nickName);
		et_modify_address.setHint("请输入昵称");
	}

	private void initUI() {
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
		et_modify_address = (EditText) findViewById(R.id.et_modify_address);
		bt_confirm = (TextView) findViewById(R.id.bt_confirm);
		iv_cancel_address = (ImageView) findViewById(R.id.iv_cancel_address);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_back:
			finish();
			break;
		case R.id.bt_confirm:
			final String nickName = et_modify_address.getText().toString();
			try {
				// Length is measured in GBK bytes, where a Chinese character takes 2 and an ASCII
				// letter 1: "张三" is 4 bytes and passes, "abc" is 3 and is rejected, six Chinese
				// characters are 12 and pass, seven are 14 and are rejected.
				byte[] b = nickName.getBytes("GBK");
				if (b.length < 4 || b.length > 12) {
					CommentUtils.showMessage(this, "昵称长度不符合要求", Toast.LENGTH_SHORT);
					// This break leaves the switch, so no request is sent.
					break;
				}
			} catch (UnsupportedEncodingException e1) {
				// If GBK is not supported the length check is skipped and the request goes ahead.
				e1.printStackTrace();
			}
			String encoderNickName = "";
			try {
				// The server receives the URL-encoded form; an encoding failure would send the
				// empty string.
				encoderNickName = URLEncoder.encode(nickName, "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			// "-1" is sent when no member number has been stored.
			String sMemBerNo = SharedPrefUtil.getString(this, SharedPrefUtil.MEMBER_NO, "-1");
			TreeMap<String,Object> treeMap = CommentUtils.getTreeMap();
			// Type 1 selects the nickname; PeopleModifyName sends 3 to the same service for the
			// real name.
			treeMap.put("type", 1);
			treeMap.put("sMemberInfo", sMemBerNo);
			treeMap.put("value", encoderNickName);
			treeMap.put("timeStamp", CommentUtils.getTimeStamp());
			treeMap.put("ver", Constants.ver);
			treeMap.put("accessToken", SharedPrefUtil.getString(this, SharedPrefUtil.ACCESS_TOKEN, ""));
			treeMap.put("secret", Constants.secret);
			// Signing happens with the secret in the map and before sign itself is added.
			String sign = CommentUtils.getSignMd5For32(treeMap);
			Log.e("dev", "sign=="+sign);
			treeMap.put("sign", sign);
			Map map = CommentUtils.getHashMap(treeMap);
			OkHttpHelper.getInstance().post("http://api.service.example:9815/ForAppSvc/modifySelfInfo", map, new DialogCallback<ResponseBean>(PeopleModifyNickNameActivity.this) {
				@Override
				public void onSuccess(Response response, ResponseBean t) {
					if("0".equals(t.getRet())){
						CommentUtils.showMessage(PeopleModifyNickNameActivity.this,"修改成功",Toast.LENGTH_SHORT);
						// Updated only once the server reports code 0, using the raw text rather
						// than the encoded form.
						Mapplication.selfInfo.setsNickName(nickName);
						SharedPrefUtil.putString(PeopleModifyNickNameActivity.this, SharedPrefUtil.sNickName_, nickName);
						// The nickname is also kept under the plain key "USER_NICKNAME" besides
						// sNickName_, so readers of either key see the new value.
						SharedPrefUtil.putString(PeopleModifyNickNameActivity.this, "USER_NICKNAME", nickName);
						// Receivers registered for MODIFY_NICKNAME_BROADCAST learn of the change
						// this way.
						sendBroadcast(new Intent(Constants.MODIFY_NICKNAME_BROADCAST));
						finish();
					}else if ("1".equals(t.getRet())) {
						CommentUtils.showMessage(PeopleModifyNickNameActivity.this, getResources().getString(R.string.failuer_request),Toast.LENGTH_SHORT);
					} else if ("2".equals(t.getRet())) {
						CommentUtils.showMessage(PeopleModifyNickNameActivity.this, "其他错误",Toast.LENGTH_SHORT);
					}else if("3".equals(t.getRet())) {
						CommentUtils.showMessage(PeopleModifyNickNameActivity.this, getResources().getString(R.string.login_outtime),Toast.LENGTH_SHORT);
						// Code 3 shows the timeout message and then opens the login page; codes
						// other than 0 to 3 show nothing.
						CommentUtils.enterLoginPage(PeopleModifyNickNameActivity.this);
					}
				}
				@Override
				public void onError(Response response, int code, Exception e) {
				}
			});
			break;
		case R.id.iv_cancel_address:
			// Clearing the text fires the watcher, which hides this icon.
			et_modify_address.setText("");
			break;
		default:
			break;
		}
	}
}
