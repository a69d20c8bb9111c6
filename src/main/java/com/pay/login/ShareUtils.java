/*
 * Sends share requests to WeChat (a friend chat or Moments) and to QQ or Qzone. The constructor
 * gets a WeChat API handle from WXUtil; setShareWeiXin checks that WeChat is present and new
 * enough, picks the scene, and hands off to shareWeiXin, which builds a webpage, image or text
 * message and sends it. The two QQ methods fill a Bundle and pass it to a Tencent instance created
 * on each call, using the listener field if set or an anonymous listener otherwise. The QQ methods
 * cast the stored context to Activity, so that context must be an Activity.
 */
package com.pay.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.base.frame.utils.XToastUtil;
import com.pay.R;
import com.pay.callback.TencentCallbackListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class ShareUtils {

    //微信好友
    public static int WECHAT_KEY = 1;
    //朋友圈
    public static int MOMENTS_KEY = 2;
    /**
     * Used for toasts, and cast to Activity by the QQ shares.
     */
    private Context mContext;
    private IWXAPI mIWXAPI;
    private TencentCallbackListener listener;


    public ShareUtils(Context context) {
        mContext = context;
        if (mIWXAPI == null) {
            // The handle is kept for every WeChat share made through this instance; if it stays
            // null, setShareWeiXin returns without doing anything.
            mIWXAPI = WXUtil.initWXAPI(context);
        }

    }

    /**
     * 分享到微信
     * 
     * @param type
     * @param shareUrl 分享的URL
     * @param title 分享标题
     * @param content 分享内容
     * @param thumb 分享图标
     * @param bitmap 分享图片
     */
    public void setShareWeiXin(int type, String shareUrl, String title, String content, Bitmap thumb, Bitmap bitmap) {
        // Without a handle the call silently does nothing, with no toast.
        if (mIWXAPI == null) return;
        //判断是否安装微信APP
        if (mIWXAPI.getWXAppSupportAPI() == 0x00000000) {
            // A support level of zero is read as WeChat not being installed, so the user is told
            // and nothing is sent.
            XToastUtil.showToast(mContext, "请安装微信APP");
            return;
        }
        // Any type other than WECHAT_KEY (1) or MOMENTS_KEY (2) matches neither branch and nothing
        // happens.
        if (type == WECHAT_KEY) {//好友
            shareWeiXin(SendMessageToWX.Req.WXSceneSession, shareUrl, title, content, thumb, bitmap);//发送到好友
        }
        else if (type == MOMENTS_KEY) {//朋友圈
            //判断是否支持微信朋友圈
            int wxSdkVersion =mIWXAPI.getWXAppSupportAPI();
            // Moments sharing goes ahead only when the reported support level reaches this
            // threshold; below it the user gets a toast about the version requirement.
            if (wxSdkVersion >= 0x21020001) {
                shareWeiXin(SendMessageToWX.Req.WXSceneTimeline, shareUrl, title, content, thumb, bitmap);//发送到朋友圈
            }
            else {
                XToastUtil.showToast(mContext, "微信4.2以上支持分享到朋友圈");
            }
        }
    }

    /**
     * 分享微信
     * 
     * @param scene 把信息发送到微信好友或朋友圈 0对应是微信好友 1对应是朋友圈
     * @param shareUrl 分享的URL
     * @param title 分享标题
     * @param content 分享内容
     * @param thumb 分享图标
     * @param bitmap 分享图片
     */
    private void shareWeiXin(int scene, String shareUrl, String title, String content, Bitmap thumb, Bitmap bitmap) {
        // The message kind is chosen by priority: a non-blank URL gives a webpage, otherwise a
        // non-null bitmap gives an image, otherwise plain text; for example shareUrl "  " trims to
        // empty and falls to the image or text branch.
        WXMediaMessage message = null;
        //分享文字截取到500个字符以内
        if (content.length() > 500) {
            // content must not be null here since its length is read; a 620-character content
            // keeps only characters 0 to 499.
            content = content.substring(0, 500);
        }
        //分享的URL不为空，则分享网页
        if (shareUrl != null && !"".equals(shareUrl.trim())) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = shareUrl;
            message = new WXMediaMessage(webpage);
            message.title = title;
            message.description = content;
            if (thumb != null) {//分享图标
                message.setThumbImage(thumb);
            }
        }
        else {
            if (bitmap != null) {//分享图片
                // The full bitmap becomes the image; the optional thumb is set separately as its
                // preview.
                WXImageObject imageObject = new WXImageObject(bitmap);
                message = new WXMediaMessage();
                message.mediaObject = imageObject;
                message.title = title;
                message.description = content;
                if (thumb != null) {//分享图标
                    message.setThumbImage(thumb);
                }
            }
            else {//分享文字
                WXTextObject textObject = new WXTextObject();
                // In the text case the title is the body text and content only goes into the
                // description.
                textObject.text = title;
                message = new WXMediaMessage();
                message.mediaObject = textObject;
                message.description = content;
            }
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction tag is the current time in milliseconds as a string.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        // The scene is WXSceneSession or WXSceneTimeline, as chosen by setShareWeiXin.
        req.scene = scene;
        // 调用api接口，发送数据到微信
        mIWXAPI.sendReq(req);
    }

    /**
     * 
     * 分享QQ
     * 
     * @param shareUrl
     * @param title
     * @param content
     * @param bitmaps
     */
    public void shareTencentQQ(String shareUrl, String title, String content, ArrayList<String> bitmaps) {
        // These keyed values are what shareToQQ receives; unlike the WeChat path, content is not
        // cut to 500 characters here.
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        // Null or empty content falls back to the title, so content "" gives summary equal to
        // title.
        if (TextUtils.isEmpty(content)) {
            params.putString("summary", title);
        }
        else {
            params.putString("summary", content);
        }
        params.putString("targetUrl", shareUrl);
        //链接一样采用第一张图片
        if (bitmaps != null && bitmaps.size() > 0) {
            // Only the first string of the list is passed, as a single imageUrl.
            params.putString("imageUrl", bitmaps.get(0));
        }
        params.putString("appName", ((Activity) mContext).getResources().getString(R.string.app_name));
        if (listener != null) {
            // A set listener is given the sharedCallBack field before it is handed to the SDK.
            listener.setSharedCallBack(sharedCallBack);
            TencentUtil.initTencentAPI(mContext).shareToQQ((Activity) mContext, params, listener);
        }
        else {
            // With no listener set, the share result is received and ignored.
            TencentUtil.initTencentAPI(mContext).shareToQQ((Activity) mContext, params, new IUiListener() {
                @Override
                public void onComplete(Object o) {

                }

                @Override
                public void onError(UiError uiError) {

                }

                @Override
                public void onCancel() {

                }
            });

        }
    }

    public void shareTencentQzone(String shareUrl, String title, String content, ArrayList<String> bitmaps) {
        //分享文字截取到500个字符以内
        if (content != null && content.length() > 500) {
            content = content.substring(0, 500);
        }
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        if (TextUtils.isEmpty(content)) {
            params.putString("summary", title);
        }
        else {
            params.putString("summary", content);
        }
        params.putString("targetUrl", shareUrl);
        // The whole list goes in as a string array, unlike shareTencentQQ which sends only the
        // first entry.
        params.putStringArrayList("imageUrl", bitmaps);
        if (listener != null) {
            listener.setSharedCallBack(sharedCallBack);
            TencentUtil.initTencentAPI(mContext).shareToQzone((Activity) mContext, params, listener);
        }
        else {
            // The fallback listener logs completion and error results under the tag "TAG".
            TencentUtil.initTencentAPI(mContext).shareToQzone((Activity) mContext, params, new IUiListener() {
                @Override
                public void onComplete(Object o) {
                    Log.i("TAG", "onComplete: " + o.toString());
                }

                @Override
                public void onError(UiError uiError) {
                    Log.i("TAG", "onComplete: " + uiError.toString());
                }

                @Override
                public void onCancel() {

                }
            });
        }

    }

    /**
     * Passed to the listener through setSharedCallBack before each QQ or Qzone share.
     */
    private SharedCallBack sharedCallBack;

    /**
     * Success and failure hooks that a TencentCallbackListener receives.
     */
    public interface SharedCallBack {

        void successed();

        void failed();

    }


}
