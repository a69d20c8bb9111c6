/*
 * Shows two switchable paged lists, one of helpers and one of customers, each in its own
 * XRecyclerView split into four sections: banner, filter row, content row and the items
 * themselves. getData fills the first three sections from factory calls and loads the first helper
 * page; pull listeners then drive loadData and khData through the page counters page and pageGz.
 * AssistantSubEntity events received over EventBus switch which list is visible, reload it, or
 * open a service-tag dialog whose choice becomes the classId and className filter. isOpen records
 * the visible list so that a filter change reloads only that one.
 */
package com.brirodor.app.ui.activity.home.service;

import com.brirodor.app.Constant;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.frame.utils.IntentUtil;
import com.base.frame.utils.XToastUtil;
import com.base.frame.weigt.recycle.XRecyclerView;
import com.base.frame.weigt.recycle.XRefreshLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.factory.AssestFactory;
import com.brirodor.app.factory.IndexFactory;
import com.brirodor.app.factory.UserFactory;
import com.brirodor.app.http.HttpRequestParams;
import com.brirodor.app.http.HttpResponseCallBack;
import com.brirodor.app.http.HttpUtils;
import com.brirodor.app.http.ResultData;
import com.brirodor.app.ui.activity.my.AssistantOwnInfoActivity;
import com.brirodor.app.ui.entity.AssisastListEntity;
import com.brirodor.app.ui.entity.AssistanSubEntity;
import com.brirodor.app.ui.entity.BannerEntity;
import com.brirodor.app.ui.entity.ContentEntity;
import com.brirodor.app.ui.entity.CustomerListEntity;
import com.brirodor.app.ui.entity.MsgNumEntity;
import com.brirodor.app.ui.entity.ServiceTagBean;
import com.brirodor.app.ui.entity.UserInfoEntity;
import com.brirodor.app.ui.holder.AssistantListHolder;
import com.brirodor.app.ui.holder.AssistantTopOneHolder;
import com.brirodor.app.ui.holder.AssistantTopStringHolder;
import com.brirodor.app.ui.holder.AssistantTopTwoHolder;
import com.brirodor.app.ui.holder.CunstomTopStringHolder;
import com.brirodor.app.ui.holder.CustomerListHolder;
import com.brirodor.app.ui.holder.CustomerTopHolder;
import com.brirodor.app.ui.holder.CustomerTopTwoHolder;
import com.brirodor.app.utils.DialogUtils;
import com.brirodor.app.utils.LocationUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 优管家列表
 */
@ContentView(R.layout.activity_assistant_index)
public class AssistantListActivity extends BaseActivity {

    @ViewInject(R.id.mXRecyclerView)
    protected XRecyclerView mXRecyclerView;
    @ViewInject(R.id.mXRecyclerView_kh)
    protected XRecyclerView mXRecyclerViewKh;

    @ViewInject(R.id.et_search)
    protected TextView etSearch;
    @ViewInject(R.id.bt_apply)
    protected TextView btApply;
    @ViewInject(R.id.bt_need)
    protected TextView btNeed;

    @ViewInject(R.id.img_red)
    protected ImageView ivMsg;
    @ViewInject(R.id.btn_msg)
    protected FrameLayout btnMsg;

    /**
     * Holds the selected tag ids as a JSON array string, or empty for no filter; loadData sends it
     * only when non-empty.
     */
    private String classId; //服务标签id
    /**
     * Holds the selected tag names as a JSON array string; khData sends it as it stands, including
     * while no dialog choice has been made yet.
     */
    private String className;
    /**
     * Set by onEvent and read after a filter choice to decide which list reloads.
     */
    private String isOpen = "1"; // 1 优管家 2 找客户
    /**
     * Filled when the tag request succeeds, with a leading "全部" entry whose classId is empty, then
     * handed to the service dialog.
     */
    private List<ServiceTagBean> serviceTagBeanList;

    /**
     * Next helper page to request; reset to 1 on refresh or filter change and rolled back by one
     * when a later page fails.
     */
    private int page = 1;
    /**
     * Next customer page to request, kept by the same rules as page.
     */
    private int pageGz = 1;
    /**
     * Stays null until the content request succeeds; until then iv_add opens the agreement screen
     * without posting anything.
     */
    private ContentEntity content; // 内容协议，列表的内容行与 iv_add 共用

    private String isFirst;

