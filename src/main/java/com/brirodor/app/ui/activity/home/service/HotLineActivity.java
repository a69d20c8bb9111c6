/*
 * Shows a page whose HTML body arrives in the "tag" intent extra, with a button to a shop-info
 * screen and a button that offers to dial a hotline. initView reads the title and "tag" extras and
 * wires both buttons. getData then passes tag to setWeb, so tag must already be read before
 * getData runs.
 */
package com.brirodor.app.ui.activity.home.service;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.base.frame.utils.IntentUtil;
import com.base.frame.utils.XToastUtil;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.factory.UserFactory;
import com.brirodor.app.ui.activity.my.ShopInfoActivity;
import com.brirodor.app.utils.TelUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_hot_line)
public class HotLineActivity extends BaseActivity implements View.OnClickListener {

    protected Button btnSubmit;
    protected Button btnLogin;

    private String tag;

    /**
     * Injected by xUtils, unlike the buttons, which are looked up by hand in initView.
     */
    @ViewInject(R.id.mWebView)
    protected WebView mWebView;

    @Override
    public void initView() {
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnLogin = (Button) findViewById(R.id.btn_login);
        setTitle(getIntent().getStringExtra("title"));
        tag = getIntent().getStringExtra("tag");
        btnSubmit.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
    }


    @Override
    public void getData() {
        setWeb(tag);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btn_submit) {
            // When isLoginActiviry returns true the click stops here and the shop-info screen is
            // not opened.
            if (UserFactory.isLoginActiviry(this)) return;
            IntentUtil.redirectToNextActivity(HotLineActivity.this, ShopInfoActivity.class);

        } else if (v.getId() == R.id.btn_login) {
            String telNumber = "13800000000";
            // The number goes to TelUtils' dialog rather than being dialed directly, so the user
            // confirms the call.
            if (!TextUtils.isEmpty(telNumber))
                TelUtils.callPhoneDialog(this, telNumber);
            else
                XToastUtil.showToast(this, "热线电话不能为空");
        }
    }

    private void setWeb(String s) {
        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);//允许JS执行
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        mWebSettings.setDefaultTextEncodingName("UTF-8");//设置默认为utf-8
        mWebSettings.setLoadsImagesAutomatically(true); //支持自动加载图片
        mWebSettings.setLoadWithOverviewMode(true);
        //对web字体大小设置  WebView属性
        mWebSettings.setDefaultFontSize(20);
        mWebSettings.setTextSize(WebSettings.TextSize.LARGEST);
        mWebSettings.setUseWideViewPort(true);
        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // Returning true after loading the URL into the same view keeps tapped links inside this
        // WebView instead of handing them to another app.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // A null base URL means the string is rendered as HTML text, not fetched from an address;
        // relative links inside it have no base to resolve against.
        mWebView.loadDataWithBaseURL(null, s, "text/html", "utf-8", null);
    }


}
