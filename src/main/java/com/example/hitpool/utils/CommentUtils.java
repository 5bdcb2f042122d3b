/*
 * Static helpers used across the app: toasts, request signing, login expiry, refresh-time storage,
 * input checks, camera preview, screenshots, MP4 trimming and video frame extraction. Signing
 * works on a key-sorted TreeMap from getTreeMap. getSignMd5For32 hashes it, and getHashMap turns
 * the same entries into strings for sending, so both must be given the same map. Both screenshot
 * helpers go through saveImage, which writes a PNG below Mapplication.SDPATH and returns "" when
 * writing fails.
 */
package com.example.hitpool.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.util.Base64;
import android.view.SurfaceView;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.example.hitpool.application.Mapplication;
import com.example.hitpool.main.personal.PeopleLoginPageActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.mp4parser.muxer.Movie;
import org.mp4parser.muxer.Track;
import org.mp4parser.muxer.builder.DefaultMp4Builder;
import org.mp4parser.muxer.container.mp4.MovieCreator;
import org.mp4parser.muxer.tracks.ClippedTrack;

/**
 * 公共方法
 */
public class CommentUtils {
    private static final String TAG = "CommentUtils";

    /**
     * @param duration Toast.LENGTH_SHORT(0) / Toast.LENGTH_LONG(1)
     */
    public static void showMessage(Context context, String msg, int duration) {
        // duration is passed to Toast unchanged.
        Toast.makeText(context, msg, duration).show();
    }

    /** 请求参数（按key排序，用于签名） */
    public static TreeMap<String, Object> getTreeMap() {
        // A TreeMap orders keys by natural String order, so the signature text is the same
        // whatever order parameters were put in.
        return new TreeMap<String, Object>();
    }

    public static long getTimeStamp() {
        return System.currentTimeMillis();
    }

