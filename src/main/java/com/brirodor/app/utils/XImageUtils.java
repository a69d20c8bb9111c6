/*
 * Thin wrappers over Glide's load-into calls in three pairs: plain, circle-cropped and fit-center,
 * each with and without a placeholder resource that is also used as the error image.
 * Glide.with(context) ties each request to that context's lifecycle. stringtoBitmap stands apart:
 * it decodes inline Base64 image text without Glide.
 */
package com.brirodor.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Image loading on Glide: plain, circle-cropped and fit-center, each with an optional
 * placeholder that also stands for a failed load.
 */
public class XImageUtils {

    public static void load(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void load(Context context, String url, ImageView imageView, int placeholder) {
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder))
                .into(imageView);
    }

    public static void loadCircle(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    public static void loadCircle(Context context, String url, ImageView imageView, int placeholder) {
        Glide.with(context).load(url)
                .apply(new RequestOptions().circleCrop().placeholder(placeholder).error(placeholder))
                .into(imageView);
    }

    public static void loadFitImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(RequestOptions.fitCenterTransform()).into(imageView);
    }

    public static void loadFitImage(Context context, String url, ImageView imageView, int placeholder) {
        Glide.with(context).load(url)
                .apply(new RequestOptions().fitCenter().placeholder(placeholder).error(placeholder))
                .into(imageView);
    }

    /** Decodes a Base64 image (a "data:...;base64," prefix is allowed); null when it is not one. */
    public static Bitmap stringtoBitmap(String string) {
        if (string == null) {
            return null;
        }
        try {
            // Everything up to and including "base64," is dropped, so
            // "data:image/png;base64,<payload>" leaves only the payload. Text without the marker
            // is decoded whole.
            int comma = string.indexOf("base64,");
            if (comma >= 0) {
                string = string.substring(comma + "base64,".length());
            }
            // Base64.decode throws IllegalArgumentException on bad padding or characters; the
            // catch below turns that into null.
            byte[] bytes = Base64.decode(string, Base64.DEFAULT);
            // decodeByteArray returns null when the bytes are not an image format it can read, so
            // valid Base64 of other data also ends as null.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
