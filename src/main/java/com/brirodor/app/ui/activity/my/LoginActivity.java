/*
 * Signs the user in either with a phone number plus SMS code or through a WX third-party login,
 * then stores the returned token and starts push and IM sessions for that user. initView wires the
 * click handlers, registers with EventBus and starts a location request, and onLocationChanged
 * stores province, city and area in the LocationUtils singleton for the phone login to send. The
 * WX path is asynchronous: the profile arrives as a WxUserMessageEntity event, and onEvent passes
 * it to threeLogin. After a login succeeds, and the WX account already has a phone, both paths
 * fetch user info, set the push alias, log in to the IM client and finish the activity.
 */
package com.brirodor.app.ui.activity.my;

import com.brirodor.app.Constant;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.base.frame.utils.IntentUtil;
import com.base.frame.utils.XPermissionUtil;
import com.base.frame.utils.XToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pay.login.TencentLoginUtil;
import com.pay.login.WXLoginUtil;
import com.pay.login.WxUserMessageEntity;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.factory.UserFactory;
import com.brirodor.app.http.HttpRequestParams;
import com.brirodor.app.http.HttpResponseCallBack;
import com.brirodor.app.http.HttpUtils;
import com.brirodor.app.http.ResultData;
import com.brirodor.app.ui.activity.MainActivity;
import com.brirodor.app.ui.activity.WebHtmlActivity;
import com.brirodor.app.ui.entity.ThreeLoginEntity;
import com.brirodor.app.ui.entity.TokenEntity;
import com.brirodor.app.ui.entity.UserInfoEntity;
import com.brirodor.app.utils.DialogUtils;
import com.brirodor.app.utils.LocationUtils;
import com.brirodor.app.utils.SharedCacheUtils;
import com.brirodor.app.utils.TimeCountUtil;

import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 登录
 */
