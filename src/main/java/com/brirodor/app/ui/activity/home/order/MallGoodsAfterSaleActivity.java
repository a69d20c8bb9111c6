/*
 * Shows a refund request screen for a mall order: the first goods line and the shop's order info,
 * plus a reason box limited to 300 characters, submitted through OrderFactory. The order id starts
 * as the intent's "id" extra. It is replaced by the id in a sticky MallOrderBean, which EventBus
 * can deliver as soon as initView registers this activity. getData loads shop order info into the
 * recycler, and onClick sends the reason and closes on status 0. Registration in initView is
 * paired with unregistration in onDestroy.
 */
package com.brirodor.app.ui.activity.home.order;

import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.frame.utils.XToastUtil;
import com.base.frame.weigt.recycle.XRecyclerView;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.factory.OrderFactory;
import com.brirodor.app.http.ResultData;
import com.brirodor.app.ui.entity.MallOrderBean;
import com.brirodor.app.ui.entity.ShopOrderInfoEntity;
import com.brirodor.app.ui.holder.ShopOrderInfoHolder;
import com.brirodor.app.utils.XImageUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_mall_goods_after_sale)
public class MallGoodsAfterSaleActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    protected EditText etInfo;
    protected TextView tvNum;
    @ViewInject(R.id.mXRecyclerView_shop)
    protected XRecyclerView mXRecyclerViewShop;
    protected Button btnSubmit;

    private TextView tv_goods_num;
    private TextView tv_name;
    private TextView tv_spec;
    private TextView tv_price;
    private TextView tv_goods_num_label;
    private ImageView img_logo;
    /**
     * Read by both getData and the refund call; onEvent may overwrite it after initView sets it.
     */
    private String orderId;

    @Override
    public void initView() {

        etInfo = (EditText) findViewById(R.id.et_info);
        tvNum = (TextView) findViewById(R.id.tv_num);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        img_logo = (ImageView) findViewById(R.id.img_logo);
        tv_goods_num = (TextView) findViewById(R.id.tv_goods_num);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_spec = (TextView) findViewById(R.id.tv_spec);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_goods_num_label = (TextView) findViewById(R.id.tv_goods_num_label);

        btnSubmit.setOnClickListener(this);
        etInfo.addTextChangedListener(this);
        orderId = getIntent().getStringExtra("id");//订单id

        //店铺
        mXRecyclerViewShop.getRecyclerView().setFocusableInTouchMode(false);
        mXRecyclerViewShop.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        mXRecyclerViewShop.getAdapter().bindHolder(new ShopOrderInfoHolder());


        // Registering hands any sticky MallOrderBean already on the bus to onEvent, on the main
        // thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void getData() {
        OrderFactory.getStopOrderInfo(this, orderId, new OrderFactory.OnStopOrderInfoCallback() {

            @Override
            public void onShopOrderInfo(ShopOrderInfoEntity model) {
                // Only the model's order info goes to the adapter, at position 0.
                mXRecyclerViewShop.getAdapter().setData(0, model.getOrderInfo());
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            if (TextUtils.isEmpty(etInfo.getText().toString())) {
                XToastUtil.showToast(this, "请您在此描述问题");
                return;
            }
            // Uses the current orderId, so an id from the sticky event takes precedence over the
            // intent extra.
            OrderFactory.applicationRefund(this, orderId, etInfo.getText().toString(), new OrderFactory.HttpCallback<ResultData<String>>() {
                @Override
                public void onResult(ResultData<String> data) {
                    // The message is shown before the status check, so the user also sees it when
                    // the request is refused.
                    XToastUtil.showToast(MallGoodsAfterSaleActivity.this, data.getMsg());
                    if (data.getStatus() == 0) {
                        finish();
                    }
                }
            });

        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(MallOrderBean bean) {
        // Only the first commodity is displayed; an empty list leaves the views and orderId
        // unchanged.
        if (bean.getCommodity().size() > 0) {

            XImageUtils.load(this, bean.getCommodity().get(0).getCommodityPic(), img_logo);
            tv_name.setText(bean.getCommodity().get(0).getTitle());
            tv_spec.setText(bean.getCommodity().get(0).getCommoditySpecification());
            // Price and quantity are formatted text, e.g. money "12.50" and count "2" give
            // "￥12.50" and "x2".
            tv_price.setText(String.format("￥%s", bean.getCommodity().get(0).getCommodityMoney()));
            tv_goods_num_label.setText(String.format("x%s", bean.getCommodity().get(0).getCommodityNum()));

            // Overwrites the id taken from the intent in initView.
            orderId = bean.getOrderId();

        }

    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Same cap as the after-sale reason box: anything over 300 is cut off, and the call that
        // follows updates the counter.
        if (s.length() > 300) {
            s.delete(300, s.length());
        } else {
            int i = 300 - s.length();
            tvNum.setText(String.valueOf(i));
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView so the bus drops its reference to the finished
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
