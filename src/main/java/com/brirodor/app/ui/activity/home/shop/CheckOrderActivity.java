/*
 * Builds the confirm-order screen for buying one product spec directly. The spec's count, id, name
 * and unit price arrive as intent extras. The product itself arrives as a sticky GoodsInfoEntity,
 * which getData turns into two things: a single-shop list for CheckOrderAdapter, and
 * goodsTypeBeanList, which both the fare request and the order-commit request send as JSON. The
 * default address is filled in on load, and later address and invoice choices arrive as EventBus
 * events, while the invoice on/off state lives in the static flag
 * ShopCarCheckOrderActivity.needInvoice. Committing needs an address and, on success, opens
 * OrderPayActivity with the server's order id and price.
 */
package com.brirodor.app.ui.activity.home.shop;

import com.brirodor.app.Constant;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.frame.utils.IntentUtil;
import com.base.frame.utils.XToastUtil;
import com.base.frame.weigt.XListViewForScrollView;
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
import com.brirodor.app.ui.entity.GoodsInfoEntity;
import com.brirodor.app.ui.entity.GoodsTypeEntitiy;
import com.brirodor.app.ui.entity.InvoiceMap;
import com.brirodor.app.ui.entity.MyAddressEntity;
import com.brirodor.app.ui.entity.ShopCarListEntity;
import com.brirodor.app.ui.holder.adapter.CheckOrderAdapter;
import com.brirodor.app.utils.MoneyUtil;
import com.brirodor.app.utils.StrUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

/**
 * 商城下单
 */
@ContentView(R.layout.activity_check_order)
public class CheckOrderActivity extends BaseActivity {
    protected TextView tvName;
    protected TextView tvMobile;
    protected TextView tvAddress;
    protected LinearLayout linAddress;
    protected TextView btChoiceAddress;
    protected XListViewForScrollView mListView;
    protected TextView tvMoney;
    protected TextView btCheck;
    protected TextView tvOrderMoney;
    protected TextView tvFlyMoney;
    protected TextView tvNeed;
    protected RelativeLayout btFp;
    private GoodsInfoEntity goodsInfoEntity;
    private CheckOrderAdapter checkOrderAdapter;
    private List<ShopCarListEntity.ShopListBean> shopListBeanList;
    /**
     * Spec entries sent as the goodsTypes JSON; getData adds one entry when the product has specs,
     * and it stays empty otherwise.
     */
    private List<GoodsTypeEntitiy> goodsTypeBeanList = new ArrayList<>();//商品规格id
    /**
     * Selected address id; empty until the default-address callback or an AddressBean event sets
     * it, and the commit button sends nothing while it is empty.
     */
    private String addressId;//地址id
    private String num = "1";
    private String specId;//商品规格id
    private String name;//商品规格名称
    private String money = "0";//商品金额
    /**
     * Invoice details from the last InvoiceMap event; null until one arrives, in which case Gson
     * writes the invoiceMap parameter as the text null.
     */
    private InvoiceMap mInvoiceBean;

