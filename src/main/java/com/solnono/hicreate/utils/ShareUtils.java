/*
 * Wraps the share SDK's ShareAction to send a remote image, a web link with a thumbnail, or a
 * local image file to the chosen platform. Each method builds the media object, sets the platform
 * and an anonymous callback, then calls share(). One instance is reached through getInstance. Its
 * single listener field, set by setOnShareListener, is read by the callbacks of every later share,
 * so the last listener set receives the success and error events. In the other methods a failure
 * shows a toast before the listener is told, but shareImageUrl's callbacks are empty, so its
 * outcome reaches neither a toast nor the listener.
 */
package com.solnono.hicreate.utils;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;

public class ShareUtils {

    /**
     * Shared by every share method. It may be null, so each callback checks it before use.
     */
    private OnShareListener mOnShareClickListener;


    public static ShareUtils getInstance() {
        return ShareUtils.SingletonHolder.INSTANCE;
    }

    /**
     * The holder class loads only on the first getInstance call, which creates the one instance
     * lazily under class-initialization thread safety.
     */
    private static class SingletonHolder {
        private static final ShareUtils INSTANCE = new ShareUtils();
    }

    public void shareImageUrl(Activity activity, SHARE_MEDIA type, String shareImageUrl) {
        ShareAction umAction = new ShareAction(activity);
        UMImage image = new UMImage(activity, shareImageUrl);
        image.compressStyle = UMImage.CompressStyle.SCALE;
        umAction.withMedias(image);
        umAction.setPlatform(type);
        umAction.setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {

            }
        }).share();
    }

    /**
     * 分享网址
     *
     * @param shareImageUrl 缩略图地址
     * @param shareUrl      网址
     */
    public void ShareWeb(String shareImageUrl, SHARE_MEDIA type, Activity activity, String webTitle, String description, String shareUrl) {
        UMImage image = new UMImage(activity, shareImageUrl);
        //创建网页分享对象
        UMWeb web = new UMWeb(shareUrl);
        //设置缩略图
        web.setThumb(image);
        //设置标题
        web.setTitle(webTitle);
        //设置描述
        if ("".equals(description) && null != description) {
            web.setDescription("    ");
        } else {
            web.setDescription(description);
        }
        new ShareAction(activity).withMedia(web).setPlatform(type).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                // Success is reported only through the listener; no toast is shown.
                if (mOnShareClickListener != null) {
                    mOnShareClickListener.onShareSuccess();
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                // The toast appears before onShareError and appears even when no listener is set.
                ToastUtils.getInstance().showToast("分享失败");
                if (mOnShareClickListener != null) {
                    mOnShareClickListener.onShareError();
                }
            }

            // Cancelling a web share gives no toast and no listener call, unlike the two
            // image-file methods.
            @Override
            public void onCancel(SHARE_MEDIA share_media) {

            }
        }).share();
    }

    /**
     * @param path 文件的路径
     */
    public void ShareImage(SHARE_MEDIA type, Activity activity, String path) {
        ShareAction uMAction = new ShareAction(activity);
        uMAction.setPlatform(type);
        // The same path is wrapped twice, once as the shared image and once as its thumbnail.
        UMImage umImage = new UMImage(activity, new File(path));  //分享图片
        umImage.setThumb(new UMImage(activity, new File(path)));//设置缩略图
        umImage.compressStyle = UMImage.CompressStyle.SCALE;

        uMAction.withMedias(umImage);
        uMAction.setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                if (mOnShareClickListener != null) {
                    mOnShareClickListener.onShareSuccess();
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                ToastUtils.getInstance().showToast("分享失败");
                if (mOnShareClickListener != null) {
                    mOnShareClickListener.onShareError();
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                // Cancel only shows a toast. OnShareListener has no cancel method, so the listener
                // is not called.
                ToastUtils.getInstance().showToast("取消分享");
            }
        }).share();
    }

    /**
     * Same flow as ShareImage, but it takes an existing File instead of a path. That one File
     * object serves as both the image and the thumbnail.
     */
    public void ShareFileImage(SHARE_MEDIA type, Activity activity, File file) {
        ShareAction uMAction = new ShareAction(activity);
        uMAction.setPlatform(type);
        UMImage umImage = new UMImage(activity, file);  //分享图片
        umImage.setThumb(new UMImage(activity, file));//设置缩略图
        umImage.compressStyle = UMImage.CompressStyle.SCALE;

        uMAction.withMedias(umImage);
        uMAction.setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                if (mOnShareClickListener != null) {
                    mOnShareClickListener.onShareSuccess();
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                ToastUtils.getInstance().showToast("分享失败");
                if (mOnShareClickListener != null) {
                    mOnShareClickListener.onShareError();
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                ToastUtils.getInstance().showToast("取消分享");
            }
        }).share();
    }

    /**
     * Replaces any earlier listener for every share made through the singleton. Passing null stops
     * notifications.
     */
    public void setOnShareListener(OnShareListener onShareClickListener) {
        this.mOnShareClickListener = onShareClickListener;
    }

    /**
     * Outcome callbacks: success comes from onResult and error from onError.
     */
    public interface OnShareListener {
        void onShareSuccess();

        void onShareError();
    }

}
