/*
 * Shows a paged list of housekeeping entries from Constant.RECOMMEND_JIAZHENG, requesting 20 rows
 * per page for the location currently stored in LocationUtils. Rows are drawn by HouseKeepHolder
 * inside an XRecyclerView. Pull-to-refresh resets the page to 1, and load-more advances the page
 * before the same getData request runs. A failed load-more steps the page counter back so the same
 * page is requested again next time.
 */
package com.brirodor.app.ui.activity.home.service;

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
import com.brirodor.app.ui.entity.JiaZhengEntity;
import com.brirodor.app.ui.holder.HouseKeepHolder;
import com.brirodor.app.utils.LocationUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_base_list)
public class HouseKeepActivity extends BaseActivity implements XRefreshLayout.PullLoadMoreListener {
    @ViewInject(R.id.mXRecyclerView)
    protected XRecyclerView mXRecyclerView;
    @ViewInject(R.id.view_line)
    protected View viewLine;
    private String lng = "";
    private String lat = "";
    /**
     * One-based number of the page being requested. onRefresh and onLoadMore change it before
     * calling getData, and onFailed rolls it back.
     */
    private int page = 1;

    @Override
    public void initView() {
        viewLine.setVisibility(View.VISIBLE);

        mXRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        mXRecyclerView.getAdapter().bindHolder(new HouseKeepHolder());
        mXRecyclerView.setBackgroundColor(getResources().getColor(R.color.white));
        mXRecyclerView.setOnPullLoadMoreListener(this);
    }

    @Override
    public void getData() {
        HttpRequestParams params = new HttpRequestParams(Constant.RECOMMEND_JIAZHENG);
        // Coordinates and region are read from the LocationUtils singleton each time a request is
        // built. Appending "" turns the numeric values into strings.
        params.addBodyParameter("lng", LocationUtils.getInstance().longtude + "");
        params.addBodyParameter("lat", LocationUtils.getInstance().latitudes + "");
        params.addBodyParameter("province", LocationUtils.getInstance().province);
        params.addBodyParameter("city", LocationUtils.getInstance().city);
        params.addBodyParameter("area", LocationUtils.getInstance().are);
        // page and rows together select the slice: page 3 with rows 20 asks for entries 41 to 60.
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("rows", "20");
        HttpUtils.post(this, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                ResultData<JiaZhengEntity> resultData = gson.fromJson(result, new TypeToken<ResultData<JiaZhengEntity>>() {
                }.getType());
                if (resultData.getStatus() == 0 && resultData.getData() != null) {
                    // A missing or empty page keeps the current rows; page 1 replaces them and later
                    // pages append.
                    if (resultData.getData().getHousekeeping() != null && resultData.getData().getHousekeeping().size() > 0) {
                        if (page == 1) {
                            mXRecyclerView.getAdapter().setData(0, resultData.getData().getHousekeeping());
                        } else {
                            mXRecyclerView.getAdapter().addDataAll(0, resultData.getData().getHousekeeping());
                        }
                    }
                }
                // The loading indicator is cleared after every parsed response, including a
                // non-zero status or an empty page.
                mXRecyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onFailed(String result) {
                // Rollback example: if loading page 3 fails, the counter goes back to 2 and the
                // next load-more asks for page 3 again. A failure on page 1 keeps the counter at
                // 1.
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
        // The counter moves before the request, so going from page 1 to page 2 makes getData fetch
        // the second page.
        page++;
        getData();
        return true;
    }
}
