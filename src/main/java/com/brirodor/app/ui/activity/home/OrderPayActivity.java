/*
 * Pays one order by WeChat, Alipay or account balance. An empty or missing "from" extra means a
 * shop order paid through shopPay; any other value routes to jiaZhenggPay. The radio group updates
 * two codes together because the two requests number methods differently: payMethod uses 1/2/3 and
 * jZPay 0/1/2 for WeChat/Alipay/balance. Balance first goes through payPwd, which either offers to
 * set a trade password or collects one in PayPassDialog and then posts; the other methods post at
 * once. A status of 0 passes sign data to PayUtils or, for balance, opens PaySuccessActivity, and
 * third-party outcomes arrive as PayEntity events while registered.
 */
package com.brirodor.app.ui.activity.home;

import com.brirodor.app.Constant;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.base.frame.utils.IntentUtil;
import com.base.frame.utils.XToastUtil;
import com.pay.pay.PayEntity;
import com.pay.pay.PayUtils;
import com.pay.pay.WeXinEntity;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.http.HttpRequestParams;
import com.brirodor.app.http.HttpResponseCallBack;
import com.brirodor.app.http.HttpUtils;
import com.brirodor.app.ui.activity.home.order.PaySuccessActivity;
import com.brirodor.app.ui.activity.my.ResettingActivity;
import com.brirodor.app.ui.entity.ItemEvent;
import com.brirodor.app.ui.entity.UserInfoEntity;
import com.brirodor.app.utils.DialogUtils;
import com.brirodor.app.utils.UserInfoUtils;
import com.brirodor.app.widget.PayPassDialog;
import com.brirodor.app.widget.PayPassView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;

/**
 * 订单支付
 * from为空时为商品支付，否则为家政订单支付
 */
