/*
 * Runs a shake-to-draw screen: while the screen is in the foreground the accelerometer feeds
 * onSensorChanged, and a strong enough shake sends a draw request through HttpRequestTrs, plays a
 * sound and vibrates, depending on the user's preferences. The outcome arrives as a broadcast on
 * the action registered in initBroad, and RequestYJBroad either shows the result panel, shows a
 * toast, or closes the screen. State shared with the rest of the app lives in static Mapplication
 * fields. allowedShake gates shaking and is cleared while a result is shown, sensorTime holds the
 * last accepted shake time, and yjtime holds the remaining chances. The screen reopens shaking
 * from the continue button and from onDestroy.
 */
package com.example.hitpool.playballnet.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hitpool.R;
import com.example.hitpool.application.Mapplication;
import com.example.hitpool.connection.Constants;
import com.example.hitpool.connection.DialogCallback;
import com.example.hitpool.connection.OkHttpHelper;
import com.example.hitpool.data.AwardBean;
import com.example.hitpool.data.AwardListBean;
import com.example.hitpool.data.adapter.AwardListInPlayAdapter;
import com.example.hitpool.main.BaseActivity;
import com.example.hitpool.main.personal.MyAwardListActivity;
import com.example.hitpool.main.personal.PeopleAgreementActivity;
import com.example.hitpool.playballnet.httpModel.HttpRequestTrs;
import com.example.hitpool.utils.CommentUtils;
import com.example.hitpool.utils.DebugLogUtil;
import com.example.hitpool.utils.SharedPrefUtil;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click and sensor listener, so setListener and onResume can pass `this`
 * to the views and to the SensorManager.
 */
public class YJActivity extends BaseActivity implements View.OnClickListener, SensorEventListener{

    private static final String TAG ="app:YJActivity";
    private TextView tv_title_name;
    private ImageView iv_title_back;
    private boolean isRefresh = false;
    private int currentPage = 1;
    private List<AwardBean> tempList = new ArrayList<>();
    private RelativeLayout rl_result;
    private ImageView iv_yj_explain;
    private ImageView iv_award_icon;
    private TextView tv_award_name;
    private TextView tv_count_times;
    private TextView tv_next_award;
    private TextView tv_award_history;
    /**
     * Created and registered in initBroad, and unregistered and nulled in onDestroy together with
     * requestYJBroad.
     */
    CloseYJActivityBroad closeYJActivityBroad;

