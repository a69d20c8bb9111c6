/*
 * Shows the user's wallet: the balance, buttons that open the recharge and password screens, and a
 * tab pager with two RechargeFragment pages told apart by a "type" argument. The balance is
 * fetched through UserFactory when data loads. It is fetched again when an ItemEvent from the
 * recharge activity arrives on the main thread, so the activity stays registered with EventBus
 * from initView until onDestroy.
 */
package com.brirodor.app.ui.activity.my;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.frame.pager.XViewPager;
import com.base.frame.utils.IntentUtil;
import com.base.frame.weigt.adapter.TabFragmentPagerAdapter;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.factory.UserFactory;
import com.brirodor.app.ui.activity.my.fragment.RechargeFragment;
import com.brirodor.app.ui.entity.ItemEvent;
import com.brirodor.app.ui.entity.UserInfoEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;

/**
 * 我的钱包
 */

@ContentView(R.layout.activity_wallet)
public class WalletActivity extends BaseActivity implements View.OnClickListener {
    protected TextView tvMoney;
    protected LinearLayout btnCz;
    protected LinearLayout btnPsw;
    protected TabLayout mTabView;
    protected XViewPager mXviewPager;

    @Override
    public void initView() {
        // This registration is paired with the unregister in onDestroy. Without that unregister,
        // the default bus would keep holding this finished activity and keep delivering events to
        // it.
        EventBus.getDefault().register(this);
        tvMoney=(TextView)findViewById(R.id.tv_money);
        btnCz = (LinearLayout) findViewById(R.id.btn_cz);
        btnCz.setOnClickListener(this);
        btnPsw = (LinearLayout) findViewById(R.id.btn_psw);
        btnPsw.setOnClickListener(this);
        mTabView = (TabLayout) findViewById(R.id.mTabView);
        mXviewPager = (XViewPager) findViewById(R.id.mXviewPager);
    }

    @Override
    public void getData() {
        // Fragments and titles are matched by index. Position 0 is the page built with type "1"
        // under the first title, and position 1 is the page with type "2" under the second.
        List<Fragment> mFragments = new ArrayList<>();
        RechargeFragment rechargeFragment1 = new RechargeFragment();
        RechargeFragment rechargeFragment2 = new RechargeFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("type", "1");
        rechargeFragment1.setArguments(bundle1);
        Bundle bundle2 = new Bundle();
        bundle2.putString("type", "2");
        rechargeFragment2.setArguments(bundle2);
        mFragments.add(rechargeFragment1);
        mFragments.add(rechargeFragment2);
        List<String> mPageTitles = new ArrayList<>();
        mPageTitles.add("充值记录");
        mPageTitles.add("消费记录");
        // The adapter must be set before setupWithViewPager, because the TabLayout builds its tabs
        // from the pager's adapter and that adapter's page titles.
        mXviewPager.setAdapter(new TabFragmentPagerAdapter(getSupportFragmentManager(), mFragments, mPageTitles));
        mTabView.setupWithViewPager(mXviewPager);

        getMoney();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cz) {
            IntentUtil.redirectToNextActivity(WalletActivity.this, RechargeActivity.class);
        } else if (v.getId() == R.id.btn_psw) {
            IntentUtil.redirectToNextActivity(WalletActivity.this, ResettingActivity.class);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMoney(ItemEvent itemEvent) {
        if (itemEvent != null) {
            if (itemEvent.getActivity() == ItemEvent.ACTIVITY.RECHARGE_ACTIVITY) {
                getMoney();
            }
        }
    }
    /**
     * Asks UserFactory for the current user info and writes the balance with the yuan sign into
     * tvMoney. A null bean leaves the previous text in place.
     */
    private void getMoney(){
        UserFactory.getUserInfo(this, new UserFactory.OnCallback() {
            @Override
            public void onSuccess(UserInfoEntity.UserInfoBean userInfoBean) {
                if (userInfoBean!=null){
                    tvMoney.setText(userInfoBean.getBalance()+"元");
                }
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
