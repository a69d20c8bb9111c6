/*
 * Shows the order-confirmation screen for goods carried over from the cart, keeps the goods total
 * and shipping fare up to date, and submits the order. Cart contents arrive as a sticky EventBus
 * list, and address and invoice changes arrive as further events. Each goods change goes through
 * calCheckedGoods, which rebuilds goodsTypeBeanList and totalPrice and then asks the server for
 * the fare. Checkout posts the same goodsTypeBeanList, addressId and invoice settings; on success
 * it opens the payment screen and closes this one. The EventBus registration made in initView is
 * undone in onDestroy.
 */
package com.brirodor.app.ui.activity.home.shop;

import com.brirodor.app.Constant;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.frame.utils.BigDecimalUtil;
import com.base.frame.utils.IntentUtil;
import com.base.frame.utils.XToastUtil;
import com.base.frame.weigt.recycle.XRecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.factory.AssestFactory;
import com.brirodor.app.http.HttpRequestParams;
import com.brirodor.app.http.HttpResponseCallBack;
import com.brirodor.app.http.HttpUtils;
import com.brirodor.app.http.ResultData;
import com.brirodor.app.ui.activity.home.OrderPayActivity;
import com.brirodor.app.ui.activity.my.MyAddressActivity;
import com.brirodor.app.ui.entity.CheckOrderEntity;
import com.brirodor.app.ui.entity.FareBean;
import com.brirodor.app.ui.entity.GoodsListEntity;
import com.brirodor.app.ui.entity.GoodsTypeEntitiy;
import com.brirodor.app.ui.entity.InvoiceMap;
import com.brirodor.app.ui.entity.MyAddressEntity;
import com.brirodor.app.ui.entity.ShopCarEntity;
import com.brirodor.app.ui.holder.ShopCarHolder;
import com.brirodor.app.utils.StrUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.activity_shopcar_check_order)
public class ShopCarCheckOrderActivity extends BaseActivity {

    protected TextView tvName;
    protected TextView tvMobile;
    protected TextView tvAddress;
    protected LinearLayout linAddress;
    protected TextView btChoiceAddress;
    protected TextView tvMoney;
    protected TextView btCheck;
    /**
     * Id, quantity and specification of every checked item; rebuilt by calCheckedGoods and sent as
     * JSON in both the fare request and the commit request.
     */
    private List<GoodsTypeEntitiy> goodsTypeBeanList = new ArrayList<>();
    /**
     * Set only by setAddress; checkout refuses to proceed while this is null or empty.
     */
    private String addressId;
    private double totalPrice = 0f;
    /**
     * Counter used to ignore stale fare replies: each fare request takes the next value, and only
     * a reply carrying the latest value updates the screen.
     */
    private int fareRequestSeq;
    /**
     * Shops with their goods, in the order received; the positions stored on each shop and item
     * index into this list.
     */
    private List<ShopCarEntity> dataShopList = new ArrayList<>();
    protected TextView tvOrderMoney;
    protected TextView tvFlyMoney;
    protected TextView tvNeed;
    protected RelativeLayout btFp;
    private InvoiceMap mInvoiceBean;
    protected XRecyclerView recyclerView;
    /**
     * Static, so it is visible beyond this instance; this class resets it to false in initView and
     * otherwise only reads it, for the tvNeed label and the isInvoice parameter.
     */
    public static boolean needInvoice;

    @Override
    public void initView() {
        tvName = (TextView) findViewById(R.id.tv_name);
        tvMobile = (TextView) findViewById(R.id.tv_mobile);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        linAddress = (LinearLayout) findViewById(R.id.lin_address);
        btChoiceAddress = (TextView) findViewById(R.id.bt_choice_address);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        btCheck = (TextView) findViewById(R.id.bt_check);
        tvOrderMoney = (TextView) findViewById(R.id.tv_order_money);
        tvFlyMoney = (TextView) findViewById(R.id.tv_fly_money);
        tvNeed = (TextView) findViewById(R.id.tv_need);
        btFp = (RelativeLayout) findViewById(R.id.bt_fp);
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.getRecyclerView().setFocusableInTouchMode(false);
        recyclerView.getAdapter().bindHolder(new ShopCarHolder(false));
        mInvoiceBean = new InvoiceMap();
        // Default invoice settings with both type fields at 1; they are sent as invoiceMap on
        // checkout unless an InvoiceMap event replaces them.
        mInvoiceBean.setInvoiceType(1);
        mInvoiceBean.setTitleType(1);
        needInvoice = false;
        // Registering here delivers any cart list that was posted sticky before this screen opened
        // to onEvent(List).
        EventBus.getDefault().register(ShopCarCheckOrderActivity.this);
    }

