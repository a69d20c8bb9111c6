/*
 * Settings screen that opens the help, feedback and version pages, shows and clears the app cache,
 * and logs the user out. getData reads the cache size once into tvHc. That label's text is also
 * what the clear button uses to decide whether anything is left to clear. Logout starts the server
 * sign-out in exit(), then tears down local state and every activity that BaseApp tracks.
 */
package com.brirodor.app.ui.activity.my;

import com.brirodor.app.Constant;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;

import com.base.frame.utils.IntentUtil;
import com.base.frame.utils.XToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.base.BaseApp;
import com.brirodor.app.http.HttpRequestParams;
import com.brirodor.app.http.HttpResponseCallBack;
import com.brirodor.app.http.HttpUtils;
import com.brirodor.app.http.ResultData;
import com.brirodor.app.utils.DataCleanManager;
import com.brirodor.app.utils.ShareLiShiListUtils;
import com.brirodor.app.utils.UserInfoUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_setting)
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * xUtils injects these views from their ids, and initView needs them set before it attaches
     * the listeners.
     */
    @ViewInject(R.id.btn_help)
    protected TextView btnHelp;
    @ViewInject(R.id.btn_fk)
    protected TextView btnFk;
    @ViewInject(R.id.btn_version)
    protected TextView btnVersion;
    @ViewInject(R.id.btn_clear)
    protected RelativeLayout btnClear;
    @ViewInject(R.id.btn_out)
    protected Button btnOut;
    @ViewInject(R.id.tv_hc)
    protected TextView tvHc;

    @Override
    public void initView() {
        btnHelp.setOnClickListener(this);
        btnFk.setOnClickListener(this);
        btnVersion.setOnClickListener(this);
        btnClear.setOnClickListener(this);
        btnOut.setOnClickListener(this);
    }

    @Override
    public void getData() {
        // If reading the size throws, the stack trace is printed and tvHc keeps its layout text,
        // which the clear button then treats as the cache state.
        try {
            String totalCacheSize = DataCleanManager.getTotalCacheSize(this);
            tvHc.setText(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_help) {
            IntentUtil.redirectToNextActivity(this, HelpActivity.class);
        } else if (v.getId() == R.id.btn_fk) {
            IntentUtil.redirectToNextActivity(this, FeedBackActivity.class);
        } else if (v.getId() == R.id.btn_version) {
            IntentUtil.redirectToNextActivity(this, VersionActivity.class);
        } else if (v.getId() == R.id.btn_clear) {
            // To this button an empty label means there is no cache. One clear empties the label,
            // so a second press only shows the toast.
            if (TextUtils.isEmpty(tvHc.getText().toString())) {
                XToastUtil.showToast(this, "暂无缓存！");
            } else {
                DataCleanManager.clearAllCache(this);
                XToastUtil.showToast(this, "清理完成!");
                tvHc.setText("");
            }
        } else if (v.getId() == R.id.btn_out) {
            // Logout order: sign out on the server (the token is taken along now), start login,
            // clear the cached user, log out of JMessage, then finish every tracked activity,
            // including this one.
            exit();
            IntentUtil.redirectToNextActivity(this, LoginActivity.class);
            UserInfoUtils.clearUserInfo();
            JMessageClient.logout();
            for (Activity activity : BaseApp.getActivities()) {
                activity.finish();
            }
        }
    }

    /**
     * Posts the sign-out request without a loading dialog. The call returns at once, so the steps
     * after exit() in onClick run before this reply arrives.
     */
    private void exit() {
        HttpRequestParams params = new HttpRequestParams(Constant.EXIT_LOGIN);
        HttpUtils.post(this, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                ResultData data = new Gson().fromJson(result, new TypeToken<ResultData>() {
                }.getType());
                // On status 0, the cached user is cleared a second time and the "list" entry of
                // ShareLiShiListUtils is cleared. Other statuses and failed requests change
                // nothing here.
                if (data.getStatus() == 0) {
                    UserInfoUtils.clearUserInfo();
                    ShareLiShiListUtils.clearData("list");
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


}
