// Stand-in for the QQ SDK's com.tencent.connect.UserInfo. The QQ profile comes from Tencent's
// server, which is not rebuilt: getUserInfo always ends in the listener's onError.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        if (token == null || !token.isSessionValid()) {
            listener.onError(new UiError(Constants.ERROR_UNKNOWN, "not signed in to QQ", null));
        } else {
            listener.onError(new UiError(Constants.ERROR_UNKNOWN, "QQ profile service unavailable", null));
        }
    }
}
