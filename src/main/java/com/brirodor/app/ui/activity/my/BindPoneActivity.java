/*
 * Finishes a WeChat sign-in by binding a phone number. The send-code button checks the phone
 * field, starts the countdown on itself, and asks SEND_MSG for a code with type "6". The login
 * button checks phone, then code, then posts the WeChat extras ("opid", "wxUid", "img", "name")
 * together with both fields to WECHAT_LOGIN. On success it stores the returned token under
 * "TOKEN_MEG", opens MainActivity and finishes. timeCountUtil is created in getData, so getData
 * must have run before the send-code button is tapped.
 */
package com.brirodor.app.ui.activity.my;

import com.brirodor.app.Constant;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.base.frame.utils.IntentUtil;
import com.base.frame.utils.XToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.http.HttpRequestParams;
import com.brirodor.app.http.HttpResponseCallBack;
import com.brirodor.app.http.HttpUtils;
import com.brirodor.app.http.ResultData;
import com.brirodor.app.ui.activity.MainActivity;
import com.brirodor.app.ui.entity.ThreeLoginEntity;
import com.brirodor.app.utils.SharedCacheUtils;
import com.brirodor.app.utils.TimeCountUtil;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.x;

/**
 * @ Description 绑定手机号
 */
@ContentView(R.layout.activity_bind_phone)
public class BindPoneActivity extends BaseActivity implements View.OnClickListener {
    protected EditText edPhone;
    protected EditText edCode;
    protected Button tvUpCode;
    protected Button btnLogin;
    /**
     * Stays null until getData runs; the send-code branch calls start on it without a null check.
     */
    private TimeCountUtil timeCountUtil;
    protected EditText edIvderCode;

    @Override
    public void initView() {
        edPhone = (EditText) findViewById(R.id.ed_phone);
        edCode = (EditText) findViewById(R.id.ed_code);
        tvUpCode = (Button) findViewById(R.id.tv_upCode);
        tvUpCode.setOnClickListener(this);
        btnLogin = (Button) findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(this);
        edIvderCode = (EditText) findViewById(R.id.ed_ivder_code);
    }

    @Override
    public void getData() {
        // Built once with 60000, 1000 and the send-code button itself. The same instance is
        // started on every valid tap.
        timeCountUtil = new TimeCountUtil(this, 60000, 1000, tvUpCode);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_upCode) {
            // Only emptiness is checked, with no format check, so any non-empty text is sent as
            // the phone.
            if (TextUtils.isEmpty(edPhone.getText().toString())) {
                XToastUtil.showToast(this, getString(R.string.input_mobile));
            } else {
                // The countdown starts before the request is sent, so it still runs if sending the
                // code fails.
                timeCountUtil.start();
                HttpRequestParams httpParams = new HttpRequestParams(Constant.SEND_MSG);
                httpParams.addBodyParameter("phone", edPhone.getText().toString());
                httpParams.addBodyParameter("type", "6");
                HttpUtils.post(this, httpParams, new HttpResponseCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        Gson gson = new Gson();
                        // Parsed as a raw ResultData because only status and msg are read from
                        // this reply.
                        ResultData resultData = gson.fromJson(result, new TypeToken<ResultData>() {}.getType());
                        if (resultData.getStatus() == 0) {

                        }
                        // The server message is toasted for every parsed reply, whatever the
                        // status.
                        XToastUtil.showToast(BindPoneActivity.this, resultData.getMsg());
                    }

                    @Override
                    public void onFailed(String error) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }

        } else if (v.getId() == R.id.btn_login) {
            // Checks run in order, phone then code, and only the first missing field is reported.
            // For example, with both empty the user sees only the mobile prompt.
            if (TextUtils.isEmpty(edPhone.getText().toString())) {
                XToastUtil.showToast(this, getString(R.string.input_mobile));
            } else if (TextUtils.isEmpty(edCode.getText().toString())) {
                XToastUtil.showToast(this, getString(R.string.input_code));
            } else {
                // Posted through xUtils directly rather than HttpUtils. Failures arrive in
                // onError, which toasts the error.
                RequestParams httpRequestParams = new RequestParams(Constant.WECHAT_LOGIN);
                // Every WeChat value comes from the launching intent. A missing extra is sent as
                // null, and only phone and code come from user input.
                httpRequestParams.addBodyParameter("wxPublicOpenid", getIntent().getStringExtra("opid"));

                httpRequestParams.addBodyParameter("wxUid", getIntent().getStringExtra("wxUid"));
                httpRequestParams.addBodyParameter("portrait",getIntent().getStringExtra("img"));
                httpRequestParams.addBodyParameter("nickName", getIntent().getStringExtra("name"));
                httpRequestParams.addBodyParameter("phone", edPhone.getText().toString());
                httpRequestParams.addBodyParameter("code", edCode.getText().toString());
                x.http().post(httpRequestParams, new org.xutils.common.Callback.CommonCallback<String>() {

                    @Override
                    public void onSuccess(String result) {
                        Gson gson = new Gson();
                        ResultData<ThreeLoginEntity> resultData = gson.fromJson(result, new TypeToken<ResultData<ThreeLoginEntity>>() {
                        }.getType());
                        // The token is saved only when status is 0 and data is non-null.
                        // MainActivity is then opened and this screen finished, so pressing back
                        // does not return to the binding form.
                        if (resultData.getStatus() == 0) {
                            if (resultData.getData() != null) {
                                SharedCacheUtils.put("TOKEN_MEG", resultData.getData().getToken());
                                IntentUtil.redirectToNextActivity(BindPoneActivity.this, MainActivity.class);
                                finish();
                            }
                        }
                        // Toasted for every status, including after the redirect when the login
                        // succeeds.
                        XToastUtil.showToast(BindPoneActivity.this, resultData.getMsg());
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        String msg = ex.getMessage();
                        // Falls back to ex.toString() when the message is null or empty, so the
                        // toast always shows the exception's class at least.
                        XToastUtil.showToast(BindPoneActivity.this, TextUtils.isEmpty(msg) ? ex.toString() : msg);
                    }

                    @Override
                    public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                    }
                });
            }

        }
    }
}
