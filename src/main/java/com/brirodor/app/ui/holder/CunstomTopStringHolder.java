/*
 * Shows a row of three text tabs. A tap colours the tapped tab red and the other two with the
 * common text colour. It then posts a new AssistanSubEntity on the default EventBus, with only the
 * field that matches the tab set to "1", so subscribers can tell which tab was picked. The bound
 * String is ignored, and the selection exists only as text colours.
 */
package com.brirodor.app.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.base.frame.weigt.recycle.IViewHolder;
import com.base.frame.weigt.recycle.XViewHolder;
import com.brirodor.app.R;
import com.brirodor.app.ui.entity.AssistanSubEntity;

import org.greenrobot.eventbus.EventBus;

public class CunstomTopStringHolder extends IViewHolder {

    @Override
    protected XViewHolder create(View itemView, RecyclerView.Adapter adapter) {
        return new ViewHolder(itemView, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_assistant_top_string;
    }

    public class ViewHolder extends XViewHolder<String> {

        /**
         * The three tabs. Their starting colours come from the layout. After any tap, exactly one
         * of them is red.
         */
        protected TextView rb_yz;
        protected TextView rb_kh;
        protected TextView rb_fw;


        public ViewHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View view) {
            rb_yz = view.findViewById(R.id.rb_yz);
            rb_kh = view.findViewById(R.id.rb_kh);
            rb_fw = view.findViewById(R.id.rb_fw);
            // Each listener recolours all three labels, so the earlier highlight is cleared
            // whichever tab was red before.
            rb_yz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    rb_yz.setTextColor(mContext.getResources().getColor(R.color.color_red));
                    rb_kh.setTextColor(mContext.getResources().getColor(R.color.colorCommonText));
                    rb_fw.setTextColor(mContext.getResources().getColor(R.color.colorCommonText));
                    // A fresh entity is built for each tap and only one field is set, so
                    // subscribers can tell the tabs apart by which field holds "1".
                    AssistanSubEntity assistanSubEntity = new AssistanSubEntity();
                    assistanSubEntity.setYouzhu("1");
                    EventBus.getDefault().post(assistanSubEntity);
                }
            });
            rb_kh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rb_kh.setTextColor(mContext.getResources().getColor(R.color.color_red));
                    rb_yz.setTextColor(mContext.getResources().getColor(R.color.colorCommonText));
                    rb_fw.setTextColor(mContext.getResources().getColor(R.color.colorCommonText));
                    AssistanSubEntity assistanSubEntity = new AssistanSubEntity();
                    assistanSubEntity.setKehu("1");
                    EventBus.getDefault().post(assistanSubEntity);
                }
            });
            rb_fw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rb_fw.setTextColor(mContext.getResources().getColor(R.color.color_red));
                    rb_yz.setTextColor(mContext.getResources().getColor(R.color.colorCommonText));
                    rb_kh.setTextColor(mContext.getResources().getColor(R.color.colorCommonText));
                    AssistanSubEntity assistanSubEntity = new AssistanSubEntity();
                    assistanSubEntity.setFuwu("1");
                    EventBus.getDefault().post(assistanSubEntity);
                }
            });
        }

        /**
         * Binding changes nothing, so rebinding this row keeps the current tab colours.
         */
        @Override
        protected void onBindData(String itemData) {

        }
    }

}
