/*
 * Shows the fee owed for a match sign-up and lets the user pay online through WeChat or Alipay, or
 * pick on-site payment, which only closes the screen. onCreate binds the views, initData reads the
 * intent extras and copies the rounded amount and order numbers into shared Constants fields, and
 * setListener routes every tap, including rows of the pay-mode popup, to one Click instance. For
 * WeChat, confirming asks the server for signed prepay parameters and hands them to the IWXAPI.
 * For Alipay, it fetches order fields into instance fields, runs PayTask on a worker thread and
 * posts the result to mHandler, which sends those same fields back to the server for verification.
 * Accepted verification results open WXPayEntryActivity and finish this screen.
 */
package com.example.hitpool.main.match;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.example.hitpool.R;
import com.example.hitpool.connection.Constants;
import com.example.hitpool.connection.DialogCallback;
import com.example.hitpool.connection.OkHttpHelper;
import com.example.hitpool.data.AliPayResultBean;
import com.example.hitpool.data.SignUpInfo;
import com.example.hitpool.data.WeiXinPayInfoBean;
import com.example.hitpool.utils.ActivityManagerApplication;
import com.example.hitpool.utils.CommentUtils;
import com.example.hitpool.utils.DebugLogUtil;
import com.example.hitpool.utils.SharedPrefUtil;
import com.example.hitpool.view.SelectPayAwayPopupWindow;
import com.example.hitpool.wxapi.WXPayEntryActivity;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.picasso.Picasso;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MatchPayActivity extends Activity {
	private static final String TAG = "dev:MatchPayActivity";
	private ImageView img_back,img_match,alipaypic,wxpaypic;
	private TextView txt_title,tv_pay_model,tv_offline_explain,tv_confirm;
	private Click click;
	private TextView txt_money,txt_hint,txt_topay,room_Name;
	private RelativeLayout weixin_rela,ali_rela,rl_pay_modes;
	private View line_1;
	private LinearLayout lin_pay;
	/**
	 * WeChat API handle, created and registered in onCreate and used by the WeChat success
	 * callback to send the payment request.
	 */
	private IWXAPI api;
	private String matchPic;
	private String appId = "WX_APP_ID_PLACEHOLDER";
	/**
	 * Empty until initData replaces them with intent extras; getStringExtra gives null when an
	 * extra is missing.
	 */
	private String sMatchNo = "";
	private String sSignNo = "";
	/**
	 * Amount from the intent, rounded to two decimals in initData before it is sent to the server
	 * as "fMoney".
	 */
	private double fMoney;
	private String name;

	private String roomName;
	/**
	 * Alipay order fields, filled by the getAliPayInfo success callback and read again by
	 * mHandler, so verification relies on that callback having run first in the same flow.
	 */
	String partner;String service;String _input_charset;String subject;String payment_type;String seller_id;
	String out_trade_no;String notify_url;String body;String total_fee;String encodedResult;
	/**
	 * Built lazily on the first tap of rl_pay_modes; the online and offline cases in Click use it
	 * without a null check, so those taps must come after it exists.
	 */
	SelectPayAwayPopupWindow mPopUpwindow;
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Android requires requestWindowFeature before setContentView, otherwise it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.choosetopay);
		// Registering the app id here lets later sendReq calls target this application.
		api = WXAPIFactory.createWXAPI(MatchPayActivity.this, null);
		api.registerApp(appId);
		weixin_rela = (RelativeLayout) findViewById(R.id.weixin_rela);
		ali_rela=(RelativeLayout)findViewById(R.id.ali_rela);
		lin_pay = (LinearLayout) findViewById(R.id.lin_pay);
		txt_money = (TextView) findViewById(R.id.txt_money);
		txt_title = (TextView) findViewById(R.id.tv_title_name);
		txt_title.setText("支付");
		img_back = (ImageView) findViewById(R.id.iv_title_back);
		txt_hint=(TextView)findViewById(R.id.txt_hint);
		txt_topay=(TextView)findViewById(R.id.txt_topay);
		room_Name=(TextView)findViewById(R.id.room_name);
		img_match=(ImageView)findViewById(R.id.img_match);
		alipaypic=(ImageView)findViewById(R.id.alipaypic);
		wxpaypic=(ImageView)findViewById(R.id.wxpaypic);
		tv_confirm = (TextView) findViewById(R.id.tv_confirm);
		tv_pay_model = (TextView) findViewById(R.id.tv_pay_model);
		tv_offline_explain = (TextView) findViewById(R.id.tv_offline_explain);
		line_1 = (View) findViewById(R.id.line_1);
		rl_pay_modes = (RelativeLayout) findViewById(R.id.rl_pay_modes);
		ActivityManagerApplication.addDestoryActivity(MatchPayActivity.this, "MatchPayActivity");

		// Runs after every view is bound, because initData writes text and images into them.
		initData();
		setListener();

		super.onCreate(savedInstanceState);
	}

	private void initData() {
		// getExtras() is null for an intent with no extras, so the launcher must always supply
		// them; a missing "money" reads as 0.0.
		sMatchNo = getIntent().getStringExtra("matchNo");
		sSignNo = getIntent().getStringExtra("signNo");
		fMoney = getIntent().getExtras().getDouble("money");
		name=getIntent().getExtras().getString("name");
		roomName=getIntent().getExtras().getString("roomName");
		matchPic=getIntent().getExtras().getString("matchPic");
		DebugLogUtil.e(TAG,"sMatchNo:"+sMatchNo+",sSignNo:"+sSignNo+",matchPic:"+matchPic);
		txt_hint.setText("尊敬的"+name+"用户,您报名参与的比赛需缴纳");
		// Shows the raw value before rounding, e.g. 12.5 appears as "¥12.5".
		txt_topay.setText("¥"+fMoney);
		room_Name.setText(roomName);
		// Only an empty string uses the bundled image directly; any other value is loaded with
		// that same image as placeholder and error fallback.
		if ("".equals(matchPic)) {
			img_match.setImageResource(R.mipmap.saishipay);
		}else{
			Picasso.with(MatchPayActivity.this).load(matchPic).placeholder(R.mipmap.saishipay).error(R.mipmap.saishipay).into(img_match);
		}
		txt_money.setText(" ¥" + fMoney);
		// Locale.US fixes '.' as the separator so parseDouble can read the result back; a locale
		// that writes "12,50" would make parseDouble throw. Example: 9.999 formats as "10.00" and
		// becomes 10.0.
		DecimalFormat df=new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
		fMoney=Double.parseDouble(df.format(fMoney));
		// Shared static fields for other screens, set before any payment request starts.
		Constants.fPayMoney = fMoney;// 支付金额
		Constants.signNo = sSignNo;// 报名单号
		Constants.matchNo = sMatchNo;// 比赛单号

	}

	private void setListener() {
		// The same listener is also passed to the popup, so its rows reach the same switch.
		click = new Click();
		ali_rela.setOnClickListener(click);
		weixin_rela.setOnClickListener(click);
		img_back.setOnClickListener(click);
		lin_pay.setOnClickListener(click);
		rl_pay_modes.setOnClickListener(click);
	}
	/**
	 * 0 selects WeChat and is the default, 1 selects Alipay; only the weixin_rela and ali_rela
	 * taps change it.
	 */
	private int payType=0;
	/**
	 * When true, confirming just finishes without any payment request.
	 */
	private boolean isOffLinePay; // 线下支付是否选中
	/**
	 * Created on the main thread, so handleMessage runs there; msg.obj carries the raw Alipay
	 * result string from the pay thread, and msg.what is not checked.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			try {
				encodedResult = URLEncoder.encode(msg.obj.toString(), "UTF8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			// The sorted map holds every request field; the sign is computed over all of them,
			// secret and accessToken included, and is added last.
			TreeMap<String, Object> treeMap = CommentUtils.getTreeMap();
			treeMap.put("aliPayResult", encodedResult);
			try {
				// body and subject were URL-decoded when received, so they are encoded again for
				// this request.
				treeMap.put("body", URLEncoder.encode(body, "UTF8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			treeMap.put("type", 0);
			treeMap.put("_input_charset", _input_charset);
			treeMap.put("notify_url", notify_url);
			treeMap.put("out_trade_no", out_trade_no);
			treeMap.put("payment_type", payment_type);
			treeMap.put("partner", partner);
			treeMap.put("seller_id", seller_id);
			treeMap.put("service", service);
			try {
				treeMap.put("subject", URLEncoder.encode(subject, "UTF8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			treeMap.put("total_fee", total_fee);
			treeMap.put("timeStamp", CommentUtils.getTimeStamp());
			treeMap.put("ver", Constants.ver);
			treeMap.put("secret", Constants.secret);
			treeMap.put("accessToken", SharedPrefUtil.getString(MatchPayActivity.this, SharedPrefUtil.ACCESS_TOKEN, ""));
			// Must follow every other put; any field added after this would not be covered by the
			// sign.
			treeMap.put("sign", CommentUtils.getSignMd5For32(treeMap));
			// This copy is only for the log line with credentials removed; the request below
			// builds a fresh map that still carries them.
			Map<String, String> hashMap = CommentUtils.getHashMap(treeMap);
			// 日志中不输出密钥和令牌
			hashMap.remove("secret");
			hashMap.remove("accessToken");
			DebugLogUtil.e(TAG,"支付参数=====："+hashMap.toString());
			OkHttpHelper.getInstance().post("http://api.example:9815/ForAppSvc/verifyAliPayResult",CommentUtils.getHashMap(treeMap),new DialogCallback<AliPayResultBean>(MatchPayActivity.this) {

				@Override
				public void onError(Response response, int code, Exception e) {
					CommentUtils.showMessage(MatchPayActivity.this, getResources().getString(R.string.failuer_request), Toast.LENGTH_SHORT);
				}

				@Override
				public void onFailure(Request request, IOException e) {
					super.onFailure(request, e);
				}

				@Override
				public void onSuccess(Response response, AliPayResultBean obj) {
					String ret = obj.getRet();
					// Codes "0", "1" and "8000" open the result screen, "3" means the session
					// expired and sends the user to login, "6002" also opens the result screen,
					// and any other code leaves the user here with no message.
					if ("0".equals(ret) || "1".equals(ret) || "8000".equals(ret)) {
						DebugLogUtil.e(TAG,"=====================支付成功1========================");
						enterWXPayEntryActivity(ret);
					}
					else{
						if("3".equals(ret)){
							CommentUtils.showMessage(MatchPayActivity.this, getResources().getString(R.string.login_outtime), Toast.LENGTH_SHORT);
							CommentUtils.enterLoginPage(MatchPayActivity.this);
						}else{
							if(ret.equals("6002")){
								DebugLogUtil.e(TAG,"=====================支付成功2========================");
								enterWXPayEntryActivity(ret);
							}
						}
					}
				}
			});
		};
	};

	class Click implements OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.lin_pay:// 确认支付
					// On-site payment needs no request, so the screen simply closes.
					if (isOffLinePay) {
						finish();
					} else if(payType==0){
						// Same signing pattern as the Alipay request: business fields, timestamp,
						// version and credentials, then the sign over all of them.
						TreeMap<String, Object> treeMap = CommentUtils.getTreeMap();
						treeMap.put("fMoney", fMoney+"");
						treeMap.put("sMatchNo", sMatchNo);
						treeMap.put("sSignNo", sSignNo);
						treeMap.put("timeStamp", CommentUtils.getTimeStamp());
						treeMap.put("ver", Constants.ver);
						treeMap.put("secret", Constants.secret);
						treeMap.put("accessToken", SharedPrefUtil.getString(MatchPayActivity.this, SharedPrefUtil.ACCESS_TOKEN, ""));
						treeMap.put("sign", CommentUtils.getSignMd5For32(treeMap));
						OkHttpHelper.getInstance(40).post("http://api.example:9815/ForAppSvc/getWeiXinPayInfo",CommentUtils.getHashMap(treeMap),new DialogCallback<WeiXinPayInfoBean>(MatchPayActivity.this) {

							@Override
							public void onError(Response response, int code, Exception e) {
								CommentUtils.showMessage(MatchPayActivity.this, getResources().getString(R.string.failuer_request), Toast.LENGTH_SHORT);
							}

							@Override
							public void onFailure(Request request, IOException e) {
								super.onFailure(request, e);
							}

							@Override
							public void onSuccess(Response response, WeiXinPayInfoBean obj) {
								String ret = obj.getRet();
								// Only "0" starts the WeChat payment and "3" forces login; other
								// codes are ignored silently.
								if ("0".equals(ret)) {
									PayReq req = new PayReq();
									req.appId = obj.getAppId();
									req.partnerId = obj.getPartnerId();
									// The prepay id is also kept in shared Constants alongside the
									// sign-up and match numbers.
									Constants.tranId = obj.getPrepayId();
									req.prepayId = obj.getPrepayId();
									req.nonceStr = obj.getNonceStr();
									req.timeStamp = obj.getTimeStamp();
									req.packageValue = obj.getPackageValue();
									req.sign = obj.getSign();
									// Nothing here waits for the payment outcome; this screen
									// stays open after the request is sent.
									api.sendReq(req);
								}else if("3".equals(ret)){
									CommentUtils.showMessage(MatchPayActivity.this, getResources().getString(R.string.login_outtime), Toast.LENGTH_SHORT);
									CommentUtils.enterLoginPage(MatchPayActivity.this);
								}
							}
						});
					}else if(payType==1){
						TreeMap<String, Object> treeMap = CommentUtils.getTreeMap();
						treeMap.put("fMoney", fMoney+"");
						treeMap.put("sMatchNo", sMatchNo);
						treeMap.put("sSignNo", sSignNo);
						treeMap.put("timeStamp", CommentUtils.getTimeStamp());
						treeMap.put("ver", Constants.ver);
						treeMap.put("secret", Constants.secret);
						treeMap.put("accessToken", SharedPrefUtil.getString(MatchPayActivity.this, SharedPrefUtil.ACCESS_TOKEN, ""));
						treeMap.put("sign", CommentUtils.getSignMd5For32(treeMap));
						OkHttpHelper.getInstance().post("http://api.example:9815/ForAppSvc/getAliPayInfo",CommentUtils.getHashMap(treeMap),new DialogCallback<String>(MatchPayActivity.this) {

							@Override
							public void onError(Response response, int code, Exception e) {
								CommentUtils.showMessage(MatchPayActivity.this, getResources().getString(R.string.failuer_request), Toast.LENGTH_SHORT);
							}

							@Override
							public void onFailure(Request request, IOException e) {
								super.onFailure(request, e);
							}

							@Override
							public void onSuccess(Response response, String obj) {
								try {
									// Parsed by hand from the raw string; optString yields "" for
									// any missing key, so absent fields enter the order string as
									// empty quotes.
									JSONObject jsonObject = new JSONObject(obj);
									String ret = jsonObject.optString("ret");
									if ("0".equals(ret)) {
										partner = jsonObject.optString("partner");
										service = jsonObject.optString("service");
										_input_charset = jsonObject.optString("_input_charset");
										payment_type = jsonObject.optString("payment_type");
										notify_url = jsonObject.optString("notify_url");
										out_trade_no = jsonObject.optString("out_trade_no");
										// If decoding fails, subject and body keep whatever values
										// they held before.
										try {
											subject = URLDecoder.decode(jsonObject.optString("subject"), "UTF8");
											body = URLDecoder.decode(jsonObject.optString("body"), "UTF8");
										} catch (UnsupportedEncodingException e) {
											e.printStackTrace();
										}
										seller_id = jsonObject.optString("seller_id");
										total_fee = jsonObject.optString("total_fee");
										// Builds key="value" pairs joined by '&' in a fixed order,
										// with sign_type and sign last; only sign is URL-encoded
										// here, while subject and body go in decoded.
										final String orderInfo = "partner=" + "\"" + partner + "\""
												+ "&"
												+ "service=" + "\"" + service +"\""
												+ "&"
												+ "_input_charset=" + "\"" + _input_charset +"\""
												+ "&"
												+ "payment_type=" + "\"" + payment_type + "\""
												+ "&"
												+ "notify_url=" + "\"" + notify_url + "\""
												+ "&"
												+ "out_trade_no=" + "\"" + out_trade_no + "\""
												+ "&"
												+ "subject=" +"\""+ subject + "\""
												+ "&"
												+ "seller_id="+ "\"" +seller_id +"\""
												+ "&"
												+ "total_fee="+ "\"" + total_fee + "\""
												+ "&" + "body="+ "\"" + body + "\"" + "&"
												+ "sign_type=" + "\"" + jsonObject.optString("sign_type") + "\""
												+ "&"+"sign="+"\""+ CommentUtils.UrlEncode(jsonObject.optString("sign")) +"\"" ;
										DebugLogUtil.e(TAG,"orderInfo:"+orderInfo);
										// PayTask.pay blocks until the Alipay flow ends, so it
										// runs on a new thread instead of the UI thread.
										Runnable payRunnable = new Runnable() {
											@Override
											public void run() {
												PayTask alipay = new PayTask(MatchPayActivity.this);
												String result = alipay.pay(orderInfo,true);
												// The result string travels in msg.obj to mHandler,
												// which sends it on to the server for verification.
												Message msg = mHandler.obtainMessage(2, result);
												msg.sendToTarget();
											}
										};
										Thread payThread = new Thread(payRunnable);
										payThread.start();
									}else if("3".equals(ret)){
										CommentUtils.showMessage(MatchPayActivity.this, getResources().getString(R.string.login_outtime), Toast.LENGTH_SHORT);
										CommentUtils.enterLoginPage(MatchPayActivity.this);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}
						});
					}

					break;
				case R.id.iv_title_back:// 返回
					finish();
					break;
				case R.id.weixin_rela:
					// Swaps the check images and selects WeChat; the Alipay case below does the
					// reverse.
					alipaypic.setImageResource(R.mipmap.choosenotpay);
					wxpaypic.setImageResource(R.mipmap.choosepay);
					payType=0;
					break;
				case R.id.ali_rela:
					alipaypic.setImageResource(R.mipmap.choosepay);
					wxpaypic.setImageResource(R.mipmap.choosenotpay);
					payType=1;
					break;
				case R.id.rl_pay_modes: // 选择支付方式
					// Built once and reused, with the shared listener so its row taps come back to
					// this switch.
					if (mPopUpwindow == null) {
						mPopUpwindow = new SelectPayAwayPopupWindow(MatchPayActivity.this, click);
					}
					mPopUpwindow.showAtLocation((View) findViewById(R.id.ll_parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					break;
				// Restores the online controls and records status 0 in the popup before closing
				// it.
				case R.id.rl_select_online:
					tv_offline_explain.setVisibility(View.GONE);
					isOffLinePay = false;
					mPopUpwindow.setStatus(0);
					tv_pay_model.setText("在线支付");
					weixin_rela.setVisibility(View.VISIBLE);
					ali_rela.setVisibility(View.VISIBLE);
					line_1.setVisibility(View.VISIBLE);
					tv_confirm.setText("确认支付");
					txt_money.setVisibility(View.VISIBLE);
					mPopUpwindow.dismiss();
					break;
				// Hides the pay options and the amount, records status 1 in the popup, and
				// relabels the button so a confirm tap only closes the screen.
				case R.id.rl_select_offline:
					tv_offline_explain.setVisibility(View.VISIBLE);
					isOffLinePay = true;
					mPopUpwindow.setStatus(1);
					tv_pay_model.setText("现场支付");
					weixin_rela.setVisibility(View.GONE);
					ali_rela.setVisibility(View.GONE);
					line_1.setVisibility(View.GONE);
					tv_confirm.setText("确认");
					txt_money.setVisibility(View.GONE);
					mPopUpwindow.dismiss();
					break;
			}
		}
	}
	/**
	 * Passes the server code as "result" and finishes this screen, so going back does not return
	 * to payment.
	 */
	private void enterWXPayEntryActivity(String result) {
		Intent intent = new Intent(MatchPayActivity.this, WXPayEntryActivity.class);
		intent.putExtra("result", result);
		intent.putExtra("matchNo", sMatchNo);
		intent.putExtra("sSignNo", sSignNo);
		startActivity(intent);
		finish();
	}
	/**
	 * Fetches the member's sign-up info for this match; on "0" it opens the result screen with the
	 * points multiple added, without finishing this activity.
	 */
	private void paySignUp(final String result) {
		TreeMap<String, Object> treeMap = CommentUtils.getTreeMap();
		treeMap.put("sMatchNo", sMatchNo);
		treeMap.put("sMemberNo", SharedPrefUtil.getString(MatchPayActivity.this, SharedPrefUtil.MEMBER_NO, ""));
		treeMap.put("timeStamp", CommentUtils.getTimeStamp());
		treeMap.put("ver", Constants.ver);
		treeMap.put("secret", Constants.secret);
		treeMap.put("accessToken", SharedPrefUtil.getString(MatchPayActivity.this, SharedPrefUtil.ACCESS_TOKEN, ""));
		treeMap.put("sign", CommentUtils.getSignMd5For32(treeMap));
		OkHttpHelper.getInstance().post("http://api.example:9815/ForAppSvc/matchSignUpInfo",CommentUtils.getHashMap(treeMap),new DialogCallback<SignUpInfo>(MatchPayActivity.this) {

			@Override
			public void onError(Response response, int code, Exception e) {

			}

			@Override
			public void onSuccess(Response response, SignUpInfo obj) {
				// "1" and "2" only show a message and "3" forces login; onError is empty, so a
				// failed request shows nothing here.
				String ret = obj.getRet();
				if ("0".equals(ret)) {
					DebugLogUtil.e(TAG,"=====================支付成功3========================");
					int iIntegralMultiple = obj.getiIntegralMultiple();// 获取积分倍数
					Intent intent = new Intent(MatchPayActivity.this, WXPayEntryActivity.class);
					intent.putExtra("result", result);
					intent.putExtra("matchNo", sMatchNo);
					intent.putExtra("iIntegralMultiple", iIntegralMultiple);// 积分倍数
					intent.putExtra("sSignNo", sSignNo);
					startActivity(intent);
				}else if("1".equals(ret)){
					CommentUtils.showMessage(MatchPayActivity.this, getResources().getString(R.string.failuer_request), Toast.LENGTH_SHORT);
				}else if("2".equals(ret)){
					CommentUtils.showMessage(MatchPayActivity.this, "其他错误", Toast.LENGTH_SHORT);
				}else if("3".equals(ret)){
					CommentUtils.showMessage(MatchPayActivity.this, getResources().getString(R.string.login_outtime), Toast.LENGTH_SHORT);
					CommentUtils.enterLoginPage(MatchPayActivity.this);
				}
			}
		});
	}
}
