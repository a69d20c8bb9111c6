/*
 * Shows one recommendation record row with name, time and a recommendation-kind label chosen from
 * the record's type. Tapping the row opens the record's detail screen, passing its id and the
 * label currently shown.
 */
package com.brirodor.app.ui.holder;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.base.frame.utils.IntentUtil;
import com.base.frame.weigt.recycle.IViewHolder;
import com.base.frame.weigt.recycle.XViewHolder;
import com.brirodor.app.R;
import com.brirodor.app.ui.activity.my.NominateRecordDetailsActivity;
import com.brirodor.app.ui.entity.NominateRecordEntity;

public class NominateRecordHolder extends IViewHolder {

    @Override
    protected XViewHolder create(View itemView, RecyclerView.Adapter adapter) {
        return new ViewHolder(itemView, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_nomnate_help;
    }

    /**
     * Listens for its own row taps; the listener is attached once in initView and reads data at
     * tap time.
     */
    public class ViewHolder extends XViewHolder<NominateRecordEntity> implements View.OnClickListener {
        protected TextView tvName;
        protected TextView tvTime;
        protected TextView tvContent;

        public ViewHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View itemView) {
            itemView.setOnClickListener(this);

            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
        }

        @Override
        protected void onBindData(NominateRecordEntity userBean) {
            tvName.setText(userBean.getName());
            tvTime.setText(userBean.getTime());
            // Type "0" gives the employer label; any other value, including empty or null, gives
            // the household-staff label.
            if (!TextUtils.isEmpty(userBean.getType()) && TextUtils.equals(userBean.getType(),"0")) {
                tvContent.setText("推荐雇主");
            } else {
                tvContent.setText("推荐家政人员");
            }
        }

        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            // Reads the base class's itemData and the label text set by onBindData, so the detail
            // screen receives the same wording the row shows.
            bundle.putString("id",itemData.getRdId());
            bundle.putString("name",tvContent.getText().toString());
            IntentUtil.redirectToNextActivity(mContext,NominateRecordDetailsActivity.class,bundle);
        }
    }

}
