/*
 * Builds the shop home screen from four independent requests fired in getData: banner images,
 * product categories, the first page of hot items and the cart count. Categories are split into
 * pages of pageSize grid cells inside a ViewPager with a dot indicator. Tapping a category posts
 * it as a sticky event and opens the category screen. Hot items fill a two-column list, and the
 * cart count only toggles a badge. EventBus is registered in initView and unregistered in
 * onDestroy, and an ItemEvent asking to finish or to go to orders closes the screen.
 */
package com.brirodor.app.ui.activity.home.shop;

import com.brirodor.app.Constant;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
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
import com.brirodor.app.factory.OrderFactory;
import com.brirodor.app.factory.UserFactory;
import com.brirodor.app.http.HttpRequestParams;
import com.brirodor.app.http.HttpResponseCallBack;
import com.brirodor.app.http.HttpUtils;
import com.brirodor.app.http.ResultData;
import com.brirodor.app.ui.activity.home.service.SearchActivity;
import com.brirodor.app.ui.entity.BannerEntity;
import com.brirodor.app.ui.entity.ItemEvent;
import com.brirodor.app.ui.entity.MallClassEntity;
import com.brirodor.app.ui.entity.ShopHotEntity;
import com.brirodor.app.ui.holder.ShopHotGoodsHolder;
import com.brirodor.app.ui.holder.adapter.GridViewAdapter;
import com.brirodor.app.ui.holder.adapter.ViewPagerAdapter;
import com.brirodor.app.utils.GlideImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_shop_index)
public class ShopIndexActivity extends BaseActivity implements XRefreshLayout.PullLoadMoreListener {

    protected Banner mXSlidingPlayView;
    /**
     * Badge view bound by annotation rather than findViewById; shown only while the cart count is
     * neither empty nor "0".
     */
    @ViewInject(R.id.view_totla_num)
    private View viewTotlaNum;
    protected ImageView ivBack;
    protected TextView etSearch;
    protected ImageView ivMsg;
    protected XRecyclerView mRecyclerView;
    protected ViewPager viewpagerLb;
    protected LinearLayout llDot;// 圆点指示器
    private List<View> mPagerList;//页面视图集合
    /**
     * Number of category grid pages, set in setTab and read when building the dots.
     */
    private int pageCount;//页面的总数量
    /**
     * Page of hot items requested; at 1 the results replace the list, and at any other value they
     * are appended.
     */
    private int page = 1;
    private int pageSize = 8;//Gridview每个页面显示的最大数量
    /**
     * Index of the highlighted dot; it starts at 0 to match the first dot being highlighted in
     * setOvalLayout.
     */
    private int curIndex = 0;//当前页面的索引

    @Override
    public void initView() {
        mXSlidingPlayView = (Banner) findViewById(R.id.mXSlidingPlayView);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        etSearch = (TextView) findViewById(R.id.et_search);
        ivMsg = (ImageView) findViewById(R.id.iv_msg);
        mRecyclerView = (XRecyclerView) findViewById(R.id.mRecyclerView);
        // Hot items are laid out in two columns.
        mRecyclerView.getRecyclerView().setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerView.getAdapter().bindHolder(new ShopHotGoodsHolder());
        mRecyclerView.setOnPullLoadMoreListener(this);
        viewpagerLb = (ViewPager) findViewById(R.id.mXSInnerViewPager);
        llDot = (LinearLayout) findViewById(R.id.ll_dot);
        mXSlidingPlayView.setIndicatorGravity(BannerConfig.CENTER);
        mXSlidingPlayView.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        EventBus.getDefault().register(ShopIndexActivity.this);
    }

    @Override
    public void getData() {
        // Banner request with the fixed argument "6"; picture URLs are copied in list order, so
        // the URL list and the bean list stay index-aligned for click handling.
        IndexFactory.getBannerList(this, "6", new IndexFactory.OnResultBannerCallback() {
            @Override
            public void onSuccess(List<BannerEntity.BannerBean> list) {
                List<String> mList = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    mList.add(list.get(i).getPicUrl());
                }
                addImage(mList, list);
            }
        });
        AssestFactory.getShopClass(this, new AssestFactory.OnResultMallClassCallback() {
            @Override
            public void onSuccess(List<MallClassEntity.MallsClassListBean> list) {
                setTab(list);
            }

        });
        HttpRequestParams params = new HttpRequestParams(Constant.HOT_RECOMMON);
        params.addBodyParameter("page", page + "");
        // Each request asks for the current page with a fixed 20 rows.
        params.addBodyParameter("rows", "20");
        HttpUtils.post(this, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                ResultData<ShopHotEntity> data = new Gson().fromJson(result, new TypeToken<ResultData<ShopHotEntity>>() {
                }.getType());
                if (data.getStatus() == 0 && data.getData() != null) {
                    // A null or empty item list leaves the current items unchanged.
                    if (data.getData().getHotCommodityList() != null && data.getData().getHotCommodityList().size() > 0) {
                        if (page == 1) {
                            mRecyclerView.getAdapter().setData(0, data.getData().getHotCommodityList());
                        } else {
                            mRecyclerView.getAdapter().addDataAll(0, data.getData().getHotCommodityList());
                        }
                    }
                }
            }

