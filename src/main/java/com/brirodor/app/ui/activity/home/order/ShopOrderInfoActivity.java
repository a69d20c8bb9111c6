/*
 * Shows one shop order's details and lets the user act on it according to its status. The order
 * and tracking numbers come from the launching intent. initView binds the views and click handlers
 * and registers with EventBus. getData fetches the order through OrderFactory, stores it in
 * mShopOrderInfoEntity and hands it to showData, which picks the visible action buttons from the
 * status code and fills the address, goods list and bill fields. onClick routes each button to a
 * dialog, a server call, another activity or an event, and a FINISH event closes the screen until
 * onDestroy unregisters it.
 */
package com.brirodor.app.ui.activity.home.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.frame.utils.BigDecimalUtil;
import com.base.frame.utils.IntentUtil;
import com.base.frame.utils.XToastUtil;
import com.base.frame.weigt.recycle.XRecyclerView;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.factory.OrderFactory;
import com.brirodor.app.http.ResultData;
import com.brirodor.app.ui.activity.WebOutSideActivity;
import com.brirodor.app.ui.activity.home.OrderPayActivity;
import com.brirodor.app.ui.entity.EvaluateGoodsBean;
import com.brirodor.app.ui.entity.ItemEvent;
import com.brirodor.app.ui.entity.ShopOrderInfoEntity;
import com.brirodor.app.ui.holder.ShopOrderInfoHolder;
import com.brirodor.app.utils.DialogUtils;

