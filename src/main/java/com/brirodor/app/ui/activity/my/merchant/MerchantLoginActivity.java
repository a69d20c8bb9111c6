/*
 * Logs a shop user in. After checking that the phone and password fields are filled, it posts them
 * to the shop-login endpoint. On a status 0 response with data, it stores the returned token in
 * SharedCacheUtils under "TOKEN_MEG" and opens MerchantListActivity. The request and its callback
 * live inside the click handler, and getData loads nothing.
 */
package com.brirodor.app.ui.activity.my.merchant;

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
import com.brirodor.app.http.ResultData;
import com.brirodor.app.ui.entity.TokenEntity;
import com.brirodor.app.utils.SharedCacheUtils;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.x;

@ContentView(R.layout.activity_shop_login)
public class MerchantLoginActivity extends BaseActivity {

    protected EditText edPhone;
    protected EditText edPwd;
    protected Button btnLogin;

    @Override
    public void initView() {
        edPhone = (EditText) findViewById(R.id.ed_phone);
        edPwd = (EditText) findViewById(R.id.ed_pwd);
        btnLogin = (Button) findViewById(R.id.btn_login);
    }

    @Override
    public void getData() {

    }

    /**
     * xUtils routes btn_login taps here through the annotation.
     */
    @Event({R.id.btn_login})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                //判断手机号码和密码是否输入
                if (TextUtils.isEmpty(edPhone.getText().toString())) {
                    // Only empty input is rejected. The text is not trimmed, so a phone or
                    // password made of spaces passes. The return stops before any request is
                    // built.
                    XToastUtil.showToast(this, getString(R.string.input_mobile));
                    return;
                }
                if (TextUtils.isEmpty(edPwd.getText().toString())) {
                    XToastUtil.showToast(this, getString(R.string.input_pwd));
                    return;
                }

                // Phone and password go into the body exactly as typed.
                HttpRequestParams params = new HttpRequestParams(Constant.SHOP_LOGIN);
                params.addBodyParameter("userName",edPhone.getText().toString());
                params.addBodyParameter("password",edPwd.getText().toString());
                // Sent through x.http() directly with an xUtils CommonCallback rather than
                // HttpUtils. Errors are toasted; cancellation shows no message.
                x.http().post(params, new Callback.CommonCallback<String>() {

                    @Override
                    public void onSuccess(String result) {
                        // Parsed with a TypeToken so that the data field becomes a TokenEntity.
                        ResultData<TokenEntity> data = new Gson().fromJson(result, new TypeToken<ResultData<TokenEntity>>() {}.getType());
                        // Status 0 with data keeps the token, opens the shop list and finishes this
                        // screen, so Back does not return here. The server message is toasted for
                        // every status 0 response; other statuses show nothing.
                        if (data.getStatus()==0){
                            if (data.getData()!=null){
                                // The token is saved under "TOKEN_MEG" before the list screen
                                // opens.
                                SharedCacheUtils.put("TOKEN_MEG", data.getData().getToken());
                                IntentUtil.redirectToNextActivity(MerchantLoginActivity.this,MerchantListActivity.class);
                                finish();
                            }
                            XToastUtil.showToast(MerchantLoginActivity.this, data.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Network or callback errors show ex.toString(), which gives the exception
                        // class name followed by its message.
                        XToastUtil.showToast(MerchantLoginActivity.this, ex.toString());
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
                break;
        }
    }
}