    @Override
    public void initView() {
        //优管家数据列表
        mXRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        // Holders are bound in the order of the setData indices 0 to 3 used across this class:
        // banner, filter row, content row, items.
        mXRecyclerView.getAdapter().bindHolder(new AssistantTopOneHolder()); //广告位
        mXRecyclerView.getAdapter().bindHolder(new AssistantTopStringHolder()); // 按距离 服务
        mXRecyclerView.getAdapter().bindHolder(new AssistantTopTwoHolder()); // 申请研管家
        mXRecyclerView.getAdapter().bindHolder(new AssistantListHolder());
        //找客户
        mXRecyclerViewKh.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        // Same four-section layout as the helper list, so the shared setData calls for sections 0
        // to 2 fill both lists.
        mXRecyclerViewKh.getAdapter().bindHolder(new CustomerTopHolder()); //广告位
        mXRecyclerViewKh.getAdapter().bindHolder(new CunstomTopStringHolder()); // 按距离 服务
        mXRecyclerViewKh.getAdapter().bindHolder(new CustomerTopTwoHolder()); // 发布雇佣
        mXRecyclerViewKh.getAdapter().bindHolder(new CustomerListHolder());

        // Registered here so onEvent receives AssistanSubEntity posts; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void getData() {
        IndexFactory.getBannerList(this, "2", new IndexFactory.OnResultBannerCallback() {
            @Override
            public void onSuccess(List<BannerEntity.BannerBean> data) {

                List list = new ArrayList<>();
                if (data != null && data.size() > 0) {
                    // The whole banner list is added as one element, so section 0 gets a single
                    // row carrying all banners; with null or empty data section 0 is left unset.
                    list.add(data);
                    mXRecyclerView.getAdapter().setData(0, list);
                    mXRecyclerViewKh.getAdapter().setData(0, list);
                }
            }
        });
        List list1 = new ArrayList();
        // One empty-string placeholder gives section 1 exactly one row, which holds the
        // distance/service filter.
        list1.add("");
        mXRecyclerView.getAdapter().setData(1, list1);
        mXRecyclerViewKh.getAdapter().setData(1, list1);

        AssestFactory.getServiceTagList(this, "1", "0", new AssestFactory.OnResultTagCallback() {
            @Override
            public void onSuccess(List<ServiceTagBean> data) {

                // The list from the callback is kept and changed in place: index 0 gets the "全部"
                // entry, whose empty classId means no tag filter.
                serviceTagBeanList = data;

                ServiceTagBean bean = new ServiceTagBean();
                bean.setServiceName("全部");
                bean.setClassId("");
                serviceTagBeanList.add(0, bean);
            }
        });

        IndexFactory.getContent(this, "3", new IndexFactory.OnResultContentCallback() {
            @Override
            public void onSuccess(ContentEntity data) {
                // Kept for the iv_add click; the same one-element list fills section 2 of both
                // lists.
                content = data;
                List list = new ArrayList();
                list.add(data);
                mXRecyclerView.getAdapter().setData(2, list);
                mXRecyclerViewKh.getAdapter().setData(2, list);

            }
        });

        // Only the helper list is fetched here; the customer list is first fetched on a kehu event
        // or a pull on its own view.
        loadData();
        // Listeners go on both lists regardless of which one is visible.
        onPull();
    }

