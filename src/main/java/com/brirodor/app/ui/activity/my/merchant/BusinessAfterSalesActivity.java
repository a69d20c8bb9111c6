/*
 * Builds a four-tab after-sales screen for one house. Each tab is a BusinessAfterSalesFragment
 * that gets the house id from the "id" extra plus a state filter. In order, the tab titles are
 * all, under review, refund succeeded and refund refused. The pager pairs each title with the
 * fragment at the same list index. getData relies on initView having already found the tab layout
 * and pager.
 */
package com.brirodor.app.ui.activity.my.merchant;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;

import com.base.frame.pager.XViewPager;
import com.base.frame.weigt.adapter.TabFragmentPagerAdapter;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_base_tap)
public class BusinessAfterSalesActivity extends BaseActivity {

    protected TabLayout xTablayout;
    protected XViewPager mXViewPager;

    @Override
    public void getData() {
        List<Fragment> fragments = new ArrayList<>();
        BusinessAfterSalesFragment afterSalesFragment = new BusinessAfterSalesFragment();
        BusinessAfterSalesFragment afterSalesFragment1 = new BusinessAfterSalesFragment();
        BusinessAfterSalesFragment afterSalesFragment2 = new BusinessAfterSalesFragment();
        BusinessAfterSalesFragment afterSalesFragment3 = new BusinessAfterSalesFragment();
        Bundle bundle = new Bundle();
        // An empty state makes the fragment omit the type filter, so the first tab lists records
        // of every state.
        bundle.putString("state", "");
        bundle.putString("id", getIntent().getStringExtra("id"));
        afterSalesFragment.setArguments(bundle);
        Bundle bundle1 = new Bundle();
        bundle1.putString("state", "1");
        bundle1.putString("id", getIntent().getStringExtra("id"));
        afterSalesFragment1.setArguments(bundle1);
        Bundle bundle2 = new Bundle();
        bundle2.putString("state", "2");
        bundle2.putString("id", getIntent().getStringExtra("id"));
        afterSalesFragment2.setArguments(bundle2);
        Bundle bundle3 = new Bundle();
        bundle3.putString("state", "3");
        bundle3.putString("id", getIntent().getStringExtra("id"));
        afterSalesFragment3.setArguments(bundle3);
        fragments.add(afterSalesFragment);
        fragments.add(afterSalesFragment1);
        fragments.add(afterSalesFragment2);
        fragments.add(afterSalesFragment3);
        // Titles must stay in the same order as the fragments: index 0 pairs with state "", index
        // 1 with "1", index 2 with "2" and index 3 with "3".
        List<String> names = new ArrayList<>();
        names.add("全部");
        names.add("审核中");
        names.add("退款成功");
        names.add("拒绝退款");
        mXViewPager.setAdapter(new TabFragmentPagerAdapter(getSupportFragmentManager(), fragments, names));
        // Passing true asks the TabLayout to rebuild its tabs if the pager's adapter changes.
        xTablayout.setupWithViewPager(mXViewPager, true);
        mXViewPager.setScrollble(false);
    }

    @Override
    public void initView() {
        xTablayout = (TabLayout) findViewById(R.id.xTablayout);
        mXViewPager = (XViewPager) findViewById(R.id.mXViewPager);
    }
}
