// Stand-in for bm PhotoView (not served): where an image view sat on screen, for animaTo.
package com.bm.library;

import android.graphics.RectF;

public class Info {
    /** The view's bounds in screen coordinates. */
    final RectF mRect;

    public Info(RectF rect) {
        mRect = rect;
    }
}
