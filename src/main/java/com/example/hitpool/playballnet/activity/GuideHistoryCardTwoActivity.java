/*
 * Shows one guide page whose image closes the screen when tapped.
 */
package com.example.hitpool.playballnet.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.example.hitpool.R;

public class GuideHistoryCardTwoActivity extends Activity implements View.OnClickListener {
	private ImageView mImg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_history_card_two);
		initView();
	}
	private void initView() {
		mImg = (ImageView) findViewById(R.id.img_guideHistory02);
		mImg.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// The image is the only view given this listener, so any click closes the page without
		// checking v.
		finish();
	}
}
