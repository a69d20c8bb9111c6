/*
 * Binds one household-service order row into a list item, showing its service type, status,
 * address, amount and time. The status code decides which of the cancel, evaluate, pay and refund
 * buttons are visible and what the refund button says. On every bind, click listeners are attached
 * that capture that row's order, so taps act on the order now shown. Each tap either opens another
 * screen with the order's fields in a Bundle or, for cancel, calls OrderFactory and posts an
 * EventBus event when it succeeds.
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
import com.brirodor.app.factory.OrderFactory;
import com.brirodor.app.ui.activity.home.OrderPayActivity;
import com.brirodor.app.ui.activity.home.order.AfterSaleActivity;
import com.brirodor.app.ui.activity.home.order.AfterSaleInfoActivity;
import com.brirodor.app.ui.activity.home.order.EvaluateActivity;
import com.brirodor.app.ui.activity.home.order.EvaluateYZActivity;
import com.brirodor.app.ui.activity.home.order.HouseOrderInfoActivity;
import com.brirodor.app.ui.entity.ItemEvent;
import com.brirodor.app.ui.entity.JZOrderEntity;

import org.greenrobot.eventbus.EventBus;

/**
 * Item type for the list: supplies the row layout and creates the view holder that fills it.
 */
public class JiaZhengHolder extends IViewHolder {

