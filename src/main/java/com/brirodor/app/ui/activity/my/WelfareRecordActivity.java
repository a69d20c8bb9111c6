/*
 * Lists red-envelope income records in pages of 20, loaded by POST and decoded with Gson into
 * IncomeEntity. A shared page counter drives the paging: refresh resets it to 1 and replaces the
 * list, while load-more increments it and appends. A failed request steps the counter back so the
 * same page is requested again.
 */
package com.brirodor.app.ui.activity.my;

import com.brirodor.app.Constant;

import android.support.v7.widget.LinearLayoutManager;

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
import com.brirodor.app.ui.entity.IncomeEntity;
import com.brirodor.app.ui.holder.WelfareRecordHolder;

import org.xutils.view.annotation.ContentView;

/**
 * 福利记录
 */

@ContentView(R.layout.activity_nominate_record)
public class WelfareRecordActivity extends BaseActivity implements XRefreshLayout.PullLoadMoreListener {
    protected XRecyclerView mXRecyclerView;

    /**
     * One-based page number sent with each request.
     */
    private int page = 1;

    @Override
    public void initView() {
        mXRecyclerView = (XRecyclerView) findViewById(R.id.mXRecyclerView);
        mXRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        mXRecyclerView.getAdapter().bindHolder(new WelfareRecordHolder());
        mXRecyclerView.setOnPullLoadMoreListener(this);
    }

    @Override
    public void getData() {
        HttpRequestParams params = new HttpRequestParams(Constant.GET_RED_ENVELOPE_DETAIL);
        params.addBodyParameter("type", "");
        params.addBodyParameter("rows", "20");
        params.addBodyParameter("page", page + "");
        HttpUtils.post(this, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                ResultData<IncomeEntity> resultData = new Gson().fromJson(result, new TypeToken<ResultData<IncomeEntity>>() {
                }.getType());
                if (resultData.getStatus() == 0) {
                    if (resultData.getData() != null) {
                        // Only a non-empty record list changes the adapter. An empty or missing
                        // list, or a non-zero status, leaves the rows already shown untouched, so
                        // a first page with no records keeps any earlier rows.
                        if (resultData.getData().getIncomeRecord() != null && resultData.getData().getIncomeRecord().size() > 0) {
                            if (page == 1) {
                                mXRecyclerView.getAdapter().setData(0, resultData.getData().getIncomeRecord());
                            } else {
                                mXRecyclerView.getAdapter().addDataAll(0, resultData.getData().getIncomeRecord());
                            }
                        }
                    }
                }
                // Completion is signalled after every successful response, whatever its content,
                // so the refresh or load-more indicator stops.
                mXRecyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onFailed(String e) {
                // A failure on a later page takes the counter back by one, so the next load-more
                // requests that page again. On page 1 the counter stays as it is.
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
        // Resetting to 1 makes the response replace the adapter's rows rather than append to them.
        page = 1;
        getData();
    }

    @Override
    public boolean onLoadMore() {
        page++;
        getData();
        return true;
    }
}
