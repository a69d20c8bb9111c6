/*
 * Shows a shop category's goods, picked by its second-level classes. getData reads a sticky
 * category bean, copies its second-level classes into a list, loads the first class's goods and
 * builds a paged class picker. The picker is a ViewPager of GridViews, four classes per page, with
 * a dot row when there is more than one page. Tapping a class marks it, clears the mark on other
 * pages and reloads the two-column goods grid for that class id. The toolbar goes back, opens
 * search or opens the cart, and a badge shows the count from OrderFactory.getNum.
 */
package com.brirodor.app.ui.activity.home.shop;

import com.brirodor.app.Constant;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.frame.pager.XSlidingPlayView;
import com.base.frame.utils.IntentUtil;
import com.base.frame.weigt.recycle.XRecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.factory.OrderFactory;
import com.brirodor.app.factory.UserFactory;
import com.brirodor.app.http.HttpRequestParams;
import com.brirodor.app.http.HttpResponseCallBack;
import com.brirodor.app.http.HttpUtils;
import com.brirodor.app.http.ResultData;
import com.brirodor.app.ui.entity.MallClassEntity;
import com.brirodor.app.ui.entity.ShopClassfiyGoodsEntity;
import com.brirodor.app.ui.holder.GridViewClassifyAdapter;
import com.brirodor.app.ui.holder.ShopClassfiyGoodsHolder;
import com.brirodor.app.ui.holder.adapter.ClassifyTopAdapter;
import com.brirodor.app.ui.holder.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 商城分类
 */
@ContentView(R.layout.activity_shop_classify)
public class ClassifyActivity extends BaseActivity {
    private RecyclerView xRecyclerView;
    protected ImageView ivBack;
    protected TextView etSearch;
    protected ImageView ivMsg;
    private ClassifyTopAdapter classifyTopAdapter;
    protected XRecyclerView mRecyclerView;
    /**
     * Nothing in this class changes the page, so every getGoods call asks for page 1.
     */
    private int page = 1;
    protected XSlidingPlayView mXSlidingPlayView;
    private List<View> mPagerList;
    /**
     * Classes per picker page; setTab and each GridViewClassifyAdapter use it to split the list.
     */
    private int pageSize = 4;
    protected ViewPager viewpagerLb;
    protected LinearLayout llDot;
    /**
     * Number of picker pages computed in setTab; setOvalLayout adds one dot per page.
     */
    private int pageCount;//页数
    /**
     * Index of the picker page on screen; only onPageSelected updates it, and that listener exists
     * only with more than one page, so with a single page it stays 0.
     */
    private int curIndex = 0;
    /**
     * Injected by xUtils through the annotation rather than found in initView; made visible only
     * when getNum returns non-empty text.
     */
    @ViewInject(R.id.tv_totla_num)
    private TextView tvTotlaNum;
    private LinearLayout linNoData;

    @Override
    public void initView() {
        xRecyclerView = (RecyclerView) findViewById(R.id.recyclerview_classify);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        xRecyclerView.setLayoutManager(linearLayoutManager);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        etSearch = (TextView) findViewById(R.id.et_search);
        ivMsg = (ImageView) findViewById(R.id.iv_msg);
        ivMsg.setImageResource(R.mipmap.icon_gouwuche);
        mRecyclerView = (XRecyclerView) findViewById(R.id.mRecyclerView);

        mXSlidingPlayView = (XSlidingPlayView) findViewById(R.id.mXSlidingPlayView);
        // Goods are shown two per row and bound with ShopClassfiyGoodsHolder.
        mRecyclerView.getRecyclerView().setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerView.getAdapter().bindHolder(new ShopClassfiyGoodsHolder());
        viewpagerLb = (ViewPager) findViewById(R.id.mXSInnerViewPager);
        llDot = (LinearLayout) findViewById(R.id.ll_dot);
        linNoData = (LinearLayout) findViewById(R.id.lin_no_data);
    }

