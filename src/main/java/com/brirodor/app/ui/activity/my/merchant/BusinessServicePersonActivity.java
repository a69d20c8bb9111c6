/*
 * Lists the service staff linked to one review, loaded in a single request into an XRecyclerView.
 * getData sends the "id" extra as "housId" and the "cid" extra as "commentId". A non-empty
 * personnel list replaces the rows. Pull to refresh repeats the same request, and load more
 * fetches nothing because the request carries no page.
 */
package com.brirodor.app.ui.activity.my.merchant;

import com.brirodor.app.Constant;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Toast;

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
import com.brirodor.app.ui.entity.ServerPerEntity;
import com.brirodor.app.ui.holder.BusServicePersonalHolder;

import org.xutils.view.annotation.ContentView;

/**
 * 服务人员
 */
@ContentView(R.layout.activity_base_list)
public class BusinessServicePersonActivity extends BaseActivity implements XRefreshLayout.PullLoadMoreListener {
    protected XRecyclerView mXRecyclerView;
    protected View viewLine;

    @Override
    public void initView() {
        mXRecyclerView = (XRecyclerView) findViewById(R.id.mXRecyclerView);
        mXRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        // The holder gets the house id so that each staff row can use it.
        BusServicePersonalHolder emptyHolder = new BusServicePersonalHolder();
        emptyHolder.setHouseId(getIntent().getStringExtra("id"));
        mXRecyclerView.getAdapter().bindHolder(emptyHolder);
        mXRecyclerView.setOnPullLoadMoreListener(this);
        viewLine = findViewById(R.id.view_line);
        viewLine.setVisibility(View.VISIBLE);
    }

    @Override
    public void getData() {
        HttpRequestParams params = new HttpRequestParams(Constant.DIANPU_SERVICE);
        params.addBodyParameter("housId",getIntent().getStringExtra("id"));
        params.addBodyParameter("commentId",getIntent().getStringExtra("cid"));
        HttpUtils.post(BusinessServicePersonActivity.this, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String content) {
                ResultData resultData =  new Gson().fromJson(content, new TypeToken<ResultData<ServerPerEntity>>(){}.getType());
                // A non-zero status, null data or empty list keeps the current rows, but the pull
                // state is still cleared below.
                if(resultData.getStatus() == 0 && resultData.getData() != null && ((ServerPerEntity) resultData.getData()).getPersonnelInfo() != null && ((ServerPerEntity) resultData.getData()).getPersonnelInfo().size() > 0){
                    mXRecyclerView.getAdapter().setData(0,((ServerPerEntity) resultData.getData()).getPersonnelInfo());
                }
                mXRecyclerView.setPullLoadMoreCompleted();
            }

            // On failure the spinner is cleared first, then the message from the HTTP layer is
            // shown as a short toast.
            @Override
            public void onFailed(String msg) {
                mXRecyclerView.setPullLoadMoreCompleted();
                Toast.makeText(BusinessServicePersonActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onRefresh() {
        // Refresh sends the same request again, and a non-empty result replaces every row.
        getData();
    }

    @Override
    public boolean onLoadMore() {
        // This returns true without any request, so the list never grows past the first load.
        return true;
    }
}
