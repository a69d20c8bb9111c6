/*
 * Shows the membership privilege page. getData asks IndexFactory for the content with key "2" and
 * passes its HTML to setWeb, which renders it in a WebView. Two buttons open RechargeActivity or a
 * call dialog for a fixed support number.
 */
package com.brirodor.app.ui.activity.my;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.base.frame.utils.IntentUtil;
import com.base.frame.utils.XToastUtil;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.factory.IndexFactory;
import com.brirodor.app.ui.entity.ContentEntity;
import com.brirodor.app.utils.TelUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

/**
 * 会员特权
 */


@ContentView(R.layout.activity_member_level)
public class MemberLevelInfoActivity extends BaseActivity {

    protected WebView mWebView;
    protected LinearLayout btTell;
    protected LinearLayout btCz;

    @Override
    public void initView() {
        mWebView = (WebView) findViewById(R.id.mWebView);
        btTell = (LinearLayout) findViewById(R.id.bt_tell);
        btCz = (LinearLayout) findViewById(R.id.bt_cz);

    }

    @Override
    public void getData() {
        IndexFactory.getContent(this, "2", new IndexFactory.OnResultContentCallback() {
            @Override
            public void onSuccess(ContentEntity contentEntity) {
                setWeb(contentEntity.getContent());
            }
        });
    }

    @Event(type = View.OnClickListener.class, value = {R.id.bt_cz, R.id.bt_tell})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_cz:
                IntentUtil.redirectToNextActivity(this, RechargeActivity.class);
                break;
            case R.id.bt_tell:
                String native_phone = "12345678901";
                if (!TextUtils.isEmpty(native_phone)) {
                    TelUtils.callPhoneDialog(this, native_phone);
                } else {
                    XToastUtil.showToast(this, "客服电话不能为空");
                }
                break;
        }
    }


    /**
     * Configures the WebView and then loads the HTML string directly. The null base URL gives
     * relative links no base to resolve against.
     */
    private void setWeb(String html) {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultFontSize(20);
        // LARGEST scales text to 200% on top of the default font size of 20.
        webSettings.setTextSize(WebSettings.TextSize.LARGEST);
        webSettings.setUseWideViewPort(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {


                // Loading the URL here and returning true keeps link clicks inside this WebView
                // instead of handing them to another app.
                view.loadUrl(url);
                return true;
            }

        });

        mWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }
}
