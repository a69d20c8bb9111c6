/*
 * Binds after-sales refund records into list rows. The inner ViewHolder turns service and status
 * codes into labels, shows or hides the action and reason areas, and fills the contact, time,
 * amount and order text. Its buttons either show a stored reason in a dialog or, to agree or
 * refuse, send a request to AFTER_SALE_TUI_JU through OrderFactory.option. On success they post an
 * ItemEvent for ACTIVITY_ORDER. One houseId is shared by all rows and is read only when a request
 * is built, so setHouseId has to run before the user acts on a row.
 */
package com.brirodor.app.ui.holder;

import com.brirodor.app.Constant;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.frame.weigt.recycle.IViewHolder;
import com.base.frame.weigt.recycle.XViewHolder;
import com.brirodor.app.R;
import com.brirodor.app.factory.OrderFactory;
import com.brirodor.app.http.HttpRequestParams;
import com.brirodor.app.ui.entity.AfterSalesEntity;
import com.brirodor.app.ui.entity.ItemEvent;
import com.brirodor.app.utils.DialogUtils;

import org.greenrobot.eventbus.EventBus;

public class AfterSalesHolder extends IViewHolder {

    /**
     * Stays null until setHouseId is called. It is sent under the key housId in both the agree and
     * the refuse request.
     */
    private String houseId;

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }


    @Override
    protected XViewHolder create(View view, RecyclerView.Adapter adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_after_sale;
    }

    /**
     * Views are looked up in initView and rewritten in onBindData. Anything a bind does not set
     * keeps the value left by the record this holder showed before.
     */
    public class ViewHolder extends XViewHolder<AfterSalesEntity.AfterSaleBean> {

        protected TextView tvTitle, tvState, tvLxr, tvLxrdh, tvXdTime, tvSqTime, tvMoney, tvOrderNum;
        protected TextView btTuikuna, btJujue;
        protected View viewLine;
        protected TextView btPj, tvServiceCase;
        protected LinearLayout lineBottom;
        protected LinearLayout linTuikuan, linJujue;


        public ViewHolder(View view, RecyclerView.Adapter adapter) {
            super(view, adapter);

        }

        @Override
        protected void initView(View view) {
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvState = (TextView) view.findViewById(R.id.tv_state);
            tvLxr = (TextView) view.findViewById(R.id.tv_lxr);
            tvLxrdh = (TextView) view.findViewById(R.id.tv_lxrdh);
            tvXdTime = (TextView) view.findViewById(R.id.tv_xd_time);
            tvSqTime = (TextView) view.findViewById(R.id.tv_sq_time);
            tvMoney = (TextView) view.findViewById(R.id.tv_money);
            tvOrderNum = (TextView) view.findViewById(R.id.tv_order_num);
            btTuikuna = (TextView) view.findViewById(R.id.bt_tuikuna);
            btJujue = (TextView) view.findViewById(R.id.bt_jujue);
            viewLine = view.findViewById(R.id.view_line);
            btPj = (TextView) view.findViewById(R.id.bt_pj);
            tvServiceCase = (TextView) view.findViewById(R.id.tv_service_case);
            lineBottom = (LinearLayout) view.findViewById(R.id.line_bottom);
            linTuikuan = (LinearLayout) view.findViewById(R.id.lin_tuikuan);
            linJujue = (LinearLayout) view.findViewById(R.id.lin_jujue);
        }

        @Override
        protected void onBindData(final AfterSalesEntity.AfterSaleBean itemData) {

            // Service codes here start at 1. An empty code skips the switch, and the switch has no
            // default, so an unknown code also leaves the title from the previous bind.
            if (!TextUtils.isEmpty(itemData.getServiceType())) {
                String str = itemData.getServiceType();
                switch (str) {
                    case "1":
                        tvTitle.setText("保洁");//服务类型 1 保洁，2 保姆，3 育儿嫂
                        break;
                    case "2":
                        tvTitle.setText("保姆");
                        break;
                    case "3":
                        tvTitle.setText("育儿嫂");
                        break;
                }


            }

            // Status decides the layout. 1 shows the separator and the bottom action bar. 2 or 3
            // hide both. 4 hides both and also shows the refusal-reason row. The refund-reason row
            // is visible for each known code. An empty or unknown status sets nothing, so the text
            // and visibility from the previous bind remain.
            if (!TextUtils.isEmpty(itemData.getStatus())) {
                String str = itemData.getStatus();

                switch (str) {
                    case "1"://1 审核中，2、3 退款成功，4 拒绝退款

                        tvState.setText("审核中");
                        viewLine.setVisibility(View.VISIBLE);  //底部线
                        lineBottom.setVisibility(View.VISIBLE);

                        linTuikuan.setVisibility(View.VISIBLE);
                        linJujue.setVisibility(View.GONE);
                        break;

                    case "2":
                    case "3":
                        tvState.setText("退款成功");
                        viewLine.setVisibility(View.GONE);  //底部线
                        lineBottom.setVisibility(View.GONE);
                        linTuikuan.setVisibility(View.VISIBLE);
                        linJujue.setVisibility(View.GONE);
                        break;
                    case "4":
                        tvState.setText("拒绝退款");
                        viewLine.setVisibility(View.GONE);  //底部线
                        lineBottom.setVisibility(View.GONE);
                        linTuikuan.setVisibility(View.VISIBLE);
                        linJujue.setVisibility(View.VISIBLE);

                        break;
                }
            }


            // These setters run on every bind whatever the status, so this text is overwritten
            // each time.
            tvLxr.setText(itemData.getContact());  //姓名
            tvLxrdh.setText(itemData.getContactPhone());  //电话
            tvXdTime.setText(itemData.getOrderTime());//下单时间
            tvSqTime.setText(itemData.getRefundTime());//申请时间
            tvMoney.setText(itemData.getMoney());//订单金额
            tvOrderNum.setText(itemData.getOrderNo());//订单编号


            //退款理由
            btTuikuna.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listeners are attached again on each bind and capture this bind's final
                    // itemData, so a tap acts on the record now shown. This one only displays the
                    // refund reason in a one-button dialog.
                    DialogUtils.showCenterBtnDialog(mContext, "退款理由", itemData.getRefundReason(), "关闭");
                }
            });
            //拒绝理由
            btJujue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.showCenterBtnDialog(mContext, "拒绝理由", itemData.getRefuseReason(), "关闭");
                }
            });


            //拒绝退款
            btPj.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Refusing takes two steps: the input dialog collects the reason, and only its
                    // onInput callback builds and sends the request, using the typed text as the
                    // reason.
                    DialogUtils.getTuiDialog(mContext, new DialogUtils.onInputListener() {
                        @Override
                        public void onInput(String content) {

                            String url = Constant.AFTER_SALE_TUI_JU;
                            HttpRequestParams params = new HttpRequestParams(url);
                            // houseId is read when the callback runs, not at bind time. The key
                            // housId is the same in the agree request below.
                            params.addBodyParameter("housId", houseId);
                            params.addBodyParameter("refundId", itemData.getRefundId());//退款单号
                            // Agree and refuse use the same URL. They differ only in type, 2 here,
                            // and in the reason field, which only this request carries.
                            params.addBodyParameter("type", "2");//2：不同意 1：同意退款
                            params.addBodyParameter("reason", content);//拒绝理由
                            OrderFactory.option(mContext, params, new OrderFactory.OnResultCallback() {
                                @Override
                                public void onSuccess(String msg) {
                                    // The row's own views are not changed here. The posted
                                    // ItemEvent is the only signal that the refund was handled.
                                    EventBus.getDefault().post(new ItemEvent(ItemEvent.ACTIVITY.ACTIVITY_ORDER));
                                }
                            });


                        }

                    });
                }
            });

            //同意退款
            tvServiceCase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Agreeing asks for confirmation first. onResult sends type 1 with no reason.
                    // onDiss is empty, so that path sends no request.
                    DialogUtils.showCenterDialog(mContext, "确认同意退款吗？", "取消", "确认", new DialogUtils.OnResultDialogCallback() {
                        @Override
                        public void onResult(String content) {
                            String url = Constant.AFTER_SALE_TUI_JU;
                            HttpRequestParams params = new HttpRequestParams(url);
                            params.addBodyParameter("housId", houseId);
                            params.addBodyParameter("refundId", itemData.getRefundId());//退款单号
                            params.addBodyParameter("type", "1");//2：不同意 1：同意退款
                            OrderFactory.option(mContext, params, new OrderFactory.OnResultCallback() {
                                @Override
                                public void onSuccess(String msg) {
                                    EventBus.getDefault().post(new ItemEvent(ItemEvent.ACTIVITY.ACTIVITY_ORDER));
                                }

                            });


                        }

                        @Override
                        public void onDiss(String content) {

                        }
                    });


                }
            });


        }

    }
}
