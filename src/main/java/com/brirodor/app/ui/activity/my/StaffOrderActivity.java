/*
 * Shows staff orders as StaffOrderHolder rows in a vertical XRecyclerView. getData fills the list
 * with ten empty strings rather than fetched data, so exactly ten rows appear.
 */
package com.brirodor.app.ui.activity.my;

import android.support.v7.widget.LinearLayoutManager;

import com.base.frame.weigt.Toolbar;
import com.base.frame.weigt.recycle.XRecyclerView;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.ui.holder.StaffOrderHolder;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_staff_order)
public class StaffOrderActivity extends BaseActivity {

    protected XRecyclerView mXRecyclerView;

    @Override
    public void initView() {
        // Assigns the toolbar field inherited from BaseActivity.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        mXRecyclerView = (XRecyclerView) findViewById(R.id.mXRecyclerView);
        mXRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        mXRecyclerView.getAdapter().bindHolder(new StaffOrderHolder());
    }

    @Override
    public void getData() {
        List list = new ArrayList();
        for (int i = 0; i < 10; i++) {
            list.add("");
        }
        mXRecyclerView.getAdapter().setData(0, list);
    }
}
