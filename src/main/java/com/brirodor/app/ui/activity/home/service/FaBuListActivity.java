/*
 * Shows a paged list of demand entries, with an empty-state layout and a header icon that opens
 * ReleaseXiuQiuActivity. getData posts the page with a size of 20. It then replaces the list on
 * page 1, appends on later pages, or, when the first page is empty, shows the no-data layout and
 * clears the adapter. Pull-to-refresh and load-more adjust page before fetching, and a failed
 * load-more is rolled back. The activity registers with the default EventBus in initView and
 * unregisters in onDestroy. Any posted DemandListBean reloads the list from page 1.
 */
package com.brirodor.app.ui.activity.home.service;

import com.brirodor.app.Constant;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.base.frame.utils.IntentUtil;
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
import com.brirodor.app.ui.entity.FanBuEntity;
import com.brirodor.app.ui.holder.FaBuHolder;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_fabu_list)
public class FaBuListActivity extends BaseActivity implements XRefreshLayout.PullLoadMoreListener {
    protected XRecyclerView mXRecyclerView;
    protected ImageView ivRight;
    /**
     * Filled by xUtils view injection rather than findViewById. It is made visible only when the
     * first page comes back empty.
     */
    @ViewInject(R.id.lin_no_data)
    private LinearLayout linNoData;
    private int page = 1;

    @Override
    public void initView() {
        ivRight = (ImageView) findViewById(R.id.iv_right);
        mXRecyclerView = (XRecyclerView) findViewById(R.id.mXRecyclerView);
        // The header's right icon opens the release screen through onClick.
        ivRight.setImageResource(R.mipmap.icon_fbxq);
        mXRecyclerView.getAdapter().bindHolder(new FaBuHolder());
        mXRecyclerView.setOnPullLoadMoreListener(this);
        // Pairs with the unregister in onDestroy. Without this call, onEvent receives nothing.
        EventBus.getDefault().register(this);
    }

    @Override
    public void getData() {
        HttpRequestParams params = new HttpRequestParams(Constant.FABU_LIST);
        params.addBodyParameter("rows", "20");
        params.addBodyParameter("page", page + "");
        HttpUtils.post(this, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                ResultData<FanBuEntity> resultData = new Gson().fromJson(result, new TypeToken<ResultData<FanBuEntity>>() {
                }.getType());
                // A non-zero status or missing data leaves the views untouched, apart from ending
                // the loading indicator.
                if (resultData.getStatus() == 0 && resultData.getData() != null) {
                    if (resultData.getData().getDemandList() != null && resultData.getData().getDemandList().size() > 0) {
                        // Any non-empty page hides the empty view again, in case an earlier empty
                        // first page had shown it.
                        linNoData.setVisibility(View.GONE);
                        mXRecyclerView.setVisibility(View.VISIBLE);
                        if (page == 1) {
                            mXRecyclerView.getAdapter().setData(0, resultData.getData().getDemandList());
                        } else {
                            mXRecyclerView.getAdapter().addDataAll(0, resultData.getData().getDemandList());
                        }
                    } else if (page == 1 && (resultData.getData().getDemandList() == null
                            || resultData.getData().getDemandList().size() == 0)) {
                        linNoData.setVisibility(View.VISIBLE);
                        mXRecyclerView.getAdapter().setData(0, new ArrayList());
                    }
                }
                mXRecyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onFailed(String result) {
                // Rolls back onLoadMore's increment, so a retry requests the same page. Page 1 is
                // never decremented.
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
     * xUtils binds this private method to clicks on iv_right. The switch has one case, so any
     * other id does nothing.
     */
    @Event(value = {R.id.iv_right}, type = View.OnClickListener.class)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_right:
                IntentUtil.redirectToNextActivity(this, ReleaseXiuQiuActivity.class);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FanBuEntity.DemandListBean listBean) {
        if (listBean != null) {
            // Page is reset here, so the reload fetches the first page and replaces the list.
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
        // Advances the page before getData reads it.
        page++;
        getData();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering ends event delivery, so the bus stops calling onEvent on this destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
