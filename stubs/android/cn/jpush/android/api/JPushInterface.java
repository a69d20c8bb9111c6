// Stand-in for JPush's cn.jpush.android.api.JPushInterface: push is an outside service, so this
// in-process replacement only records the alias this device asked for and answers with code 0.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

public class JPushInterface {

    private static volatile String alias;

    /**
     * Records the alias and calls back on the main thread with code 0.
     */
    public static void setAlias(Context context, final String newAlias, final TagAliasCallback callback) {
        alias = newAlias;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, newAlias, Collections.<String>emptySet());
                }
            });
        }
    }

    /**
     * The alias last set by setAlias, or null.
     */
    public static String getAlias() {
        return alias;
    }
}
