/*
 * Lets the user view their account phone number, verify the old number, and then replace it with a
 * new one, using SMS codes. The screen's mode comes from the "type" extra. Mode 1 shows the masked
 * number and opens a mode 2 instance. Mode 2 verifies a code for the old number in verOldPhone and
 * then opens a mode 4 instance. Mode 4 submits the new number in updatePhone. A successful change
 * posts an ItemEvent on the default EventBus. Every open instance closes itself through closePage,
 * and UserInfoActivity reloads its profile.
 */
package com.brirodor.app.ui.activity.my;

import com.brirodor.app.Constant;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.frame.utils.XToastUtil;
import com.base.frame.weigt.Toolbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.http.HttpRequestParams;
import com.brirodor.app.http.HttpResponseCallBack;
import com.brirodor.app.http.HttpUtils;
import com.brirodor.app.http.ResultData;
import com.brirodor.app.ui.entity.ItemEvent;
import com.brirodor.app.utils.DialogUtils;
import com.brirodor.app.utils.StrUtils;
import com.brirodor.app.utils.TimeCountUtil;
import com.brirodor.app.widget.ItemOptionView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_update_tel)
public class UpdateTelActivity extends BaseActivity implements View.OnClickListener {

    protected ItemOptionView btnAccount;
    protected TextView tvTip;
    protected EditText edPhone;
    protected EditText edCode;
    protected Button tvUpCode;
    protected Button btnNext;
    protected LinearLayout lineAccount;

    /**
     * Read once from the intent in initView, and 0 when the extra is absent. A 0 falls into
     * setShow's else branch, where no title is set.
     */
    private int type;//1账号 2更换电话 3绑定电话 4更换手机号
    /**
     * Comes from the "tel" extra. It is null for the mode 4 instance opened by verOldPhone, which
     * passes no tel.
     */
    private String tel;
    private TimeCountUtil timeCountUtil;

    @Override
    public void initView() {
        // Registered here and unregistered in onDestroy, so that closePage receives the ItemEvent
        // posted by updatePhone.
        EventBus.getDefault().register(this);
        type = getIntent().getIntExtra("type", 0);
        tel = getIntent().getStringExtra("tel");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        btnAccount = (ItemOptionView) findViewById(R.id.btn_account);
        btnAccount.setOnClickListener(this);
        tvTip = (TextView) findViewById(R.id.tv_tip);
        edPhone = (EditText) findViewById(R.id.ed_phone);
        edCode = (EditText) findViewById(R.id.ed_code);
        tvUpCode = (Button) findViewById(R.id.tv_upCode);
        tvUpCode.setOnClickListener(this);
        btnNext = (Button) findViewById(R.id.btn_next);
        btnNext.setOnClickListener(this);
        lineAccount = (LinearLayout) findViewById(R.id.line_account);
        // Countdown of 60000 ms in 1000 ms steps, bound to the code button. It is started only
        // after a successful SEND_MSG and is cancelled in onDestroy.
        timeCountUtil = new TimeCountUtil(this, 60000L, 1000L, tvUpCode);
    }

    @Override
    public void getData() {
        setShow();
    }

