/*
 * A Dialog subclass that adds no behaviour; its constructors only forward to Dialog, one of them
 * with a theme resource.
 */
package com.example.hitpool.playballnet.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class WheelDialog extends Dialog {
    public WheelDialog(Context context, int themeResId){super(context,themeResId);}
    public WheelDialog(Context context) {
        super(context);
    }

    /**
     * Protected, so only subclasses and this package can use the cancel-listener form.
     */
    protected WheelDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