    /** 签名：参数按key排序拼成 k1=v1&k2=v2...，取32位MD5 */
    public static String getSignMd5For32(TreeMap<String, Object> treeMap) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : treeMap.entrySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            // Example: {b=2, a=1, c=null} becomes "a=1&b=2&c=" before hashing; null values turn
            // into empty strings and nothing is URL-encoded.
            sb.append(entry.getKey()).append("=").append(valueOf(entry.getValue()));
        }
        // Returns 32 lowercase hex characters.
        return MD5Util.getMD5For32(sb.toString());
    }

    /** 提交用的参数表（值都转成字符串） */
    public static HashMap<String, String> getHashMap(TreeMap<String, Object> treeMap) {
        HashMap<String, String> map = new HashMap<String, String>();
        for (Map.Entry<String, Object> entry : treeMap.entrySet()) {
            // Uses the same valueOf conversion as signing, so the sent values match the signed
            // ones.
            map.put(entry.getKey(), valueOf(entry.getValue()));
        }
        return map;
    }

    private static String valueOf(Object value) {
        return value == null ? "" : value.toString();
    }

    /** 登录过期：清除登录信息，回到登录页 */
    public static void enterLoginPage(Context context) {
        // Only the token and member number are removed; other stored keys stay.
        SharedPrefUtil.removeString(context, SharedPrefUtil.ACCESS_TOKEN);
        SharedPrefUtil.removeString(context, SharedPrefUtil.MEMBER_NO);
        Intent intent = new Intent(context, PeopleLoginPageActivity.class);
        // CLEAR_TASK only works together with NEW_TASK and empties the existing task, so Back
        // cannot return to the old screens; NEW_TASK also lets a non-Activity context start the
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        // Finishes only Activities registered in ActivityManagerApplication.
        ActivityManagerApplication.destroyAll();
    }

    public static int dip2px(Context context, float dpValue) {
        return CommonFun.dip2px(context, dpValue);
    }

    public static String getVersionName(Context context) {
        return CommonFun.getVersion(context);
    }

    /** 记下列表的刷新时间 */
    public static void saveResreshTime(Context context, String key) {
        // Stored as text with minute precision in the device's default time zone.
        SharedPrefUtil.putString(context, key, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
    }

    public static String getRefreshTime(Context context, String key) {
        // Returns "" when no time was saved for key.
        return SharedPrefUtil.getString(context, key, "");
    }

    /** 删除文件夹里的全部文件（文件夹本身保留） */
    public static void delAllFile(String path) {
        // listFiles gives null when path is not a readable directory; nothing is deleted then.
        File[] files = new File(path).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Recursing first empties a subdirectory so its own delete can succeed; delete
                // results are not checked.
                delAllFile(file.getPath());
            }
            file.delete();
        }
    }

    /** 密码：6~20位数字或字母 */
    public static boolean checkPassword(String pwd) {
        // The whole string must match: "abc123" passes, while "abc12" (too short) and "abc_123"
        // (underscore) fail.
        return pwd != null && pwd.matches("[0-9a-zA-Z]{6,20}");
    }

    /** 手机号：1开头的11位数字 */
    public static boolean isMobileNO(String mobile) {
        // A "1" followed by exactly ten digits, eleven characters in all; no other prefix is
        // checked.
        return mobile != null && mobile.matches("1\\d{10}");
    }

    /**
     * 打开摄像头，预览显示在surfaceView上，下一帧预览交给callback；打不开时返回null
     */
    public static Camera openCamera(SurfaceView surfaceView, Camera.PreviewCallback callback) {
        Camera camera = null;
        try {
            // With no argument, Camera.open opens the first back-facing camera and returns null if
            // there is none; the resulting NullPointerException lands in the catch below.
            camera = Camera.open();
            camera.setPreviewDisplay(surfaceView.getHolder());
            // Only the next preview frame goes to callback; a caller needing more frames must
            // register again.
            camera.setOneShotPreviewCallback(callback);
            camera.startPreview();
            return camera;
        } catch (Exception e) {
            DebugLogUtil.e("dev:CommentUtils", "打开摄像头失败:" + e);
            // Releases a camera that was opened before a later step failed; null is ignored.
            releaseCamera(camera);
            return null;
        }
    }

    /**
     * 停止预览并释放摄像头(null时什么也不做)
     */
    public static void releaseCamera(Camera camera) {
        if (camera != null) {
            // The callback is cleared before stopping so no frame is delivered during teardown.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
        }
    }

    public static boolean hasSdcard() {
        return !"".equals(OperationSDCard.getSDPath());
    }

    /** 图片转Base64（上传头像/图片） */
    public static String bitmaptoString(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect; NO_WRAP gives one line without
        // line breaks.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * 截图保存到 SDPATH/land/qz_img
     *
     * @param top 去掉顶部的像素数
     * @return 图片路径，失败返回""
     */
    public static String createScreenShot(View view, int top) {
        // The view must already be laid out; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        if (top > 0) {
            // Drops the first top rows: a 1080x1920 view with top 75 gives a 1080x1845 image. top
            // must stay below the view height.
            bitmap = Bitmap.createBitmap(bitmap, 0, top, bitmap.getWidth(), bitmap.getHeight() - top);
        }
        return saveImage(bitmap);
    }

    /** 整个列表（含未显示的行）截成一张长图，返回路径，失败返回"" */
    public static String getListByBitmap(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            // Unwraps the header adapter so only data rows are drawn and header and footer views
            // are left out.
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        if (adapter == null || adapter.getCount() == 0) {
            return "";
        }
        int width = listView.getWidth();
        List<View> rows = new ArrayList<View>();
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is inflated fresh with no convert view, so every row, including off-screen
            // ones, is held in memory until drawing ends.
            View row = adapter.getView(i, null, listView);
            // Width is fixed to the list's width and height is unspecified, so each row takes its
            // natural height.
            row.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
            rows.add(row);
            height += row.getMeasuredHeight();
        }
        // Width is 0 when the ListView has not been laid out yet.
        if (width == 0 || height == 0) {
            return "";
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Fills with opaque white so transparent rows do not come out transparent in the PNG.
        canvas.drawColor(0xffffffff);
        for (View row : rows) {
            row.draw(canvas);
            // Shifts the canvas down by the row's height so the next row draws below it: rows of
            // 100 and 150 px land at y 0 and 100 in a 250 px bitmap.
            canvas.translate(0, row.getMeasuredHeight());
        }
        return saveImage(bitmap);
    }

    private static String saveImage(Bitmap bitmap) {
        // SDPATH is joined directly, so it has to end with a path separator.
        File dir = new File(Mapplication.SDPATH + "land/qz_img");
        dir.mkdirs();
        // The file is named after the current millisecond, so two saves in the same millisecond
        // write the same file.
        File file = new File(dir, System.currentTimeMillis() + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            return file.getPath();
        } catch (IOException e) {
            DebugLogUtil.e(TAG, "保存截图失败:" + e);
            return "";
        }
    }

    /** 视频裁剪 [startMs, endMs] 到 dst（从startMs之前最近的关键帧开始） */
    public static void startTrim(File src, File dst, long startMs, long endMs) throws IOException {
        // Works in two passes: the first moves the start back to a keyframe, the second clips
        // every track to the same time range.
        Movie movie = MovieCreator.build(src.getAbsolutePath());
        List<Track> tracks = movie.getTracks();
        long fromMs = startMs;
        for (Track track : tracks) {
            long[] sync = track.getSyncSamples();
            long[] durations = track.getSampleDurations();
            long scale = track.getTrackMetaData().getTimescale(), t = 0;
            // t adds up sample durations in track timescale units and is compared as t*1000
            // against startMs*scale, avoiding division. Sync sample numbers are 1-based, hence
            // i+1. Tracks without a sync table are skipped, and the last track in the list that
            // has one sets fromMs. Example: timescale 90000, samples of 3000 units, sync samples
            // 1, 31, 61, startMs 1500: sample 31 starts at t=90000, so fromMs becomes 1000.
            for (int i = 0; sync != null && i < durations.length && t * 1000 <= startMs * scale; t += durations[i++]) {
                if (Arrays.binarySearch(sync, i + 1) >= 0) {
                    fromMs = t * 1000 / scale;
                }
            }
        }
        // Empties the track list so only the clipped versions added below remain.
        movie.setTracks(new ArrayList<Track>());
        for (Track track : tracks) {
            long[] durations = track.getSampleDurations();
            long scale = track.getTrackMetaData().getTimescale(), t = 0;
            int from = durations.length, to = 0;
            for (int i = 0; i < durations.length; t += durations[i++]) {
                // from is the first sample starting at or after fromMs, and to is one past the
                // last sample starting before endMs. With the example above, fromMs 1000 and endMs
                // 2000 give from=30 and to=60, which is one second of samples.
                if (t * 1000 >= fromMs * scale && i < from) {
                    from = i;
                }
                if (t * 1000 < endMs * scale) {
                    to = i + 1;
                }
            }
            // Math.max keeps the range valid when endMs is at or before fromMs, giving an empty
            // track.
            movie.addTrack(new ClippedTrack(track, from, Math.max(from, to)));
        }
        // An existing dst file is overwritten.
        FileOutputStream out = new FileOutputStream(dst);
        try {
            new DefaultMp4Builder().build(movie).writeContainer(out.getChannel());
        } finally {
            out.close();
            for (Track track : tracks) {
                track.close();
            }
        }
    }

    /**
     * 服务器返回的是json字符串的字面量（"{\"ret\":\"0\"}"），去掉外层引号和转义，得到json；
     * 不是这种形式的原样返回
     */
    public static String replaceToJson(String s) {
        String str = s.trim();
        if (str.length() >= 2 && str.startsWith("\"") && str.endsWith("\"")) {
            // Example: the text "{\"ret\":\"0\"}" with its outer quotes becomes {"ret":"0"}.
            // Escaped quotes are replaced before escaped backslashes, and other escapes such as \n
            // stay as they are.
            str = str.substring(1, str.length() - 1).replace("\\\"", "\"").replace("\\\\", "\\");
        }
        return str;
    }

    /** 平均取视频的n帧（缩略图），取不到时返回空列表 */
    public static List<Bitmap> getBitmapsFromVideo(String path, int n) {
        List<Bitmap> list = new ArrayList<Bitmap>();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // extractMetadata returns null when the duration is unknown; parseLong then throws
            // NumberFormatException, which is caught below together with setDataSource failures.
            long duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            for (int i = 0; i < n; i++) {
                // getFrameAtTime takes microseconds, hence *1000. Frame i sits at i/n of the
                // length: 10000 ms with n=4 gives 0, 2.5, 5 and 7.5 s, so the end is never
                // sampled. CLOSEST_SYNC returns the nearest keyframe instead of the exact time.
                // For n <= 0 the list stays empty.
                Bitmap bitmap = retriever.getFrameAtTime(duration * 1000 * i / n, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (bitmap != null) {
                    list.add(bitmap);
                }
            }
        } catch (RuntimeException e) {
            DebugLogUtil.e(TAG, "取视频帧失败:" + e);
        } finally {
            try {
                // Release runs in finally, and its own failure is only logged.
                retriever.release();
            } catch (Exception e) {
                DebugLogUtil.e(TAG, e.toString());
            }
        }
        return list;
    }

    public static String UrlEncode(String str) {
        try {
            // Uses form encoding, so a space becomes "+". UTF-8 is always supported, so the
            // fallback is not expected to run.
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return str;
        }
    }
}
