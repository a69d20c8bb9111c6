/*
 * Shows the staff management screen for a merchant as four tabs of BusinessStaffFragment, each
 * filtered by a state argument. getData builds the fragments with states "", "0", "1" and "2" plus
 * the "id" extra. It pairs them by position with the titles 全部, 保洁, 保姆/钟点工 and 月嫂/育儿嫂, so a
 * fragment and its title must stay at the same index. The right button opens the staff edit screen
 * for a new member, and bt_time opens ChoiceTimeActivity.
 */
package com.brirodor.app.ui.activity.my.merchant;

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

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

/**
 * 商户的 人员管理
 */
@ContentView(R.layout.activity_buss_staff)
public class BusinessStaffActivity extends BaseActivity {
    protected TabLayout xTablayout;
    protected XViewPager mXViewPager;
    protected TextView btnRight;
    protected LinearLayout btTime;

    @Override
    public void initView() {
        xTablayout = (TabLayout) findViewById(R.id.xTablayout);
        mXViewPager = (XViewPager) findViewById(R.id.mXViewPager);
        btnRight = (TextView) findViewById(R.id.btn_right);
        // The title-bar button is relabelled 添加员工 here, and onClick treats it as the add-staff
        // entry.
        btnRight.setText("添加员工");
        btTime = (LinearLayout)findViewById(R.id.bt_time);
    }


    @Override
    public void getData() {
        List<Fragment> fragmentList = new ArrayList<>();
        BusinessStaffFragment fragment1 = new BusinessStaffFragment();
        BusinessStaffFragment fragment2 = new BusinessStaffFragment();
        BusinessStaffFragment fragment3 = new BusinessStaffFragment();
        BusinessStaffFragment fragment4 = new BusinessStaffFragment();

        // Each fragment gets its own Bundle, because one shared Bundle would leave every tab with
        // the last state written. The empty state is used for the all-staff tab.
        Bundle bundle = new Bundle();
        bundle.putString("state", "");
        bundle.putString("id",getIntent().getStringExtra("id"));
        fragment1.setArguments(bundle);

        Bundle bundle2 = new Bundle();
        // The states "0", "1" and "2" use the same occupation codes that
        // BusinessPeopleInfoActivity maps to these titles.
        bundle2.putString("state", "0");
        bundle2.putString("id",getIntent().getStringExtra("id"));
        fragment2.setArguments(bundle2);

        Bundle bundle3 = new Bundle();
        bundle3.putString("state", "1");
        bundle3.putString("id",getIntent().getStringExtra("id"));
        fragment3.setArguments(bundle3);

        Bundle bundle4 = new Bundle();
        bundle4.putString("state", "2");
        bundle4.putString("id",getIntent().getStringExtra("id"));
        fragment4.setArguments(bundle4);

        fragmentList.add(fragment1);
        fragmentList.add(fragment2);
        fragmentList.add(fragment3);
        fragmentList.add(fragment4);
        List<String> titleList = new ArrayList<>();
        titleList.add("全部");
        titleList.add("保洁");
        titleList.add("保姆/钟点工");
        titleList.add("月嫂/育儿嫂");
        // The adapter takes the fragments and titles as parallel lists in the order added, and
        // setupWithViewPager then builds one tab per page.
        mXViewPager.setAdapter(new TabFragmentPagerAdapter(getSupportFragmentManager(), fragmentList, titleList));
        xTablayout.setupWithViewPager(mXViewPager);
        mXViewPager.setScrollble(false);
    }


    @Event(type = View.OnClickListener.class, value = {R.id.btn_right,R.id.bt_time})
    private void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_time:
                IntentUtil.redirectToNextActivity(BusinessStaffActivity.this,ChoiceTimeActivity.class);
                break;
            case R.id.btn_right:
                Bundle bundle = new Bundle();
                // Only "hid" is passed, with no "pid". The add path in BusinessPeopleInfoActivity
                // passes both, so this opens the edit screen without a staff id.
                bundle.putString("hid",getIntent().getStringExtra("id"));
                IntentUtil.redirectToNextActivity(BusinessStaffActivity.this,BusinessStaffInfoEditActivity.class,bundle);
                break;
        }
    }
}
