/*
 * Lists nearby service businesses under three category tabs, with a banner on top and a sort
 * popup. The recycler holds two sections: section 0 carries the banner list and section 1 carries
 * business rows, paged 20 at a time. Each call to getData fetches both the banner and the current
 * page, using bannerType, serviceType, choiceType and page as they stand. Tab taps, a sort choice
 * and pull-to-refresh reset page to 1 before reloading, while load-more advances it. The intent's
 * "tag" picks the first tab, the current tag is handed to CleaningHolder after every click, and
 * onResume refreshes the unread-message dot.
 */
package com.brirodor.app.ui.activity.home.service;

import com.brirodor.app.Constant;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.base.frame.utils.IntentUtil;
import com.base.frame.weigt.recycle.XRecyclerView;
import com.base.frame.weigt.recycle.XRefreshLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.factory.IndexFactory;
import com.brirodor.app.http.HttpRequestParams;
import com.brirodor.app.http.HttpResponseCallBack;
import com.brirodor.app.http.HttpUtils;
import com.brirodor.app.http.ResultData;
import com.brirodor.app.ui.entity.BannerEntity;
import com.brirodor.app.ui.entity.BuninessEntity;
import com.brirodor.app.ui.entity.MsgNumEntity;
import com.brirodor.app.ui.holder.CleaningHolder;
import com.brirodor.app.ui.holder.CleaningTopHolder;
import com.brirodor.app.utils.DialogUtils;
import com.brirodor.app.utils.LocationUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_clean)
public class CleaningActivity extends BaseActivity implements XRefreshLayout.PullLoadMoreListener{

    protected TextView etSearch;
    protected ImageView imgRed;
    protected FrameLayout btnMsg;
    protected TextView rbBj;
    protected TextView rbZdg;
    protected TextView rbYs;
    protected TextView rbMr;
    protected ImageView ivMr;
    protected XRecyclerView mXRecyclerView;
    /**
     * Injected by annotation rather than looked up in initView; the sort popup is anchored under
     * it.
     */
    @ViewInject(R.id.lin_mr)
    private LinearLayout linMr;
    /**
     * True means the next tap on the sort bar opens the popup. The popup's dismiss callback sets
     * it back to true.
     */
    private boolean isOpen = true;
    private PopupWindow popupWindow;
    /**
     * Sort key from the popup, sent as "type"; it stays "0" until the user picks an option.
     */
    private String choiceType="0";
    /**
     * Mirrors the selected tab as "1", "2" or "3" and is passed to cleaningHolder so rows match
     * the tab.
     */
    private String tag;
    /**
     * Moves together with serviceType: tag "1" uses banner "3" and service "0", tag "2" uses "4"
     * and "1", and tag "3" uses "5" and "2".
     */
    private String bannerType="3";

    /**
     * 1-based page index; page 1 replaces the rows and higher pages append to them.
     */
    private int page = 1;

    private CleaningHolder cleaningHolder;

    private String serviceType = "0";

    private String lng = "";
    private String lat = "";

    @Override
    public void initView() {
        etSearch = (TextView) findViewById(R.id.et_search);
        imgRed = (ImageView) findViewById(R.id.img_red);
        btnMsg = (FrameLayout) findViewById(R.id.btn_msg);
        rbBj = (TextView) findViewById(R.id.rb_bj);
        rbZdg = (TextView) findViewById(R.id.rb_zdg);
        rbYs = (TextView) findViewById(R.id.rb_ys);
        rbMr = (TextView) findViewById(R.id.rb_mr);
        ivMr = (ImageView) findViewById(R.id.iv_mr);
        mXRecyclerView = (XRecyclerView) findViewById(R.id.mXRecyclerView);
        mXRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        // getData writes the banner to section 0 and business rows to section 1, in the same order
        // the holders are bound here.
        mXRecyclerView.getAdapter().bindHolder(new CleaningTopHolder());
        cleaningHolder = new CleaningHolder();
        mXRecyclerView.getAdapter().bindHolder(cleaningHolder);

        mXRecyclerView.setOnPullLoadMoreListener(this);

        // A missing or empty tag keeps the defaults "3" and "0" and highlights no tab. An unknown
        // non-empty tag also keeps the defaults but is still passed to the holder.
        tag = getIntent().getStringExtra("tag");

        if (!TextUtils.isEmpty(tag)) {
            switch (tag) {
                case "1":
                    rbBj.setTextColor(getResources().getColor(R.color.color_red));
                    bannerType = "3";
                    serviceType = "0";
                    break;
                case "2":
                    rbZdg.setTextColor(getResources().getColor(R.color.color_red));
                    bannerType = "4";
                    serviceType = "1";
                    break;
                case "3":
                    rbYs.setTextColor(getResources().getColor(R.color.color_red));
                    bannerType = "5";
                    serviceType = "2";
                    break;
            }
            cleaningHolder.setServiceType(tag);
        }
    }

