/*
 * Builds the home screen in two steps: onViewCreated sets up the tab grid, the assistant list's
 * layout and the banner's indicator, and lazyLoad then fires five IndexFactory requests whose
 * callbacks fill the banner, the notice marquee, the assistant list, the hot-line entry and the
 * red dot on the message button. The location-based requests read province, city and area from the
 * LocationUtils singleton at the moment lazyLoad runs. The hot-line reply is kept in hotLine and
 * read later by the click handler, which xUtils routes from the two buttons through the @Event
 * method.
 */
package com.brirodor.app.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.frame.utils.IntentUtil;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseFragment;
import com.brirodor.app.factory.IndexFactory;
import com.brirodor.app.factory.UserFactory;
import com.brirodor.app.ui.activity.home.service.HotLineActivity;
import com.brirodor.app.ui.activity.home.service.MsgCenterActivity;
import com.brirodor.app.ui.activity.home.service.ZdgInfoActivity;
import com.brirodor.app.ui.entity.BannerEntity;
import com.brirodor.app.ui.entity.ExcellentAssistantsBean;
import com.brirodor.app.ui.entity.HotLineEntity;
import com.brirodor.app.ui.entity.MsgNumEntity;
import com.brirodor.app.ui.entity.ScrollEntity;
import com.brirodor.app.ui.holder.adapter.HomeListAdapter;
import com.brirodor.app.ui.holder.adapter.HomeTabAdapter;
import com.brirodor.app.utils.GlideImageLoader;
import com.brirodor.app.utils.LocationUtils;
import com.brirodor.app.utils.StrUtils;
import com.brirodor.app.widget.XMarqueeView;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 首页
 * Banner, scrolling notices, service tabs, franchise hot line and excellent assistants.
 */
@ContentView(R.layout.fragment_home)
public class HomeFragment extends BaseFragment {

    @ViewInject(R.id.mXSlidingPlayView)
    protected Banner mXSlidingPlayView;
    @ViewInject(R.id.marqueeView)
    protected XMarqueeView marqueeView;
    @ViewInject(R.id.mRecyclerView_tab)
    protected RecyclerView mRecyclerViewTab;
    @ViewInject(R.id.mRecyclerView)
    protected RecyclerView mRecyclerView;
    @ViewInject(R.id.tv_hot_line)
    protected TextView tvHotLine;
    @ViewInject(R.id.btn_msg)
    protected FrameLayout btnMsg;
    @ViewInject(R.id.img_red)
    protected ImageView imgRed;
    /**
     * Null until getHotLine succeeds; until then onClick sends an empty tag instead of the
     * content.
     */
    private HotLineEntity hotLine;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Service tabs: every cell opens CleaningActivity (保洁).
        List<String> titles = new ArrayList<>();
        titles.add("保洁");
        // Four cells per row; nested scrolling is turned off for the grid, as it is for the
        // assistant list below.
        mRecyclerViewTab.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mRecyclerViewTab.setNestedScrollingEnabled(false);
        mRecyclerViewTab.setAdapter(new HomeTabAdapter(getActivity(), titles));

        // Assistants are listed vertically inside the outer scroll container.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setNestedScrollingEnabled(false);

