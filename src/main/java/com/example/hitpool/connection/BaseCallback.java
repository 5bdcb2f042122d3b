/*
 * Base for HTTP callbacks: the constructor reads the subclass's type argument T into mType so a
 * JSON response can be parsed into that type, and the subclass supplies the request, failure,
 * raw-response, success and error hooks.
 */
package com.example.hitpool.connection;

import com.google.gson.internal.$Gson$Types;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 网络请求回调，mType为子类的泛型参数（OkHttpHelper按它解析返回的json）
 */
public abstract class BaseCallback<T> {

    public Type mType;

    public BaseCallback() {
        mType = getSuperclassTypeParameter(getClass());
    }

    /**
     * Reads argument 0 of the class's direct generic superclass, so for new
     * BaseCallback<SelfInfoBean>(){} it yields SelfInfoBean; a subclass declared without a type
     * argument makes the cast throw ClassCastException.
     */
    static Type getSuperclassTypeParameter(Class<?> subclass) {
        // 匿名子类 new DialogCallback<Xxx>(..){} / new BaseCallback<Xxx>(){} 的泛型参数
        Type superclass = subclass.getGenericSuperclass();
        return $Gson$Types.canonicalize(((ParameterizedType) superclass).getActualTypeArguments()[0]);
    }

    public abstract void onRequestBefor(Request request);

    public abstract void onFailure(Request request, IOException e);

    public abstract void onResponse(Response response);

    public abstract void onSuccess(Response response, T t);

    public abstract void onError(Response response, int code, Exception e);
}
