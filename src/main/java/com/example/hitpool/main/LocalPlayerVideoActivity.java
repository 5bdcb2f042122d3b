/*
 * Lets the user trim a locally recorded video and then publish it. initUI reads the file at
 * Mapplication.upLoadNowVideo for its length in seconds and starts a background thread that fills
 * a thumbnail strip. initData creates the player and starts playback, and setListener wires two
 * draggable pointers whose positions become the start and end seconds lTime and rTime. Tapping
 * clip stores the range and game details in the shared Mapplication.videoBean and sends a
 * broadcast. A later FINISH_CLIP broadcast fills that bean with the remote video's id, links and
 * image, and doPublishVideoShow posts a signed request that opens the share screen on success.
 * onCreate's call order matters: initUI sets mUrl, initData needs mUrl and creates the player, and
 * setListener needs the player.
 */
package com.example.hitpool.main;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hitpool.R;
import com.example.hitpool.application.Mapplication;
import com.example.hitpool.connection.Constants;
import com.example.hitpool.connection.DialogCallback;
import com.example.hitpool.connection.OkHttpHelper;
import com.example.hitpool.data.ResponseBean;
import com.example.hitpool.data.UploadVideoBean;
import com.example.hitpool.main.personal.VideoClipServic;
import com.example.hitpool.main.personal.VideoShareActivity;
import com.example.hitpool.utils.ActivityManagerApplication;
import com.example.hitpool.utils.CommentUtils;
import com.example.hitpool.utils.DebugLogUtil;
import com.example.hitpool.utils.SharedPrefUtil;
import com.example.hitpool.view.DragScaleView;
import com.example.hitpool.view.ZProgressHUD;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tcking.github.com.giraffeplayer.GiraffePlayer;

import tv.danmaku.ijk.media.player.pragma.DebugLog;

/**
 * 本地视频播放器
 */
