/*
 * Lists the user's saved addresses in pages of 20 and supports adding, deleting and setting a
 * default address. Pull-to-refresh and load-more drive the page counter, and getData either
 * replaces or extends the adapter's list depending on it. The list reloads from page 1 after
 * AddAddressActivity returns RESULT_OK, after an ItemEvent aimed at ACTIVITY_ADDRESS, and after a
 * successful default change. delAddress and defaultAddress are public, post to the server behind a
 * loading dialog, and update the list only on status 0.
 */
package com.brirodor.app.ui.activity.my;

import com.brirodor.app.Constant;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;

import com.base.frame.utils.IntentUtil;
import com.base.frame.utils.XToastUtil;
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
import com.brirodor.app.ui.entity.MyAddressEntity;
import com.brirodor.app.ui.holder.MyAddressHolder;
import com.brirodor.app.utils.DialogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;

/**
 * 我的地址
 */

@ContentView(R.layout.activity_my_address)
public class MyAddressActivity extends BaseActivity implements View.OnClickListener, XRefreshLayout.PullLoadMoreListener {


    protected XRecyclerView mXRecyclerView;
    protected Button btnAdd;
    /**
     * Intent extra handed unchanged to MyAddressHolder; this class does not otherwise read it.
     */
    private String choice;
    /**
     * One-based page number. onRefresh resets it to 1, and onLoadMore increments it before
     * fetching.
     */
    private int page = 1;

    @Override
    public void initView() {
        mXRecyclerView = (XRecyclerView) findViewById(R.id.mXRecyclerView);
        btnAdd = (Button) findViewById(R.id.btn_add);
        btnAdd.setOnClickListener(this);
        choice = getIntent().getStringExtra("choice");

        mXRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        mXRecyclerView.getAdapter().bindHolder(new MyAddressHolder(choice));
        mXRecyclerView.setOnPullLoadMoreListener(this);
        // Needed for onEvent to receive ItemEvent, and paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void getData() {
        // Page 1 replaces the whole list. Later pages are appended only when non-empty, e.g. after
        // one onLoadMore the page is 2 and its rows go after the first 20.
        HttpRequestParams params = new HttpRequestParams(Constant.ADDRESS_LIST);
        params.addBodyParameter("rows", "20");
        params.addBodyParameter("page", page + "");
        HttpUtils.post(this, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                ResultData<MyAddressEntity> data = gson.fromJson(response, new TypeToken<ResultData<MyAddressEntity>>() {
                }.getType());
                if (data.getStatus() == 0) {
                    if (data.getData() != null && data.getData().getAddress() != null) {
                        if (page == 1) {
                            mXRecyclerView.getAdapter().setData(0, data.getData().getAddress());
                        } else if (data.getData().getAddress().size() > 0) {
                            mXRecyclerView.getAdapter().addDataAll(0, data.getData().getAddress());
                        }
                    }
                }
                // Called on every successful response, whatever the status, and also in onFailed,
                // so the refresh or load-more indicator always stops.
                mXRecyclerView.setPullLoadMoreCompleted();

            }

            @Override
            public void onFailed(String error) {
                mXRecyclerView.setPullLoadMoreCompleted();
                XToastUtil.showToast(MyAddressActivity.this, error);
            }

            @Override
            public void onFinished() {

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add:
                // Request code 1 is the one onActivityResult checks before refreshing.
                IntentUtil.redirectToSubActivity(this, AddAddressActivity.class, 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            onRefresh();
        }
    }

    /**
     * position is the adapter index of the row to drop. It is removed only after the server
     * returns status 0, so on any other status the row stays.
     */
    public void delAddress(final int position, String id) {
        HttpRequestParams params = new HttpRequestParams(Constant.DEL_ADDRESS);
        params.addBodyParameter("addressId", id);
        HttpUtils.post(this, params, DialogUtils.showLoadDialog(this, "删除中..."), new HttpResponseCallBack() {
            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                ResultData data = gson.fromJson(response, new TypeToken<ResultData<Object>>() {
                }.getType());
                if (data.getStatus() == 0) {
                    mXRecyclerView.getAdapter().remove(position);
                }
                XToastUtil.showToast(MyAddressActivity.this, data.getMsg());
            }

            @Override
            public void onFailed(String error) {

            }

            @Override
            public void onFinished() {

            }
        });

    }


    /**
     * On success the list reloads from page 1 instead of changing rows locally.
     */
    public void defaultAddress(String id) {
        HttpRequestParams params = new HttpRequestParams(Constant.DEFAULT_ADDRESS);
        params.addBodyParameter("addressId", id);
        HttpUtils.post(this, params, DialogUtils.showLoadDialog(this, "设置中..."), new HttpResponseCallBack() {
            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                ResultData data = gson.fromJson(response, new TypeToken<ResultData<Object>>() {
                }.getType());
                if (data.getStatus() == 0) {
                    onRefresh();
                }
                XToastUtil.showToast(MyAddressActivity.this, data.getMsg());
            }

            @Override
            public void onFailed(String error) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ItemEvent event) {
        if (event != null) {
            // Only events aimed at the address screen trigger a reload; other ItemEvent targets
            // are ignored.
            if (event.getActivity() == ItemEvent.ACTIVITY.ACTIVITY_ADDRESS) {
                onRefresh();
            }
        }
    }


    @Override
    public void onRefresh() {
        page = 1;
        getData();
    }

    @Override
    public boolean onLoadMore() {
        page++;
        getData();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in initView, so the destroyed activity no longer receives
        // ItemEvent.
        EventBus.getDefault().unregister(this);
    }
}
