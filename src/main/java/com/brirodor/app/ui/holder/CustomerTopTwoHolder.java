package com.brirodor.app.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.base.frame.utils.IntentUtil;
import com.base.frame.weigt.recycle.IViewHolder;
import com.base.frame.weigt.recycle.XViewHolder;
import com.brirodor.app.R;
import com.brirodor.app.ui.activity.home.service.ContentAgreementActivity;
import com.brirodor.app.ui.entity.ContentEntity;

import org.greenrobot.eventbus.EventBus;

/**
 * Row of the customer list under the tabs: the title of the "how to become an assistant"
 * content. A tap hands the content over as a sticky event and opens ContentAgreementActivity,
 * which shows it.
 */
public class CustomerTopTwoHolder extends IViewHolder {
    @Override
    protected XViewHolder create(View itemView, RecyclerView.Adapter mAdapter) {
        return new ViewHolder(itemView, mAdapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_assistant_top_two;
    }

    public class ViewHolder extends XViewHolder<ContentEntity> {

        protected TextView tvName;

        public ViewHolder(View itemView, RecyclerView.Adapter mAdapter) {
            super(itemView, mAdapter);
        }

        @Override
        protected void initView(View itemView) {
            tvName = itemView.findViewById(R.id.tv_name);
            // The listener reads itemData at tap time, so it always hands over the bound content.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventBus.getDefault().postSticky(itemData);
                    IntentUtil.redirectToNextActivity(mContext, ContentAgreementActivity.class);
                }
            });
        }

        @Override
        protected void onBindData(ContentEntity itemData) {
            tvName.setText(itemData.getName());
        }
    }
}