import jiguang.chat.activity.ChatActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_shop_order_info)
public class ShopOrderInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the "orderId" intent extra; it keys the detail fetch, the cancel, receipt and
     * payment calls, and the evaluation screen.
     */
    protected String orderId;
    /**
     * Tracking number from the "edNo" extra; when it is empty the logistics button only shows a
     * toast.
     */
    protected String edNo;
    protected TextView tvOrderStatus;
    protected TextView btCancel;
    @ViewInject(R.id.lin_pay_time)
    private LinearLayout linPayTime;

    protected TextView btPay;
    protected TextView btLook;
    protected TextView btTuikuan;
    protected TextView btPj;
    protected TextView btnSure;
    @ViewInject(R.id.tv_pay_money)
    protected TextView tv_pay_money;

    protected TextView tvName;
    protected TextView tvAdrs;
    @ViewInject(R.id.mXRecyclerView_shop)
    protected XRecyclerView mXRecyclerViewShop;
    @ViewInject(R.id.iv_right)
    private ImageView btnRight;
    /**
     * Stays null until the detail callback fires; the chat button checks for this, and the pay
     * button reads its bill info.
     */
    protected ShopOrderInfoEntity mShopOrderInfoEntity;
    protected TextView tvOrderNo;
    protected TextView tvCreateTime;
    protected TextView tvPayTime;
    protected TextView tvOrderMoney;
    protected TextView tvFare;
    EvaluateGoodsBean evaluateGoodsBean = new EvaluateGoodsBean();
    /**
     * Set in showData for status 5 when any goods item is not yet evaluated; it picks the evaluate
     * button's label and whether a tap opens the evaluation screen.
     */
    boolean canEvaluate = false;
    @ViewInject(R.id.tv_need_fp)
    protected TextView tv_need_fp;

    /**
     * Extras are read and views bound here, so every handler registered below can rely on them
     * when a click arrives.
     */
    @Override
    public void initView() {
        btnRight.setImageResource(R.mipmap.icon_xiaoxi);
        btnRight.setOnClickListener(this);
        orderId = getIntent().getStringExtra("orderId");
        edNo = getIntent().getStringExtra("edNo");
        tvOrderStatus = (TextView) findViewById(R.id.tv_orderStatus);
        btCancel = (TextView) findViewById(R.id.bt_cancel);
        btPay = (TextView) findViewById(R.id.bt_pay);
        btLook = (TextView) findViewById(R.id.bt_look);
        btnSure = (TextView) findViewById(R.id.btn_sure);
        btTuikuan = (TextView) findViewById(R.id.bt_tuikuan);
        btPj = (TextView) findViewById(R.id.bt_pj);
        btCancel.setOnClickListener(this);
        btPay.setOnClickListener(this);
        btLook.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        btTuikuan.setOnClickListener(this);
        btPj.setOnClickListener(this);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvAdrs = (TextView) findViewById(R.id.tv_adrs);
        mXRecyclerViewShop.getRecyclerView().setFocusableInTouchMode(false);
        mXRecyclerViewShop.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        // Each order entry handed to the adapter in showData is drawn by ShopOrderInfoHolder.
        mXRecyclerViewShop.getAdapter().bindHolder(new ShopOrderInfoHolder());
        tvOrderNo = (TextView) findViewById(R.id.tv_orderNo);
        tvCreateTime = (TextView) findViewById(R.id.tv_createTime);
        tvPayTime = (TextView) findViewById(R.id.tv_payTime);
        tvOrderMoney = (TextView) findViewById(R.id.tv_orderMoney);
        tvFare = (TextView) findViewById(R.id.tv_fare);

        // Registration lets onEvent close this screen on a FINISH event; it is paired with the
        // unregister in onDestroy, since EventBus otherwise keeps a reference to the destroyed
        // activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void getData() {
        //订单详情
        OrderFactory.getStopOrderInfo(this, orderId, new OrderFactory.OnStopOrderInfoCallback() {
            @Override
            public void onShopOrderInfo(ShopOrderInfoEntity mShopOrderInfoEntity) {
                // The entity is stored on the field before it is shown, so later button taps see
                // the loaded order.
                ShopOrderInfoActivity.this.mShopOrderInfoEntity = mShopOrderInfoEntity;
                showData(mShopOrderInfoEntity);
            }
        });
    }

    /**
     * Does nothing for a null entity. Each status code sets the status text and shows exactly the
     * buttons for that state; a code outside 1 to 8 leaves the text and buttons as the layout
     * defined them, while the rest of the page is still filled.
     */
    private void showData(ShopOrderInfoEntity mShopOrderInfoEntity) {
        if (mShopOrderInfoEntity != null) {
            switch (mShopOrderInfoEntity.getOrderStatus()) {
                case "1":
                    tvOrderStatus.setText("待付款");
                    btCancel.setVisibility(View.VISIBLE);
                    btPay.setVisibility(View.VISIBLE);
                    btLook.setVisibility(View.GONE);
                    btnSure.setVisibility(View.GONE);
                    btTuikuan.setVisibility(View.GONE);
                    btPj.setVisibility(View.GONE);
                    // Only the unpaid state hides the pay-time row; no other branch here changes
                    // its visibility.
                    linPayTime.setVisibility(View.GONE);
                    break;
                case "2":
                    tvOrderStatus.setText("待发货");
                    btCancel.setVisibility(View.GONE);
                    btPay.setVisibility(View.GONE);
                    btLook.setVisibility(View.GONE);
                    btnSure.setVisibility(View.GONE);
                    btTuikuan.setVisibility(View.VISIBLE);
                    btPj.setVisibility(View.GONE);
                    break;
                // Status 3 shows the same text and buttons as status 2.
                case "3":
                    tvOrderStatus.setText("待发货");
                    btCancel.setVisibility(View.GONE);
                    btPay.setVisibility(View.GONE);
                    btLook.setVisibility(View.GONE);
                    btnSure.setVisibility(View.GONE);
                    btTuikuan.setVisibility(View.VISIBLE);
                    btPj.setVisibility(View.GONE);

                    break;
                case "4":
                    tvOrderStatus.setText("待收货");
                    btCancel.setVisibility(View.GONE);
                    btPay.setVisibility(View.GONE);
                    btLook.setVisibility(View.VISIBLE);
                    btnSure.setVisibility(View.VISIBLE);
                    btTuikuan.setVisibility(View.GONE);
                    btPj.setVisibility(View.GONE);
                    break;
                case "5":
                    tvOrderStatus.setText("已完成");
                    btCancel.setVisibility(View.GONE);
                    btPay.setVisibility(View.GONE);
                    btLook.setVisibility(View.GONE);
                    btnSure.setVisibility(View.GONE);
                    btTuikuan.setVisibility(View.VISIBLE);
                    btPj.setVisibility(View.VISIBLE);
                    // Scans the goods of the first order entry only: with flags "1" and "0",
                    // canEvaluate becomes true and the button reads evaluate; when every flag is
                    // "1" it reads already evaluated.
                    for (int k = 0; k < mShopOrderInfoEntity.getOrderInfo().get(0).getShopIndfo().size(); k++) {
                        if ("0".equals(mShopOrderInfoEntity.getOrderInfo().get(0).getShopIndfo().get(k).getIsEvaluation())) {
                            canEvaluate = true;
                        }
                    }
                    if (canEvaluate) {
                        btPj.setText("评价");
                    } else {
                        btPj.setText("已评价");
                    }
                    break;
                case "6":
                    tvOrderStatus.setText("退款中");
                    btCancel.setVisibility(View.GONE);
                    btPay.setVisibility(View.GONE);
                    btLook.setVisibility(View.GONE);
                    btnSure.setVisibility(View.GONE);
                    btTuikuan.setVisibility(View.GONE);
                    btPj.setVisibility(View.GONE);
                    break;
                case "7":
                    tvOrderStatus.setText("已退款");
                    btCancel.setVisibility(View.GONE);
                    btPay.setVisibility(View.GONE);
                    btLook.setVisibility(View.GONE);
                    btnSure.setVisibility(View.GONE);
                    btTuikuan.setVisibility(View.GONE);
                    btPj.setVisibility(View.GONE);
                    break;
                case "8":
                    tvOrderStatus.setText("已取消");
                    btCancel.setVisibility(View.GONE);
                    btPay.setVisibility(View.GONE);
                    btLook.setVisibility(View.GONE);
                    btnSure.setVisibility(View.GONE);
                    btTuikuan.setVisibility(View.GONE);
                    btPj.setVisibility(View.GONE);
                    break;
            }

            if (mShopOrderInfoEntity.getUserInfo() != null) {
                // Name and phone share one line, separated by two spaces.
                tvName.setText(String.format("%s  %s", mShopOrderInfoEntity.getUserInfo().getUserName(), mShopOrderInfoEntity.getUserInfo().getUserPhone()));
                tvAdrs.setText(mShopOrderInfoEntity.getUserInfo().getUserAdrs());
            }
            if (mShopOrderInfoEntity.getOrderInfo() != null) {
                if (mShopOrderInfoEntity.getOrderInfo().size() > 0) {
                    // The invoice line reads needed only when the first entry's isInvoice is "1";
                    // any other value, including null, reads not needed.
                    if ("1".equals(mShopOrderInfoEntity.getOrderInfo().get(0).getIsInvoice())) {
                        tv_need_fp.setText("需要");
                    } else {
                        tv_need_fp.setText("不需要");
                    }
                    // The whole orderInfo list goes to the adapter from position 0; an empty list
                    // leaves both the list and the invoice line untouched.
                    mXRecyclerViewShop.getAdapter().setData(0, mShopOrderInfoEntity.getOrderInfo());
                }
            }

            // Bill strings are shown as given except the order total. There, orderMoney and fare
            // must both parse as doubles and the fare is taken off: orderMoney 105.5 with fare 5.5
            // shows the difference 100, while the amount paid shows 105.5 unchanged.
            if (mShopOrderInfoEntity.getBillInfo() != null) {
                tvOrderNo.setText(mShopOrderInfoEntity.getBillInfo().getOrderNo());
                tvCreateTime.setText(mShopOrderInfoEntity.getBillInfo().getCreateTime());
                tvPayTime.setText(mShopOrderInfoEntity.getBillInfo().getPayTime());
                //订单总额 “￥”+”订单总额”-“运费”
                tvOrderMoney.setText("￥" + BigDecimalUtil.subtract(Double.valueOf(mShopOrderInfoEntity.getBillInfo().getOrderMoney()), Double.valueOf(mShopOrderInfoEntity.getBillInfo().getFare())));
                //运费金额
                tvFare.setText("￥" + mShopOrderInfoEntity.getBillInfo().getFare());
                //实付款
                tv_pay_money.setText("￥" + mShopOrderInfoEntity.getBillInfo().getOrderMoney());
            }

        }
    }

    @Override
    public void onClick(View view) {
        // Handles the six action buttons and the title-bar message icon, all registered in
        // initView.
        switch (view.getId()) {
            case R.id.bt_cancel://取消订单
                // The order is cancelled only from the dialog's confirm callback; the text passed
                // to onInput is not used.
                DialogUtils.showCommonDialog(this, "确定取消订单吗？", "", "", new DialogUtils.onInputListener() {
                    @Override
                    public void onInput(String text) {
                        OrderFactory.mallCancelOrder(ShopOrderInfoActivity.this, orderId, new OrderFactory.HttpCallback<ResultData<String>>() {
                            @Override
                            public void onResult(ResultData<String> resultData) {
                                // When the call returns, an ACTIVITY_ORDER event is posted for
                                // subscribers and the server message is toasted; this screen's own
                                // onEvent ignores that event type.
                                EventBus.getDefault().post(new ItemEvent(ItemEvent.ACTIVITY.ACTIVITY_ORDER));
                                XToastUtil.showToast(ShopOrderInfoActivity.this, resultData.getMsg());
                            }
                        });
                    }
                });
                break;
            case R.id.bt_look://查看物流
                // Without a tracking number nothing opens; otherwise the number is placed in a
                // tracking page address and shown in WebOutSideActivity under the logistics title.
                if (TextUtils.isEmpty(edNo)) {
                    XToastUtil.showToast(this, "暂无物流信息");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "物流信息");
                    bundle.putString("url", String.format("http://m.kuaidi100.com/result.jsp?nu=%s", edNo));
                    IntentUtil.redirectToNextActivity(ShopOrderInfoActivity.this, WebOutSideActivity.class, bundle);
                }
                break;
            case R.id.bt_pay:
                // Payment gets the order id and the full orderMoney, the paid amount that includes
                // the fare, not the goods total shown on the page.
                Bundle bundle = new Bundle();
                bundle.putString("id", orderId);
                bundle.putString("money", mShopOrderInfoEntity.getBillInfo().getOrderMoney());
                IntentUtil.redirectToNextActivity(ShopOrderInfoActivity.this, OrderPayActivity.class, bundle);
                break;
            case R.id.bt_pj://评价
                // canEvaluate is only set by the status 5 branch, the one state where this button
                // is visible.
                if (canEvaluate) {
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("orderId", orderId);
                    IntentUtil.redirectToNextActivity(ShopOrderInfoActivity.this, ShopEvaluateActivity.class, bundle1);
                } else {
                    XToastUtil.showToast(this, "已评价");
                }
                break;
            case R.id.bt_tuikuan://退款/售后
                // The refund and after-sales button only posts the ACTIVITY_ORDER event; it opens
                // no screen here.
                EventBus.getDefault().post(new ItemEvent(ItemEvent.ACTIVITY.ACTIVITY_ORDER));
                break;
            case R.id.btn_sure://收货
                // Confirming receipt toasts whatever message the server returns.
                OrderFactory.confirmReceipt(ShopOrderInfoActivity.this, orderId, new OrderFactory.HttpCallback<ResultData<String>>() {
                    @Override
                    public void onResult(ResultData<String> resultData) {
                        XToastUtil.showToast(ShopOrderInfoActivity.this, resultData.getMsg());
                    }
                });
                break;
            case R.id.iv_right:
                // Chat needs the loaded order to find the merchant, read from the first order
                // entry; before the fetch completes, a toast asks the user to leave and retry.
                if (mShopOrderInfoEntity != null) {
                    toChat(mShopOrderInfoEntity.getOrderInfo().get(0).getMerchantId());
                } else {
                    XToastUtil.showToast(this, "订单信息获取失败，退出重试");
                }
                break;
        }
    }

    /**
     * 进入聊天
     *
     * @param id 商家id
     */
    private void toChat(String id) {
        // The merchant id travels to ChatActivity as the "targetId" extra.
        Intent intent = new Intent();
        intent.putExtra("targetId", id);
        intent.setClass(ShopOrderInfoActivity.this, ChatActivity.class);
        startActivity(intent);
    }

    /**
     * Delivered on the main thread, so finish() runs on the UI thread; every event type other than
     * FINISH is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ItemEvent itemEvent) {
        if (itemEvent != null && itemEvent.getActivity() == ItemEvent.ACTIVITY.FINISH) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here ends event delivery to this instance once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
