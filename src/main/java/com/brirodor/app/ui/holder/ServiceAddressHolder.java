/*
 * Shows service addresses in item_service_address rows, with a checkbox marking the chosen one.
 * The selection lives in the hosting ServiceAddressActivity's checkItem field, not in the rows.
 * onBindData checks a row when its poi id matches checkItem. A tap on the row body or the checkbox
 * stores that row's item in checkItem and asks the adapter to refresh, so every row is re-checked
 * against the new selection.
 */
package com.brirodor.app.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.frame.weigt.recycle.IViewHolder;
import com.base.frame.weigt.recycle.XViewHolder;
import com.brirodor.app.R;
import com.brirodor.app.ui.activity.my.ServiceAddressActivity;
import com.brirodor.app.ui.entity.ServicePoiEntity;

public class ServiceAddressHolder extends IViewHolder {
    @Override
    protected XViewHolder create(View view, RecyclerView.Adapter adapter) {
        return new ViewHolder(view,adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_service_address;
    }

    public class ViewHolder extends XViewHolder<ServicePoiEntity> implements View.OnClickListener {
        protected CheckBox checkbox;
        protected TextView tvTitle;
        protected TextView tvDetails;
        protected LinearLayout lineBody;
        /**
         * Assigned on each bind; it stays null until the first bind, so a tap before then does
         * nothing.
         */
        private ServiceAddressActivity activity;

        public ViewHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View view) {
            checkbox = view.findViewById(R.id.checkbox);
            tvTitle = view.findViewById(R.id.tv_title);
            tvDetails = view.findViewById(R.id.tv_details);
            lineBody = view.findViewById(R.id.line_body);

            lineBody.setOnClickListener(this);
            checkbox.setOnClickListener(this);
        }

        @Override
        protected void onBindData(ServicePoiEntity itemData) {
            // The holder's context must be a ServiceAddressActivity; any other context makes this
            // cast throw ClassCastException.
            activity = ((ServiceAddressActivity)mContext);
            // TextUtils.equals also treats two null poi ids as equal, so an item with no id
            // matches a selection with no id.
            if(activity != null && activity.checkItem != null && TextUtils.equals(activity.checkItem.getPoiId(),itemData.getPoiId())){
                checkbox.setChecked(true);
            }else{
                checkbox.setChecked(false);
            }
            tvTitle.setText(itemData.getTitle());
            tvDetails.setText(itemData.getDes());
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                // Both views select the item, so tapping a checked box does not clear the
                // selection; its checked state follows checkItem again on the next bind.
                case R.id.checkbox:
                case R.id.line_body:
                    if(activity != null){
                        activity.checkItem = itemData;
                        notifyDataetChanged();
                    }
                    break;
            }
        }
    }
}
