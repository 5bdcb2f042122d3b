/*
 * Shows a short toast through CommentUtils.showMessage; the message comes before the context here.
 */
package com.example.hitpool.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 短提示
 */
public class ShowToast {

    public static void showToast(String msg, Context context) {
        CommentUtils.showMessage(context, msg, Toast.LENGTH_SHORT);
    }
}
