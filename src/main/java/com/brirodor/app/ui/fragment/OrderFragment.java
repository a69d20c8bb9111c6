/*
 * Shows the user's orders as two paged lists, housekeeping and mall, and only one of them is
 * visible at a time, as selected by choice. Tab clicks switch lists and restyle the headers. The
 * radio group sets the same status index for both kinds, and the dropdown icon picks an extra
 * housekeeping filter. Each path ends in getJZOrder or getMallOrder, which post the filters and
 * page number and then fill the matching XRecyclerView. These requests and the UI handlers share
 * the page counters, the no-data flags and the visibility of both lists and the empty view, and
 * EventBus events received between onCreate and onDestroy trigger reloads.
 */
package com.brirodor.app.ui.fragment;

import com.brirodor.app.Constant;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.base.frame.weigt.recycle.XRecyclerView;
import com.base.frame.weigt.recycle.XRefreshLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseFragment;
import com.brirodor.app.http.HttpRequestParams;
import com.brirodor.app.http.HttpResponseCallBack;
import com.brirodor.app.http.HttpUtils;
import com.brirodor.app.http.ResultData;
import com.brirodor.app.ui.entity.ItemEvent;
import com.brirodor.app.ui.entity.JZOrderEntity;
import com.brirodor.app.ui.entity.MallOrderBean;
import com.brirodor.app.ui.holder.JiaZhengHolder;
import com.brirodor.app.ui.holder.ShopOrderHolder;
import com.brirodor.app.utils.DialogUtils;
import com.brirodor.app.utils.SharedCacheUtils;
import com.brirodor.app.utils.SystemBarUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_order)
public class OrderFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {

    /**
     * 1:家政
     * 2:商城
     */
    private String choice = "1";
    /**
     * 家政订单类型，0全部，1预约中，2待付款，3已完成
     */
    private String typeName = "0";
    /**
     * 家政订单筛选状态
     */
    private String status = "-1";
    /**
     * 商城订单状态,0全部,1待付款,2待收货,3已完成
     */
    private String typeForMallOrder = "0";
    /**
     * Page numbers start at 1 and are kept separately for each list; each is raised before a
     * load-more request and lowered again if that request fails.
     */
    private int page = 1;
    private int pageForMallOrder = 1;

    @ViewInject(R.id.statusBar)
    private View statusBar;//状态栏高度
    @ViewInject(R.id.mRadioGroup)
    protected RadioGroup mRadioGroup;
    @ViewInject(R.id.rb_yy)
    protected RadioButton rbYy;
    @ViewInject(R.id.rb_pay)
    protected RadioButton rbPay;
    @ViewInject(R.id.bt_jz)
    protected LinearLayout btJz;
    @ViewInject(R.id.bt_shop)
    protected LinearLayout btShop;
    @ViewInject(R.id.iv_jz)
    protected ImageView ivJz;
    @ViewInject(R.id.tv_jz)
    protected TextView tvJz;
    @ViewInject(R.id.iv_sc)
    protected ImageView ivSc;
    @ViewInject(R.id.tv_sc)
    protected TextView tvSc;

    @ViewInject(R.id.mXRecyclerView)
    protected XRecyclerView mXRecyclerView;
    @ViewInject(R.id.mXRecyclerView_shop)
    protected XRecyclerView mXRecyclerViewShop;
    @ViewInject(R.id.lin_no_data)
    private LinearLayout linNoData;
    /**
     * Each flag records whether the last first-page load of its list found nothing, and is used to
     * restore the empty view when switching tabs.
     */
    private boolean noJZOrderData = false;//无家政订单数据
    private boolean noMallOrderData = false;//无商城订单数据
    /**
     * True when the next click on the dropdown icon should open the filter popup; it flips on
     * every click and is reset when the popup closes without a choice.
     */
    private boolean isOpen = true;

