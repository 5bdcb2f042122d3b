/*
 * Shows a dialog for choosing how long a match lasts and hands the result to the caller's
 * OnCustomDialogListener as a MatchNumberBean. Six radio buttons across two RadioGroups each pick
 * one of six preset beans and close the dialog at once. The text box instead holds a win count,
 * which the confirm button turns into a new bean. The two groups are kept mutually exclusive by
 * clearing the other one, guarded by the changeGroup flag, and the box has its soft keyboard
 * suppressed so that tapping it opens a wheel popup.
 */
package com.example.hitpool.playballnet.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.example.hitpool.R;
import com.example.hitpool.application.Mapplication;
import com.example.hitpool.playballnet.bean.MatchNumberBean;
import com.example.hitpool.playballnet.model.MatchNumberModel;
import com.example.hitpool.playballnet.view.WheelViewHelper;

import tv.danmaku.ijk.media.player.pragma.DebugLog;

/**
 * 选局dialog
 */
public class MatchNumberDialog extends Dialog{
	String TAG="MatchNumberDialog";
	Button btn_confirm;
	EditText et_match_number;
	LinearLayout ll_imput_match_number;
	RadioGroup rg_match_lin1,rg_match_lin2;
	RadioButton rb_match_free,rb_match_3,rb_match_5,rb_match_7,rb_match_9,rb_match_11;
	/**
	 * The six slots are indexed by choiceBean; the same array is given to the model at
	 * construction, and onCreate calls model.initBean() before any click can read a slot.
	 */
	MatchNumberBean[] beans=new MatchNumberBean[6];
	/**
	 * Index into beans: 0 to 4 for the 3, 5, 7, 9 and 11 buttons, 5 for the free button; it keeps
	 * its last value when a click id matches no case.
	 */
	int choiceBean=0;
	MatchNumberModel model=new MatchNumberModel(beans);
	private OnCustomDialogListener customDialogListener;
	/** change事件是否执行 */
	private Boolean changeGroup = true;
	/**
	 * Wheel popup anchored at the confirm button, built in onCreate and shown when the text box is
	 * clicked.
	 */
	WheelViewHelper mWheelViewHelper;
	Context mContext;
	public MatchNumberDialog(Context context,OnCustomDialogListener customDialogListener) {
		super(context);
		this.mContext=context;
		this.customDialogListener = customDialogListener;
	}
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view_match_number_dialog);
		model.initBean();
		ButtonClick btnClick=new ButtonClick();
		btn_confirm=(Button) findViewById(R.id.btn_dialog_confirm);
		et_match_number=(EditText) findViewById(R.id.et_match_number);
		btn_confirm.setOnClickListener(btnClick);
		ll_imput_match_number=(LinearLayout) findViewById(R.id.ll_imput_match_number);
		rg_match_lin1=(RadioGroup) findViewById(R.id.rg_match_lin1);
		rg_match_lin2=(RadioGroup) findViewById(R.id.rg_match_lin2);
		rb_match_free=(RadioButton) findViewById(R.id.rb_match_free);
		rb_match_3=(RadioButton) findViewById(R.id.rb_match_3);
		rb_match_5=(RadioButton) findViewById(R.id.rb_match_5);
		rb_match_7=(RadioButton) findViewById(R.id.rb_match_7);
		rb_match_9=(RadioButton) findViewById(R.id.rb_match_9);
		rb_match_11=(RadioButton) findViewById(R.id.rb_match_11);
		RadioGroupCheckChange radioGroupCheckChange=new RadioGroupCheckChange();
		RadioButtonCheck radioButtonCheck=new RadioButtonCheck();
		EditWatcher editWatcher=new EditWatcher();
		rg_match_lin1.setOnCheckedChangeListener(radioGroupCheckChange);
		rg_match_lin2.setOnCheckedChangeListener(radioGroupCheckChange);
		rb_match_free.setOnClickListener(radioButtonCheck);
		rb_match_3.setOnClickListener(radioButtonCheck);
		rb_match_5.setOnClickListener(radioButtonCheck);
		rb_match_7.setOnClickListener(radioButtonCheck);
		rb_match_9.setOnClickListener(radioButtonCheck);
		rb_match_11.setOnClickListener(radioButtonCheck);
		et_match_number.addTextChangedListener(editWatcher);
		// The box shares the confirm button's click handler, whose et_match_number case opens the
		// wheel popup.
		et_match_number.setOnClickListener(btnClick);
		mWheelViewHelper=new WheelViewHelper(mContext, btn_confirm, new WheelViewHelper.OnRollListener() {
			
			@Override
			public void OnRollStop(MatchNumberBean bean) {
				// In this dialog the wheel's callbacks only log the stopped bean; OK and dismiss
				// do nothing.
				DebugLog.d(TAG, "MatchNumberBean--"+bean.toString());
			}
			
			@Override
			public void OnOKClick() {
				
			}
			
			@Override
			public void onDismiss() {
				
			}
		});
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);  
		imm.hideSoftInputFromWindow(et_match_number.getWindowToken(), 0); //强制隐藏键盘
		// Input type 0 keeps the soft keyboard from appearing when the box gets focus; together
		// with the hide call above, the box then responds only to clicks, which open the wheel.
		et_match_number.setInputType(0);
	}
	/**
	 * 输入框监听类
	 */
	class EditWatcher implements TextWatcher{
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
		@Override
		public void afterTextChanged(Editable s) {
			// Non-numeric text and values below 1 are reset to "1", and values above 50 are reset
			// to "50". Each reset writes a valid number, so the watcher call that setText triggers
			// passes the checks and stops.
			if (!TextUtils.isEmpty(et_match_number.getText().toString().trim())) {
				// Example: "abc" throws, mn becomes 1 and the box is reset to "1"; "0" gives mn 0
				// and is reset to "1"; "60" is reset to "50".
				int mn;
				try {
					mn = Integer.valueOf(et_match_number.getText()
							.toString().trim());
				} catch (NumberFormatException e) {
					e.printStackTrace();
					mn = 1;
					Toast.makeText(
							Mapplication.getContext(),
							"请输入数字", Toast.LENGTH_SHORT).show();
					et_match_number.setText("1");
				}
				if (mn < 1) {
					et_match_number.setText("1");
					Toast.makeText(Mapplication.getContext(),
							"选局最少为2局1胜",
							Toast.LENGTH_SHORT).show();
				}
				if (mn > 50) {
					et_match_number.setText("50");
					Toast.makeText(Mapplication.getContext(),
							"选局最多为99局50胜",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	/**
	 * radioGroup监听事件
	 */
	class RadioGroupCheckChange implements RadioGroup.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup radioGroup, int id) {
			// clearCheck on the other group calls this listener with id -1; this guard drops that
			// call, as well as a null group.
			if (radioGroup == null || id <= -1) {
				return;
			}
			// changeGroup is false only while this method is clearing the other group, so the
			// nested callback cannot clear back the group that was just checked.
			if (!changeGroup) {
				return;
			}
			// Checking a button in one row clears the other row, so at most one button across both
			// groups stays checked.
			if (radioGroup == rg_match_lin1) {
				changeGroup = false;
				rg_match_lin2.clearCheck();
				changeGroup = true;
			} else if (radioGroup == rg_match_lin2) {
				changeGroup = false;
				rg_match_lin1.clearCheck();
				changeGroup = true;
			}
		}
	}
	/**
	 * 单选按钮的点击事件
	 */
	class RadioButtonCheck implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// Example: tapping rb_match_7 sets choiceBean to 2, and beans[2] is passed back.
			switch (v.getId()) {
				case R.id.rb_match_3:
					choiceBean=0;
					break;
				case R.id.rb_match_5:
					choiceBean=1;
					break;
				case R.id.rb_match_7:
					choiceBean=2;
					break;
				case R.id.rb_match_9:
					choiceBean=3;
					break;
				case R.id.rb_match_11:
					choiceBean=4;
					break;
				case R.id.rb_match_free:
					choiceBean=5;
					break;
			}
			// The listener receives the array's own bean object and the dialog closes at once, so
			// presets need no confirm press.
			customDialogListener.back(beans[choiceBean]);
			dismiss();
		}
		
	}
	/**
	 * 点击事件
	 */
	class ButtonClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_dialog_confirm:
				int matchNum;
				MatchNumberBean bean=new MatchNumberBean();
				try{
					 // Blank or non-numeric text falls back to 0, which produces the free-play
					 // bean below.
					 matchNum=Integer.valueOf(et_match_number.getText().toString().trim());
				}catch (NumberFormatException e) {
					e.printStackTrace();
					matchNum=0;
				}
				// The box holds the wins needed and the total games is wins*2-1. Example: 3 gives
				// matchNumber 5 and name "5局3胜"; 0 gives matchNumber -1 and name "自由对战".
				bean.setMatchNumber(matchNum*2-1);
				if (matchNum==0) {
					bean.setMatchNumberName("自由对战");
				}else {
					bean.setMatchNumberName((matchNum*2-1)+"局"+matchNum+"胜");
				}
				customDialogListener.back(bean);
				dismiss();
				break;
			case R.id.et_match_number:
				// A click on the keyboard-less box opens the wheel popup instead of typing.
				mWheelViewHelper.showPopwindow();
				break;
			}
		}
		
	}
	/**
	 * Single callback for both preset buttons and the confirm button; each passes the chosen bean
	 * before the dialog dismisses.
	 */
	public interface OnCustomDialogListener {
		public void back(MatchNumberBean bean);
	}
}
