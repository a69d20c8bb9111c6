/*
 * Shows one help article. A non-empty "title" extra becomes the screen title. getData posts the
 * "id" extra to Constant.HELP_CENTER_INFO and loads the returned text into the WebView as HTML.
 * The WebViewClient keeps tapped links inside the view and cancels any load that hits an SSL
 * error.
 */
package com.brirodor.app.ui.activity.my;

import com.brirodor.app.Constant;

import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.http.HttpRequestParams;
import com.brirodor.app.http.HttpResponseCallBack;
import com.brirodor.app.http.HttpUtils;
import com.brirodor.app.http.ResultData;
import com.brirodor.app.ui.entity.ShareInfoEntity;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_web)
public class HelpWebActivity extends BaseActivity {


    protected WebView mWebView;
    private String title;

    @Override
    public void initView() {
        // A missing or empty title leaves the activity's existing title in place.
        title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }

        mWebView = findViewById(R.id.mWebView);

        // The client overrides nothing, so every chrome callback keeps the default WebView
        // behaviour.
        mWebView.setWebChromeClient(new WebChromeClient() {

        });


        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // cancel() stops the load on any certificate error instead of proceeding with it.
                handler.cancel();
            }
        });
    }

    @Override
    public void getData() {
        String url = Constant.HELP_CENTER_INFO;


        HttpRequestParams params = new HttpRequestParams(url);

        // The id extra is sent as is; getStringExtra returns null when the extra is absent.
        params.addBodyParameter("id",getIntent().getStringExtra("id"));
        HttpUtils.post(this, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                ResultData<ShareInfoEntity> data = new Gson().fromJson(result, new TypeToken<ResultData<ShareInfoEntity>>() {
                }.getType());
                if (data.getStatus() == 0) {
                    if (data.getData() != null) {

                        // Here the base URL is Constant.BASE_HOST rather than null, so relative
                        // links and images in the article resolve against that host.
                        mWebView.loadDataWithBaseURL(Constant.BASE_HOST, data.getData().getText(), "text/html", "utf-8", null);

                    }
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
