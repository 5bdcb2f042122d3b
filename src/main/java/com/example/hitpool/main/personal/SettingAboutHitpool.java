/*
 * Shows the About screen: a back button that finishes it, the title, and the app version prefixed
 * with "V". The text after the first "-" is dropped, so "2.1.0-beta" displays as "V2.1.0" and a
 * version with no dash shows in full. If CommonFun.getVersion returns null, the version view keeps
 * its layout text.
 */
package com.example.hitpool.main.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.hitpool.R;
import com.example.hitpool.main.BaseActivity;
import com.example.hitpool.utils.CommonFun;

/**
 * 我的设置---》关于
 */
public class SettingAboutHitpool extends BaseActivity {
	private ImageView iv_title_back;
	private TextView tv_title_name, tv_version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hitpool_detail);
		findViewById(R.id.iv_title_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_name.setText("关于");
		tv_version = (TextView) findViewById(R.id.tv_version);
		String sVer = CommonFun.getVersion(this);
		if (sVer!=null) {
			sVer=sVer.split("-")[0];
			tv_version.setText("V"+ sVer);
		}
	}

}
