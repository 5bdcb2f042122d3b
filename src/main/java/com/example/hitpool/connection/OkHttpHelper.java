/*
 * Wraps an OkHttp client to send GET requests and JSON-bodied POST requests asynchronously and
 * route results to a BaseCallback. doRequest calls onRequestBefor on the caller's thread; on
 * completion it calls onResponse on the network thread, decodes and parses the body, and posts
 * onSuccess, onError or onFailure to the main thread through handler. Parsing targets
 * callback.mType: a String type receives the decoded text, any other type goes through Gson. The
 * overloads without a callback send the request and discard the reply.
 */
package com.example.hitpool.connection;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.example.hitpool.utils.CommentUtils;
import com.example.hitpool.utils.DebugLogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class OkHttpHelper {

    private OkHttpClient okHttpClient;
    private Handler handler;
    private Gson gson;
    /**
     * Content type attached to POST bodies built in buildRequest.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    enum HttpMethodType {
        GET, POST
    }


    /**
     * Sets 15-second read, connect and write timeouts; getInstance builds a fresh client and
     * main-thread Handler on every call, so instances share no connection pool or settings.
     */
    private OkHttpHelper() {
        okHttpClient = new OkHttpClient();
        handler = new Handler(Looper.getMainLooper());
       okHttpClient.setReadTimeout(15, TimeUnit.SECONDS);
       okHttpClient.setConnectTimeout(15, TimeUnit.SECONDS);
       okHttpClient.setWriteTimeout(15, TimeUnit.SECONDS);
        gson = new Gson();

    }
    private OkHttpHelper(int timeout) {
        okHttpClient = new OkHttpClient();
        handler = new Handler(Looper.getMainLooper());
        okHttpClient.setReadTimeout(timeout, TimeUnit.SECONDS);
        okHttpClient.setConnectTimeout(timeout, TimeUnit.SECONDS);
        okHttpClient.setWriteTimeout(timeout, TimeUnit.SECONDS);
        gson = new Gson();

    }

    /**
     * timeout is in seconds and applies to all three phases, so 30 gives each phase up to 30
     * seconds.
     */
    public static OkHttpHelper getInstance(int timeout) {
        return new OkHttpHelper(timeout);
    }
    public static OkHttpHelper getInstance() {
        return new OkHttpHelper();
    }


    //get
    public void get(String url, BaseCallback callback) {
        Request request = buildRequest(url, null, HttpMethodType.GET);
        Log.e("netlog", "请求url=" + url);
        doRequest(request, callback);
    }

    //post
    public void post(String url, Map<String, String> params, BaseCallback callback) {
        Request request = buildRequest(url, params, HttpMethodType.POST);
        Log.e("netlog", "请求url====" + url);
        doRequest(request, callback);
    }
    public void post(String url, Map<String, String> params) {
        Request request = buildRequest(url, params, HttpMethodType.POST);
        Log.e("netlog", "请求url====" + url);
        doRequest(request);
    }


    public void doRequest(final Request request, final BaseCallback callback) {
        // Called synchronously before enqueue, so a dialog callback shows its spinner on the
        // calling thread before any network work starts.
        callback.onRequestBefor(request);//开始请求
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                callbackFailure(callback, request, e);
                DebugLogUtil.e("netlog:OkHttpHelper", "onFailuer()------------------------" + request.toString());
            }


            @Override
            public void onResponse(final Response response) throws IOException {
                //回调response
                DebugLogUtil.e("netlog:OkHttpHelper","---" +  response.toString());

                DebugLogUtil.e("netlog:OkHttpHelper","请求code===" +  response.code());

                // Invoked directly on OkHttp's worker thread, not through handler, and before the
                // body is read, so anything slow here delays the result.
                callback.onResponse(response);


                //从response中拿json字符串，
                if (response.isSuccessful()) {
                    // string() reads the whole body and closes it, so it can be read only once;
                    // the error branch closes the body itself because it never reads it.
                    String result = response.body().string();
                    DebugLogUtil.d("netlog:OkHttpHelper------------->decode前", "请求result=" +result);
                    try {
                         // Turns percent escapes back into characters and plus signs into spaces,
                         // e.g. a+b%3D1 becomes a b=1; a malformed escape such as a trailing %
                         // throws IllegalArgumentException.
                         result = URLDecoder.decode(result, "UTF-8");
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        e.printStackTrace();
                        Log.e("netlog", e.toString());
                        // The code passed is the HTTP status, usually 200 on this path, so a
                        // decoding failure reaches onError with a success status.
                        callbackError(callback, response, response.code(), null);
                        DebugLogUtil.e("netlog:OkHttpHelper:onError", "============UnsupportedEncodingException");
                        return;
                    }
                    DebugLogUtil.d("netlog------------->decode后", "请求result=" +result);
                    result = CommentUtils.replaceToJson(result);
                    Log.e("netlog:OkHttpHelper", "请求result=" + result);

                    // Compared by identity with String.class; a String target skips Gson and
                    // receives the decoded text.
                    if (callback.mType == String.class) {
                        callbackSuccess(callback, response, result);
                    } else {
                        try {
                            // An empty result makes Gson return null, which then reaches onSuccess
                            // as is.
                            Object object= gson.fromJson(result, callback.mType);
                            callbackSuccess(callback, response, object);
                        } catch (JsonSyntaxException e) {
                            Log.e("netlog",e.toString());
                            callbackError(callback, response, Constants.CODE_JSONSYNTAXEXCEPTION, null);
                            DebugLogUtil.e("netlog:OkHttpHelper:onError", "============JsonSyntaxException");
                        }
                    }
                }else {
                    // Closing the unread body releases the connection; onError then receives the
                    // status, e.g. 404 or 500.
                    response.body().close();
                    callbackError(callback, response, response.code(), null);
                }
            }
        });

    }

    /**
     * Failures are ignored and a response is only logged and closed, so the caller never learns
     * the outcome.
     */
    public void doRequest(final Request request) {

        okHttpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onResponse(final Response response) throws IOException {
                //回调response
                DebugLogUtil.e("netlog","---" +  response.toString());

                DebugLogUtil.e("netlog","请求code===" +  response.code());
                response.body().close();

            }
        });
    }



    private void callbackFailure(final BaseCallback callback, final Request request, final IOException e) {

        // Posting to the main-looper handler lets callback methods touch views; callbackSuccess
        // and callbackError deliver the same way.
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(request, e);
            }
        });
    }

    private void callbackSuccess(final BaseCallback callback, final Response response, final Object object) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(response, object);


            }
        });
    }

    private void callbackError(final BaseCallback callback, final Response response, final int code, final Exception e) {

        handler.post(new Runnable() {
            @Override
            public void run() {

                callback.onError(response, code, null);
                DebugLogUtil.e("netlog:OkHttpHelper",code+"onError");
            }
        });
    }

    private Request buildRequest(String url, Map<String, String> params, HttpMethodType methodType) {
        Request.Builder builder = new Request.Builder();

        builder.url(url);
        // GET ignores params entirely; only the POST branch uses them.
        if (methodType == HttpMethodType.GET) {
            builder.get();
        } else if (methodType == HttpMethodType.POST) {

            // 参数以JSON形式提交
            Gson gson = new Gson();
            // The map becomes one JSON object, e.g. {"id":"7"}; a null map becomes the text null.
            String json = gson.toJson(params);

            RequestBody body = RequestBody.create(JSON, json);
           builder.post( body);
        }
        return builder.build();
    }


    /**
     * Builds a form-encoded body instead of JSON; a null map yields an empty form.
     */
    private RequestBody buildFormData(Map<String, String> params) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
            }
        }
        return builder.build();
    }
}
