// Stand-in for the string helper bundled in the JMessage SDK
// (cn.jmessage.support.qiniu.android.utils.StringUtils).
package cn.jmessage.support.qiniu.android.utils;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
