/*
 * Shows a list of picture strings as tiles and, on a tap, opens ImagePlayActivity at the tapped
 * picture. Each bind loads the string as given, stores the position in the image view's tag and
 * sets a click listener. The listener rebuilds a full ImageEntity list from all of the adapter's
 * strings, so the viewer can page through every picture, not just the tapped one.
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

public class RecycleGridImgAdapter extends RecyclerView.Adapter<RecycleGridImgAdapter.BaseHolder> {
    private Context mContext;
    private List<String> list;

    public RecycleGridImgAdapter(Context mContext, List<String> list) {
        this.mContext = mContext;
        this.list = list;

    }

    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_img_grid, null);

        return new BaseHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        XImageUtils.loadFitImage(mContext,list.get(position),holder.ivHead);
        // The tag is rewritten on every bind, so a recycled view reports the position it shows
        // now, not the one it was created for.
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
                // Example: with three pictures and the second one tapped, the tag is 1 and datas
                // holds three entries, so the viewer opens on index 1.
                int position = (int) v.getTag();
                // mContext must be an Activity here, or the cast throws ClassCastException.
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
