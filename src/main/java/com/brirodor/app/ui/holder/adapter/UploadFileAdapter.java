/*
 * Drives an upload grid in an AdapterView. There is one cell per UploadEntity showing its image
 * and a delete icon, plus a trailing add cell unless review mode is on. Callers fill the grid with
 * setPath or addPath and read it back with getPath. A delete tap removes the entry, passes its
 * index to the optional ItemDelCallBack and redraws. setReview(true) drops the add cell so only
 * existing images are counted.
 */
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

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class UploadFileAdapter extends BaseAdapter {
    private List<UploadEntity> pathsList = new ArrayList<>();
    private Context mContext;
    private boolean review = false;
    private ItemDelCallBack callBack;
    public boolean isdel =false;

    public UploadFileAdapter(Context context) {
        mContext = context;
    }

    public UploadFileAdapter(Context context, ItemDelCallBack callBack) {
        mContext = context;
        this.callBack = callBack;
    }

    /**
     * Keeps the caller's list object, so later changes on either side are shared. A null list
     * leaves only the add cell.
     */
    public void setPath(List<UploadEntity> path) {
        pathsList = path;
        notifyDataSetChanged();
    }

    /**
     * Unlike setPath, this does not redraw, so the new entry appears only after the next
     * notifyDataSetChanged.
     */
    public void addPath(UploadEntity path) {
        if (pathsList == null) {
            pathsList = new ArrayList<>();
        }
        pathsList.add(path);
    }

    /**
     * No redraw happens here, so the new cell count takes effect on the next refresh.
     */
    public void setReview(boolean b) {
        review = b;
    }

    public List<UploadEntity> getPath() {
        return pathsList;
    }

    @Override
    public int getCount() {
        if (review) {
            return pathsList != null ? pathsList.size() : 0;
        }
        // The extra slot is the add cell. For example, 3 paths give 4 cells with index 3 as the
        // add button, and a null list still gives one cell.
        return pathsList != null ? 1 + pathsList.size() : 1;
    }

    @Override
    public Object getItem(int position) {
        // Returns the index itself, since the add cell has no entity to return.
        return position;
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
        final ImageView ivDel = XBaseViewHolder.get(convertView, R.id.iv_del);
        // The delete listener is attached only on image cells. The add cell's icon is set to GONE
        // below, so a recycled listener on it cannot receive taps.
        if (pathsList != null && position != pathsList.size()) {
            ivDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pathsList.remove(position);

                    if (callBack != null) {
                        // Runs after the removal, so the callback sees the already shortened list
                        // together with the index that was removed.
                        callBack.ItemDel(position);
                    }

                    notifyDataSetChanged();
                }
            });
        }


        if (pathsList == null || position == pathsList.size()) {

            // the last slot is the "add" button
            image.setImageResource(R.mipmap.icon_pz);
            ivDel.setVisibility(View.GONE);
        } else {
            // Remote http URLs and local paths are both handed to the xUtils image binder.
            if (pathsList.get(position).path.startsWith("http")) {
                x.image().bind(image, pathsList.get(position).path);
            }else {
                x.image().bind(image, pathsList.get(position).path);
            }

            ivDel.setVisibility(View.VISIBLE);

        }

        return convertView;
    }

    public interface ItemDelCallBack{
        void ItemDel(int position);
    }
}
