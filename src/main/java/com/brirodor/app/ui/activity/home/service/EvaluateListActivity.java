/*
 * Shows a paged list of evaluations for one related item, together with that item's average score.
 * initView reads the item id and type from the launching intent. getData posts them with the
 * current page and a page size of 20, parses the JSON reply into an EvaluateListEntity, and fills
 * the score header and the list. Pull-to-refresh resets page to 1 and load-more increments it
 * before fetching. A failed request rolls back the load-more increment.
 */
package com.brirodor.app.ui.activity.home.service;

import com.brirodor.app.Constant;

import android.support.v7.widget.LinearLayoutManager;
import android.widget.RatingBar;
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
import com.brirodor.app.ui.entity.EvaluateListEntity;
import com.brirodor.app.ui.holder.EvaluateListHolder;

import org.xutils.view.annotation.ContentView;

/**
 * Describe:评价列表
 */
@ContentView(R.layout.activity_evaluate_list)
public class EvaluateListActivity extends BaseActivity implements XRefreshLayout.PullLoadMoreListener {
    protected TextView tvKfPingfen;
    protected RatingBar mRatingBar;
    protected XRecyclerView mXRecyclerView;
    /**
     * Page number sent with each request. It starts at 1 and is changed only by onRefresh,
     * onLoadMore and the failure rollback.
     */
    private int page = 1;
    private String relationId;
    private String typeName;

    @Override
    public void initView() {
        tvKfPingfen = (TextView) findViewById(R.id.tv_kf_pingfen);
        mRatingBar = (RatingBar) findViewById(R.id.mRatingBar);
        mXRecyclerView = (XRecyclerView) findViewById(R.id.mXRecyclerView);
        mXRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        mXRecyclerView.getAdapter().bindHolder(new EvaluateListHolder());
        mXRecyclerView.setOnPullLoadMoreListener(this);
        // The "id" and "type" extras become the relationId and type request parameters. If the
        // intent lacks them, null is stored.
        relationId = getIntent().getStringExtra("id");
        typeName = getIntent().getStringExtra("type");
    }

    @Override
    public void getData() {
        //查看全部评论
        HttpRequestParams params = new HttpRequestParams(Constant.EVALUATE_LIST);
        params.addBodyParameter("type", typeName);
        params.addBodyParameter("rows", "20");
        // page is read when the request is built, so callers must set it before calling getData.
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("relationId", relationId);
        HttpUtils.post(this, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                ResultData<EvaluateListEntity> resultData = new Gson().fromJson(result,
                        new TypeToken<ResultData<EvaluateListEntity>>() {
                        }.getType());
                // Only status 0 with a data body updates the views. Any other reply leaves the
                // header and rows as they were.
                if (resultData.getStatus() == 0 && resultData.getData() != null) {
                    // The average is shown twice: as text in the header and as the rating bar's
                    // star value.
                    tvKfPingfen.setText(resultData.getData().getAvgSco() + "");
                    mRatingBar.setRating(resultData.getData().getAvgSco());
                    // A null or empty comment list leaves the rows already shown unchanged.
                    if (resultData.getData().getCommList() != null && resultData.getData().getCommList().size() > 0) {
                        // Page 1 replaces the adapter data, and later pages append. For example,
                        // with 20 rows per page, page 3 adds up to 20 rows after the first 40.
                        if (page == 1) {
                            mXRecyclerView.getAdapter().setData(0, resultData.getData().getCommList());
                        } else {
                            mXRecyclerView.getAdapter().addDataAll(0, resultData.getData().getCommList());
                        }
                    }
                }
                // Ends the refresh or load-more indicator whatever status the reply carried.
                mXRecyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onFailed(String result) {
                // Undoes the increment from onLoadMore, so the next load-more asks for the same
                // page again. Page 1 is never decremented.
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
        getData();
    }

    @Override
    public boolean onLoadMore() {
        // Advances the page before getData reads it.
        page++;
        getData();
        return true;
    }
}