    @Override
    public void getData() {
        // Loads the default address and shows the first entry; an empty result or a failure shows
        // only the choose-address button, so addressId stays unset.
        AssestFactory.getDefault(this, new AssestFactory.OnResultAddressCallback() {
            @Override
            public void onSuccess(List<MyAddressEntity.AddressBean> list) {
                if (list != null && list.size() > 0) {
                    setAddress(list.get(0));
                } else {
                    btChoiceAddress.setVisibility(View.VISIBLE);
                    linAddress.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailed() {
                btChoiceAddress.setVisibility(View.VISIBLE);
                linAddress.setVisibility(View.GONE);
            }
        });
    }

    @Event(value = {R.id.bt_choice_address, R.id.lin_address, R.id.bt_check, R.id.bt_fp},
            type = View.OnClickListener.class)
    private void onClick(View view) {
        Bundle data = new Bundle();
        switch (view.getId()) {
            case R.id.bt_choice_address:
            // Both the choose button and the shown address block open the address list in choice
            // mode; this screen updates its address whenever an AddressBean event arrives.
            case R.id.lin_address:
                data = new Bundle();
                data.putString("choice", "1");
                IntentUtil.redirectToNextActivity(ShopCarCheckOrderActivity.this, MyAddressActivity.class, data);
                break;
            case R.id.bt_check:
                // Without an address no request is sent and a toast asks the user to set one.
                if (TextUtils.isEmpty(addressId)) {
                    XToastUtil.showToast(this, "请设置地址");
                    return;
                }
                HttpRequestParams params = new HttpRequestParams(Constant.SHOP_ORDER_COMMIT);
                // goodsTypeBeanList reflects the last calCheckedGoods run, so only checked items
                // are ordered.
                params.addBodyParameter("goodsTypes", new Gson().toJson(goodsTypeBeanList));
                params.addBodyParameter("isInvoice", needInvoice ? "1" : "0");
                params.addBodyParameter("addressId", addressId);
                params.addBodyParameter("payMethod", "1");
                params.addBodyParameter("invoiceMap", new Gson().toJson(mInvoiceBean));
                HttpUtils.post(ShopCarCheckOrderActivity.this, params, new HttpResponseCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        ResultData<CheckOrderEntity> data = new Gson().fromJson(result, new TypeToken<ResultData<CheckOrderEntity>>() {
                        }.getType());
                        // Status 0 means success: the returned order id and price go to the
                        // payment screen and this activity finishes. The server message is toasted
                        // on every success callback, whatever the status.
                        if (data.getStatus() == 0) {
                            Bundle bundle = new Bundle();
                            bundle.putString("id", data.getData().getOrderId());
                            bundle.putString("money", data.getData().getPrice());
                            IntentUtil.redirectToNextActivity(ShopCarCheckOrderActivity.this, OrderPayActivity.class, bundle);
                            finish();
                        }
                        XToastUtil.showToast(ShopCarCheckOrderActivity.this, data.getMsg());
                    }

                    @Override
                    public void onFailed(String error) {
                    }

                    @Override
                    public void onFinished() {
                    }
                });
                break;
            case R.id.bt_fp:
                // Posting sticky lets subscribers that register after the post still receive the
                // current settings; because this activity is registered too, its own
                // onEvent(InvoiceMap) also runs at once with the same object.
                EventBus.getDefault().postSticky(mInvoiceBean);
                IntentUtil.redirectToNextActivity(ShopCarCheckOrderActivity.this, InvoicesActivity.class);
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Clears these three cart-screen flags every time this screen comes to the front.
        ShopCarActivity.isUserClickCheckAllShopAllGoods = false;
        ShopCarActivity.isUserClickCheckOneShopAllGoods = false;
        ShopCarActivity.isUserClickCheckGoods = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void onEvent(List<ShopCarEntity> dataList) {
        // Appends rather than replaces, then renumbers everything: each shop gets its index, each
        // item gets its shop index and its index within the shop, and all are marked checked.
        // Example: the third item of the second shop gets shop 1, goods 2.
        dataShopList.addAll(dataList);
        for (int i = 0; i < dataShopList.size(); i++) {
            dataShopList.get(i).setShopDataListPosition(i);
            dataShopList.get(i).setChecked(true);
            for (int j = 0; j < dataShopList.get(i).getGoods().size(); j++) {
                dataShopList.get(i).getGoods().get(j).setShopDataListPosition(i);
                dataShopList.get(i).getGoods().get(j).setGoodsListPosition(j);
                dataShopList.get(i).getGoods().get(j).setChecked(true);
            }
        }
        // Shows the list, then computes the total and fare; every item counts because all were
        // just checked.
        recyclerView.getAdapter().setData(0, dataShopList);
        calCheckedGoods();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MyAddressEntity.AddressBean bean) {
        if (bean != null) {
            setAddress(bean);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InvoiceMap invoiceBean) {
        // Replaces the invoice settings sent on checkout; the label reads the static needInvoice
        // flag, not the received object.
        this.mInvoiceBean = invoiceBean;
        LogUtil.e("111111 ShopCarCheckOrderActivity needInvoice  = " + needInvoice + ",InvoiceMap = " + new Gson().toJson(mInvoiceBean));
        tvNeed.setText(needInvoice ? "需要" : "不需要");
    }

    private void setAddress(MyAddressEntity.AddressBean bean) {
        linAddress.setVisibility(View.VISIBLE);
        btChoiceAddress.setVisibility(View.GONE);
        tvName.setText(bean.getContactName());
        tvMobile.setText(bean.getContactPhone());
        tvAddress.setText(String.format("地址：%s", StrUtils.spiltString(bean.getDetailed())));
        // This id is what checkout sends as addressId.
        addressId = bean.getId();
    }

    //接收RecyclerView 中的选择列表里的数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GoodsListEntity goods) {
        // Uses the positions assigned in onEvent(List) to put the changed item back in its slot,
        // then recomputes totals. Example: shop 1, goods 2 replaces item 2 of dataShopList entry
        // 1.
        int shopDataListPosition = goods.getShopDataListPosition();
        int goodsListPosition = goods.getGoodsListPosition();
        dataShopList.get(shopDataListPosition).getGoods().set(goodsListPosition, goods);
        calCheckedGoods();
    }

    /**
     * 计算选择的商品数量和金额
     */
    private void calCheckedGoods() {
        // Rebuilds from scratch so that unchecked items drop out of both the list and the total.
        goodsTypeBeanList.clear();
        totalPrice = 0.0;
        for (int i = 0; i < dataShopList.size(); i++) {
            for (int j = 0; j < dataShopList.get(i).getGoods().size(); j++) {
                if (dataShopList.get(i).getGoods().get(j).isChecked()) {
                    // Adds quantity times unit price through BigDecimalUtil, with the price string
                    // parsed as a double. Example: 2 × "9.9" plus 1 × "5" gives 24.8.
                    totalPrice = BigDecimalUtil.add(totalPrice, BigDecimalUtil.multiply(dataShopList.get(i).getGoods().get(j).getGoodsNum(), Double.valueOf(dataShopList.get(i).getGoods().get(j).getGoodsMoney())));
                    goodsTypeBeanList.add(new GoodsTypeEntitiy(dataShopList.get(i).getGoods().get(j).getGoodsId(), dataShopList.get(i).getGoods().get(j).getGoodsNum(), dataShopList.get(i).getGoods().get(j).getGoodsSpecificationId()));
                }
            }
        }
        // String.valueOf prints a whole total with a decimal, so 10 shows as "￥10.0".
        tvOrderMoney.setText(String.format("￥%s", String.valueOf(totalPrice)));
        if (totalPrice == 0) {
            // Nothing is charged: bumping the counter makes any fare reply still in flight fail
            // its check, so the zeros set here are not overwritten.
            fareRequestSeq++;
            tvFlyMoney.setText(String.format("￥%s", "0"));
            tvMoney.setText(String.format("￥%s", "0"));
        } else {
            getFare();
        }
    }

    private void getFare() {
        HttpRequestParams params = new HttpRequestParams(Constant.FLY_MONEY);
        params.addBodyParameter("goodsTypes", new Gson().toJson(goodsTypeBeanList));
        // Captures this request's number; if calCheckedGoods runs again before the reply, the
        // counter moves on and this reply is dropped. Example: requests 1 and 2 are sent and reply
        // 1 arrives after request 2 was sent; since 1 != 2, it is ignored.
        final int seq = ++fareRequestSeq;
        HttpUtils.post(this, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                ResultData<FareBean> data = new Gson().fromJson(result, new TypeToken<ResultData<FareBean>>() {
                }.getType());
                if (data.getStatus() == 0 && data.getData() != null && seq == fareRequestSeq) {
                    tvFlyMoney.setText(String.format("￥%s", data.getData().getFare()));
                    // The payable amount is the goods total plus the returned fare, using the
                    // totalPrice current when the reply arrives.
                    tvMoney.setText(String.format("￥%s", String.valueOf(BigDecimalUtil.add(totalPrice, Double.valueOf(data.getData().getFare())))));
                }
            }

            @Override
            public void onFailed(String error) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in initView.
        EventBus.getDefault().unregister(ShopCarCheckOrderActivity.this);
    }

}