    private PopupWindow popupWindow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard avoids registering the same subscriber twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SystemBarUtils.setStatusBar(getActivity(), statusBar);
        mRadioGroup.setOnCheckedChangeListener(this);
        // The housekeeping list is vertical and renders its rows with JiaZhengHolder.
        mXRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(getActivity()));
        mXRecyclerView.getAdapter().bindHolder(new JiaZhengHolder());
        mXRecyclerView.setOnPullLoadMoreListener(new XRefreshLayout.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page 1 so that the response replaces the rows
                // instead of appending to them.
                page = 1;
                getJZOrder();
            }

            @Override
            public boolean onLoadMore() {
                // The counter is raised before the request; onFailed undoes the increment if the
                // request fails.
                page++;
                getJZOrder();
                return false;
            }
        });

        mXRecyclerViewShop.getRecyclerView().setFocusableInTouchMode(false);
        mXRecyclerViewShop.getRecyclerView().setLayoutManager(new LinearLayoutManager(getActivity()));
        mXRecyclerViewShop.getAdapter().bindHolder(new ShopOrderHolder());
        mXRecyclerViewShop.setOnPullLoadMoreListener(new XRefreshLayout.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                pageForMallOrder = 1;
                getMallOrder();
            }

            @Override
            public boolean onLoadMore() {
                pageForMallOrder++;
                getMallOrder();
                return true;
            }
        });
    }

    @Override
    protected void lazyLoad() {
        setInView();
        // Orders are only requested when a token is cached under TOKEN_MEG; without one the tab is
        // only styled for housekeeping.
        String tokenMsg = (String) SharedCacheUtils.get("TOKEN_MEG", "");
        if (!TextUtils.isEmpty(tokenMsg)) {
            getJZOrder();
        }
    }

    /**
     * 获取家政订单
     */
    private void getJZOrder() {
        // Shows the housekeeping list and hides the empty view while the request runs; the
        // response decides the final visibility.
        mXRecyclerView.setVisibility(View.VISIBLE);
        mXRecyclerViewShop.setVisibility(View.GONE);
        linNoData.setVisibility(View.GONE);
        HttpRequestParams params = new HttpRequestParams(Constant.GET_JZ_ORDER);
        // type is the radio index (0 for all up to 3), status is the dropdown filter (-1 by
        // default), and rows fixes the page size at 20.
        params.addBodyParameter("type", typeName);
        params.addBodyParameter("status", status);
        params.addBodyParameter("rows", "20");
        params.addBodyParameter("page", page + "");
        HttpUtils.post(getActivity(), params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                ResultData rd = gson.fromJson(result, new TypeToken<ResultData<JZOrderEntity>>() {
                }.getType());
                // Status 0 means success. A non-zero status or a null data object marks the list
                // as empty and shows the empty view, while a null order list leaves the views
                // unchanged.
                if (rd.getStatus() == 0) {
                    if ((JZOrderEntity) rd.getData() != null) {
                        if (((JZOrderEntity) rd.getData()).getHorder() != null) {
                            // Only an empty first page means there are no orders; an empty later
                            // page is ignored, so the rows already shown stay in place.
                            if (page == 1) {
                                if (((JZOrderEntity) rd.getData()).getHorder().size() == 0) {
                                    noJZOrderData = true;
                                    mXRecyclerView.setVisibility(View.GONE);
                                    linNoData.setVisibility(View.VISIBLE);
                                    mXRecyclerViewShop.setVisibility(View.GONE);
                                }
                            }
                            if (((JZOrderEntity) rd.getData()).getHorder().size() > 0) {
                                // Page 1 replaces the adapter contents and later pages append to
                                // them, e.g. pages 1 and 2 with 20 rows each leave 40 rows.
                                if (page == 1) {
                                    mXRecyclerView.getAdapter().setData(0, ((JZOrderEntity) rd.getData()).getHorder());
                                } else {
                                    mXRecyclerView.getAdapter().addDataAll(0, ((JZOrderEntity) rd.getData()).getHorder());
                                }
                                noJZOrderData = false;
                                mXRecyclerView.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        noJZOrderData = true;
                        linNoData.setVisibility(View.VISIBLE);
                        mXRecyclerView.setVisibility(View.GONE);
                        mXRecyclerViewShop.setVisibility(View.GONE);
                    }
                } else {
                    noJZOrderData = true;
                    linNoData.setVisibility(View.VISIBLE);
                    mXRecyclerView.setVisibility(View.GONE);
                    mXRecyclerViewShop.setVisibility(View.GONE);
                }
                // Ends the refresh or load-more indicator on every success path.
                mXRecyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onFailed(String error) {
                // Rolls back the increment made by onLoadMore, e.g. a failed page 3 leaves page at
                // 2, so the next pull asks for page 3 again; page 1 is never lowered.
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
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Both filters get the same index, so the selected button keeps its meaning position
        // across tabs; onClick and setInView relabel the second and third buttons per tab.
        switch (checkedId) {
            case R.id.rb_all:
                typeName = "0";
                typeForMallOrder = "0";
                break;
            case R.id.rb_yy:
                typeName = "1";
                typeForMallOrder = "1";
                break;
            case R.id.rb_pay:
                typeName = "2";
                typeForMallOrder = "2";
                break;
            case R.id.rb_finish:
                typeName = "3";
                typeForMallOrder = "3";
                break;
        }
        // This runs on every change, including a change made programmatically, and refetches
        // whichever list choice selects.
        getOrderData();
    }

    /**
     * Clears the active list and resets its page counter before fetching, so the first response
     * fills an empty adapter; the other list and its counter are left as they are.
     */
    private void getOrderData() {
        if (choice.equals("1")) {
            page = 1;
            mXRecyclerView.getAdapter().setData(0, new ArrayList<>());
            getJZOrder();
        } else {
            pageForMallOrder = 1;
            mXRecyclerViewShop.getAdapter().setData(0, new ArrayList<>());
            getMallOrder();
        }
    }

    @Event(type = View.OnClickListener.class, value = {R.id.bt_jz, R.id.bt_shop, R.id.iv_jz})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_jz://家政
                // setInView resets page to 1, so this fetch replaces the housekeeping rows.
                setInView();
                getJZOrder();
                break;
            case R.id.bt_shop://商城
                tvJz.setTextColor(getResources().getColor(R.color.colorCommonText));
                ivJz.setImageResource(R.mipmap.icon_xiala);
                tvSc.setTextColor(getResources().getColor(R.color.color_red));
                rbYy.setText("待付款");
                rbPay.setText("待收货");
                // From now on, getOrderData and radio filter changes go to the mall list.
                choice = "2";
                mXRecyclerView.setVisibility(View.GONE);
                mXRecyclerViewShop.setVisibility(View.VISIBLE);
                // The saved flag is overridden at once by getMallOrder, which hides the empty view
                // until its response arrives.
                linNoData.setVisibility(noMallOrderData ? View.VISIBLE : View.GONE);
                pageForMallOrder = 1;
                getMallOrder();
                break;
            case R.id.iv_jz:
                //popuWindow显示  使用下拉框

                popupWindow = DialogUtils.showJzOrderDialog(getActivity(), status, new DialogUtils.OnResultDialogCallback() {
                    @Override
                    public void onResult(String resultStr) {
                        //选择了谁
                        status = resultStr;
                        // A picked status restarts paging, so the response replaces the current
                        // housekeeping rows.
                        page = 1;
                        getJZOrder();
                    }

                    @Override
                    public void onDiss(String dissResultStr) {
                        //没有选 但是关闭
                        ivJz.setImageResource(R.mipmap.icon_down);
                        // Closing the popup without a choice makes the next click open it again.
                        isOpen = true;
                    }
                });

                // isOpen decides whether this click shows the popup below the housekeeping tab or
                // dismisses it, and the flag is flipped afterwards.
                if (isOpen) {
                    ivJz.setImageResource(R.mipmap.icon_on);
                    popupWindow.showAsDropDown(btJz);
                } else {
                    ivJz.setImageResource(R.mipmap.icon_down);
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
                isOpen = !isOpen;
                break;
        }
    }

    /**
     * Restyles the headers and radio labels for housekeeping, selects that list through choice and
     * resets its page, without requesting data; callers fetch afterwards when they need to.
     */
    private void setInView() {
        tvSc.setTextColor(getResources().getColor(R.color.colorCommonText));
        tvJz.setTextColor(getResources().getColor(R.color.color_red));
        rbYy.setText("预约中");
        rbPay.setText("待付款");
        choice = "1";
        mXRecyclerView.setVisibility(View.VISIBLE);
        mXRecyclerViewShop.setVisibility(View.GONE);
        linNoData.setVisibility(noJZOrderData ? View.VISIBLE : View.GONE);
        page = 1;
    }

    /**
     * 获取商城订单
     */
    private void getMallOrder() {
        // Mirrors getJZOrder: the mall list is shown and the empty view hidden until the response
        // decides.
        mXRecyclerView.setVisibility(View.GONE);
        mXRecyclerViewShop.setVisibility(View.VISIBLE);
        linNoData.setVisibility(View.GONE);

        HttpRequestParams params = new HttpRequestParams(Constant.GET_MALL_ORDER);
        // Mall orders are filtered by the radio index only; the housekeeping status filter is not
        // sent.
        params.addBodyParameter("type", typeForMallOrder);
        params.addBodyParameter("rows", "20");
        params.addBodyParameter("page", pageForMallOrder + "");
        HttpUtils.post(getActivity(), params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                ResultData rd = gson.fromJson(result, new TypeToken<ResultData<List<MallOrderBean>>>() {
                }.getType());
                // A non-zero status shows the empty view; a null list with status 0 leaves the
                // views as they were set before the request.
                if (rd.getStatus() == 0) {
                    if ((List<MallOrderBean>) rd.getData() != null) {
                        // As for housekeeping, only an empty first page counts as no data, and an
                        // empty later page keeps the current rows.
                        if (pageForMallOrder == 1) {
                            if (((List<MallOrderBean>) rd.getData()).size() == 0) {
                                noMallOrderData = true;
                                linNoData.setVisibility(View.VISIBLE);
                                mXRecyclerView.setVisibility(View.GONE);
                                mXRecyclerViewShop.setVisibility(View.GONE);
                            }
                        }
                        if (((List<MallOrderBean>) rd.getData()).size() > 0) {
                            noMallOrderData = false;
                            mXRecyclerViewShop.setVisibility(View.VISIBLE);
                            // Page 1 replaces the mall rows and later pages append, just as for
                            // housekeeping.
                            if (pageForMallOrder == 1) {
                                mXRecyclerViewShop.getAdapter().setData(0, (List<MallOrderBean>) rd.getData());
                            } else {
                                mXRecyclerViewShop.getAdapter().addDataAll(0, (List<MallOrderBean>) rd.getData());
                            }
                        }
                    }
                } else {
                    noMallOrderData = true;
                    linNoData.setVisibility(View.VISIBLE);
                    mXRecyclerView.setVisibility(View.GONE);
                    mXRecyclerViewShop.setVisibility(View.GONE);
                }
                mXRecyclerViewShop.setPullLoadMoreCompleted();
            }

            @Override
            public void onFailed(String error) {
                // Applies the same rollback as the housekeeping request, to the mall counter.
                if (pageForMallOrder > 1) {
                    pageForMallOrder--;
                }
                mXRecyclerViewShop.setPullLoadMoreCompleted();
            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * Events are delivered on the main thread, so the handler can update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ItemEvent event) {
        if (event != null) {
            // ACTIVITY_ORDER reloads the selected list from page 1. ACTIVITY_JZ refetches
            // housekeeping at the current page without clearing it, and because getJZOrder makes
            // its own list visible, this happens even while the mall tab is selected.
            if (event.getActivity() == ItemEvent.ACTIVITY.ACTIVITY_ORDER) {
                getOrderData();
            } else if (event.getActivity() == ItemEvent.ACTIVITY.ACTIVITY_JZ) {
                getJZOrder();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the destroyed fragment no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }
}
