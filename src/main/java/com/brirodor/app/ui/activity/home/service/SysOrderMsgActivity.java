/*
 * Shows a paged list of messages, either system notices or order messages depending on the title
 * passed in the intent. onRefresh and onLoadMore adjust the shared page counter and then call
 * getData. getData posts for 20 rows of that page, replacing the list for page 1 and appending for
 * later pages. A failed request steps the counter back so the same page is asked for again.
 */
package com.brirodor.app.ui.activity.home.service;

import com.brirodor.app.Constant;

import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;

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
import com.brirodor.app.ui.entity.MsgEntity;
import com.brirodor.app.ui.holder.SysOrderMsgHolder;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 系统消息 订单消息
 */
@ContentView(R.layout.activity_base_list)
public class SysOrderMsgActivity extends BaseActivity implements XRefreshLayout.PullLoadMoreListener {
    @ViewInject(R.id.mXRecyclerView)
    protected XRecyclerView mXRecyclerView;

    @Override
    public void initView() {
        setTitle(getIntent().getStringExtra("title"));
        mXRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        SysOrderMsgHolder mSysOrderMsgHolder = new SysOrderMsgHolder();
        // The holder gets "0" when the activity title equals "系统通知" and "1" otherwise; getData
        // applies the same test, so the holder's type and the requested type agree.
        mSysOrderMsgHolder.setType(TextUtils.equals(getTitle(), "系统通知") ? "0" : "1");
        mXRecyclerView.getAdapter().bindHolder(mSysOrderMsgHolder);
        mXRecyclerView.setOnPullLoadMoreListener(this);
    }

    @Override
    public void getData() {
        HttpRequestParams mHttpRequestParams =
                new HttpRequestParams(Constant.MEG_LIST);
        mHttpRequestParams.addBodyParameter("type", TextUtils.equals(getTitle(), "系统通知") ? "0" : "1");
        mHttpRequestParams.addBodyParameter("rows", "20");
        // Sends the shared counter as it stands when the request starts, after onRefresh or
        // onLoadMore has already moved it.
        mHttpRequestParams.addBodyParameter("page", page + "");
        HttpUtils.post(this, mHttpRequestParams, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                ResultData<MsgEntity> mResultData =
                        new Gson().fromJson(result, new TypeToken<ResultData<MsgEntity>>() {
                        }.getType());
                // A non-zero status, no data or an empty message list leaves the shown list as it
                // is; only the loading indicator is stopped below.
                if (mResultData.getStatus() == 0) {
                    if (mResultData.getData() != null) {
                        if (mResultData.getData().getMessages() != null && mResultData.getData().getMessages().size() > 0) {
                            if (page == 1) {
                                mXRecyclerView.getAdapter().setData(0, mResultData.getData()
                                        .getMessages());
                            } else {
                                mXRecyclerView.getAdapter().addDataAll(0, mResultData.getData()
                                        .getMessages());
                            }
                        }
                    }
                }
                // Runs on every success path, including empty results, so the pull or load-more
                // indicator never stays spinning.
                mXRecyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onFailed(String ex) {
                // Example: loading page 3 fails, page drops back to 2, and the next load-more asks
                // for page 3 again; page 1 is never lowered.
                if (page > 1) {
                    page -= 1;
                }
                mXRecyclerView.setPullLoadMoreCompleted();
                if (!TextUtils.isEmpty(ex)) {
                    XToastUtil.showToast(SysOrderMsgActivity.this, ex);
                }
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * One-based page number shared by getData and both listener methods.
     */
    private int page = 1;

    @Override
    public void onRefresh() {
        page = 1;
        getData();
    }

    @Override
    public boolean onLoadMore() {
        // Advanced before the request.
        page += 1;
        getData();
        return true;
    }
}
