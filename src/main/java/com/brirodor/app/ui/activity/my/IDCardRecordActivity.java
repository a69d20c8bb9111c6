/*
 * Shows a paged list of identity-check records from PERSON_AUTH_LIST in an XRecyclerView with
 * pull-to-refresh and load-more. The page field is shared by all three callbacks. onRefresh resets
 * it to 1, onLoadMore raises it, and getData asks for 20 rows of that page. Page 1 replaces the
 * adapter data and later pages append to it.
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
import com.brirodor.app.ui.entity.QueryRecordEntity;
import com.brirodor.app.ui.holder.IdCardRecordHolder;

import org.xutils.view.annotation.ContentView;

/**
 * 身份证验证记录
 */
@ContentView(R.layout.activity_nominate_record)
public class IDCardRecordActivity extends BaseActivity implements XRefreshLayout.PullLoadMoreListener{

    protected XRecyclerView mXRecyclerView;

    /**
     * One-based page number. It never drops below 1, because it is only decremented when it is
     * above 1.
     */
    private int page=1;
    @Override
    public void initView() {
        mXRecyclerView = (XRecyclerView) findViewById(R.id.mXRecyclerView);
        mXRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        // Rows are rendered by IdCardRecordHolder.
        mXRecyclerView.getAdapter().bindHolder(new IdCardRecordHolder());
        mXRecyclerView.setOnPullLoadMoreListener(this);
    }

    @Override
    public void getData() {
        HttpRequestParams params = new HttpRequestParams(Constant.PERSON_AUTH_LIST);
        // Both values are sent as strings, with a fixed page size of 20.
        params.addBodyParameter("rows","20");
        params.addBodyParameter("page", ""+page);
        HttpUtils.post(this, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String data) {
                ResultData result = new Gson().fromJson(data, new TypeToken<ResultData<QueryRecordEntity>>() {
                }.getType());
                boolean added = false;
                if (result.getStatus() == 0) {
                    // The adapter is touched only for a non-null, non-empty ccrd list. An empty
                    // reply for page 1 therefore leaves the old rows on screen.
                    if (result.getData() != null && ((QueryRecordEntity) result.getData()).getCcrd() != null &&  ((QueryRecordEntity) result.getData()).getCcrd().size() > 0) {
                        added = true;
                        // Example: refresh sets page 1 and replaces the rows; load-more moves to
                        // page 2 and appends. If page 2 comes back empty, page returns to 1.
                        if (page == 1) {
                            mXRecyclerView.getAdapter().setData(0, ((QueryRecordEntity) result.getData()).getCcrd());
                        } else {
                            mXRecyclerView.getAdapter().addDataAll(0,((QueryRecordEntity) result.getData()).getCcrd());
                        }
                    }
                }
                if (!added && page > 1) {
                    page = page - 1;
                }
                // The pull and load indicators end when a response arrives or the request
                // fails.
                mXRecyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onFailed(String data) {
                if (page > 1) {
                    page = page - 1;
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
        page=1;
        getData();
    }

    @Override
    public boolean onLoadMore() {
        // A failed or empty fetch steps the page back, so the next load asks for it again.
        page=page+1;
        getData();
        return true;
    }
}
