package com.brirodor.app.ui.activity.home.service;

import com.brirodor.app.Constant;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.frame.utils.IntentUtil;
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
import com.brirodor.app.ui.entity.EmployerListEntity;
import com.brirodor.app.ui.entity.HourWorkerListBean;
import com.brirodor.app.ui.entity.MsgNumEntity;
import com.brirodor.app.ui.entity.RecommendEntity;
import com.brirodor.app.ui.entity.ScrollEntity;
import com.brirodor.app.ui.entity.ServiceTagBean;
import com.brirodor.app.ui.entity.UserInfoEntity;
import com.brirodor.app.ui.holder.EmployerListHolder;
import com.brirodor.app.ui.holder.HourWorkerHolder;
import com.brirodor.app.utils.DialogUtils;
import com.brirodor.app.utils.LocationUtils;
import com.brirodor.app.utils.StrUtils;
import com.brirodor.app.widget.XMarqueeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 钟点工
 */
@ContentView(R.layout.activity_hour_work)
public class HourWorkerActivity extends BaseActivity {


    protected XMarqueeView marqueeViewOne;
    protected XMarqueeView marqueeViewTwo;
    protected FrameLayout btnMsg;
    protected ImageView imgRed;
    protected TextView rbZdg;
    protected TextView rbGz;
    protected TextView rbFwfl;
    protected XRecyclerView mXRecyclerView;
    protected XRecyclerView mXRecyclerViewGz;
    protected LinearLayout btApplyZgd;
    protected LinearLayout btSendXq;
    @ViewInject(R.id.iv_one) private ImageView ivOne;
    @ViewInject(R.id.iv_two) private ImageView ivTwo;
    @ViewInject(R.id.tv_no_data) private TextView tv_no_data;
    @ViewInject(R.id.tv_no_data_two) private TextView tv_no_data_two;
    /**
     * Each tab keeps its own page counter, starting at 1, so paging one list never moves the
     * other.
     */
    private int page = 1;
    private int pageGz = 1;

    private List<ServiceTagBean> serviceTagBeanList;
    private String classId = "";
    private String className;
    /**
     * "1" means the hour-worker tab is showing and "2" the employer tab. The category filter reads
     * it to pick the list to reload.
     */
    private String check = "1";


    @Override
    public void initView() {

        imgRed = (ImageView) findViewById(R.id.img_red);
        btnMsg = (FrameLayout) findViewById(R.id.btn_msg);
        rbZdg = (TextView) findViewById(R.id.rb_zdg);
        // The hour-worker tab starts out selected, matching check = "1".
        rbZdg.setTextColor(getResources().getColor(R.color.color_red));
        rbGz = (TextView) findViewById(R.id.rb_gz);
        rbFwfl = (TextView) findViewById(R.id.rb_fwfl);
        mXRecyclerView = (XRecyclerView) findViewById(R.id.mXRecyclerView);
        mXRecyclerViewGz = (XRecyclerView) findViewById(R.id.mXRecyclerView_gz);
        btApplyZgd = (LinearLayout) findViewById(R.id.bt_apply_zgd);
        btSendXq = (LinearLayout) findViewById(R.id.bt_send_xq);
        marqueeViewOne = (XMarqueeView) findViewById(R.id.marqueeView_one);
        marqueeViewTwo = (XMarqueeView) findViewById(R.id.marqueeView_two);

        // Each list gets its own layout manager and holder type: worker rows here, employer rows
        // below.
        mXRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        mXRecyclerView.getAdapter().bindHolder(new HourWorkerHolder());

        mXRecyclerViewGz.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        mXRecyclerViewGz.getAdapter().bindHolder(new EmployerListHolder());

    }

