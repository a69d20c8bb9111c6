/*
 * Shows one paged list of after-sales records for a house, optionally filtered by a state type;
 * BusinessAfterSalesActivity creates one per tab. onCreate reads the state and house id from the
 * arguments and registers on EventBus. onViewCreated binds an AfterSalesHolder and the paging
 * listener. lazyLoad posts the current page and fills the list. Pull-to-refresh resets page to 1
 * and load-more advances it before calling lazyLoad, and an ACTIVITY_ORDER event, such as the one
 * AddRemarkActivity posts, also triggers lazyLoad.
 */
package com.brirodor.app.ui.activity.my.merchant;

import com.brirodor.app.Constant;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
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
import com.brirodor.app.ui.entity.AfterSalesEntity;
import com.brirodor.app.ui.entity.ItemEvent;
import com.brirodor.app.ui.holder.AfterSalesHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_list)
public class BusinessAfterSalesFragment extends BaseFragment implements XRefreshLayout.PullLoadMoreListener {

    @ViewInject(R.id.mXRecyclerView)
    protected XRecyclerView mXRecyclerView;
    /**
     * Both are read from the arguments in onCreate and stay null if the fragment has no arguments.
     */
    private String state, housId;
    private int page = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            state = getArguments().getString("state");
            housId = getArguments().getString("id");
        }
        // EventBus throws if the same object registers twice, so registration is skipped when it
        // is already in place.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mXRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(getActivity()));
        AfterSalesHolder holder=new AfterSalesHolder();
        // housId is already set here, because onCreate runs before onViewCreated in the fragment
        // lifecycle.
        holder.setHouseId(housId);
        mXRecyclerView.getAdapter().bindHolder(holder);
        mXRecyclerView.setOnPullLoadMoreListener(this);
    }

    @Override
    protected void lazyLoad() {
        HttpRequestParams params = new HttpRequestParams(Constant.AFTER_SALE);
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("rows", "20");
        // A null or empty state sends no type, which is how the "all" tab lists every record.
        if (!TextUtils.isEmpty(state)) {
            params.addBodyParameter("type", state);
        }
        params.addBodyParameter("housId", housId);
        HttpUtils.post(getActivity(), params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String json) {
                Gson gson = new Gson();
                ResultData<AfterSalesEntity> data = gson.fromJson(json, new TypeToken<ResultData<AfterSalesEntity>>() {
                }.getType());
                // Only a successful, non-empty list updates the adapter. An empty result on any
                // page leaves the current rows as they are.
                if (data.getStatus() == 0 && data.getData() != null && data.getData().getAfterSale() != null && data.getData().getAfterSale().size() > 0) {
                    if (page == 1) {
                        mXRecyclerView.getAdapter().setData(0, data.getData().getAfterSale());
                    } else {
                        mXRecyclerView.getAdapter().addDataAll(0, data.getData().getAfterSale());
                    }
                }
                mXRecyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onFailed(String message) {
                // This rolls back the load-more increment so the next load-more retries the same
                // page; page 1 stays at 1.
                if (page > 1) {
                    page--;
                }
                mXRecyclerView.setPullLoadMoreCompleted();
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ItemEvent event) {
        if (event != null && event.getActivity() == ItemEvent.ACTIVITY.ACTIVITY_ORDER) {
            // This reloads with the current page value, because page is not reset here.
            lazyLoad();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreate, so events stop arriving once the fragment is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
