/*
 * Lets a user reset the account password through phone verification. getData fills the phone field
 * from the user profile. The code button posts the phone number to the send-message endpoint and
 * starts the button countdown only when the reply's status is 0. The finish button checks the code
 * and both password fields locally before it posts phone, code and new password. A successful
 * reset updates the cached user and closes the screen.
 */
package com.brirodor.app.ui.activity.my;

import com.brirodor.app.Constant;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.base.frame.utils.XToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.factory.UserFactory;
import com.brirodor.app.http.HttpRequestParams;
import com.brirodor.app.http.HttpResponseCallBack;
import com.brirodor.app.http.HttpUtils;
import com.brirodor.app.http.ResultData;
import com.brirodor.app.ui.entity.UserInfoEntity;
import com.brirodor.app.utils.DialogUtils;
import com.brirodor.app.utils.TimeCountUtil;
import com.brirodor.app.utils.UserInfoUtils;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_resetting)
public class ResettingActivity extends BaseActivity implements View.OnClickListener {

    protected EditText edPhone;
    protected EditText edCode;
    protected Button tvUpCode;
    protected EditText edPsw;
    protected EditText edQrpsw;
    protected Button btnFinish;
    /**
     * Countdown helper bound to tvUpCode, built in initView with 60000 and 1000. Only the
     * send-code success path starts it.
     */
    private TimeCountUtil timeCountUtil;


    @Override
    public void initView() {
        edPhone = (EditText) findViewById(R.id.ed_phone);
        edCode = (EditText) findViewById(R.id.ed_code);
        tvUpCode = (Button) findViewById(R.id.tv_upCode);
        tvUpCode.setOnClickListener(this);
        edPsw = (EditText) findViewById(R.id.ed_psw);
        edQrpsw = (EditText) findViewById(R.id.ed_qrpsw);
        btnFinish = (Button) findViewById(R.id.btn_finish);
        btnFinish.setOnClickListener(this);
        timeCountUtil = new TimeCountUtil(this, 60000L, 1000L, tvUpCode);

    }

    @Override
    public void getData() {
        // Fills the phone field only when the user info arrives. Until then the field keeps
        // whatever it held, and a tap on the code button in the meantime sends that text.
        UserFactory.getUserInfo(this, new UserFactory.OnCallback() {
            @Override
            public void onSuccess(UserInfoEntity.UserInfoBean userInfo) {
                edPhone.setText(userInfo.getPhone());
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_upCode) {
            HttpRequestParams params = new HttpRequestParams(Constant.SEND_MSG);
            // The phone number goes out exactly as it stands in the field, and the server's reply
            // decides whether a code was sent.
            params.addBodyParameter("phone", edPhone.getText().toString());
            params.addBodyParameter("type", "3");
            HttpUtils.post(ResettingActivity.this, params, DialogUtils.showLoadDialog(ResettingActivity.this, "获取中..."), new HttpResponseCallBack() {
                @Override
                public void onSuccess(String result) {
                    ResultData entity = new Gson().fromJson(result, new TypeToken<ResultData>() {
                    }.getType());
                    // Status 0 is the only value that starts the countdown. The server's message
                    // is toasted in every case, so an error text still reaches the user.
                    if (entity.getStatus() == 0) {
                        timeCountUtil.start();
                    }
                    XToastUtil.showToast(ResettingActivity.this, entity.getMsg());
                }

                // A failed request does nothing here, so the countdown never starts.
                @Override
                public void onFailed(String ex) {

                }

                @Override
                public void onFinished() {

                }
            });
        } else if (v.getId() == R.id.btn_finish) {
            // Checks run in order: code, password, confirmation, then equality. The first one to
            // fail shows its toast and returns, so with an empty code and mismatched passwords
            // only the code prompt appears.
            if(TextUtils.isEmpty(edCode.getText().toString())){
                XToastUtil.showToast(this, getString(R.string.input_code));
                return;
            }
            if(TextUtils.isEmpty(edPsw.getText().toString())){
                XToastUtil.showToast(this, getString(R.string.input_psw));
                return;
            }
            if(TextUtils.isEmpty(edQrpsw.getText().toString())){
                XToastUtil.showToast(this, getString(R.string.input_psw_again));
                return;
            }
            // TextUtils.equals compares the two texts exactly, so "abc" and "abc " count as
            // different and stop the request.
            if(!TextUtils.equals(edPsw.getText().toString(), edQrpsw.getText().toString())){
                XToastUtil.showToast(this, getString(R.string.psw_error));
                return;
            }
            HttpRequestParams params=new HttpRequestParams(Constant.RESET_PSW);
            params.addBodyParameter("phone",edPhone.getText().toString());
            params.addBodyParameter("code",edCode.getText().toString());
            params.addBodyParameter("pwd",edPsw.getText().toString());
            HttpUtils.post(this, params, DialogUtils.showLoadDialog(this,"设置中..."), new HttpResponseCallBack() {
                @Override
                public void onSuccess(String result) {
                    ResultData data = new Gson().fromJson(result, new TypeToken<ResultData>() {
                    }.getType());
                    // On status 0, the locally cached user, if there is one, gets setIsPwd("1")
                    // and is written back before the screen closes. Without a cached user the
                    // activity still finishes.
                    if(data.getStatus()==0){
                        UserInfoEntity.UserInfoBean userInfo= UserInfoUtils.getUserInfo();
                        if(userInfo!=null){
                            userInfo.setIsPwd("1");
                            UserInfoUtils.cacheUserInfo(userInfo);
                        }
                        finish();
                    }
                    // Runs after finish() on success and still shows the server message, because
                    // finish only schedules the close.
                    XToastUtil.showToast(ResettingActivity.this,data.getMsg());
                }

                @Override
                public void onFailed(String ex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }
}
