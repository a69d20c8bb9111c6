/*
 * Shows the agreement text kept on the server. initView sets up the WebView, then getData asks
 * IndexFactory for the content of type "1" and loads it as an HTML string.
 */
package com.brirodor.app.ui.activity;

import android.text.TextUtils;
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
 * 用户协议: the agreement, a rich text the server keeps (type "1"), shown as HTML.
 */
@ContentView(R.layout.activity_web_html)
public class WebHtmlActivity extends BaseActivity {

    @ViewInject(R.id.mWebView)
    protected WebView mWebView;

    /**
     * BaseActivity runs initView before getData, so these settings are in place before any content
     * can arrive.
     */
    @Override
    public void initView() {
        setTitle("用户协议");
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setLoadsImagesAutomatically(true);
        // Returning true after loadUrl keeps any link tapped in the agreement inside this WebView.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public void getData() {
        IndexFactory.getContent(this, "1", new IndexFactory.OnResultContentCallback() {
            @Override
            public void onSuccess(ContentEntity t) {
                // The server's name replaces the default title only when it is not empty.
                if (!TextUtils.isEmpty(t.getName())) {
                    setTitle(t.getName());
                }
                // With a null base URL the HTML is loaded from the string alone, decoded as utf-8.
                mWebView.loadDataWithBaseURL(null, t.getContent(), "text/html", "utf-8", null);
            }
        });
    }
}
