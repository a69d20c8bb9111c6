/*
 * Builds the home picks tab: a banner carousel, a horizontal strip of housekeeping items, a
 * two-column grid of goods, and an unread marker. onViewCreated first sets up the layout managers
 * and the banner style. lazyLoad then fetches the banner list, the location-based recommendations
 * and the message state, and each callback fills its own view. A banner click maps the tapped
 * position back to the fetched banner data, and the remaining buttons open list, search and
 * message screens.
 */
package com.brirodor.app.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.frame.utils.IntentUtil;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseFragment;
import com.brirodor.app.factory.IndexFactory;
import com.brirodor.app.ui.activity.home.service.HouseKeepActivity;
import com.brirodor.app.ui.activity.home.service.MsgCenterActivity;
import com.brirodor.app.ui.activity.home.service.SearchActivity;
import com.brirodor.app.ui.activity.home.service.SelectGoodsActivity;
import com.brirodor.app.ui.entity.BannerEntity;
import com.brirodor.app.ui.entity.JiaZhengIndexEntity;
import com.brirodor.app.ui.entity.MsgNumEntity;
import com.brirodor.app.ui.holder.adapter.HousekeepListAdapter;
import com.brirodor.app.ui.holder.adapter.SelectedGoodsListAdapter;
import com.brirodor.app.utils.GlideImageLoader;
import com.brirodor.app.utils.LocationUtils;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 首页精选
 *
 */
@ContentView(R.layout.fragment_optimization)
public class OptimizationFragment extends BaseFragment {

    @ViewInject(R.id.mXSlidingPlayView)
    protected Banner mXSlidingPlayView;
    @ViewInject(R.id.mRecyclerView)
    protected RecyclerView mRecyclerView;
    @ViewInject(R.id.et_search)
    protected TextView etSearch;
    @ViewInject(R.id.bt_jz_more)
    protected RelativeLayout btJzMore;
    @ViewInject(R.id.mRecyclerView_jxhh)
    protected RecyclerView mRecyclerViewJxhh;
    @ViewInject(R.id.bt_jxhh_more)
    protected RelativeLayout btJxhhMore;
    @ViewInject(R.id.lin_car)
    protected FrameLayout lin_car;
    private HousekeepListAdapter housekeepListAdapter;
    private SelectedGoodsListAdapter goodsListAdapter;
    @ViewInject(R.id.view_totla_num)
    private View viewTotlaNum;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Layout managers are attached here, before lazyLoad's callbacks set adapters, because a
        // RecyclerView without one lays out no items. Turning off nested scrolling keeps each list
        // out of nested scrolling with its parent.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);

        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        mRecyclerViewJxhh.setLayoutManager(manager);
        mRecyclerViewJxhh.setNestedScrollingEnabled(false);

        mXSlidingPlayView.setIndicatorGravity(BannerConfig.CENTER);
        mXSlidingPlayView.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
    }

    @Override
    protected void lazyLoad() {
        // The "1" argument is passed to getBannerList to choose the banner list. URLs are
        // collected in the same order as the beans, so index i in both lists refers to the same
        // banner.
        IndexFactory.getBannerList(getActivity(), "1", new IndexFactory.OnResultBannerCallback() {
            @Override
            public void onSuccess(List<BannerEntity.BannerBean> list) {
                List<String> listUrl = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    listUrl.add(list.get(i).getPicUrl());
                }
                addImage(listUrl, list);
            }
        });

        // Province, city and area are read from LocationUtils at call time, so they use whatever
        // location is stored when this runs. Each success builds new adapters, replacing any from
        // an earlier load.
        IndexFactory.getRecommendIndex(getActivity(), LocationUtils.getInstance().province,
                LocationUtils.getInstance().city, LocationUtils.getInstance().are,
                new IndexFactory.OnResultJiaZhengCallback() {
                    @Override
                    public void onSuccess(JiaZhengIndexEntity entity) {
                        housekeepListAdapter = new HousekeepListAdapter(getActivity(), entity.getHousekeeping());
                        mRecyclerView.setAdapter(housekeepListAdapter);

                        goodsListAdapter = new SelectedGoodsListAdapter(getActivity(), entity.getCommodity());
                        mRecyclerViewJxhh.setAdapter(goodsListAdapter);
                    }
                });

        IndexFactory.getMsgNum(getActivity(), new IndexFactory.OnMsgNumCallback() {
            @Override
            public void onSuccess(MsgNumEntity entity) {
                // The marker is hidden only when both time strings are empty; if either one is
                // set, it shows.
                if (TextUtils.isEmpty(entity.getOrderTime()) && TextUtils.isEmpty(entity.getSystemTime())) {
                    viewTotlaNum.setVisibility(View.GONE);
                } else {
                    viewTotlaNum.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void addImage(List<String> listUrl, List<BannerEntity.BannerBean> beanList) {
        // The image loader is set before setImages and start so the banner has a loader when it
        // begins drawing the URLs.
        mXSlidingPlayView.setImageLoader(new GlideImageLoader());
        mXSlidingPlayView.setImages(listUrl);
        mXSlidingPlayView.start();
        mXSlidingPlayView.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // For example, with three banners, tapping position 2 passes the third bean's
                // relation type and URL, plus the third picture URL, to IndexFactory.jumpData.
                IndexFactory.jumpData(getActivity(), beanList.get(position).getRelationType(), beanList.get(position).getRelationUrl(), listUrl.get(position));
            }
        });
    }

    @Event(value = {R.id.bt_jz_more, R.id.bt_jxhh_more, R.id.et_search, R.id.lin_car},
            type = View.OnClickListener.class)
    private void onClick(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.bt_jz_more:
                IntentUtil.redirectToNextActivity(getActivity(), HouseKeepActivity.class);
                break;
            case R.id.bt_jxhh_more:
                IntentUtil.redirectToNextActivity(getActivity(), SelectGoodsActivity.class);
                break;

            case R.id.et_search:
                // The search screen receives state "3" as its only extra; the other buttons open
                // their screens with no extras.
                bundle.putString("state", "3");
                IntentUtil.redirectToNextActivity(getActivity(), SearchActivity.class, bundle);
                break;
            case R.id.lin_car:
                IntentUtil.redirectToNextActivity(getActivity(), MsgCenterActivity.class);
                break;
        }

    }

}
