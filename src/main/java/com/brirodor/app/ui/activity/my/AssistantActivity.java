/*
 * Shows the join text of content type "5" and leads to ApplyAssistantActivity through the bt_open
 * button. The screen registers on EventBus in initView and unregisters in onDestroy. For as long
 * as it exists, an ItemEvent carrying ACTIVITY_MAIN closes it, even while another screen, such as
 * the form, is in front.
 */
package com.brirodor.app.ui.activity.my;

import android.view.View;
import android.webkit.WebView;

import com.base.frame.utils.IntentUtil;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.factory.IndexFactory;
import com.brirodor.app.ui.activity.home.service.ApplyAssistantActivity;
import com.brirodor.app.ui.entity.ContentEntity;
import com.brirodor.app.ui.entity.ItemEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 开通优选助理: for a user who is no assistant yet, the join-us text (the same the other entries
 * show, type "5") and the way to the application form. Closes when the application is accepted
 * (ACTIVITY_MAIN event).
 */
@ContentView(R.layout.activity_assistant)
public class AssistantActivity extends BaseActivity {

    @ViewInject(R.id.mWebView)
    protected WebView mWebView;

    @Override
    public void initView() {
        setTitle("开通优选助理");
        // Registered here and unregistered in onDestroy, so events reach this screen for its whole
        // life, including while it is in the background.
        EventBus.getDefault().register(this);
    }

    @Override
    public void getData() {
        IndexFactory.getContent(this, "5", new IndexFactory.OnResultContentCallback() {
            @Override
            public void onSuccess(ContentEntity contentEntity) {
                mWebView.loadDataWithBaseURL(null, contentEntity.getContent(), "text/html", "utf-8", null);
            }
        });
    }

    /**
     * xUtils binds this private method to clicks on bt_open during injection; nothing calls it
     * directly.
     */
    @Event(type = View.OnClickListener.class, value = R.id.bt_open)
    private void onClick(View view) {
        IntentUtil.redirectToNextActivity(this, ApplyAssistantActivity.class);
    }

    /**
     * MAIN thread mode makes finish() run on the UI thread, whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ItemEvent event) {
        // Events for any other activity, and a null event, are ignored.
        if (event != null && event.getActivity() == ItemEvent.ACTIVITY.ACTIVITY_MAIN) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
