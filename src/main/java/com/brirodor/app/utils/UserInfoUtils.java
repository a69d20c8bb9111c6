/*
 * Stores the logged-in user bean as JSON under USER_INFO and reads it back, returning a default
 * bean when the key is absent. Clearing removes both USER_INFO and TOKEN_MEG and logs out of
 * JMessageClient.
 */
package com.brirodor.app.utils;

import android.text.TextUtils;

import cn.jpush.im.android.api.JMessageClient;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brirodor.app.ui.entity.UserInfoEntity;

public class UserInfoUtils {

    public static void clearUserInfo(){
        SharedCacheUtils.remove("USER_INFO");
        SharedCacheUtils.remove("TOKEN_MEG");
        JMessageClient.logout();
    }
    /**
     * Gson writes a null bean as the text null, which getUserInfo then parses back to null rather
     * than to a default bean.
     */
    public static void cacheUserInfo(UserInfoEntity.UserInfoBean bean) {
        //缓存用户信息
        SharedCacheUtils.put("USER_INFO", new Gson().toJson(bean));
    }

    public static UserInfoEntity.UserInfoBean getUserInfo() {
        UserInfoEntity.UserInfoBean infoBean = new UserInfoEntity.UserInfoBean();

        String data = SharedCacheUtils.get("USER_INFO", "");

        if (!TextUtils.isEmpty(data)) {
            infoBean = new Gson().fromJson(data,
                    new TypeToken<UserInfoEntity.UserInfoBean>() {
                    }.getType());
        }
        return infoBean;
    }
}
