/*
 * Shows the user's red-envelope welfare: a summary of total revenue, withdrawable amount and
 * invite count, plus a paged list of envelopes with a running count. getData sends two independent
 * POST requests, the paged list through getYue and the summary, so refresh, load-more and a
 * RedBean event each refetch the summary as well. The page field is shared between these paths:
 * refresh and events reset it to 1, load-more increments it before the request, and a failed list
 * request steps it back. The withdraw button uses the last summary stored in welfareEntity.
 */
package com.brirodor.app.ui.activity.my;

import com.brirodor.app.Constant;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.base.frame.utils.IntentUtil;
import com.base.frame.weigt.recycle.XRecyclerView;
import com.base.frame.weigt.recycle.XRefreshLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.factory.UserFactory;
import com.brirodor.app.http.HttpRequestParams;
import com.brirodor.app.http.HttpResponseCallBack;
import com.brirodor.app.http.HttpUtils;
import com.brirodor.app.http.ResultData;
import com.brirodor.app.ui.entity.WalfareListEntity;
import com.brirodor.app.ui.entity.WelfareEntity;
import com.brirodor.app.ui.holder.WelfareHolder;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 福利
 */

@ContentView(R.layout.activity_welfare)
public class WelfareActivity extends BaseActivity implements View.OnClickListener, XRefreshLayout.PullLoadMoreListener {
    protected TextView btnTx;
    protected TextView tvMoney;
    protected TextView tvKtx;
    protected TextView tvNum;
    protected TextView btnRight;
    protected TextView tvRedNum;
    /**
     * Holds the last summary received with status 0. It stays null until then, and while it is
     * null the withdraw button opens nothing.
     */
    private WelfareEntity welfareEntity;
    @ViewInject(R.id.tv_no_data)
    private TextView tvNoData;
    protected XRecyclerView mXRecyclerView;
    /**
     * One-based page number for the list request; page 1 replaces the list and higher pages append
     * to it.
     */
    private int page = 1;

    @Override
    public void initView() {
        btnTx = (TextView) findViewById(R.id.btn_tx);
        btnTx.setOnClickListener(this);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        tvKtx = (TextView) findViewById(R.id.tv_ktx);
        tvNum = (TextView) findViewById(R.id.tv_num);
        btnRight = (TextView) findViewById(R.id.btn_right);
        btnRight.setOnClickListener(this);
        tvRedNum = (TextView) findViewById(R.id.tv_red_num);
        mXRecyclerView = (XRecyclerView) findViewById(R.id.mXRecyclerView);
        btnRight.setText("记录");

        mXRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        mXRecyclerView.getAdapter().bindHolder(new WelfareHolder());
        mXRecyclerView.setOnPullLoadMoreListener(this);
        // Subscribes to RedBean events; unregistered again in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void getData() {
        // The list and summary requests are sent one after the other without waiting. Their
        // responses may arrive in either order, and each one updates only its own views.
        getYue();
        HttpRequestParams params = new HttpRequestParams(Constant.GET_RED_ENVELOPE);
        HttpUtils.post(this, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                // The anonymous TypeToken subclass captures the full generic type, so Gson can
                // build the nested WelfareEntity instead of a plain map.
                ResultData<WelfareEntity> resultData = new Gson().fromJson(result, new TypeToken<ResultData<WelfareEntity>>() {
                }.getType());
                if (resultData.getStatus() == 0) {
                    if (resultData.getData() != null) {
                        tvMoney.setText(resultData.getData().getTotalRevenue() + "元");
                        tvKtx.setText(resultData.getData().getCanWithdraw() + "元");
                        tvNum.setText(resultData.getData().getInviteNum());
                        welfareEntity = resultData.getData();
                    }
                }

            }

            @Override
            public void onFailed(String e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    public void getYue() {
        HttpRequestParams params = new HttpRequestParams(Constant.GET_RED_ENVELOPE_LIST);
        // Each page holds at most 20 rows, as requested from the server.
        params.addBodyParameter("rows", "20");
        params.addBodyParameter("page", page + "");
        HttpUtils.post(this, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                ResultData<WalfareListEntity> resultData = new Gson().fromJson(result, new TypeToken<ResultData<WalfareListEntity>>() {
                }.getType());
                if (resultData.getStatus() == 0) {
                    if (resultData.getData() != null) {
                        if (resultData.getData().getRed() != null) {
                            // An empty first page shows the no-data view, clears the adapter and
                            // sets the count to 0. An empty later page falls through to the else
                            // branch, which hides the no-data view and adds nothing.
                            if (page == 1 && resultData.getData().getRed().size() == 0) {
                                tvNoData.setVisibility(View.VISIBLE);
                                mXRecyclerView.getAdapter().setData(0, new ArrayList());
                                tvRedNum.setText(resultData.getData().getRed().size() + "");
                            } else {
                                tvNoData.setVisibility(View.GONE);
                                // Page 1 sets the count to that page's size. For example, with
                                // "20" already shown and 7 records arriving on page 2, the text
                                // becomes "27"; an empty text is read as 0.
                                if (page == 1) {
                                    tvRedNum.setText(resultData.getData().getRed().size() + "");
                                    mXRecyclerView.getAdapter().setData(0, resultData.getData().getRed());
                                } else {
                                    // add the new page's count to the count already shown
                                    tvRedNum.setText(Integer.valueOf(TextUtils.isEmpty(tvRedNum.getText().toString()) ? "0" : tvRedNum.getText().toString()) + Integer.valueOf(resultData.getData().getRed().size()) + "");
                                    mXRecyclerView.getAdapter().addDataAll(0, resultData.getData().getRed());
                                }
                            }
                        }
                    }
                }
                // Runs after every successful response whatever its status, so the pull or
                // load-more indicator stops even when nothing is shown.
                mXRecyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onFailed(String e) {
                // Undoes the increment from onLoadMore so the next load-more asks for the same
                // page again. Page 1 is never lowered.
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
    public void onClick(View v) {
        if (v.getId() == R.id.btn_tx) {
            // When isLoginActiviry returns true, the click stops here and no screen is opened.
            if (UserFactory.isLoginActiviry(this)) {
                return;
            }
            if (welfareEntity != null) {
                Bundle bundle = new Bundle();
                // The withdrawable amount from the last summary is passed to CashWxActivity under
                // the key "money".
                bundle.putString("money", welfareEntity.getCanWithdraw());
                IntentUtil.redirectToNextActivity(this, CashWxActivity.class, bundle);
            }
        } else if (v.getId() == R.id.btn_right) {
            if (UserFactory.isLoginActiviry(this)) {
                return;
            }
            IntentUtil.redirectToNextActivity(this, WelfareRecordActivity.class);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WalfareListEntity.RedBean event) {
        if (event != null) {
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
        page++;
        getData();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
