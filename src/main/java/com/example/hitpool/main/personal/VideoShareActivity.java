/*
 * Lets the user write a caption for a trimmed clip and share a link to it through the Umeng share
 * panel. On create it starts the clip-upload service, plays the clip and fills the caption with
 * the user's nickname. Tag buttons append their text to the caption, and a change button cycles
 * the tags through three sets. A successful share logs, deletes the clip folder, and closes both
 * this screen and the local player screen. Destroying the activity stops the service it started.
 */
package com.example.hitpool.main.personal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.hitpool.R;
import com.example.hitpool.application.Mapplication;
import com.example.hitpool.main.BaseActivity;
import com.example.hitpool.utils.ActivityManagerApplication;
import com.example.hitpool.utils.CommentUtils;
import com.example.hitpool.utils.DebugLogUtil;
import com.example.hitpool.utils.DoLogsUtils;
import com.example.hitpool.utils.SharedPrefUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;

import tcking.github.com.giraffeplayer.GiraffePlayer;

public class VideoShareActivity extends BaseActivity implements View.OnClickListener{
    private Context mContext;
    private ImageView iv_title_back;
    private TextView tv_title_name,tv_video_share,tv_1,tv_2,tv_3,tv_4,tv_5;
    private LinearLayout ll_change;

    /**
     * These are three five-tag sets shown on tv_1 to tv_5; type records which set is showing for
     * the change button.
     */
    private String[] data1={"#大力奇迹","#一杆清台","#优雅走位","#完美一击","#无敌翻袋"};
    private String[] data2={"#差强人意","#望洋兴叹","#束手无策","#引以为憾","#美中不足"};
    private String[] data3={"#皆大欢喜","#精彩纷呈","#扣人心弦","#引人入胜","#跌宕起伏"};
    /**
     * Holds 1, 2 or 3; the change button moves it from 1 to 2 to 3 and back to 1.
     */
    private int type = 1;//标记类型
    private EditText et_content;
    GiraffePlayer player;
    private static final String TAG = "dev:VideoShareActivity";
    /**
     * Kept so onDestroy stops the same service that initData started.
     */
    private Intent clipService;
    /**
     * The caption captured when share is pressed, used as the share text.
     */
    private String shareContent="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_video);
        mContext=this;

        // initUI must run first, because initData and setListener both use the views it looks up.
        initUI();
        initData();
        setListener();
    }

    private void setListener() {
        iv_title_back.setOnClickListener(this);
        tv_video_share.setOnClickListener(this);
        ll_change.setOnClickListener(this);
        tv_1.setOnClickListener(this);
        tv_2.setOnClickListener(this);
        tv_3.setOnClickListener(this);
        tv_4.setOnClickListener(this);
        tv_5.setOnClickListener(this);

    }

    private void initData(){
        clipService=new Intent(this, VideoClipServic.class);
        // Starting the service registers its broadcast receivers, which drive trimming and upload.
        startService(clipService);
        tv_title_name.setText("编辑分享");
        player = new GiraffePlayer(this);
        player.play(Mapplication.videoBean.getUrl());
    }

    private void initUI() {
        et_content=(EditText)findViewById(R.id.et_content);
        iv_title_back=(ImageView)findViewById(R.id.iv_title_back);
        tv_title_name=(TextView)findViewById(R.id.tv_title_name);
        tv_1=(TextView)findViewById(R.id.tv_1);
        tv_2=(TextView)findViewById(R.id.tv_2);
        tv_3=(TextView)findViewById(R.id.tv_3);
        tv_4=(TextView)findViewById(R.id.tv_4);
        tv_5=(TextView)findViewById(R.id.tv_5);
        ll_change=(LinearLayout)findViewById(R.id.ll_change);
        tv_video_share=(TextView)findViewById(R.id.tv_video_share);
        // The default caption matches the upload title the service builds from the same nickname.
        et_content.setText(SharedPrefUtil.getString(mContext, "USER_NICKNAME","")+"的乐碰视频秀");

    }
    @Override
    public void onClick(View v) {
        // Read before the switch, so a tag click appends the tag to the caption as it stands now.
        String str=et_content.getText().toString();
        switch (v.getId()){
            case R.id.iv_title_back:
                this.finish();
                break;
            case R.id.tv_1:
                et_content.setText(str+tv_1.getText().toString());
                break;
            case R.id.tv_2:
                et_content.setText(str+tv_2.getText().toString());
                break;
            case R.id.tv_3:
                et_content.setText(str+tv_3.getText().toString());
                break;
            case R.id.tv_4:
                et_content.setText(str+tv_4.getText().toString());
                break;
            case R.id.tv_5:
                et_content.setText(str+tv_5.getText().toString());
                break;
            case R.id.ll_change:
                // Pressing change with type 1 shows data2, with type 2 shows data3, and with type
                // 3 shows data1; any other type value leaves the tags unchanged.
                if(type==1){
                    tv_1.setText(data2[0]);
                    tv_2.setText(data2[1]);
                    tv_3.setText(data2[2]);
                    tv_4.setText(data2[3]);
                    tv_5.setText(data2[4]);
                    type=2;
                }else if(type==2){
                    tv_1.setText(data3[0]);
                    tv_2.setText(data3[1]);
                    tv_3.setText(data3[2]);
                    tv_4.setText(data3[3]);
                    tv_5.setText(data3[4]);
                    type=3;

                }else if(type==3){
                    tv_1.setText(data1[0]);
                    tv_2.setText(data1[1]);
                    tv_3.setText(data1[2]);
                    tv_4.setText(data1[3]);
                    tv_5.setText(data1[4]);
                    type=1;

                }
                break;
            case R.id.tv_video_share:
                shareContent=et_content.getText().toString();
                openShare();
                break;
        }
    }
    private void openShare(){
        SHARE_MEDIA[] displaylist = new SHARE_MEDIA[] {
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.SINA,
                SHARE_MEDIA.QZONE,
        };

        // The link is built from the bean's video id, and the bundled image resource becomes the
        // video thumbnail.
        String shareUrl = "http://www.videoshare.example/WapApp/Video?iKey="+Mapplication.videoBean.getVid();
        Bitmap bitmap= BitmapFactory.decodeResource(getResources(),R.mipmap.ic_share2);
        UMImage umImage = new UMImage(this, bitmap);

        UMVideo umVideo = new UMVideo(shareUrl);

        umVideo.setThumb(umImage);

        DebugLogUtil.e(TAG, "分享视频地址=" + shareUrl);

        // Offers four platforms and reports the outcome to umShareListener.
        new ShareAction(this).setDisplayList(displaylist)
                .withText(shareContent)
                .withTitle(Mapplication.videoBean.getTitle())
                .withMedia(umVideo)
                .setListenerList(umShareListener)
                .open();

    }

    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Only a successful share cleans up. An exception in the log call skips the folder
            // deletion, but the screen still finishes and LocalPlayerVideoActivity is still
            // destroyed.
            try {
                DoLogsUtils.doLogs(mContext, 0);
                CommentUtils.delAllFile(Mapplication.clipVideoPath);

            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
            ActivityManagerApplication.destoryActivity("LocalPlayerVideoActivity");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share library so it can complete platform login or share screens
        // that return here.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing and resuming the player with the activity keeps playback in step with the
        // screen's visibility.
        if (player != null) {
            player.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null) {
            player.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.onDestroy();
        }
        // Stopping the unbound service runs its onDestroy, which unregisters its receivers.
        this.stopService(clipService);
    }
}
