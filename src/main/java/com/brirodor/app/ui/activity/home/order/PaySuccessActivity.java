/*
 * Shown after a payment, with two buttons: one opens the order detail for the orderId extra this
 * screen was started with, and the other just closes it. Either way, destroying the screen posts
 * two ItemEvents on the default bus.
 */
package com.brirodor.app.ui.activity.home.order;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.base.frame.utils.IntentUtil;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.ui.entity.ItemEvent;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;

/**
 * 支付成功
 */
@ContentView(R.layout.activity_pay_sucess)
public class PaySuccessActivity extends BaseActivity implements View.OnClickListener {

    protected TextView btLookOrder;
    protected TextView btHome;

    @Override
    public void initView() {

        btLookOrder = (TextView) findViewById(R.id.bt_look_order);
        btLookOrder.setOnClickListener(this);
        btHome = (TextView) findViewById(R.id.bt_home);
        btHome.setOnClickListener(this);

    }

    @Override
    public void getData() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_look_order) {
            Bundle bundle = new Bundle();
            // Passes this screen's own "orderId" extra straight through to the order detail
            // screen.
            bundle.putString("orderId", getIntent().getStringExtra("orderId"));
            IntentUtil.redirectToNextActivity(this,ShopOrderInfoActivity.class,bundle);
            finish();

        } else if (id == R.id.bt_home) {
            finish();
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted on every destroy, including one caused by the back key, so subscribers receive
        // FINISH and then ACTIVITY_ORDER.
        EventBus.getDefault().post(new ItemEvent(ItemEvent.ACTIVITY.FINISH));
        EventBus.getDefault().post(new ItemEvent(ItemEvent.ACTIVITY.ACTIVITY_ORDER));
    }
}
