/*
 * Two-column grid of recommended goods with pull-to-refresh and load-more. The page field drives
 * paging: refresh sets it to 1 and load-more raises it, both then call getData, which posts the
 * page with 20 rows. A reply for page 1 replaces the grid data and later pages are appended. A
 * failed later page rolls the counter back.
 */
package com.brirodor.app.ui.activity.home.service;

import com.brirodor.app.Constant;

import android.support.v7.widget.GridLayoutManager;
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
import com.brirodor.app.ui.entity.HaoHuoEntity;
import com.brirodor.app.ui.holder.SelectGoodsHolder;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 精选商品列表
 */
@ContentView(R.layout.activity_select_goods_list)
public class SelectGoodsActivity extends BaseActivity implements XRefreshLayout.PullLoadMoreListener {

    @ViewInject(R.id.mXRecyclerView)
    protected XRecyclerView mXRecyclerView;
    @ViewInject(R.id.view_line)
    protected View viewLine;
    /**
     * Nothing in this class assigns these, so the request carries them as empty strings.
     */
    private String lng = "";
    private String lat = "";
    private int page = 1;

    @Override
    public void initView() {
        viewLine.setVisibility(View.VISIBLE);
        mXRecyclerView.getRecyclerView().setLayoutManager(new GridLayoutManager(this, 2));
        // The grid's items are drawn by SelectGoodsHolder; the data goes in at index 0 of the
        // view's own adapter.
        mXRecyclerView.getAdapter().bindHolder(new SelectGoodsHolder());
        mXRecyclerView.setBackgroundColor(getResources().getColor(R.color.white));
        mXRecyclerView.setOnPullLoadMoreListener(this);

    }

    @Override
    public void getData() {
        HttpRequestParams params = new HttpRequestParams(Constant.RECOMMEND_GOOGS);
        params.addBodyParameter("lng", lng);
        params.addBodyParameter("lat", lat);
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("rows", "20");

        HttpUtils.post(this, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                ResultData<HaoHuoEntity> info = gson.fromJson(response, new TypeToken<ResultData<HaoHuoEntity>>() {
                }.getType());
                if (info.getStatus() == 0) {
                    if (info.getData() != null && info.getData().getCommodity() != null && info.getData().getCommodity().size() > 0) {
                        // Page 1 replaces the list so a refresh drops old items; other pages
                        // append. An empty page appends nothing, though the page counter stays
                        // raised.
                        if (page == 1) {
                            mXRecyclerView.getAdapter().setData(0, info.getData().getCommodity());
                        } else {
                            mXRecyclerView.getAdapter().addDataAll(0, info.getData().getCommodity());
                        }
                    }
                }
                // Runs on every successful response, whatever the status, so the refresh or load
                // indicator stops. onFailed calls it as well.
                mXRecyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onFailed(String msg) {
                // Undoes the increment from onLoadMore so the same page is asked for again.
                // Example: loading page 3 fails, page drops to 2, and the next load-more requests
                // 3 again. Page 1 stays 1.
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
        page++;
        getData();
        return true;
    }
}
