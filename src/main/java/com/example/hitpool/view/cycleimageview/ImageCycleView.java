/*
 * Stacks a ViewPager and a bottom caption bar in a FrameLayout, and advances the pager on a
 * Handler timer. setImageResources installs the list and the listener and builds the adapter. Each
 * adapter page is an ImageView that the listener fills and handles clicks for. startImageCycle and
 * pushImageCycle post and remove the same Runnable, which reposts itself every 3000 ms.
 */
package com.example.hitpool.view.cycleimageview;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 图片轮播：ViewPager每3秒翻一页，底部一行说明文字。
 * 图片由调用者在 ImageCycleViewListener.displayImage 里加载。
 */
public class ImageCycleView extends FrameLayout {
    private static final int CYCLE_DELAY = 3000;

    private ViewPager mViewPager;
    private TextView mMessage;
    /**
     * Replaced by reference in setImageResources; the adapter and the Runnable read whichever list
     * is current.
     */
    private ArrayList<ADInfo> mInfos = new ArrayList<ADInfo>();
    private ImageCycleViewListener mListener;
    /**
     * Bound to the Looper of the thread that builds the view, so the Runnable runs on that thread.
     */
    private Handler mHandler = new Handler();
    private Runnable mCycleRunnable = new Runnable() {
        @Override
        public void run() {
            // With zero or one image the pager does not move, but the timer keeps running.
            if (mInfos.size() > 1) {
                // Wraps to the first page; with 3 images, page 2 gives (2+1)%3 = 0.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mInfos.size());
            }
            // Reposts itself, so the cycle stops only through removeCallbacks.
            mHandler.postDelayed(this, CYCLE_DELAY);
        }
    };

    public ImageCycleView(Context context) {
        this(context, null);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mMessage = new TextView(context);
        mMessage.setTextColor(0xFFFFFFFF);
        mMessage.setBackgroundColor(0x66000000);
        // Padding is 8dp horizontally and 4dp vertically, converted to pixels.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        mMessage.setPadding(padding, padding / 2, padding, padding / 2);
        addView(mMessage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setMessage(String message) {
        mMessage.setText(message);
    }

    public void setImageResources(ArrayList<ADInfo> infoList, ImageCycleViewListener imageCycleViewListener) {
        mInfos = infoList;
        mListener = imageCycleViewListener;
        // A new adapter on each call, so the pages are rebuilt from the new list.
        mViewPager.setAdapter(new ImageCycleAdapter());
    }

    /**
     * 开始轮播
     */
    public void startImageCycle() {
        // Removes any pending run first, so repeated starts do not stack timers.
        mHandler.removeCallbacks(mCycleRunnable);
        mHandler.postDelayed(mCycleRunnable, CYCLE_DELAY);
    }

    /**
     * 停止轮播
     */
    public void pushImageCycle() {
        mHandler.removeCallbacks(mCycleRunnable);
    }

    private class ImageCycleAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mInfos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its ImageView.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // mListener must be set before pages are created or clicked, since both paths call it
            // without a check.
            final ADInfo info = mInfos.get(position);
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onImageClick(info, position, v);
                }
            });
            container.addView(imageView);
            // The view is added empty; loading the image is left to the listener.
            mListener.displayImage(info.getUrl(), imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public interface ImageCycleViewListener {
        /**
         * 加载图片
         */
        void displayImage(String imageURL, ImageView imageView);

        /**
         * 点击图片
         */
        void onImageClick(ADInfo info, int postion, View imageView);
    }
}