    @Override
    public void initView() {
        tvName = (TextView) findViewById(R.id.tv_name);
        tvMobile = (TextView) findViewById(R.id.tv_mobile);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        linAddress = (LinearLayout) findViewById(R.id.lin_address);
        btChoiceAddress = (TextView) findViewById(R.id.bt_choice_address);
        mListView = (XListViewForScrollView) findViewById(R.id.mListView);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        btCheck = (TextView) findViewById(R.id.bt_check);
        tvOrderMoney = (TextView) findViewById(R.id.tv_order_money);
        tvFlyMoney = (TextView) findViewById(R.id.tv_fly_money);
        tvNeed = (TextView) findViewById(R.id.tv_need);
        btFp = (RelativeLayout) findViewById(R.id.bt_fp);

        // These extras replace the field defaults, and getStringExtra gives null for a missing
        // extra; num must be a whole-number string for Integer.valueOf in getData.
        num = getIntent().getStringExtra("num");
        specId = getIntent().getStringExtra("specId");
        name = getIntent().getStringExtra("name");
        money = getIntent().getStringExtra("money");
        // As on the cart's order screen, an order starts without an invoice.
        ShopCarCheckOrderActivity.needInvoice = false;

        // Registering lets the two @Subscribe methods receive address and invoice events;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    public void getData() {
        // When no sticky product is present, only the address section is loaded, and the list,
        // amounts and fare stay unset.
        goodsInfoEntity = EventBus.getDefault().getStickyEvent(GoodsInfoEntity.class);
        if (goodsInfoEntity != null) {
            shopListBeanList = new ArrayList<>();
            ShopCarListEntity.ShopListBean shopListBean = new ShopCarListEntity.ShopListBean();
            List<ShopCarListEntity.ShopListBean.GoodsBean> goodsBeen = new ArrayList<>();
            // Only a product with at least one spec yields a goods row and a goodsTypes entry;
            // otherwise the shop is shown with no goods and the fare request sends an empty JSON
            // array.
            if (goodsInfoEntity.getCommoditySpecificatio() != null && goodsInfoEntity.getCommoditySpecificatio().size() > 0) {
                ShopCarListEntity.ShopListBean.GoodsBean goodsBean = new ShopCarListEntity.ShopListBean.GoodsBean();
                goodsBean.setGoodsMoney(money);
                goodsBean.setGoodsSpecifications(name);
                goodsBean.setGoodsSpecificationId(specId);
                goodsBean.setGoodsNum(num);
                goodsBean.setGoodsName(goodsInfoEntity.getCommodityName());
                goodsBean.setGoodsId(goodsInfoEntity.getCommodityId());
                if (goodsInfoEntity.getCommodityPics() != null && goodsInfoEntity.getCommodityPics().size() > 0) {
                    // The first picture becomes the row's image.
                    goodsBean.setGoodsPic(goodsInfoEntity.getCommodityPics().get(0));
                }
                GoodsTypeEntitiy goodsTypeBean = new GoodsTypeEntitiy();
                goodsTypeBean.setGoodsId(goodsInfoEntity.getCommodityId());
                goodsTypeBean.setGoodsType(specId);
                // The count is stored as an int, e.g. "2" gives 2, while a non-numeric num throws
                // NumberFormatException here.
                goodsTypeBean.setNum(Integer.valueOf(num));
                goodsTypeBeanList.add(goodsTypeBean);

                goodsBeen.add(goodsBean);
            }
            shopListBean.setShopTitle(goodsInfoEntity.getShopName());
            shopListBean.setShopType(goodsInfoEntity.getCommodityType());
            shopListBean.setGoods(goodsBeen);
            shopListBeanList.add(shopListBean);


            checkOrderAdapter = new CheckOrderAdapter(this, shopListBeanList);
            mListView.setAdapter(checkOrderAdapter);
            // The "money" extra is the spec's unit price: the order amount is it times "num".
            tvOrderMoney.setText(MoneyUtil.moneyMul(money, num));
            // The fare request reads goodsTypeBeanList, so it runs only after the entry above is
            // added; the grand total in tvMoney is set in its callback.
            getFare();
            // After removal, a later getStickyEvent call for GoodsInfoEntity returns null instead
            // of this product.
            EventBus.getDefault().removeStickyEvent(goodsInfoEntity);
        }
        // The first address passed to the callback becomes the selected one; an empty list or a
        // failure hides the address card and shows the choose-address button instead.
        AssestFactory.getDefault(this, new AssestFactory.OnResultAddressCallback() {
            @Override
            public void onSuccess(List<MyAddressEntity.AddressBean> addressBeen) {
                if (addressBeen != null && addressBeen.size() > 0) {
                    linAddress.setVisibility(View.VISIBLE);
                    btChoiceAddress.setVisibility(View.GONE);
                    tvName.setText(addressBeen.get(0).getContactName());
                    tvMobile.setText(addressBeen.get(0).getContactPhone());
                    // Unlike the AddressBean handler below, the default address goes through
                    // StrUtils.spiltString before display.
                    tvAddress.setText("地址：" + StrUtils.spiltString(addressBeen.get(0).getDetailed()));
                    addressId = addressBeen.get(0).getId();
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

    @Event(value = {R.id.lin_address, R.id.bt_choice_address, R.id.bt_check, R.id.bt_fp}, type = View.OnClickListener.class)
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_address:
            case R.id.bt_choice_address:
                Bundle bundle = new Bundle();
                // The choice flag goes to MyAddressActivity; when an AddressBean event is posted,
                // the subscriber below updates this screen.
                bundle.putString("choice", "1");
                IntentUtil.redirectToNextActivity(this, MyAddressActivity.class, bundle);
                break;
            case R.id.bt_check:
                if (TextUtils.isEmpty(addressId)) {
                    XToastUtil.showToast(this, "请选择地址");
                    return;
                }
                HttpRequestParams httpRequestParams = new HttpRequestParams(Constant.SHOP_ORDER_COMMIT);
                httpRequestParams.addBodyParameter("goodsTypes", new Gson().toJson(goodsTypeBeanList));
                // The static flag is read at the moment of the tap and sent as "1" for true and
                // "0" for false.
                httpRequestParams.addBodyParameter("isInvoice", ShopCarCheckOrderActivity.needInvoice ? "1" : "0");//是否需要发票
                httpRequestParams.addBodyParameter("addressId", addressId);//地址id
                httpRequestParams.addBodyParameter("payMethod", "1");//支付方式
                httpRequestParams.addBodyParameter("invoiceMap", new Gson().toJson(mInvoiceBean));
                HttpUtils.post(this, httpRequestParams, new HttpResponseCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        ResultData<CheckOrderEntity> resultData = new Gson().fromJson(result, new TypeToken<ResultData<CheckOrderEntity>>() {
                        }.getType());
                        // Status 0 means success; any other status shows the server's message and
                        // stays on this screen.
                        if (resultData.getStatus() == 0) {
                            Bundle bundle1 = new Bundle();
                            // OrderPayActivity gets the order id and price from the server's
                            // reply, not the amount computed on this screen.
                            bundle1.putString("id", resultData.getData().getOrderId());//订单id
                            bundle1.putString("money", resultData.getData().getPrice());//金额
                            IntentUtil.redirectToNextActivity(CheckOrderActivity.this, OrderPayActivity.class, bundle1);
                        } else {
                            XToastUtil.showToast(CheckOrderActivity.this, resultData.getMsg());
                        }
                    }

                    @Override
                    public void onFailed(String t) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
                break;
            case R.id.bt_fp:
                // The invoice choice is made on InvoicesActivity; the InvoiceMap subscriber stores
                // what is posted to this screen.
                IntentUtil.redirectToNextActivity(this, InvoicesActivity.class);
                break;
        }
    }

    /**
     * 获取运费
     */
    private void getFare() {
        // Only a status-0 reply with data updates the fare and total text; on any other reply or a
        // failure, both keep their earlier text.
        HttpRequestParams httpRequestParams = new HttpRequestParams(Constant.FLY_MONEY);
        httpRequestParams.addBodyParameter("goodsTypes", new Gson().toJson(goodsTypeBeanList));//商品规格id
        HttpUtils.post(this, httpRequestParams, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                ResultData<FareBean> data = new Gson().fromJson(result, new TypeToken<ResultData<FareBean>>() {
                }.getType());
                if (data.getStatus() == 0 && data.getData() != null) {
                    tvFlyMoney.setText(String.format("￥%s", data.getData().getFare()));
                    // Total is unit price times count plus fare; e.g. money 20, num 2 and fare 5
                    // show fare ￥5 and total ￥45 in MoneyUtil's number format.
                    tvMoney.setText(String.format("￥%s", MoneyUtil.moneyAdd(MoneyUtil.moneyMul(money, num), data.getData().getFare())));
                }
            }

            @Override
            public void onFailed(String t) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 重新选择地址
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MyAddressEntity.AddressBean messageEvent) {
        // Null events are ignored; otherwise the card is shown and addressId switches to this
        // address, which the next commit sends.
        if (messageEvent != null) {
            linAddress.setVisibility(View.VISIBLE);
            btChoiceAddress.setVisibility(View.GONE);
            tvName.setText(messageEvent.getContactName());
            tvMobile.setText(messageEvent.getContactPhone());
            addressId = messageEvent.getId();
            tvAddress.setText("地址：" + messageEvent.getDetailed());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InvoiceMap bean) {
        mInvoiceBean = bean;
        // The label follows the static needInvoice flag, not the contents of the bean just stored.
        tvNeed.setText(ShopCarCheckOrderActivity.needInvoice ? "需要" : "不需要");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView so the bus stops delivering events to this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
