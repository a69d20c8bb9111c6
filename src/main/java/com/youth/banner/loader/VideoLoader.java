/*
 * Builds the view for one banner item from its path, which it casts to String. Paths containing a
 * pipe or ending in .mp4 or .MP4 get an empty FrameLayout, and any other path gets an ImageView.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public abstract class VideoLoader implements ImageLoaderInterface<View> {
    @Override
    public View createImageView(Context context, Object path) {
        View videoView = null;
        String vUrl = (String) path;

        if (vUrl.contains("|")) {
            //视频
            videoView = new FrameLayout(context);
            Log.e("TAG", "视频" + vUrl);
        } else if (isImage(vUrl)) {
            videoView = new ImageView(context);
            Log.e("TAG", "图片" + vUrl);
        }else {
            videoView = new FrameLayout(context);
            Log.e("TAG", "视频" + vUrl);
        }

        return videoView;
    }


    private Boolean isImage(String url) {
        String fileFormat = ".mp4";
        String fileFormat1 = ".MP4";
        // Only these two exact-case suffixes count as video, so a path like "clip.Mp4" is treated
        // as an image.
        if (url.endsWith(fileFormat) || url.endsWith(fileFormat1)) {
            Log.e("TAG","is video=========="+url);
            return false;
        } else {
            return true;
        }
    }
}
