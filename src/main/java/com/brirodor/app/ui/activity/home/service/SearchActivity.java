/*
 * Search screen: it keeps a saved history of search words, sends the typed word with the device
 * location to the search service, and shows up to three result lists (家政, 优助, 商品), each with its
 * own "more" button. initView sets up the lists, the keyboard search action and the EventBus
 * registration, and getData then shows any saved history. Keyboard search, the right-hand button
 * and any String event each run loadData and hide the history. That call saves the word, posts the
 * request and redraws the three lists. The "more" buttons open SearchResultActivity for one
 * category, passing the category code and the current text.
 */
package com.brirodor.app.ui.activity.home.service;

import com.brirodor.app.Constant;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.frame.utils.IntentUtil;
import com.base.frame.utils.XAppUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.http.HttpRequestParams;
import com.brirodor.app.http.HttpResponseCallBack;
import com.brirodor.app.http.HttpUtils;
import com.brirodor.app.http.ResultData;
import com.brirodor.app.ui.entity.SearchEntity;
import com.brirodor.app.ui.holder.SearchGoodsListAdapter;
import com.brirodor.app.ui.holder.adapter.SearchLiShiListAdapter;
import com.brirodor.app.ui.holder.adapter.SearchkeepListAdapter;
import com.brirodor.app.ui.holder.adapter.base.HousekeepListSearchAdapter;
import com.brirodor.app.utils.LocationUtils;
import com.brirodor.app.utils.ShareLiShiListUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 搜索的页面
 */
@ContentView(R.layout.activity_search)
public class SearchActivity extends BaseActivity {

    /**
     * Shown when a search yields nothing in any category, or after history is cleared; hidden as
     * soon as any category has items.
     */
    @ViewInject(R.id.tv_no_data)
    protected TextView tvNoData;
    //输入框
    @ViewInject(R.id.et_search)
    protected EditText etSearch;
    //家政更多
    @ViewInject(R.id.bt_jz_more)
    protected RelativeLayout btJzMore;
    //优助的条目
    @ViewInject(R.id.mXRecyclerView_yz)
    protected RecyclerView mXRecyclerViewYz;
    //优助更多
    @ViewInject(R.id.bt_yz_more)
    protected RelativeLayout btYzMore;
    //商品的条目
    @ViewInject(R.id.mXRecyclerView_sp)
    protected RecyclerView mXRecyclerViewSp;
    //商品更多
    @ViewInject(R.id.bt_sp_more)
    protected RelativeLayout btSpMore;
    //历史记录的条目
    @ViewInject(R.id.mXRecyclerView_ls)
    protected RecyclerView mXRecyclerViewLs;
    //右边的搜索按钮
    @ViewInject(R.id.btn_right)
    protected TextView btnRight;
    //家政的条目
    @ViewInject(R.id.mXRecyclerView_jz)
    protected RecyclerView mXRecyclerViewJz;
    //清除历史
    @ViewInject(R.id.bt_clean)
    private TextView btClean;
    //家政适配器
    private HousekeepListSearchAdapter housekeepListAdapter;
    //优助适配器
    private SearchkeepListAdapter listAdapter;
    //商品适配器
    private SearchGoodsListAdapter goodsListAdapter;
    //历史记录适配器
    private SearchLiShiListAdapter shiListAdapter;

