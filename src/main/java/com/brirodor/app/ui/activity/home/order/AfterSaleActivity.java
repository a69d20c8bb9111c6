/*
 * Collects a free-text after-sale reason for one order and posts it with the order id taken from
 * the launching intent's "id" extra. initView wires the submit button and a text watcher to this
 * activity. The watcher caps input at 300 characters and shows how many remain. On submit, an
 * empty reason is rejected with a toast. Otherwise the request is sent, and when the server
 * answers status 0 an order ItemEvent is broadcast on EventBus before the screen closes.
 */
package com.brirodor.app.ui.activity.home.order;

import com.brirodor.app.Constant;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.base.frame.utils.XToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.http.HttpRequestParams;
import com.brirodor.app.http.HttpResponseCallBack;
import com.brirodor.app.http.HttpUtils;
import com.brirodor.app.http.ResultData;
import com.brirodor.app.ui.entity.ItemEvent;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_after_sale)
public class AfterSaleActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    protected EditText etInfo;
    protected TextView tvNum;
    protected Button btnSubmit;

    @Override
    public void initView() {

        etInfo = (EditText) findViewById(R.id.et_info);
        tvNum = (TextView) findViewById(R.id.tv_num);
        btnSubmit = (Button) findViewById(R.id.btn_submit);

        btnSubmit.setOnClickListener(this);
        etInfo.addTextChangedListener(this);
    }

    @Override
    public void getData() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            // Only an empty string is blocked; a reason made only of spaces passes this check and
            // is sent as typed.
            if (TextUtils.isEmpty(etInfo.getText().toString())) {
                XToastUtil.showToast(this, "请您在此描述问题");
                return;
            }
            HttpRequestParams params = new HttpRequestParams(Constant.TUIKUAN);
            params.addBodyParameter("orderId", getIntent().getStringExtra("id"));
            params.addBodyParameter("reason", etInfo.getText().toString());
            HttpUtils.post(this, params, new HttpResponseCallBack() {
                @Override
                public void onSuccess(String result) {
                    ResultData model = new Gson().fromJson(result, new TypeToken<ResultData>() {
                    }.getType());
                    // Status 0 is the only success case; any other status leaves the screen open
                    // but still shows the server message below.
                    if (model.getStatus() == 0) {
                        // Posted before finish so that subscribers to order events get the notice
                        // while this activity still exists.
                        EventBus.getDefault().post(new ItemEvent(ItemEvent.ACTIVITY.ACTIVITY_ORDER));
                        AfterSaleActivity.this.finish();
                    }
                    XToastUtil.showToast(AfterSaleActivity.this, model.getMsg());

                }

                @Override
                public void onFailed(String result) {

                }

                @Override
                public void onFinished() {

                }
            });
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
        // Editing s here makes this callback run again: pasting up to 305 characters deletes
        // characters 300 to 304, and the second call sees length 300 and sets the counter to 0.
        if (s.length() > 300) {
            s.delete(300, s.length());
        } else {
            // Remaining allowance, e.g. 120 typed characters leave 180.
            int i = 300 - s.length();
            tvNum.setText(String.valueOf(i));
        }
    }
}
