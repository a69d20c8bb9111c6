/*
 * Lets a merchant buy a pack of usage counts for a house. getData shows the current count and
 * loads the packages the user can buy into a grid, and tapping an item stores its price and count.
 * The radio group sets payMethod, and the recharge button either asks for the trade password first
 * (balance, "2") or goes straight to shopPay. shopPay posts the order: a balance payment opens the
 * success screen at once, while WeChat and Alipay pass the returned signature to PayUtils and wait
 * for a PayEntity event on the EventBus. The right-hand button opens the recharge history for the
 * same "id".
 */
package com.brirodor.app.ui.activity.my.merchant;

import com.brirodor.app.Constant;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.base.frame.utils.IntentUtil;
import com.base.frame.utils.XToastUtil;
import com.base.frame.weigt.XGridViewForScrollView;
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
import com.brirodor.app.ui.activity.home.order.PaySuccessActivity;
import com.brirodor.app.ui.activity.my.ResettingActivity;
import com.brirodor.app.ui.entity.RecodeNumEntity;
import com.brirodor.app.ui.entity.UserInfoEntity;
import com.brirodor.app.ui.holder.adapter.BusinessMoneyAdapter;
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

import java.math.BigDecimal;

@ContentView(R.layout.activity_buniess_charge_number)
public class BusinessChargeNumActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    protected TextView tvNum;
    protected RadioGroup radioGroup;
    protected Button btnRecharge;
    protected XGridViewForScrollView mXGridview;
    protected TextView btnRight;

    private BusinessMoneyAdapter adapter;
    /**
     * Holds the payment code sent to the server: "2" balance, "1" Alipay, "0" WeChat. It stays on
     * balance until the radio group reports another choice.
     */
    private String payMethod = "2";
    /**
     * Both money and frequency stay null until a grid item is tapped, and shopPay refuses to send
     * while either one is empty.
     */
    private String money;
    private String frequency;

    @Override
    public void initView() {
        btnRight = (TextView) findViewById(R.id.btn_right);
        tvNum = (TextView) findViewById(R.id.tv_num);
        mXGridview = (XGridViewForScrollView) findViewById(R.id.mXGridview);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        btnRecharge = (Button) findViewById(R.id.btn_recharge);
        radioGroup.setOnCheckedChangeListener(this);
        // Registering here pairs with the unregister call in onDestroy, and it is how onEvent
        // receives the result of a WeChat or Alipay payment.
        EventBus.getDefault().register(this);
        btnRecharge.setOnClickListener(this);
        btnRight.setText("充值记录");
        btnRight.setOnClickListener(this);
    }

    @Override
    public void getData() {
        // The count comes from the "num" extra, not from the server, so a missing extra displays
        // as "null次".
        tvNum.setText(getIntent().getStringExtra("num") + "次");
        HttpRequestParams params = new HttpRequestParams(Constant.GET_NUM_TAG);
        // The "id" extra is sent as housId here and in shopPay, and it is passed on to the history
        // screen.
        params.addBodyParameter("housId", getIntent().getStringExtra("id"));
        HttpUtils.post(this, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                ResultData<RecodeNumEntity> data = new Gson().fromJson(result, new TypeToken<ResultData<RecodeNumEntity>>() {
                }.getType());
                // Status 0 counts as success. If the record list is empty, no adapter is set,
                // nothing can be picked, and recharge only shows the "please choose a count"
                // toast.
                if (data.getStatus() == 0 && null != data.getData()) {
                    if (null != data.getData() && data.getData().getRecord().size() > 0) {
                        adapter = new BusinessMoneyAdapter(BusinessChargeNumActivity.this, data.getData().getRecord());
                        mXGridview.setAdapter(adapter);
                        mXGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                                // Each tap overwrites money and frequency with the tapped package,
                                // so the last tap decides what is bought.
                                adapter.changeState(position);
                                RecodeNumEntity.RecordEntity entity = adapter.getItem(position);
                                money = entity.getMoney();
                                frequency = entity.getNum();
                            }
                        });
                    }
                }
            }


            @Override
            public void onFailed(String ex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_recharge:
                // A balance payment needs the trade password, which payPwd collects before it
                // calls shopPay. The other methods call shopPay with an empty pwd, so no password
                // parameter is sent.
                if (payMethod.equals("2")) {
                    payPwd("1");
                } else {
                    shopPay("");
                }
                break;
            case R.id.btn_right:
                Bundle bundle = new Bundle();
                bundle.putString("id", getIntent().getStringExtra("id"));
                IntentUtil.redirectToNextActivity(this, BusinessChargeRecodeActivity.class, bundle);
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        switch (i) {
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
     * If the cached user info shows no trade password (isPwd empty or "0"), a confirm dialog
     * offers ResettingActivity and the payment stops there. With null user info this check is
     * skipped and the password dialog is built anyway.
     */
    private void payPwd(String payType) {
        UserInfoEntity.UserInfoBean bean = UserInfoUtils.getUserInfo();
        if (null != bean) {
            if (TextUtils.isEmpty(bean.getIsPwd()) || (!TextUtils.isEmpty(bean.getIsPwd()) && bean.getIsPwd().equals("0"))) {
                DialogUtils.showCenterDialog(this, "您还没有设置交易密码，是否设置？", "取消", "确认", new DialogUtils.OnResultDialogCallback() {
                    @Override
                    public void onResult(String paramString) {
                        IntentUtil.redirectToNextActivity(BusinessChargeNumActivity.this, ResettingActivity.class);
                    }

                    @Override
                    public void onDiss(String paramString) {

                    }
                });
                return;
            }
        }

        // When password entry finishes, the typed password goes straight into shopPay. Closing the
        // dialog or choosing "forget" only dismisses it.
        final PayPassDialog payDig = new PayPassDialog(this);
        payDig.getPayViewPass().setPayClickListener(new PayPassView.OnPayClickListener() {
            @Override
            public void onPassFinish(String passContent) {
                shopPay(passContent);
            }

            @Override
            public void onPayClose() {
                payDig.dismiss();
            }

            @Override
            public void onPayForget() {
                payDig.dismiss();
            }
        });
    }

    private void shopPay(String pwd) {
        // This guard stops any request from being sent before a package has been chosen in the
        // grid.
        if (TextUtils.isEmpty(frequency) || TextUtils.isEmpty(money)) {
            XToastUtil.showToast(this, "请选择次数");
            return;
        }
        HttpRequestParams params = new HttpRequestParams(Constant.RECHARGE_NUM);
        params.addBodyParameter("housId", getIntent().getStringExtra("id"));
        params.addBodyParameter("payMethod", payMethod);
        try {
            // The price string is scaled by 100 as an integer, e.g. "50" is sent as 5000 and
            // "49.50" as 4950.
            int card = new BigDecimal(money).movePointRight(2).intValueExact();
            // The count is run through parseInt, so a value such as "05" is sent as "5", and a
            // non-numeric value throws into the catch below.
            params.addBodyParameter("frequency", Integer.parseInt(frequency) + "");
            params.addBodyParameter("money", card + "");
        } catch (Exception err) {
            XToastUtil.showToast(this, "请选择次数");
            return;
        }
        if (!TextUtils.isEmpty(pwd)) {
            params.addBodyParameter("password", pwd);
        }
        HttpUtils.post(this, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                try {

                    JSONObject json = new JSONObject(result);
                    JSONObject jsons = json.optJSONObject("data");
                    // "data" is read before the status check because only the WeChat and Alipay
                    // branches use it.
                    if (json.optInt("status") == 0) {
                        PayUtils util = new PayUtils(BusinessChargeNumActivity.this);
                        switch (Integer.parseInt(payMethod)) {
                            // A balance payment needs no SDK step, and the success screen is
                            // opened below.
                            case 2:

                                break;
                            case 0:
                                WeXinEntity entity = new WeXinEntity();
                                // "wxPaySign" holds JSON text, which is why it is parsed a second
                                // time. Its fields are copied one to one into WeXinEntity, with
                                // "package" going to packageValue.
                                JSONObject obj = new JSONObject(jsons.optString("wxPaySign"));
                                entity.setAppid(obj.optString("appid"));
                                entity.setPartnerid(obj.optString("partnerid"));
                                entity.setNoncestr(obj.optString("noncestr"));
                                entity.setPackageValue(obj.optString("package"));
                                entity.setPrepayid(obj.optString("prepayid"));
                                entity.setSign(obj.optString("sign"));
                                entity.setTimestamp(obj.optString("timestamp"));
                                util.wxPay(entity);
                                break;
                            case 1:
                                util.aliPay(jsons.optString("aliPaySign"));
                                break;
                        }
                        // Only a balance payment jumps straight to PaySuccessActivity. WeChat and
                        // Alipay stay on this screen until onEvent reports the outcome.
                        if (payMethod.equals("2")) {
                            IntentUtil.redirectToNextActivity(BusinessChargeNumActivity.this, PaySuccessActivity.class);
                            finish();
                        }
                    } else {
                        // A non-zero status shows the server's "msg" and keeps the screen open so
                        // the user can retry.
                        XToastUtil.showToast(BusinessChargeNumActivity.this, json.optString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String ex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Runs on the main thread, so it can show toasts and start activities. Success opens
     * PaySuccessActivity and closes this screen. Failure and cancel only show a toast and leave
     * the selection in place, and any other status is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayEntity entity) {
        if (entity.getStatus() == PayEntity.Status.PAY_SUCCESS) {
            XToastUtil.showToast(this, getString(R.string.pay_sus));
            IntentUtil.redirectToNextActivity(this, PaySuccessActivity.class);
            finish();
        } else if (entity.getStatus() == PayEntity.Status.PAY_FAIL) {
            XToastUtil.showToast(this, getString(R.string.pay_fail));
        } else if (entity.getStatus() == PayEntity.Status.PAY_CANCEL) {
            XToastUtil.showToast(this, getString(R.string.pay_cancel));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops events from reaching an activity that has already been
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