            @Override
            public void onFailed(String error) {
            }

            @Override
            public void onFinished() {
            }
        });
        OrderFactory.getNum(this, new OrderFactory.OnResultCallback() {
            @Override
            public void onSuccess(String result) {
                // An empty result or "0" hides the badge; any other string shows it.
                if (TextUtils.isEmpty(result) || TextUtils.equals("0", result)) {
                    viewTotlaNum.setVisibility(View.GONE);
                } else {
                    viewTotlaNum.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void setTab(List<MallClassEntity.MallsClassListBean> list) {
        // Rounds up so a partly filled last page still gets a grid. Example: 19 categories with
        // pageSize 8 gives ceil(2.375) = 3 pages; an empty list gives 0 pages and an empty pager.
        pageCount = (int) Math.ceil(list.size() * 1.0 / pageSize);
        mPagerList = new ArrayList<View>();
        for (int i = 0; i < pageCount; i++) {
            //每个页面都是inflate出一个新实例
            GridView gridView = (GridView) LayoutInflater.from(this).inflate(R.layout.gridview, viewpagerLb, false);
            // Each grid receives the whole list together with its page index and the page size.
            gridView.setAdapter(new GridViewAdapter(this, list, i, pageSize));
            mPagerList.add(gridView);
            //每一个GridView设置一个监听器
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Takes the item from the tapped grid's own adapter.
                    MallClassEntity.MallsClassListBean bean = (MallClassEntity.MallsClassListBean) parent.getAdapter().getItem(position);
                    // Posted sticky so that a subscriber registering later can still receive the
                    // chosen category; its class id also goes along as the "id" extra.
                    EventBus.getDefault().postSticky(bean);
                    Bundle data = new Bundle();
                    data.putString("id", bean.getClassId() + "");
                    IntentUtil.redirectToNextActivity(ShopIndexActivity.this, ClassifyActivity.class,data);
                }
            });
        }
        //设置ViewPager的适配器
        viewpagerLb.setAdapter(new ViewPagerAdapter(mPagerList));
        // A single page, or none, gets no dot indicator.
        if (pageCount > 1) {
            setOvalLayout();
        }
    }


    public void setOvalLayout() {
        for (int i = 0; i < pageCount; i++) {
            // Adds one dot per page to llDot.
            llDot.addView(LayoutInflater.from(this).inflate(R.layout.layout_dot, null));
        }
        //默认显示第一页
        llDot.getChildAt(0).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.circle_red);
        // On each page change the dot at curIndex is dimmed, the new page's dot is highlighted,
        // and curIndex moves to it, so exactly one dot stays highlighted.
        viewpagerLb.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                //将上一个选中的去掉
                llDot.getChildAt(curIndex).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.circle_red_low);
                //高亮当前页面的圆点
                llDot.getChildAt(i).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.circle_red);
                curIndex = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Event(value = {R.id.iv_back, R.id.et_search, R.id.iv_msg},
            type = View.OnClickListener.class)
    private void onClick(View view) {
        Bundle data = new Bundle();
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.et_search:
                data.putString("state","3");
                // The search screen is opened with state "3".
                IntentUtil.redirectToNextActivity(ShopIndexActivity.this, SearchActivity.class,data);
                break;
            case R.id.iv_msg:
                // The cart screen opens only when isLoginActiviry returns false.
                if (!UserFactory.isLoginActiviry(ShopIndexActivity.this)) {
                    IntentUtil.redirectToNextActivity(ShopIndexActivity.this, ShopCarActivity.class);
                }
                break;
        }
    }

    private void addImage(List<String> stringList, List<BannerEntity.BannerBean> beanList) {
        mXSlidingPlayView.setImageLoader(new GlideImageLoader());
        //设置图片集合
        mXSlidingPlayView.setImages(stringList);
        // Starts playback after the Glide loader and the image URLs have been set.
        mXSlidingPlayView.start();
        mXSlidingPlayView.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The position indexes both lists, which getData built in the same order. Example:
                // tapping banner 2 passes beanList item 2's relation type and URL along with
                // stringList item 2.
                IndexFactory.jumpData(ShopIndexActivity.this, beanList.get(position).getRelationType(), beanList.get(position).getRelationUrl(), stringList.get(position));
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ItemEvent event) {
        if (event != null) {
            // Only these two activity values close the screen; a null event or any other value is
            // ignored.
            if (event.getActivity() == ItemEvent.ACTIVITY.FINISH ||
                    event.getActivity() == ItemEvent.ACTIVITY.ACTIVITY_ORDER) {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in initView.
        EventBus.getDefault().unregister(ShopIndexActivity.this);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public boolean onLoadMore() {
        // Reports false to the pull-load listener without requesting another page.
        return false;
    }
}
