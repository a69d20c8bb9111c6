package com.brirodor.app.ui.holder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.base.frame.weigt.XBaseViewHolder;
import com.brirodor.app.R;
import com.brirodor.app.ui.entity.UploadEntity;
import com.brirodor.app.utils.XImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The store photos of the shop entry form: up to MAX thumbnails, each with a delete button, and
 * a trailing "add" cell while fewer than MAX are there. The host's grid item click picks more.
 */
public class UploadFileShopAdapter extends BaseAdapter {

    /** The store form takes at most nine photos. */
    private static final int MAX = 9;

    private Context mContext;
    private List<UploadEntity> pathsList = new ArrayList<>();
    private ItemDelCallBack callBack;

    public UploadFileShopAdapter(Context context) {
        mContext = context;
    }

    public void setItemDelListener(ItemDelCallBack callBack) {
        this.callBack = callBack;
    }

    /** Does not redraw; the caller calls notifyDataSetChanged. */
    public void addPath(UploadEntity path) {
        pathsList.add(path);
    }

    /** The list itself, in grid order. */
    public List<UploadEntity> getPath() {
        return pathsList;
    }

    @Override
    public int getCount() {
        return pathsList.size() < MAX ? pathsList.size() + 1 : pathsList.size();
    }

    @Override
    public Object getItem(int position) {
        return position < pathsList.size() ? pathsList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_upload_file, parent, false);
        }
        ImageView image = XBaseViewHolder.get(convertView, R.id.item_grida_image);
        ImageView ivDel = XBaseViewHolder.get(convertView, R.id.iv_del);
        if (position == pathsList.size()) {
            // the "add" cell
            image.setImageResource(R.mipmap.icon_pz);
            ivDel.setVisibility(View.GONE);
            ivDel.setOnClickListener(null);
        } else {
            XImageUtils.loadFitImage(mContext, pathsList.get(position).path, image);
            ivDel.setVisibility(View.VISIBLE);
            ivDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pathsList.remove(position);
                    if (callBack != null) {
                        callBack.ItemDel(position);
                    }
                    notifyDataSetChanged();
                }
            });
        }
        return convertView;
    }

    public interface ItemDelCallBack {
        void ItemDel(int position);
    }
}
