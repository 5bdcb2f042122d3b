/*
 * Trims the selected clip and uploads it to a remote video service when a broadcast asks for it,
 * then broadcasts the outcome. On the upload-preview broadcast, a worker thread cuts the clip from
 * the source file and fetches the category list. The main-thread handler (message 1) then looks
 * for a parent category named "VShow" and one named after the room. If the room category exists,
 * the upload starts at once; otherwise a second thread creates it and the handler (message 2)
 * uploads into the new category id. Errors caught along the way end in the same finish-clip
 * broadcast, carrying "false".
 */
package com.example.hitpool.main.personal;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;

import com.example.hitpool.application.Mapplication;
import com.example.hitpool.connection.PolyvUploadConnect;
import com.example.hitpool.utils.CommentUtils;
import com.example.hitpool.utils.DebugLogUtil;
import com.example.hitpool.utils.SharedPrefUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 视频上传保利云
 *
 */
public class VideoClipServic extends Service {
    private static final String TAG = "dev:VideoClipServic";
    private boolean SERVICE_STATE = true;
    /**
     * Receiver for platform-setting broadcasts; it is created and registered in onCreate and
     * unregistered in onDestroy.
     */
    private PletfromSettingBroad pletformSettingBroad=null;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {

        // Returning null means clients can only start and stop this service, never bind to it.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only logs; the work is triggered by the receivers registered in onCreate, not by the
        // start intent.
        System.out.println("startCommand");
        return super.onStartCommand(intent, flags, startId);
    }
    @Override
    public void onCreate() {
        super.onCreate();
        System.out.println("service create");
        // Both receivers stay registered for the whole life of the service, so the upload flow can
        // be triggered by broadcast at any time after the activity starts it.
        IntentFilter preShowFilter = new IntentFilter();
        preShowFilter.addAction("com.example.hitpool.UPLOADPRESHOW");
        registerReceiver(preShowBroad, preShowFilter);
        IntentFilter platformSettingFilter=new IntentFilter();
        pletformSettingBroad=new PletfromSettingBroad();
        platformSettingFilter.addAction("com.example.hitpool.PLATFORM_SETTINGS_BROADCAST");

        registerReceiver(pletformSettingBroad,platformSettingFilter);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("service destroy");
        SERVICE_STATE=false;
        // Each receiver is unregistered once and its field nulled, so a second pass does not
        // unregister it again.
        if(preShowBroad!=null){
            unregisterReceiver(preShowBroad);
            preShowBroad=null;
        }
        if(pletformSettingBroad!=null){
            unregisterReceiver(pletformSettingBroad);
            pletformSettingBroad=null;
        }
    }
    class PletfromSettingBroad extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {


        }

    }
    private BroadcastReceiver preShowBroad = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The source and clip paths are read from the shared video bean on the main thread;
            // trimming and the network call run on a new thread because both block.
            final File videoSource = new File(Mapplication.videoBean.getsUrl());
            final File videoClip = new File(Mapplication.videoBean.getUrl());
            try {
                DebugLogUtil.e(TAG,"开始获取视频分类信息...");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String path = "http://v.polyv.net/uc/services/rest?method=getCata&readtoken=%1$s";
                        String sRel = "";

                        // The read token fills the single %1$s slot in the request URL.
                        path = String.format(path, Mapplication.poly_readToken);

                        StringBuffer sb = new StringBuffer();
                        BufferedReader in = null;
                        try {
                            // Trimming runs before the category request. Start and end times are
                            // multiplied by 1000, so a clip from 3 to 8 becomes 3000 to 8000. If
                            // trimming throws, the request is skipped and sRel becomes "false".
                            CommentUtils.startTrim(videoSource, videoClip,
                                    Mapplication.videoBean.getStartTime()*1000,Mapplication.videoBean.getEndTime()*1000);
                            URL url = new URL(path);
                            HttpURLConnection conn = (HttpURLConnection) url
                                    .openConnection();
                            conn.setConnectTimeout(5000);
                            conn.setReadTimeout(5000);
                            conn.connect();

                            final int code = conn.getResponseCode();
                            // Only a 200 response fills sRel; any other code leaves it empty,
                            // which makes the JSON parse in the handler throw and report "false".
                            if (code == 200) {
                                in = new BufferedReader(
                                        new InputStreamReader(
                                                conn.getInputStream()));
                                String line = "";
                                while ((line = in.readLine()) != null) {
                                    sb.append(line);
                                }
                                sRel = sb.toString();
                            }

                            conn.disconnect();// 断开连接，释放资源
                        } catch (final Exception e) {
                            sRel = "false";
                        } finally {
                            // Posted in finally so the handler always gets message 1, carrying the
                            // response body, an empty string or "false".
                            mHandler.obtainMessage(1, sRel)
                                    .sendToTarget();
                            DebugLogUtil.e(TAG, "保利视频分类信息:" + sb.toString());
                            if (null != in) {
                                try {
                                    in.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                }).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Id of the "VShow" category found while handling message 1; it is used as the parent id when
     * the room category has to be created.
     */
    private String sParentId = "";
    /**
     * Runs on the thread that created the service, so JSON handling and the start of each upload
     * happen there while network work stays on worker threads. A what of 1 carries the category
     * list; a what of 2 carries the create-category response.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {// 获取视频分类信息
                case 1:
                    String sRel = msg.obj.toString();
                    JSONArray jsonArray;
                    try {
                        JSONObject jsonObject = new JSONObject(sRel);
                        String error = jsonObject.getString("error");
                        System.out.println("polyv upload 获取视频分类信息" + error);

                        // An error of "0" marks success; the data array is then scanned for the
                        // parent and room categories.
                        if (error.equals("0")) {
                            String sId = "";
                            jsonArray = jsonObject.getJSONArray("data");
                            if (jsonArray.length() != 0) {
                                // Example: data
                                // [{cataname:"VShow",cataid:"10"},{cataname:"R7",cataid:"22"}]
                                // with room id "R7" sets sParentId to "10" and sId to "22", so the
                                // upload goes to category 22. Because of the else-if, an entry
                                // named "VShow" is never taken as the room category.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject2 = jsonArray
                                            .getJSONObject(i);
                                    if (jsonObject2.getString("cataname").equals(
                                            "VShow")) {
                                        sParentId = jsonObject2
                                                .getString("cataid");

                                    } else if (jsonObject2.getString("cataname")
                                            .equals(Mapplication.videoBean.getRoomId())) {
                                        sId = jsonObject2
                                                .getString("cataid");
                                    }
                                }
                                // No room category was found, so one is created under sParentId;
                                // the reply comes back as message 2.
                                if (sId.equals("")) {// 创建场馆分类
                                    new Thread(new Runnable() {

                                        @Override
                                        public void run() {
                                            String path = "http://v.polyv.net/uc/services/rest?method=createCata&writetoken=%1$s&cataname=%2$s&parentid=%3$s";
                                            String sRel = "";

                                            // Fills in the write token, the room id as the
                                            // category name and the parent id found in the scan
                                            // above.
                                            path = String.format(path,
                                                    Mapplication.poly_writeToken,
                                                    Mapplication.videoBean.getRoomId(), sParentId);
                                            StringBuffer sb = new StringBuffer();
                                            BufferedReader in = null;
                                            HttpURLConnection conn = null;
                                            try {
                                                URL url = new URL(path);
                                                conn = (HttpURLConnection) url
                                                        .openConnection();
                                                conn.setConnectTimeout(5000);
                                                conn.setReadTimeout(5000);
                                                conn.connect();

                                                final int code = conn
                                                        .getResponseCode();
                                                if (code == 200) {
                                                    in = new BufferedReader(
                                                            new InputStreamReader(
                                                                    conn.getInputStream()));
                                                    String line = "";
                                                    while ((line = in.readLine()) != null) {
                                                        sb.append(line);
                                                    }
                                                    sRel = sb.toString();
                                                }
                                                conn.disconnect();// 断开连接，释放资源
                                            } catch (final Exception e) {
                                                sRel = "false";
                                            } finally {
                                                // Always posts message 2, so the handler can end the
                                                // flow even when the request failed.
                                                mHandler.obtainMessage(2, sRel)
                                                        .sendToTarget();
                                                if (null != in) {
                                                    try {
                                                        in.close();
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                if (conn != null) {
                                                    conn.disconnect();
                                                }
                                            }
                                        }

                                    }).start();
                                } else {// 获取到场馆分类 开始视频上传
                                    DebugLogUtil.e(TAG, "视频开始上传...");
                                    // Long.valueOf throws on a non-numeric id, which the outer
                                    // catch turns into a "false" broadcast. The title is built
                                    // from the stored nickname.
                                    final PolyvUploadConnect polyvcon = new PolyvUploadConnect("", "readtoken",
                                            Mapplication.poly_writeToken,
                                            SharedPrefUtil.getString(VideoClipServic.this, "USER_NICKNAME","")+"的乐碰视频秀", "乐碰视频", Long.valueOf(sId));

                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {

                                            // Uploads the trimmed clip path, not the source. The
                                            // call blocks, so it runs on its own thread, and its
                                            // return value goes straight into the finish
                                            // broadcast.
                                            String result=polyvcon.upLoadVideo(Mapplication.videoBean.getUrl());

                                            DebugLogUtil.e(TAG, "上传成功=====:"+ result);

                                            sendFinishClip(result);
                                        }
                                    }).start();
                                }
                            } else {
                                System.out.println("polyv upload 获取视频分类长度0");
                            }

                        }

                    } catch (Exception e1) {
                        // Any parse or number error while handling message 1 ends the flow with
                        // "false".
                        e1.printStackTrace();
                        sendFinishClip("false");
                    }
                    break;
                case 2:
                    DebugLogUtil.e(TAG, "视频开始上传...");
                    String sRe = msg.obj.toString();
                    try {
                        JSONObject jsonObject = new JSONObject(sRe);
                        // The cataid in the create response is the new room category that the
                        // upload is filed under.
                        if (jsonObject.getString("error").equals("0")) {
                            final PolyvUploadConnect polyvcon = new PolyvUploadConnect(
                                    "", "readtoken", Mapplication.poly_writeToken,
                                    SharedPrefUtil.getString(VideoClipServic.this, "USER_NICKNAME","")+"的乐碰视频秀", "乐碰视频",
                                    Long.parseLong(jsonObject
                                            .getString("cataid")));

                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    String result = polyvcon.upLoadVideo(Mapplication.videoBean.getUrl());
                                    sendFinishClip(result);
                                }
                            }).start();
                        } else {
                            sendFinishClip("false");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        sendFinishClip("false");
                    }
                    break;
            }
        }
    };

    /** 告诉剪辑界面上传的结果 (失败时为"false") */
    private void sendFinishClip(String result) {
        // The result extra carries whatever the upload returned, or "false" on failure.
        Intent finiClip = new Intent("com.example.hitpool.FINISH_CLIP");
        finiClip.putExtra("result", result);
        sendBroadcast(finiClip);
    }
}
