/*
 * Placeholder screen that shows only the activity_order_pay layout; initView and getData do
 * nothing.
 */
package com.brirodor.app.ui.activity.home.shop;

import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_order_pay)
public class GetOrderActivity extends BaseActivity {
    @Override
    public void initView() {

    }

    @Override
    public void getData() {

    }
}
