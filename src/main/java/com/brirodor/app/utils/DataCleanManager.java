/*
 * Measures and empties the app's internal and external cache directories. Both public methods walk
 * the directory trees recursively. getTotalCacheSize sums file lengths and turns the byte count
 * into short text with a 1024-based unit. clearAllCache deletes everything beneath each directory
 * but keeps the two directories themselves.
 */
package com.brirodor.app.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * Size and clearing of the app's cache folders (internal and external).
 */
public class DataCleanManager {

    /** Total size of the cache folders, e.g. "0K", "12.5KB", "3.2MB". */
    public static String getTotalCacheSize(Context context) {
        // The external cache directory can be null when shared storage is not available;
        // folderSize counts a null or missing file as 0.
        long size = folderSize(context.getCacheDir()) + folderSize(context.getExternalCacheDir());
        return formatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long folderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteContents(child);
                // Each child is emptied first because a directory can only be deleted once it is
                // empty; a delete that fails is not reported.
                child.delete();
            }
        }
    }

    private static String formatSize(long bytes) {
        // Units step by 1024. E.g. 3,355,443 bytes is about 3276.8 KB, and one more division gives
        // 3.2 MB. Anything under 1024 bytes reads as 0K.
        double kb = bytes / 1024.0;
        if (kb < 1) {
            return "0K";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = kb;
        int unit = 0;
        // Stops at TB, so a larger size stays in TB with a value above 1024.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Rounded half up to two places, then trailing zeros are dropped, so 12.50 shows as 12.5
        // and 2.00 as 2.
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString() + units[unit];
    }
}
