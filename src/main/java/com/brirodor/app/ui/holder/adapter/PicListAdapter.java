/*
 * Shows picture URLs in a grid of image cells. A tap opens a full-screen viewer over the whole
 * list, starting at the tapped position. setList swaps in the new list and redraws. getView reuses
 * recycled cells, loads the picture for its position and sets a new click listener each time.
 */
package com.brirodor.app.ui.holder.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.base.frame.weigt.XBaseViewHolder;
import com.brirodor.app.R;
import com.brirodor.app.ui.activity.ImagePlayActivity;
import com.brirodor.app.ui.entity.ImageEntity;
import com.brirodor.app.utils.XImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of an assistant's service pictures. Tapping one opens ImagePlayActivity over all of them,
 * at the tapped picture; the context must be an Activity.
 */
public class PicListAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> list = new ArrayList<>();

    public PicListAdapter(Context context) {
        mContext = context;
    }

    /** Null shows no pictures. */
    public void setList(List<String> pics) {
        list = pics == null ? new ArrayList<String>() : pics;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_img_grid, parent, false);
        }
        final ImageView ivPic = XBaseViewHolder.get(convertView, R.id.iv_pic);
        XImageUtils.loadFitImage(mContext, list.get(position), ivPic);
        // A new listener replaces the old one on each call, so a recycled cell opens at its
        // current position, which the listener captures through the final parameter.
        ivPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image list is built at tap time from the current list, so it matches what
                // the grid holds then. With three URLs it gets three entries, and a tap at
                // position 1 opens the viewer on the second.
                ArrayList<ImageEntity> images = new ArrayList<>();
                for (String url : list) {
                    ImageEntity entity = new ImageEntity();
                    entity.image = url;
                    images.add(entity);
                }
                ImagePlayActivity.show((Activity) mContext, ivPic, images, position);
            }
        });
        return convertView;
    }
}
