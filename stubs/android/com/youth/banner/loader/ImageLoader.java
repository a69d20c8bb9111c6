// Stand-in for the Banner library (not served): a loader whose pages are plain ImageViews.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {
    @Override
    public ImageView createImageView(Context context, Object path) {
        return new ImageView(context);
    }
}
