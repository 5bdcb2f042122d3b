/*
 * Keeps one shared instance, rebuilt whenever a different Context asks for it. showWithFlag
 * records the flag of the latest showing, replacing any earlier one.
 */
package com.example.hitpool.playballnet.view;

import android.content.Context;

import com.example.hitpool.view.ZProgressHUD;

/**
 * 等待对话框：ZProgressHUD 加上一个标记，只有用同一个标记才能关掉它。
 */
public class WatingDialog extends ZProgressHUD {
    private static WatingDialog instance;
    private String flag;

    private WatingDialog(Context context) {
        super(context);
    }

    public static WatingDialog getInstance(Context context) {
        // The stored context is compared by identity, so a request from another screen discards
        // the old instance.
        if (instance == null || instance.context != context) {
            instance = new WatingDialog(context);
        }
        return instance;
    }

    @Override
    public WatingDialog setMessage(String message) {
        super.setMessage(message);
        return this;
    }

    public void showWithFlag(String flag) {
        this.flag = flag;
        show();
    }

    public void dismissWithFlag(String flag) {
        // flag must not be null; because a later showWithFlag replaces the stored flag, the
        // earlier caller's dismiss then has no effect.
        if (isShowing() && flag.equals(this.flag)) {
            dismiss();
        }
    }
}
