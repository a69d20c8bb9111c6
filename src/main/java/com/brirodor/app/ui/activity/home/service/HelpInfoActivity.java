/*
 * Shows one business's detail page, with a staff list, an employer-posting list and a business
 * info panel under three tabs. initView binds the views, builds both vertical lists over their
 * backing lists and sets up the shared pull-to-refresh; getData then fetches the business info and
 * the current page of each list. Both lists share one SmartRefreshLayout, and a refresh or
 * load-more acts on the staff list whenever the employer list is GONE, otherwise on the employer
 * list, each with its own page counter. The service-type popup and the filter dialog clear lists,
 * reset pages and refetch, while collect, call, map, booking, review, share and QR-save actions
 * work from the loaded business entity.
 */
package com.brirodor.app.ui.activity.home.service;

import com.brirodor.app.Constant;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.base.frame.utils.IntentUtil;
import com.base.frame.utils.XToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pay.login.WXUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.factory.AssestFactory;
import com.brirodor.app.factory.IndexFactory;
import com.brirodor.app.factory.UserFactory;
import com.brirodor.app.http.HttpRequestParams;
import com.brirodor.app.http.HttpResponseCallBack;
import com.brirodor.app.http.HttpUtils;
import com.brirodor.app.http.ResultData;
import com.brirodor.app.ui.entity.BuninessInfoEntity;
import com.brirodor.app.ui.entity.BusinessStaffBean;
import com.brirodor.app.ui.entity.EmployerEntity;
import com.brirodor.app.ui.entity.ServiceEntity;
import com.brirodor.app.ui.entity.ShareInfoEntity;
import com.brirodor.app.ui.holder.adapter.HelpGuZhuAdapter;
import com.brirodor.app.ui.holder.adapter.HelpServiceAdapter;
import com.brirodor.app.ui.holder.adapter.HomeGridTagTwoAdapter;
import com.brirodor.app.ui.holder.adapter.RecycleGridImgAdapter;
import com.brirodor.app.utils.DialogUtils;
import com.brirodor.app.utils.MapUtil;
import com.brirodor.app.utils.TelUtils;
import com.brirodor.app.utils.Util;
import com.brirodor.app.utils.XFileUtil;
import com.brirodor.app.utils.XImageUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Implements the filter dialog's callback, so onChoose receives the chosen condition string; the
 * single fragmentDialog instance is reused for every filter tap.
 */
