/*
 * Base for a page view: the constructor stores the context and then calls the subclass's initView,
 * before any subclass field initializers or constructor body have run.
 */
package com.example.hitpool.basepager;

import android.content.Context;
import android.view.View;

public abstract class BasePager {
    protected Context mContext;
    public View mView;

    public BasePager(Context context) {
        mContext = context;
        mView = initView();
    }

    public abstract View initView();

    public abstract void initData();

    public abstract void pagerDestroy();

    public abstract void pagerPermissionsResult(int requestCode, String permissions[], int[] grantResults);
}