    /**
     * 加载优管家数据
     */
    private void loadData() {
        // Posts rows=20, the current province and page; classId is added only when a filter is
        // chosen, so an empty classId means all tags.
        HttpRequestParams params = new HttpRequestParams(Constant.HELP_LIST);
        params.addBodyParameter("rows", "20");
        params.addBodyParameter("province", LocationUtils.getInstance().province);
        params.addBodyParameter("page", page + "");
        if (!TextUtils.isEmpty(classId)) {
            params.addBodyParameter("classId", classId);
        }
        HttpUtils.post(this, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String jsonData) {
                Gson gson = new Gson();
                ResultData<AssisastListEntity> data = gson.fromJson(
                        jsonData, new TypeToken<ResultData<AssisastListEntity>>() {
                        }.getType());
                // A non-zero status or missing data leaves the list unchanged, but the pull
                // indicator is still ended below.
                if (data.getStatus() == 0 && data.getData() != null) {

                    isFirst = data.getData().getIsFrist();

                    if (data.getData().getHelpList() != null && data.getData().getHelpList().size() > 0) {
                        // Page 1 replaces section 3 and later pages append; after two load-mores
                        // page is 3 and that third batch of up to 20 rows is appended.
                        if (page == 1) {
                            mXRecyclerView.getAdapter().setData(3, data.getData().getHelpList());
                        } else {
                            mXRecyclerView.getAdapter().addDataAll(3, data.getData().getHelpList());
                        }
                    } else {
                        if (page == 1) {
                            // An empty first page clears section 3, so a filter with no matches
                            // shows no stale rows; an empty later page appends nothing.
                            mXRecyclerView.getAdapter().setData(3, new ArrayList<>());
                        }
                    }
                }
                mXRecyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onFailed(String errorMsg) {
                // Undoes the increment from onLoadMore so the same page is asked for again: page 2
                // becomes 3, the request fails, page returns to 2 and the next pull asks for 3
                // again. Page 1 is never lowered.
                if (page > 1) {
                    page = page - 1;
                }
                XToastUtil.showToast(AssistantListActivity.this, errorMsg);
                mXRecyclerView.setPullLoadMoreCompleted();

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 加载客户列表数据
     */
    private void khData() {
        // Same shape as loadData, but sends className instead of province and classId, with no
        // emptiness check on the filter.
        HttpRequestParams params = new HttpRequestParams(Constant.CUSTOMER_LIST);
        params.addBodyParameter("rows", "20");
        params.addBodyParameter("page", pageGz + "");
        params.addBodyParameter("className", className);
        HttpUtils.post(this, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String jsonData) {
                Gson gson = new Gson();
                ResultData<CustomerListEntity> data = gson.fromJson(
                        jsonData, new TypeToken<ResultData<CustomerListEntity>>() {
                        }.getType());
                if (data.getStatus() == 0) {
                    if (data.getData() != null && data.getData().getCustomerList() != null && data.getData().getCustomerList().size() > 0) {
                        if (pageGz == 1) {
                            mXRecyclerViewKh.getAdapter().setData(3, data.getData().getCustomerList());
                        } else {
                            mXRecyclerViewKh.getAdapter().addDataAll(3, data.getData().getCustomerList());
                        }
                    }

                    // An empty or missing first page clears section 3; this also covers null data,
                    // whereas loadData needs data before either branch runs.
                    if (pageGz == 1 && (data.getData() == null || data.getData().getCustomerList() == null
                            || data.getData().getCustomerList().size() == 0)) {
                        mXRecyclerViewKh.getAdapter().setData(3, new ArrayList<>());
                    }
                }
                mXRecyclerViewKh.setPullLoadMoreCompleted();
            }

            @Override
            public void onFailed(String errorMsg) {
                // Rolls pageGz back the same way as page in loadData, so a failed load-more is
                // retried with the same page number.
                if (pageGz > 1) {
                    pageGz = pageGz - 1;
                }
                XToastUtil.showToast(AssistantListActivity.this, errorMsg);
                mXRecyclerViewKh.setPullLoadMoreCompleted();

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //上拉，下拉刷新回调
    private void onPull() {
        // Refresh restarts at page 1; load-more raises the counter before the request, and the
        // failure callback lowers it again.
        mXRecyclerView.setOnPullLoadMoreListener(new XRefreshLayout.PullLoadMoreListener() {
            @Override
            public void onRefresh() {

                page = 1;
                loadData();
            }

            @Override
            public boolean onLoadMore() {
                page = page + 1;
                loadData();
                return true;
            }
        });

        // Same scheme for the customer list, using pageGz and khData.
        mXRecyclerViewKh.setOnPullLoadMoreListener(new XRefreshLayout.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                pageGz = 1;
                khData();
            }

            @Override
            public boolean onLoadMore() {
                pageGz = pageGz + 1;
                khData();
                return true;
            }
        });
    }

    /**
     * Bound through the xUtils Event annotation to five views; one Bundle is built per click and
     * is also used inside the bt_need callback.
     */
    @Event(value = {R.id.bt_need, R.id.bt_apply, R.id.et_search, R.id.iv_add, R.id.btn_msg}, type = View.OnClickListener.class)
    private void onClick(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.et_search:
                // SearchActivity receives state "2" in its extras.
                bundle.putString("state", "2");
                IntentUtil.redirectToNextActivity(this, SearchActivity.class, bundle);
                break;
            case R.id.bt_need:
                //找管家 先实名认证才能发布
                if (UserFactory.isLoginActiviry(this)) {
                    return;
                }
                UserFactory.getUserInfo(this, new UserFactory.OnCallback() {
                    @Override
                    public void onSuccess(UserInfoEntity.UserInfoBean data) {

                        // Verified users ("1") go to AssistantYuYueActivity, unverified users
                        // ("0") to AssistantAuthActivity with step 1; any other value does
                        // nothing.
                        switch (data.getIsVerified()) {
                            case "1": //实名认证过
                                UserFactory.isLoginStartActiviry(AssistantListActivity.this, AssistantYuYueActivity.class);
                                break;
                            case "0":
                                bundle.putString("step", "1");
                                UserFactory.isLoginStartActiviry(AssistantListActivity.this, AssistantAuthActivity.class, bundle);
                                break;
                        }
                    }
                });

                break;
            case R.id.bt_apply:
                if (UserFactory.isLoginActiviry(this)) {
                    return;
                }
                UserFactory.getUserInfo(this, new UserFactory.OnCallback() {
                    @Override
                    public void onSuccess(UserInfoEntity.UserInfoBean data) {

                        //是否审核身份标识0未绑定1己绑定2审核中
                        switch (data.getIsExcellentHelp()) {
                            case "0":
                                //加入我们
                                IntentUtil.redirectToNextActivity(AssistantListActivity.this, JoinUsActivity.class);
                                break;
                            case "1":
                                IntentUtil.redirectToNextActivity(AssistantListActivity.this, AssistantOwnInfoActivity.class);
                                break;
                            // An account under review only gets a toast; values outside 0 to 2 do
                            // nothing.
                            case "2":
                                XToastUtil.showToast(AssistantListActivity.this, "审核中！");
                                break;
                        }
                    }
                });

                break;
            case R.id.iv_add: //内容协议
                if (content != null) {
                    // Posted sticky so it stays in EventBus for subscribers that register after
                    // this post, such as the screen opened next; with no content the screen opens
                    // with nothing posted.
                    EventBus.getDefault().postSticky(content);
                }
                IntentUtil.redirectToNextActivity(this, ContentAgreementActivity.class);
                break;
            case R.id.btn_msg: //消息中心
                IntentUtil.redirectToNextActivity(this, MsgCenterActivity.class);
                break;

        }
    }

    //事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AssistanSubEntity subEntity) {
        // One event may carry several fields, and each non-empty one is handled in turn, so with
        // both youzhu and kehu set the customer list ends up visible and isOpen is "2".
        if (subEntity != null) {
            if (!TextUtils.isEmpty(subEntity.getYouzhu())) { //优管家
                mXRecyclerView.setVisibility(View.VISIBLE);
                mXRecyclerViewKh.setVisibility(View.GONE);
                page = 1;
                loadData();
                isOpen = "1";
            }
            if (!TextUtils.isEmpty(subEntity.getKehu())) { //找客户
                mXRecyclerViewKh.setVisibility(View.VISIBLE);
                mXRecyclerView.setVisibility(View.GONE);
                pageGz = 1;
                khData();
                isOpen = "2";
            }
            if (!TextUtils.isEmpty(subEntity.getFuwu())) { //服务
                // The dialog gets the tag list loaded in getData, with the "全部" entry first.
                DialogUtils.getServiceClass(this, serviceTagBeanList, new DialogUtils.OnResultMapCallback() {
                    @Override
                    public void onSexChoice(Map<String, String> maps) {
                        List<String> ids = new ArrayList<>();
                        List<String> names = new ArrayList<>();
                        // Keys are taken as tag ids and values as their names; both lists are
                        // filled in the map's iteration order, so positions line up.
                        for (String key : maps.keySet()) {
                            String val = maps.get(key);
                            ids.add(key);
                            names.add(val);
                        }
                        if (ids.size() > 0) {
                            // Encoded as a JSON array string, for example keys 3 and 7 give
                            // ["3","7"]; an empty choice gives "", which makes loadData drop the
                            // classId parameter.
                            classId = new Gson().toJson(ids).toString();
                        } else {
                            classId = "";
                        }

                        if (names.size() > 0) {
                            className = new Gson().toJson(names).toString();
                        } else {
                            className = "";
                        }

                        // Only the visible list is reloaded from page 1; the other uses the new
                        // filter on its next load.
                        if (isOpen.equals("1")) {
                            page = 1;
                            loadData();
                        } else {
                            pageGz = 1;
                            khData();
                        }
                    }
                });
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Queried on every resume; the red dot shows when either orderTime or systemTime is
        // non-empty and is hidden only when both are empty.
        IndexFactory.getMsgNum(this, new IndexFactory.OnMsgNumCallback() {
            @Override
            public void onSuccess(MsgNumEntity data) {
                if (TextUtils.isEmpty(data.getOrderTime()) && TextUtils.isEmpty(data.getSystemTime())) {
                    ivMsg.setVisibility(View.GONE);
                } else {
                    ivMsg.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so no further events reach this activity after
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
