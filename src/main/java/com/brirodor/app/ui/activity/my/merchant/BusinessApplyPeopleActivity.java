/*
 * Lists the people who have applied to a house, 20 per page, using the "id" intent extra as the
 * house id for both the request and the ApplyPeopleHolder rows. getData posts the current page,
 * then replaces the list for page 1 or appends for later pages. Pull-to-refresh resets page to 1
 * and load-more increments it before calling getData, and a failed later page rolls the counter
 * back.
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
import com.brirodor.app.ui.entity.BoninessApplyPeopleEntity;
import com.brirodor.app.ui.holder.ApplyPeopleHolder;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_base_list)
public class BusinessApplyPeopleActivity extends BaseActivity implements XRefreshLayout.PullLoadMoreListener {

    /**
     * Filled by xUtils view injection rather than findViewById, and initView uses it directly.
     */
    @ViewInject(R.id.mXRecyclerView)
    protected XRecyclerView mXRecyclerView;
    protected View viewLine;
    /**
     * The 1-based page being requested, which the paging callbacks set before each getData call.
     */
    private int page = 1;

    @Override
    public void getData() {
        HttpRequestParams params = new HttpRequestParams(Constant.DIANPU_APPLY_PEOPLE);
        params.addBodyParameter("housId", getIntent().getStringExtra("id"));
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("rows", "20");
        HttpUtils.post(this, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String json) {
                Gson gson = new Gson();
                ResultData<BoninessApplyPeopleEntity> data = gson.fromJson(json, new TypeToken<ResultData<BoninessApplyPeopleEntity>>() {
                }.getType());
                // Only a successful, non-empty list touches the adapter. An empty page 1 leaves
                // any existing rows in place and shows no placeholder.
                if (data.getStatus() == 0 && data.getData() != null && data.getData().getPersonnels() != null && data.getData().getPersonnels().size() > 0) {
                    if (page == 1) {
                        mXRecyclerView.getAdapter().setData(0, data.getData().getPersonnels());
                    } else {
                        mXRecyclerView.getAdapter().addDataAll(0, data.getData().getPersonnels());
                    }
                }
                // This runs on every successful response, even one that added no rows, so the
                // paging indicator is ended.
                mXRecyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onFailed(String message) {
                // For example, if load-more takes page from 4 to 5 and the request fails, page
                // goes back to 4, so the next load-more asks for 5 again.
                if (page > 1) {
                    page--;
                }
                mXRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    @Override
    public void initView() {
        mXRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        ApplyPeopleHolder holder=new ApplyPeopleHolder();
        holder.setHouseId(getIntent().getStringExtra("id"));
        mXRecyclerView.getAdapter().bindHolder(holder);
        mXRecyclerView.setOnPullLoadMoreListener(this);
        viewLine = findViewById(R.id.view_line);
        viewLine.setVisibility(View.VISIBLE);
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
