/*
 * Charges a fixed identity-verification fee and, once it is paid, submits the verification data
 * carried in the launching intent. The radio group sets payMethod, and the pay button either asks
 * for a trade password (balance) or calls orderPay straight away. orderPay gets an orderId from
 * the server and then either starts the Alipay or WeChat SDK or, for balance, submits at once. SDK
 * results come back as PayEntity events, and a success triggers submit, which sends the intent
 * extras plus orderId and opens the result screen. EventBus registration in initView is paired
 * with unregistration in onDestroy.
 */
package com.brirodor.app.ui.activity.my;

import com.brirodor.app.Constant;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.base.frame.utils.IntentUtil;
import com.base.frame.utils.XToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pay.pay.PayEntity;
import com.pay.pay.PayUtils;
import com.pay.pay.WeXinEntity;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.http.HttpRequestParams;
import com.brirodor.app.http.HttpResponseCallBack;
import com.brirodor.app.http.HttpUtils;
import com.brirodor.app.http.ResultData;
import com.brirodor.app.ui.entity.PersonQueryEntity;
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

@ContentView(R.layout.activity_order_pay)
public class ShenFenPayActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    protected TextView tvMoney;
    protected RadioGroup radioGroup;
    protected TextView tvBotMoney;
    protected Button btnPay;
    /**
     * Server-side "type" code. It defaults to "2", the value onCheckedChanged sets for rb_yue, so
     * a tap before any radio change takes the password path.
     */
    private String payMethod = "2";
    /**
     * Stays null until an order request succeeds; submit reads it whether it is called from
     * orderPay or from onEvent.
     */
    private String orderId;

    @Override
    public void initView() {
        tvMoney = (TextView) findViewById(R.id.tv_money);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        tvBotMoney = (TextView) findViewById(R.id.tv_bot_money);
        btnPay = (Button) findViewById(R.id.btn_pay);
        btnPay.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(this);
        // Needed so onEvent receives the PayEntity results posted after an Alipay or WeChat
        // payment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void getData() {
        // The amount is display text only; the order request carries just the type and an optional
        // password.
        tvMoney.setText("5.00元");
        tvBotMoney.setText("￥5.00");

    }


    @Override
    public void onClick(View v) {
        // Balance payments go through payPwd, which calls orderPay with the entered password.
        // Other methods pass an empty string, so no password parameter is added.
        if (payMethod.equals("2")){
            payPwd();
        }else {
            orderPay("");
        }

    }


    /***
     * 下单支付
     */
    private void orderPay(String pwd) {
        String url = Constant.PAY_SF_QUERY;
        HttpRequestParams params = new HttpRequestParams(url);
        params.addBodyParameter("type", payMethod);
        // An empty or null pwd leaves the "password" field out of the request.
        if (!TextUtils.isEmpty(pwd)) {
            params.addBodyParameter("password", pwd);
        }
        HttpUtils.post(this, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonOb = new JSONObject(result);
                    JSONObject jsonObject = jsonOb.optJSONObject("data");
                    int status = jsonOb.optInt("status");
                    // Status 0 means the order was created; any other status only toasts the
                    // server's msg.
                    if (status == 0) {
                        // Saved before branching, because for Alipay and WeChat the submit call
                        // happens later from onEvent.
                        orderId = jsonObject.optString("orderId");
                        PayUtils payUtils = new PayUtils(ShenFenPayActivity.this);
                        // 2 = WeChat, 1 = Alipay, 0 = balance
                        int payMode = -1;
                        // Translates the radio code to the SDK mode: "0"→2, "1"→1, "2"→0. For
                        // example, the WeChat radio sets "0", which maps to 2 and builds a
                        // WeXinEntity; an unknown code leaves -1, and no case runs.
                        switch (payMethod) {
                            case "0":
                                payMode = 2;
                                break;
                            case "1":
                                payMode = 1;
                                break;
                            case "2":
                                payMode = 0;
                                break;
                        }
                        switch (payMode) {
                            case 1:
                                payUtils.aliPay(jsonObject.optString("aliSign"));
                                break;
                            case 2:
                                WeXinEntity weXinEntity = new WeXinEntity();
                                // wxSign arrives as a JSON string inside data, so it is parsed a
                                // second time. Its "package" key feeds setPackageValue.
                                JSONObject object = new JSONObject(jsonObject.optString("wxSign"));
                                weXinEntity.setAppid(object.optString("appid"));
                                weXinEntity.setPartnerid(object.optString("partnerid"));
                                weXinEntity.setNoncestr(object.optString("noncestr"));
                                weXinEntity.setPackageValue(object.optString("package"));
                                weXinEntity.setPrepayid(object.optString("prepayid"));
                                weXinEntity.setSign(object.optString("sign"));
                                weXinEntity.setTimestamp(object.optString("timestamp"));
                                payUtils.wxPay(weXinEntity);
                                break;
                            // Balance mode has no SDK step, so verification is submitted
                            // immediately and the screen closes.
                            case 0:
                                submit();
                                ShenFenPayActivity.this.finish();
                                break;
                        }


                    } else {
                        XToastUtil.showToast(ShenFenPayActivity.this, jsonOb.optString("msg"));
                    }
                } catch (JSONException jsonException) {
                    // Malformed JSON is only logged; the user sees no message.
                    jsonException.printStackTrace();
                }

            }

            @Override
            public void onFailed(String result) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * MAIN thread mode keeps the toasts and finish on the UI thread, whichever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayEntity event) {
        // Only PAY_SUCCESS submits and closes; fail and cancel just toast and leave the screen
        // open so the user can retry.
        if (event.getStatus() == PayEntity.Status.PAY_SUCCESS) {
            XToastUtil.showToast(ShenFenPayActivity.this, getString(R.string.pay_sus));
            submit();
            finish();
        } else if (event.getStatus() == PayEntity.Status.PAY_FAIL) {
            XToastUtil.showToast(ShenFenPayActivity.this, getString(R.string.pay_fail));
        } else if (event.getStatus() == PayEntity.Status.PAY_CANCEL) {
            XToastUtil.showToast(ShenFenPayActivity.this, getString(R.string.pay_cancel));
        }
    }


    /**
     * 提交实名认证
     */
    private void submit() {
        // The four fields come from the extras of the intent that started this activity, and
        // orderId ties the submission to the paid order.
        String url = Constant.PERSON_QUERY;
        HttpRequestParams params = new HttpRequestParams(url);
        params.addBodyParameter("fileUrl", getIntent().getStringExtra("fileUrl"));
        params.addBodyParameter("name", getIntent().getStringExtra("name"));
        params.addBodyParameter("idCard", getIntent().getStringExtra("idCard"));
        params.addBodyParameter("phone", getIntent().getStringExtra("phone"));
        params.addBodyParameter("orderId", orderId);
        HttpUtils.post(this, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                ResultData<PersonQueryEntity> resultData =
                        new Gson().fromJson(result, new TypeToken<ResultData<PersonQueryEntity>>() {
                        }.getType());
                // A sticky post keeps the result available to subscribers that register later,
                // such as the activity opened next.
                if (resultData.getStatus() == 0 && resultData.getData() != null) {
                    EventBus.getDefault().postSticky(resultData.getData());
                    IntentUtil.redirectToNextActivity(ShenFenPayActivity.this,IDCardResultActivity.class);
                }
                // The server's msg is toasted on both success and failure.
                XToastUtil.showToast(ShenFenPayActivity.this, resultData.getMsg());

            }

            @Override
            public void onFailed(String result) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_yue:
                payMethod = "2";
                break;
            case R.id.rb_appliy:
                payMethod = "1";
                break;
            case R.id.rb_wx:
                payMethod = "0";
                break;
        }
    }
    /**
     * 余额支付 -- 输入密码
     */

    private void payPwd() {
        // An empty isPwd or "0" counts as "no trade password set". A null user record falls
        // through to the password dialog.
        UserInfoEntity.UserInfoBean userInfoBean = UserInfoUtils.getUserInfo();
        if (userInfoBean != null && (TextUtils.isEmpty(userInfoBean.getIsPwd()) ||
                (!TextUtils.isEmpty(userInfoBean.getIsPwd()) && userInfoBean.getIsPwd().equals("0")))){
            //未设置密码
            DialogUtils.showCenterDialog(this,"您还没有设置交易密码，是否设置？", "取消", "确认", new DialogUtils.OnResultDialogCallback() {
                @Override
                public void onResult(String tag) {
                    IntentUtil.redirectToNextActivity(ShenFenPayActivity.this,ResettingActivity.class);
                }

                @Override
                public void onDiss(String tag) {

                }
            });
        }else {
            // The finished password goes straight to orderPay; both close and forget only dismiss
            // the dialog.
            PayPassDialog dialog = new PayPassDialog(ShenFenPayActivity.this);
            dialog.getPayViewPass().setPayClickListener(new PayPassView.OnPayClickListener() {
                @Override
                public void onPassFinish(String passContent) {
                    //支付
                    orderPay(passContent);
                }

                @Override
                public void onPayClose() {
                    dialog.dismiss();
                }

                @Override
                public void onPayForget() {
                    dialog.dismiss();
                }
            });
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here prevents PayEntity events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);

    }
}
