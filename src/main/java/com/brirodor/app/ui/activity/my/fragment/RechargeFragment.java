/*
 * Shows a paged list of consumption records, twenty per page, whose type comes from the "type"
 * argument. Pull-to-refresh resets to page 1 and replaces the rows. Load-more appends the next
 * page, and a failed load-more steps the counter back. The fragment is its own pull listener, and
 * both callbacks change page before calling lazyLoad.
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
import com.brirodor.app.ui.entity.RechargeEntity;
import com.brirodor.app.ui.holder.RechargeHolder;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_recharge)
public class RechargeFragment extends BaseFragment implements XRefreshLayout.PullLoadMoreListener {
    /**
     * Read from the "type" argument and posted under "type"; it stays null when there are no
     * arguments.
     */
    private String state;
    private int page = 1;

    @ViewInject(R.id.mXRecyclerView)
    protected XRecyclerView mXRecyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            state = getArguments().getString("type");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mXRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(getActivity()));
        mXRecyclerView.getAdapter().bindHolder(new RechargeHolder());
        // The fragment handles its own refresh and load-more callbacks.
        mXRecyclerView.setOnPullLoadMoreListener(this);
    }

    @Override
    protected void lazyLoad() {
        HttpRequestParams requestParams = new HttpRequestParams(Constant.CONSUMPTION_LIST);
        requestParams.addBodyParameter("type", state);
        requestParams.addBodyParameter("rows", "20");//每页显示
        // The page value set by onRefresh or onLoadMore is read here.
        requestParams.addBodyParameter("page", page + "");//页码
        HttpUtils.post(getActivity(), requestParams, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                ResultData<RechargeEntity> data = new Gson().fromJson(result, new TypeToken<ResultData<RechargeEntity>>() {
                }.getType());
                if (data.getStatus() == 0) {
                    // Only a non-empty list changes the adapter: page 1 replaces the rows and
                    // later pages append. An empty reply leaves the existing rows in place.
                    if (data.getData() != null && data.getData().getInfo() != null && data.getData().getInfo().size() > 0) {
                        if (page == 1) {
                            mXRecyclerView.getAdapter().setData(0, data.getData().getInfo());
                        } else {
                            mXRecyclerView.getAdapter().addDataAll(0, data.getData().getInfo());
                        }
                    }
                }
                // Stops the indicator after any parsed reply, including one with a non-zero
                // status.
                mXRecyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onFailed(String result) {
                // For example, a failed page 2 returns the counter to 1, so the next load-more
                // asks for page 2 again.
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
        // Starting over at 1 makes the success handler replace the rows rather than append to
        // them.
        page = 1;
        lazyLoad();
    }

    @Override
    public boolean onLoadMore() {
        // Advanced before the request and rolled back only when the request fails.
        page++;
        lazyLoad();
        return true;
    }
}
