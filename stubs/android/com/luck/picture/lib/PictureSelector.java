// Stand-in for PictureSelector 2.x (not served): the gallery is a device. openGallery(...).forResult
// asks the platform for pictures (ACTION_GET_CONTENT, image/*), and obtainMultipleResult reads the
// chosen files back from the result intent.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /** Starts a request for the given media type (PictureMimeType.ofImage()). */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity);
    }

    /**
     * The pictures of a result intent: its data URI and its clip data URIs (path of file:// URIs,
     * other URIs as written). Pictures are kept as they are, so each one's compressed path is its
     * own path.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<String> paths = new ArrayList<>();
        if (data != null) {
            addPath(paths, data.getData());
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    addPath(paths, clip.getItemAt(i).getUri());
                }
            }
        }
        List<LocalMedia> result = new ArrayList<>();
        for (String path : paths) {
            LocalMedia media = new LocalMedia();
            media.setPath(path);
            media.setCompressPath(path);
            media.setCompressed(true);
            result.add(media);
        }
        return result;
    }

    private static void addPath(List<String> paths, Uri uri) {
        if (uri == null) {
            return;
        }
        String path = "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString();
        if (!paths.contains(path)) {
            paths.add(path);
        }
    }
}