    @Override
    public void getData() {

        // The whole banner list is wrapped as a single item of section 0. It is re-fetched on
        // every getData call, including load-more.
        IndexFactory.getBannerList(this, bannerType, new IndexFactory.OnResultBannerCallback() {
            @Override
            public void onSuccess(List<BannerEntity.BannerBean> list) {
                List<Object> data = new ArrayList<>();
                data.add(list);
                mXRecyclerView.getAdapter().setData(0, data);
            }
        });


        // Location fields are read from the LocationUtils singleton when the request is built, so
        // each page uses the latest known position.
        HttpRequestParams params = new HttpRequestParams(Constant.BUSINESS_LIST);

        params.addBodyParameter("type", choiceType);
        params.addBodyParameter("rows", "20");
        params.addBodyParameter("page", page+"");
        params.addBodyParameter("serviceType", serviceType);
        params.addBodyParameter("lng", LocationUtils.getInstance().longtude+"");
        params.addBodyParameter("lat", LocationUtils.getInstance().latitudes+"");
        params.addBodyParameter("province",  LocationUtils.getInstance().province);
        params.addBodyParameter("city",  LocationUtils.getInstance().city);
        params.addBodyParameter("area",  LocationUtils.getInstance().are);

        HttpUtils.post(this, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                ResultData<BuninessEntity> resultData = new Gson().fromJson(result, new TypeToken<ResultData<BuninessEntity>>() {
                }.getType());

                // A non-zero status leaves the rows untouched but still ends the refresh or
                // load-more state below.
                if (resultData.getStatus()==0){
                    if (resultData.getData()!=null&&resultData.getData().getBusinessList()!=null&& resultData.getData().getBusinessList().size()>0){
                        // Page 1 replaces section 1 and later pages append to it.
                        if (page==1){
                            mXRecyclerView.getAdapter().setData(1,resultData.getData().getBusinessList());
                        }else{
                            mXRecyclerView.getAdapter().addDataAll(1,resultData.getData().getBusinessList());
                        }
                    }else if (page==1){
                        // An empty first page empties the list; an empty later page keeps the rows.
                        mXRecyclerView.getAdapter().setData(1,new ArrayList<>());
                    }
                }

                mXRecyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onFailed(String error) {
                // A failed later page is requested again on the next load-more.
                if (page > 1) {
                    page--;
                }
                mXRecyclerView.setPullLoadMoreCompleted();
                // The error text from HttpUtils is shown as it is.
                Toast.makeText(CleaningActivity.this, error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Event(value = {R.id.et_search, R.id.btn_msg, R.id.rb_bj, R.id.rb_zdg, R.id.rb_ys,R.id.lin_mr})
    private void onClick(View view) {
        // Only the search case puts anything into this bundle.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.et_search:
                bundle.putString("state", "1");
                IntentUtil.redirectToNextActivity(this, SearchActivity.class, bundle);
                break;
            case R.id.btn_msg:
                IntentUtil.redirectToNextActivity(this, MsgCenterActivity.class);
                break;
            // Each tab highlights itself, greys the other two, sets its banner and service pair,
            // resets to page 1 and reloads both the banner and the rows.
            case R.id.rb_bj:
                rbBj.setTextColor(getResources().getColor(R.color.color_red));
                rbZdg.setTextColor(getResources().getColor(R.color.colorCommonText));
                rbYs.setTextColor(getResources().getColor(R.color.colorCommonText));
                serviceType = "0";
                bannerType = "3";
                tag = "1";
                page = 1;
                getData();
                break;
            case R.id.rb_zdg:
                rbBj.setTextColor(getResources().getColor(R.color.colorCommonText));
                rbZdg.setTextColor(getResources().getColor(R.color.color_red));
                rbYs.setTextColor(getResources().getColor(R.color.colorCommonText));
                serviceType = "1";
                bannerType = "4";
                tag = "2";
                page = 1;
                getData();
                break;
            case R.id.rb_ys:
                rbBj.setTextColor(getResources().getColor(R.color.colorCommonText));
                rbZdg.setTextColor(getResources().getColor(R.color.colorCommonText));
                rbYs.setTextColor(getResources().getColor(R.color.color_red));
                serviceType = "2";
                bannerType = "5";
                tag = "3";
                page = 1;
                getData();
                break;
            case R.id.lin_mr:
                // A new popup is built on every tap with the current choiceType preselected.
                // Picking an option stores its key, shows its label and reloads from page 1.
                popupWindow = DialogUtils.showPopupDialog(CleaningActivity.this,choiceType, new DialogUtils.OnResultOptionCallback() {
                    @Override
                    public void onResult(String value,String key) {
                        choiceType = key;
                        rbMr.setText(value);
                        page = 1;
                        getData();
                    }

                    @Override
                    public void onDiss(String str) {
                        rbMr.setTextColor(getResources().getColor(R.color.colorCommonText));
                        ivMr.setImageResource(R.mipmap.icon_xiala);
                        isOpen = true;
                    }
                });

                // When isOpen is set, the sort label turns red and the popup drops below linMr.
                // Otherwise the label and arrow are restored and the popup is dismissed.
                if (isOpen){
                    rbMr.setTextColor(getResources().getColor(R.color.color_red));
                    ivMr.setImageResource(R.mipmap.icon_on);
                    popupWindow.showAsDropDown(linMr);
                }else{
                    rbMr.setTextColor(getResources().getColor(R.color.colorCommonText));
                    ivMr.setImageResource(R.mipmap.icon_xiala);
                    if (popupWindow!=null){
                        popupWindow.dismiss();
                    }
                }
                isOpen = !isOpen;
                break;
        }
        // Runs after every click, including search and messages, so the holder always carries the
        // current tag.
        cleaningHolder.setServiceType(tag);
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
    protected void onResume() {
        super.onResume();
        // Re-checked on each resume: the red dot shows when either the order time or the system
        // time is non-empty, and hides only when both are empty.
        IndexFactory.getMsgNum(this, new IndexFactory.OnMsgNumCallback() {
            @Override
            public void onSuccess(MsgNumEntity bean) {
                if (TextUtils.isEmpty(bean.getOrderTime())&& TextUtils.isEmpty(bean.getSystemTime())){
                    imgRed.setVisibility(View.GONE);
                }else{
                    imgRed.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
