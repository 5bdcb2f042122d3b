/*
 * Shows a titled message dialog with up to two buttons whose labels and click listeners are passed
 * to the constructor and applied in onCreate. The order is layout, then widget lookup, then text
 * and visibility, then listeners, since each step uses what the previous one found.
 */
package com.example.hitpool.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.hitpool.R;

/**
 * 后期改版使用MyNewAlertDialog
 * 
 *
 */
public class MyAlertDialog extends Dialog {
	private TextView md_title;
	private TextView dialog_msg;
	private LinearLayout md_sureBtn;
	private LinearLayout md_canleBtn;
	private TextView txtsure;
	private TextView txtcancel;
	private int theme;
	private View.OnClickListener sureOn;
	private View.OnClickListener cancelOn;
	Context context;
	private String title;
	private String sure;
	private String cancle;
	private String sMsg;
	private View dialog_line;
	/**
	 * With this constructor every text and listener stays null, so onCreate hides both buttons and
	 * the divider.
	 */
	public MyAlertDialog(Context context) {
		super(context);
		this.context = context;
		
	}

	public MyAlertDialog(Context context, int theme, String title,
			android.view.View.OnClickListener sureOn,
			android.view.View.OnClickListener cancelOn, String sure,
			String cancle, String msg) {
		super(context, theme);
		this.context = context;
		this.theme = theme;
		this.title = title;
		this.sureOn = sureOn;
		this.cancelOn = cancelOn;
		this.sure = sure;
		this.cancle = cancle;
		this.sMsg = msg;
		
	}

	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.myalertdialog);
		initUI();
		initData();
		setListener();
		super.onCreate(savedInstanceState);

	}

	/**
	 * A null listener leaves its button with no click handler at all.
	 */
	private void setListener() {
		if (sureOn!=null) {
			md_sureBtn.setOnClickListener(sureOn);
		}
		if (cancelOn!=null) {
			md_canleBtn.setOnClickListener(cancelOn);
		}
		
	}

	private void initUI() {
		md_title = (TextView) findViewById(R.id.md_title);
		dialog_msg = (TextView) findViewById(R.id.dialog_msg);
		md_sureBtn = (LinearLayout) findViewById(R.id.md_sureBtn);
		md_canleBtn = (LinearLayout) findViewById(R.id.md_canleBtn);
		txtsure = (TextView) findViewById(R.id.txtsure);
		txtcancel = (TextView) findViewById(R.id.txtcancel);
		dialog_line = (View) findViewById(R.id.dialog_line);
	}
	/**
	 * The divider follows whichever check runs last, so it stays visible only when both labels are
	 * non-empty. For example, sure "OK" with cancel null shows the sure button but hides the line.
	 */
	private void initData() {
		md_title.setText(title);
		dialog_msg.setText(sMsg);
		if (sure!=null&&!sure.equals("")) {
			md_sureBtn.setVisibility(View.VISIBLE);
			dialog_line.setVisibility(View.VISIBLE);
			txtsure.setText(sure);
		}else {
			md_sureBtn.setVisibility(View.GONE);
			dialog_line.setVisibility(View.GONE);
		}
		if (cancle!=null&&!cancle.equals("")) {
			md_canleBtn.setVisibility(View.VISIBLE);
			dialog_line.setVisibility(View.VISIBLE);
			txtcancel.setText(cancle);
		}else {
			md_canleBtn.setVisibility(View.GONE);
			dialog_line.setVisibility(View.GONE);
		}
	}
	
	
}
