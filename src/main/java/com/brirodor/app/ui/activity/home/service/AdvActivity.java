/*
 * Shows a toolbar and two buttons that share one click handler; the auth button opens the
 * assistant application form.
 */
package com.brirodor.app.ui.activity.home.service;

import android.view.View;
import android.widget.Button;

import com.base.frame.utils.IntentUtil;
import com.base.frame.weigt.Toolbar;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_adv)
public class AdvActivity extends BaseActivity implements View.OnClickListener {

    protected Button btAuth;
    protected Button btHot;

    @Override
    public void getData() {

    }

    @Override
    public void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        btAuth = (Button) findViewById(R.id.bt_auth);
        btAuth.setOnClickListener(this);
        btHot = (Button) findViewById(R.id.bt_hot);
        btHot.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Both buttons use this one handler, so the branch is picked by view id; the form is
        // started with no extras.
        if (view.getId() == R.id.bt_auth) {
            IntentUtil.redirectToNextActivity(this, ApplyAssistantActivity.class);
        }else if (view.getId() == R.id.bt_hot) {

        }
    }
}