@ContentView(R.layout.activity_help_info)
public class HelpInfoActivity extends BaseActivity implements ScreenMenuFragmentDialog.OnScreenChooseLisenter {
    protected ImageView ivPic;
    protected TextView tvName;
    protected TextView tvRz;
    protected RecyclerView mGrid;
    protected TextView tvPingfen, tvPinglunNum;
    protected RatingBar mRatingBar;
    protected TextView tvJz, btGz, btSj;
    protected ImageView ivJz;
    protected LinearLayout btJz;
    protected RecyclerView mListView;
    protected LinearLayout btCollect, btHot, btFw;
    /**
     * businessId comes from the intent extra "id" and goes into every request; buinessID and
     * buinessPhone are copied from the loaded entity in showData.
     */
    private String businessId, buinessID, buinessPhone;
    private BuninessInfoEntity buninessInfoEntity;
    /**
     * "1" means not collected, so the next tap adds; "2" means collected, so the next tap cancels.
     * showData and both collect callbacks keep it in step with the icon and label.
     */
    private String isCollect = "1";
    protected RecyclerView mListViewGz;
    protected TextView tvLx, tvFwqy, tvMobile, tvDizhi, tvZcTime, tvZczb, tvFwxq;
    protected ImageView ivCall, ivArea, ivCollect;
    protected LinearLayout linSjxx, linGzyq;
    protected RecyclerView mRecyclerViewImg;
    @ViewInject(R.id.lin_sj_area)
    private View linSjArea;
    @ViewInject(R.id.iv_sc)
    private ImageView ivSc;
    @ViewInject(R.id.bt_info)
    private LinearLayout btInfo;
    @ViewInject(R.id.iv_qrcode)
    private ImageView ivQrCode;
    @ViewInject(R.id.iv_share)
    private View ivShare;
    @ViewInject(R.id.tv_collect)
    private TextView tvCollect;
    private IWXAPI mIWXAPI;
    private HelpServiceAdapter serviceAdapter;
    private HelpGuZhuAdapter guZhuAdapter;
    private String serviceType = "1";// 类型（1保洁，2保姆/钟点工，3月嫂/育儿嫂）
    private SmartRefreshLayout refreshLayout;
    /**
     * Goes into the mini-program share path; getData sets it from serviceType, mapping "1", "2",
     * "3" to "0", "1", "2".
     */
    private String shareType = "0";
    /**
     * One-based page numbers, one per list; each is reset to 1 on refresh and stepped back by one
     * when a later page fails.
     */
    private int pageFw = 1, pageGz = 1;
    private List<BusinessStaffBean> mServiceDatas = new ArrayList<>();
    private List<EmployerEntity.EmployerBean> mGuZhuDatas = new ArrayList<>();
    /**
     * Tag handed to the filter dialog; getData maps serviceType "1", "2", "3" to "3", "4", "5",
     * and it starts as "5".
     */
    private String dialogType = "5";
    private String isCmaa; //是否可以预约服务，0不可
    /**
     * One dialog object serves every filter tap, so its tag and listener are set again before each
     * show.
     */
    ScreenMenuFragmentDialog fragmentDialog = new ScreenMenuFragmentDialog();
    /**
     * Filter text from onChoose; while empty, fuWuData sends no condition parameter.
     */
    private String mCondition = "";

    @Override
    public void initView() {
        ivPic = (ImageView) findViewById(R.id.iv_pic);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvRz = (TextView) findViewById(R.id.tv_rz);
        mGrid = (RecyclerView) findViewById(R.id.mGrid);
        tvPingfen = (TextView) findViewById(R.id.tv_pingfen);
        tvPinglunNum = (TextView) findViewById(R.id.tv_pinglun_num);
        mRatingBar = (RatingBar) findViewById(R.id.mRatingBar);
        tvJz = (TextView) findViewById(R.id.tv_jz);
        ivJz = (ImageView) findViewById(R.id.iv_jz);
        btJz = (LinearLayout) findViewById(R.id.bt_jz);
        btGz = (TextView) findViewById(R.id.bt_gz);
        btSj = (TextView) findViewById(R.id.bt_sj);
        mListView = (RecyclerView) findViewById(R.id.mListView);
        // The staff adapter reads mServiceDatas directly, so later appends and clears only need
        // notifyDataSetChanged to show.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mListView.setLayoutManager(linearLayoutManager);
        serviceAdapter = new HelpServiceAdapter(this, mServiceDatas);
        mListView.setAdapter(serviceAdapter);
        btCollect = (LinearLayout) findViewById(R.id.bt_collect);
        btHot = (LinearLayout) findViewById(R.id.bt_hot);
        btFw = (LinearLayout) findViewById(R.id.bt_fw);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The tag row scrolls sideways and has nested scrolling off, so it takes no part in the
        // outer vertical scroll.
        mGrid.setLayoutManager(linearLayoutManager1);
        mGrid.setNestedScrollingEnabled(false);
        // A missing or empty "type" extra falls back to "1", so the requests and the switch in
        // getData always get a value.
        businessId = getIntent().getStringExtra("id");
        serviceType = getIntent().getStringExtra("type");
        if (TextUtils.isEmpty(serviceType))
            serviceType = "1";
        btInfo = (LinearLayout) findViewById(R.id.bt_info);

        mListViewGz = (RecyclerView) findViewById(R.id.mListView_gz);
        LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(this);
        linearLayoutManager3.setOrientation(LinearLayoutManager.VERTICAL);
        mListViewGz.setLayoutManager(linearLayoutManager3);
        // Like the staff adapter, this one reads mGuZhuDatas directly.
        guZhuAdapter = new HelpGuZhuAdapter(this, mGuZhuDatas);
        mListViewGz.setAdapter(guZhuAdapter);
        tvLx = (TextView) findViewById(R.id.tv_lx);
        linGzyq = (LinearLayout) findViewById(R.id.lin_gzyq);
        tvFwqy = (TextView) findViewById(R.id.tv_fwqy);
        tvMobile = (TextView) findViewById(R.id.tv_mobile);
        ivCall = (ImageView) findViewById(R.id.iv_call);
        tvDizhi = (TextView) findViewById(R.id.tv_dizhi);
        ivArea = (ImageView) findViewById(R.id.iv_area);
        tvZcTime = (TextView) findViewById(R.id.tv_zc_time);
        tvZczb = (TextView) findViewById(R.id.tv_zczb);
        linSjxx = (LinearLayout) findViewById(R.id.lin_sjxx);
        ivSc = (ImageView) findViewById(R.id.iv_sc);
        tvCollect = (TextView) findViewById(R.id.tv_collect);
        mRecyclerViewImg = (RecyclerView) findViewById(R.id.mRecyclerView_img);
        tvFwxq = (TextView) findViewById(R.id.tv_fwxq);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);

