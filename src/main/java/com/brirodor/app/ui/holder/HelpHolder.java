/*
 * Shows one help-center entry per row: the factory inflates R.layout.item_help, the inner
 * ViewHolder puts the entry's title into a TextView, and a tap on that title opens HelpWebActivity
 * with the entry's id and title in a Bundle.
 */
package com.brirodor.app.ui.holder;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.base.frame.utils.IntentUtil;
import com.base.frame.weigt.recycle.IViewHolder;
import com.base.frame.weigt.recycle.XViewHolder;
import com.brirodor.app.R;
import com.brirodor.app.ui.activity.my.HelpWebActivity;
import com.brirodor.app.ui.entity.HelpListEntity;

public class HelpHolder extends IViewHolder {

    @Override
    protected XViewHolder create(View item, RecyclerView.Adapter adapter) {
        return new ViewHolder(item, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_help;
    }

    public class ViewHolder extends XViewHolder<HelpListEntity.HelpCenterBean> implements View.OnClickListener {
        private TextView tvTitle;

        public ViewHolder(View item, RecyclerView.Adapter adapter) {
            super(item, adapter);
        }

        @Override
        protected void initView(View view) {
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            // The listener is attached once per view here and reads itemData only when tapped, so
            // it sends whatever item the holder has at that moment, not a value captured at setup.
            tvTitle.setOnClickListener(this);
        }
        @Override
        protected void onBindData(HelpListEntity.HelpCenterBean data) {
            tvTitle.setText(data.getTitle());

        }

        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putString("id",itemData.getId());
            bundle.putString("title",itemData.getTitle());
            IntentUtil.redirectToNextActivity(mContext, HelpWebActivity.class,bundle);
        }
    }
}
