/*
 * Shows picture strings as tiles inflated from item_img_grid_two and opens ImagePlayActivity on a
 * tap. Binding loads each string as given and keeps its position in the view's tag. The click
 * listener reads that tag back and converts every string in the list into an ImageEntity. This
 * lets the viewer start at the tapped picture while still holding all of them.
 */
package com.brirodor.app.ui.holder.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brirodor.app.R;
import com.brirodor.app.ui.activity.ImagePlayActivity;
import com.brirodor.app.ui.entity.ImageEntity;
import com.brirodor.app.utils.XImageUtils;

import java.util.ArrayList;
import java.util.List;

public class RecycleGridImgTwoAdapter extends RecyclerView.Adapter<RecycleGridImgTwoAdapter.BaseHolder> {
    private Context mContext;
    private List<String> list;

    public RecycleGridImgTwoAdapter(Context mContext, List<String> list) {
        this.mContext = mContext;
        this.list = list;

    }

    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_img_grid_two, null);

        return new BaseHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        XImageUtils.loadFitImage(mContext,list.get(position),holder.ivHead);
        // Because the tag is set on each bind, a view reused for another row carries that row's
        // position rather than its old one.
        holder.ivHead.setTag(position);
        holder.ivHead.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ImageView imageView = (ImageView) v;
                ArrayList<ImageEntity> datas = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    ImageEntity imageEntity = new ImageEntity();
                    imageEntity.image=list.get(i).toString();
                    datas.add(imageEntity);
                }
                // Example: a list of four strings with the last tapped gives tag 3 and a
                // four-entry datas list, so the viewer opens on the fourth picture.
                int position = (int) v.getTag();
                // The cast requires that the adapter was built with an Activity as its context;
                // any other Context throws ClassCastException.
                ImagePlayActivity.show((Activity) mContext, imageView, datas, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    public class BaseHolder extends RecyclerView.ViewHolder {

        protected ImageView ivHead;

        public BaseHolder(View view) {
            super(view);

            ivHead = (ImageView) view.findViewById(R.id.iv_pic);


        }
    }
}
