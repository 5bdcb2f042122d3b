/*
 * Shows a dialog with only a title and a message, set from the constructor once the layout is
 * inflated in onCreate. No button, so closing it is left to the caller or to the dialog's default
 * behaviour.
 */
package com.example.hitpool.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.example.hitpool.R;

/**
 * 后期改版使用MyNewAlertDialog
 * 
 *
 */
public class MyAlertDialogNoButton extends Dialog {
	private TextView md_title;
	private TextView dialog_msg;
	private int theme;
	Context context;
	private String title;
	private String sMsg;
	/**
	 * Leaves title and message null, so both text views come up empty.
	 */
	public MyAlertDialogNoButton(Context context) {
		super(context);
		this.context = context;
		
	}

	public MyAlertDialogNoButton(Context context, int theme, String title,
			 String msg) {
		super(context, theme);
		this.context = context;
		this.theme = theme;
		this.title = title;
		this.sMsg = msg;
		
	}

	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.myalertdialog_no_button);
		initUI();
		initData();
		super.onCreate(savedInstanceState);

	}

	private void initUI() {
		// This layout uses the ID dialog_title, not md_title as in MyAlertDialog.
		md_title = (TextView) findViewById(R.id.dialog_title);
		dialog_msg = (TextView) findViewById(R.id.dialog_msg);
	}
	private void initData() {
		md_title.setText(title);
		dialog_msg.setText(sMsg);
	}
	
	
}
