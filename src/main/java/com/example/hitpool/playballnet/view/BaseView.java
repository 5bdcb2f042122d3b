/*
 * Common base for the screen holders: it keeps the Context, and subclasses inflate the root View
 * that getView returns.
 */
package com.example.hitpool.playballnet.view;

import android.content.Context;
import android.view.View;

public class BaseView {
    protected Context mContext;
    protected View view ;
    public BaseView(Context context)
    {
        mContext = context;
    }
    /**
     * 用来获取主界面
     * @return
     */
    public View getView()
    {
        return view;
    }
}
