/*
 * Shows a paged list of service orders for the house id from the "id" argument, filtered by a type
 * code chosen with four radio buttons. Each button sets type to a code from "0" to "3" and
 * refreshes from page 1. An optional "state" argument preselects a tab when the view is created.
 * Page 1 replaces the list and later pages append, and an empty first page shows a no-data label.
 * An order event on the EventBus reloads the list with the current filter.
 */
package com.brirodor.app.ui.activity.my.fragment;

import com.brirodor.app.Constant;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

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
import com.brirodor.app.ui.entity.ItemEvent;
import com.brirodor.app.ui.entity.ServerEntity;
import com.brirodor.app.ui.holder.ServerHolder;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_server)
public class ServerFragment extends BaseFragment implements XRefreshLayout.PullLoadMoreListener{

    private String housId;
    /**
     * Page sent with the next request. onRefresh resets it to 1 and onLoadMore raises it.
     */
    private int page = 1;
    /**
     * Filter code posted as "type". "0" matches the rb_all button and is the default.
     */
    private String type = "0";
    /**
     * Raw argument used only to pick a starting tab in onViewCreated; it is never sent with a
     * request.
     */
    private String state;

    @ViewInject(R.id.mXRecyclerView)
    protected XRecyclerView mXRecyclerView;
    @ViewInject(R.id.mRadioGroup)
    protected RadioGroup mRadioGroup;
    @ViewInject(R.id.tv_no_data)
    private TextView tvNoData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            housId = getArguments().getString("id");
            state = getArguments().getString("state");
        }

        // Guarded because EventBus throws when a subscriber that is already registered registers
        // again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mXRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(getActivity()));
        ServerHolder mServerHolder = new ServerHolder();
        mServerHolder.setHouseId(housId);
        mXRecyclerView.getAdapter().bindHolder(mServerHolder);
        mXRecyclerView.setOnPullLoadMoreListener(this);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps each button to its code. An unknown id keeps the old type but still
                // refreshes.
                switch (checkedId) {
                    case R.id.rb_all:
                        type = "0";
                        break;
                    case R.id.rb_yy:
                        type = "1";
                        break;
                    case R.id.rb_pay:
                        type = "2";
                        break;
                    case R.id.rb_finish:
                        type = "3";
                        break;
                }
                // Refreshing restarts at page 1, so the new filter's results replace the old rows.
                onRefresh();
            }
        });
        // With no state, no request is made here. A state outside "2" to "4", such as "1", leaves
        // type at "0" and still refreshes.
        if (!TextUtils.isEmpty(state)) {
            switch (state) {
                case "2":
                    // Sets the same code that this button's listener sets; for example, state "2"
                    // gives type "1".
                    mRadioGroup.check(R.id.rb_yy);
                    type = "1";
                    break;
                case "3":
                    mRadioGroup.check(R.id.rb_pay);
                    type = "2";
                    break;
                case "4":
                    mRadioGroup.check(R.id.rb_finish);
                    type = "3";
                    break;
            }
            onRefresh();
        }
    }

    @Override
    protected void lazyLoad() {
        HttpRequestParams requestParams = new HttpRequestParams(Constant.GET_SERVICE_ORDER);
        requestParams.addBodyParameter("rows", "20");
        requestParams.addBodyParameter("page", page + "");
        // type carries the current tab filter, so load-more stays within that filter.
        requestParams.addBodyParameter("type", type);
        requestParams.addBodyParameter("housId", housId);
        HttpUtils.post(getActivity(), requestParams, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                ResultData<ServerEntity> data = new Gson().fromJson(result, new TypeToken<ResultData<ServerEntity>>() {
                }.getType());
                if (data.getStatus() == 0) {
                    if (data.getData() != null) {
                        // For a non-empty list, the label is hidden, then page 1 replaces the rows
                        // and later pages append.
                        if (data.getData().getServiceOrder() != null && data.getData().getServiceOrder().size() > 0) {
                            tvNoData.setVisibility(View.GONE);
                            if (page == 1) {
                                mXRecyclerView.getAdapter().setData(0, data.getData().getServiceOrder());
                            } else {
                                mXRecyclerView.getAdapter().addDataAll(0, data.getData().getServiceOrder());
                            }
                        } else if (page == 1 && (data.getData().getServiceOrder() == null || data.getData().getServiceOrder().size() == 0)) {
                            mXRecyclerView.getAdapter().setData(0, new ArrayList());
                            tvNoData.setVisibility(View.VISIBLE);
                        }
                    }
                }
                mXRecyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onFailed(String result) {
                // Only the indicator is stopped here; page keeps its current value.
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
        lazyLoad();
    }

    @Override
    public boolean onLoadMore() {
        // Advanced before the request, because lazyLoad reads the new value.
        page++;
        lazyLoad();
        return true;
    }

    //订单事件时刷新列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ItemEvent event) {
        // Reloads from page 1 with the current tab filter.
        if (event != null && event.getActivity() == ItemEvent.ACTIVITY.ACTIVITY_ORDER) {
            onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
