/*
 * Groups the device's images from the MediaStore external image table into per-folder buckets and
 * caches the result in a singleton. init must run first so a ContentResolver exists.
 * getImagesBucketList then walks the query cursor, builds one ImageBucket per folder display name
 * in first-seen order, and keeps the list for later calls that do not ask for a refresh.
 */
package com.example.hitpool.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.example.hitpool.data.ImageBucket;
import com.example.hitpool.data.ImageItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 相册：按文件夹列出手机里的图片（MediaStore）
 */
public class AlbumHelper {
    private static AlbumHelper instance;
    private ContentResolver cr;
    private List<ImageBucket> bucketList;

    /**
     * Returns one shared instance, created on the first call.
     */
    public static AlbumHelper getHelper() {
        if (instance == null) {
            instance = new AlbumHelper();
        }
        return instance;
    }

    public void init(Context context) {
        cr = context.getContentResolver();
    }

    /**
     * @param refresh true 重新查询，false 有结果时用上次的
     */
    public List<ImageBucket> getImagesBucketList(boolean refresh) {
        // The cached list is returned only when refresh is false; an empty list from an earlier
        // query also counts as cached.
        if (bucketList != null && !refresh) {
            return bucketList;
        }
        LinkedHashMap<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED};
        // No selection or sort order is passed, so rows come in the provider's default order and
        // bucket order follows the first row seen in each folder.
        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Images whose folder name is null share one bucket, since LinkedHashMap accepts a
                // null key.
                String bucketName = cursor.getString(2);
                ImageBucket bucket = buckets.get(bucketName);
                if (bucket == null) {
                    bucket = new ImageBucket();
                    bucket.bucketName = bucketName;
                    bucket.imageList = new ArrayList<ImageItem>();
                    buckets.put(bucketName, bucket);
                }
                ImageItem item = new ImageItem();
                item.imageId = cursor.getString(0);
                item.imagePath = cursor.getString(1);
                // The full image path doubles as the thumbnail path; no separate thumbnail is
                // looked up.
                item.thumbnailPath = item.imagePath;
                // DATE_ADDED is read as a long and stored as its decimal text.
                item.setAddtime(String.valueOf(cursor.getLong(3)));
                bucket.imageList.add(item);
                bucket.count++;
            }
            cursor.close();
        }
        // When the query returns a null cursor, the cache becomes an empty list.
        bucketList = new ArrayList<ImageBucket>(buckets.values());
        return bucketList;
    }
}
