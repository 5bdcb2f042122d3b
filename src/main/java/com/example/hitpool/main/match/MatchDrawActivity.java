/*
 * Runs the online match-draw screen: it shows the signed-in player's avatar, sex icon, name and
 * grade, plus a sliding gallery of face-down cards. onCreate binds the views, registers a
 * broadcast receiver and click listeners, then reads the intent extras, so a draw already made
 * earlier is shown straight away. Tapping a card while connected to a room sends a draw request
 * through playballPager for matchNo. The result arrives later as a broadcast, which either shows a
 * status toast or shows the number, flips the card and locks the gallery. The receiver is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.example.hitpool.main.match;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hitpool.R;
import com.example.hitpool.application.Mapplication;
import com.example.hitpool.basepager.impl.playballPager;
import com.example.hitpool.data.SelfInfoBean;
import com.example.hitpool.data.adapter.CardImageAdapter;
import com.example.hitpool.main.BaseActivity;
import com.example.hitpool.utils.CommentUtils;
import com.example.hitpool.utils.DebugLogUtil;
import com.example.hitpool.utils.SharedPrefUtil;
import com.example.hitpool.view.SlideOneGallery;
import com.squareup.picasso.Picasso;

import tv.danmaku.ijk.media.player.pragma.DebugLog;

public class MatchDrawActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = MatchDrawActivity.class.getSimpleName();
    private ImageView iv_lucky;
    private ImageView iv_user_icon;
    private TextView tv_user_name;
    private ImageView iv_user_sex;
    private TextView tv_user_grade;
    private TextView tv_draw_number;
    private ImageView iv_title_back;
    private TextView tv_title_name;
    private TextView tv_card_confirm;
    /**
     * Draw number as text; refreshUI treats any value above 0 as a draw already made, and the
     * receiver overwrites it with the received number.
     */
    private String drawStatus="";
    private FrameLayout mFlContainer;
    private FrameLayout mFlCardBack;
    private FrameLayout mFlCardFront;
    private AnimatorSet mRightOutSet;
    private AnimatorSet mLeftInSet;
    /**
     * Which face flipCard last turned to; it starts false, so the first flip sends the front out
     * and brings the back in.
     */
    private boolean mIsShowBack;
    private Context mContext;
    private SlideOneGallery gallery;
    private  CardImageAdapter adapter;
    private String strStage = "";
    /**
     * Stays -1 when the extra is absent; only 1 swaps in the lucky card face.
     */
    private int luckDraw = -1;
    private String matchNo ="";
    /**
     * Gallery item the user tapped last; it stays null if a result arrives before any tap, and the
     * receiver checks for that.
     */
    private ImageView currentSelectedImage;
    private boolean finishDraw =false;//是否抽完签

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_draw);
        mContext = this;
        // View lookups come first because every later step, including receiver callbacks, writes
        // to these fields.
        initUI();
        initBroad();
        setListener();
        initData();

    }


    private void initData() {
        tv_title_name.setText("在线抽签");
        matchNo = getIntent().getStringExtra("matchNo");
        drawStatus = getIntent().getStringExtra("drawStatus");
        // refreshUI parses drawStatus with Integer.parseInt, so the caller must pass integer text
        // such as "0" or "12".
        strStage = getIntent().getStringExtra("strStage");
        luckDraw = getIntent().getIntExtra("luckDraw", -1);
        refreshUserInfo();
        refreshUI();
        // Animators must exist before the receiver can call flipCard.
        setAnimators();
        setCameraDistance();

    }

    private void refreshUserInfo() {
        /** 用户头像地址 */
        String sPic = "";
        // Prefers the in-memory profile and falls back to the value saved in shared preferences.
        if (Mapplication.selfInfo==null){
             sPic = SharedPrefUtil.getString(mContext,
                    SharedPrefUtil.sPic_, "");
        }else {
            sPic =Mapplication.selfInfo.getsPic();
        }

        // Any exception while building the request is only logged, and the avatar view keeps its
        // current image.
        try {
            Picasso.with(mContext).load(sPic)
                    .placeholder(R.mipmap.member1)
                    .error(R.mipmap.member1)
                    .into(iv_user_icon);
        } catch (Exception e) {
            DebugLogUtil.e(TAG, "个人头像地址错误");
        }

        /** 用户性别 */
        int sex =0;
        if (Mapplication.selfInfo==null){
             sex = SharedPrefUtil.getInt(mContext,
                    SharedPrefUtil.sSex_, 0);
        }else {
             sex =Mapplication.selfInfo.getsSex();
        }

        // Only 0 and 1 pick an icon; any other value leaves the layout's icon in place.
        if(sex==0){
            iv_user_sex.setImageResource(R.mipmap.geren_nv);

        }else if(sex==1){
            iv_user_sex.setImageResource(R.mipmap.geren_nan);
        }
        // The name always comes from preferences, unlike the avatar and sex.
        String name = SharedPrefUtil.getString(mContext,
                SharedPrefUtil.sName_, "");
        tv_user_name.setText(name);

        SelfInfoBean bean = Mapplication.selfInfo;
        /** 用户积分和等级 */
        if (bean != null) {
            // Shown as grade followed by points in brackets, e.g. grade "A" with 120 points gives
            // "A(120)"; nothing is set when no profile is loaded.
            tv_user_grade.setText(bean.getsIntegralGrade() + "(" + bean.getiIntegral() + ")");
        }


    }

    private void initUI() {
        iv_lucky = (ImageView) findViewById(R.id.iv_lucky);
        iv_user_icon = (ImageView) findViewById(R.id.iv_user_icon);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        iv_user_sex = (ImageView) findViewById(R.id.iv_user_sex);
        tv_user_grade = (TextView) findViewById(R.id.tv_user_grade);
        tv_draw_number = (TextView) findViewById(R.id.tv_draw_number);
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_card_confirm = (TextView) findViewById(R.id.tv_card_confirm);

        mFlContainer = (FrameLayout) findViewById(R.id.main_fl_container);
        mFlCardBack = (FrameLayout) findViewById(R.id.main_fl_card_back);
        mFlCardFront = (FrameLayout) findViewById(R.id.main_fl_card_front);
        gallery = (SlideOneGallery) findViewById(R.id.gallery);
        adapter = new CardImageAdapter(this);
        gallery.setAdapter(adapter);
        // Starts in the middle of the adapter, e.g. a count of 1000 selects 500, so the user can
        // slide both ways.
        gallery.setSelection(adapter.getCount() / 2);
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Lets the adapter mark the centred item when it builds its views.
                adapter.setSelectItem(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                DebugLog.e("dev", "onNothingSelected=============");
            }
        });

        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap does nothing but show a toast until the app is connected to a room.
                if (!Mapplication.isConnectRoom){
                    CommentUtils.showMessage(mContext, "请先接入球房", Toast.LENGTH_SHORT);
                    return;
                }
                // Kept so the broadcast handler can blank this card once the draw succeeds.
                currentSelectedImage = (ImageView) view;
                requesChoseGameOrder(currentSelectedImage);
            }
        });
    }

    private void refreshUI() {
        // For example, "0" leaves the screen unchanged, while "7" shows the back face with no
        // animation and writes "签号：7".
        int iStatus = Integer.parseInt(drawStatus);
        if (iStatus > 0) {
            finishDraw =true;
            mFlContainer.setVisibility(View.VISIBLE);
            mFlCardBack.setVisibility(View.VISIBLE);
            mFlCardFront.setVisibility(View.GONE);
            if (luckDraw == 1) {
                iv_lucky.setImageResource(R.mipmap.xingyunqian_kamian);
            }
            // Consuming every touch stops the gallery from scrolling or taking another tap, so
            // only one draw can be made.
            gallery.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });

            tv_draw_number.setText("签号：" + iStatus);
        }

    }
    //注册广播
    CompetitionOrderResultBroad competitionOrderResultBroad;
    private void initBroad() {
        IntentFilter myIntentFilter = new IntentFilter();
        // This action must match the one the sender broadcasts with the "orderResult" and
        // "isLucky" extras.
        myIntentFilter.addAction("com.example.myxingmeng.transorderresult");
        competitionOrderResultBroad = new CompetitionOrderResultBroad();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33 and later the receiver is registered as not exported, so broadcasts from
            // other apps are not delivered; older versions use the two-argument form.
            registerReceiver(competitionOrderResultBroad, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(competitionOrderResultBroad, myIntentFilter);
        }
    }
    //抽签
    private void requesChoseGameOrder(ImageView iv) {
        // The result does not come back here; it arrives later through
        // CompetitionOrderResultBroad.
        playballPager.sendChoseGameOrder(matchNo);
    }

    private void setListener() {
        tv_card_confirm.setOnClickListener(this);
        iv_title_back.setOnClickListener(this);

    }

    private void setAnimators() {
        mRightOutSet = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.anim_out);
        mLeftInSet = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.anim_in);
        // Container clicks are off from the start of the out animation until the in animation
        // ends, so it cannot be clicked during a flip.
        mRightOutSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mFlContainer.setClickable(false);
            }
        });
        mLeftInSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mFlContainer.setClickable(true);
            }
        });
    }

    private void setCameraDistance() {
        // Scaled by screen density, e.g. density 3.0 gives 48000; a large camera distance stops
        // the rotating card from looking stretched toward the viewer.
        int distance = 16000;
        float scale = getResources().getDisplayMetrics().density * distance;
        mFlCardFront.setCameraDistance(scale);
        mFlCardBack.setCameraDistance(scale);
    }

    /**
     * The same two animator sets are reused; each call swaps their targets and starts both
     * together, so one face turns away while the other turns in.
     */
    public void flipCard() {
        if (!mIsShowBack) {
            mRightOutSet.setTarget(mFlCardFront);
            mLeftInSet.setTarget(mFlCardBack);
            mRightOutSet.start();
            mLeftInSet.start();
            mIsShowBack = true;
        } else {
            mRightOutSet.setTarget(mFlCardBack);
            mLeftInSet.setTarget(mFlCardFront);
            mRightOutSet.start();
            mLeftInSet.start();
            mIsShowBack = false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            // Opens the draw list for the same stage and match; this screen stays on the back
            // stack.
            case R.id.tv_card_confirm:
                Intent intent =new Intent(mContext,MatchDrawListActivity.class);
                intent.putExtra("strStage",strStage);
                intent.putExtra("matchNo",matchNo);
                startActivity(intent);
                break;
            case R.id.iv_title_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initBroad, so no callback reaches views after the screen
        // is gone.
        unregisterReceiver(competitionOrderResultBroad);
    }

    /**
     * A non-static inner class, so it can update this activity's views directly.
     */
    class CompetitionOrderResultBroad extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Codes "0" to "-4" mean already drawn, not yet draw time, draw failed, not
            // registered, and not imported or eliminated; any other text is taken as the draw
            // number.
            String ret = intent.getStringExtra("orderResult");
            int isLucky=intent.getIntExtra("isLucky",0);
            // Checked before the result code, so the lucky face is set even when an error toast
            // follows.
            if (isLucky==1){
                iv_lucky.setImageResource(R.mipmap.xingyunqian_kamian);
            }
            DebugLog.d(TAG,"签号传递给MatchDrawActivity为:"+ret);
            if ("0".equals(ret)) {
                CommentUtils.showMessage(mContext, "您已经抽完签", Toast.LENGTH_SHORT);
            } else if ("-1".equals(ret)) {
                CommentUtils.showMessage(mContext, "现在还未到抽签时刻", Toast.LENGTH_SHORT);
            } else if ("-2".equals(ret)) {
                CommentUtils.showMessage(mContext, "很抱歉，抽签失败，请联系我们的工作人员",Toast.LENGTH_SHORT);
            } else if ("-3".equals(ret)) {
                CommentUtils.showMessage(mContext, "当前赛事您还未报名",Toast.LENGTH_SHORT);
            }else if ("-4".equals(ret)) {
                CommentUtils.showMessage(mContext, "很抱歉，您的信息还未导入当前赛事中或您已被淘汰",Toast.LENGTH_SHORT);
            } else {
                tv_draw_number.setText("签号：" + ret);
                drawStatus = ret;
                finishDraw=true;
                // A drawable that draws nothing, so the tapped card's slot looks empty once its
                // number is known.
                if (currentSelectedImage != null) currentSelectedImage.setImageDrawable(new Drawable() {
                    @Override
                    public void draw(Canvas canvas) {

                    }

                    @Override
                    public void setAlpha(int alpha) {

                    }

                    @Override
                    public void setColorFilter(ColorFilter cf) {

                    }

                    @Override
                    public int getOpacity() {
                        return PixelFormat.UNKNOWN;
                    }
                });

                // The container must be visible before flipCard animates the faces inside it.
                mFlContainer.setVisibility(View.VISIBLE);
                flipCard();
                // Locks the gallery in the same way as refreshUI does for a draw made earlier.
                gallery.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
            }
        }

    }
}