    @Override
    public void getData() {
        MallClassEntity.MallsClassListBean bean = EventBus.getDefault().getStickyEvent(MallClassEntity.MallsClassListBean.class);
        // Without a sticky bean holding at least one second-level class, no picker is built and no
        // goods are requested.
        if (bean != null && bean.getSecond() != null && bean.getSecond().size() > 0) {
            List<MallClassEntity.MallsClassListBean> list = new ArrayList<>();//二级分类
            for (int i = 0; i < bean.getSecond().size(); i++) {
                MallClassEntity.MallsClassListBean listBean = new MallClassEntity.MallsClassListBean();
                listBean.setClassId(bean.getSecond().get(i).getClassId());
                listBean.setClassName(bean.getSecond().get(i).getClassName());
                // The second-level item's pic becomes the copied bean's class picture.
                listBean.setClassPic(bean.getSecond().get(i).getPic());
                list.add(listBean);
            }
            // The first class's goods are loaded at once, matching the mark setTab puts on
            // position 0 of page 0.
            getGoods(bean.getSecond().get(0).getClassId());
            setTab(list);
        }
        OrderFactory.getNum(this, new OrderFactory.OnResultCallback() {
            @Override
            public void onSuccess(String content) {
                // An empty count leaves the badge as it was.
                if (!TextUtils.isEmpty(content)) {
                    tvTotlaNum.setText(content);
                    tvTotlaNum.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void setTab(List<MallClassEntity.MallsClassListBean> list) {
        //        获取分页个数
        pageCount = (int) Math.ceil(list.size() * 1.0 / pageSize);
//        设置相应分页个数的item数据
        mPagerList = new ArrayList<>();
        // With pageSize 4, e.g. 9 classes give ceil(9 / 4.0) = 3 pages; each page's GridView gets
        // the whole list plus its page index and pageSize.
        for (int i = 0; i < pageCount; i++) {
            GridView gv = (GridView) LayoutInflater.from(this).inflate(R.layout.gridview, viewpagerLb, false);
            GridViewClassifyAdapter gridViewAdapter = new GridViewClassifyAdapter(this, list, i, pageSize);
            gv.setAdapter(gridViewAdapter);
            mPagerList.add(gv);
            // Page 0 starts with its first class marked, since that class's goods were requested
            // in getData.
            if (i == 0) {
                ((GridViewClassifyAdapter) gv.getAdapter()).setChoicePosition(0);
            }
            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped class comes from this page's adapter, so position counts from the
                    // start of the page.
                    final MallClassEntity.MallsClassListBean bean = (MallClassEntity.MallsClassListBean) parent.getAdapter().getItem(position);
                    ((GridViewClassifyAdapter) parent.getAdapter()).setChoicePosition(position);
                    ViewPagerAdapter adapter = (ViewPagerAdapter) viewpagerLb.getAdapter();
                    // Every page other than curIndex has its mark cleared with -1, so only one
                    // class stays marked across all pages; the page at curIndex keeps the tapped
                    // position.
                    for (int i = 0; i < adapter.getCount(); i++) {
                        if (i == curIndex) {
                            ((GridViewClassifyAdapter) parent.getAdapter()).setChoicePosition(position);
                        } else {
                            ((GridViewClassifyAdapter) ((GridView) mPagerList.get(i)).getAdapter()).setChoicePosition(-1);
                        }
                    }
                    // With page at 1, the reply replaces the grid's contents.
                    getGoods(bean.getClassId());
                }
            });
        }
        //设置适配器
        viewpagerLb.setAdapter(new ViewPagerAdapter(mPagerList));
        // A single page gets neither dots nor a page-change listener.
        if (pageCount > 1) {
            setOvalLayout();
        }
    }

    public void setOvalLayout() {
        for (int i = 0; i < pageCount; i++) {
            // Dots are appended one per page in page order, so child i of llDot matches page i.
            llDot.addView(LayoutInflater.from(this).inflate(R.layout.layout_dot, null));
        }
        // 默认选中第一个
        llDot.getChildAt(0).findViewById(R.id.v_dot)
                .setBackgroundResource(R.drawable.circle_red);
        viewpagerLb.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Dims the dot of the page being left and lights the new one, then records the new
                // page in curIndex for the next change and for the grid click handler.
                llDot.getChildAt(curIndex).findViewById(R.id.v_dot)
                        .setBackgroundResource(R.drawable.circle_red_low);
                llDot.getChildAt(i).findViewById(R.id.v_dot)
                        .setBackgroundResource(R.drawable.circle_red);
                curIndex = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * 获取商品列表
     *
     * @param classId 分类id
     */
    public void getGoods(String classId) {
        HttpRequestParams requestParams = new HttpRequestParams(Constant.GOODS_CLASSFIE);
        // Asks for up to 20 goods of the class on the current page.
        requestParams.addBodyParameter("page", page + "");
        requestParams.addBodyParameter("rows", 20 + "");
        requestParams.addBodyParameter("classId", classId);//商品类型
        HttpUtils.post(this, requestParams, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                ResultData<ShopClassfiyGoodsEntity> resultData = new Gson().fromJson(result, new TypeToken<ResultData<ShopClassfiyGoodsEntity>>() {
                }.getType());
                if (resultData.getStatus() == 0 && resultData.getData() != null) {
                    if (resultData.getData().getShopCommodityList() != null && resultData.getData().getShopCommodityList().size() > 0) {
                        linNoData.setVisibility(View.GONE);
                        // Page 1 replaces the grid's data; any later page appends to it.
                        if (page == 1) {
                            mRecyclerView.getAdapter().setData(0, resultData.getData().getShopCommodityList());
                        } else {
                            mRecyclerView.getAdapter().addDataAll(0, resultData.getData().getShopCommodityList());
                        }
                    } else {
                        // An empty first page shows the no-data view; in both branches the grid is
                        // emptied.
                        if (page == 1)
                            linNoData.setVisibility(View.VISIBLE);
                        else
                            linNoData.setVisibility(View.GONE);
                        mRecyclerView.getAdapter().setData(0, new ArrayList<>());
                    }
                }
            }

            @Override
            public void onFailed(String t) {
                // A failed request also shows the no-data view and empties the grid.
                linNoData.setVisibility(View.VISIBLE);
                mRecyclerView.getAdapter().setData(0, new ArrayList<>());
            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Event(value = {R.id.et_search, R.id.iv_msg, R.id.iv_back}, type = View.OnClickListener.class)
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.et_search:
                IntentUtil.redirectToNextActivity(this, SearchShopActivity.class);
                break;
            case R.id.iv_msg:
                // When isLoginActiviry returns true, the cart is not opened.
                if (UserFactory.isLoginActiviry(this)) {
                    break;
                }
                IntentUtil.redirectToNextActivity(this, ShopCarActivity.class);
                break;
        }
    }
}
