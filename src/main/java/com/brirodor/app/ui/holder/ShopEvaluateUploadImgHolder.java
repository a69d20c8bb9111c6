/*
 * Shows one attached evaluation image with a delete button. The index given to the constructor is
 * the position of the parent evaluation row. The delete click posts EventEvaluate with
 * EVENT_DEL_IMG, carrying that row index and this image's own adapter position, so a subscriber
 * can remove the right image from the right row. The image path is loaded as given.
 */
package com.brirodor.app.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.base.frame.weigt.recycle.IViewHolder;
import com.base.frame.weigt.recycle.XViewHolder;
import com.brirodor.app.R;
import com.brirodor.app.ui.entity.EventEvaluate;
import com.brirodor.app.utils.XImageUtils;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.util.LogUtil;

public class ShopEvaluateUploadImgHolder extends IViewHolder<String> {

    /**
     * Fixed at construction, and shared by every ViewHolder this instance creates. A new instance
     * is therefore needed whenever the parent row's position must change.
     */
    private int index;
    public ShopEvaluateUploadImgHolder(int index) {
        this.index = index;
    }

    @Override
    protected XViewHolder<String> create(View convertView, RecyclerView.Adapter adapter) {
        return new ShopEvaluateUploadImgHolder.ViewHolder(convertView, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_shop_order_evaluate_img_upload;
    }

    public class ViewHolder extends XViewHolder<String> {
        protected ImageView ivYuanImg;

        public ViewHolder(View convertView, RecyclerView.Adapter adapter) {
            super(convertView, adapter);
        }

        @Override
        protected void initView(View view) {
            ivYuanImg = (ImageView) view.findViewById(R.id.iv_yuan_img);
            view.findViewById(R.id.iv_del).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventEvaluate eventEvaluate = new EventEvaluate();
                    eventEvaluate.setEvent(EventEvaluate.Event.EVENT_DEL_IMG);
                    eventEvaluate.setEvaluateDataListIndex(index);
                    // The image position is read at click time, so it follows removals of earlier
                    // images in the grid.
                    eventEvaluate.setEvaluateItemImgIndex(getAdapterPosition());
                    LogUtil.e("11111111111111111 post del getAdapterPosition = " + getAdapterPosition() + ",index = " + index );
                    EventBus.getDefault().post(eventEvaluate);
                }
            });
        }

        @Override
        protected void onBindData(final String imgPath) {
            XImageUtils.load(mContext, imgPath, ivYuanImg);
        }
    }
}
