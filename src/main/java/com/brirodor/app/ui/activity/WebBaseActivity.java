/*
 * Shows server-provided HTML chosen by a content tag. initView reads the title and tag extras from
 * the launching intent, and getData asks IndexFactory for the content of that tag. The callback
 * hands the HTML string to setWeb, which configures the WebView and loads the string directly as
 * data.
 */
package com.brirodor.app.ui.activity;

import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.factory.IndexFactory;
import com.brirodor.app.ui.entity.ContentEntity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 按tag获取内容并以网页形式显示
 */
@ContentView(R.layout.activity_web)
public class WebBaseActivity extends BaseActivity {

    @ViewInject(R.id.mWebView)
    protected WebView mWebView;

    /**
     * Value of the intent's "tag" extra; null if the caller omitted it, and sent to IndexFactory
     * as is.
     */
    private String tag;

    @Override
    public void initView() {
        setTitle(getIntent().getStringExtra("title"));
        tag = getIntent().getStringExtra("tag");
    }

    @Override
    public void getData() {

        IndexFactory.getContent(this, tag, new IndexFactory.OnResultContentCallback() {
            @Override
            public void onSuccess(ContentEntity t) {
                setWeb(t.getContent());
            }
        });
    }

    private void setWeb(String content) {
        //支持javascript
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setLoadsImagesAutomatically(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultFontSize(20);
        settings.setTextSize(WebSettings.TextSize.LARGEST);
        settings.setUseWideViewPort(true);
        // setMixedContentMode exists only from API 21, so older devices skip it.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            //允许加载混合内容
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        //不调用第三方浏览器即可进行页面反映，在当前webview显示
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL into the same view and returning true keeps link taps inside
                // this WebView.
                view.loadUrl(url);
                return true;
            }
        });
        // With a null base URL the string is loaded as UTF-8 HTML data, so relative links in it
        // have no site to resolve against.
        mWebView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
    }
}
