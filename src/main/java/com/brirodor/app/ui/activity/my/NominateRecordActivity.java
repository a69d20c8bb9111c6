/*
 * Lists the user's past recommendations in one pull-to-refresh list, fetched twenty rows per page.
 * onRefresh resets page to 1 and onLoadMore raises it, and both then call getData. The response
 * either replaces the list on page 1 or appends to it on later pages.
 */
package com.brirodor.app.ui.activity.my;

import com.brirodor.app.Constant;

import android.support.v7.widget.LinearLayoutManager;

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
import com.brirodor.app.ui.entity.NominateRecordEntity;
import com.brirodor.app.ui.holder.NominateRecordHolder;

import java.util.List;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_nominate_record)
public class NominateRecordActivity extends BaseActivity implements XRefreshLayout.PullLoadMoreListener {
    protected XRecyclerView mXRecyclerView;

    /**
     * One-based page that is read by the response callback to choose between replace and append.
     */
    private int page = 1;

    @Override
    public void getData() {
        HttpRequestParams params = new HttpRequestParams(Constant.RECOMMEND_LIST);
        params.addBodyParameter("rows","20");
        params.addBodyParameter("page",page+"");
        HttpUtils.post(this, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String data) {
                Gson gson = new Gson();
                // Unlike the favourites response, data here is the list itself rather than a
                // wrapper object.
                ResultData<List<NominateRecordEntity>> resultData = gson.fromJson(data,new TypeToken<ResultData<List<NominateRecordEntity>>>(){}.getType());
                if (0 == resultData.getStatus()) {
                    // 成功
                    if (resultData.getData() != null) {
                        // An empty but non-null list on page 1 still goes to setData, so it can
                        // clear the rows already shown.
                        if (page == 1) {
                            mXRecyclerView.getAdapter().setData(0,resultData.getData());
                        } else {
                            mXRecyclerView.getAdapter().addDataAll(0,resultData.getData());
                        }
                    }
                }
                // Reached on every successful HTTP response, whatever the status, so the loading
                // indicator always stops.
                mXRecyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onFailed(String data) {
                // Undoes the increment from onLoadMore, so a failed page 3 is requested again as
                // page 3. No message is shown to the user.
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
    public void initView() {
        mXRecyclerView = (XRecyclerView) findViewById(R.id.mXRecyclerView);
        mXRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        mXRecyclerView.getAdapter().bindHolder(new NominateRecordHolder());
        mXRecyclerView.setOnPullLoadMoreListener(this);
    }

    @Override
    public void onRefresh() {
        page=1;
        getData();
    }

    @Override
    public boolean onLoadMore() {
        page++;
        getData();
        return true;
    }
}
