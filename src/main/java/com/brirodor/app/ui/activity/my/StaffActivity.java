/*
 * Shows HTML content fetched through IndexFactory.getContent with id "8" in a WebView, and offers
 * one button to apply to become staff. getData passes the returned content to setWeb. The button
 * posts JOIN_WE with no body parameters while a loading dialog shows. On status 0, a dialog shows
 * the returned staff number; confirming opens FormalStaffActivity and posts a UserInfoEntity
 * event, and either choice closes this screen.
 */
package com.brirodor.app.ui.activity.my;

import com.brirodor.app.Constant;

import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.base.frame.utils.IntentUtil;
import com.base.frame.utils.XToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.factory.IndexFactory;
import com.brirodor.app.http.HttpRequestParams;
import com.brirodor.app.http.HttpResponseCallBack;
import com.brirodor.app.http.HttpUtils;
import com.brirodor.app.http.ResultData;
import com.brirodor.app.ui.entity.ContentEntity;
import com.brirodor.app.ui.entity.NumEntity;
import com.brirodor.app.ui.entity.UserInfoEntity;
import com.brirodor.app.utils.DialogUtils;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_staff)
public class StaffActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.mWebView)
    protected WebView mWebView;
    protected Button btnSubmit;

    @Override
    public void initView() {
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void getData() {
        IndexFactory.getContent(this, "8", new IndexFactory.OnResultContentCallback() {
            @Override
            public void onSuccess(ContentEntity entity) {
                // The WebView is configured and loaded only when the content request reports
                // success.
                setWeb(entity.getContent());
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                joinWe();
                break;
        }
    }

    private void setWeb(String content) {
        //WebView 加载web资源
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //设置自适应屏幕，两者合用
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        //编码
        webSettings.setDefaultTextEncodingName("UTF-8");
        //其他细节操作
        webSettings.setLoadsImagesAutomatically(true); //支持自动加载图片
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultFontSize(20);
        webSettings.setTextSize(WebSettings.TextSize.LARGEST);
        webSettings.setUseWideViewPort(true);// 支持viewport
        // MIXED_CONTENT_ALWAYS_ALLOW exists only from API 21, hence the version check; it lets the
        // loaded HTML fetch http resources.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Links tapped in the content load in this same WebView: the client loads the URL itself
        // and returns true.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // With a null base URL, relative references in the content are not resolved against any
        // site; the HTML string is rendered directly as UTF-8.
        mWebView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
    }

    public void joinWe(){
        HttpRequestParams requestParams = new HttpRequestParams(Constant.JOIN_WE);
        HttpUtils.post(this, requestParams, DialogUtils.showLoadDialog(this,"申请中..."), new HttpResponseCallBack() {

            @Override
            public void onSuccess(String data) {
                // The TypeToken parses data as NumEntity, which the cast to NumEntity below
                // depends on.
                ResultData result = new Gson().fromJson(data,new TypeToken<ResultData<NumEntity>>(){}.getType());
                if (result.getStatus() == 0){
                    // Both dialog outcomes finish this screen. Only onResult also opens
                    // FormalStaffActivity and posts a UserInfoEntity for EventBus subscribers.
                    DialogUtils.showCenterDialog(StaffActivity.this, "恭喜您已成为国宾员工！\n员工编号：" + ((NumEntity) result.getData()).getNumber(), new DialogUtils.OnResultDialogCallback() {
                        @Override
                        public void onResult(String val) {
                            IntentUtil.redirectToNextActivity(StaffActivity.this, FormalStaffActivity.class);
                            EventBus.getDefault().post(new UserInfoEntity());
                            finish();
                        }

                        @Override
                        public void onDiss(String dismiss) {
                            finish();
                        }
                    });
                }else {
                    XToastUtil.showToast(StaffActivity.this,result.getMsg());
                }
            }

            @Override
            public void onFailed(String msg) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