    @Override
    public void initView() {
        // Nested scrolling is turned off on every list, so none of them takes part in nested
        // scrolling and they move with the page instead of scrolling on their own.
        mXRecyclerViewJz.setLayoutManager(new LinearLayoutManager(this));
        mXRecyclerViewJz.setNestedScrollingEnabled(false);
        mXRecyclerViewYz.setLayoutManager(new LinearLayoutManager(this));
        mXRecyclerViewYz.setNestedScrollingEnabled(false);
        mXRecyclerViewSp.setLayoutManager(new LinearLayoutManager(this));
        mXRecyclerViewSp.setNestedScrollingEnabled(false);
        btnRight.setText("搜索");
        mXRecyclerViewLs.setLayoutManager(new LinearLayoutManager(this));
        mXRecyclerViewLs.setNestedScrollingEnabled(false);
        // Registered here and unregistered in onDestroy; any String posted to the default EventBus
        // reaches onEvent while this screen exists.
        EventBus.getDefault().register(this);

        //编辑框输入完成之后进行搜索
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a search. Returning false still lets the
                // system apply its own handling of the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    loadData();
                    btClean.setVisibility(View.GONE);
                    mXRecyclerViewLs.setVisibility(View.GONE);
                }
                return false;
            }
        });
    }

    @Override
    public void getData() {
        // The stored list under key "list" is shown only when it has at least one entry; otherwise
        // the history list and clear button keep their layout visibility.
        if (ShareLiShiListUtils.getDataList("list") != null && ShareLiShiListUtils.getDataList("list").size() > 0) {
            shiListAdapter = new SearchLiShiListAdapter(SearchActivity.this, ShareLiShiListUtils.getDataList("list"));
            mXRecyclerViewLs.setAdapter(shiListAdapter);
            btClean.setVisibility(View.VISIBLE);
            mXRecyclerViewLs.setVisibility(View.VISIBLE);
        }

    }

    /**
     * One handler for all five buttons. The keyboard is closed first, whatever button was pressed.
     */
    @Event(value = {R.id.bt_yz_more, R.id.btn_right, R.id.bt_jz_more, R.id.bt_sp_more, R.id.bt_clean}, type = View.OnClickListener.class)
    private void onClick(View view) {
        //关闭键盘
        XAppUtil.closeSoftInput(this);
        Bundle bundle = new Bundle();

        switch (view.getId()) {
            //跳转到家政的更多结果页面
            case R.id.bt_jz_more:
                // Codes "1", "2" and "3" are what SearchResultActivity turns into its title and
                // sends as the request's type; "info" becomes its search text.
                bundle.putString("type", "1");
                bundle.putString("info", etSearch.getText().toString());
                IntentUtil.redirectToNextActivity(this, SearchResultActivity.class, bundle);
                break;
            //跳转到优助的更多结果页面
            case R.id.bt_yz_more:
                bundle.putString("type", "2");
                bundle.putString("info", etSearch.getText().toString());
                IntentUtil.redirectToNextActivity(this, SearchResultActivity.class, bundle);
                break;
            //跳转到商品的更多结果页面
            case R.id.bt_sp_more:
                bundle.putString("type", "3");
                bundle.putString("info", etSearch.getText().toString());
                IntentUtil.redirectToNextActivity(this, SearchResultActivity.class, bundle);
                break;
            case R.id.btn_right:
                // A new search hides the history, so results take its place on screen.
                loadData();
                btClean.setVisibility(View.GONE);
                mXRecyclerViewLs.setVisibility(View.GONE);
                break;
            case R.id.bt_clean:
                // Removes the saved history. The views below change only if getData built a
                // history adapter, that is, if history was shown when the screen opened.
                ShareLiShiListUtils.clearData("list");
                if (shiListAdapter != null) {
                    shiListAdapter.notifyDataSetChanged();
                    tvNoData.setVisibility(View.VISIBLE);
                    btClean.setVisibility(View.GONE);
                    mXRecyclerViewLs.setVisibility(View.GONE);
                }
                break;

        }
    }

    /**
     * Runs on the main thread, so the views can be changed directly. A null string is ignored; any
     * other string, even empty, replaces the box text and searches.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String info) {
        if (info != null) {
            etSearch.setText(info);
            loadData();
            btClean.setVisibility(View.GONE);
            mXRecyclerViewLs.setVisibility(View.GONE);
            //关闭键盘
            XAppUtil.closeSoftInput(this);
        }
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // History rule: a non-empty word is appended only if not already saved. Example: saved
        // ["tea"], search "rice" gives ["tea","rice"]; searching "tea" again leaves it unchanged;
        // an empty box saves nothing.
        if (ShareLiShiListUtils.getDataList("list") != null && ShareLiShiListUtils.getDataList("list").size() > 0) {
            List<String> lsSearch = ShareLiShiListUtils.getDataList("list");
            if (!TextUtils.isEmpty(etSearch.getText().toString()) && !lsSearch.contains(etSearch.getText().toString())) {
                lsSearch.add(etSearch.getText().toString());
                ShareLiShiListUtils.setData("list", lsSearch);
            }
        } else {
            if (!TextUtils.isEmpty(etSearch.getText().toString())) {
                List<String> lsSearch = new ArrayList<>();
                lsSearch.add(etSearch.getText().toString());
                ShareLiShiListUtils.setData("list", lsSearch);
            }
        }
        // Location values come from the shared LocationUtils instance as they stand; "type" is
        // this screen's "state" extra, which may be absent.
        HttpRequestParams params = new HttpRequestParams(Constant.SEARCH);
        params.addBodyParameter("lng", LocationUtils.getInstance().longtude + "");
        params.addBodyParameter("lat", LocationUtils.getInstance().latitudes + "");
        params.addBodyParameter("city", LocationUtils.getInstance().city);
        params.addBodyParameter("province", LocationUtils.getInstance().province);
        params.addBodyParameter("area", LocationUtils.getInstance().are);
        params.addBodyParameter("type", getIntent().getStringExtra("state"));
        // With an empty box no searchText is sent at all, rather than an empty value.
        if (!TextUtils.isEmpty(etSearch.getText().toString())) {
            params.addBodyParameter("searchText", etSearch.getText().toString());
        }
        HttpUtils.post(this, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                ResultData<SearchEntity> info = gson.fromJson(response, new TypeToken<ResultData<SearchEntity>>() {
                }.getType());
                // Only status 0 updates the screen; any other status, or a failure, leaves the
                // previous results as they were.
                if (info.getStatus() == 0) {
                    if (info.getData() != null) {
                        // All three "more" buttons are hidden first, so a section shows one only
                        // if this response has items for it.
                        btJzMore.setVisibility(View.GONE);
                        btSpMore.setVisibility(View.GONE);
                        btYzMore.setVisibility(View.GONE);
                        // All three categories empty or missing means the no-data view replaces
                        // every list and button.
                        if ((info.getData().getHousekeeping() == null || info.getData().getHousekeeping().size() <= 0) && (info.getData().getCommodity() == null || info.getData().getCommodity().size() <= 0) && (info.getData().getExcellentAssistants() == null || info.getData().getExcellentAssistants().size() <= 0)) {
                            tvNoData.setVisibility(View.VISIBLE);
                            btJzMore.setVisibility(View.GONE);
                            btSpMore.setVisibility(View.GONE);
                            btYzMore.setVisibility(View.GONE);
                            mXRecyclerViewJz.setVisibility(View.GONE);
                            mXRecyclerViewSp.setVisibility(View.GONE);
                            mXRecyclerViewYz.setVisibility(View.GONE);
                        } else {
                            // Each category is handled on its own: a non-empty one gets a fresh
                            // adapter plus its "more" button, and an empty one is hidden. Example:
                            // only goods returned means only the goods list and its button show.
                            if (info.getData().getHousekeeping() != null && info.getData().getHousekeeping().size() > 0) {
                                btJzMore.setVisibility(View.VISIBLE);
                                housekeepListAdapter = new HousekeepListSearchAdapter(SearchActivity.this, info.getData().getHousekeeping());
                                mXRecyclerViewJz.setAdapter(housekeepListAdapter);
                                mXRecyclerViewJz.setVisibility(View.VISIBLE);
                                tvNoData.setVisibility(View.GONE);
                            } else {
                                btJzMore.setVisibility(View.GONE);
                                mXRecyclerViewJz.setVisibility(View.GONE);
                            }


                            if (info.getData().getCommodity() != null && info.getData().getCommodity().size() > 0) {
                                goodsListAdapter = new SearchGoodsListAdapter(SearchActivity.this, info.getData().getCommodity());
                                mXRecyclerViewSp.setAdapter(goodsListAdapter);
                                btSpMore.setVisibility(View.VISIBLE);
                                mXRecyclerViewSp.setVisibility(View.VISIBLE);
                                tvNoData.setVisibility(View.GONE);
                            } else {
                                btSpMore.setVisibility(View.GONE);
                                mXRecyclerViewSp.setVisibility(View.GONE);
                            }

                            if (info.getData().getExcellentAssistants() != null && info.getData().getExcellentAssistants().size() > 0) {
                                listAdapter = new SearchkeepListAdapter(SearchActivity.this, info.getData().getExcellentAssistants());
                                mXRecyclerViewYz.setAdapter(listAdapter);
                                btYzMore.setVisibility(View.VISIBLE);
                                mXRecyclerViewYz.setVisibility(View.VISIBLE);
                                tvNoData.setVisibility(View.GONE);
                            } else {
                                btYzMore.setVisibility(View.GONE);
                                mXRecyclerViewYz.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // A status-0 reply with no data is drawn the same as an all-empty result.
                        tvNoData.setVisibility(View.VISIBLE);
                        mXRecyclerViewJz.setVisibility(View.GONE);
                        mXRecyclerViewSp.setVisibility(View.GONE);
                        mXRecyclerViewYz.setVisibility(View.GONE);
                        btJzMore.setVisibility(View.GONE);
                        btSpMore.setVisibility(View.GONE);
                        btYzMore.setVisibility(View.GONE);
                    }

                }
            }

            @Override
            public void onFailed(String msg) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //关闭键盘
        XAppUtil.closeSoftInput(this);
        // Pairs with the register call in initView, so no String event is delivered to this screen
        // after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