    @Override
    public void onClick(View v) {
        // This row is visible only in mode 1. It stacks a new mode 2 instance carrying the same
        // tel and leaves this one open underneath.
        if (v.getId() == R.id.btn_account) {// 切换手机号
            startActivity(new Intent(this, UpdateTelActivity.class).putExtra("type", 2).putExtra("tel", tel));
        } else if (v.getId() == R.id.btn_next) {
            // Both fields must be filled before any request is sent. Even then, only modes 2 and 4
            // call the server.
            if (TextUtils.isEmpty(edPhone.getText().toString())) {
                XToastUtil.showToast(this, getString(R.string.input_mobile));
            } else if (TextUtils.isEmpty(edCode.getText().toString())) {
                XToastUtil.showToast(this, getString(R.string.input_code));
            } else if (type == 2) {
                verOldPhone();
            } else if (type == 4) {
                updatePhone();
            }
        } else if (v.getId() == R.id.tv_upCode) {

            if (TextUtils.isEmpty(edPhone.getText().toString())) {
                XToastUtil.showToast(this, getString(R.string.input_mobile));
            } else {
                // The code is requested for whatever edPhone holds: the prefilled old number in
                // mode 2, or the typed new number in mode 4.
                HttpRequestParams httpRequestParams = new HttpRequestParams(Constant.SEND_MSG);
                httpRequestParams.addBodyParameter("phone", edPhone.getText().toString());
                httpRequestParams.addBodyParameter("type", "4");
                HttpUtils.post(this, httpRequestParams, DialogUtils.showLoadDialog(this, "获取中..."), new HttpResponseCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        ResultData resultData = new Gson().fromJson(result, new TypeToken<ResultData>() {
                        }.getType());
                        // Status 0 counts as success and is the only case that starts the
                        // countdown. The server message is toasted in every case.
                        if (resultData.getStatus() == 0) {
                            timeCountUtil.start();
                        }
                        XToastUtil.showToast(UpdateTelActivity.this, resultData.getMsg());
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
    }

    /**
     * In mode 1 the account row shows the number masked by StrUtils.setHintMobile, and the input
     * block is hidden. All other modes show the input block, with the tip visible only in mode 4.
     */
    private void setShow() {
        if (type == 1) {
            setTitle("账号");
            btnAccount.setVisibility(View.VISIBLE);
            lineAccount.setVisibility(View.GONE);
            btnAccount.setContent(StrUtils.setHintMobile(tel));
        } else if (type == 4) {
            setTitle("更换手机号");
            btnAccount.setVisibility(View.GONE);
            lineAccount.setVisibility(View.VISIBLE);
            tvTip.setVisibility(View.VISIBLE);
        } else {
            btnAccount.setVisibility(View.GONE);
            lineAccount.setVisibility(View.VISIBLE);
            tvTip.setVisibility(View.GONE);
            if (type == 2) {
                setTitle("更换手机号");
                // The old number is prefilled and locked, so the code is checked against the
                // stored tel rather than typed input.
                edPhone.setText(tel);
                edPhone.setEnabled(false);
            } else if (type == 3) {
                setTitle("绑定手机号");
            }
        }
    }

    /**
     * Sends the old number and its trimmed code. On status 0 it opens a mode 4 instance without
     * tel, so that screen starts with an empty, editable phone field.
     */
    private void verOldPhone() {

        HttpRequestParams httpRequestParams = new HttpRequestParams(Constant.VERIFICATION_OLD);
        httpRequestParams.addBodyParameter("phone", edPhone.getText().toString());
        httpRequestParams.addBodyParameter("code", edCode.getText().toString().trim());
        HttpUtils.post(this, httpRequestParams, DialogUtils.showLoadDialog(this, "验证中..."), new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                ResultData resultData = new Gson().fromJson(result, new TypeToken<ResultData>() {
                }.getType());
                if (resultData.getStatus() == 0) {
                    startActivity(new Intent(UpdateTelActivity.this, UpdateTelActivity.class)
                            .putExtra("type", 4));
                }
                XToastUtil.showToast(UpdateTelActivity.this, resultData.getMsg());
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
     * Sends the new number with its trimmed code and an empty invitationCode. On status 0 it posts
     * UPDATETEL_ACTIVITY, which closes this instance and the mode 1 and mode 2 instances below it.
     */
    private void updatePhone() {
        HttpRequestParams httpRequestParams = new HttpRequestParams(Constant.UPDATE_PHONE);
        httpRequestParams.addBodyParameter("phone", edPhone.getText().toString());
        httpRequestParams.addBodyParameter("code", edCode.getText().toString().trim());
        httpRequestParams.addBodyParameter("invitationCode", "");
        HttpUtils.post(this, httpRequestParams, DialogUtils.showLoadDialog(this, "更换中..."), new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                ResultData resultData = new Gson().fromJson(result, new TypeToken<ResultData>() {
                }.getType());
                if (resultData.getStatus() == 0) {
                    EventBus.getDefault().post(new ItemEvent(ItemEvent.ACTIVITY.UPDATETEL_ACTIVITY));
                }
                XToastUtil.showToast(UpdateTelActivity.this, resultData.getMsg());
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
     * Delivered on the main thread. Every registered instance in the chain finishes itself on the
     * same event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closePage(ItemEvent itemEvent) {
        if (itemEvent != null && itemEvent.getActivity() == ItemEvent.ACTIVITY.UPDATETEL_ACTIVITY) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown before teardown. Unregistering after super.onDestroy ends closePage
        // deliveries to this instance.
        timeCountUtil.cancel();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