public class LocalPlayerVideoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message code that pauses playback once the selected range has played; onClick schedules it,
     * mHandler handles it, and onDestroy clears it.
     */
    private final static int WHAT_DURATION = 0x1101;
    private final static String TAG = "clip:LocalPlayerVideoActivity";
    private ImageView app_video_fullscreen;
    private ImageView app_video_play;
    private ImageView app_video_finish;
    private TextView tv_title_name;
    private ImageView iv_title_back;
    private TextView app_video_currentTime;
    private TextView app_video_endTime;
    private TextView app_video_status_text;
    private SeekBar app_video_seekBar;
    /**
     * Created in initData; setListener and mHandler call into it, so initData must run before
     * either.
     */
    GiraffePlayer player;
    private RelativeLayout left_rela, right_rela, hl_rela;
    private Context mContext;
    private GridView frame_grid;
    private TextView tv_duration;
    private TextView tv_video_clip;
    /**
     * The identifiers here and just below come from intent extras in initData and are null when an
     * extra is absent; onClick copies them into the upload bean.
     */
    private String tableNo;//桌号
    private String Bid;// 本人memberNo
    private String roomId;
    private String recordTime;//对局时间
    private String gameNo;
    private String frameNo;
    private ZProgressHUD dialog;
    private int screenWidth;
    private Intent clipService;
    private DragScaleView left_pointer;
    private DragScaleView right_pointer;
    /**
     * Registered in setListener and unregistered in onDestroy; setting it to null there keeps a
     * second onDestroy pass from unregistering it again.
     */
    private VideoClipFinishBraod finishClip = null;
    /**
     * File size in bytes, only used for logging.
     */
    private long mVideoLenth;
    private View progress_pointer;
    /**
     * Video length in whole seconds taken from metadata in initUI; it is the divisor in every
     * pixel-to-time conversion below.
     */
    private int duration;
    /**
     * Usable track width in pixels: screen width minus a 14dp margin on each side, e.g. 1080px at
     * density 3 gives 1080 - 42*2 = 996.
     */
    private int allLen;
    private ImageView iv_play;
    /**
     * rTime and lTime are the selected end and start in seconds; lTime starts at 0 and rTime at
     * the full length, so the first selection spans the whole video.
     */
    private int rTime;
    private int lTime;
    private int screenHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_playervideo);

        ActivityManagerApplication.addDestoryActivity(this, "LocalPlayerVideoActivity");//将当前活动加入到活动管理器中
        mContext = this;
        initUI();
        initData();
        setListener();
    }

    private void setListener() {
        tv_video_clip.setOnClickListener(this);
        app_video_play.setOnClickListener(this);
        iv_title_back.setOnClickListener(this);
        iv_play.setOnClickListener(this);
        DragListener dl = new DragListener();
        left_pointer.setOnDragListener(dl);
        right_pointer.setOnDragListener(dl);

        // When playback ends, show the play icon and clear isPlaying so the next tap seeks back to
        // lTime and plays again.
        player.setOnVideoPlayFinishedListener(new GiraffePlayer.OnVideoPlayFinishedListener() {
            @Override
            public void onFinish() {
                iv_play.setImageResource(R.mipmap.jianji_bofang);
                isPlaying = false;
            }
        });
        // 视频裁剪完成的广播
        IntentFilter mFilter5 = new IntentFilter();
        // The receiver is handled by VideoClipFinishBraod and stays registered until onDestroy.
        finishClip = new VideoClipFinishBraod();
        mFilter5.addAction("com.example.hitpool.FINISH_CLIP");
        registerReceiver(finishClip, mFilter5);
    }

    /**
     * 上传视频 到秀视网
     */
    private void doPublishVideoShow() {
        // TreeMap keeps the keys sorted; the signature computed near the end covers every entry
        // added before it, so new parameters must be added above the sign line.
        TreeMap<String, Object> treeMap = CommentUtils.getTreeMap();
        treeMap.put("memberNo", SharedPrefUtil.getString(this, SharedPrefUtil.MEMBER_NO, "0"));// 会员号
        try {
            // An empty city falls back to a default city name; both values and the title are
            // URL-encoded as UTF-8 before signing.
            if ("".equals(Mapplication.city)) {
                treeMap.put("tk_city", URLEncoder.encode("北京", "UTF-8"));
            } else {
                treeMap.put("tk_city", URLEncoder.encode(Mapplication.city, "UTF-8"));
            }
            //视频标题
            treeMap.put("title", URLEncoder.encode(Mapplication.videoBean.getTitle(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        DebugLogUtil.e(TAG, "roomNo=" + Mapplication.videoBean.getRoomId() + ",tableNo=="
                + Mapplication.videoBean.getTableNo() + ",gameNo==" + Mapplication.videoBean.getGameNo() +
                ",frameNo==" + frameNo + ",plyBID==" + Bid +
                ",recordTime==" + recordTime + ",vShowID==" + Mapplication.videoBean.getVid()
                + ",vShowURL==" + Mapplication.videoBean.getSwf_link() + ",vShowImg==" + Mapplication.videoBean.getvImg());
        treeMap.put("roomNo", Mapplication.videoBean.getRoomId());//视频所在房间编号
        treeMap.put("tableNo", Mapplication.videoBean.getTableNo());//视频所在桌号
        treeMap.put("gameNo", Mapplication.videoBean.getGameNo());//精彩对局编号
        treeMap.put("frameNo", frameNo);//手动截图时帧号
        // plyAID is the current member number, the same value as memberNo above.
        treeMap.put("plyAID", SharedPrefUtil.getString(this, SharedPrefUtil.MEMBER_NO, "0"));
        treeMap.put("plyBID", Bid);
        treeMap.put("recordTime", recordTime);
        treeMap.put("vShowID", Mapplication.videoBean.getVid());//上传到秀视网后返回的视频ID
        treeMap.put("vShowURL", Mapplication.videoBean.getSwf_link());//上传到秀视网后返回的视频地址
        treeMap.put("vShowImg", Mapplication.videoBean.getvImg());//上传到秀视网后返回的视频截图地址
        // The timestamp, version, secret and token are added last so that they are all included in
        // the signature.
        treeMap.put("timeStamp", CommentUtils.getTimeStamp());//获取时间戳
        treeMap.put("ver", Constants.ver);
        treeMap.put("secret", Constants.secret);
        treeMap.put("accessToken", SharedPrefUtil.getString(mContext, SharedPrefUtil.ACCESS_TOKEN, ""));
        // Must remain the last entry; anything put after it would not be covered by the signature.
        treeMap.put("sign", CommentUtils.getSignMd5For32(treeMap));
        OkHttpHelper.getInstance().post("http://api.example:9815/ForAppSvc/doPublishVideoShow",
                CommentUtils.getHashMap(treeMap), new DialogCallback<ResponseBean>(mContext) {

                    @Override
                    public void onSuccess(Response response, ResponseBean t) {
                        // ret "0" opens the share screen, "1" to "3" show error toasts, and "4"
                        // reports an expired login and opens the login page; any other value, and
                        // onError, do nothing.
                        String ret = t.getRet();
                        if ("0".equals(ret)) {
                            // 上传成功，进入分享流程界面
                            enterShareActivity();
                        } else if ("1".equals(ret)) {
                            CommentUtils.showMessage(mContext, "失败", Toast.LENGTH_SHORT);
                        } else if ("2".equals(ret)) {
                            CommentUtils.showMessage(mContext, "达到当日最大分享次数", Toast.LENGTH_SHORT);
                        } else if ("3".equals(ret)) {
                            CommentUtils.showMessage(mContext, "其它错误", Toast.LENGTH_SHORT);
                        } else if ("4".equals(ret)) {
                            CommentUtils.showMessage(mContext, getResources().getString(R.string.login_outtime), Toast.LENGTH_SHORT);
                            CommentUtils.enterLoginPage(mContext);
                        }
                    }

                    @Override
                    public void onError(Response response, int errorCode, Exception e) {
                    }
                });
    }

    /**
     * 发布视频成功后进入分享页面
     */
    private void enterShareActivity() {
        Intent intent = new Intent(this, VideoShareActivity.class);
        startActivity(intent);
    }

    /**
     * Reads the game identifiers from the intent, starts the clip service (stopped in onDestroy),
     * and begins playing mUrl at once, which matches isPlaying starting as true.
     */
    private void initData() {
        tableNo = getIntent().getStringExtra("tableNo");
        Bid = getIntent().getStringExtra("Bid");
        roomId = getIntent().getStringExtra("roomId");
        recordTime = getIntent().getStringExtra("recordTime");
        gameNo = getIntent().getStringExtra("gameNo");
        frameNo = getIntent().getStringExtra("frameNo");
        clipService = new Intent(this, VideoClipServic.class);
        startService(clipService);
        tv_title_name.setText("视频剪辑");
        player = new GiraffePlayer(this);
        player.play(mUrl);
        //视频上次录制地址
        File mFile = new File(mUrl);
        // The file check only logs the size or shows a toast; play has already been called either
        // way.
        if (mFile.exists()) {
            //文件大小（B）
            mVideoLenth = mFile.length();
            DebugLog.e(TAG, "当前视屏总长 ：" + mVideoLenth + "B");
            DebugLog.e(TAG, "当前播放视频地址:path=" + mUrl);
            // duration was already set by initUI, which runs first.
            DebugLog.e(TAG, "视频总时长:" + duration);
        } else {
            CommentUtils.showMessage(mContext, "视屏文件不存在", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Path of the video being trimmed, copied from Mapplication.upLoadNowVideo in initUI.
     */
    private String mUrl = "";

    private void initUI() {
        mUrl = Mapplication.upLoadNowVideo;
        tv_video_clip = (TextView) findViewById(R.id.tv_video_clip);
        iv_play = (ImageView) findViewById(R.id.iv_play);
        tv_duration = (TextView) findViewById(R.id.tv_duration);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        progress_pointer = findViewById(R.id.progress_pointer);
        left_rela = (RelativeLayout) findViewById(R.id.left_rela);
        right_rela = (RelativeLayout) findViewById(R.id.right_rela);
        hl_rela = (RelativeLayout) findViewById(R.id.hl_rela);
        frame_grid = (GridView) findViewById(R.id.frame_grid);
        app_video_play = (ImageView) findViewById(R.id.app_video_play);
        app_video_finish = (ImageView) findViewById(R.id.app_video_finish);
        app_video_finish.setVisibility(View.GONE);
        app_video_fullscreen = (ImageView) findViewById(R.id.app_video_fullscreen);
        app_video_fullscreen.setVisibility(View.GONE);
        left_pointer = (DragScaleView) findViewById(R.id.left_pointer);
        right_pointer = (DragScaleView) findViewById(R.id.right_pointer);
        // Screen size is measured once and cached in Mapplication.screen; later activities reuse
        // the cached array.
        if (Mapplication.screen == null) {
            WindowManager wm = this.getWindowManager();
            Mapplication.screen = new int[2];
            Mapplication.screen[0] = wm.getDefaultDisplay().getWidth();
            Mapplication.screen[1] = wm.getDefaultDisplay().getHeight();
        }
        screenWidth = Mapplication.screen[0];
        // Same 14dp margin as the pointer offset below, so positions on the track and times stay
        // aligned.
        allLen = screenWidth - CommentUtils.dip2px(mContext, 14) * 2;
        left_pointer.setOffset(CommentUtils.dip2px(mContext, 14));
        right_pointer.setOffset(CommentUtils.dip2px(mContext, 14));
        left_pointer.setScreenWidth(allLen);
        right_pointer.setScreenWidth(allLen);
        // One decoded bitmap is shared by both drag handles.
        Bitmap bp = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.jianji_tuobing);
        left_pointer.setBitmap(bp);
        right_pointer.setBitmap(bp);
        screenHeight = Mapplication.screen[1];
        // Frame extraction is slow, so it runs off the main thread and returns its thumbnails to
        // mHandler as message 9.
        new GetVideoSnapThread(mUrl).start();
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(mUrl);
            String s = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Metadata gives milliseconds, and integer division truncates, e.g. "65432" becomes 65
            // seconds; if extraction or parsing throws, the catch leaves duration and rTime at 0.
            int sec = Integer.valueOf(s) / 1000;
            rTime = sec;
            duration = sec;
            // Shows the selected length, which at first is the full duration because lTime is 0.
            tv_duration.setText(getStrTime(rTime - lTime));
            DebugLogUtil.e(TAG, "工具取得视频时间" + sec + "S");
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            // Releases the retriever in finally so its native resources are freed even after a
            // failure.
            try {
                media.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("NewApi")
    public Bitmap getVideoThumbnail(String url) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // The two-argument form is called with an empty header map.
            retriever.setDataSource(url, new HashMap());
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    @Override
    protected void onPause() {
        super.onPause();
        DebugLog.e(TAG, "视屏时长:" + player.getDuration());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_play:
                // Pausing keeps the current position; starting always seeks to lTime so only the
                // selected range is previewed, and a stop is scheduled after (rTime - lTime)
                // seconds, e.g. 5 to 20 gives a 15000 ms delay.
                if (isPlaying) {
                    player.pause();
                    isPlaying = false;
                    iv_play.setImageResource(R.mipmap.jianji_bofang);
                } else {
                    // seekTo takes milliseconds, hence the factor of 1000.
                    player.seekTo(lTime * 1000, true);
                    player.start();
                    // Removes any earlier stop message so that only one is pending at a time.
                    mHandler.removeMessages(WHAT_DURATION);
                    mHandler.sendEmptyMessageDelayed(WHAT_DURATION, (rTime - lTime) * 1000);
                    iv_play.setImageResource(R.mipmap.jianji_tingzhi);
                    isPlaying = true;
                }
                break;
            case R.id.iv_title_back:
                finish();
                break;

            case R.id.tv_video_clip:
                // 开始执行上传流程，展示加载框
                ZProgressHUD.instance = null;
                dialog = ZProgressHUD.getInstance(this);
                dialog.setSpinnerType(2);// 转菊花
                dialog.setMessage("视频裁剪中...");
                dialog.show();
                // The bean carries the source path, the output path, the start and end seconds and
                // the game identifiers; it is stored in Mapplication.videoBean, which the receiver
                // and doPublishVideoShow read later.
                UploadVideoBean videoBean = new UploadVideoBean();
                String clipPathFolder = Mapplication.clipVideoPath;
                File folder = new File(clipPathFolder);
                // mkdirs also creates any missing parent folders; its result is not checked.
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                // Output file is named by timestamp, e.g. <folder>/<timestamp>.mp4.
                String clipPath = clipPathFolder + "/" + CommentUtils.getTimeStamp() + ".mp4";
                DebugLogUtil.e(TAG, "视屏裁剪之后保存路径:" + clipPath);
                videoBean.setsUrl(mUrl);///全路径
                videoBean.setUrl(clipPath);
                videoBean.setStartTime(lTime);
                videoBean.setEndTime(rTime);
                videoBean.setBId(Bid);
                videoBean.setTableNo(tableNo);
                videoBean.setRoomId(roomId);
                videoBean.setTime(recordTime);
                videoBean.setGameNo(gameNo);
                videoBean.setFrameNo(frameNo);
                Mapplication.videoBean = videoBean;
                // The broadcast has no extras; the range and paths travel only through
                // Mapplication.videoBean.
                Intent intent = new Intent("com.example.hitpool.UPLOADPRESHOW");
                sendBroadcast(intent);
                break;
            default:
                break;
        }

    }

    /**
     * Requests 10 frames, scales each to 27x60dp, and posts the list to mHandler so the adapter is
     * set on the thread that owns the views.
     */
    class GetVideoSnapThread extends Thread {
        String path;

        public GetVideoSnapThread(String path) {
            this.path = path;
        }

        @Override
        public void run() {
            List<Bitmap> mapList = CommentUtils.getBitmapsFromVideo(path, 10);
            List<Bitmap> thumbList = new ArrayList<Bitmap>();
            for (Bitmap map : mapList) {
                try {
                    // The last argument false turns off filtering, which makes scaling cheaper at
                    // some cost in smoothness.
                    Bitmap thumb = Bitmap.createScaledBitmap(map, CommentUtils.dip2px(mContext, 27),
                            CommentUtils.dip2px(mContext, 60), false);
                    if (thumb != null) {
                        thumbList.add(thumb);
                    }
                } catch (OutOfMemoryError e) {

                }
            }
            mHandler.obtainMessage(9, thumbList).sendToTarget();
        }
    }

    /**
     * Starts true because initData begins playback as soon as the activity opens.
     */
    private boolean isPlaying = true;

    /**
     * Converts a track pixel to seconds, rounding half up: with duration 60 and allLen 996, pixel
     * 510 gives 60*510/996 = 30.72, plus 0.5, which truncates to 31.
     */
    private int getTimeByLocation(int left) {
        return (int) ((float) duration * left / allLen + 0.5);
    }

    /**
     * Inverse of getTimeByLocation; moves the view so its left edge sits at that time and keeps
     * its width, top and bottom, e.g. 30 s of 60 on a 996px track gives 498.
     */
    private void setLocationByTime(int time, View progress) {
        int left = (int) ((float) allLen * time / duration + 0.5);
        progress.layout(left, progress.getTop(), left + progress.getWidth(), progress.getBottom());
    }

    /**
     * Same conversion as setLocationByTime, but only returns the pixel and moves nothing.
     */
    private int getLocationByTime(int time) {
        int left = (int) ((float) allLen * time / duration + 0.5);
        return left;
    }

    /**
     * The no-argument Handler is bound to the thread that creates the activity, so both messages
     * are handled where views can be touched.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            if (what == 9) {
                List<Bitmap> thumbList = (List<Bitmap>) msg.obj;

                PicAdapter adapter = new PicAdapter(thumbList, mContext);
                frame_grid.setAdapter(adapter);
            } else if (what == WHAT_DURATION) {
                // Pauses only if still playing, so a manual pause before the timer fires leaves
                // nothing to do.
                if (player.isPlaying()) {
                    player.pause();
                    isPlaying = false;
                    iv_play.setImageResource(R.mipmap.jianji_bofang);
                    DebugLogUtil.e(TAG, "视频播放器播放到指定位置暂停");
                }
            }
        }

    };

    /**
     * Each pointer image reaches 14dp past the point it marks, so the left pointer's mark is
     * getLeft()+14dp and the right one's is getRight()-14dp. Type 1 enforces the minimum range and
     * moves the progress marker; type 2 hides the marker and snaps the shaded areas to the rounded
     * time.
     */
    class DragListener implements DragScaleView.OnDragListener {

        @Override
        public void onDrag(View v, int type) {
            int id = v.getId();
            if (id == R.id.left_pointer) {
                if (type == 1) {
                    int ix = left_pointer.getLeft();
                    System.out.println("1015test ix" + ix);
                    // Left shade ends at the pointer's mark and the highlighted range starts
                    // there.
                    left_rela.layout(0, left_rela.getTop(), ix + CommentUtils.dip2px(mContext, 14),
                            left_rela.getBottom());
                    hl_rela.layout(ix + CommentUtils.dip2px(mContext, 14), hl_rela.getTop(), hl_rela.getRight(),
                            hl_rela.getBottom());
                    int leftx = left_pointer.getLeft() + CommentUtils.dip2px(mContext, 14);
                    int left = getTimeByLocation(leftx);
                    int rightx = right_pointer.getRight() - CommentUtils.dip2px(mContext, 14);
                    int right = getTimeByLocation(rightx);
                    // If the range is shorter than the minimum, the start is pushed back from the
                    // end, not below 0, e.g. end 20 with a 5 s minimum moves a start of 18 to 15,
                    // and the pointer is laid out from 14dp before that mark to 36dp after it.
                    if ((right - left) < Constants.MINVIDEOLEN) {
                        int time = right - Constants.MINVIDEOLEN;
                        time = time < 0 ? 0 : time;
                        int le = getLocationByTime(time);
                        left_pointer.layout(le - CommentUtils.dip2px(mContext, 14), left_pointer.getTop(),
                                le + CommentUtils.dip2px(mContext, 36), left_pointer.getBottom());
                        left_rela.layout(0, left_rela.getTop(), le, left_rela.getBottom());
                        hl_rela.layout(le, hl_rela.getTop(), hl_rela.getRight(), hl_rela.getBottom());
                        setLocationByTime(time, progress_pointer);
                        lTime = time;
                        tv_duration.setText(getStrTime(rTime - lTime));
                    } else {
                        // When the range is long enough, lTime is left unchanged here; the marker
                        // and the player only move to preview the new start.
                        setLocationByTime(left, progress_pointer);
                        player.seekTo((left) * 1000, true);
                    }
                } else if (type == 2) {
                    progress_pointer.setVisibility(View.INVISIBLE);
                    // Reads the start time from the pointer's mark, stores it as lTime and
                    // refreshes the selected-length text.
                    int ix = left_pointer.getLeft() + CommentUtils.dip2px(mContext, 14);
                    int time = getTimeByLocation(ix);
                    DebugLogUtil.e(TAG, "move左边time:" + getStrTime(time));
                    left_rela.layout(0, left_rela.getTop(), getLocationByTime(time), left_rela.getBottom());
                    hl_rela.layout(getLocationByTime(time), hl_rela.getTop(), hl_rela.getRight(), hl_rela.getBottom());
                    lTime = time;
                    tv_duration.setText(getStrTime(rTime - lTime));
                }
            } else if (id == R.id.right_pointer) {
                if (type == 1) {
                    int ix = right_pointer.getRight();
                    System.out.println("1015test ixr" + ix);
                    // The right shade runs from the pointer's mark to the end of the track at
                    // allLen.
                    right_rela.layout(ix - CommentUtils.dip2px(mContext, 14), right_rela.getTop(), allLen,
                            right_rela.getBottom());
                    hl_rela.layout(hl_rela.getLeft(), hl_rela.getTop(), ix - CommentUtils.dip2px(mContext, 14),
                            hl_rela.getBottom());
                    int leftx = left_pointer.getLeft() + CommentUtils.dip2px(mContext, 14);
                    int left = getTimeByLocation(leftx);
                    int rightx = right_pointer.getRight() - CommentUtils.dip2px(mContext, 14);
                    int right = getTimeByLocation(rightx);
                    // The progress marker goes to the start time whichever pointer moved.
                    setLocationByTime(left, progress_pointer);
                    // Mirror of the left case: the end is pushed forward to start plus the
                    // minimum, capped at duration, and the pointer spans from 36dp before that
                    // mark to 14dp after it.
                    if ((right - left) < Constants.MINVIDEOLEN) {
                        int time = left + Constants.MINVIDEOLEN;
                        time = time > duration ? duration : time;
                        int le = getLocationByTime(time);
                        right_pointer.layout(le - CommentUtils.dip2px(mContext, 36), right_pointer.getTop(),
                                le + CommentUtils.dip2px(mContext, 14), right_pointer.getBottom());
                        right_rela.layout(le, right_rela.getTop(), allLen, right_rela.getBottom());
                        hl_rela.layout(hl_rela.getLeft(), hl_rela.getTop(), le, hl_rela.getBottom());
                        rTime = time;
                        tv_duration.setText(getStrTime(rTime - lTime));
                    }
                } else if (type == 2) {
                    progress_pointer.setVisibility(View.INVISIBLE);
                    // Reads the end time from the right pointer's mark and stores it as rTime
                    // before the shades snap to it.
                    int ix = right_pointer.getRight() - CommentUtils.dip2px(mContext, 14);
                    int time = getTimeByLocation(ix);
                    DebugLogUtil.e(TAG, "move右边time:" + getStrTime(time));
                    rTime = time;
                    right_rela.layout(getLocationByTime(time), right_rela.getTop(), allLen, right_rela.getBottom());
                    hl_rela.layout(hl_rela.getLeft(), hl_rela.getTop(), getLocationByTime(time), hl_rela.getBottom());
                    tv_duration.setText(getStrTime(rTime - lTime));
                }
            }

        }
    }

    /**
     * Grid adapter for the thumbnail strip; getView reuses convertView and keeps the ImageView in
     * a Holder tag to avoid repeated lookups.
     */
    public class PicAdapter extends BaseAdapter {
        private List<Bitmap> list; // 装图片
        private LayoutInflater inflater;
        private Context context;

        public PicAdapter(List<Bitmap> list, Context context) {
            this.list = list;
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        public Object getItem(int position) {
            return list.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                holder = new Holder();
                // Inflated with no parent, so the row layout is not attached here.
                convertView = inflater.inflate(R.layout.video_snap_item, null);
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            Bitmap map = list.get(position);
            holder.img.setImageBitmap(map);
            return convertView;
        }

        class Holder {
            ImageView img;
        }

    }

    /**
     * 秒 -> mm:ss
     *
     * @param sec
     * @return
     */
    private String getStrTime(int sec) {
        int mm = sec / 60; // 分钟
        int ss = sec % 60;// 秒
        String strTime = null;
        String str_mm;
        String str_ss;
        if (mm < 10) {
            str_mm = "0" + mm;
        } else {
            str_mm = mm + "";
        }
        if (ss < 10) {
            str_ss = "0" + ss;
        } else {
            str_ss = ss + "";
        }

        strTime = str_mm + ":" + str_ss;
        return strTime;
    }

    /**
     * Parses the "result" extra as JSON; when error is "0", the first data item's links, id, title
     * and image go into the shared bean before publishing. Any other code, or a parse failure,
     * dismisses the progress dialog and shows a failure toast.
     */
    class VideoClipFinishBraod extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            DebugLogUtil.e(TAG, "视屏裁剪完成=====" + Mapplication.videoBean.getUrl());
            String result = intent.getStringExtra("result");
            // App上传视屏到秀视网成功后的结果
            try {
                JSONObject jsonObject = new JSONObject(result);
                String ret = jsonObject.optString("error");
                if ("0".equals(ret)) {
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    // Only the first element of the data array is used.
                    JSONObject obj = jsonArray.optJSONObject(0);
                    Mapplication.videoBean.setvUrl(obj.optString("mp4"));// 视频视频地址
                    Mapplication.videoBean.setVid(obj.optString("vid"));// 秀视网视频ID
                    Mapplication.videoBean.setSwf_link(obj.optString("swf_link"));// 秀视网视频播放地址
                    Mapplication.videoBean.setTitle(obj.optString("title"));// 秀视网视频标题
                    Mapplication.videoBean.setvImg(obj.optString("first_image"));// 秀视网截图
                    doPublishVideoShow();
                    // Returns early so the failure handling below is skipped; the progress dialog
                    // is not dismissed on this path.
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                DebugLogUtil.e(TAG, "json 解析异常");
            }
            dialog.dismiss();
            CommentUtils.showMessage(LocalPlayerVideoActivity.this, getResources().getString(R.string.failuer_request), Toast.LENGTH_SHORT);
        }

    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver and stops the clip service, then clears all pending messages so
        // neither the stop timer nor the thumbnail message runs after the player is released.
        super.onDestroy();
        if (finishClip != null) {
            unregisterReceiver(finishClip);
            finishClip = null;
        }
        stopService(clipService);
        mHandler.removeCallbacksAndMessages(null);
        if (player != null) {
            player.onDestroy();
        }
    }

}