    @Override
    public void getData() {

        // Only the hour-worker feed and list load at start. The employer feed and list load on the
        // first switch to that tab.
        load();
        getListData();
        getTag();

        mXRecyclerView.setOnPullLoadMoreListener(new XRefreshLayout.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the response replace the rows rather than append them.
                page = 1;
                getListData();
            }

            @Override
            public boolean onLoadMore() {
                // The page is raised before the request, so the response is appended as the next
                // page.
                page++;
                getListData();
                return true;
            }
        });

        mXRecyclerViewGz.setOnPullLoadMoreListener(new XRefreshLayout.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Same reset for the employer list, through its own counter.
                pageGz = 1;
                getGzData();
            }

            @Override
            public boolean onLoadMore() {
                pageGz++;
                getGzData();
                return true;
            }
        });
    }

    @Event(type = View.OnClickListener.class,
            value = {R.id.btn_msg, R.id.rb_zdg, R.id.rb_gz, R.id.rb_fwfl, R.id.bt_apply_zgd, R.id.bt_send_xq})
    private void onClick(View view) {

        // The bundle is used only by the search case; the other cases ignore it.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.btn_msg:
                IntentUtil.redirectToNextActivity(this, MsgCenterActivity.class);
                break;
            case R.id.et_search:
                bundle.putString("state", "1");
                IntentUtil.redirectToNextActivity(this, SearchActivity.class, bundle);
                break;
            case R.id.rb_zdg:
                rbZdg.setTextColor(getResources().getColor(R.color.color_red));
                rbGz.setTextColor(getResources().getColor(R.color.colorCommonText));

                mXRecyclerView.setVisibility(View.VISIBLE);
                mXRecyclerViewGz.setVisibility(View.GONE);

                // Both icons show the same image, set per tab.
                ivOne.setImageResource(R.mipmap.icon_guzhu);
                ivTwo.setImageResource(R.mipmap.icon_guzhu);
                tv_no_data_two.setVisibility(View.GONE);

                load();
                page = 1;
                getListData();

                check = "1";
                break;
            case R.id.rb_gz:
                rbZdg.setTextColor(getResources().getColor(R.color.colorCommonText));
                rbGz.setTextColor(getResources().getColor(R.color.color_red));

                mXRecyclerView.setVisibility(View.GONE);
                mXRecyclerViewGz.setVisibility(View.VISIBLE);

                ivOne.setImageResource(R.mipmap.icon_yuangong);
                ivTwo.setImageResource(R.mipmap.icon_yuangong);
                tv_no_data.setVisibility(View.GONE);

                // Switching tabs refills the marquees with the matching feed and reloads that
                // tab's list.
                loadTwo();
                pageGz = 1;
                getGzData();

                check = "2";

                break;
            case R.id.rb_fwfl:
                DialogUtils.getAllServiceClass(this, serviceTagBeanList, new DialogUtils.OnResultMapCallback() {
                    @Override
                    public void onSexChoice(Map resultMap) {

                        List<String> list = new ArrayList<>();
                        List<String> nameList = new ArrayList<>();

                        // The raw map is cast to String keys and values. Key order follows the
                        // map's iteration order.
                        for (String key : (Set<String>) resultMap.keySet()) {
                            String value = (String) resultMap.get(key);
                            list.add(key);
                            nameList.add(value);
                        }

                        if (list.size() > 0) {
                            // The selected keys become a JSON array string, e.g. keys 3 and 7 give
                            // ["3","7"]. An empty selection resets the filter to an empty string.
                            classId = new Gson().toJson(list).toString();
                        } else classId = "";

                        if (nameList.size() > 0) {
                            // The names are built the same way and stay index-aligned with the
                            // keys, because both lists are filled in one pass over the map.
                            className = new Gson().toJson(nameList).toString();
                        } else className = "";


                        // check decides which tab reloads with the new filter, from its first page.
                        if (TextUtils.equals(check, "1")) {
                            page = 1;
                            getListData();
                        } else {
                            pageGz = 1;
                            getGzData();
                        }

                    }
                });
                break;
            case R.id.bt_send_xq:
                UserFactory.isLoginStartActiviry(this, FaBuListActivity.class);
                break;
            case R.id.bt_apply_zgd:
                // A true result ends the click here, so the user info is fetched only when this
                // check returns false.
                if (UserFactory.isLoginActiviry(this)) return;
                UserFactory.getUserInfo(this, new UserFactory.OnCallback() {
                    @Override
                    public void onSuccess(UserInfoEntity.UserInfoBean userInfoBean) {
                        String isHourlyWorker = userInfoBean.getIsHourlyWorker();
                        // Only "0" and "1" lead anywhere; any other value does nothing. A switch
                        // on a null String throws NullPointerException.
                        switch (isHourlyWorker) {
                            /**
                             * 是否成为了小时工  0 未成为  1已成为
                             */
                            case "0":
                                IntentUtil.redirectToNextActivity(HourWorkerActivity.this, ZdgMsgSubmitActivity.class);
                                break;
                            case "1":
                                IntentUtil.redirectToNextActivity(HourWorkerActivity.this, HourlyEmployeeInfoActivity.class);
                                break;
                        }
                    }
                });
                break;

        }
    }

    private void getListData() {

        HttpRequestParams requestParams = new HttpRequestParams(Constant.HOUR_WORK_LIST);
        // Each request asks for 20 rows per page.
        requestParams.addBodyParameter("rows", "20");
        requestParams.addBodyParameter("page", page + "");
        requestParams.addBodyParameter("classId", classId);

        HttpUtils.post(this, requestParams, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String json) {

                ResultData<RecommendEntity> entityResultData = new Gson().fromJson(json, new TypeToken<ResultData<RecommendEntity>>() {
                }.getType());
                // Rows change only when status is 0 and data is present. Any other response leaves
                // the list as it was, but the pull/load state is still closed below.
                if (entityResultData.getStatus() == 0 && entityResultData.getData() != null) {

                    if (entityResultData.getData().getHourWorkerList() != null && entityResultData.getData().getHourWorkerList().size() > 0) {
                        tv_no_data.setVisibility(View.GONE);
                        tv_no_data_two.setVisibility(View.GONE);
                        // Page 1 replaces section 0, so a refresh or a new filter drops old rows.
                        // Later pages append to the same section.
                        if (page == 1) {
                            mXRecyclerView.getAdapter().setData(0, entityResultData.getData().getHourWorkerList());
                        } else mXRecyclerView.getAdapter().addDataAll(0, entityResultData.getData().getHourWorkerList());
                    } else {
                        // An empty later page keeps the rows already shown. Only an empty first
                        // page clears the list and shows the no-data text.
                        if (page == 1 && (entityResultData.getData().getHourWorkerList() == null || entityResultData.getData().getHourWorkerList().size() == 0)) {
                            List<HourWorkerListBean> hourWorkerListBeen = new ArrayList<>();
                            mXRecyclerView.getAdapter().setData(0, hourWorkerListBeen);
                            tv_no_data.setVisibility(View.VISIBLE);
                        }
                    }
                }
                mXRecyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onFailed(String data) {
                if (page > 1) page--;
                mXRecyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void getGzData() {

        HttpRequestParams requestParams = new HttpRequestParams(Constant.HOUR_WORK_GZ_LIST);
        requestParams.addBodyParameter("rows", "20");
        requestParams.addBodyParameter("page", pageGz + "");
        requestParams.addBodyParameter("classId", className);
        HttpUtils.post(this, requestParams, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String json) {

                ResultData<EmployerListEntity> entityResultData = new Gson().fromJson(json, new TypeToken<ResultData<EmployerListEntity>>() {
                }.getType());
                // Same rule as the worker list: only status 0 with non-null data touches the
                // employer rows.
                if (entityResultData.getStatus() == 0 && entityResultData.getData() != null) {

                    if (entityResultData.getData().getEmployerList() != null && entityResultData.getData().getEmployerList().size() > 0) {
                        tv_no_data_two.setVisibility(View.GONE);
                        tv_no_data.setVisibility(View.GONE);
                        // Page 1 replaces section 0 and later pages append, counted by pageGz
                        // rather than page.
                        if (pageGz == 1) {
                            mXRecyclerViewGz.getAdapter().setData(0, entityResultData.getData().getEmployerList());
                        } else
                            mXRecyclerViewGz.getAdapter().addDataAll(0, entityResultData.getData().getEmployerList());
                    } else {
                        // An empty first page clears the employer list and shows the second
                        // no-data text. An empty later page changes nothing.
                        if (pageGz == 1 && (entityResultData.getData().getEmployerList() == null || entityResultData.getData().getEmployerList().size() == 0)) {
                            List<EmployerListEntity.EmployerBean> employerListBeen = new ArrayList<>();
                            mXRecyclerViewGz.getAdapter().setData(0, employerListBeen);
                            tv_no_data_two.setVisibility(View.VISIBLE);
                        }
                    }
                }

                mXRecyclerViewGz.setPullLoadMoreCompleted();
            }

            @Override
            public void onFailed(String data) {
                if (pageGz > 1) pageGz--;
                mXRecyclerViewGz.setPullLoadMoreCompleted();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void getTag() {

        AssestFactory.getServiceTagList(this, "2", "0", new AssestFactory.OnResultTagCallback() {
            @Override
            public void onSuccess(List<ServiceTagBean> yesList) {
                // The tag list arrives asynchronously, and the field stays null until this
                // callback runs. The list from the factory is changed in place.
                serviceTagBeanList = yesList;
                ServiceTagBean bean = new ServiceTagBean();
                bean.setServiceName("全部");
                bean.setClassId("");
                // "全部" goes first with an empty classId, so the first dialog entry stands for no
                // category.
                serviceTagBeanList.add(0, bean);
            }
        });
    }

    private void load() {
        // Feed "1" lists workers offering a service; clicks open ZdgInfoActivity with type "1".
        IndexFactory.getScrollInfo(this, "1", LocationUtils.getInstance().province, LocationUtils.getInstance().city, LocationUtils.getInstance().are, new IndexFactory.OnResultScrollCallback() {
            @Override
            public void onSuccess(List<ScrollEntity.ScrollInfoBean> list) {

                final List<String> texts = new ArrayList<>();
                final List<String> ids = new ArrayList<>();
                // texts and ids are filled at the same index, so a marquee click position maps
                // straight to its id.
                for (int i = 0; i < list.size(); i++) {
                    // The demand text is wrapped in a red font tag inside the marquee line.
                    String color = "<font color=\"#FF0000\">" + list.get(i).getDemand() + "</font>";
                    texts.add(list.get(i).getProvince() + " " + StrUtils.setHintMobile(list.get(i).getPhone()) + " 提供了" + color + "服务");
                    ids.add(list.get(i).getId());
                }

                // Each marquee is stopped and cleared before restarting, so switching tabs
                // replaces the old items instead of adding to them.
                marqueeViewOne.stopFlipping();
                marqueeViewOne.removeAllViews();
                marqueeViewOne.startWithList(texts);
                marqueeViewOne.setOnItemClickListener(new XMarqueeView.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, TextView textView) {

                        Bundle bundle = new Bundle();
                        bundle.putString("id", ids.get(position));
                        bundle.putString("type", "1");
                        IntentUtil.redirectToNextActivity(HourWorkerActivity.this, ZdgInfoActivity.class, bundle);
                    }
                });

                marqueeViewTwo.stopFlipping();
                marqueeViewTwo.removeAllViews();
                marqueeViewTwo.startWithList(texts);
                marqueeViewTwo.setOnItemClickListener(new XMarqueeView.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, TextView textView) {

                        Bundle bundle = new Bundle();
                        bundle.putString("id", ids.get(position));
                        bundle.putString("type", "1");
                        IntentUtil.redirectToNextActivity(HourWorkerActivity.this, ZdgInfoActivity.class, bundle);
                    }
                });
            }
        });
    }

    private void loadTwo() {
        // Feed "2" lists posted demands; clicks open GuZhuXQInfoActivity with type "2". Both feeds
        // reuse the same two marquee views.
        IndexFactory.getScrollInfo(this, "2", LocationUtils.getInstance().province, LocationUtils.getInstance().city, LocationUtils.getInstance().are, new IndexFactory.OnResultScrollCallback() {
            @Override
            public void onSuccess(List<ScrollEntity.ScrollInfoBean> list) {

                final List<String> texts = new ArrayList<>();
                final List<String> ids = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    String color = "<font color=\"#FF0000\">" + list.get(i).getDemand() + "</font>";
                    texts.add(list.get(i).getProvince() + " " + StrUtils.setHintMobile(list.get(i).getPhone()) + " 发布" + color + "需求");
                    ids.add(list.get(i).getId());
                }

                marqueeViewOne.stopFlipping();
                marqueeViewOne.removeAllViews();
                marqueeViewOne.startWithList(texts);
                marqueeViewOne.setOnItemClickListener(new XMarqueeView.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, TextView textView) {

                        Bundle bundle = new Bundle();
                        bundle.putString("id", ids.get(position));
                        bundle.putString("type", "2");
                        IntentUtil.redirectToNextActivity(HourWorkerActivity.this, GuZhuXQInfoActivity.class, bundle);
                    }
                });
                marqueeViewTwo.stopFlipping();
                marqueeViewTwo.removeAllViews();
                marqueeViewTwo.startWithList(texts);
                marqueeViewTwo.setOnItemClickListener(new XMarqueeView.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, TextView textView) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", ids.get(position));
                        bundle.putString("type", "2");
                        IntentUtil.redirectToNextActivity(HourWorkerActivity.this, GuZhuXQInfoActivity.class, bundle);
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        IndexFactory.getMsgNum(this, new IndexFactory.OnMsgNumCallback() {
            @Override
            public void onSuccess(MsgNumEntity msgNumEntity) {
                // The red dot is hidden only when both the order time and the system time are
                // empty.
                if (TextUtils.isEmpty(msgNumEntity.getOrderTime()) && TextUtils.isEmpty(msgNumEntity.getSystemTime())) {
                    imgRed.setVisibility(View.GONE);
                } else imgRed.setVisibility(View.VISIBLE);
            }
        });
    }
}
