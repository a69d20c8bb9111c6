/*
 * Shows the paged remarks of one order (intent extras "id" and "houseId") and opens
 * AddRemarkActivity to write a new one. getData posts the current page and either replaces the
 * list (page 1) or appends to it. onRefresh, onLoadMore and an ACTIVITY_ORDER ItemEvent set page
 * and then call it. The activity stays registered on EventBus from initView until onDestroy, so an
 * order event posted elsewhere while it exists triggers a reload.
 */
package com.brirodor.app.ui.activity.my.merchant;

import com.brirodor.app.Constant;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;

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
import com.brirodor.app.ui.entity.ItemEvent;
import com.brirodor.app.ui.entity.RemarkEntity;
import com.brirodor.app.ui.holder.RemarksHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_remark_list)
public class OrderRemarksListActivity extends BaseActivity implements View.OnClickListener, XRefreshLayout.PullLoadMoreListener {

    protected XRecyclerView mXRecyclerView;

    protected Button btnPush;

    /**
     * One-based page index: refresh and events reset it to 1, load-more raises it, and a failed
     * request lowers it back.
     */
    private int page = 1;

    @Override
    public void initView() {
        mXRecyclerView = findViewById(R.id.mXRecyclerView);
        btnPush = findViewById(R.id.btn_push);
        btnPush.setOnClickListener(this);
        mXRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        mXRecyclerView.getAdapter().bindHolder(new RemarksHolder());
        mXRecyclerView.setOnPullLoadMoreListener(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void getData() {
        HttpRequestParams params = new HttpRequestParams(Constant.DIANPU_ORDER_REMARKS_LIST);
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("rows", "20");
        params.addBodyParameter("housId", getIntent().getStringExtra("houseId"));
        params.addBodyParameter("orderId", getIntent().getStringExtra("id"));
        HttpUtils.post(this, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                ResultData<RemarkEntity> data = new Gson().fromJson(result, new TypeToken<ResultData<RemarkEntity>>() {
                }.getType());
                if (data.getStatus() == 0) {
                    // A missing or empty remark list changes nothing, so a refresh that returns no
                    // remarks leaves the old rows displayed.
                    if (data.getData() != null && data.getData().getRemarks() != null && data.getData().getRemarks().size() > 0) {
                        // Page 1 replaces the adapter contents and later pages append, so pages 1
                        // and 2 show up to 40 rows at 20 per page.
                        if (page == 1) {
                            mXRecyclerView.getAdapter().setData(0, data.getData().getRemarks());
                        } else {
                            mXRecyclerView.getAdapter().addDataAll(0, data.getData().getRemarks());
                        }
                    }
                }
                // Runs for every parsed response, even one with a non-zero status, so the
                // indicators always stop.
                mXRecyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onFailed(String result) {
                // Undoes the load-more increment so the next load-more asks for the same page
                // again; page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
                mXRecyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onFinished() {

            }
        });
    }


    @Override
    public void onClick(View v) {
        // The add screen receives the same two extras this screen was opened with.
        Bundle bundle = new Bundle();
        bundle.putString("id", getIntent().getStringExtra("id"));
        bundle.putString("houseId", getIntent().getStringExtra("houseId"));
        IntentUtil.redirectToNextActivity(this, AddRemarkActivity.class, bundle);
    }

    @Override
    public void onRefresh() {
        page = 1;
        getData();
    }

    @Override
    public boolean onLoadMore() {
        // Page is raised before the request, which is why onFailed steps it back.
        page++;
        getData();
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ItemEvent event) {
        if(event!=null){
            // Only ACTIVITY_ORDER events reload the list, and the reload restarts from the first
            // page.
            if(event.getActivity() == ItemEvent.ACTIVITY.ACTIVITY_ORDER){
                page = 1;
                getData();
            }
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
