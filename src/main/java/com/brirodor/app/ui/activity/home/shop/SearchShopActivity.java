/*
 * Searches goods by the typed text and the current location, showing results in a paged
 * pull-to-refresh list. A search key on the keyboard, the right button and pull-to-refresh each
 * restart at page 1, while load-more advances the page. All of them go through loadData, which
 * replaces the list on page 1 and appends on later pages. The shared page counter is rolled back
 * when a request fails.
 */
package com.brirodor.app.ui.activity.home.shop;

import com.brirodor.app.Constant;

import android.support.v7.widget.LinearLayoutManager;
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
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.http.HttpRequestParams;
import com.brirodor.app.http.HttpResponseCallBack;
import com.brirodor.app.http.HttpUtils;
import com.brirodor.app.http.ResultData;
import com.brirodor.app.ui.entity.SearchEntity;
import com.brirodor.app.ui.holder.SearchShopHolder;
import com.brirodor.app.utils.LocationUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * @Description 搜索商品界面
 */
@ContentView(R.layout.activity_search_shop)
public class SearchShopActivity extends BaseActivity implements XRefreshLayout.PullLoadMoreListener {
    @ViewInject(R.id.mXRecyclerView)
    protected XRecyclerView mXRecyclerView;
    @ViewInject(R.id.tv_no_data)
    protected TextView tvNoData;
    protected EditText etSearch;
    protected TextView btnRight;
    /**
     * Page number for the next request. It is reset to 1 for a new search, incremented by
     * onLoadMore and decremented on failure.
     */
    private int page = 1;

    @Override
    public void initView() {
        etSearch = findViewById(R.id.et_search);

        btnRight = findViewById(R.id.btn_right);
        mXRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        mXRecyclerView.getAdapter().bindHolder(new SearchShopHolder());
        mXRecyclerView.setOnPullLoadMoreListener(this);
        btnRight.setText("搜索");
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a fresh search; other editor actions
                // are ignored.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    page = 1;
                    loadData();
                }
                // Returning false leaves the event unconsumed, so the default IME handling still
                // runs.
                return false;
            }
        });
    }

    @Override
    public void getData() {

    }

    @Event(value = {R.id.btn_back, R.id.btn_right, R.id.btn_left, R.id.btn_title}, type = View.OnClickListener.class)
    private void onClick(View v) {
        switch (v.getId()) {
            // Back, left and title clicks fall through to a bare break, so this handler does
            // nothing for them.
            case R.id.btn_back:
            case R.id.btn_left:
            case R.id.btn_title:
                break;
            case R.id.btn_right:
                page = 1;
                loadData();

                break;

        }
    }

    private void loadData() {
        // The keyboard is hidden before each request, including load-more ones.
        XAppUtil.closeSoftInput(SearchShopActivity.this);
        HttpRequestParams params = new HttpRequestParams(Constant.SEARCH_MORE);
        // Coordinates and the region names are read from the LocationUtils singleton at request
        // time; the "" + prefix turns a null city-less value into the text "null" for lng, lat and
        // search text.
        params.addBodyParameter("lng", "" + LocationUtils.getInstance().longtude);
        params.addBodyParameter("lat", "" + LocationUtils.getInstance().latitudes);
        params.addBodyParameter("page", "" + page);
        // Requests 20 rows per page.
        params.addBodyParameter("rows", "20");
        params.addBodyParameter("searchText", "" + etSearch.getText().toString());
        params.addBodyParameter("type", "3");
        params.addBodyParameter("city", LocationUtils.getInstance().city);
        params.addBodyParameter("province", LocationUtils.getInstance().province);
        params.addBodyParameter("area", LocationUtils.getInstance().are);
        HttpUtils.post(SearchShopActivity.this, params, new HttpResponseCallBack() {

            @Override
            public void onSuccess(String result) {
                ResultData<SearchEntity> resultData = new Gson().fromJson(result, new TypeToken<ResultData<SearchEntity>>() {
                }.getType());
                if (resultData.getStatus() == 0) {
                    if (resultData.getData() != null) {
                        // A non-empty list replaces the adapter data on page 1 and is appended on
                        // later pages. An empty list on page 1 shows the empty-state text and
                        // clears the list. An empty list on a later page changes nothing, so the
                        // earlier results stay.
                        if (resultData.getData().getCommodity() != null && resultData.getData().getCommodity().size() > 0) {
                            tvNoData.setVisibility(View.GONE);
                            if (page == 1) {
                                mXRecyclerView.getAdapter().setData(0, resultData.getData().getCommodity());
                            } else {
                                mXRecyclerView.getAdapter().addDataAll(0, resultData.getData().getCommodity());
                            }
                        } else if (page == 1) {
                            tvNoData.setVisibility(View.VISIBLE);
                            mXRecyclerView.getAdapter().setData(0, new ArrayList<>());
                        }
                    } else {
                        tvNoData.setVisibility(View.VISIBLE);
                        mXRecyclerView.getAdapter().setData(0, new ArrayList<>());
                    }
                }
                // Runs after every successful response, whatever its status, so the refresh or
                // load-more spinner stops.
                mXRecyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onFailed(String message) {
                // Undoing the increment keeps the next load-more asking for the same page, e.g. a
                // failure on page 3 leaves page at 2. Page 1 is never lowered below 1.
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
        loadData();
    }

    @Override
    public boolean onLoadMore() {
        // Advances the page before loading, so loadData appends the next 20 rows; onFailed rolls
        // this back.
        page++;
        loadData();
        return true;
    }
}
