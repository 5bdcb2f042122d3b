/*
 * Shows the usage-rules layout, and the back image at the top closes the screen by finishing the
 * activity.
 */
package com.example.hitpool.playballnet.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.example.hitpool.R;

public class UseRuleActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_use_rule);
		((ImageView)findViewById(R.id.iv_use_rule_back)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
