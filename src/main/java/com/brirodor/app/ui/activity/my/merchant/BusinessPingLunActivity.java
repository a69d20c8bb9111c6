/*
 * Pages through one merchant's reviews into an XRecyclerView, 20 rows per request. The page field
 * is the single shared cursor: onRefresh and an ACTIVITY_ADMIN ItemEvent reset it to 1, onLoadMore
 * increments it, and getData reads it and rolls it back when a later page yields nothing. The
 * house id comes from the "id" extra; it is given to the row holder and sent as "housId". The
 * activity registers on EventBus in initView and unregisters in onDestroy.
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
import com.brirodor.app.ui.entity.ItemEvent;
import com.brirodor.app.ui.entity.PingLunEntity;
import com.brirodor.app.ui.holder.PingLunHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;

/**
 * 业务评论
 */
@ContentView(R.layout.activity_base_list)
public class BusinessPingLunActivity extends BaseActivity implements XRefreshLayout.PullLoadMoreListener {
    protected XRecyclerView mXRecyclerView;
    /**
     * page is at least 1, since every decrement is guarded by page > 1.
     */
    private int page = 1;
    protected View viewLine;

    @Override
    public void initView() {
        mXRecyclerView = (XRecyclerView) findViewById(R.id.mXRecyclerView);
        mXRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        // The holder gets the house id so that each review row can use it.
        PingLunHolder emptyHolder = new PingLunHolder();
        emptyHolder.setHouseId(getIntent().getStringExtra("id"));
        mXRecyclerView.getAdapter().bindHolder(emptyHolder);
        mXRecyclerView.setOnPullLoadMoreListener(this);
        viewLine = findViewById(R.id.view_line);
        viewLine.setVisibility(View.VISIBLE);
        // This registration is paired with the unregister in onDestroy. Without that, the bus
        // would keep delivering events to a destroyed activity.
        EventBus.getDefault().register(BusinessPingLunActivity.this);
    }

    @Override
    public void getData() {
        HttpRequestParams params = new HttpRequestParams(Constant.DIANPU_PINGLUN);
        params.addBodyParameter("housId",getIntent().getStringExtra("id"));
        params.addBodyParameter("page",page+"");
        // The page size is fixed at 20 rows per request.
        params.addBodyParameter("rows","20");
        HttpUtils.post(BusinessPingLunActivity.this, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String content) {
                ResultData resultData =  new Gson().fromJson(content, new TypeToken<ResultData<PingLunEntity>>(){}.getType());
                if(resultData.getStatus() == 0 && resultData.getData() != null && ((PingLunEntity) resultData.getData()).getHousCommentManage() != null && ((PingLunEntity) resultData.getData()).getHousCommentManage().size() > 0){
                    // Page 1 replaces the rows and later pages append to them. An empty or failed
                    // page adds nothing, and page steps back so the same page is requested again.
                    if(page == 1){
                        mXRecyclerView.getAdapter().setData(0,((PingLunEntity) resultData.getData()).getHousCommentManage());
                    }else {
                        mXRecyclerView.getAdapter().addDataAll(0,((PingLunEntity) resultData.getData()).getHousCommentManage());
                    }
                } else if (page > 1) {
                    page--;
                }
                // The pull or load spinner is cleared on every success path, including the one
                // where no rows are added.
                mXRecyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onFailed(String msg) {
                // For example, if loading page 2 fails, page drops back to 1, so the next load
                // more asks for page 2 again.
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
    /**
     * Delivery on the main thread is required because the handler reloads and the reply updates
     * views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ItemEvent msg) {
        if (msg != null && msg.getActivity() == ItemEvent.ACTIVITY.ACTIVITY_ADMIN) {
            // Reloads from page 1, replacing the list.
            page = 1;
            getData();
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        getData();
    }

    @Override
    public boolean onLoadMore() {
        // page is raised before the fetch, and getData undoes the increment if that page comes
        // back empty or fails.
        page++;
        getData();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // super.onDestroy runs first, then the subscriber is removed from the default bus.
        EventBus.getDefault().unregister(BusinessPingLunActivity.this);
    }
}
