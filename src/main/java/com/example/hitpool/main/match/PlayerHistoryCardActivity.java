/*
 * Shows a member's score card by putting a HistoryCardView into the layout's frame and letting
 * HistoryCardModel fill it. initUI builds the view and model and hides the card controls not shown
 * here. initData posts a signed request for the "memberNo" extra, and a reply with ret "1" is
 * passed to the model. The back icon finishes the screen.
 */
package com.example.hitpool.main.match;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.example.hitpool.R;
import com.example.hitpool.application.Mapplication;
import com.example.hitpool.connection.Constants;
import com.example.hitpool.connection.DialogCallback;
import com.example.hitpool.connection.OkHttpHelper;
import com.example.hitpool.main.BaseActivity;
import com.example.hitpool.playballnet.bean.HistoryCardBean;
import com.example.hitpool.playballnet.model.HistoryCardModel;
import com.example.hitpool.playballnet.view.HistoryCardView;
import com.example.hitpool.utils.ActivityManagerApplication;
import com.example.hitpool.utils.CommentUtils;
import com.example.hitpool.utils.DebugLogUtil;
import com.example.hitpool.utils.SharedPrefUtil;
import com.squareup.okhttp.Response;

import java.util.TreeMap;

public class PlayerHistoryCardActivity extends BaseActivity implements View.OnClickListener {
    HistoryCardView cardView;
    HistoryCardModel historyCardModel;
    private FrameLayout fl;
    private String memberNo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_historycard);
        ActivityManagerApplication.addDestoryActivity(this, "PlayerHistoryCardActivity");
        // initUI must come first: setListener uses cardView and the reply callback uses
        // historyCardModel, both created there.
        initUI();
        initData();
        setListener();

    }

    private void setListener() {
        cardView.iv_historycard_back.setOnClickListener(this);
    }

    private void initData() {
        memberNo = getIntent().getStringExtra("memberNo");
        TreeMap<String, Object> tree = CommentUtils.getTreeMap();
        // Clearing leaves only the parameters put below, which are all that the sign covers.
        tree.clear();
        tree.put("memberNo", memberNo);
        tree.put("meNo", SharedPrefUtil.getString(this, SharedPrefUtil.MEMBER_NO, ""));
        tree.put("timeStamp", CommentUtils.getTimeStamp());
        tree.put("ver", Constants.ver);
        tree.put("secret", Constants.secret);
        // The token comes from the Mapplication static field, not from shared preferences as in
        // the profile screen.
        tree.put("accessToken", Mapplication.accessToken);
        // Added last so the signature covers every entry above it.
        tree.put("sign", CommentUtils.getSignMd5For32(tree));
        OkHttpHelper.getInstance().post("http://api.cuepoint.example:9815/ForAppSvc/getMemberDataCard", CommentUtils.getHashMap(tree), new DialogCallback<HistoryCardBean>(this) {
            @Override
            public void onSuccess(Response response, HistoryCardBean historyCardBean) {
                String ret = historyCardBean.getRet();
                // Success is "1" here and login timeout is "4"; any other code is ignored without
                // a message.
                if ("1".equals(ret)) {
                    DebugLogUtil.d("devlog", historyCardBean.toString());
                    historyCardModel.SetData(historyCardBean);
                } else if ("4".equals(ret)) {
                    CommentUtils.showMessage(PlayerHistoryCardActivity.this, getResources().getString(R.string.login_outtime), Toast.LENGTH_SHORT);
                    CommentUtils.enterLoginPage(PlayerHistoryCardActivity.this);
                }

            }

            @Override
            public void onError(Response response, int code, Exception e) {
                CommentUtils.showMessage(PlayerHistoryCardActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT);
            }
        });

    }

    private void initUI() {
        cardView = new HistoryCardView(this);
        // The model gets the view and this activity, and it exists before the request starts, so
        // the reply always has a target.
        historyCardModel = new HistoryCardModel(cardView, this);
        fl = (FrameLayout) findViewById(R.id.fl_player_hiscard);
        fl.addView(cardView.getView());
        // The back icon is made visible because setListener attaches the click that finishes this
        // screen.
        cardView.iv_historycard_back.setVisibility(View.VISIBLE);

        cardView.tv_use_rule.setVisibility(View.GONE);
        cardView.tv_history_card.setText("TA的成绩");
        cardView.tv_share_history_card.setVisibility(View.GONE);
        cardView.btn_playball.setVisibility(View.GONE);
        cardView.rl_play_video.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_historycard_back:
                finish();
                break;
            default:
                break;
        }
    }
}
