/*
 * Shows a themed match notice whose background, button and text depend on dialogType, for a draw,
 * a call to play, or a bracket result. getInstance keeps one open dialog per context in a static
 * field, and onStop clears that field. The static instance therefore holds the only reference
 * linking later getInstance calls to a dialog already on screen.
 */
package com.example.hitpool.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.hitpool.R;

public class MyNewAlertDialog extends Dialog {
	private int theme;
	Context context;

	// 自定义dialog点击确认后的方法
	private View.OnClickListener sureOn;
	// 自定义dialog点击finish后的方法
	private View.OnClickListener cancelOn;

	// dialog界面的布局控件
	private RelativeLayout rl_dialog_bg;
	private Button bt_confirm;
	private TextView tv_context;
	private Button button;
	private ImageView imgFinish;
	// dialog面板类型
	private int dialogType;
	private String tableNo;
	private String vsName;
	private String matchNo;
	private boolean isWin;// false:失败 true:胜利
	private String matchNo2;
	private String win;
	private String lose;

	public MyNewAlertDialog(Context context) {
		super(context);
		this.context = context;

	}

	/**
	 * Holds the dialog last built by getInstance. It stays set from creation until that dialog
	 * stops.
	 */
	public static MyNewAlertDialog instance=null;
	/**
	 * A call makes a new dialog unless one is still open on the same screen; that one is returned.
	 */
	public static MyNewAlertDialog getInstance(Context context, int theme,
			android.view.View.OnClickListener sureOn,
			android.view.View.OnClickListener cancelOn, int dialogType,
			String tableNo, String vsName, String matchNo, boolean isWin,
			String matchNo2, String win, String lose){
		// instance is reset when the dialog is dismissed.
		if (instance == null || instance.context != context) {
			// When an instance for the same context already exists, it is returned as is, and the
			// arguments of this call are ignored.
			instance = new MyNewAlertDialog(context, theme, sureOn, cancelOn, dialogType, tableNo, vsName, matchNo, isWin, matchNo2, win, lose) ;
		}
		return instance;
		
	}
	
	
	public MyNewAlertDialog(Context context, int theme,
			android.view.View.OnClickListener sureOn,
			android.view.View.OnClickListener cancelOn, int dialogType,
			String tableNo, String vsName, String matchNo, boolean isWin,
			String matchNo2, String win, String lose) {
		super(context, theme);
		this.context = context;
		this.theme = theme;
		this.sureOn = sureOn;
		this.cancelOn = cancelOn;
		this.dialogType = dialogType;
		this.tableNo = tableNo;
		this.vsName = vsName;
		this.matchNo = matchNo;
		this.isWin = isWin;
		this.matchNo2 = matchNo2;
		this.win = win;
		this.lose = lose;
	}

	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_dialog);
		initUI();
		initData();
		setListener();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The check keeps a stopped older dialog from clearing a newer one that has since taken
		// the field.
		if (instance == this) {
			instance = null;
		}
	}

	private void setListener() {
		if (sureOn != null) {
			button.setOnClickListener(sureOn);
		}
		if (cancelOn != null) {
			imgFinish.setOnClickListener(cancelOn);
		}

	}

	private void initUI() {
		rl_dialog_bg = (RelativeLayout) findViewById(R.id.rl_dialog_bg);
		bt_confirm = (Button) findViewById(R.id.bt_confirm);
		tv_context = (TextView) findViewById(R.id.tv_context);
		// Both fields point to the same confirm button, so sureOn is attached to the button that
		// initData styles.
		button = (Button) findViewById(R.id.bt_confirm);
		imgFinish = (ImageView) findViewById(R.id.img_finish);

	}

	private void initData() {
		// Only types 2, 3 and 4 change the layout. Any other value shows it with its default
		// background and text.
		if (dialogType == 2) {
			rl_dialog_bg.setBackgroundResource(R.mipmap.chouqian);
			bt_confirm
					.setBackgroundResource(R.drawable.bg_button_chouqian_shape);
			bt_confirm.setText(context.getResources().getString(
					R.string.dianlog_button_chouqian));
			tv_context.setText(context.getResources().getString(
					R.string.dianlog_chouqian));
		} else if (dialogType == 3) {
			rl_dialog_bg.setBackgroundResource(R.mipmap.daqiu);
			bt_confirm.setBackgroundResource(R.drawable.bg_button_daqiu_shape);
			bt_confirm.setText(context.getResources().getString(
					R.string.dianlog_button_daqiu));
			// The table number and opponent name fill the placeholders of the dianlog_daqiu string
			// in that order.
			tv_context.setText(String.format(context.getResources().getString(
					R.string.dianlog_daqiu), tableNo, vsName));
		} else if (dialogType == 4) {
			rl_dialog_bg.setBackgroundResource(R.mipmap.jinjibiao);
			bt_confirm
					.setBackgroundResource(R.drawable.bg_button_jingjibiao_shape);
			bt_confirm.setText(context.getResources().getString(
					R.string.dianlog_button_jinjibiao));
			// A win shows the next stage named by win. A loss needs a non-null lose: the value
			// "淘汰" produces the eliminated wording, and any other value says the player moves to
			// that stage.
			if (isWin) {
				tv_context.setText("本局比赛["+"胜利]，["+"恭喜您]进入"+win
						+"，可前往晋级表查看比赛赛况");
			} else {
				if (lose.equals("淘汰")) {
					tv_context.setText("本局比赛["+"失败]，["+"很遗憾]您被"+lose
							+"，可前往晋级表查看比赛赛况");
				} else {
					tv_context.setText("本局比赛["+"失败]，["+"很遗憾]将进入"+lose
							+"，可前往晋级表查看比赛赛况");
				}

			}

		}
	}

}
