/*
 * Draws a row of three text tabs and turns a tap on one of them into an EventBus message. Each
 * tab's listener colors that tab red and sets the other two to the common text color. It then
 * posts a fresh AssistanSubEntity with only its own field set to "1" (setYouzhu, setKehu or
 * setFuwu), so subscribers can tell which tab was chosen by which field is filled. The bound
 * String is ignored.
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

public class AssistantTopStringHolder extends IViewHolder {
    @Override
    protected XViewHolder create(View itemView, RecyclerView.Adapter mAdapter) {
        return new ViewHolder(itemView, mAdapter);
    }

    public int getLayout() {
        return R.layout.item_assistant_top_string;
    }

    public class ViewHolder extends XViewHolder<String> {

        protected TextView rb_yz;
        protected TextView rb_kh;
        protected TextView rb_fw;

        public ViewHolder(View itemView, RecyclerView.Adapter mAdapter) {
            super(itemView, mAdapter);
        }

        @Override
        protected void initView(View itemView) {
            rb_yz = itemView.findViewById(R.id.rb_yz);
            rb_kh = itemView.findViewById(R.id.rb_kh);
            rb_fw = itemView.findViewById(R.id.rb_fw);

            // The listeners are attached in initView because they use no item data. The selected
            // color lives only in the views and is not reset when the row is bound again.
            rb_yz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rb_yz.setTextColor(mContext.getResources().getColor(R.color.color_red));
                    rb_kh.setTextColor(mContext.getResources().getColor(R.color.colorCommonText));
                    rb_fw.setTextColor(mContext.getResources().getColor(R.color.colorCommonText));
                    // A new entity is posted on every tap, so tapping the same tab twice sends two
                    // events.
                    AssistanSubEntity entity = new AssistanSubEntity();
                    entity.setYouzhu("1");
                    EventBus.getDefault().post(entity);
                }
            });
            rb_kh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rb_kh.setTextColor(mContext.getResources().getColor(R.color.color_red));
                    rb_yz.setTextColor(mContext.getResources().getColor(R.color.colorCommonText));
                    rb_fw.setTextColor(mContext.getResources().getColor(R.color.colorCommonText));
                    AssistanSubEntity entity = new AssistanSubEntity();
                    entity.setKehu("1");
                    EventBus.getDefault().post(entity);
                }
            });
            rb_fw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rb_fw.setTextColor(mContext.getResources().getColor(R.color.color_red));
                    rb_yz.setTextColor(mContext.getResources().getColor(R.color.colorCommonText));
                    rb_kh.setTextColor(mContext.getResources().getColor(R.color.colorCommonText));
                    AssistanSubEntity entity = new AssistanSubEntity();
                    entity.setFuwu("1");
                    EventBus.getDefault().post(entity);
                }
            });

        }

        /**
         * Nothing is bound here; the tabs change only through the taps handled in initView.
         */
        @Override
        protected void onBindData(String itemData) {
        }
    }
}