    private static final int WHAT_DISSAGE_RESULT=1;//隐藏开奖结果
    private boolean needRefresh = false;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_DISSAGE_RESULT:
                    rl_result.setVisibility(View.GONE);
                    currentPage = 1;
                    if (needRefresh) {
                    }
                    break;
            }
        }
    };

    private Context mContext;
    RequestYJBroad requestYJBroad;
    private SensorManager sensorManager;// 定义传感器管理器
    private Vibrator vibrator;// 定义震动器
    private MediaPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yj);
        // Kept so that the sensor callback and the receivers can pass a context for requests and
        // preference reads.
        mContext=this;
        // initUI must run first, because initData writes into tv_count_times and setListener
        // attaches listeners to the views that initUI looks up.
        initUI();
        initData();
        initBroad();
        setListener();

    }

    private void setListener() {
        rl_result.setOnClickListener(this);
        iv_title_back.setOnClickListener(this);
        iv_yj_explain.setOnClickListener(this);
        tv_next_award.setOnClickListener(this);
        tv_award_history.setOnClickListener(this);

    }

    private void initData() {
        //获得传感器管理器
        sensorManager= (SensorManager) getSystemService(SENSOR_SERVICE);
        //获得震动器
        vibrator= (Vibrator) getSystemService(VIBRATOR_SERVICE);
        //create创建MediaPlayer并且prepare()
        player= MediaPlayer.create(YJActivity.this,R.raw.shake);
        // Shows the remaining chances stored on the application. Concatenating with "" turns the
        // int into text, because setText(int) would treat the number as a string resource id.
        tv_count_times.setText(""+Mapplication.yjtime);
        tv_title_name.setText("摇奖");
    }
    private void initBroad() {
        // One receiver handles draw outcomes and the other closes the screen. Both are registered
        // here and stay registered until onDestroy.
        IntentFilter filter1=new IntentFilter("com.example.myxingmeng.yjresult");
        requestYJBroad=new RequestYJBroad();
        registerAppReceiver(requestYJBroad,filter1);
        IntentFilter filter2=new IntentFilter("com.example.myxingmeng.closeyjactivity");
        closeYJActivityBroad=new CloseYJActivityBroad();
        registerAppReceiver(closeYJActivityBroad,filter2);
    }
    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // On API 33 and up the receiver is registered as not exported, so it only gets broadcasts
        // from this app or the system. Older versions use the plain registration.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }
    @Override
    protected void onResume() {
        // Registering here and unregistering in onPause means shakes are detected only while the
        // screen is in the foreground.
        super.onResume();
        //给传感器管理器注册一个监听
        sensorManager.registerListener(this,
                //获得加速度传感器对象
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                //获取传感器被读取的速度
                2);// SensorManager.SENSOR_DELAY_UI
    }
    @Override
    protected void onPause() {
        //取消传感器管理器的监听
        sensorManager.unregisterListener(this);
        super.onPause();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reopens shaking for the next visit. showResult sets allowedShake to false, and without
        // this reset, leaving while a result is shown would keep shaking blocked on later screens.
        Mapplication.allowedShake = true;
        if (requestYJBroad != null) {
            // Each receiver registered in initBroad must be unregistered before the activity goes
            // away. Nulling it ends the activity's hold on it.
            unregisterReceiver(requestYJBroad);
            requestYJBroad = null;
        }
        if (closeYJActivityBroad != null) {
            unregisterReceiver(closeYJActivityBroad);
            closeYJActivityBroad = null;
        }
        if (player != null) {
            // Frees the player that MediaPlayer.create built in initData. After this the sensor
            // callback can no longer start it, because sensors were already unregistered in
            // onPause.
            player.release();
            player = null;
        }
    }

    private void getDataFromNet() {
        TreeMap<String,Object> treeMap = CommentUtils.getTreeMap();
        treeMap.put("memberNo",SharedPrefUtil.getString(YJActivity.this,SharedPrefUtil.MEMBER_NO,"0"));
        treeMap.put("timeStamp",CommentUtils.getTimeStamp());
        treeMap.put("pageIndex",currentPage);
        treeMap.put("pageSize",8);
        treeMap.put("roomNo", Mapplication.connectRoomId);
        treeMap.put("secret", Constants.secret);
        treeMap.put("ver", Constants.ver);
        treeMap.put("accessToken",SharedPrefUtil.getString(YJActivity.this,SharedPrefUtil.ACCESS_TOKEN,""));
        treeMap.put("sign",CommentUtils.getSignMd5For32(treeMap));

        OkHttpHelper.getInstance().post("http://api.example:9815/ForAppSvc/getMyLotteryList", CommentUtils.getHashMap(treeMap), new DialogCallback<String>(this) {
            @Override
            public void onSuccess(Response response, String s) {
                AwardListBean awardListBean = new AwardListBean();
                if (currentPage == 1) {
                    isRefresh = true;
                } else {
                    isRefresh = false;
                }
                try {
                    JSONObject jsonobj = new JSONObject(s);
                    awardListBean.setPageIndex(jsonobj.optInt("pageIndex"));
                    awardListBean.setPageSize(jsonobj.optInt("pageSize"));
                    awardListBean.setRecordCount(jsonobj.optInt("recordCount"));
                    awardListBean.setRet(jsonobj.optString("ret"));
                    JSONArray arr = jsonobj.optJSONArray("lotList");
                    List<AwardBean> awardList = new ArrayList<AwardBean>();
                    for (int i = 0; arr != null && i < arr.length(); i++) {
                        JSONObject obj = arr.getJSONObject(i);
                        AwardBean award = new AwardBean();
                        award.setSr_code(obj.getString("sr_code"));
                        award.setSr_status(obj.getInt("sr_status"));
                        award.setSr_Productname(obj.getString("sr_Productname"));
                        award.setsRoomName(obj.getString("sRoomName"));
                        award.setSr_time(obj.getString("sr_time"));
                        awardList.add(award);
                    }
                    awardListBean.setAwardList(awardList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DebugLogUtil.e("app", "result=" + awardListBean.toString());
                processData(awardListBean);
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });

    }

    private void processData(AwardListBean awardListBean) {
        List<AwardBean> awardList = awardListBean.getAwardList();
        AwardListInPlayAdapter adapter = new AwardListInPlayAdapter(this, tempList);

        if (isRefresh) {
            tempList.clear();
            tempList.addAll(awardList);
        } else {
            tempList.addAll(awardList);
            adapter.notifyDataSetChanged();
        }

    }

    private void initUI() {
       tv_title_name= (TextView) findViewById(R.id.tv_title_name);
       iv_title_back= (ImageView) findViewById(R.id.iv_title_back);
       iv_yj_explain= (ImageView) findViewById(R.id.iv_yj_explain);
       rl_result= (RelativeLayout) findViewById(R.id.rl_result);
       iv_award_icon= (ImageView) findViewById(R.id.iv_award_icon);
       tv_award_name= (TextView) findViewById(R.id.tv_award_name);
       tv_count_times= (TextView) findViewById(R.id.tv_count_times);
       tv_next_award= (TextView) findViewById(R.id.tv_next_award);
       tv_award_history= (TextView) findViewById(R.id.tv_award_history);

    }
    /**
     * Shared exit used by both receivers, so a broadcast can finish the screen from outside.
     */
    public void closeYJActivity(){
        finish();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. rl_result has a listener but no case, so taps on the overlay are
        // consumed without any action.
        switch (v.getId()){
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.iv_yj_explain:
                Intent intent=new Intent(YJActivity.this, PeopleAgreementActivity.class);
                // Passes open_type "2" to the agreement screen, which reads that extra.
                intent.putExtra("open_type","2");
                startActivity(intent);
                break;
            case R.id.tv_award_history://奖品记录
                Intent intentAward = new Intent(YJActivity.this, MyAwardListActivity.class);
                startActivity(intentAward);
                break;
            case R.id.tv_next_award://我要继续摇
                //点击摇奖结果后再进入下次摇奖
                rl_result.setVisibility(View.GONE);
                Mapplication.allowedShake = true;//充许摇动
                break;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        //从event.values获得当前x,y,z轴的重力感应变化。
        // x轴为水平方向，y轴为垂直方向，z轴为透视外屏方向。
        float[] values=event.values;
        // Accelerometer values are in m/s² and include gravity. A device lying still reads about
        // 9.8 on one axis, which stays under the 18.5 threshold below.
        float x=values[0];
        float y=values[1];
        float z=values[2];
        //当x、y或z值大于18.5时，代表晃动了
        if(Math.abs(x)>18.5|| Math.abs(y) >18.5|| Math.abs(z)>18.5){
            // For example, x = -20.3 gives |x| = 20.3 > 18.5, so this event counts as a shake even
            // if y and z are small.
            System.out.println("x="+Math.abs(x)+",y="+Math.abs(y)+",z="+Math.abs(z));
            long currentTime = System.currentTimeMillis();
            // Debounces across events and across activity instances, because sensorTime is static.
            // With the last accepted shake at 10000 ms, an event at 11200 ms (1200 < 1500) is
            // ignored and one at 11600 ms is accepted. Shakes are also ignored while a result is
            // on screen.
            if ((currentTime - Mapplication.sensorTime) >= 1500 && Mapplication.allowedShake) {
                // The time is stored before the request, so the burst of events from the same
                // shake inside the next 1500 ms is dropped.
                Mapplication.sensorTime = currentTime;
                DebugLogUtil.e(TAG, "当前摇动手机了:" + currentTime);
                // Only sends the request. The result is handled asynchronously by RequestYJBroad
                // through the registered broadcast action.
                HttpRequestTrs.requestYJ(mContext,Mapplication.hitpoolID);
                //播放声音
                try {
                    // The sound is played only when the user has not turned it off, and the
                    // default is sound on. The completion listener below is set either way.
                    boolean closeSound = SharedPrefUtil.getBoolean(mContext, SharedPrefUtil.APP_CLOSE_SOUND, false);
                    if(!closeSound)
                    player.start();
                    //播放完成后回到开头
                    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // Pausing and rewinding to 0 lets the next start() replay the clip
                            // from the beginning.
                            player.pause();
                            player.seekTo(0);
                        }

                    });

                }catch (Exception e){
                    // Catching here keeps a playback exception from skipping the vibration step
                    // that follows.
                    e.printStackTrace();
                }
                //震动手机
                boolean closeShake = SharedPrefUtil.getBoolean(mContext, SharedPrefUtil.APP_CLOSE_SHAKE, false);
                if (!closeShake) {
                    // Vibrates for 500 ms unless the user has turned vibration off, and the
                    // default is on.
                    vibrator.vibrate(500);//震动
                }
            }

        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
    /**
     * Handles draw outcomes by the int extra "flag", which defaults to -1 when missing, so no
     * branch runs. 0 is a finished draw, 1 a failed draw, 2 a draw that has ended, 3 a draw that
     * has not started, and 4 used-up chances.
     */
    class RequestYJBroad extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int flag=intent.getIntExtra("flag",-1);
            if(flag==0){
                // The remaining count is stored on the application before the panel is shown, so
                // initData on a later visit shows the same value.
                int leftchances=intent.getIntExtra("leftchances",-1);
                Mapplication.yjtime=leftchances;
                int rel=intent.getIntExtra("rel",-1);
                // rel == 1 means a prize, named by the "gifts" extra. Any other rel value,
                // including a missing one (-1), shows the no-prize panel.
                if(rel==1){//中奖
                    String gifts=intent.getStringExtra("gifts");
                    showResult(gifts,leftchances,true);
                }else{
                    showResult("",leftchances,false);
                }
            }else if(flag==1){
                Toast.makeText(YJActivity.this,"摇奖失败,请重试",Toast.LENGTH_SHORT).show();
                DebugLogUtil.d(TAG,"摇奖失败,请重试");

            }else if(flag==2){
                Toast.makeText(YJActivity.this,"摇奖已结束,页面关闭",Toast.LENGTH_SHORT).show();
                DebugLogUtil.d(TAG,"摇奖已结束,页面关闭");
                // Before closing, the screen sends the yjover broadcast through the application
                // context so other listeners learn the draw has ended.
                Intent tsIntent=new Intent("com.example.myxingmeng.yjover");
                Mapplication.getContext().sendBroadcast(tsIntent);
                closeYJActivity();
            }else if(flag==3){
                Toast.makeText(YJActivity.this,"未开始,页面关闭",Toast.LENGTH_SHORT).show();
                DebugLogUtil.d(TAG,"未开始,页面关闭");
                closeYJActivity();
            }else if(flag==4){
                Toast.makeText(YJActivity.this,"摇奖次数已用完",Toast.LENGTH_SHORT).show();
                DebugLogUtil.d(TAG,"超过摇奖次数,页面关闭");
                // Only the stored count is zeroed here. The screen stays open, and tv_count_times
                // keeps its previous text.
                Mapplication.yjtime=0;
            }
        }
    }
    /**
     * Blocks further shakes until tv_next_award is tapped or the screen is destroyed. The icon and
     * button style follow isaward, while the message follows only whether award is empty. For
     * example, showResult("", 3, false) shows the no-prize icon, the count 3 and the consolation
     * text in black.
     */
    private void showResult(String award,int times,boolean isaward){
        Mapplication.allowedShake = false;//显示结果时，不允许摇动
        rl_result.setVisibility(View.VISIBLE);
        if(isaward){
            iv_award_icon.setImageResource(R.mipmap.yaojiang_zhongjiang);
            tv_next_award.setBackgroundResource(R.drawable.bg_button_yellow_shape);
            tv_next_award.setTextColor(getResources().getColor(R.color.theme_red));
        }else{
            iv_award_icon.setImageResource(R.mipmap.yaojiang_weizhongjiang);
            tv_next_award.setBackgroundResource(R.drawable.button_bg_shape);
            tv_next_award.setTextColor(getResources().getColor(R.color.white_color));
        }

        // The "" prefix converts the count to text, so setText does not read it as a resource id.
        tv_count_times.setText(""+times);
        // A win that carries an empty gift name still gets the prize icon and yellow button but
        // shows the consolation text, because this check looks at award alone.
        if ("".equals(award)) {
            tv_award_name.setText("手气不佳,再接再厉");
            tv_award_name.setTextColor(getResources().getColor(R.color.black));
        } else {
            tv_award_name.setText("获得 ~" + award + "~");
            tv_award_name.setTextColor(getResources().getColor(R.color.white_color));
        }


    }
    /**
     * Closes the screen on any broadcast with this action, and ignores its extras.
     */
    class CloseYJActivityBroad extends BroadcastReceiver {/***接收后关闭YJActivity界面*/
        @Override
        public void onReceive(Context context, Intent intent) {
            closeYJActivity();
        }
    }
}
