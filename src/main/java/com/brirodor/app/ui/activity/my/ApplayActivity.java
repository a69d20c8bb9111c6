/*
 * Lists the applicants returned for the order in the "id" extra and the house in the "hid" extra,
 * 20 per page, with pull-to-refresh and load-more. The page field is shared by all three methods:
 * onRefresh resets it to 1, onLoadMore increments it before fetching, and a failed request undoes
 * that increment. Page 1 replaces the list and later pages append to it. An empty first page shows
 * the no-data text, while an empty later page leaves the rows that are already shown.
 */
package com.brirodor.app.ui.activity.my;

import com.brirodor.app.Constant;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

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
import com.brirodor.app.ui.entity.ApplyEntity;
import com.brirodor.app.ui.holder.ApplyHolder;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_apply)
public class ApplayActivity extends BaseActivity implements XRefreshLayout.PullLoadMoreListener {
    protected XRecyclerView mXRecyclerView;
    protected TextView tvNoData;

    @Override
    public void initView() {
        mXRecyclerView = findViewById(R.id.mXRecyclerView);
        mXRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));

        ApplyHolder holder = new ApplyHolder();
        // The holder receives the same house id that getData sends as "housId".
        holder.setHouserId(getIntent().getStringExtra("hid"));
        mXRecyclerView.getAdapter().bindHolder(holder);
        mXRecyclerView.setOnPullLoadMoreListener(this);
        tvNoData = findViewById(R.id.tv_no_data);
    }

    private int page = 1;

    @Override
    public void getData() {
        // The extras are read again on every call, so refresh and load-more always query the same
        // order and house.
        HttpRequestParams requestParams = new HttpRequestParams(Constant.GET_USER_LIST);
        requestParams.addBodyParameter("orderId", getIntent().getStringExtra("id"));
        requestParams.addBodyParameter("rows", 20 + "");
        requestParams.addBodyParameter("page", page + "");
        requestParams.addBodyParameter("housId", getIntent().getStringExtra("hid"));
        HttpUtils.post(this, requestParams, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                ResultData<ApplyEntity> resultData = gson.fromJson(result, new TypeToken<ResultData<ApplyEntity>>() {
                }.getType());
                if (resultData.getStatus() == 0) {
                    if (resultData.getData() != null) {
                        if (resultData.getData().getPersonnels() != null && resultData.getData().getPersonnels().size() > 0) {
                            tvNoData.setVisibility(View.GONE);
                            if (page == 1)
                                mXRecyclerView.getAdapter().setData(0, resultData.getData().getPersonnels());
                            else
                                mXRecyclerView.getAdapter().addDataAll(0, resultData.getData().getPersonnels());
                        } else if (page == 1 && (resultData.getData().getPersonnels() == null || resultData.getData().getPersonnels().size() == 0)) {
                            tvNoData.setVisibility(View.VISIBLE);
                            mXRecyclerView.getAdapter().setData(0, new ArrayList<>());
                        }

                    }
                }
                // Ends the pull or load indicator even when the status is non-zero or the data is
                // null.
                mXRecyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onFailed(String msg) {
                // If loading page 3 fails, the counter drops back to 2, so the next load-more asks
                // for page 3 again instead of skipping it.
                if (page > 1)
                    page -= 1;
                mXRecyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onFinished() {

            }
        });

    }

    @Override
    public void onRefresh() {
        page = 1;
        getData();
    }

    @Override
    public boolean onLoadMore() {
        page += 1;
        getData();
        return true;
    }
}
