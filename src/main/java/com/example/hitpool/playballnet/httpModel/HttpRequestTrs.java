/*
 * Sends POST requests through the OkHttpHelper singleton and relays each server reply to the rest
 * of the app as a broadcast. Each public static method builds its parameters, posts them, and in
 * onSuccess stores the parsed bean in the matching public static field before copying selected
 * values into an Intent with a fixed action string. The static fields are shared state that any
 * code can read, and each successful reply replaces the previous value. The error and failure
 * hooks are all empty, so a failed request sends no broadcast and leaves its field holding the
 * earlier value.
 */
package com.example.hitpool.playballnet.httpModel;

import android.content.Context;
import android.content.Intent;

import com.example.hitpool.application.Mapplication;
import com.example.hitpool.connection.BaseCallback;
import com.example.hitpool.connection.Constants;
import com.example.hitpool.connection.DialogCallback;
import com.example.hitpool.connection.OkHttpHelper;
import com.example.hitpool.playballnet.httpModel.httpBean.RequestDesktopBean;
import com.example.hitpool.playballnet.httpModel.httpBean.RequestDrawBean;
import com.example.hitpool.playballnet.httpModel.httpBean.RequestRoomBean;
import com.example.hitpool.playballnet.httpModel.httpBean.RequestRoomVideoCountBean;
import com.example.hitpool.playballnet.httpModel.httpBean.RequestYJBean;
import com.example.hitpool.playballnet.httpModel.httpBean.RequestYjInfoBean;
import com.example.hitpool.utils.CommentUtils;
import com.example.hitpool.utils.DebugLogUtil;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class HttpRequestTrs {
    private static final String TAG = HttpRequestTrs.class.getSimpleName();

    /**
     * Each field holds the latest successful reply for its request and starts as a freshly
     * constructed bean, so readers see default values until the first reply arrives.
     */
    public static RequestYJBean requestYJBean = new RequestYJBean();
    public static RequestYjInfoBean requestYjInfoBean = new RequestYjInfoBean();
    public static RequestRoomBean requestRoomBean = new RequestRoomBean();
    public static RequestRoomVideoCountBean requestRoomVideoCountBean = new RequestRoomVideoCountBean();
    public static RequestDrawBean requestDrawBean = new RequestDrawBean();
    public static RequestDesktopBean requestDesktopBean = new RequestDesktopBean();


    /**
     * 要求摇奖
     */
    public static void requestYJ(final Context context, String memberNo) {
        // The map is cleared before use so that only the parameters put below are sent, whatever
        // it already held.
        TreeMap<String, Object> treeMap = CommentUtils.getTreeMap();
        treeMap.clear();
        treeMap.put("memberNo", memberNo);

        // requestYJ, requestYjInfo and requestDraw hand a DialogCallback built from the caller's
        // context to the post. The other methods ignore their context argument and pass a
        // BaseCallback whose extra hooks are empty.
        OkHttpHelper.getInstance().post(Constants.REQUEST_YAOJIANG(), CommentUtils.getHashMap(treeMap), new DialogCallback<RequestYJBean>(context) {
            @Override
            public void onError(Response response, int code, Exception e) {
            }

            @Override
            public void onSuccess(Response response, RequestYJBean yjBean) {
                DebugLogUtil.d(TAG, "接收到了0x2003请求摇奖");
                RequestYJBean requestYJBean = yjBean;

                // The reply is stored in the shared field first, and the lines below read it back
                // from there, so other code sees the same result that gets broadcast.
                HttpRequestTrs.requestYJBean = requestYJBean;

                String ret = HttpRequestTrs.requestYJBean.getRet();
                // ret must be a decimal integer string, because parseInt throws otherwise. The
                // flag is always sent, but the details go out only when it is 0. For example, ret
                // "0" with result 1 adds leftchances, rel, gifts and verifycode, while ret "0"
                // with result 0 adds only leftchances and rel.
                int flag = Integer.parseInt(ret);
                Intent intentForRequestYJ = new Intent("com.example.myxingmeng.yjresult");
                intentForRequestYJ.putExtra("flag", flag);
                if (flag == 0) {
                    int leftTimes = HttpRequestTrs.requestYJBean.getLeftTimes();
                    intentForRequestYJ.putExtra("leftchances", leftTimes);
                    int result = HttpRequestTrs.requestYJBean.getResult();
                    intentForRequestYJ.putExtra("rel", result);
                    if (result == 1) {
                        intentForRequestYJ.putExtra("gifts", HttpRequestTrs.requestYJBean.getPrName());
                        intentForRequestYJ.putExtra("verifycode", HttpRequestTrs.requestYJBean.getPrCode());
                    }
                }

                // setPackage limits delivery to receivers inside this app's own package. The
                // broadcast goes through the application context rather than the caller's context.
                intentForRequestYJ.setPackage(Mapplication.getContext().getPackageName());
                Mapplication.getContext().sendBroadcast(intentForRequestYJ);
            }
        });
    }

    /**
     * 请求摇奖信息
     */
    public static void requestYjInfo(final Context context, String memberNo) {
        TreeMap<String, Object> treeMap = CommentUtils.getTreeMap();
        treeMap.clear();
        treeMap.put("memberNo", memberNo);

        OkHttpHelper.getInstance().post(Constants.REQUEST_YAOJIANG_INFO(), CommentUtils.getHashMap(treeMap), new DialogCallback<RequestYjInfoBean>(context) {
            @Override
            public void onError(Response response, int code, Exception e) {
            }

            @Override
            public void onSuccess(Response response, RequestYjInfoBean infoBean) {
                DebugLogUtil.d(TAG, "接收到了0x2005请求摇奖信息");
                RequestYjInfoBean yjInfo = infoBean;

                // The previous info bean is overwritten even when the new flag carries no details.
                HttpRequestTrs.requestYjInfoBean = yjInfo;

                String ret = HttpRequestTrs.requestYjInfoBean.getRet();
                int flag = Integer.parseInt(ret);
                Intent intentForRequestYjInfo = new Intent("com.example.myxingmeng.queryroomyjinfo");
                intentForRequestYjInfo.putExtra("flag", flag);
                // Here a flag of 1, not 0 as in requestYJ, is what adds the YJInfo map. Any other
                // value broadcasts the flag alone.
                if (flag == 1) {
                    // A HashMap is used because HashMap implements Serializable, which the cast in
                    // the putExtra call below depends on.
                    Map<String, Object> yjMap = new HashMap<String, Object>();
                    String items = HttpRequestTrs.requestYjInfoBean.getItems();
                    yjMap.put("awardItems", items);
                    String sBeginDate = HttpRequestTrs.requestYjInfoBean.getStartDate();
                    yjMap.put("begindate", sBeginDate);
                    String sEndDate = HttpRequestTrs.requestYjInfoBean.getEndDate();
                    yjMap.put("enddate", sEndDate);
                    String sBegintime = HttpRequestTrs.requestYjInfoBean.getStartTime();
                    yjMap.put("begintime", sBegintime);
                    String sEndtime = HttpRequestTrs.requestYjInfoBean.getEndTime();
                    yjMap.put("endtime", sEndtime);
                    yjMap.put("mins", HttpRequestTrs.requestYjInfoBean.getDuration());
                    yjMap.put("times", HttpRequestTrs.requestYjInfoBean.getShakeTimes());

                    int iStatus = HttpRequestTrs.requestYjInfoBean.getStatus();
                    yjMap.put("status", iStatus);
                    // Statuses 0, 1 and 2 add secs, and status 3 adds nexttime instead. Any other
                    // status leaves only status and the date, time and count keys in the map.
                    if (iStatus == 1 || iStatus == 2 || iStatus == 0) {
                        yjMap.put("secs", HttpRequestTrs.requestYjInfoBean.getSecs());
                    } else if (iStatus == 3) {
                        String sNextTime = HttpRequestTrs.requestYjInfoBean.getNextTime();
                        yjMap.put("nexttime", sNextTime);
                    }
                    intentForRequestYjInfo.putExtra("YJInfo", (Serializable) yjMap);
                }

                intentForRequestYjInfo.setPackage(Mapplication.getContext().getPackageName());
                Mapplication.getContext().sendBroadcast(intentForRequestYjInfo);
            }
        });
    }

    /**
     * 请求房间信息
     */
    public static void requestRoom(final Context context) {
        // The room request sends an empty parameter map, so no member number goes to the server.
        Map<String, String> hashMap = new HashMap<String, String>();

        OkHttpHelper.getInstance().post(Constants.getREQUEST_ROOM_INFO(), hashMap, new BaseCallback<RequestRoomBean>() {
            @Override
            public void onRequestBefor(Request request) {

            }

            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onSuccess(Response response, RequestRoomBean roomBean) {
                // The reply's ret is not checked, so roomId and roomName are broadcast on every
                // successful reply.
                requestRoomBean = roomBean;

                DebugLogUtil.d(TAG, "接收到了0x2020的返回");

                Intent intentForrequestRoom = new Intent("com.example.myxingmeng.room_info");
                intentForrequestRoom.putExtra("roomId", requestRoomBean.getRoomNo());
                intentForrequestRoom.putExtra("roomName", requestRoomBean.getRoomName());

                intentForrequestRoom.setPackage(Mapplication.getContext().getPackageName());
                Mapplication.getContext().sendBroadcast(intentForrequestRoom);
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }

            @Override
            public void onResponse(Response response) {

            }
        });
    }


    /**
     * 请求在球房的视频数量和到期时间
     */

    public static void requestRoomVideoCount(final Context context, String memberNo) {
        // Like the other member requests, the shared map is cleared and then filled with memberNo
        // as the only parameter.
        TreeMap<String, Object> treeMap = CommentUtils.getTreeMap();
        treeMap.clear();
        treeMap.put("memberNo", memberNo);

        OkHttpHelper.getInstance().post(Constants.REQUEST_ROOMVIDEOCOUNT(), CommentUtils.getHashMap(treeMap), new BaseCallback<RequestRoomVideoCountBean>() {
            @Override
            public void onRequestBefor(Request request) {

            }

            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onSuccess(Response response, RequestRoomVideoCountBean videoCountBean) {
                DebugLogUtil.d(TAG, "接收到了0x2032请求在球房的视频数量的返回");

                RequestRoomVideoCountBean roomVideoCount = videoCountBean;

                HttpRequestTrs.requestRoomVideoCountBean = roomVideoCount;

                String ret = HttpRequestTrs.requestRoomVideoCountBean.getRet();
                // The same parse rule as requestYJ applies, and flag 0 is what adds the video
                // details.
                int flag = Integer.parseInt(ret);
                Intent intentForrequestRoomVideoCount = new Intent("com.example.myxingmeng.videoinfo");
                intentForrequestRoomVideoCount.putExtra("flag", flag);

                if (flag == 0) {
                    // These read the static field, which was assigned just above, so they hold
                    // this reply's values.
                    intentForrequestRoomVideoCount.putExtra("videoNum", requestRoomVideoCountBean.getVideocount());
                    intentForrequestRoomVideoCount.putExtra("videoOverTime", requestRoomVideoCountBean.getExpireTime());
                }
                intentForrequestRoomVideoCount.setPackage(Mapplication.getContext().getPackageName());
                Mapplication.getContext().sendBroadcast(intentForrequestRoomVideoCount);
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }

            @Override
            public void onResponse(Response response) {

            }
        });
    }

    /**
     * 请求抽签
     */
    public static void requestDraw(final Context context, String memberNo, String matchNo) {
        TreeMap<String, Object> treeMap = CommentUtils.getTreeMap();
        treeMap.clear();
        treeMap.put("memberNo", memberNo);
        // The draw request sends both memberNo and matchNo.
        treeMap.put("matchNo", matchNo);


        OkHttpHelper.getInstance().post(Constants.REQUEST_DRAW(), CommentUtils.getHashMap(treeMap), new DialogCallback<RequestDrawBean>(context) {
            @Override
            public void onError(Response response, int code, Exception e) {

            }

            @Override
            public void onSuccess(Response response, RequestDrawBean drawBean) {
                DebugLogUtil.d(TAG, "接收到了0x2035请求抽签");

                RequestDrawBean drawResult = drawBean;

                HttpRequestTrs.requestDrawBean = drawResult;

                // Unlike the other handlers, ret is forwarded as the raw String, without parsing
                // or any condition. isLucky is sent alongside it every time.
                String orderResult = HttpRequestTrs.requestDrawBean.getRet();
                int isLucky = HttpRequestTrs.requestDrawBean.getLuckyNo();

                Intent intentForRequestDraw = new Intent("com.example.myxingmeng.choseorder");
                intentForRequestDraw.putExtra("orderResult", orderResult);
                intentForRequestDraw.putExtra("isLucky", isLucky);


                intentForRequestDraw.setPackage(Mapplication.getContext().getPackageName());
                Mapplication.getContext().sendBroadcast(intentForRequestDraw);
            }
        });
    }

    /**
     * 请求加分,撤销,提交本地的http请求
     */
    public static void requestDesktop(final Context context, String tableNo, String memberNo) {
        TreeMap<String, Object> treeMap = CommentUtils.getTreeMap();
        treeMap.clear();
        treeMap.put("tableNo", tableNo);
        treeMap.put("memberNo", memberNo);

        // The callback is typed to String, so the raw reply body arrives unparsed and is converted
        // with Gson below.
        OkHttpHelper.getInstance().post(Constants.REQUEST_DESKTOP(), CommentUtils.getHashMap(treeMap), new BaseCallback<String>() {
            @Override
            public void onRequestBefor(Request request) {

            }

            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onSuccess(Response response, String json) {
                DebugLogUtil.d(TAG, "接收到了加分,撤销,提交本地数据的补偿http请求的返回");
                DebugLogUtil.d(TAG, "请求下来的json数据: " + json);

                String mJson = json;
                Gson gson = new Gson();
                // A new Gson instance parses the body into the shared field. The broadcast
                // therefore carries whatever object fromJson returns for this body.
                HttpRequestTrs.requestDesktopBean = gson.fromJson(mJson, RequestDesktopBean.class);

                Intent intentForRequestDesktop = new Intent("com.example.myxingmeng.httpAdd");
                // The whole bean is attached as a single extra, so RequestDesktopBean must be
                // Serializable or Parcelable for this putExtra overload to compile.
                intentForRequestDesktop.putExtra("requestDesktopBean", requestDesktopBean);

                intentForRequestDesktop.setPackage(Mapplication.getContext().getPackageName());
                Mapplication.getContext().sendBroadcast(intentForRequestDesktop);
            }

            // onError, onFailure, onRequestBefor and onResponse are empty here, so only onSuccess
            // ever produces the httpAdd broadcast.
            @Override
            public void onError(Response response, int code, Exception e) {

            }

            @Override
            public void onResponse(Response response) {

            }
        });
    }
}
