/*
 * Scales a bitmap to an exact width and height with filtering; aspect ratio is not kept, so a
 * different ratio distorts the image.
 */
package com.example.hitpool.utils;

import android.graphics.Bitmap;

/**
 * 图片处理
 */
public class ImageUtil {

    /** 缩放到指定宽高 */
    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
