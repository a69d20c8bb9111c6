/*
 * Shows one mall order in the order list and wires its action buttons by order status. onBindData
 * copies the order's commodities into a nested XRecyclerView, whose rows are drawn by
 * ShopOrderGoodsHolder. It fills up to four thumbnails and shows the item count and total money. A
 * switch on getStatus then sets the state label and the text and visibility of tv_left, tv_right
 * and tv_sure. Every click listener is re-created on each bind and branches on the same status
 * codes. Per the code's own labels: 1 awaiting payment, 2 and 3 awaiting shipment, 4 awaiting
 * receipt, 5 completed, 6 refunding, 7 refunded. Actions post EventBus events, either to refresh
 * the order list or to hand the order to the next screen as a sticky event.
 */
package com.brirodor.app.ui.holder;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.frame.utils.IntentUtil;
import com.base.frame.utils.XToastUtil;
import com.base.frame.weigt.recycle.IViewHolder;
import com.base.frame.weigt.recycle.XRecyclerView;
import com.base.frame.weigt.recycle.XViewHolder;
import com.brirodor.app.R;
import com.brirodor.app.factory.OrderFactory;
import com.brirodor.app.http.ResultData;
import com.brirodor.app.ui.activity.WebOutSideActivity;
import com.brirodor.app.ui.activity.home.OrderPayActivity;
import com.brirodor.app.ui.activity.home.order.MallGoodsAfterSaleActivity;
import com.brirodor.app.ui.activity.home.order.MallGoodsAfterSaleInfoActivity;
import com.brirodor.app.ui.activity.home.order.ShopEvaluateActivity;
import com.brirodor.app.ui.activity.home.order.ShopOrderInfoActivity;
import com.brirodor.app.ui.entity.ItemEvent;
import com.brirodor.app.ui.entity.MallOrderBean;
import com.brirodor.app.utils.DialogUtils;
import com.brirodor.app.utils.XImageUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShopOrderHolder extends IViewHolder {


    @Override
    public int getLayout() {
        return R.layout.item_shop_order;
    }

    @Override
    protected XViewHolder create(View contentView, RecyclerView.Adapter adapter) {
        return new ViewHolder(contentView, adapter);
    }

    public class ViewHolder extends XViewHolder<MallOrderBean> {

        /**
         * Panel of thumbnails that replaces the goods list, but only for status 1.
         */
        private LinearLayout ll_wait_pay;
        private ImageView iv_shop_type;
        private TextView tv_shop_name;
        private TextView tv_total_sell_num;
        private XRecyclerView recyclerAllGoods;
        private TextView tv_pay_sell_money;
        /**
         * Two action buttons whose label and click action both depend on the order status.
         * tv_sell_state shows the status text.
         */
        private TextView tv_sell_state, tv_left, tv_right;
        private TextView tv_sure;//确认收货

        private ImageView iv_0,iv_1,iv_2,iv_3;
        /**
         * Holds iv_0 to iv_3 in index order, so thumbnail slot i receives the i-th picture URL.
         */
        private List<ImageView> imageViews;

        public ViewHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View itemView) {
            imageViews = new ArrayList<>();
            ll_wait_pay = (LinearLayout) itemView.findViewById(R.id.ll_wait_pay);
            iv_shop_type = (ImageView) itemView.findViewById(R.id.iv_shop_type);
            iv_0= (ImageView) itemView.findViewById(R.id.iv_0);
            iv_1= (ImageView) itemView.findViewById(R.id.iv_1);
            iv_2= (ImageView) itemView.findViewById(R.id.iv_2);
            iv_3= (ImageView) itemView.findViewById(R.id.iv_3);
            imageViews.add(iv_0);
            imageViews.add(iv_1);
            imageViews.add(iv_2);
            imageViews.add(iv_3);

            tv_shop_name = (TextView) itemView.findViewById(R.id.tv_shop_name);
            tv_total_sell_num = (TextView) itemView.findViewById(R.id.tv_total_sell_num);
            tv_pay_sell_money = (TextView) itemView.findViewById(R.id.tv_pay_sell_money);
            tv_sell_state = (TextView) itemView.findViewById(R.id.tv_sell_state);
            tv_left = (TextView) itemView.findViewById(R.id.tv_left);
            tv_right = (TextView) itemView.findViewById(R.id.tv_right);
            tv_sure = (TextView) itemView.findViewById(R.id.tv_sure);
            recyclerAllGoods = (XRecyclerView) itemView.findViewById(R.id.recycler_all_goods);
            // The goods row holder is bound once per view holder. onBindData afterwards only
            // replaces the nested adapter's data.
            recyclerAllGoods.getAdapter().bindHolder(new ShopOrderGoodsHolder());
        }

        @Override
        protected void onBindData(final MallOrderBean itemData) {
            int sellNum = 0;
            // Copies the commodity references into a new list for the nested adapter. A null
            // commodity list would throw here.
            List<MallOrderBean.CommodityBean> datas = new ArrayList<>(itemData.getCommodity());
            recyclerAllGoods.getAdapter().setData(0, datas);
            tv_shop_name.setText(itemData.getMerchantName());

            // An isSelf value of 2 gets the shop icon and any other value the small logo. The shop
            // name is made visible in both branches.
            if (itemData.getIsSelf() == 2) {
                tv_shop_name.setVisibility(View.VISIBLE);
                if (itemData.getIsFeatured()==1) {
                    iv_shop_type.setImageResource(R.mipmap.icon_dianpu);
                }else {
                    iv_shop_type.setImageResource(R.mipmap.icon_dianpu);
                }
            }else {
                iv_shop_type.setImageResource(R.mipmap.ic_small_logo);
                tv_shop_name.setVisibility(View.VISIBLE);
            }


            // For any status but 1, the count is the sum of the per-item quantities. Items with
            // quantities 2 and 3 give "共5件商品". For status 1, the order-level getNum value is shown
            // instead.
            if (itemData.getStatus() != 1) {
                for (int i = 0; i < datas.size(); i++) {
                    sellNum += Integer.valueOf(datas.get(i).getCommodityNum());
                }
                tv_total_sell_num.setText(String.format("共%s件商品", String.valueOf(sellNum)));
            } else {
                tv_total_sell_num.setText(String.format("共%s件商品", String.valueOf(itemData.getNum())));
            }
            tv_pay_sell_money.setText(String.format("￥%s", itemData.getMoney()));

            // Resets the defaults before the status switch. Holders are recycled, so without this
            // a row shown after a status 1 order would keep its goods list hidden.
            ll_wait_pay.setVisibility(View.GONE);
            recyclerAllGoods.setVisibility(View.VISIBLE);
            // Thumbnails come from getCommoditys, a separate URL list from getCommodity. With two
            // URLs, iv_0 and iv_1 load them and iv_2 and iv_3 get the transparent drawable. That
            // clears pictures left over from a recycled row. URLs beyond the fourth are not shown.
            int size = itemData.getCommoditys().size();
            for (int i =0;i<imageViews.size();i++){
                if (i<size){
                    XImageUtils.load(mContext, itemData.getCommoditys().get(i), imageViews.get(i));
                }else {
                    XImageUtils.load(mContext, "", imageViews.get(i),R.drawable.bg_transparent);
                }
            }

            // Both buttons start visible, and the cases below hide what a status does not offer. A
            // status outside 1 to 7 matches no case, so both buttons stay visible with their
            // current text and tv_sure keeps its current visibility.
            tv_left.setVisibility(View.VISIBLE);
            tv_right.setVisibility(View.VISIBLE);

            switch (itemData.getStatus()) {
                case 7:
                    tv_left.setVisibility(View.GONE);
                    tv_right.setText("已退款");
                    tv_sell_state.setText("已退款");
                    tv_sure.setVisibility(View.GONE);
                    break;
                case 6:
                    tv_left.setVisibility(View.GONE);
                    tv_right.setText("退款中");
                    tv_sell_state.setText("退款中");
                    tv_sure.setVisibility(View.GONE);
                    break;
                case 5: //订单完成
                    // The flag becomes 1 if any commodity has isEvaluation 0. Items marked 1 and 0
                    // give the flag 1 and the label "评价"; only when all items are nonzero does it
                    // read "已评价".
                    int isEvaluation = 0;
                    for (int i = 0; i < itemData.getCommodity().size(); i++) {
                        if (itemData.getCommodity().get(i).getIsEvaluation() == 0) {
                            isEvaluation = 1;
                        }
                    }
                    tv_left.setText(isEvaluation != 0 ? "评价" : "已评价");
                    tv_right.setText("申请退款");
                    tv_sell_state.setText("已完成");
                    tv_left.setVisibility(View.VISIBLE);
                    tv_sure.setVisibility(View.GONE);
                    break;
                case 4: //待收货
                    tv_left.setText("查看物流");
                    tv_right.setText("申请退款");
                    tv_sell_state.setText("待收货");
                    // The confirm-receipt button appears only for status 4.
                    tv_sure.setVisibility(View.VISIBLE);
                    tv_left.setVisibility(View.VISIBLE);
                    break;
                case 3: //待发货
                    tv_right.setText("申请退款");
                    tv_left.setVisibility(View.GONE);
                    tv_sell_state.setText("待发货");
                    tv_left.setVisibility(View.GONE);
                    tv_sure.setVisibility(View.GONE);
                    break;
                case 2:  //待发货
                    tv_left.setVisibility(View.GONE);
                    tv_right.setText("申请退款");
                    tv_sell_state.setText("待发货");
                    tv_sure.setVisibility(View.GONE);
                    break;
                case 1:  //待付款
                    // Status 1 shows the thumbnail panel in place of the nested goods list.
                    ll_wait_pay.setVisibility(View.VISIBLE);
                    recyclerAllGoods.setVisibility(View.GONE);
                    tv_left.setText("取消订单");
                    tv_right.setText("去支付");
                    tv_sell_state.setText("待付款");
                    tv_left.setVisibility(View.VISIBLE);
                    tv_sure.setVisibility(View.GONE);
                    break;
            }


            // The listener captures the itemData bound this time, so a click acts on the order
            // currently shown. tv_left is hidden for statuses 2, 3, 6 and 7, so its click only
            // fires for statuses 1, 4 and 5.
            tv_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (itemData.getStatus()) {
                        case 1:
                            // The cancel request is sent only after the dialog reports input.
                            // onResult posts an ACTIVITY_ORDER ItemEvent and shows the server's
                            // message.
                            DialogUtils.showCommonDialog(mContext, "确定取消订单吗？", "", "", new DialogUtils.onInputListener() {
                                @Override
                                public void onInput(String text) {
                                    //取消单个订单
                                    OrderFactory.mallCancelOrder(mContext, itemData.getOrderId(), new OrderFactory.HttpCallback<ResultData<String>>() {
                                        @Override
                                        public void onResult(ResultData<String> response) {
                                            EventBus.getDefault().post(new ItemEvent(ItemEvent.ACTIVITY.ACTIVITY_ORDER));
                                            XToastUtil.showToast(mContext, response.getMsg());
                                        }
                                    });
                                }
                            });
                            break;
                        case 2:
                        case 3:
                        case 4:
                            //查看物流
                            if (TextUtils.isEmpty(itemData.getEdNo())) {
                                XToastUtil.showToast(mContext, "暂无物流信息");
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("title", "物流信息");
                                bundle.putString("url", String.format("http://m.kuaidi100.com/result.jsp?nu=%s", itemData.getEdNo()));
                                IntentUtil.redirectToNextActivity(mContext, WebOutSideActivity.class, bundle);
                            }
                            break;
                        case 5:
                            // Repeats the bind-time check at click time. Any commodity with
                            // isEvaluation 0 opens the evaluation screen for the whole order.
                            boolean isEvaluation = false;
                            for (int i = 0; i < itemData.getCommodity().size(); i++) {
                                if (itemData.getCommodity().get(i).getIsEvaluation() == 0) {
                                    isEvaluation = true;
                                }
                            }
                            if (isEvaluation) {
                                Bundle bundle = new Bundle();
                                bundle.putString("orderId", itemData.getOrderId());
                                IntentUtil.redirectToNextActivity(mContext, ShopEvaluateActivity.class, bundle);
                            } else {
                                XToastUtil.showToast(mContext, "已评价");
                            }
                            break;
                    }
                }
            });

            tv_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every branch passes the order id under "id". Payment also adds the money
                    // string.
                    Bundle bundle = new Bundle();
                    bundle.putString("id", itemData.getOrderId());
                    switch (itemData.getStatus()) {
                        case 1://待付款

                            bundle.putString("money", itemData.getMoney());
                            IntentUtil.redirectToNextActivity(mContext, OrderPayActivity.class, bundle);
                            break;
                        case 2://待发货
                        case 3://待发货
                        case 4://待收货
                        case 5://已完成、售后
                            // For statuses 2 to 5 the whole bean is posted as a sticky event
                            // before MallGoodsAfterSaleActivity starts. A subscriber that
                            // registers after the screen opens can still receive it.
                            EventBus.getDefault().postSticky(itemData);
                            IntentUtil.redirectToNextActivity(mContext, MallGoodsAfterSaleActivity.class, bundle);
                            break;

                        case 6://退款中
                            EventBus.getDefault().postSticky(itemData);
                            // Refunding and refunded orders both take the same path, to the
                            // after-sale detail screen.
                            IntentUtil.redirectToNextActivity(mContext, MallGoodsAfterSaleInfoActivity.class, bundle);
                            break;

                        case 7://已退款
                            EventBus.getDefault().postSticky(itemData);
                            IntentUtil.redirectToNextActivity(mContext, MallGoodsAfterSaleInfoActivity.class, bundle);
                            break;
                    }
                }
            });

            // Tapping anywhere else on the row opens the order detail with the order id and
            // tracking number.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", itemData.getOrderId());
                    bundle.putString("edNo", itemData.getEdNo());
                    IntentUtil.redirectToNextActivity(mContext, ShopOrderInfoActivity.class, bundle);
                }
            });

            tv_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //确认收货
                    OrderFactory.confirmReceipt(mContext, itemData.getOrderId(), new OrderFactory.HttpCallback<ResultData<String>>() {
                        @Override
                        public void onResult(ResultData<String> response) {
                            XToastUtil.showToast(mContext, response.getMsg());
                            EventBus.getDefault().postSticky(itemData);
                        }
                    });
                }
            });
        }
    }
}
