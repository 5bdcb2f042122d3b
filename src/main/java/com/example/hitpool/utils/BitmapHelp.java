/*
 * Builds a new xUtils BitmapUtils on each call. Each one uses the same placeholder for loading and
 * for failed images, decodes in RGB_565 and has both memory and disk caching switched on.
 */
package com.example.hitpool.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.example.hitpool.R;
import com.lidroid.xutils.BitmapUtils;

public class BitmapHelp {

    private static BitmapUtils bitmapUtils;

    private BitmapHelp() {
    }

    /**
     * @param appContext 此处必须传入Application的context
     * @return 每次调用都新建并配置好的BitmapUtils
     */
    public static BitmapUtils getBitmapUtils(Context appContext) {
        BitmapUtils bitmapUtils1 = new BitmapUtils(appContext);
        bitmapUtils1.configDefaultLoadingImage(R.mipmap.member1);
        bitmapUtils1.configDefaultLoadFailedImage(R.mipmap.member1);
        // RGB_565 stores two bytes per pixel with no alpha, half the memory of ARGB_8888.
        bitmapUtils1.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        bitmapUtils1.configMemoryCacheEnabled(true);
        bitmapUtils1.configDiskCacheEnabled(true);
        return bitmapUtils1;
    }

}