        // Indicator position and style are set once here; addImage later supplies only the loader,
        // the images and the click listener.
        mXSlidingPlayView.setIndicatorGravity(BannerConfig.CENTER);
        mXSlidingPlayView.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
    }

    @Override
    protected void lazyLoad() {
        // Banners are requested with "0"; the reply's beans are kept alongside their URLs so a tap
        // can read the bean's relation type and URL.
        IndexFactory.getBannerList(getActivity(), "0", new IndexFactory.OnResultBannerCallback() {
            @Override
            public void onSuccess(List<BannerEntity.BannerBean> list) {
                // Same order as the beans, so a banner position indexes both lists.
                List<String> listUrl = new ArrayList<>();
                // An empty reply still reaches addImage, which then starts the banner with an
                // empty URL list.
                for (int i = 0; i < list.size(); i++) {
                    listUrl.add(list.get(i).getPicUrl());
                }
                addImage(listUrl, list);
            }
        });

        // Feed "1": workers offering a service; a click opens ZdgInfoActivity with type "1".
        IndexFactory.getScrollInfo(getActivity(), "1", LocationUtils.getInstance().province,
                LocationUtils.getInstance().city, LocationUtils.getInstance().are,
                new IndexFactory.OnResultScrollCallback() {
                    @Override
                    public void onSuccess(List<ScrollEntity.ScrollInfoBean> list) {
                        // texts and ids are filled in step, so marquee position i shows
                        // texts.get(i) and opens ids.get(i); both are final so the click listener
                        // can capture them.
                        final List<String> texts = new ArrayList<>();
                        final List<String> ids = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            String color = "<font color=\"#FF0000\">" + list.get(i).getDemand() + "</font>";
                            // For province P, phone N and demand D the line reads "P " +
                            // StrUtils.setHintMobile(N) + " 提供了" + the red-tagged D + "服务".
                            texts.add(list.get(i).getProvince() + " " + StrUtils.setHintMobile(list.get(i).getPhone()) + " 提供了" + color + "服务");
                            ids.add(list.get(i).getId());
                        }
                        // Stopped and refilled, so a reload replaces the old lines.
                        marqueeView.stopFlipping();
                        marqueeView.removeAllViews();
                        marqueeView.startWithList(texts);
                        // A new listener is set on each reload, so taps always use the ids of the
                        // latest list.
                        marqueeView.setOnItemClickListener(new XMarqueeView.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position, TextView textView) {
                                Bundle bundle = new Bundle();
                                bundle.putString("id", ids.get(position));
                                // "type" is fixed to "1", the same value the feed was requested
                                // with above.
                                bundle.putString("type", "1");
                                IntentUtil.redirectToNextActivity(getActivity(), ZdgInfoActivity.class, bundle);
                            }
                        });
                    }
                });

        // Assistants are requested for the same location as the marquee, and each reply replaces
        // the list's adapter with a new HomeListAdapter.
        IndexFactory.getYouZhu(getActivity(), LocationUtils.getInstance().province,
                LocationUtils.getInstance().city, LocationUtils.getInstance().are,
                new IndexFactory.OnResultAssistantCallback() {
                    @Override
                    public void onSuccess(List<ExcellentAssistantsBean> list) {
                        // Each row opens AssistantInfoActivity.
                        mRecyclerView.setAdapter(new HomeListAdapter(getActivity(), list));
                    }
                });

        // The franchise advert shows once the server answers with one.
        IndexFactory.getHotLine(getActivity(), new IndexFactory.OnResultHotLineCallback() {
            @Override
            public void onSuccess(HotLineEntity linEntity) {
                // Stored before the entry is shown, so any tap after this point passes the reply's
                // content.
                hotLine = linEntity;
                tvHotLine.setVisibility(View.VISIBLE);
            }
        });

        IndexFactory.getMsgNum(getActivity(), new IndexFactory.OnMsgNumCallback() {
            @Override
            public void onSuccess(MsgNumEntity entity) {
                // Hidden only when both times are empty.
                if (TextUtils.isEmpty(entity.getOrderTime()) && TextUtils.isEmpty(entity.getSystemTime())) {
                    // TextUtils.isEmpty is true for null as well as "", so a reply lacking both
                    // times also hides the dot.
                    imgRed.setVisibility(View.GONE);
                } else {
                    imgRed.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * beanList and listUrl must have the same length and order, because a banner click uses one
     * position to index both.
     */
    private void addImage(final List<String> listUrl, final List<BannerEntity.BannerBean> beanList) {
        // The loader and the URL list have to be set before start().
        mXSlidingPlayView.setImageLoader(new GlideImageLoader());
        mXSlidingPlayView.setImages(listUrl);
        mXSlidingPlayView.start();
        // Set after start(), replacing any listener from an earlier call.
        mXSlidingPlayView.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // For example, a tap on the third banner passes beanList.get(2)'s relation type
                // and relation URL plus listUrl.get(2).
                IndexFactory.jumpData(getActivity(), beanList.get(position).getRelationType(), beanList.get(position).getRelationUrl(), listUrl.get(position));
            }
        });
    }

    /**
     * xUtils binds this private method to clicks on btn_msg and tv_hot_line through the
     * annotation; the view id selects the action.
     */
    @Event(value = {R.id.btn_msg, R.id.tv_hot_line}, type = View.OnClickListener.class)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_msg:
                UserFactory.isLoginStartActiviry(getActivity(), MsgCenterActivity.class);
                break;
            case R.id.tv_hot_line:
                Bundle bundle = new Bundle();
                // The title is fixed; only the tag comes from the server reply.
                bundle.putString("title", "加盟热线");
                // HotLineActivity shows its "tag" as the page.
                bundle.putString("tag", hotLine == null ? "" : hotLine.getContent());
                IntentUtil.redirectToNextActivity(getActivity(), HotLineActivity.class, bundle);
                break;
        }
    }
}
