/*
 * Displays HTML content fetched through IndexFactory.getContent with key "5" in a WebView, and
 * offers a button that opens ApplyAssistantActivity. While alive, the activity stays registered on
 * EventBus and closes itself when an ItemEvent for ACTIVITY_MAIN is posted.
 */
package com.brirodor.app.ui.activity.home.service;

import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.base.frame.utils.IntentUtil;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.factory.IndexFactory;
import com.brirodor.app.ui.entity.ContentEntity;
import com.brirodor.app.ui.entity.ItemEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_join_us)
public class JoinUsActivity extends BaseActivity {
    @ViewInject(R.id.bt_auth)
    protected Button btAuth;
    protected WebView mWebView;

    @Override
    public void initView() {
        mWebView = findViewById(R.id.mWebView);
        // Registration is required for onEvent and is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void getData() {
        // Only a success callback is supplied, so the WebView stays blank until content arrives.
        IndexFactory.getContent(this, "5", new IndexFactory.OnResultContentCallback() {
            @Override
            public void onSuccess(ContentEntity contentEntity) {
                setWeb(contentEntity.getContent());
            }
        });
    }

    @Event(type = View.OnClickListener.class, value = {R.id.btn_back, R.id.bt_auth, R.id.iv_right})
    private void onClick(View view) {
        switch (view.getId()) {
            // The only case with an action in this handler; it opens the assistant application
            // screen.
            case R.id.bt_auth:
                IntentUtil.redirectToNextActivity(JoinUsActivity.this, ApplyAssistantActivity.class);
                break;
        }
    }


    private void setWeb(String content) {
        // Settings are applied on every call, before the new HTML is loaded into the view.
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true); // 支持js
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setLoadsImagesAutomatically(true);// 支持自动加载图片
        settings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        settings.setDefaultFontSize(20);
        settings.setTextSize(WebSettings.TextSize.LARGEST);
        settings.setUseWideViewPort(true);

        // The mixed-content setting only exists from API 21 onward, so older devices skip it.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url); // 根据传入的参数再去加载新的网页
                return true; // 表示当前WebView可以处理打开新网页的请求，不用借助系统浏览器
            }
        });
        // The HTML string is loaded with a null base URL and UTF-8 encoding, so relative links
        // have no base to resolve against.
        mWebView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ItemEvent event) {
        if (event == null) {
            return;
        }
        // Any other ItemEvent kind leaves this screen open.
        if (event.getActivity() == ItemEvent.ACTIVITY.ACTIVITY_MAIN) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
