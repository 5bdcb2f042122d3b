/*
 * Base list adapter: keeps the caller's list and a BitmapUtils from BitmapHelp, and answers count,
 * item and id from the list so subclasses only supply getView.
 */
package com.example.hitpool.data.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.example.hitpool.utils.BitmapHelp;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 列表适配器基类：保存数据和一个配置好的BitmapUtils，子类只写getView。
 *
 * @param <T> 条目类型
 * @param <Q> 适配的列表控件类型（未用）
 */
public abstract class MyBaseAdapter<T, Q> extends BaseAdapter {
    protected List<T> list;
    protected BitmapUtils bitmapUtils;

    public MyBaseAdapter(Context context, List<T> list) {
        // Stores the caller's list reference, not a copy, so changes to that list show after
        // notifyDataSetChanged.
        this.list = list;
        bitmapUtils = BitmapHelp.getBitmapUtils(context.getApplicationContext());
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes when items move or are removed.
        return position;
    }
}