@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener {


    protected EditText edPhone;
    protected EditText edCode;
    protected EditText edIvderCode;
    protected Button tvUpCode;
    protected Button btnLogin;
    protected LinearLayout btnService;
    protected ImageView btnWx;
    /**
     * Filled by xUtils view injection, unlike the widgets below, which initView looks up by hand
     * with findViewById.
     */
    @ViewInject(R.id.view)
    private View viewLine;
    /**
     * Intent extra read in initView. When it is empty or absent, a successful phone login opens
     * MainActivity; otherwise the activity just finishes and returns to its caller.
     */
    private String isBack;
    /**
     * Built in getData and bound to tvUpCode, so it has to exist before the code button is
     * pressed; each code request starts it.
     */
    private TimeCountUtil timeCountUtil;
    private TextView btXy;
    /**
     * Lets only the first WX profile event start a login. onEvent clears it, and threeLogin sets
     * it back to true when the server rejects the login or the request errors, so a later event
     * can retry.
     */
    private boolean isFirstLoad = true;

    @Override
    public void initView() {
        toolbar.setNavigationIcon(R.mipmap.icon_cha);
        edPhone = (EditText) findViewById(R.id.ed_phone);
        edCode = (EditText) findViewById(R.id.ed_code);
        edIvderCode = (EditText) findViewById(R.id.ed_ivder_code);
        tvUpCode = (Button) findViewById(R.id.tv_upCode);
        tvUpCode.setOnClickListener(this);
        btnLogin = (Button) findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(this);
        btnService = (LinearLayout) findViewById(R.id.btn_service);
        btnService.setOnClickListener(this);
        btnWx = (ImageView) findViewById(R.id.btn_wx);
        btnWx.setOnClickListener(this);
        btXy = (TextView) findViewById(R.id.bt_xy);
        btXy.setOnClickListener(this);
        // Paired with the unregister in onDestroy; without it onEvent would never receive the WX
        // profile.
        EventBus.getDefault().register(this);
        isBack = getIntent().getStringExtra("isBack");

        // Asks for fine location before the location request starts; fixes are delivered to this
        // activity's onLocationChanged.
        XPermissionUtil.initPermission(this, new String[]{"android.permission.ACCESS_FINE_LOCATION"});
        LocationUtils.getInstance().initLocation(this, this);
    }

    @Override
    public void getData() {
        // A 60000 ms total ticking every 1000 ms gives a 60-step, one-second countdown shown on
        // the code button.
        timeCountUtil = new TimeCountUtil(this, 60000L, 1000L, tvUpCode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                //登录
                if (TextUtils.isEmpty(edPhone.getText().toString())) {
                    XToastUtil.showToast(this, getString(R.string.input_mobile));
                    return;
                }
                if (TextUtils.isEmpty(edCode.getText().toString())) {
                    XToastUtil.showToast(this, getString(R.string.input_code));
                    return;
                }

                // The location values are appended with + "", so a null province, city or area, as
                // when no fix has arrived yet, is sent as the text null.
                HttpRequestParams params = new HttpRequestParams(Constant.LOGIN);
                params.addBodyParameter("phone", edPhone.getText().toString());
                params.addBodyParameter("code", edCode.getText().toString());
                params.addBodyParameter("province", LocationUtils.getInstance().province + "");
                params.addBodyParameter("city", LocationUtils.getInstance().city + "");
                params.addBodyParameter("area", LocationUtils.getInstance().are + "");
                params.addBodyParameter("invitationCode", edIvderCode.getText().toString() + "");
                HttpUtils.post(this, params, DialogUtils.showLoadDialog(this, getString(R.string.logining)), new HttpResponseCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        Gson gson = new Gson();
                        // Status 0 means success. Any other status, or a success with no data,
                        // skips the login steps and only shows the server message.
                        ResultData<TokenEntity> data = gson.fromJson(response, new TypeToken<ResultData<TokenEntity>>() {
                        }.getType());
                        if (data.getStatus() == 0) {//成功
                            if (data.getData() != null) {
                                // The token is kept under TOKEN_MEG. FIRST_LOGIN is stored as a
                                // marker whose value equals its key.
                                SharedCacheUtils.put("TOKEN_MEG", data.getData().getToken());
                                SharedCacheUtils.put("FIRST_LOGIN", "FIRST_LOGIN");

                                // Posts a blank UserInfoEntity on EventBus, so any subscriber to
                                // that type is told that a login happened.
                                EventBus.getDefault().post(new UserInfoEntity());

                                // User info arrives asynchronously, and its userId becomes both
                                // the push alias and the IM account name for this path.
                                UserFactory.getUserInfo(LoginActivity.this, new UserFactory.OnCallback() {
                                    @Override
                                    public void onSuccess(final UserInfoEntity.UserInfoBean userInfoBean) {
                                        //设置别名
                                        JPushInterface.setAlias(LoginActivity.this, userInfoBean.getUserId(), new TagAliasCallback() {
                                            @Override
                                            public void gotResult(int i, String s, Set<String> set) {
                                                Log.d("push", "gotResult: " + s);
                                            }
                                        });
                                        // Every branch of this callback ends in finish. In the
                                        // not-registered branch, the register result is not
                                        // checked, and the second login runs either way.
                                        JMessageClient.login(userInfoBean.getUserId(), "123456", new BasicCallback() {
                                            @Override
                                            public void gotResult(int i, String s) {
                                                // 801003: IM user not registered yet
                                                if (i == 801003) {
                                                    JMessageClient.register(userInfoBean.getUserId(), "123456", new BasicCallback() {
                                                        @Override
                                                        public void gotResult(int i, String s) {
                                                            JMessageClient.login(userInfoBean.getUserId(), "123456", new BasicCallback() {
                                                                @Override
                                                                public void gotResult(int i, String s) {
                                                                    Log.d("jm", "gotResult: " + s);
                                                                    LoginActivity.this.finish();
                                                                }
                                                            });
                                                        }
                                                    });
                                                } else {
                                                    LoginActivity.this.finish();
                                                }
                                            }
                                        });
                                    }
                                });

                                // Runs right after the user info request is queued and does not
                                // wait for it or the IM callbacks, which call finish again later.
                                if (TextUtils.isEmpty(isBack)) {
                                    IntentUtil.redirectToNextActivity(LoginActivity.this, MainActivity.class);
                                } else {
                                    finish();
                                }

                            }
                        }
                        // Shown for every parsed response, successful or not.
                        XToastUtil.showToast(LoginActivity.this, data.getMsg());
                    }

                    @Override
                    public void onFailed(String error) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });


                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_upCode:
                if (TextUtils.isEmpty(edPhone.getText().toString())) {
                    XToastUtil.showToast(this, getString(R.string.input_mobile));
                    return;
                }
                // The countdown starts once the phone field is non-empty, whatever the SMS request
                // later returns.
                timeCountUtil.start();
                HttpRequestParams paramas = new HttpRequestParams(Constant.SEND_MSG);
                paramas.addBodyParameter("phone", edPhone.getText().toString());
                paramas.addBodyParameter("type", "0");
                HttpUtils.post(this, paramas, new HttpResponseCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        Gson gson = new Gson();
                        ResultData data = gson.fromJson(response, new TypeToken<ResultData>() {
                        }.getType());
                        data.getStatus();
                        XToastUtil.showToast(LoginActivity.this, data.getMsg());
                    }

                    @Override
                    public void onFailed(String error) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });


                break;
            case R.id.btn_wx:
                // Only starts the WX authorization. The profile used for the login is handled in
                // onEvent, which receives WxUserMessageEntity from EventBus.
                WXLoginUtil wxLoginUtil = new WXLoginUtil(this);
                wxLoginUtil.login();

                break;
            case R.id.bt_xy:
            // The agreement text and the service button both open WebHtmlActivity with no extras.
            case R.id.btn_service:
                IntentUtil.redirectToNextActivity(this, WebHtmlActivity.class);
                break;
        }
    }


    /**
     * Delivered on the main thread. Because isFirstLoad becomes false after the first non-null
     * event, a second event, such as a repeated delivery of the same profile, is ignored until a
     * failed login resets the flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WxUserMessageEntity entity) {
        if (entity != null) {
            if (isFirstLoad) {
                threeLogin(entity.getOpenid(), entity.getUnionid(), entity.getHeadimgurl(), entity.getNickname());
            }
            isFirstLoad = false;
        }
    }

    /**
     * Posts the openid, unionid, avatar and nickname with xUtils directly, not through HttpUtils,
     * so no loading dialog appears. On status 0 it stores the token and then branches on
     * getIsPhone: "0" sends the four values to BindPoneActivity, and any other value completes the
     * login as the phone path does. A non-zero status or a network error resets isFirstLoad.
     */
    private void threeLogin(final String openid, final String wxUid, final String picUrl, final String name) {
        RequestParams params = new RequestParams(Constant.WECHAT_LOGIN);
        params.addBodyParameter("wxPublicOpenid", openid);
        params.addBodyParameter("wxUid", wxUid);
        params.addBodyParameter("portrait", picUrl);
        params.addBodyParameter("nickName", name);

        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                ResultData<ThreeLoginEntity> data = gson.fromJson(result, new TypeToken<ResultData<ThreeLoginEntity>>() {
                }.getType());
                if (data.getStatus() == 0) {
                    if (data.getData() != null) {
                        // The token is saved even when the user still has to bind a phone.
                        SharedCacheUtils.put("TOKEN_MEG", data.getData().getToken());
                        if (TextUtils.equals(data.getData().getIsPhone(), "0")) {//没有手机号
                            Bundle bundle = new Bundle();
                            bundle.putString("opid", openid);
                            bundle.putString("wxUid", wxUid);
                            bundle.putString("img", picUrl);
                            bundle.putString("name", name);
                            // No finish here, so this activity stays on the back stack under the
                            // bind screen.
                            IntentUtil.redirectToNextActivity(LoginActivity.this, BindPoneActivity.class, bundle);

                        } else {
                            //有手机号
                            EventBus.getDefault().post(new UserInfoEntity());


                            UserFactory.getUserInfo(LoginActivity.this, new UserFactory.OnCallback() {
                                @Override
                                public void onSuccess(final UserInfoEntity.UserInfoBean userInfoBean) {
                                    //设置别名
                                    JPushInterface.setAlias(LoginActivity.this, userInfoBean.getUserId(), new TagAliasCallback() {
                                        @Override
                                        public void gotResult(int i, String s, Set<String> set) {
                                            Log.d("push", "gotResult: " + s);
                                        }
                                    });
                                    // The IM account on this path is getIM(), not the userId that
                                    // the phone login uses.
                                    JMessageClient.login(userInfoBean.getIM(), "123456", new BasicCallback() {
                                        @Override
                                        public void gotResult(int i, String s) {
                                            // 801003: IM user not registered yet
                                            if (i == 801003) {
                                                JMessageClient.register(userInfoBean.getIM(), "123456", new BasicCallback() {
                                                    @Override
                                                    public void gotResult(int i, final String s) {
                                                        JMessageClient.login(userInfoBean.getIM(), "123456", new BasicCallback() {
                                                            @Override
                                                            public void gotResult(int i, String s) {
                                                                LogUtil.e("JMessageClient.login i = " + i + ",s = " + s);
                                                                LoginActivity.this.finish();
                                                            }
                                                        });
                                                    }
                                                });
                                            } else {
                                                LoginActivity.this.finish();
                                            }
                                        }
                                    });
                                }
                            });

                            // Opens MainActivity and finishes at once; the IM callbacks may call
                            // finish again after this.
                            IntentUtil.redirectToNextActivity(LoginActivity.this, MainActivity.class);
                            finish();
                        }
                    }

                } else {
                    isFirstLoad = true;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                isFirstLoad = true;
                // The + "" makes a null exception message print as the text null.
                XToastUtil.showToast(LoginActivity.this, ex.getMessage() + "");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to TencentLoginUtil.backResult, whatever its request code.
        TencentLoginUtil.backResult(this, requestCode, resultCode, data);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must match the register in initView; otherwise the destroyed activity would stay
        // subscribed on EventBus.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Error code 0 is the success case. On failure the LocationUtils fields keep their earlier
        // values, which the phone login still sends. onDestory is called once a good fix has been
        // stored.
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                //获取城市信息
                LocationUtils.getInstance().province = aMapLocation.getProvince();
                LocationUtils.getInstance().city = aMapLocation.getCity();
                LocationUtils.getInstance().are = aMapLocation.getDistrict();
                LocationUtils.getInstance().longtude = aMapLocation.getLongitude();
                LocationUtils.getInstance().latitudes = aMapLocation.getLatitude();
                LocationUtils.getInstance().onDestory();
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For each returned permission entry, if fine location is now granted (0 is
        // PackageManager.PERMISSION_GRANTED), initPermission is called again.
        for (int i = 0; i < permissions.length; i++) {
            if (ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == 0) {
                XPermissionUtil.initPermission(this, new String[]{"android.permission.ACCESS_FINE_LOCATION"});
            }
        }
    }
}
