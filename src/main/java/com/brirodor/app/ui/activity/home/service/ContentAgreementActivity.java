/*
 * Displays an HTML article handed over as a sticky ContentEntity on the default EventBus. getData
 * shows the entity's name and renders its content in the WebView. It then removes the sticky
 * event, so a later launch without a new post stays blank.
 */
package com.brirodor.app.ui.activity.home.service;

import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.ui.entity.ContentEntity;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_content)
public class ContentAgreementActivity extends BaseActivity {

    protected TextView tvTitle;
    protected WebView mWebView;



    @Override
    public void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        mWebView = (WebView) findViewById(R.id.mWebView);
        setTitle("如何成为优秀助理");
    }

    @Override
    public void getData() {

        ContentEntity bean = EventBus.getDefault().getStickyEvent(ContentEntity.class);
        if (bean!=null){
            tvTitle.setText(bean.getName());
            setWeb(bean.getContent());
            EventBus.getDefault().removeStickyEvent(bean);
        }
    }

    private void setWeb(String content){
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript is enabled, and single-column layout with a wide viewport fits the HTML to
        // the screen width.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        //自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultTextEncodingName("UTF-8");//设置字符集
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setDefaultFontSize(20);
        webSettings.setTextSize(WebSettings.TextSize.LARGEST);

        webSettings.setUseWideViewPort(true);

        //设置访问https开启混合模式
        if (Build.VERSION.SDK_INT >= 21) {
            // Only API 21 and above have this setting, so HTTP resources are allowed inside HTTPS
            // pages only there.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // Links tapped inside the article load in this same WebView instead of being handed to
        // another app.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });


        // With a null base URL, relative links in the content have no base to resolve against.
        mWebView.loadDataWithBaseURL(null,content,"text/html", "utf-8",null);
    }

}
