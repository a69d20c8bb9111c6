/*
 * Renders one service order per item_server row and lets the user view, cancel or apply on it. The
 * outer holder stores a house id set through setHouseId. Every inner ViewHolder reads that field
 * when a button is tapped, so all rows share it, and a later call changes what rows created
 * earlier send. onBindData maps the service type to a title and the order status to a state label,
 * a colour and a set of visible buttons. onClick sends the order id and house id either to another
 * screen or to a cancel request, and after a successful cancel it posts an ItemEvent tagged
 * ACTIVITY_ORDER through EventBus.
 */
package com.brirodor.app.ui.holder;

import com.brirodor.app.Constant;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.frame.utils.IntentUtil;
import com.base.frame.utils.XToastUtil;
import com.base.frame.weigt.recycle.IViewHolder;
import com.base.frame.weigt.recycle.XViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brirodor.app.R;
import com.brirodor.app.factory.OrderFactory;
import com.brirodor.app.http.HttpRequestParams;
import com.brirodor.app.http.HttpResponseCallBack;
import com.brirodor.app.http.HttpUtils;
import com.brirodor.app.http.ResultData;
import com.brirodor.app.ui.activity.my.ApplayActivity;
import com.brirodor.app.ui.activity.my.OrderDetailsActivity;
import com.brirodor.app.ui.entity.ItemEvent;
import com.brirodor.app.ui.entity.ServerEntity;

import org.greenrobot.eventbus.EventBus;

public class ServerHolder extends IViewHolder {
    //房屋id
    private String houseId;