        mRecyclerViewImg.setLayoutManager(linearLayoutManager2);
        mRecyclerViewImg.setNestedScrollingEnabled(false);


        ivCollect = (ImageView) findViewById(R.id.iv_collect);
        // The collect state is shown through ivSc and tvCollect instead of this icon.
        ivCollect.setVisibility(View.GONE);

        // Created here so the share handler has an API object ready to send through.
        mIWXAPI = WXUtil.initWXAPI(this);
        // Assigns refreshLayout, which both list callbacks call; it has to run before any list
        // response arrives.
        onPull();
    }

    @Override
    public void getData() {
        Log.e("TAG", "---------getData");
        // Runs asynchronously; on success it stores the entity and its isCmaa flag, then fills the
        // header and info panel through showData.
        AssestFactory.getHelpInfo(this, businessId, new AssestFactory.OnResultCallback() {
            @Override
            public void onSuccess(BuninessInfoEntity buninessInfoEntity) {
                HelpInfoActivity.this.buninessInfoEntity = buninessInfoEntity;
                isCmaa = buninessInfoEntity.getIsCmaa();
                showData(buninessInfoEntity);

                // Clearing every sticky event before posting leaves this entity as the only sticky
                // one, so a subscriber registering later receives it at once.
                EventBus.getDefault().removeAllStickyEvents();
                EventBus.getDefault().postSticky(buninessInfoEntity);
            }
        });
        // Both list requests start beside the info request with the current page counters; their
        // responses arrive in any order.
        fuWuData();
        guZhuData();

        // Maps the type to the tab label, share type and dialog tag; for example, "2" shows the
        // nanny label and sets shareType "1" and dialogType "4". An unknown value leaves all three
        // as they were.
        if (!TextUtils.isEmpty(serviceType)) {
            switch (serviceType) {
                case "1":
                    tvJz.setText("保洁");
                    shareType = "0";
                    dialogType = "3";
                    break;
                case "2":
                    tvJz.setText("保姆/钟点工");
                    shareType = "1";
                    dialogType = "4";
                    break;
                case "3":
                    tvJz.setText("月嫂/育儿嫂");
                    shareType = "2";
                    dialogType = "5";
                    break;
            }
        }
    }

    private void guZhuData() {
        // Requests 20 rows of employer postings for this business, type and page; appending them
        // to the adapter's list and closing the refresh happen only when status is 0.
        HttpRequestParams requestParams = new HttpRequestParams(Constant.EMPLOYER_LIST);
        requestParams.addBodyParameter("businessId", businessId);
        requestParams.addBodyParameter("page", "" + pageGz);
        requestParams.addBodyParameter("rows", "20");
        requestParams.addBodyParameter("type", serviceType);
        HttpUtils.post(this, requestParams, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                // A non-zero status finishes neither refresh nor load-more here, and null data
                // returns early the same way.
                ResultData<EmployerEntity> entity = new Gson().fromJson(result, new TypeToken<ResultData<EmployerEntity>>() {
                }.getType());
                if (entity.getStatus() == 0) {
                    if (entity.getData() == null)
                        return;
                    // Hands the business id, apply flag, type and booking flag to the adapter on
                    // every successful page, before the rows are added.
                    guZhuAdapter.setData(businessId, entity.getData().getIsApply(), serviceType, isCmaa);
                    if (entity.getData().getEmployer() != null && entity.getData().getEmployer().size() > 0) {
                        // Rows are appended, so page 2 follows page 1; a refresh must clear the
                        // list first, as onPull does.
                        mGuZhuDatas.addAll(entity.getData().getEmployer());
                        guZhuAdapter.notifyDataSetChanged();
                        // Page 1 closes the pull-to-refresh and later pages close load-more. An
                        // empty later page also marks no more data, which stops further load-more
                        // until the next refresh or tab switch.
                        if (pageGz == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    } else {
                        // An empty first page only closes the refresh: the list it loads with may
                        // be hidden behind the staff list, which must go on loading more.
                        if (pageGz == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }

                    }
                }
            }

            @Override
            public void onFailed(String msg) {
                // Stepping the page back lets the next load-more ask for the same page again;
                // pageGz 3 fails, becomes 2, and the next load-more raises it back to 3.
                if (pageGz > 1) {
                    pageGz--;
                }
                // Both indicators are closed as failed because the callback does not know whether
                // a refresh or a load-more started the request.
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
            }

            @Override
            public void onFinished() {
            }
        });

    }

    private void fuWuData() {
        // Requests 20 staff rows for this business, service type and page, adding the filter
        // condition only when one is set.
        HttpRequestParams requestParams = new HttpRequestParams(Constant.STAFF_LIST);
        requestParams.addBodyParameter("businessId", businessId);
        requestParams.addBodyParameter("page", "" + pageFw);
        requestParams.addBodyParameter("rows", "20");
        requestParams.addBodyParameter("serviceType", serviceType);
        if (!mCondition.isEmpty()) {
            requestParams.addBodyParameter("condition", mCondition);
        }
        HttpUtils.post(this, requestParams, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                ResultData<ServiceEntity> entity = new Gson().fromJson(result, new TypeToken<ResultData<ServiceEntity>>() {
                }.getType());
                if (entity.getStatus() == 0) {
                    // The adapter gets the current type, business and booking flag even when the
                    // page comes back empty.
                    serviceAdapter.setData(serviceType, businessId, isCmaa);
                    // Only a non-empty page is appended; a null data object, a null list and an
                    // empty list are all handled as an empty page.
                    if (entity.getData() != null && entity.getData().getBusinessStaff() != null && !entity.getData().getBusinessStaff().isEmpty()) {
                        mServiceDatas.addAll(entity.getData().getBusinessStaff());
                        serviceAdapter.notifyDataSetChanged();
                        Log.e("HX", "获取数据成功" + pageFw);
                        if (pageFw == 1) {
                            refreshLayout.finishRefresh(true);
                        } else {
                            refreshLayout.finishLoadMore(true);
                        }
                    } else {
                        // An empty first page closes the refresh and marks no more data, so
                        // load-more stays off until the next tab switch re-enables it.
                        if (pageFw == 1) {
                            refreshLayout.finishRefresh(true);
                            refreshLayout.finishRefreshWithNoMoreData();
                        } else {
                            refreshLayout.finishLoadMore(true);
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }

                    }

                }
            }

            @Override
            public void onFailed(String msg) {
                // Same step-back as the employer list: a failed page 4 leaves pageFw at 3, so the
                // next load-more asks for page 4 again.
                if (pageFw > 1) {
                    pageFw--;
                }
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
            }

            @Override
            public void onFinished() {
                // Ends the refresh animation whenever this callback reports the request finished.
                refreshLayout.finishRefresh(true);
            }
        });
    }

    private void onPull() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // A GONE employer list means the staff tab or the info tab is showing, and both
                // send gestures to the staff list; for example, pulling up on the info tab loads
                // the next staff page.
                if (mListViewGz.getVisibility() == View.GONE) {
                    pageFw++;
                    fuWuData();
                } else {
                    pageGz++;
                    guZhuData();
                }
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clearing and notifying before the request removes the old rows at once, and
                // resetting the page makes the fetch start again at page 1.
                if (mListViewGz.getVisibility() == View.GONE) {
                    mServiceDatas.clear();
                    serviceAdapter.notifyDataSetChanged();
                    pageFw = 1;
                    fuWuData();
                } else {
                    mGuZhuDatas.clear();
                    guZhuAdapter.notifyDataSetChanged();
                    pageGz = 1;
                    guZhuData();
                }
            }
        });
    }

    private void showData(BuninessInfoEntity buninessInfoEntity) {
        XImageUtils.loadFitImage(this, buninessInfoEntity.getBusinessLogo(), ivPic);
        tvName.setText(buninessInfoEntity.getBusinessName());
        // The same score drives the star bar and the text, so a score of 4.5 shows four and a half
        // stars and "4.5" followed by the score unit.
        mRatingBar.setRating(buninessInfoEntity.getBusinessScore());
        tvPingfen.setText(buninessInfoEntity.getBusinessScore() + "分");
        tvPinglunNum.setText(buninessInfoEntity.getEvaluateNum() + "条评论");
        // An empty authentication flag leaves the badge as it was; "0" hides it and any other
        // value shows it.
        if (!TextUtils.isEmpty(buninessInfoEntity.getIsAuthentication())) {
            if (TextUtils.equals("0", buninessInfoEntity.getIsAuthentication()))
                tvRz.setVisibility(View.GONE);
            else
                tvRz.setVisibility(View.VISIBLE);
        }
        // The tag list is copied into an array for the adapter; with no tags the row keeps
        // whatever adapter it had.
        if (buninessInfoEntity.getBusinessTag() != null && buninessInfoEntity.getBusinessTag().size() > 0) {
            String[] valueArrays = new String[buninessInfoEntity.getBusinessTag().size()];
            valueArrays = buninessInfoEntity.getBusinessTag().toArray(valueArrays);
            HomeGridTagTwoAdapter adapterGrid = new HomeGridTagTwoAdapter(this, valueArrays);
            mGrid.setAdapter(adapterGrid);
        }
        if (buninessInfoEntity != null) {
            buinessID = buninessInfoEntity.getBusinessId();
            buinessPhone = buninessInfoEntity.getBusinessPhone();
        }
        // Maps the server flag to the local toggle: "0" shows the empty icon and sets isCollect
        // "1", anything else shows the filled icon and sets "2"; an empty flag changes nothing.
        if (!TextUtils.isEmpty(buninessInfoEntity.getIsCollection())) {
            if (TextUtils.equals("0", buninessInfoEntity.getIsCollection())) {
                ivSc.setImageResource(R.mipmap.icon_shoucang_moren);
                isCollect = "1";
                tvCollect.setText("收藏");
            } else {
                ivSc.setImageResource(R.mipmap.icon_shoucang_dianji);
                isCollect = "2";
                tvCollect.setText("已收藏");
            }
        }
        tvLx.setText(buninessInfoEntity.getServiceType());
        tvFwqy.setText(buninessInfoEntity.getServiceRegion());
        tvMobile.setText(buninessInfoEntity.getBusinessPhone());
        tvDizhi.setText(buninessInfoEntity.getBusinessAddress());
        tvZcTime.setText(buninessInfoEntity.getRegisterTime());
        tvZczb.setText(buninessInfoEntity.getRegisterMoney());
        tvFwxq.setText(buninessInfoEntity.getServiceDet());
        // The service photo row gets an adapter only when there is at least one picture.
        if (buninessInfoEntity.getServicePic() != null && buninessInfoEntity.getServicePic().size() > 0) {
            RecycleGridImgAdapter adapterGrid = new RecycleGridImgAdapter(this, buninessInfoEntity.getServicePic());
            mRecyclerViewImg.setAdapter(adapterGrid);
        }
        // Fetches the QR code by shop number; the returned string is decoded to a bitmap for
        // display, and a long press saves that same string as a JPEG through uploadFile.
        AssestFactory.getQrcode(this, buninessInfoEntity.getShopNumbering(), new AssestFactory.OnResultStringCallback() {
            @Override
            public void onSuccess(final String name, String result) {
                ivQrCode.setImageBitmap(XImageUtils.stringtoBitmap(name));
                ivQrCode.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        uploadFile(HelpInfoActivity.this, name);
                        return true;
                    }
                });

            }
        });
    }

    /**
     * <p>点击事件</p>
     */
    @Event(value = {R.id.bt_collect, R.id.bt_hot, R.id.bt_fw, R.id.lin_sj_area, R.id.iv_area,
            R.id.iv_call, R.id.bt_jz, R.id.bt_gz, R.id.bt_sj, R.id.bt_info, R.id.bt_sx, R.id.iv_share}, type = View.OnClickListener.class)
    private void onClick(View v) {
        // One bundle serves every branch, and only the booking and review branches fill it.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.iv_area:
            case R.id.lin_sj_area:// 跳转第三方地图
                if (buninessInfoEntity != null) {
                    DialogUtils.mapDialog(HelpInfoActivity.this, new DialogUtils.onShareChoiceListener() {
                        @Override
                        public void onShareChoice(int choice) {
                            // Dashes are stripped from the address before it goes to the map app,
                            // so "A-B" becomes "AB"; an empty address opens no map. Choice 1 opens
                            // one map app, any other choice the other.
                            String businessAddress = "";
                            if (!TextUtils.isEmpty(buninessInfoEntity.getBusinessAddress())) {
                                if (buninessInfoEntity.getBusinessAddress().contains("-"))
                                    businessAddress = buninessInfoEntity.getBusinessAddress().replace("-", "");
                                else
                                    businessAddress = buninessInfoEntity.getBusinessAddress();

                                if (choice == 1)
                                    MapUtil.openGaoDe(HelpInfoActivity.this, buninessInfoEntity.getLat(),
                                            buninessInfoEntity.getLng(), businessAddress);
                                else
                                    MapUtil.goToBaiduMap(HelpInfoActivity.this, buninessInfoEntity.getLat(),
                                            buninessInfoEntity.getLng(), businessAddress);

                            }
                        }
                    });

                }

                break;
            case R.id.bt_sx:
                // The dialog's tag follows the current service type, and the chosen condition
                // comes back through onChoose.
                fragmentDialog.setTag(dialogType);
                fragmentDialog.setOnScreenChooseLisenter(this);
                fragmentDialog.show(getSupportFragmentManager(),
                        "ScreenMenuFragmentDialog");
                break;
            case R.id.bt_gz:
                linSjxx.setVisibility(View.GONE);
                mListView.setVisibility(View.GONE);
                mListViewGz.setVisibility(View.VISIBLE);
                // Re-enables load-more, which an empty last page may have turned off, because the
                // employer list now takes the gestures.
                refreshLayout.setNoMoreData(false);
                btGz.setTextColor(getResources().getColor(R.color.color_red));
                tvJz.setTextColor(getResources().getColor(R.color.colorCommonText));
                btSj.setTextColor(getResources().getColor(R.color.colorCommonText));
                break;
            case R.id.bt_jz:
                linSjxx.setVisibility(View.GONE);
                mListViewGz.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                // Re-enables load-more for the staff list after the tab switch, for the same
                // reason.
                refreshLayout.setNoMoreData(false);
                tvJz.setTextColor(getResources().getColor(R.color.color_red));
                btGz.setTextColor(getResources().getColor(R.color.colorCommonText));
                btSj.setTextColor(getResources().getColor(R.color.colorCommonText));
                // The service-type popup opens only when serviceType is non-empty. A pick replaces
                // serviceType, empties both lists and reruns getData, which refetches the business
                // info and both lists with the new type from page 1.
                if (TextUtils.isEmpty(serviceType))
                    return;
                DialogUtils.showServicePopupDialog(this, btJz, serviceType, new DialogUtils.OnStringCallack() {
                    @Override
                    public void onShareChoice(String name, String type) {
                        serviceType = type;
                        tvJz.setText(name);
                        mServiceDatas.clear();
                        mGuZhuDatas.clear();
                        serviceAdapter.notifyDataSetChanged();
                        guZhuAdapter.notifyDataSetChanged();
                        pageFw = pageGz = 1;
                        getData();
                    }
                });

                break;
            case R.id.bt_sj:
                // The info tab leaves the no-more-data state as it is; with the employer list
                // GONE, gestures here still page the staff list.
                linSjxx.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
                mListViewGz.setVisibility(View.GONE);
                btSj.setTextColor(getResources().getColor(R.color.color_red));
                btGz.setTextColor(getResources().getColor(R.color.colorCommonText));
                tvJz.setTextColor(getResources().getColor(R.color.colorCommonText));
                break;
            case R.id.bt_collect:
                // A true result stops the action here, so nothing is sent unless the login check
                // returns false.
                if (UserFactory.isLoginActiviry(this)) {
                    return;
                }
                // Sends "0" to add when not collected and "1" to cancel otherwise; the local flag,
                // icon and label change only in the success callback, so a failed request leaves
                // them untouched.
                if (isCollect.equals("1")) {
                    IndexFactory.addCancleCollect(HelpInfoActivity.this, "0", businessId, "0",
                            new IndexFactory.OnResultCallback() {
                                @Override
                                public void onSuccess(String result) {
                                    ivSc.setImageResource(R.mipmap.icon_shoucang_dianji);
                                    isCollect = "2";
                                    tvCollect.setText("已收藏");
                                }
                            });
                } else {
                    IndexFactory.addCancleCollect(HelpInfoActivity.this, "0", businessId, "1",
                            new IndexFactory.OnResultCallback() {
                                @Override
                                public void onSuccess(String result) {
                                    ivSc.setImageResource(R.mipmap.icon_shoucang_moren);
                                    isCollect = "1";
                                    tvCollect.setText("收藏");
                                }
                            });
                }
                break;
            case R.id.bt_fw:
                if (buninessInfoEntity != null) {
                    // Only the exact value "0" blocks booking with a notice; a null or any other
                    // value goes on to the booking screen.
                    if (TextUtils.equals(isCmaa, "0")) {//不可预约
                        DialogUtils.showCenterDialog(this, "暂不可预约或申请（该商家的预约服务次数已用尽），请直接拨打商家热线电话反馈或咨询 ", new DialogUtils.OnResultDialogCallback() {
                            @Override
                            public void onResult(String leavel) {

                            }

                            @Override
                            public void onDiss(String leavel) {
                            }
                        });
                        return;
                    }
                    // The booking screen receives the business id, phone, current service type and
                    // a fixed "from" value of "1", and is opened through the login check.
                    bundle.putString("id", businessId);
                    bundle.putString("phone", buninessInfoEntity.getBusinessPhone());
                    bundle.putString("type", serviceType);
                    bundle.putString("from", "1");
                    UserFactory.isLoginStartActiviry(this, ReservationServiceActivity.class, bundle);
                }
                break;
            case R.id.bt_hot:
                if (UserFactory.isLoginActiviry(this)) {
                    return;
                }
                // Calls the hotline only when it is non-empty; otherwise a toast reports the empty
                // number, and nothing happens before the entity loads.
                if (buninessInfoEntity != null) {
                    if (!TextUtils.isEmpty(buninessInfoEntity.getHotPhone()))
                        TelUtils.callPhoneDialog(this, buninessInfoEntity.getHotPhone());
                    else
                        XToastUtil.showToast(this, "热线电话不能为空");
                }
                break;
            case R.id.iv_call:
                if (UserFactory.isLoginActiviry(this)) {
                    return;
                }
                if (buninessInfoEntity != null) {
                    if (!TextUtils.isEmpty(buninessInfoEntity.getBusinessPhone()))
                        TelUtils.callPhoneDialog(this, buninessInfoEntity.getBusinessPhone());
                    else
                        XToastUtil.showToast(this, "热线电话不能为空");
                }
                break;
            case R.id.bt_info:
                // Opens the review list for this business with type "0"; this tap needs neither
                // login nor loaded info.
                bundle.putString("id", businessId);
                bundle.putString("type", "0");
                IntentUtil.redirectToNextActivity(this, EvaluateListActivity.class, bundle);
                break;
            case R.id.iv_share:
                // The share info is fetched first, and its path becomes the web link sent with the
                // mini-program card.
                UserFactory.getShareInfo(this, new UserFactory.OnShareCallback() {
                    @Override
                    public void onSuccess(final ShareInfoEntity shareInfoEntity) {
                        DialogUtils.showShareWechatDialog(HelpInfoActivity.this, new DialogUtils.onShareChoiceListener() {
                            @Override
                            public void onShareChoice(int choice) {
                                WXMiniProgramObject miniProgramObject = new WXMiniProgramObject();
                                miniProgramObject.webpageUrl = shareInfoEntity.getPath(); // 兼容低版本的网页链接
                                miniProgramObject.miniprogramType = 0;// 正式版:0，测试版:1，体验版:2
                                miniProgramObject.userName = "YOUR_MINI_PROGRAM_ID"; // 小程序原始id
                                // Builds the page path from shareType and the intent id; with
                                // serviceType "3" the path carries type=2.
                                miniProgramObject.path = "pages/BmYsZdgDetail/BmYsZdgDetail?type=" + shareType + "&id=" + getIntent().getStringExtra("id");  //小程序路径
                                WXMediaMessage msg = new WXMediaMessage(miniProgramObject);
                                msg.title = getString(R.string.app_name);
                                msg.description = "家政人员详情";
                                // A capture of this screen is scaled to 300 by 240 and converted
                                // to bytes as the card thumbnail.
                                Bitmap bmp = Util.getActivityBitmap(HelpInfoActivity.this);
                                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 300, 240, true);
                                msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                // The transaction id is the "miniProgram" prefix followed by the
                                // current millisecond time.
                                req.transaction = buildTransaction("miniProgram");
                                req.message = msg;
                                req.scene = SendMessageToWX.Req.WXSceneSession;  //会话
                                mIWXAPI.sendReq(req);
                                Log.d("ppp", "url: " + miniProgramObject.path);
                            }
                        });

                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Returns the type followed by the millisecond clock, such as "miniProgram" plus the time, or
     * the bare time when type is null.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 保存图片到本地
     */
    private void uploadFile(Context context, String basic) {
        try {
            // The path is joined by plain concatenation, so BASE_PATH must end with a separator; a
            // millisecond file name keeps each save separate.
            String filePath = XFileUtil.BASE_PATH;
            String fileName = System.currentTimeMillis() + ".jpg";
            File file = new File(filePath + fileName);
            FileOutputStream outputStream = new FileOutputStream(file);
            Bitmap bitmap = XImageUtils.stringtoBitmap(basic);
            // Writes the decoded QR bitmap as a JPEG at quality 100, then flushes and closes the
            // stream before the file is announced.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            Uri uri = Uri.fromFile(file);
            if (uri != null) {
                XToastUtil.showToast(this, "保存成功");
            }
            // The scan broadcast lets the media scanner index the new file so it shows in the
            // gallery.
            this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onChoose(String mCondition) {
        // The condition is kept for every later staff fetch, including refresh and load-more; only
        // the staff list is cleared and reloaded from page 1, and the employer list stays as it
        // is.
        this.mCondition = mCondition;
        pageFw = 1;
        Log.e("TAG", "筛选："+ this.mCondition);
        mServiceDatas.clear();
        serviceAdapter.notifyDataSetChanged();
        fuWuData();
    }
}
