/*
 * Shows a two-tab pager: the service-order tab (ServerFragment) and the published-info tab
 * (PushFragment). Both get the "id" extra from the launching intent, and only the first also gets
 * "state". A "state" of "1" opens on the second tab. The right-hand title button opens a list
 * dialog of work types and passes the chosen name and the same id to AddBusinessServiceActivity.
 */
package com.brirodor.app.ui.activity.my;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.base.frame.pager.XViewPager;
import com.base.frame.utils.IntentUtil;
import com.base.frame.weigt.adapter.TabFragmentPagerAdapter;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.ui.activity.my.fragment.PushFragment;
import com.brirodor.app.ui.activity.my.fragment.ServerFragment;
import com.brirodor.app.ui.activity.my.merchant.AddBusinessServiceActivity;
import com.brirodor.app.utils.StrUtils;
import com.brirodor.app.widget.BaseStringDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.activity_join_order)
public class JoinOrderActivity extends BaseActivity {
    protected TabLayout mTabView;
    protected XViewPager mXviewPager;

    @Override
    public void getData() {
        // The fragment order must match the title order below, because the adapter pairs them by
        // index.
        List<Fragment> fragmentList = new ArrayList<>();
        serverFragment = new ServerFragment();
        pushFragment = new PushFragment();
        Bundle noSubmitBundle = new Bundle();
        noSubmitBundle.putString("id", getIntent().getStringExtra("id"));
        // Only ServerFragment is given "state"; PushFragment receives just the id.
        noSubmitBundle.putString("state", getIntent().getStringExtra("state"));
        serverFragment.setArguments(noSubmitBundle);
        Bundle submitBundle = new Bundle();
        submitBundle.putString("id", getIntent().getStringExtra("id"));
        pushFragment.setArguments(submitBundle);
        fragmentList.add(serverFragment);
        fragmentList.add(pushFragment);

        List<String> titles = new ArrayList<>();
        titles.add("服务单信息");
        titles.add("已发布信息");
        TabFragmentPagerAdapter pagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), fragmentList, titles);
        mXviewPager.setAdapter(pagerAdapter);
        // Called after setAdapter, so the tabs are built from the adapter's titles.
        mTabView.setupWithViewPager(mXviewPager);
        if (getIntent() != null
                && !TextUtils.isEmpty(getIntent().getStringExtra("state"))
                && getIntent().getStringExtra("state").equals("1")) {

            // Switches to index 1 (the published-info tab) without a scroll animation, only when
            // "state" is exactly "1".
            mXviewPager.setCurrentItem(1, false);
        }

    }

    protected TextView btnRight;


    public PushFragment pushFragment;
    public ServerFragment serverFragment;

    @Override
    public void initView() {

        mTabView = (TabLayout) findViewById(R.id.mTabView);
        mXviewPager = (XViewPager) findViewById(R.id.mXviewPager);
        btnRight = findViewById(R.id.btn_right);
        btnRight.setText("新增服务单");
        btnRight.setTextColor(getResources().getColor(R.color.red));

    }

    /**
     * xUtils binds this private method to btn_right through the annotation, so initView sets no
     * listener.
     */
    @Event(value = {R.id.btn_right}, type = View.OnClickListener.class)
    private void onClick(View view) {
        if (view.getId() == R.id.btn_right) {

            // The dialog lists the strings from StrUtils.getJZList(), and getWork() later returns
            // the chosen one.
            final BaseStringDialog businessTypeDialog = new BaseStringDialog(JoinOrderActivity.this, StrUtils.getJZList());
            businessTypeDialog.setOnClickDataListener(new BaseStringDialog.OnClickDataListener() {
                @Override
                public void onSuccess() {
                    // Runs after a choice is made. The chosen name and the screen's "id" extra are
                    // passed on; dismissing the dialog does nothing.
                    Bundle bundle = new Bundle();
                    bundle.putString("name", businessTypeDialog.getWork());
                    bundle.putString("id", getIntent().getStringExtra("id"));
                    IntentUtil.redirectToNextActivity(JoinOrderActivity.this, AddBusinessServiceActivity.class, bundle);

                }

                @Override
                public void onDismiss() {
                }
            });
            businessTypeDialog.show();

        }
    }


}
