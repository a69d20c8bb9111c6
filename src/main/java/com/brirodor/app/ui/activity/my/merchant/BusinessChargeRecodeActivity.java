/*
 * Shows the recharge history, page by page, for the house whose "id" extra is passed in, asking
 * for 20 rows per request. A pull to refresh sets page to 1 and a load-more increments it, and
 * both then call getData. getData replaces the list for page 1 and appends rows for later pages.
 * If a load-more fails, page is stepped back so the next attempt asks for the same page again.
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
import com.brirodor.app.ui.entity.BoninessRecodeEntity;
import com.brirodor.app.ui.holder.BusinessReocodeHolder;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_base_list)
public class BusinessChargeRecodeActivity extends BaseActivity implements XRefreshLayout.PullLoadMoreListener {

    @ViewInject(R.id.mXRecyclerView)
    protected XRecyclerView mXRecyclerView;
    protected View viewLine;

    /**
     * Page numbers start at 1, and this one value is shared by onRefresh, onLoadMore and getData.
     */
    private int page = 1;

    @Override
    public void initView() {
        this.mXRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        this.mXRecyclerView.getAdapter().bindHolder(new BusinessReocodeHolder());
        this.mXRecyclerView.setOnPullLoadMoreListener(this);
        viewLine = findViewById(R.id.view_line);
        viewLine.setVisibility(View.VISIBLE);
    }

    @Override
    public void getData() {
        HttpRequestParams params = new HttpRequestParams(Constant.RECHARGE_NUM_RECODE);
        params.addBodyParameter("housId", getIntent().getStringExtra("id"));
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("rows", "20");
        HttpUtils.post(this, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                ResultData<BoninessRecodeEntity> data = new Gson().fromJson(result, new TypeToken<ResultData<BoninessRecodeEntity>>() {
                }.getType());
                if (data.getStatus() == 0 && null != data.getData()) {
                    if (null != data.getData().getRecord() && data.getData().getRecord().size() > 0) {
                        // Page 1 replaces the list, so a refresh drops old rows. Later pages
                        // append: for example, the second load-more requests page 3 and adds its
                        // rows after the first 40.
                        if (page == 1) {
                            mXRecyclerView.getAdapter().setData(0, data.getData().getRecord());
                        } else {
                            mXRecyclerView.getAdapter().addDataAll(0, data.getData().getRecord());
                        }
                    }
                }
                // This is called whether or not any rows arrived, so the pull or load indicator
                // always stops.
                mXRecyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onFailed(String ex) {
                // Stepping back here means a failed page 3 leaves page at 2, so the next load-more
                // asks for page 3 again. Page 1 is never lowered.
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
