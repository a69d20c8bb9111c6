/*
 * Inflates the evaluation layout and finds its avatar, mobile text, rating bar and content views.
 * Binding leaves these views as the layout sets them, whatever item is passed.
 */
package com.brirodor.app.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.base.frame.weigt.recycle.IViewHolder;
import com.base.frame.weigt.recycle.XViewHolder;
import com.brirodor.app.R;

public class EvalateHolder extends IViewHolder {

    @Override
    protected XViewHolder create(View itemView, RecyclerView.Adapter adapter) {
        return new ViewHolder(itemView, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_personinfo_evalate;
    }

    /**
     * The item type is Object, so any value can be bound to this row.
     */
    public class ViewHolder extends XViewHolder<Object> {
        protected ImageView imgHead;
        protected TextView tvMobile;
        protected RatingBar mRatingBar;
        protected TextView tvContent;

        public ViewHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View view) {
            imgHead = view.findViewById(R.id.img_head);
            tvMobile = view.findViewById(R.id.tv_mobile);
            mRatingBar = view.findViewById(R.id.mRatingBar);
            tvContent = view.findViewById(R.id.tv_content);
        }

        /**
         * The item is not read, so a reused row keeps whatever its views already show.
         */
        @Override
        protected void onBindData(Object itemData) {

        }
    }
}
