/*
 * Shows a merchant-entry page. getData requests content id "7" from IndexFactory and renders its
 * HTML in the WebView. It then reads the cached user's merchant status, which decides what the
 * submit button does. The status is kept in isMerchant, and onClick reads it to either open
 * JiaMengJZActivity or show a toast. initView registers the activity on the default EventBus and
 * onDestroy unregisters it; while registered, an ItemEvent carrying ACTIVITY.FINISH closes the
 * screen.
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
import com.brirodor.app.ui.entity.ContentEntity;
import com.brirodor.app.ui.entity.ItemEvent;
import com.brirodor.app.ui.entity.UserInfoEntity;
import com.brirodor.app.utils.TelUtils;
import com.brirodor.app.utils.UserInfoUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 入驻
 */
@ContentView(R.layout.activity_shop_entry)
public class EnterShopActivity extends BaseActivity implements View.OnClickListener {

    protected TextView btnRight;
    @ViewInject(R.id.mWebView)
    protected WebView mWebView;

    /**
     * Holds "" for never applied, "1" for under review and "2" for approved. It stays null when
     * there is no cached user info or the status is another value, and onClick treats null like ""
     * because TextUtils.isEmpty accepts null.
     */
    private String isMerchant;//0.无 1.审批 2.成功
    protected Button btnSubmit;
    protected Button btnHot;


    @Override
    public void initView() {
        btnSubmit = findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);
        btnSubmit.setText("申请认证");

        btnHot = findViewById(R.id.btn_hot);
        btnHot.setOnClickListener(this);

        // Must stay paired with the unregister in onDestroy, or the default bus keeps delivering
        // events to, and holding, a destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void getData() {


        // The content arrives asynchronously, so the status switch below runs without waiting for
        // it.
        IndexFactory.getContent(this, "7", new IndexFactory.OnResultContentCallback() {
            @Override
            public void onSuccess(ContentEntity entity) {

                setWeb(entity.getContent());


            }
        });

        UserInfoEntity.UserInfoBean userInfo = UserInfoUtils.getUserInfo();
        if (userInfo != null) {
            String isMerchant = userInfo.getIsMerchant();// 审核状态 1;审核中 2;审核通过 0;暂未申请
            // Status "0" is stored as "" rather than "0" so that the isEmpty branch in onClick
            // sends the user to the application form.
            switch (isMerchant) {
                case "1":
                    this.isMerchant = "1";
                    break;
                case "2":
                    this.isMerchant = "2";
                    // Approved users have nothing left to apply for, so the submit button is
                    // hidden.
                    btnSubmit.setVisibility(View.GONE);


                    break;
                case "0":
                    this.isMerchant = "";
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_submit) {
            // An empty or null status opens the application form; "2" and "1" only explain the
            // state with a toast.
            if (TextUtils.isEmpty(isMerchant)) {
                IntentUtil.redirectToNextActivity(this, JiaMengJZActivity.class);
            } else if (TextUtils.equals("2", isMerchant)) {
                XToastUtil.showToast(this, "已入驻");
            } else if (TextUtils.equals("1", isMerchant)) {
                XToastUtil.showToast(this, "入驻审核中");
            }
        } else if (id == R.id.btn_hot) {
            String tel = "4001234567";
            if (!TextUtils.isEmpty(tel)) {
                TelUtils.callPhoneDialog(this, tel);
            } else {
                XToastUtil.showToast(this, "热线电话不能为空");
            }
        }
    }

    /**
     * Configures the WebView settings and then loads the string as HTML markup, not as a URL; with
     * a null base URL, relative links in the content have no host to resolve against.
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
        // Loading the URL here and returning true keeps tapped links inside this WebView instead
        // of handing them to another app.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.loadDataWithBaseURL(null, value, "text/html", "utf-8", null);
    }


    /**
     * ThreadMode.MAIN delivers the event on the UI thread, so finish() runs there whichever thread
     * posted the event.
     */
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
        EventBus.getDefault().unregister(this);
    }
}
