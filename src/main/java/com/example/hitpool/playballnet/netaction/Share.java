/*
 * Takes a screenshot of a view and opens the social share panel for it. shareView saves the
 * screenshot to a file, decodes it into a Bitmap, wraps it in a UMImage, and opens a ShareAction
 * that has two content variants and four target platforms. The shared listener deletes the
 * screenshot folder under Mapplication.SDPATH when sharing succeeds, fails or is cancelled, and
 * shows a toast on failure.
 */
package com.example.hitpool.playballnet.netaction;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Toast;

import com.example.hitpool.application.Mapplication;
import com.example.hitpool.utils.CommentUtils;
import com.example.hitpool.utils.DebugLogUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class Share {
    String TAG = "Share";

    Context mContext;
    public Share(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 点击截图，分享图片到微信、朋友圈、微博、QQ空间
     *
     */
    public void shareView(View view) {
        // The second argument to createScreenShot is 0. The returned path is decoded back into a
        // Bitmap, so a failed save leaves bmp null.
        String sPath =CommentUtils.createScreenShot(view,0);
        DebugLogUtil.d(TAG,"分享图片sPath："+sPath);
        Bitmap bmp = BitmapFactory.decodeFile(sPath);
        UMImage umImage = new UMImage(mContext,bmp);
        //设置分享平台
        SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]
                {
                        SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.WEIXIN_CIRCLE,
                        SHARE_MEDIA.SINA,
                        SHARE_MEDIA.QZONE

                };
        // The cast requires mContext to be an Activity, otherwise it throws ClassCastException.
        ShareAction shareAction = new ShareAction((Activity) mContext);
        //分别设置分享参数
        ShareContent content1 = new ShareContent();
        content1.mMedia = umImage;
        content1.mText = "乐碰台球";
        content1.mTitle = "乐碰台球";
        content1.mTargetUrl = "http://www.billiards.example";

        ShareContent content2= new ShareContent();
        content2.mMedia = umImage;

        // The contents are listed as content2, content2, content1, content1, in the same order as
        // the display list. So the first two platforms get the image only and the last two get the
        // captioned image.
        shareAction.setDisplayList(displaylist).setContentList(content2,content2,content1,content1).setListenerList(umShareListener).open();
    }

    /**
     * All three callbacks delete the same screenshot folder, so the file is cleaned up however
     * sharing ends.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            CommentUtils.delAllFile(Mapplication.SDPATH + "land/qz_img");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            CommentUtils.showMessage(mContext,"很抱歉，暂时不支持分享图片到新浪、QQ空间",Toast.LENGTH_SHORT);
            CommentUtils.delAllFile(Mapplication.SDPATH + "land/qz_img");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            CommentUtils.delAllFile(Mapplication.SDPATH + "land/qz_img");
        }
    };

}
