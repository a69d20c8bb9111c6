// Stand-in for the QQ SDK's com.tencent.tauth.IUiListener (QQ sign-in and share are not rebuilt;
// see Tencent).
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
