/*
 * Takes a withdrawal amount in yuan, checks it against the balance passed in the intent extra
 * money, and posts it in fen to WITHDRAW_WX. getData must run before any click, because onClick
 * compares the input with the money field that getData stores. On a status 0 reply the screen
 * posts a RedBean event on the EventBus and closes.
 */
package com.brirodor.app.ui.activity.my;

import com.brirodor.app.Constant;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.base.frame.utils.XToastUtil;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.http.HttpRequestParams;
import com.brirodor.app.http.HttpResponseCallBack;
import com.brirodor.app.http.HttpUtils;
import com.brirodor.app.ui.entity.WalfareListEntity;
import com.brirodor.app.utils.MoneyTextWatcher;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_cash_wx)
public class CashWxActivity extends BaseActivity implements View.OnClickListener {

    protected TextView tvWechat;
    protected EditText etSrMoney;
    protected Button btSubmit;
    /**
     * Available balance, kept as the string from the intent; it is parsed as a double only when
     * the input is compared with it.
     */
    private String money;

    @Override
    public void initView() {
        tvWechat = (TextView) findViewById(R.id.tv_wechat);
        etSrMoney = (EditText) findViewById(R.id.et_sr_money);
        btSubmit = (Button) findViewById(R.id.bt_submit);
        btSubmit.setOnClickListener(this);
    }

    @Override
    public void getData() {
        money = getIntent().getStringExtra("money");
        tvWechat.setText(getIntent().getStringExtra("money") + "元");
        etSrMoney.addTextChangedListener(new MoneyTextWatcher(etSrMoney));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_submit) {
            // An absent balance, or one written as 0, 0.0 or 0.00, blocks the request; another
            // zero form such as 0.000 gets past this check.
            if(TextUtils.isEmpty(money) ||
                    (!TextUtils.isEmpty(money)&&TextUtils.equals(money,"0.00")) ||
                    (!TextUtils.isEmpty(money)&&TextUtils.equals(money,"0")) ||
                    (!TextUtils.isEmpty(money)&&TextUtils.equals(money,"0.0"))){
                XToastUtil.showToast(CashWxActivity.this, "暂无可提现金额");
                return;
            }
            if (TextUtils.isEmpty(etSrMoney.getText().toString())) {
                XToastUtil.showToast(CashWxActivity.this, "请输入提现金额");
                return;
            }
            // The minimum is inclusive: 1 or 1.00 passes, and 0.99 is rejected.
            if(Double.parseDouble(etSrMoney.getText().toString())<1){
                XToastUtil.showToast(CashWxActivity.this, "提现金额必须大于1元");
                return;
            }
            // Example: with money 50.00, an input of 50.01 is refused and 50 is allowed.
            if(Double.parseDouble(etSrMoney.getText().toString())>Double.parseDouble(money)){
                XToastUtil.showToast(CashWxActivity.this, "超过提现金额，最多可提现"+money+"元");
                return;
            }
            // 元转分
            int mOney = (int) Math.round(Double.parseDouble(etSrMoney.getText().toString()) * 100);

            HttpRequestParams params = new HttpRequestParams(Constant.WITHDRAW_WX);
            params.addBodyParameter("money", mOney + "");
            HttpUtils.post(this, params, new HttpResponseCallBack() {
                @Override
                public void onSuccess(String result) {
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // The server message is shown whatever the status; only status 0 also
                            // posts the event and closes. An empty reply shows nothing.
                            if(jsonObject.optInt("status")==0){
                                EventBus.getDefault().post(new WalfareListEntity.RedBean());
                                CashWxActivity.this.finish();
                            }
                            XToastUtil.showToast(CashWxActivity.this, jsonObject.optString("msg"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailed(String errMsg) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }
}
