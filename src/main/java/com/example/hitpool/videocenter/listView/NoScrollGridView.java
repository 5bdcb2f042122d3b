/*
 * Adds nothing to the view package's grid; it lets code in this package use NoScrollGridView
 * unqualified. Both constructors just call the parent.
 */
package com.example.hitpool.videocenter.listView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ListViewAdapter 不带 import 直接用 NoScrollGridView，就是 view.NoScrollGridView。
 */
public class NoScrollGridView extends com.example.hitpool.view.NoScrollGridView {

    public NoScrollGridView(Context context) {
        super(context);
    }

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
