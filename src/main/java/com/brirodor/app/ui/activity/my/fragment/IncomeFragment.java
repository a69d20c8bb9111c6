/*
 * Shows a paged list of income records, fetched by POST with type "1" and twenty rows per page.
 * Pull-to-refresh resets the counter to page 1 and replaces the rows, while load-more raises the
 * counter and appends. The page field is shared by the listener callbacks and the response
 * handler, so it must be set before lazyLoad runs.
 */
package com.brirodor.app.ui.activity.my.fragment;

import com.brirodor.app.Constant;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.base.frame.weigt.recycle.XRecyclerView;
import com.base.frame.weigt.recycle.XRefreshLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseFragment;
import com.brirodor.app.http.HttpRequestParams;
import com.brirodor.app.http.HttpResponseCallBack;
import com.brirodor.app.http.HttpUtils;
import com.brirodor.app.http.ResultData;
import com.brirodor.app.ui.entity.IncomeEntity;
import com.brirodor.app.ui.holder.IncomeHolder;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_recharge)
public class IncomeFragment extends BaseFragment implements XRefreshLayout.PullLoadMoreListener {
    /**
     * Page sent with the next request. It starts at 1, is raised by onLoadMore, is reset by
     * onRefresh, and is lowered again when a later page fails.
     */
    private int page = 1;

    @ViewInject(R.id.mXRecyclerView)
    protected XRecyclerView mXRecyclerView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mXRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(getActivity()));
        mXRecyclerView.getAdapter().bindHolder(new IncomeHolder());
        // The fragment itself receives the refresh and load-more callbacks.
        mXRecyclerView.setOnPullLoadMoreListener(this);
    }

    @Override
    protected void lazyLoad() {
        HttpRequestParams requestParams = new HttpRequestParams(Constant.GET_RED_ENVELOPE_DETAIL);
        requestParams.addBodyParameter("type", "1");
        requestParams.addBodyParameter("rows", "20");//每页显示
        // The current value of page is read here, so callers change the counter before calling
        // lazyLoad.
        requestParams.addBodyParameter("page", page + "");//页码
        HttpUtils.post(getActivity(), requestParams, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                ResultData<IncomeEntity> data = new Gson().fromJson(result, new TypeToken<ResultData<IncomeEntity>>() {
                }.getType());
                if (data.getStatus() == 0) {
                    if (data.getData() != null && data.getData().getIncomeRecord() != null && data.getData().getIncomeRecord().size() > 0) {
                        // Page 1 replaces the rows and any later page is appended. An empty or
                        // missing list changes nothing, so the old rows stay visible.
                        if (page == 1) {
                            mXRecyclerView.getAdapter().setData(0, data.getData().getIncomeRecord());
                        } else {
                            mXRecyclerView.getAdapter().addDataAll(0, data.getData().getIncomeRecord());
                        }
                    }
                }
                // This runs for every parsed reply, including a non-zero status, so the pull
                // indicator stops either way.
                mXRecyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onFailed(String result) {
                // Undoes the increment from onLoadMore so the same page is requested next time.
                // For example, a failed page 3 goes back to 2, and page 1 is never lowered.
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
        page = 1;
        lazyLoad();
    }

    @Override
    public boolean onLoadMore() {
        page++;
        lazyLoad();
        return true;
    }
}
