/*
 * Shows the employee's staff details. getData posts to Constant.EMPLOYYE_INFO with a loading
 * dialog, and on status 0 fills the number, level and upgrade-count views and renders the grade
 * info HTML through setWeb. A non-zero status shows the server message as a toast instead.
 */
package com.brirodor.app.ui.activity.my;

import com.brirodor.app.Constant;

import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.base.frame.utils.XToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.http.HttpRequestParams;
import com.brirodor.app.http.HttpResponseCallBack;
import com.brirodor.app.http.HttpUtils;
import com.brirodor.app.http.ResultData;
import com.brirodor.app.ui.entity.FormalstaffEntity;
import com.brirodor.app.utils.DialogUtils;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_formal_staff)
public class FormalStaffActivity extends BaseActivity {


    protected TextView tvDj;
    protected TextView tvBh;
    protected TextView tvRs;
    protected WebView mWebView;

    @Override
    public void initView() {
        // toolbar is not declared in this class, so this assigns the field inherited from
        // BaseActivity.
        toolbar = findViewById(R.id.toolbar);
        tvBh = findViewById(R.id.tv_bh);
        tvDj = findViewById(R.id.tv_dj);
        tvRs = findViewById(R.id.tv_rs);
        // The grade description is shown in a WebView whose layout id is tv_djsm.
        mWebView = findViewById(R.id.tv_djsm);
    }

    @Override
    public void getData() {
        String url = Constant.EMPLOYYE_INFO;


        HttpRequestParams params = new HttpRequestParams(url);

        HttpUtils.post(this, params,  DialogUtils.showLoadDialog(this, "获取中..."), new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                ResultData<FormalstaffEntity> data = new Gson().fromJson(result, new TypeToken<ResultData<FormalstaffEntity>>() {
                }.getType());
                if (data.getStatus() == 0) {
                    if (data.getData() != null) {
                        tvBh.setText(data.getData().getNumber());
                        tvDj.setText(data.getData().getEmLv());
                        // Concatenating with "人" always yields a String; for example, 3 upgrades
                        // display as "3人".
                        tvRs.setText(data.getData().getNumberOfUpgrade()+"人");

                        setWeb(data.getData().getGradeInfo());
                    }
                }else{
                    XToastUtil.showToast(FormalStaffActivity.this,data.getMsg());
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


    /**
     * Uses the same settings and link handling as EnterShopActivity.setWeb. The string is loaded
     * as HTML markup with a null base URL, so relative links have no host.
     */
    private void setWeb(String value) {


        WebSettings webSettings = mWebView.getSettings();
        //允许使用js
        webSettings.setJavaScriptEnabled(true);
        //设置适应屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //缩放操作
        webSettings.setLoadWithOverviewMode(true);
        //默认编码
        webSettings.setDefaultTextEncodingName("UTF-8");
        //其他的就是基础设置
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultFontSize(20);
        webSettings.setTextSize(WebSettings.TextSize.LARGEST);
        webSettings.setUseWideViewPort(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Returning true after loadUrl keeps link navigation inside this WebView.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.loadDataWithBaseURL(null, value, "text/html", "utf-8", null);
    }

}
