/*
 * Shows photos in a grid and lets the user toggle each one. A tap flips the item's isSelected
 * flag, adds or removes its path in the static SettingFeedBackActivity.imagePath collection,
 * redraws the mark and reports that collection's size to the optional TextCallback. Because the
 * collection is static, selections outlive this adapter and are shared with the feedback screen.
 */
package com.example.hitpool.data.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.hitpool.R;
import com.example.hitpool.data.ImageItem;
import com.example.hitpool.main.personal.SettingFeedBackActivity;
import com.example.hitpool.utils.BitmapHelp;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 相册图片多选：点一张图切换选中，选中的路径记在 SettingFeedBackActivity.imagePath，
 * 并把已选张数回调给 TextCallback。
 */
public class ImageGridAdapter extends BaseAdapter {
    private Activity act;
    private List<ImageItem> dataList;
    private TextCallback textcallback;
    private BitmapUtils bitmapUtils;

    public ImageGridAdapter(Activity act, List<ImageItem> list) {
        this.act = act;
        this.dataList = list;
        bitmapUtils = BitmapHelp.getBitmapUtils(act.getApplicationContext());
    }

    public void setTextCallback(TextCallback listener) {
        textcallback = listener;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so a reused view keeps its old image and listener until the lines
        // below replace them.
        if (convertView == null) {
            convertView = View.inflate(act, R.layout.image_grid_adapter_item, null);
        }
        ImageView iv = (ImageView) convertView.findViewById(R.id.image_grid_image);
        final ImageView selected = (ImageView) convertView.findViewById(R.id.image_grid_selected);
        final ImageItem item = dataList.get(position);
        bitmapUtils.display(iv, item.imagePath);
        // Set from the item's flag on every call, or a recycled row would show the previous item's
        // mark.
        selected.setImageResource(item.isSelected ? R.mipmap.xuanzhong : R.mipmap.weixuanzhong);
        // A new listener per call captures this row's item and selected view, so a recycled row
        // never toggles the item it showed before.
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.isSelected = !item.isSelected;
                if (item.isSelected) {
                    SettingFeedBackActivity.imagePath.add(item.imagePath);
                } else {
                    SettingFeedBackActivity.imagePath.remove(item.imagePath);
                }
                selected.setImageResource(item.isSelected ? R.mipmap.xuanzhong : R.mipmap.weixuanzhong);
                if (textcallback != null) {
                    // Reports the size of the whole shared collection, not just this grid's items:
                    // select two photos then clear one and the callback gets 1.
                    textcallback.onListen(SettingFeedBackActivity.imagePath.size());
                }
            }
        });
        return convertView;
    }

    public interface TextCallback {
        void onListen(int count);
    }
}
