/*
 * Wraps the user-profile and share-info requests, and the login gate that screens pass through
 * before opening another screen. Both requests go through HttpUtils.post, which attaches the
 * stored token and handles an expired login before the handlers here parse the same reply with
 * Gson. Login state is judged only by whether the "TOKEN_MEG" cache entry is non-empty. When it is
 * empty, each gate method opens LoginActivity with "isBack" set to "1" instead of the requested
 * screen.
 */
package com.brirodor.app.factory;

import com.brirodor.app.Constant;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.base.frame.utils.IntentUtil;
import com.base.frame.utils.XToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brirodor.app.http.HttpRequestParams;
import com.brirodor.app.http.HttpResponseCallBack;
import com.brirodor.app.http.HttpUtils;
import com.brirodor.app.http.ResultData;
import com.brirodor.app.ui.activity.my.LoginActivity;
import com.brirodor.app.ui.entity.ShareInfoEntity;
import com.brirodor.app.ui.entity.UserInfoEntity;
import com.brirodor.app.utils.SharedCacheUtils;

public class UserFactory {

    /**
     * Receives the profile only on full success; it has no method for reporting failure.
     */
    public interface OnCallback{
        public void onSuccess(UserInfoEntity.UserInfoBean obj);
    }

    /**
     * Calls back only when status is 0 and both data and its user info are non-null. Any other
     * status, a null part or a network failure ends silently, so callers must not rely on the
     * callback to leave a loading state.
     */
    public static void getUserInfo(final Context context, final OnCallback onCallback) {
        HttpRequestParams params = new HttpRequestParams(Constant.USER_MSG);
        HttpUtils.post(context, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                ResultData<UserInfoEntity> entityResultData = new Gson().fromJson(result,new TypeToken<ResultData<UserInfoEntity>>(){}.getType());
                // By this point HttpUtils.post has already sent a status -2 reply to the login
                // screen; here that status just skips the callback.
                if(entityResultData.getStatus() == 0){
                    if(entityResultData.getData()!=null&&entityResultData.getData().getUserInfo()!=null)
                    onCallback.onSuccess(entityResultData.getData().getUserInfo());
                }
            }

            @Override
            public void onFailed(String result) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    public interface OnShareCallback{
        public void onSuccess(ShareInfoEntity obj);
    }

    /**
     * Works like getUserInfo, except that a non-zero status shows the server's msg as a toast. For
     * status -2, this toast follows the one HttpUtils.post already showed.
     */
    public static void getShareInfo(final Context context, final OnShareCallback onShareCallback) {
        HttpRequestParams params = new HttpRequestParams(Constant.GET_SHARE);
        HttpUtils.post(context, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                ResultData<ShareInfoEntity> entityResultData = new Gson().fromJson(result,new TypeToken<ResultData<ShareInfoEntity>>(){}.getType());
                if(entityResultData.getStatus() == 0){
                    if(entityResultData.getData()!=null)
                        onShareCallback.onSuccess(entityResultData.getData());
                }else{
                    XToastUtil.showToast(context,entityResultData.getMsg());
                }
            }

            @Override
            public void onFailed(String result) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    public static void isLoginStartActiviry(Context context,Class<?> mClass){
        if(TextUtils.isEmpty(SharedCacheUtils.get("TOKEN_MEG",""))){
            Bundle bundle=new Bundle();
            bundle.putString("isBack","1");
            IntentUtil.redirectToNextActivity(context, LoginActivity.class,bundle);
            return;
        }
        IntentUtil.redirectToNextActivity(context,mClass);
    }

    /**
     * Writes "isBack" into the caller's own Bundle, so on the login path that same object is
     * changed and then handed to LoginActivity instead of the target.
     */
    public static void isLoginStartActiviry(Context context,Class<?> mClass,Bundle bundle){
        if(TextUtils.isEmpty(SharedCacheUtils.get("TOKEN_MEG",""))){
            bundle.putString("isBack","1");
            IntentUtil.redirectToNextActivity(context, LoginActivity.class,bundle);
            return;
        }
        IntentUtil.redirectToNextActivity(context,mClass,bundle);
    }

    /**
     * Returns true when it has already opened the login screen, so the caller should stop; false
     * means a token is stored and nothing was started.
     */
    public static boolean isLoginActiviry(Context context){
        if(TextUtils.isEmpty(SharedCacheUtils.get("TOKEN_MEG",""))){
            Bundle bundle=new Bundle();
            bundle.putString("isBack","1");
            IntentUtil.redirectToNextActivity(context, LoginActivity.class,bundle);
            return true;
        }
        return false;
    }

}
