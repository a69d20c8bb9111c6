/*
 * Loads a paged staff list for one house id and shows it in an XRecyclerView, filtered by an
 * optional type, time range and search text. onCreate reads the "state" and "id" arguments and
 * registers with EventBus. onViewCreated binds a StaffHolder that carries the house id. lazyLoad
 * builds each request from the shared page counter and the current filters, and its callback
 * replaces adapter group 0 on page 1 or appends to it on later pages. Pull-refresh, the keyboard
 * search action, clearing the search box, ACTIVITY_ORDER item events and TimeEntity events all
 * reset page to 1 before calling lazyLoad, while load-more increments page first.
 */
package com.brirodor.app.ui.activity.my.merchant;

import com.brirodor.app.Constant;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.base.frame.utils.XAppUtil;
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
import com.brirodor.app.ui.entity.StAffEntity;
import com.brirodor.app.ui.entity.TimeEntity;
import com.brirodor.app.ui.holder.StaffHolder;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 商户员工列表，支持搜索和按时间筛选
 */
@ContentView(R.layout.fragment_list_search)
public class BusinessStaffFragment extends BaseFragment implements XRefreshLayout.PullLoadMoreListener, TextView.OnEditorActionListener, TextWatcher {
    @ViewInject(R.id.et_search)
    protected EditText etSearch;
    @ViewInject(R.id.tv_no_data)
    protected TextView tvNoData;
    @ViewInject(R.id.mXRecyclerView)
    protected XRecyclerView mXRecyclerView;
    /**
     * state is sent as "type" only when non-empty; startTime and endTime stay null until
     * onEventTime sets them, so no time filter is sent before a TimeEntity arrives.
     */
    private String state, housId, startTime, endTime;
    /**
     * A 1-based page counter shared by every reload path; lazyLoad reads it when it builds the
     * request and again in the callback to choose between replacing and appending.
     */
    private int page = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            state = getArguments().getString("state");
            housId = getArguments().getString("id");

        }

        // EventBus throws if the same subscriber is registered twice, so registration is guarded;
        // onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mXRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(getActivity()));
        StaffHolder staffHolder = new StaffHolder();
        // The holder gets the house id before it is bound; the id is null when the fragment has no
        // arguments.
        staffHolder.setHouseId(housId);
        mXRecyclerView.getAdapter().bindHolder(staffHolder);
        mXRecyclerView.setOnPullLoadMoreListener(this);
        etSearch.setOnEditorActionListener(this);
        etSearch.addTextChangedListener(this);
    }

    @Override
    protected void lazyLoad() {
        HttpRequestParams requestParams = new HttpRequestParams(Constant.DIANPU_YG_MAG);
        requestParams.addBodyParameter("page", page + "");
        // The page size is fixed at 20 rows per request.
        requestParams.addBodyParameter("rows", "20");
        if (!TextUtils.isEmpty(state)) {
            requestParams.addBodyParameter("type", state);
        }
        requestParams.addBodyParameter("housId", housId);
        if (!TextUtils.isEmpty(startTime)) {
            requestParams.addBodyParameter("startTime", startTime);
        }
        if (!TextUtils.isEmpty(endTime)) {
            requestParams.addBodyParameter("endTime", endTime);
        }
        // The search text is read from the box at request time, so every trigger uses whatever is
        // typed at that moment.
        if (!TextUtils.isEmpty(etSearch.getText().toString())) {
            requestParams.addBodyParameter("search", etSearch.getText().toString());
        }
        HttpUtils.post(getActivity(), requestParams, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                ResultData<StAffEntity> resultData = new Gson().fromJson(result, new TypeToken<ResultData<StAffEntity>>() {
                }.getType());
                // A non-zero status or null data leaves the list as it was; the refresh indicator
                // is still completed below.
                if (resultData.getStatus() == 0) {
                    if (resultData.getData() != null) {
                        if (resultData.getData().getStaffList() != null && resultData.getData().getStaffList().size() > 0) {
                            tvNoData.setVisibility(View.GONE);
                            // Page 1 replaces group 0 wholesale; later pages append to it.
                            if (page == 1) {
                                mXRecyclerView.getAdapter().setData(0, resultData.getData().getStaffList());
                            } else {
                                mXRecyclerView.getAdapter().addDataAll(0, resultData.getData().getStaffList());
                            }
                        } else if (page == 1) {
                            if (resultData.getData().getStaffList() == null || resultData.getData().getStaffList().size() == 0) {
                                tvNoData.setVisibility(View.VISIBLE);
                                mXRecyclerView.getAdapter().setData(0, new ArrayList<>());
                            }
                        }
                    }

                }
                // Ends whichever indicator is running, pull-refresh or load-more, whatever the
                // status was.
                mXRecyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onFailed(String message) {
                // Rolls back the increment from onLoadMore so the same page is asked for again.
                // For example, if page 3 fails, page returns to 2 and the next load-more requests
                // 3. Page 1 is never lowered.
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
        lazyLoad();
    }

    @Override
    public boolean onLoadMore() {
        page++;
        lazyLoad();
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ItemEvent item) {
        // Only ACTIVITY_ORDER events trigger a reload, which starts over from page 1.
        if (item != null && item.getActivity() == ItemEvent.ACTIVITY.ACTIVITY_ORDER) {
            page = 1;
            lazyLoad();
        }
    }

    /**
     * A TimeEntity replaces both time bounds at once; a null or empty bound is left out of the
     * next request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventTime(TimeEntity timeEntity) {
        if (timeEntity != null) {
            startTime = timeEntity.getStartTime();
            endTime = timeEntity.getEndTime();
            page = 1;
            lazyLoad();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            page = 1;
            lazyLoad();

        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    // 搜索框清空后重新加载全部
    @Override
    public void afterTextChanged(Editable e) {
        // Fires when the text becomes empty, whether it was deleted by hand or set
        // programmatically. It hides the keyboard and reloads from page 1 with no search
        // parameter.
        if (TextUtils.isEmpty(e)) {
            XAppUtil.closeSoftInput(getActivity());
            page = 1;
            lazyLoad();

        }

    }
}
