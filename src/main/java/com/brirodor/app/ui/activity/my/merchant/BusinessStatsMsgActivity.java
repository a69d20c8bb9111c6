/*
 * Shows a house's statistics in one XRecyclerView: a single overview item in adapter group 0 and
 * paged statistics records in group 1. initView binds StatsMsgTopHolder and StatsMsgHolder and
 * shows the divider view. getData posts the overview request and then calls getList right away
 * without waiting for it. The two responses can arrive in either order, but they write to
 * different groups. Pull-refresh and load-more work only on the records list through the shared
 * page counter.
 */
package com.brirodor.app.ui.activity.my.merchant;

import com.brirodor.app.Constant;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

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
import com.brirodor.app.ui.entity.TongJiCodeEntity;
import com.brirodor.app.ui.entity.TotalInfoEntity;
import com.brirodor.app.ui.holder.StatsMsgHolder;
import com.brirodor.app.ui.holder.StatsMsgTopHolder;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;

/**
 * 商户统计：顶部为统计概览，下方为统计记录列表
 */
@ContentView(R.layout.activity_base_list)
public class BusinessStatsMsgActivity extends BaseActivity implements XRefreshLayout.PullLoadMoreListener {
    protected XRecyclerView mXRecyclerView;
    protected View viewLine;
    /**
     * A 1-based page number used only by getList.
     */
    private int page = 1;

    @Override
    public void initView() {
        mXRecyclerView = findViewById(R.id.mXRecyclerView);
        mXRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        mXRecyclerView.getAdapter().bindHolder(new StatsMsgTopHolder());
        mXRecyclerView.getAdapter().bindHolder(new StatsMsgHolder());
        mXRecyclerView.setOnPullLoadMoreListener(this);
        viewLine = findViewById(R.id.view_line);
        viewLine.setVisibility(View.VISIBLE);
    }

    @Override
    public void getData() {
        HttpRequestParams requestParams = new HttpRequestParams(Constant.DIANPU_TJ_ALL);
        requestParams.addBodyParameter("housId", getIntent().getStringExtra("id"));
        HttpUtils.post(this, requestParams, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                ResultData<TotalInfoEntity> listResultData = new Gson().fromJson(result, new TypeToken<ResultData<TotalInfoEntity>>() {
                }.getType());
                if (listResultData.getStatus() == 0) {
                    if (listResultData.getData() != null) {
                        // The single overview object is wrapped in a one-element list so it can be
                        // set as group 0's data; each successful getData replaces it.
                        List tempArrays = new ArrayList<>();
                        tempArrays.add(listResultData.getData().getHousStatisticsOverview());
                        mXRecyclerView.getAdapter().setData(0, tempArrays);

                    }
                }
            }

            @Override
            public void onFailed(String message) {

            }

            @Override
            public void onFinished() {

            }
        });
        getList();
    }

    private void getList() {
        HttpRequestParams requestParams = new HttpRequestParams(Constant.DIANPU_TJ_CODE);
        requestParams.addBodyParameter("housId", getIntent().getStringExtra("id"));
        requestParams.addBodyParameter("page", page + "");
        // Records are requested 20 rows per page.
        requestParams.addBodyParameter("rows", "20");
        HttpUtils.post(this, requestParams, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                ResultData<TongJiCodeEntity> listResultData = new Gson().fromJson(result, new TypeToken<ResultData<TongJiCodeEntity>>() {
                }.getType());
                if (listResultData.getStatus() == 0) {
                    // Missing or empty records leave group 1 as it was on any page, and page keeps
                    // its current value.
                    if (listResultData.getData() != null && listResultData.getData().getHousStatisticsRecord() != null && listResultData.getData().getHousStatisticsRecord().size() > 0) {
                        // Page 1 replaces group 1; later pages append to it.
                        if (page == 1) {
                            mXRecyclerView.getAdapter().setData(1, listResultData.getData().getHousStatisticsRecord());

                        } else {
                            mXRecyclerView.getAdapter().addDataAll(1, listResultData.getData().getHousStatisticsRecord());

                        }
                    }
                }
                // Completes the refresh or load-more indicator whatever the status was.
                mXRecyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onFailed(String message) {
                // Undoes the load-more increment so a retry asks for the same page. For example, a
                // failed page 2 returns page to 1 and the next load-more requests 2 again.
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
    public void onRefresh() {
        // Refresh reloads only the records; the overview in group 0 is not fetched again.
        page = 1;
        getList();
    }

    @Override
    public boolean onLoadMore() {
        page++;
        getList();
        return true;
    }
}
