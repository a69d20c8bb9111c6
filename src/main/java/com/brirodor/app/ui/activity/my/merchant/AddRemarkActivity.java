/*
 * Lets the user attach a text remark to an order. The toolbar's right-hand button becomes a red
 * "submit" action, and tapping it posts the note together with the order and house ids taken from
 * the launching intent. On success it posts an order refresh event over EventBus and closes the
 * screen.
 */
package com.brirodor.app.ui.activity.my.merchant;

import com.brirodor.app.Constant;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.base.frame.utils.XToastUtil;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.factory.OrderFactory;
import com.brirodor.app.http.HttpRequestParams;
import com.brirodor.app.ui.entity.ItemEvent;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_add_remark)
public class AddRemarkActivity extends BaseActivity implements View.OnClickListener {

    protected TextView btnRight;
    protected EditText etInfo;

    @Override
    public void getData() {

    }

    @Override
    public void initView() {
        btnRight = (TextView) findViewById(R.id.btn_right);
        etInfo = (EditText) findViewById(R.id.et_info);
        btnRight.setText("提交");
        btnRight.setTextColor(getResources().getColor(R.color.red));
        // This is the only view given this listener here, so onClick does not check the view id.
        btnRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // TextUtils.isEmpty only tests for zero length, so whitespace-only text still passes this
        // check.
        if (TextUtils.isEmpty(etInfo.getText().toString())) {
            XToastUtil.showToast(this, "请输入备注");
            return;
        }
        HttpRequestParams params = new HttpRequestParams(Constant.DIANPU_ADD_REMARKS);
        // The server field is spelled housId, but the intent extra read here is houseId, so the
        // caller must supply it under that key.
        params.addBodyParameter("housId", getIntent().getStringExtra("houseId"));
        params.addBodyParameter("orderId", getIntent().getStringExtra("id"));
        params.addBodyParameter("content", etInfo.getText().toString());
        OrderFactory.option(this, params, new OrderFactory.OnResultCallback() {
            @Override
            public void onSuccess(String json) {
                // BusinessAfterSalesFragment listens for ACTIVITY_ORDER, so its lists reload after
                // a remark is saved.
                EventBus.getDefault().post(new ItemEvent(ItemEvent.ACTIVITY.ACTIVITY_ORDER));
                finish();
            }
        });
    }

}
