/*
 * Lists a house's admins in pages of 20, using the "id" intent extra as the house id for both the
 * request and the BusAdminHolder rows. getData posts the current page, then either replaces or
 * appends the rows. Pull-to-refresh and an ItemEvent of type ACTIVITY_ADMIN reset page to 1 first,
 * while load-more increments it first. The admin button opens AdminSearchActivity with the same
 * id. The activity registers with EventBus in initView and unregisters in onDestroy.
 */
package com.brirodor.app.ui.activity.my.merchant;

import com.brirodor.app.Constant;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.base.frame.utils.IntentUtil;
import com.base.frame.weigt.recycle.XRecyclerView;
import com.base.frame.weigt.recycle.XRefreshLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.http.HttpRequestParams;
import com.brirodor.app.http.HttpResponseCallBack;
import com.brirodor.app.http.HttpUtils;
import com.brirodor.app.http.ResultData;
import com.brirodor.app.ui.entity.AdminEntity;
import com.brirodor.app.ui.entity.ItemEvent;
import com.brirodor.app.ui.holder.BusAdminHolder;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_admin_list)
public class BusinessAdminActivity extends BaseActivity implements XRefreshLayout.PullLoadMoreListener {
    /**
     * Made visible only when page 1 returns no admins, and hidden whenever a page returns some.
     */
    @ViewInject(R.id.tv_no_data)
    private TextView tvNoData;
    protected XRecyclerView mXRecyclerView;
    protected View btAdmin;
    /**
     * Shared by getData and the paging callbacks, it holds the page being requested and is rolled
     * back on failure.
     */
    private int page = 1;

    @Override
    public void getData() {
        // Callers set page before this runs; getData itself changes page only to roll back a
        // failed later page.
        HttpRequestParams params = new HttpRequestParams(Constant.DIANPU_ADMIN);
        params.addBodyParameter("housId", getIntent().getStringExtra("id"));
        params.addBodyParameter("page", "" + page);
        params.addBodyParameter("rows", "20");
        HttpUtils.post(this, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String json) {
                Gson gson = new Gson();
                ResultData<AdminEntity> data = gson.fromJson(json, new TypeToken<ResultData<AdminEntity>>() {
                }.getType());
                if (data.getStatus() == 0 && data.getData() != null) {
                    // On page 1, an empty result clears the list and shows the no-data text; on
                    // later pages it only means there is nothing more to append.
                    if (data.getData().getHousAdminList() == null || data.getData().getHousAdminList().size() <= 0) {
                        if (page == 1) {
                            mXRecyclerView.getAdapter().setData(0, new ArrayList<>());
                            tvNoData.setVisibility(View.VISIBLE);
                        }
                    } else {
                        tvNoData.setVisibility(View.GONE);
                        if (page == 1) {
                            mXRecyclerView.getAdapter().setData(0, data.getData().getHousAdminList());
                        } else {
                            mXRecyclerView.getAdapter().addDataAll(0, data.getData().getHousAdminList());
                        }
                    }
                }
                mXRecyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onFailed(String message) {
                // For example, load-more moves page from 2 to 3 and the request fails; page
                // returns to 2, so the next load-more asks for 3 again.
                if (page > 1) {
                    page--;
                }
                mXRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    @Override
    public void initView() {
        mXRecyclerView = (XRecyclerView) findViewById(R.id.mXRecyclerView);
        mXRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        BusAdminHolder holder = new BusAdminHolder();
        holder.setHouseId(getIntent().getStringExtra("id"));
        mXRecyclerView.getAdapter().bindHolder(holder);
        mXRecyclerView.setOnPullLoadMoreListener(this);
        btAdmin = findViewById(R.id.bt_admin);
        // Without this registration, ACTIVITY_ADMIN events would not reach onEvent. It is paired
        // with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }


    /**
     * The xUtils annotation binds this private method to the button's clicks, so no
     * setOnClickListener call is needed.
     */
    @Event(value = {R.id.bt_admin}, type = View.OnClickListener.class)
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_admin:
                Bundle bundle=new Bundle();
                // The house id is passed on under the same "id" key, which AdminSearchActivity
                // reads for its search and its holder.
                bundle.putString("id",getIntent().getStringExtra("id"));
                IntentUtil.redirectToNextActivity(this, AdminSearchActivity.class,bundle);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ItemEvent event) {
        // This reload starts again from page 1.
        if (event != null && event.getActivity() == ItemEvent.ACTIVITY.ACTIVITY_ADMIN) {
            page = 1;
            getData();
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        getData();
    }

    @Override
    public boolean onLoadMore() {
        // The page is advanced before the request. If the request fails, onFailed in getData rolls
        // it back.
        page++;
        getData();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
