/*
 * Lists the service staff available for a house (intent extra "id") so they can be picked for an
 * order, and keeps every loaded person in the shared ShareListUtils list that the arrange screen
 * later reads. getData is the single loader: initView wires the search box and pull listeners, and
 * onRefresh, onLoadMore and the search key each set page and then call it. Whenever the shared
 * list already holds entries, getData shows that list and sends no request. Otherwise it posts a
 * paged query and feeds the result both to the adapter and into the shared list.
 */
package com.brirodor.app.ui.activity.my.merchant;

import com.brirodor.app.Constant;

import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.base.frame.utils.XAppUtil;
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
import com.brirodor.app.ui.entity.OrderAddArrangEntity;
import com.brirodor.app.ui.holder.OrderAddArrangHolder;
import com.brirodor.app.utils.ShareListUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_add_order_arrange_service)
public class OrderAddArrangServiceActivity extends BaseActivity implements XRefreshLayout.PullLoadMoreListener, TextView.OnEditorActionListener {


    protected EditText etSearch;

    protected XRecyclerView mXRecyclerView;

    protected TextView btnRight;

    /**
     * One-based page sent to the server; refresh and search reset it to 1, and load-more raises
     * it.
     */
    private int page = 1;

    @Override
    public void initView() {
        btnRight = findViewById(R.id.btn_right);
        etSearch = findViewById(R.id.et_search);
        mXRecyclerView = findViewById(R.id.mXRecyclerView);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key reruns the query with the typed text as the empId filter, starting
                // from the first page. Returning false leaves the key event unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    page = 1;
                    getData();

                }
                return false;
            }
        });
        EventBus.getDefault().register(this);
        mXRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        mXRecyclerView.getAdapter().bindHolder(new OrderAddArrangHolder());
        mXRecyclerView.setOnPullLoadMoreListener(this);
    }


    @Override
    public void getData() {
        // A non-empty shared list short-circuits the network: the cached people are shown as they
        // are, whatever page or search text is set.
        if (ShareListUtils.getServiceList() == null || ShareListUtils.getServiceList().size() <= 0) {
            HttpRequestParams params = new HttpRequestParams(Constant.GET_SERVICE_PEOPLE);
            params.addBodyParameter("housId", getIntent().getStringExtra("id"));
            params.addBodyParameter("page", page + "");
            params.addBodyParameter("rows", "20");
            // An empty search box sends no empId, so the query is unfiltered.
            if (!TextUtils.isEmpty(etSearch.getText().toString())) {
                params.addBodyParameter("empId",etSearch.getText().toString());
            }
            HttpUtils.post(this, params, new HttpResponseCallBack() {
                @Override
                public void onSuccess(String result) {
                    ResultData<OrderAddArrangEntity> data = new Gson().fromJson(result, new TypeToken<ResultData<OrderAddArrangEntity>>() {
                    }.getType());
                    // Status 0 is the success code; any other status, or an empty personnel list,
                    // leaves the adapter and the shared list untouched but still stops the
                    // indicators below.
                    if (data.getStatus() == 0) {
                        if (data.getData() != null && data.getData().getPersonnel() != null && data.getData().getPersonnel().size() > 0) {
                            // First page: the shared list is cleared and refilled with exactly
                            // this page, so people from earlier pages or an earlier search do not
                            // linger.
                            if (page == 1) {
                                ShareListUtils.remove();
                                mXRecyclerView.getAdapter().setData(0, data.getData().getPersonnel());
                                ShareListUtils.setAddServiceListData(data.getData().getPersonnel());
                            } else {
                                // Later pages append to the adapter, then only people whose
                                // serviceId is not yet in the shared list are added to it; for
                                // example, shared ids A and B plus a page holding B and C adds
                                // only C.
                                mXRecyclerView.getAdapter().addDataAll(0, data.getData().getPersonnel());
                                List<OrderAddArrangEntity.PersonnelEntity> list = ShareListUtils.getServiceList();
                                List<OrderAddArrangEntity.PersonnelEntity> list1 = new ArrayList<>();
                                for (int i = 0; i < data.getData().getPersonnel().size(); i++) {
                                    boolean exists = false;
                                    for (int j = 0; list != null && j < list.size(); j++) {
                                        if (list.get(j).getServiceId().equals(data.getData().getPersonnel().get(i).getServiceId())) {
                                            exists = true;
                                        }
                                    }
                                    if (!exists) {
                                        list1.add(data.getData().getPersonnel().get(i));
                                    }
                                }
                                // The shared list is written back only when at least one new
                                // person was found.
                                if (list1.size() > 0) {
                                    list.addAll(list1);
                                    ShareListUtils.setAddServiceListData(list);
                                }
                            }
                        }
                    }
                    // Runs for every parsed response so the pull-to-refresh and load-more
                    // indicators stop.
                    mXRecyclerView.setPullLoadMoreCompleted();
                }

                @Override
                public void onFailed(String result) {
                    // A server message is toasted only when one is present; the page number is not
                    // stepped back on failure.
                    if (!TextUtils.isEmpty(result)) {
                        Toast.makeText(OrderAddArrangServiceActivity.this, result, Toast.LENGTH_SHORT).show();
                    }
                    mXRecyclerView.setPullLoadMoreCompleted();
                }

                @Override
                public void onFinished() {

                }
            });
        } else {
            mXRecyclerView.getAdapter().setData(0, ShareListUtils.getServiceList());
            mXRecyclerView.setPullLoadMoreCompleted();
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        getData();
    }

    @Override
    public boolean onLoadMore() {
        // Page is raised before the call, so the request asks for the next page.
        page++;
        getData();
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ItemEvent event) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        XAppUtil.closeSoftInput(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }
}