    @Override
    protected XViewHolder create(View itemView, RecyclerView.Adapter adapter) {
        // The framework inflates the layout from getLayout and hands the view here, so the
        // holder's findViewById lookups depend on item_jiazheng having those ids.
        return new JiaZhengHolder.ViewHolder(itemView, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_jiazheng;
    }

    /**
     * Holds one row's views; the adapter reuses an instance across orders, so each bind must reset
     * every view whose state depends on the status.
     */
    public class ViewHolder extends XViewHolder<JZOrderEntity.HorderBean> {
        protected TextView tvTitle;
        protected TextView tvState;
        protected TextView tvAddress;
        protected TextView tvTime;
        protected TextView tvMoney;
        protected TextView btPj;
        protected TextView btCancel;
        protected TextView tvServiceCase;
        protected TextView btTk;
        /**
         * Refund button text as defined in the layout, read once when the views are looked up.
         */
        private CharSequence btTkLabel;

        public ViewHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
        }
        @Override
        protected void initView(View itemView) {
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvState = (TextView) itemView.findViewById(R.id.tv_state);
            tvAddress = (TextView) itemView.findViewById(R.id.tv_address);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvMoney = (TextView) itemView.findViewById(R.id.tv_money);
            btPj = (TextView) itemView.findViewById(R.id.bt_pj);
            btCancel = (TextView) itemView.findViewById(R.id.bt_cancel);
            tvServiceCase = (TextView) itemView.findViewById(R.id.tv_service_case);
            btTk = (TextView) itemView.findViewById(R.id.bt_tk);
            // Read before any bind can overwrite it, so statuses 5 to 7 can change the text and
            // status 2 can restore the layout wording.
            btTkLabel = btTk.getText();
        }
        @Override
        protected void onBindData(JZOrderEntity.HorderBean horderBean) {

            // The type picks the title. An empty type or a code other than 0 to 3 leaves whatever
            // title the reused view showed for its last order.
            if (!TextUtils.isEmpty(horderBean.getType())){
                //服务类型：(0为优秀助理,1为保洁,2保姆/钟点工,3月嫂/育儿嫂)
                switch (horderBean.getType()) {
                    case "0":
                        tvTitle.setText("优秀助理");
                        break;
                    case "1":
                        tvTitle.setText("保洁");
                        break;
                    case "2":
                        tvTitle.setText("保姆/钟点工");
                        break;
                    case "3":
                        tvTitle.setText("月嫂/育儿嫂");
                        break;
                }
            }
            // Each status case sets the label and the visibility of all four action views. An
            // unlisted or empty status changes none of them, so the row keeps the previous order's
            // label and buttons.
            if (!TextUtils.isEmpty(horderBean.getStatus())) {
                //0为预约中订单，1待付款，2完成，3发布中，4取消，5退款中，6已退款，7拒绝退款
                switch (horderBean.getStatus()) {
                    case "0":
                        tvState.setText("预约中");
                        btCancel.setVisibility(View.VISIBLE);
                        btPj.setVisibility(View.GONE);
                        btTk.setVisibility(View.GONE);
                        tvServiceCase.setVisibility(View.GONE);
                        break;
                    case "1":
                        tvState.setText("待付款");
                        btCancel.setVisibility(View.VISIBLE);
                        btPj.setVisibility(View.GONE);
                        btTk.setVisibility(View.GONE);
                        tvServiceCase.setVisibility(View.VISIBLE);
                        break;
                    case "2":
                        tvState.setText("已完成");
                        // Put back the layout label: a view last bound to status 5, 6 or 7 still
                        // shows the refund-progress or refund-details text.
                        btTk.setText(btTkLabel);
                        btCancel.setVisibility(View.GONE);
                        btPj.setVisibility(View.VISIBLE);
                        btTk.setVisibility(View.VISIBLE);
                        tvServiceCase.setVisibility(View.GONE);

                        // Evaluation flag "1" marks the evaluate button as already done; any other
                        // value offers evaluation. The same flag decides later whether a tap on it
                        // does anything.
                        if (horderBean.getIsEvaluation().equals("1")) {
                            btPj.setText("已评价");
                        } else {
                            btPj.setText("评价");
                        }
                        break;
                    case "3":
                        tvState.setText("发布中");
                        btCancel.setVisibility(View.GONE);
                        btPj.setVisibility(View.GONE);
                        btTk.setVisibility(View.GONE);
                        tvServiceCase.setVisibility(View.GONE);
                        break;
                    case "4":
                        tvState.setText("已取消");
                        btCancel.setVisibility(View.GONE);
                        btPj.setVisibility(View.GONE);
                        btTk.setVisibility(View.GONE);
                        tvServiceCase.setVisibility(View.GONE);
                        break;
                    case "5":
                        tvState.setText("退款中");
                        // In refund states the refund button stays visible but its text shows
                        // progress or details, and a tap opens the after-sale info screen instead
                        // of a new request.
                        btTk.setText("退款中");
                        btCancel.setVisibility(View.GONE);
                        btPj.setVisibility(View.GONE);
                        btTk.setVisibility(View.VISIBLE);
                        tvServiceCase.setVisibility(View.GONE);
                        break;
                    case "6":
                        tvState.setText("已退款");
                        btTk.setText("退款详情");
                        btCancel.setVisibility(View.GONE);
                        btPj.setVisibility(View.GONE);
                        btTk.setVisibility(View.VISIBLE);
                        tvServiceCase.setVisibility(View.GONE);
                        break;
                    case "7":
                        tvState.setText("拒绝退款");
                        btTk.setText("退款详情");
                        btCancel.setVisibility(View.GONE);
                        btPj.setVisibility(View.GONE);
                        btTk.setVisibility(View.VISIBLE);
                        tvServiceCase.setVisibility(View.GONE);
                        break;
                }
            }
            tvAddress.setText(horderBean.getServiceAddress());
            // Amount is shown with the yuan suffix, e.g. money "120" becomes "120元".
            tvMoney.setText(horderBean.getMoney() + "元");
            tvTime.setText(horderBean.getOrderTime());
            // Listeners are replaced on every bind; each anonymous class captures this call's
            // order, so a reused view never acts on a previous order.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The detail screen gets id, type, status and evaluation flag under the keys
                    // "orderId", "type", "state" and "isPj".
                    bundle.putString("orderId", horderBean.getOrderId());
                    bundle.putString("type", horderBean.getType());
                    bundle.putString("state", horderBean.getStatus());
                    bundle.putString("isPj", horderBean.getIsEvaluation());
                    IntentUtil.redirectToNextActivity(mContext, HouseOrderInfoActivity.class, bundle);
                }
            });
            btCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel goes through OrderFactory; only its success callback is handled here,
                    // posting an order event on the default EventBus. The row itself is not
                    // changed, so anything shown afterward depends on subscribers to that event.
                    OrderFactory.cancleOrder(mContext, horderBean.getOrderId(), new OrderFactory.OnResultCallback() {
                        @Override
                        public void onSuccess(String message) {

                            EventBus.getDefault().post(new ItemEvent(ItemEvent.ACTIVITY.ACTIVITY_ORDER));
                        }
                    });
                }
            });

            btPj.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only flag "0" opens an evaluation screen; for "1" the tap does nothing. The
                    // Bundle always carries type "1" with the order id under "id".
                    if (horderBean.getIsEvaluation().equals("0")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", horderBean.getOrderId());
                        bundle.putString("type", "1");
                        // Type "0" orders use EvaluateYZActivity; every other type uses
                        // EvaluateActivity.
                        if (TextUtils.equals(horderBean.getType(),"0")){
                            IntentUtil.redirectToNextActivity(mContext, EvaluateYZActivity.class, bundle);

                        }else{
                            IntentUtil.redirectToNextActivity(mContext, EvaluateActivity.class, bundle);

                        }
                    }
                }
            });
            tvServiceCase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pay screen gets the order id, the raw money string and from "1"; this
                    // button is visible only for status 1.
                    Bundle bundle = new Bundle();
                    bundle.putString("id", horderBean.getOrderId());
                    bundle.putString("money", horderBean.getMoney());
                    bundle.putString("from", "1");
                    IntentUtil.redirectToNextActivity(mContext, OrderPayActivity.class, bundle);
                }
            });

            btTk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", horderBean.getOrderId());

                    // Statuses 5, 6 and 7 open the after-sale details. Since the button is visible
                    // otherwise only for status 2, the else branch opens a new after-sale request
                    // for a completed order.
                    if(horderBean.getStatus().equals("5")||horderBean.getStatus().equals("6")||horderBean.getStatus().equals("7")){
                        IntentUtil.redirectToNextActivity(mContext, AfterSaleInfoActivity.class, bundle);
                    }else {
                        IntentUtil.redirectToNextActivity(mContext, AfterSaleActivity.class, bundle);
                    }
                }
            });
        }
    }

}
