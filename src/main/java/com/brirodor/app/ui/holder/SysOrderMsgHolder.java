/*
 * Shows one message row as either a system message or an order message. The choice comes from the
 * type string that the owner passes through setType, not from the item itself. Both blocks live in
 * the same item view. Each bind shows one block, hides the other, and writes title, time and
 * content into the text views of the visible block.
 */
package com.brirodor.app.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.frame.weigt.recycle.IViewHolder;
import com.base.frame.weigt.recycle.XViewHolder;
import com.brirodor.app.R;
import com.brirodor.app.ui.entity.MsgEntity;

public class SysOrderMsgHolder extends IViewHolder {
    /**
     * Has to be set before the first bind. "0" selects the system layout, and any other value
     * selects the order layout.
     */
    String typeNmae;

    @Override
    protected XViewHolder create(View view, RecyclerView.Adapter adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_sys_order_msg;
    }

    public void setType(String typeNmae) {
        this.typeNmae = typeNmae;
    }

    public class ViewHolder extends XViewHolder<MsgEntity.MessagesBean> {
        protected TextView tvTitle, tvNum, tvTime, tvOrderTime, tvOrderTitle, tvOrderContnet;
        protected LinearLayout linSystem, linOrder;

        public ViewHolder(View view, RecyclerView.Adapter adapter) {
            super(view, adapter);
        }

        @Override
        protected void initView(View v) {
            tvTitle = v.findViewById(R.id.tv_title);
            tvNum = v.findViewById(R.id.tv_num);
            tvTime = v.findViewById(R.id.tv_time);

            linSystem = v.findViewById(R.id.lin_system);
            tvOrderTime = v.findViewById(R.id.tv_order_time);
            tvOrderTitle = v.findViewById(R.id.tv_order_title);
            tvOrderContnet = v.findViewById(R.id.tv_order_contnet);
            linOrder = v.findViewById(R.id.lin_order);

        }

        @Override
        protected void onBindData(MsgEntity.MessagesBean itemData) {
            // Both branches set every visibility on each bind because holders are reused across
            // rows. tvOrderTime is shown or hidden on its own, next to linOrder.
            if (typeNmae.equals("0")) { //系统消息
                linSystem.setVisibility(View.VISIBLE);
                linOrder.setVisibility(View.GONE);
                tvOrderTime.setVisibility(View.GONE);
                tvTitle.setText(itemData.getTitle());
                tvTime.setText(itemData.getTime());
                tvNum.setText(itemData.getContent());
            } else { //订单消息
                linSystem.setVisibility(View.GONE);
                linOrder.setVisibility(View.VISIBLE);
                tvOrderTime.setVisibility(View.VISIBLE);
                tvOrderTitle.setText(itemData.getTitle());
                tvOrderTime.setText(itemData.getTime());
                tvOrderContnet.setText(itemData.getContent());
            }
        }
    }
}
