package com.brirodor.app.utils;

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
            url = "https://service.example/files/" + url;
        }
        return url;
    }
}
