/*
 * Receives the outcome of a share through the Tencent SDK's IUiListener. Completion, error and
 * cancel each show a short toast through the context given at construction. Completion and error
 * also reach the SharedCallBack set by setSharedCallBack, if one is set.
 */
package com.pay.callback;

import android.content.Context;

import com.base.frame.utils.XToastUtil;
import com.pay.login.ShareUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Result of a QQ / Qzone share: a toast per outcome, and the share's callback told of success or
 * failure.
 */
public class TencentCallbackListener implements IUiListener {

    private Context mContext;
    private ShareUtils.SharedCallBack sharedCallBack;

    public TencentCallbackListener(Context context) {
        mContext = context;
    }

    public void setSharedCallBack(ShareUtils.SharedCallBack sharedCallBack) {
        this.sharedCallBack = sharedCallBack;
    }

    @Override
    public void onComplete(Object response) {
        XToastUtil.showToast(mContext, "分享成功");
        if (sharedCallBack != null) {
            sharedCallBack.successed();
        }
    }

    @Override
    public void onError(UiError error) {
        XToastUtil.showToast(mContext, "分享失败");
        if (sharedCallBack != null) {
            sharedCallBack.failed();
        }
    }

    /**
     * Cancel shows a toast only; the SharedCallBack hears neither success nor failure.
     */
    @Override
    public void onCancel() {
        XToastUtil.showToast(mContext, "取消分享");
    }
}
