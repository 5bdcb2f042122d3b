/*
 * Returns the external storage root path when its state is MEDIA_MOUNTED, otherwise an empty
 * string.
 */
package com.example.hitpool.utils;

import android.os.Environment;

import java.io.File;

/**
 * 判断SD卡是否存在
 */
public class OperationSDCard {


    /**
     * @return SD卡根目录，SD卡不存在时返回空字符串
     */
    public static String getSDPath() {
        File sdDir = null;
        // A read-only mount has a different state string and is treated as absent.
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
        if (sdCardExist) {

            sdDir = Environment.getExternalStorageDirectory();//获取跟目录

        }

        if (sdDir != null) {
            return sdDir.toString();
        }

        return "";
    }
}
