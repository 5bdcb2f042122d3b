/*
 * Shows a single text page whose title and body depend on open_type. Values "2" and "5" show fixed
 * string resources, "3" shows the match description passed in the intent, and those three hide the
 * inner title view. Any other value, including a missing one, keeps the layout's content under the
 * user agreement title. The back arrow finishes the page.
 */
package com.example.hitpool.main.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.hitpool.R;
import com.example.hitpool.main.BaseActivity;

public class PeopleAgreementActivity extends BaseActivity{
    private TextView tv_title ;
    private TextView tv_content;
    private TextView tv_title_name;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_people_agreement);
        findViewById(R.id.iv_title_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                PeopleAgreementActivity.this.finish();
            }
        });
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        String openType = getIntent().getStringExtra("open_type");
        if ("2".equals(openType)) {
            tv_title.setVisibility(View.GONE);
            tv_content.setText(getResources().getString(R.string.hitpool_award));
            tv_title_name.setText("摇奖说明");
        }else if("3".equals(openType)){
            tv_title.setVisibility(View.GONE);
            // Every occurrence of the two characters "rn" in the description is replaced with a
            // CR-LF pair before the text is shown.
            String particular = getIntent().getStringExtra("sDescription").replace("rn","\r\n");
            tv_content.setText(particular);
            tv_title_name.setText("赛事说明");
        }else if("5".equals(openType)){
            tv_title.setVisibility(View.GONE);
            tv_content.setText(getResources().getString(R.string.data_explain));
            tv_title_name.setText("数据说明");
        }else{
            tv_title_name.setText("用户协议");
        }
    }
}
