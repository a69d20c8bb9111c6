package com.brirodor.app.utils;

import com.brirodor.app.Constant;

import android.text.TextUtils;

public class UrlConversionUtils {
    /**
     * Empty input gives "". Anything not starting with a lowercase http or https scheme is treated
     * as a relative path.
     */
    public static String getAbsoluteImgUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (!(url.startsWith("http://") || url.startsWith("https://"))) {
            url = Constant.IMG_HOST + url;
        }
        return url;
    }
}
