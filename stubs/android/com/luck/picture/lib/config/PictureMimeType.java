// Stand-in for PictureSelector 2.x (not served): the media type to pick.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static int ofImage() {
        return PictureConfig.TYPE_IMAGE;
    }
}
