package com.brirodor.app.utils;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * The app's folder on external storage, and fresh object names for uploads.
 */
public class XFileUtil {
    /** Ends with a separator, so a file name can be appended directly. */
    public static final String BASE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "brirodor" + File.separator;

    static {
        new File(BASE_PATH).mkdirs();
    }

    /**
     * A new upload object name, e.g. "20240101-3f2a....jpg": one part with no folder, the form
     * StrUtils.getUrlKey gives back from its address, so the edit screens resend it as it is.
     */
    public static String setFileName() {
        String day = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
        return day + "-" + UUID.randomUUID().toString().replace("-", "") + ".jpg";
    }
}
