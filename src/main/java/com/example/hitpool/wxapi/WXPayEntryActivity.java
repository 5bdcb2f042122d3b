/*
 * Shows the outcome of a payment on the payresult screen, from two sources. initData reads a
 * "result" code from the launching intent: "0" and "8000" show success, "1" shows failure and
 * "6002" shows a network error. The WeChat SDK passes its response to onResp through handleIntent.
 * On errCode 0, onResp posts a signed query to the pay server and sets the same views from the
 * server's "ret" field. Both success paths close "MatchPayActivity" through
 * ActivityManagerApplication and reveal txt_mul when Mapplication.iIntegralMultiple is 2.
 */
package com.example.hitpool.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hitpool.R;
import com.example.hitpool.application.Mapplication;
import com.example.hitpool.connection.Constants;
import com.example.hitpool.connection.DialogCallback;
import com.example.hitpool.connection.OkHttpHelper;
import com.example.hitpool.data.WXPayResutBean;
import com.example.hitpool.utils.ActivityManagerApplication;
import com.example.hitpool.utils.CommentUtils;
import com.example.hitpool.utils.SharedPrefUtil;
import com.squareup.okhttp.Response;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.TreeMap;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	private static final String TAG = "WXPayEntryActivity";
	private TextView txtResult;
	private ImageView img_back, img_result;
	private LinearLayout linBack;
	private TextView txt_title;
	private TextView txt_mul;
	private IWXAPI api;
	private String appId = "YOUR_WECHAT_APP_ID";
	private String result = "";
	private String matchNo = "";
	private String sSignNo = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.payresult);

		txtResult = (TextView) findViewById(R.id.txt_result);
		img_result = (ImageView) findViewById(R.id.img_result);
		txt_title = (TextView) findViewById(R.id.tv_title_name);
		txt_mul = (TextView)findViewById(R.id.txt_mul);
		txt_title.setText("支付结果");
		img_back = (ImageView) findViewById(R.id.iv_title_back);
		img_back.setVisibility(View.GONE);
		linBack = (LinearLayout) findViewById(R.id.lin_back);
		//返回按钮关闭当前界面
		linBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// The views must already be found here, because handleIntent can call onResp, which writes
		// to txtResult and img_result.
		api = WXAPIFactory.createWXAPI(this, appId);
		api.handleIntent(getIntent(), this);
		initData();
		super.onCreate(savedInstanceState);
	}
	
	private void initData(){
		//获取支付检测结果
		//result为1支付失败，result为0支付成功
		Intent nintent = getIntent();
		sSignNo = nintent.getStringExtra("sSignNo");
		result = nintent.getStringExtra("result");
		matchNo = nintent.getStringExtra("matchNo");
		// A missing or empty result, or a code not listed below, leaves the layout's default image
		// and text in place.
		if(!TextUtils.isEmpty(result) ){
			if(result.equals("1")){
				img_result.setImageResource(R.mipmap.payfailed);
				txtResult.setText("很抱歉,支付失败!");
			}else if(result.equals("0")){
				img_result.setImageResource(R.mipmap.payfinish);
				txtResult.setText("支付成功!");
				if(Mapplication.iIntegralMultiple == 2){
					txt_mul.setVisibility(View.VISIBLE);
				}
				ActivityManagerApplication.destoryActivity("MatchPayActivity");
			}else if(result.equals("8000")){
				img_result.setImageResource(R.mipmap.payfinish);
				ActivityManagerApplication.destoryActivity("MatchPayActivity");
				txtResult.setText("支付成功!");
				if(Mapplication.iIntegralMultiple == 2){
					txt_mul.setVisibility(View.VISIBLE);
				}
			}else if(result.equals("6002")){
				img_result.setImageResource(R.mipmap.payfailed);
				txtResult.setText("很抱歉,网络连接出错!");
			} 
		}
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// 5: 微信支付回调类型
		if (resp.getType() == 5) {
			Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
		}
		if(resp.errCode == 0){
			// Every entry put before the sign line is covered by the signature, so any new
			// parameter must be added above it to be signed.
			TreeMap<String, Object> treeMap = CommentUtils.getTreeMap();
			// Appending "" turns the amount into a String before it is put in the map.
			treeMap.put("fPayMoney", Constants.fPayMoney+"");
			treeMap.put("signNo", Constants.signNo);
			treeMap.put("transactionId", Constants.tranId);
			treeMap.put("timeStamp", CommentUtils.getTimeStamp());
			treeMap.put("ver", Constants.ver);
			treeMap.put("secret", Constants.secret);
			// If no token has been saved, an empty string is sent.
			treeMap.put("accessToken", SharedPrefUtil.getString(this, SharedPrefUtil.ACCESS_TOKEN, ""));
			treeMap.put("sign", CommentUtils.getSignMd5For32(treeMap));
			String id_url = "http://payserver.example:9815/ForAppSvc/getWeiXinPayResult";
			OkHttpHelper.getInstance().post(id_url, CommentUtils.getHashMap(treeMap), new DialogCallback<WXPayResutBean>(this) {
				
				@Override
				public void onError(Response response, int errorCode, Exception e) {
				}

				@Override
				public void onSuccess(Response response, WXPayResutBean wxPayResult) {
					// "0" shows success, "3" means the login has expired and sends the user to the
					// login page, and "1" shows the server's state_des, or a fixed text when that
					// is empty. Any other value leaves the screen as it is.
					String res = wxPayResult.getRet();
					if("0".equals(res)){
						img_result.setImageResource(R.mipmap.payfinish);
						txtResult.setText("支付成功!");
						ActivityManagerApplication.destoryActivity("MatchPayActivity");
						if(Mapplication.iIntegralMultiple == 2){
							txt_mul.setVisibility(View.VISIBLE);
						}
					}else if("3".equals(res)){
						CommentUtils.showMessage(WXPayEntryActivity.this, getResources().getString(R.string.login_outtime), Toast.LENGTH_SHORT);
						CommentUtils.enterLoginPage(WXPayEntryActivity.this);
					}else if("1".equals(res)){
						img_result.setImageResource(R.mipmap.payfailed);
						if(!TextUtils.isEmpty(wxPayResult.getState_des())){
							txtResult.setText(wxPayResult.getState_des());
						}else{
							txtResult.setText("支付失败!");
						}
					}
				}
			});
		}else{
			// Any non-zero errCode shows failure straight away, without asking the server.
			img_result.setImageResource(R.mipmap.payfailed);
			txtResult.setText("很抱歉,支付失败!");
		}
	}
}
