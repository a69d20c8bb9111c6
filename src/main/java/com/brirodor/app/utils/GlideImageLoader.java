/*
 * Hooks the banner library's image loading up to Glide: whatever path object the banner passes is
 * loaded straight into the given ImageView.
 */
package com.brirodor.app.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {

        Glide.with(context).load(path).into(imageView);
    }
}