    /**
     * Until this is called, houseId is null, so both the bundle and the cancel requests carry null
     * for it.
     */
    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    @Override
    protected XViewHolder create(View view, RecyclerView.Adapter adapter) {
        return new ViewHolder(view,adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_server;
    }

    /**
     * Acts as the click listener for its own three buttons and dispatches on the tapped view's id.
     */
    public class ViewHolder extends XViewHolder<ServerEntity.ServiceOrderBean> implements View.OnClickListener {

        protected TextView tvTitle;
        protected TextView tvState;
        protected RelativeLayout btJzMore;
        protected TextView tvName;
        protected TextView tvTel;
        protected TextView tvAddress;
        protected TextView tvTime;
        protected TextView tvOrderId;
        protected TextView btCancel;
        protected TextView btnLook;
        protected TextView btShenqing;
        protected LinearLayout lineBottom;
        protected View viewLine;

        public ViewHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View view) {
            tvTitle = view.findViewById(R.id.tv_title);
            tvState = view.findViewById(R.id.tv_state);
            btJzMore = view.findViewById(R.id.bt_jz_more);
            tvName = view.findViewById(R.id.tv_name);
            tvTel = view.findViewById(R.id.tv_tel);
            tvAddress = view.findViewById(R.id.tv_address);
            tvTime = view.findViewById(R.id.tv_time);
            tvOrderId = view.findViewById(R.id.tv_order_id);
            btCancel = view.findViewById(R.id.bt_cancel);
            btnLook = view.findViewById(R.id.btn_look);
            btShenqing = view.findViewById(R.id.bt_shenqing);
            lineBottom = view.findViewById(R.id.line_bottom);
            viewLine = view.findViewById(R.id.view_line);

            // Listeners are attached once per view in initView, not on each bind; onClick reads
            // itemData only when a button is tapped.
            btnLook.setOnClickListener(this);
            btCancel.setOnClickListener(this);
            btShenqing.setOnClickListener(this);
        }

        @Override
        protected void onBindData(ServerEntity.ServiceOrderBean itemData) {
            // Types "0", "1" and "2" pick the three title labels. Any other non-empty value clears
            // the title, and an empty or null type leaves it unchanged.
            if(!TextUtils.isEmpty(itemData.getServiceType())){
                switch (itemData.getServiceType()){
                    case "0":
                        tvTitle.setText("保洁");
                        break;
                    case "1":
                        tvTitle.setText("保姆/钟点工");
                        break;
                    case "2":
                        tvTitle.setText("月嫂/月儿嫂");
                        break;
                    default:
                        tvTitle.setText("");
                        break;
                }
            }

            tvName.setText(itemData.getContactName());
            tvTel.setText(itemData.getContactPhone());
            tvAddress.setText(itemData.getAddress());
            tvTime.setText(itemData.getOrderTime());
            tvOrderId.setText(itemData.getOrderNo());
            // Each status sets the look, cancel and apply buttons, the divider, the state text and
            // its colour. "0" and "1" show look and cancel with the order-cancel label. "2" shows
            // only look. "3" shows all three buttons and relabels cancel. "4" hides every button
            // and the divider. Other values and an empty status change none of these views.
            if(!TextUtils.isEmpty(itemData.getStatus())){
                switch (itemData.getStatus()){
                    case "0":
                        btnLook.setVisibility(View.VISIBLE);
                        btCancel.setVisibility(View.VISIBLE);
                        viewLine.setVisibility(View.VISIBLE);
                        btCancel.setText("取消订单");
                        btShenqing.setVisibility(View.GONE);
                        tvState.setText("预约中");
                        tvState.setTextColor(mContext.getResources().getColor(R.color.color_red));
                        break;
                    case "1":
                        btnLook.setVisibility(View.VISIBLE);
                        btCancel.setVisibility(View.VISIBLE);
                        viewLine.setVisibility(View.VISIBLE);
                        btShenqing.setVisibility(View.GONE);
                        btCancel.setText("取消订单");
                        tvState.setText("待付款");
                        tvState.setTextColor(mContext.getResources().getColor(R.color.color_f96207));
                        break;
                    case "2":
                        btnLook.setVisibility(View.VISIBLE);
                        viewLine.setVisibility(View.VISIBLE);
                        btCancel.setVisibility(View.GONE);
                        btShenqing.setVisibility(View.GONE);
                        tvState.setText("已完成");
                        tvState.setTextColor(mContext.getResources().getColor(R.color.colorCommonText2));
                        break;
                    case "3":
                        btnLook.setVisibility(View.VISIBLE);
                        btCancel.setText("取消发布");
                        btCancel.setVisibility(View.VISIBLE);
                        viewLine.setVisibility(View.VISIBLE);
                        btShenqing.setVisibility(View.VISIBLE);
                        tvState.setText("已发布");
                        tvState.setTextColor(mContext.getResources().getColor(R.color.color_4bc0b0));
                        break;
                    case "4":
                        btnLook.setVisibility(View.GONE);
                        btCancel.setVisibility(View.GONE);
                        viewLine.setVisibility(View.GONE);
                        btShenqing.setVisibility(View.GONE);
                        tvState.setText("已取消");
                        tvState.setTextColor(mContext.getResources().getColor(R.color.color_red));
                        break;
                }
            }
        }

        @Override
        public void onClick(View v) {
            // One bundle serves both navigation targets. It carries the order id under "id" and
            // the shared houseId under "hid".
            Bundle bundle = new Bundle();
            bundle.putString("id",itemData.getOrderId());
            bundle.putString("hid",houseId);
            switch (v.getId()){
                case R.id.btn_look:
                    IntentUtil.redirectToNextActivity(mContext, OrderDetailsActivity.class, bundle);
                    break;
                case R.id.bt_cancel:
                    //取消发布或订单
                    if(itemData.getStatus().equals("3")){
                        HttpRequestParams params = new HttpRequestParams(Constant.CANCEL_PUSH);
                        params.addBodyParameter("orderId",itemData.getOrderId());
                        params.addBodyParameter("housId",houseId);
                        params.addBodyParameter("type","2");  //type为2
                        HttpUtils.post(mContext, params, new HttpResponseCallBack() {
                            @Override
                            public void onSuccess(String result) {
                                // The response is parsed into ResultData. Status 0 counts as
                                // success and posts the ACTIVITY_ORDER event, and the server's
                                // message is toasted whatever the status.
                                ResultData mRd = new Gson().fromJson(result,new TypeToken<ResultData>(){}.getType());
                                if(mRd.getStatus() == 0){
                                    EventBus.getDefault().post(new ItemEvent(ItemEvent.ACTIVITY.ACTIVITY_ORDER));
                                }
                                XToastUtil.showToast(mContext, mRd.getMsg());
                            }

                            // Failures and completion produce no toast and no event here.
                            @Override
                            public void onFailed(String result) {

                            }

                            @Override
                            public void onFinished() {

                            }
                        });
                    }else{
                        HttpRequestParams params = new HttpRequestParams(Constant.CANCEL_ORDER);
                        params.addBodyParameter("orderId",itemData.getOrderId());
                        params.addBodyParameter("housId",houseId);
                        // OrderFactory.option sends the request, and its callback only posts the
                        // ACTIVITY_ORDER event on success, with no toast here.
                        OrderFactory.option(mContext, params, new OrderFactory.OnResultCallback() {
                            @Override
                            public void onSuccess(String result) {
                                EventBus.getDefault().post(new ItemEvent(ItemEvent.ACTIVITY.ACTIVITY_ORDER));
                            }
                        });
                    }
                    break;
                case R.id.bt_shenqing:
                    // The apply screen gets the same bundle with the order id and the house id.
                    IntentUtil.redirectToNextActivity(mContext, ApplayActivity.class, bundle);
                    break;
            }
        }
    }
}
