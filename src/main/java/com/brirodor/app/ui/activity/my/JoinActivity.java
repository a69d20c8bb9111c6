/*
 * Shows the joining page: it loads rich-text content with id "6" into a WebView and sets up the
 * buttons from the current user's info. getData runs two requests. The content callback feeds
 * setWeb. The user-info callback sets isHouse, or shows the apply button, and onClick branches on
 * that state. The screen registers with EventBus in initView and unregisters in onDestroy, and
 * finishes itself on an ItemEvent FINISH.
 */
package com.brirodor.app.ui.activity.my;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.base.frame.utils.IntentUtil;
import com.base.frame.utils.XToastUtil;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.factory.IndexFactory;
import com.brirodor.app.factory.UserFactory;
import com.brirodor.app.ui.activity.my.merchant.MerchantListActivity;
import com.brirodor.app.ui.entity.ContentEntity;
import com.brirodor.app.ui.entity.ItemEvent;
import com.brirodor.app.ui.entity.UserInfoEntity;
import com.brirodor.app.utils.TelUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_join)
public class JoinActivity extends BaseActivity implements View.OnClickListener {
    protected Button btnSubmit;
    protected Button btnLogin;
    @ViewInject(R.id.mWebView)
    protected WebView mWebView;
    protected TextView btApply;
    /**
     * Null until user info says the user has a shop ("2"), then "1". An empty value sends the
     * submit button to the application form.
     */
    private String isHouse;

    @Override
    public void getData() {
        IndexFactory.getContent(this, "6", new IndexFactory.OnResultContentCallback() {
            @Override
            public void onSuccess(ContentEntity contentEntity) {
                // The content's HTML string is rendered directly; see setWeb.
                setWeb(contentEntity.getContent());
            }
        });
        UserFactory.getUserInfo(this, new UserFactory.OnCallback() {
            @Override
            public void onSuccess(UserInfoEntity.UserInfoBean userInfoBean) {
                // A user with isHouse "2" gets the button relabelled to shop management, and later
                // taps open the merchant list. The callback needs initView's btnSubmit and btApply
                // to be set already.
                if (TextUtils.equals("2", userInfoBean.getIsHouse())) {
                    btnSubmit.setText("店铺管理");
                    isHouse = "1";
                } else if (TextUtils.equals("0", userInfoBean.getIsHouse()) && TextUtils.equals("1", userInfoBean.getIsAdmin())) {
                    btApply.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void initView() {
        btnSubmit = findViewById(R.id.btn_submit);
        btnLogin = findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        EventBus.getDefault().register(JoinActivity.this);
        btApply = findViewById(R.id.bt_apply);
        btApply.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {

            // Before user info arrives, or for a user without a shop, isHouse is empty, so the tap
            // opens ShopInfoActivity to start an application.
            if (TextUtils.isEmpty(isHouse)) {
                IntentUtil.redirectToNextActivity(JoinActivity.this, ShopInfoActivity.class);

            } else {
                if (TextUtils.equals("1", isHouse)) {
                    IntentUtil.redirectToNextActivity(JoinActivity.this, MerchantListActivity.class);

                } else if (TextUtils.equals("0", isHouse)) {
                    XToastUtil.showToast(JoinActivity.this, "审核中");
                }
            }
        } else if (v.getId() == R.id.btn_login) {
            // The hotline number is fixed in code, and TelUtils shows a call dialog for it.
            if (!TextUtils.isEmpty("4001234567")) {
                TelUtils.callPhoneDialog(JoinActivity.this, "4001234567");

            } else {
                XToastUtil.showToast(JoinActivity.this, "热线电话不能为空");
            }
        } else if (v.getId() == R.id.bt_apply) {
            // Opens the same merchant list as a shop owner's submit tap.
            IntentUtil.redirectToNextActivity(JoinActivity.this, MerchantListActivity.class);
        }
    }

    /**
     * Sets up the WebView for server-supplied HTML, then loads it.
     */
    private void setWeb(String webHtml) {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultFontSize(20);
        webSettings.setTextSize(WebSettings.TextSize.LARGEST);
        webSettings.setUseWideViewPort(true);
        // MIXED_CONTENT_ALWAYS_ALLOW exists from API 21, so older devices keep the default.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads tapped links in this same WebView. Returning true stops the system from
                // handing the URL to another app.
                view.loadUrl(url);
                return true;
            }
        });
        // With a null base URL, relative links in the HTML have no base to resolve against.
        mWebView.loadDataWithBaseURL(null, webHtml, "text/html", "utf-8", null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ItemEvent event) {
        if (event != null) {
            if (event.getActivity() == ItemEvent.ACTIVITY.FINISH) {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(JoinActivity.this);
    }
}
