/*
 * Full-screen prompt whose look and button target are chosen by the integer extra "dialogType".
 * Type 2 leads to the match draw screen, type 3 to a table login for the given table and opponent,
 * and type 4 to the promotion table with a win or loss message. onCreate binds the views first and
 * then reads the extras and styles them. The confirm handler then starts the matching activity and
 * finishes this one. Any other type keeps the layout's default look and only closes.
 */
package com.example.hitpool.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.hitpool.R;
import com.example.hitpool.application.Mapplication;
import com.example.hitpool.main.match.MatchDrawActivity;
import com.example.hitpool.main.match.MatchPromotionActivity;
import com.example.hitpool.playballnet.activity.LoginTableActivity;

public class DialogActivity extends Activity {
	/**
	 * 0 is the fallback when the extra is missing. It matches no styled case, so confirm only
	 * finishes.
	 */
	private int dialogType = 0;

	private boolean isWin;
	private String win,lose;
	private String matchNo;//当前比赛ID
	/**
	 * Match id handed to the promotion screen through the static Mapplication.matchNo, not through
	 * the intent.
	 */
	private String matchNo2;
	private String tableNo;
	private String vsName;
	
	private RelativeLayout rl_dialog_bg;
	private Button bt_confirm;
	private TextView tv_context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialog);
		// -1 is MATCH_PARENT for both width and height, so the dialog window fills the screen.
		getWindow().setLayout(-1, -1);
		initUI();
		// initData must run after initUI, because it styles the views that initUI looks up.
		initData();
	}

	private void initData() {
		dialogType = getIntent().getIntExtra("dialogType", 0);
		tableNo = getIntent().getStringExtra("tableNo");
		vsName = getIntent().getStringExtra("vsName");
		matchNo = getIntent().getStringExtra("matchNo");
		isWin = getIntent().getBooleanExtra("isWin",false);
		matchNo2 = getIntent().getStringExtra("matchNo2");
        win = getIntent().getStringExtra("win");
		lose = getIntent().getStringExtra("lose");
        if(dialogType==2){
            rl_dialog_bg.setBackgroundResource(R.mipmap.chouqian);
            bt_confirm.setBackgroundResource(R.drawable.bg_button_chouqian_shape);
            bt_confirm.setText(getResources().getString(R.string.dianlog_button_chouqian));
            tv_context.setText(getResources().getString(R.string.dianlog_chouqian));
        }else if(dialogType==3){
            rl_dialog_bg.setBackgroundResource(R.mipmap.daqiu);
            bt_confirm.setBackgroundResource(R.drawable.bg_button_daqiu_shape);
            bt_confirm.setText(getResources().getString(R.string.dianlog_button_daqiu));
            // The string resource is a format template. tableNo and vsName fill its two
            // placeholders in that order.
            tv_context.setText(String.format(getResources().getString(R.string.dianlog_daqiu), tableNo,vsName));
        }else if(dialogType==4){
            rl_dialog_bg.setBackgroundResource(R.mipmap.jinjibiao);
            bt_confirm.setBackgroundResource(R.drawable.bg_button_jingjibiao_shape);
            bt_confirm.setText(getResources().getString(R.string.dianlog_button_jinjibiao));
            if(isWin){
                tv_context.setText("本局比赛[胜利]，[恭喜您]进入"+win+"，可前往晋级表查看比赛赛况");
            }else{
				// The lose text picks the wording. The elimination value reads as "you were
				// eliminated", and any other value reads as "you will enter" that stage.
				if(lose.equals("淘汰")){
					tv_context.setText("本局比赛[失败]，[很遗憾]您被"+lose+"，可前往晋级表查看比赛赛况");
				}else {
					tv_context.setText("本局比赛[失败]，[很遗憾]将进入"+lose+"，可前往晋级表查看比赛赛况");
				}
            }
        }
	}

	private void initUI(){
		rl_dialog_bg = (RelativeLayout) findViewById(R.id.rl_dialog_bg);
		bt_confirm = (Button) findViewById(R.id.bt_confirm);
		tv_context = (TextView) findViewById(R.id.tv_context);
	}
	
	public void confirm(View v){
		Intent intent = new Intent();
		switch (dialogType) {
		case 2:
            intent.setClass(DialogActivity.this, MatchDrawActivity.class);
            intent.putExtra("matchNo", matchNo);
            // The draw screen is opened with match id matchNo and draw status "0".
            intent.putExtra("drawStatus", "0");
            startActivity(intent);
            break;
		case 3:
			Intent i = new Intent(DialogActivity.this,LoginTableActivity.class);
			// The key is spelled "tableNO" with a capital O, which differs from the "tableNo"
			// extra this activity reads.
			i.putExtra("tableNO", tableNo);
			startActivity(i);
			break;
		case 4:
			Mapplication.matchNo = matchNo2;
			intent.setClass(DialogActivity.this, MatchPromotionActivity.class);
	        startActivity(intent);
			break;
		default:
			break;
		}

		// Every branch, including unknown types, closes the dialog after starting the next screen.
		this.finish();
	}
	
	public void close(View v){
		this.finish();
	}
}
