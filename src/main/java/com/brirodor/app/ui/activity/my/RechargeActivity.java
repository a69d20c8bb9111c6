/*
 * Recharge screen. The user picks or types an amount in a grid, chooses a payment method, and the
 * server's payment order is handed to the WeChat or Alipay client. The adapter is created in
 * initView and filled in getData, and tvMoney holds the chosen amount with its "元" suffix. The
 * payment result comes back as a PayEntity event. On success, the amount is posted to other
 * screens as an ItemEvent and the screen closes.
 */
package com.brirodor.app.ui.activity.my;

import com.brirodor.app.Constant;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.base.frame.utils.XToastUtil;
import com.base.frame.weigt.XGridViewForScrollView;
import com.pay.pay.PayEntity;
import com.pay.pay.PayUtils;
import com.pay.pay.WeXinEntity;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.http.HttpRequestParams;
import com.brirodor.app.http.HttpResponseCallBack;
import com.brirodor.app.http.HttpUtils;
import com.brirodor.app.ui.entity.ItemEvent;
import com.brirodor.app.ui.holder.adapter.MoneyAdapter;
import com.brirodor.app.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_recharge)
public class RechargeActivity extends BaseActivity implements View.OnClickListener {
    protected XGridViewForScrollView mXGridview;

    protected TextView tvMoney;

    protected Button btnRecharge;

    private MoneyAdapter adapter;

    @Override
    public void getData() {
        // Fixed amounts, each already ending in "元", with a final entry for a custom amount.
        // adapter must already exist, so initView has to run before this.
        List<String> list = new ArrayList<>();
        list.add("50元");
        list.add("100元");
        list.add("200元");
        list.add("500元");
        list.add("1000元");
        list.add("5000元");
        list.add("10000元");
        list.add("其他金额");
        adapter.setList(list);
        adapter.setOnMoneyChoiceListener(new MoneyAdapter.onMoneyChoiceListener() {
            @Override
            public void onMoneyChoice(String money) {
                // A preset is shown exactly as listed, for example "100元".
                tvMoney.setText(money);
            }
        });

        adapter.setOnMoneyInputListener(new MoneyAdapter.onMoneyInputListener() {
            @Override
            public void onMoneyInput(String money) {
                // Typed input has no suffix, so it is added here to match the presets. Entering
                // 300 shows "300元".
                tvMoney.setText(money+"元");
            }
        });
    }

    @Override
    public void initView() {
        // Registration enables the onEvent subscriber and is paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);

        mXGridview = (XGridViewForScrollView) findViewById(R.id.mXGridview);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        btnRecharge = (Button) findViewById(R.id.btn_recharge);
        btnRecharge.setOnClickListener(this);
        adapter = new MoneyAdapter();
        mXGridview.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        if (R.id.btn_recharge == view.getId()) {
            // Removing "元" means an empty field, or a lone suffix, counts as no amount chosen.
            if (TextUtils.isEmpty(tvMoney.getText().toString().replace("元",""))){
                XToastUtil.showToast(RechargeActivity.this,"请选择充值金额");
            }else{
                //充值
                DialogUtils.payWayDialog(this, new DialogUtils.onShareChoiceListener() {
                    @Override
                    public void onShareChoice(int choice) {
                        // The dialog's integer choice becomes the type string, and the amount is
                        // sent without its suffix. For example, "500元" is sent as "500".
                        submit(choice+"",tvMoney.getText().toString().replace("元",""));
                    }
                });

            }
        }
    }

    private void submit(String type,String money) {
        //type :0 微信支付 type:1 支付宝支付
        HttpRequestParams params = new HttpRequestParams(Constant.RECHARGE_BALANCE);
        params.addBodyParameter("type",type);
        params.addBodyParameter("money",money);
        HttpUtils.post(this, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject object = new JSONObject(data);
                    JSONObject object_data = object.optJSONObject("data");
                    if(0 == object.optInt("status")){
                        PayUtils payUtils = new PayUtils(RechargeActivity.this);
                        // Both cases are the constant strings "1" and "0", matched against the
                        // type captured from submit. Any other value starts no payment.
                        switch (type) {
                            case 1 + "": //支付宝支付
                                payUtils.aliPay(object_data.optString("aliPay"));
                                break;
                            case 0 + "": //微信支付
                                WeXinEntity wxEntity = new WeXinEntity();
                                // wxPay arrives as a JSON string, not an object, so it is parsed a
                                // second time before its fields are copied.
                                JSONObject o =  new JSONObject(object_data.optString("wxPay"));
                                wxEntity.setAppid(o.optString("appid"));
                                wxEntity.setPartnerid(o.optString("partnerid"));
                                wxEntity.setNoncestr(o.optString("noncestr"));
                                wxEntity.setPackageValue(o.optString("package"));
                                wxEntity.setPrepayid(o.optString("prepayid"));
                                wxEntity.setSign(o.optString("sign"));
                                wxEntity.setTimestamp(o.optString("timestamp"));
                                payUtils.wxPay(wxEntity);
                                break;
                        }
                    }else{
                        // A non-zero status shows the server's message, and no payment is started.
                        XToastUtil.showToast(RechargeActivity.this,object.optString("msg"));
                    }
                } catch (JSONException e) {
                    // Parse errors are only logged, and the user sees nothing.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String data) {
            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayEntity payEntity) {
        // Runs on the main thread, so it can show toasts and finish the activity. Statuses other
        // than these three are ignored.
        if (payEntity.getStatus() == PayEntity.Status.PAY_SUCCESS) {
            // 支付成功
            XToastUtil.showToast(this,getString(R.string.pay_sus));

            //发送eventBus，更新余额
            Bundle bundle = new Bundle();
            // Reads the amount from tvMoney at the moment of the event, without the suffix. The
            // receiver of the ItemEvent uses it to update the balance.
            bundle.putString("money",tvMoney.getText().toString().replace("元",""));
            EventBus.getDefault().post(new ItemEvent(ItemEvent.ACTIVITY.RECHARGE_ACTIVITY,bundle));
            finish();
        } else if (payEntity.getStatus() == PayEntity.Status.PAY_FAIL) {
            // 支付失败
            XToastUtil.showToast(this,getString(R.string.pay_fail));
        } else if (payEntity.getStatus() == PayEntity.Status.PAY_CANCEL) {
            // 支付取消
            XToastUtil.showToast(this,getString(R.string.pay_cancel));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, the bus would keep a reference to the finished activity and deliver later
        // payment events to it.
        EventBus.getDefault().unregister(this);
    }
}
