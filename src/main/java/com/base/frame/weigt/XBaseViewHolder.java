package com.base.frame.weigt;

import android.util.SparseArray;
import android.view.View;

/**
 * For list adapters: finds a child view of a row once and keeps it in the row's tag.
 */
public class XBaseViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View convertView, int id) {
        SparseArray<View> views = (SparseArray<View>) convertView.getTag();
        if (views == null) {
            views = new SparseArray<>();
            convertView.setTag(views);
        }
        View child = views.get(id);
        if (child == null) {
            child = convertView.findViewById(id);
            views.put(id, child);
        }
        return (T) child;
    }
}