@ContentView(R.layout.activity_order_pay)
public class OrderPayActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    protected TextView tvMoney;
    protected RadioGroup radioGroup;
    protected TextView tvBotMoney;
    protected Button btnPay;

    private String money;
    private String orderID;
    /**
     * Shop-order method code, set by onCheckedChanged to 1 WeChat, 2 Alipay or 3 balance.
     */
    private String payMethod = "3";//默认余额
    /**
     * The same choice coded for jiaZhenggPay: 0 WeChat, 1 Alipay, 2 balance.
     */
    private String jZPay = "2";
    /**
     * Only emptiness matters: TextUtils.isEmpty treats null and "" alike as a shop order.
     */
    private String from;

    @Override
    public void initView() {
        tvMoney = findViewById(R.id.tv_money);
        radioGroup = findViewById(R.id.radioGroup);
        tvBotMoney = findViewById(R.id.tv_bot_money);
        btnPay = findViewById(R.id.btn_pay);
        btnPay.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(this);
        // money is shown and sent by jiaZhenggPay only; shopPay sends just the method and order
        // id.
        money = getIntent().getStringExtra("money");
        orderID = getIntent().getStringExtra("id");
        from = getIntent().getStringExtra("from");
        // Must be registered before PayEntity events can arrive; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    public void getData() {
        tvMoney.setText(money);
        tvBotMoney.setText(money);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pay:
                // Example: no "from" and balance chosen goes payPwd("1") then shopPay(password);
                // "from" set and WeChat chosen goes straight to jiaZhenggPay("") with no password
                // field.
                if (TextUtils.isEmpty(from)) {
                    if (payMethod.equals("3")) {
                        payPwd("1");
                    } else {
                        shopPay("");
                    }
                } else {
                    if (jZPay.equals("2")) {
                        payPwd("2");
                    } else {
                        jiaZhenggPay("");
                    }
                }
                break;
            default:
                break;
        }
    }

    //家政订单支付
    private void jiaZhenggPay(String pwd) {
        HttpRequestParams params = new HttpRequestParams(Constant.ORDER_PAY);
        params.addBodyParameter("payMethod", jZPay);
        params.addBodyParameter("money", money);
        params.addBodyParameter("orderId", orderID);
        // An empty pwd marks a third-party method, so the password field is left out of the
        // request.
        if (!TextUtils.isEmpty(pwd)) {
            params.addBodyParameter("password", pwd);
        }
        HttpUtils.post(this, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    JSONObject o = json.optJSONObject("data");
                    // status 0 is success; any other status shows the server's msg instead. data
                    // is read only in the success branch.
                    if (json.optInt("status") == 0) {
                        PayUtils payUtils = new PayUtils(OrderPayActivity.this);
                        switch (jZPay) {
                            case "0":
                                //微信返回的信息  里面参数字段都要对应   否则报错
                                //0 微信 1支付宝
                                WeXinEntity weXinEntity = new WeXinEntity();
                                // wxSign is a JSON string nested inside data, so it is parsed
                                // again. A malformed value lands in the JSONException branch and
                                // shows pay_fail.
                                JSONObject wxSign = new JSONObject(o.optString("wxSign"));
                                //从服务器获取的数据封装成entity类  并把值传入
                                weXinEntity.setAppid(wxSign.optString("appid"));
                                weXinEntity.setPartnerid(wxSign.optString("partnerid"));
                                weXinEntity.setNoncestr(wxSign.optString("noncestr"));
                                weXinEntity.setPackageValue(wxSign.optString("package"));
                                weXinEntity.setPrepayid(wxSign.optString("prepayid"));
                                weXinEntity.setSign(wxSign.optString("sign"));
                                weXinEntity.setTimestamp(wxSign.optString("timestamp"));
                                payUtils.wxPay(weXinEntity);
                                break;
                            case "1":
                                payUtils.aliPay(o.optString("aliSign"));
                                break;
                            case "2":
                                // Balance needs no SDK step, so success opens PaySuccessActivity,
                                // here without the orderId bundle that shopPay passes, and closes
                                // this screen.
                                IntentUtil.redirectToNextActivity(OrderPayActivity.this, PaySuccessActivity.class);
                                finish();
                                break;
                            default:
                                break;

                        }

                    } else {
                        XToastUtil.showToast(OrderPayActivity.this, json.optString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Both an unparsable response and unparsable sign data end here with the same
                    // pay_fail toast.
                    XToastUtil.showToast(OrderPayActivity.this, getString(R.string.pay_fail));
                }

            }

            @Override
            public void onFailed(String throwable) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //商品支付
    private void shopPay(String pwd) {
        // Same flow as jiaZhenggPay, but against SHOP_ORDER_PAY, with no money field, keyed on
        // payMethod and reading wxPaySign and aliPaySign.
        HttpRequestParams params = new HttpRequestParams(Constant.SHOP_ORDER_PAY);
        params.addBodyParameter("payMethod", payMethod);
        params.addBodyParameter("orderId", orderID);
        if (!TextUtils.isEmpty(pwd)) {
            params.addBodyParameter("password", pwd);
        }
        HttpUtils.post(this, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    JSONObject o = json.optJSONObject("data");
                    if (json.optInt("status") == 0) {
                        PayUtils payUtils = new PayUtils(OrderPayActivity.this);
                        switch (payMethod) {
                            case "1":
                                //微信返回的信息  里面参数字段都要对应   否则报错
                                //1 微信 2支付宝
                                WeXinEntity weXinEntity = new WeXinEntity();
                                JSONObject wxSign = new JSONObject(o.optString("wxPaySign"));
                                //从服务器获取的数据封装成entity类  并把值传入
                                weXinEntity.setAppid(wxSign.optString("appid"));
                                weXinEntity.setPartnerid(wxSign.optString("partnerid"));
                                weXinEntity.setNoncestr(wxSign.optString("noncestr"));
                                weXinEntity.setPackageValue(wxSign.optString("package"));
                                weXinEntity.setPrepayid(wxSign.optString("prepayid"));
                                weXinEntity.setSign(wxSign.optString("sign"));
                                weXinEntity.setTimestamp(wxSign.optString("timestamp"));
                                payUtils.wxPay(weXinEntity);
                                break;
                            case "2":
                                payUtils.aliPay(o.optString("aliPaySign"));
                                break;
                            case "3":
                                // orderId is forwarded so PaySuccessActivity receives it, the same
                                // as on the event path.
                                Bundle paid = new Bundle();
                                paid.putString("orderId", orderID);
                                IntentUtil.redirectToNextActivity(OrderPayActivity.this, PaySuccessActivity.class, paid);
                                finish();
                                break;
                            default:
                                break;

                        }

                    } else {
                        XToastUtil.showToast(OrderPayActivity.this, json.optString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    XToastUtil.showToast(OrderPayActivity.this, getString(R.string.pay_fail));
                }

            }

            @Override
            public void onFailed(String throwable) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Handled on the main thread. Success matches the balance path: a toast, then
     * PaySuccessActivity with orderId, then this screen finishes. Failure and cancel only toast
     * and keep the screen open, so the user can choose again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayEntity event) {
        if (event.getStatus() == PayEntity.Status.PAY_SUCCESS) {
            XToastUtil.showToast(this, getString(R.string.pay_sus));
            Bundle bundle = new Bundle();
            bundle.putString("orderId", orderID);
            IntentUtil.redirectToNextActivity(this, PaySuccessActivity.class, bundle);
            finish();

        }
        if (event.getStatus() == PayEntity.Status.PAY_FAIL) {
            XToastUtil.showToast(this, getString(R.string.pay_fail));
        }
        if (event.getStatus() == PayEntity.Status.PAY_CANCEL) {
            XToastUtil.showToast(this, getString(R.string.pay_cancel));
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Both codes change together, so whichever path btnPay takes sends a matching method. An
        // unknown id leaves the previous choice in place.
        switch (checkedId) {
            case R.id.rb_wx:
                //微信
                payMethod = "1";
                jZPay = "0";
                break;
            case R.id.rb_appliy:
                //支付宝
                payMethod = "2";
                jZPay = "1";
                break;
            case R.id.rb_yue:
                //余额
                payMethod = "3";
                jZPay = "2";
                break;
            default:
                break;
        }
    }

    /**
     * The parameter from is "1" for shopPay and "2" for jiaZhenggPay, and it shadows the field of
     * the same name; any value other than "1" picks jiaZhenggPay.
     */
    private void payPwd(String from) {
        UserInfoEntity.UserInfoBean userInfo = UserInfoUtils.getUserInfo();
        // The prompt appears when isPwd is empty or "0". A null userInfo skips this check and goes
        // straight to the password dialog.
        if (userInfo != null && (TextUtils.isEmpty(userInfo.getIsPwd()) || (!TextUtils.isEmpty(userInfo.getIsPwd()) && userInfo.getIsPwd().equals("0")))) {
            DialogUtils.showCenterDialog(OrderPayActivity.this, "您还没有设置交易密码，是否设置？", "取消", "确认", new DialogUtils.OnResultDialogCallback() {
                @Override
                public void onResult(String result) {
                    // Confirm opens ResettingActivity, and cancel does nothing. Either way the
                    // return below means no payment is sent.
                    IntentUtil.redirectToNextActivity(OrderPayActivity.this, ResettingActivity.class);
                }

                @Override
                public void onDiss(String result) {

                }
            });
            return;
        }
        // The entered password is passed unchanged as pwd, so a non-empty value adds the password
        // field to the request.
        final PayPassDialog dialog = new PayPassDialog(this);
        dialog.getPayViewPass().setPayClickListener(new PayPassView.OnPayClickListener() {
            @Override
            public void onPassFinish(final String passContent) {
                if (from.equals("1")) {
                    //商品支付
                    shopPay(passContent);
                } else {
                    //家政订单支付
                    jiaZhenggPay(passContent);
                }

            }

            @Override
            public void onPayClose() {
                dialog.dismiss();
            }

            @Override
            public void onPayForget() {
                // Forgetting the password only closes the dialog; nothing else is started.
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Posted on every destroy, paid or not, so subscribers for the order screen can react.
        // MainActivity's handler moves tabs only for ACTIVITY_MAIN.
        EventBus.getDefault().post(new ItemEvent(ItemEvent.ACTIVITY.ACTIVITY_ORDER));
    }
}
