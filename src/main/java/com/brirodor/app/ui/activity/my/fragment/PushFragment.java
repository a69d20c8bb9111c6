/*
 * Shows two paged lists for one house id taken from the "id" argument: service orders from one
 * endpoint and applicant people from another, switched by a radio group. Each list has its own
 * page counter (page and pageP), its own request method and its own pull listener. Both lists
 * share a single no-data label. An order event on the EventBus reloads both lists from page 1.
 * Registration happens in onCreate and is undone in onDestroy.
 */
package com.brirodor.app.ui.activity.my.fragment;

import com.brirodor.app.Constant;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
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
import com.brirodor.app.ui.entity.BoninessApplyPeopleEntity;
import com.brirodor.app.ui.entity.ItemEvent;
import com.brirodor.app.ui.entity.ServerEntity;
import com.brirodor.app.ui.holder.ApplyPeoplePushHolder;
import com.brirodor.app.ui.holder.PushHolder;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_push)
public class PushFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {
    /**
     * Page for the order list. pageP below is a separate page for the applicant list, so paging
     * one list never moves the other.
     */
    private int page = 1;
    private int pageP = 1;
    /**
     * Comes from the "id" argument and stays null when there are no arguments. It is handed to
     * both holders and sent with both requests.
     */
    private String housId;
    @ViewInject(R.id.mXRecyclerView)
    protected XRecyclerView mXRecyclerView;
    @ViewInject(R.id.mXRecyclerView_people)
    protected XRecyclerView mXRecyclerViewPeople;
    @ViewInject(R.id.mRadioGroup)
    protected RadioGroup mRadioGroup;
    /**
     * One label serves both lists, so whichever reply arrives last decides whether it shows.
     */
    @ViewInject(R.id.tv_no_data)
    private TextView tvNoData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            housId = getArguments().getString("id");
        }
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mXRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(getActivity()));
        PushHolder mPushHolder = new PushHolder();
        // The holder receives the same house id that is sent with the requests.
        mPushHolder.setHouseId(housId);
        mXRecyclerView.getAdapter().bindHolder(mPushHolder);//发布的服务订单
        mRadioGroup.setOnCheckedChangeListener(this);

        mXRecyclerViewPeople.getRecyclerView().setLayoutManager(new LinearLayoutManager(getActivity()));
        ApplyPeoplePushHolder applyPeoplePushHolder = new ApplyPeoplePushHolder();
        applyPeoplePushHolder.setHouseId(housId);
        mXRecyclerViewPeople.getAdapter().bindHolder(applyPeoplePushHolder);//查看已应聘人员
        // Only wires paging for both lists; no request is made here.
        onLoadClick();
    }

    @Override
    protected void lazyLoad() {
        HttpRequestParams requestParams = new HttpRequestParams(Constant.GET_PUSH_ORDER);
        requestParams.addBodyParameter("rows", "20");
        requestParams.addBodyParameter("housId", housId);
        // page is read at call time, so callers must set it first.
        requestParams.addBodyParameter("page", page + "");
        HttpUtils.post(getActivity(), requestParams, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                ResultData<ServerEntity> data = new Gson().fromJson(result, new TypeToken<ResultData<ServerEntity>>() {
                }.getType());
                if (data.getStatus() == 0) {
                    if (data.getData() != null) {
                        // When rows are found, the label is hidden, then page 1 replaces the rows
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
                // Ends the indicator after any parsed reply, whatever its status.
                mXRecyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onFailed(String result) {
                // Rolls back a failed load-more so that page is retried. Page 1 is never lowered.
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
     * 获取应聘人员列表
     */
    private void getProple() {
        HttpRequestParams requestParams = new HttpRequestParams(Constant.DIANPU_APPLY_PEOPLE);
        requestParams.addBodyParameter("housId", housId);
        // Uses pageP, not page, so this list pages on its own.
        requestParams.addBodyParameter("page", pageP + "");
        requestParams.addBodyParameter("rows", "20");
        HttpUtils.post(getActivity(), requestParams, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                ResultData<BoninessApplyPeopleEntity> data = new Gson().fromJson(result, new TypeToken<ResultData<BoninessApplyPeopleEntity>>() {
                }.getType());
                if (data.getStatus() == 0) {
                    if (data.getData() != null) {
                        // Same rules as the order list, applied to the applicant list and pageP.
                        if (data.getData().getPersonnels() != null && data.getData().getPersonnels().size() > 0) {
                            tvNoData.setVisibility(View.GONE);
                            if (pageP == 1) {
                                mXRecyclerViewPeople.getAdapter().setData(0, data.getData().getPersonnels());
                            } else {
                                mXRecyclerViewPeople.getAdapter().addDataAll(0, data.getData().getPersonnels());
                            }
                        } else if (pageP == 1 && (data.getData().getPersonnels() == null || data.getData().getPersonnels().size() == 0)) {
                            mXRecyclerViewPeople.getAdapter().setData(0, new ArrayList());
                            tvNoData.setVisibility(View.VISIBLE);
                        }
                    }
                }
                mXRecyclerViewPeople.setPullLoadMoreCompleted();
            }

            @Override
            public void onFailed(String result) {
                // A failed load-more returns pageP to its last loaded value, for example from 2
                // back to 1.
                if (pageP > 1) {
                    pageP--;
                }
                mXRecyclerViewPeople.setPullLoadMoreCompleted();
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 列表下拉刷新事件
     */
    private void onLoadClick() {
        // Each list gets its own anonymous listener because each must move its own counter and
        // call its own request.
        mXRecyclerView.setOnPullLoadMoreListener(new XRefreshLayout.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                page = 1;
                lazyLoad();
            }

            @Override
            public boolean onLoadMore() {
                // Raised before the request is sent; the failure handler in lazyLoad lowers it
                // again.
                page++;
                lazyLoad();
                return true;
            }
        });

        mXRecyclerViewPeople.setOnPullLoadMoreListener(new XRefreshLayout.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                pageP = 1;
                getProple();
            }

            @Override
            public boolean onLoadMore() {
                // Same pattern for pageP, using getProple.
                pageP++;
                getProple();
                return true;
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Switching tabs toggles visibility and refetches the list from page 1. Other ids do
        // nothing.
        switch (checkedId) {
            case R.id.rb_all:
                mXRecyclerView.setVisibility(View.VISIBLE);
                mXRecyclerViewPeople.setVisibility(View.GONE);
                page = 1;
                lazyLoad();
                break;
            case R.id.rb_yy:
                mXRecyclerView.setVisibility(View.GONE);
                mXRecyclerViewPeople.setVisibility(View.VISIBLE);
                pageP = 1;
                getProple();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ItemEvent event) {
        // An order event reloads both lists, each from page 1.
        if (event != null && event.getActivity() == ItemEvent.ACTIVITY.ACTIVITY_ORDER) {
            page = 1;
            pageP = 1;
            // The two requests run independently, so their replies may land in either order, and
            // both touch the shared no-data label.
            lazyLoad();
            getProple();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so no events reach a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
