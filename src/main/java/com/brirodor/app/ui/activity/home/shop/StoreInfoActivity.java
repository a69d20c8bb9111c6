/*
 * Builds one store's page from four independent async requests: banner images, a two-column goods
 * grid, the store profile, and a cart-count badge. initView binds the views and reads the store id
 * from the intent, and getData needs that id, so it must run after initView. Each response
 * callback updates only its own views, so the requests can finish in any order. A radio group
 * switches between the goods panel and the info panel, and the cart and search views open other
 * screens.
 */
package com.brirodor.app.ui.activity.home.shop;

import com.brirodor.app.Constant;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.base.frame.utils.IntentUtil;
import com.base.frame.weigt.recycle.XRecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.factory.OrderFactory;
import com.brirodor.app.factory.ShopFactory;
import com.brirodor.app.http.HttpRequestParams;
import com.brirodor.app.http.HttpResponseCallBack;
import com.brirodor.app.http.HttpUtils;
import com.brirodor.app.http.ResultData;
import com.brirodor.app.ui.entity.ShopBannerEntity;
import com.brirodor.app.ui.entity.StoreGoodsEntity;
import com.brirodor.app.ui.entity.StoreInfoEntity;
import com.brirodor.app.ui.holder.ShopClassfiyGoodsHolder;
import com.brirodor.app.utils.GlideImageLoader;
import com.brirodor.app.utils.UrlConversionUtils;
import com.brirodor.app.utils.XImageUtils;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_store_info)
public class StoreInfoActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    protected Banner mXSlidingPlayView;

    protected ImageView ivBack;
    protected TextView etSearch;
    protected ImageView ivMsg;
    @ViewInject(R.id.lin_car)
    private FrameLayout linCar;
    protected RadioButton rbAll;
    protected RadioButton rbInfo;
    protected RadioGroup mRadioGroup;
    protected XRecyclerView mRecyclerView;
    protected ImageView ivPic;
    protected TextView tvName;
    protected TextView tvGbzy;
    protected RatingBar mRatingBar;
    protected TextView tvMobile;
    protected TextView tvDec;
    protected TextView tvAddress;
    @ViewInject(R.id.lin_info)
    private LinearLayout linInfo;
    @ViewInject(R.id.lin_goods)
    private LinearLayout linGoods;
    /**
     * Stays in its layout state until the cart-count request returns a non-empty value.
     */
    @ViewInject(R.id.view_totla_num)
    private View viewNum;

    @Override
    public void initView() {
        mXSlidingPlayView = findViewById(R.id.mXSlidingPlayView);
        ivBack = findViewById(R.id.iv_back);
        etSearch = findViewById(R.id.et_search);
        ivMsg = findViewById(R.id.iv_msg);
        // Replaces the image of the header's message icon with a cart icon on this screen.
        ivMsg.setImageResource(R.mipmap.icon_gouwuche_h);
        rbAll = findViewById(R.id.rb_all);
        rbInfo = findViewById(R.id.rb_info);
        mRadioGroup = findViewById(R.id.mRadioGroup);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        // Holds null if the "shopId" extra is missing, and that value is then passed to every
        // request in getData.
        shopId = getIntent().getStringExtra("shopId");
        mRecyclerView.getRecyclerView().setLayoutManager(new GridLayoutManager(this, 2));
        // Section 0 of this adapter is the slot that getStoreGoods replaces or appends to.
        mRecyclerView.getAdapter().bindHolder(new ShopClassfiyGoodsHolder());
        mRadioGroup.setOnCheckedChangeListener(this);
        ivPic = findViewById(R.id.iv_pic);
        tvName = findViewById(R.id.tv_name);
        tvGbzy = findViewById(R.id.tv_gbzy);
        mRatingBar = findViewById(R.id.mRatingBar);
        tvMobile = findViewById(R.id.tv_mobile);
        tvDec = findViewById(R.id.tv_dec);
        tvAddress = findViewById(R.id.tv_address);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mXSlidingPlayView.setIndicatorGravity(6);
        mXSlidingPlayView.setBannerStyle(1);

    }

    private String shopId;
    /**
     * Page number passed to getStoreGoods; the value 1 makes the goods list replace what is shown
     * instead of appending to it.
     */
    private int page = 1;

    @Override
    public void getData() {
        // The four calls below are fired without waiting on each other, so the order of the UI
        // updates depends on which response arrives first.
        getShopBannerList();
        getStoreGoods(this, shopId, page);

        ShopFactory.getStoreInfo(this, shopId, new ShopFactory.OnStoreInfoCallback() {
            @Override
            public void onStoreInfo(StoreInfoEntity entity) {
                showData(entity);
            }
        });

        OrderFactory.getNum(this, new OrderFactory.OnResultCallback() {
            @Override
            public void onSuccess(String number) {
                // Any non-empty string shows the badge, "0" included, and nothing here hides it
                // again.
                if (!TextUtils.isEmpty(number))
                    viewNum.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Posts the store id to the banner endpoint and only treats status 0 as success; failures are
     * ignored and the banner stays empty.
     */
    private void getShopBannerList() {
        HttpRequestParams requestParams = new HttpRequestParams(Constant.SHOP_INFO_BANNER);
        requestParams.addBodyParameter("storeId", shopId);
        HttpUtils.post(this, requestParams, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                ResultData<ShopBannerEntity> resultData = gson.fromJson(result, new TypeToken<ResultData<ShopBannerEntity>>() {
                }.getType());
                if (resultData.getStatus() == 0) {
                    // A missing data object, a missing banner list or an empty banner list all
                    // leave the banner untouched, so addImage never starts with no images.
                    if (resultData.getData() != null && resultData.getData().getBanner() != null && resultData.getData().getBanner().size() > 0) {
                        List<String> list = new ArrayList<>();
                        // Keeps only each entry's picture URL, in the order the server returned
                        // them.
                        for (int i = 0; i < resultData.getData().getBanner().size(); i++)
                            list.add(resultData.getData().getBanner().get(i).getPic());
                        addImage(list);
                    }
                }
            }

            @Override
            public void onFailed(String msg) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * The badge text view is driven by shopType first. If shopType is non-empty, "0" shows the
     * badge with its layout styling and any other value hides it. Only when shopType is empty is
     * excellentShop checked, where "1" restyles the badge blue with a fixed label. For example,
     * shopType "" with excellentShop "1" shows the blue label, while shopType "2" with
     * excellentShop "1" hides the badge. If both are empty, the badge keeps whatever visibility it
     * already had.
     */
    private void showData(StoreInfoEntity entity) {
        // The logo field may be a relative path, so it is turned into an absolute URL before
        // loading.
        XImageUtils.loadFitImage(this, UrlConversionUtils.getAbsoluteImgUrl(entity.getShopLogo()), ivPic);
        tvName.setText(entity.getShopName());
        if (!TextUtils.isEmpty(entity.getShopType())) {
            if (TextUtils.equals("0", entity.getShopType()))
                tvGbzy.setVisibility(View.VISIBLE);
            else
                tvGbzy.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(entity.getExcellentShop())) {
            if (TextUtils.equals("1", entity.getExcellentShop())) {
                tvGbzy.setBackgroundResource(R.drawable.bg_blue);
                tvGbzy.setText("优选商家");
                tvGbzy.setVisibility(View.VISIBLE);
            } else
                tvGbzy.setVisibility(View.GONE);
        }
        mRatingBar.setRating(entity.getScore());
        tvDec.setText(entity.getShopBrief());
        tvMobile.setText(entity.getServicePhone());
        tvAddress.setText(entity.getShopAdrs());
    }

    /**
     * The image loader is set before the images and before start, so the banner has a loader when
     * it begins showing them.
     */
    private void addImage(List<String> imagesList) {
        mXSlidingPlayView.setImageLoader(new GlideImageLoader());
        mXSlidingPlayView.setImages(imagesList);
        mXSlidingPlayView.start();
    }

    /**
     * Requests one page of 20 goods. Page 1 replaces adapter section 0, and later pages append to
     * it. A successful response with no goods clears the section whatever the page number, while a
     * non-zero status, a null data object or a failed request leaves the grid as it is.
     */
    private void getStoreGoods(Context context, String storeId, int pages) {

        HttpRequestParams requestParams = new HttpRequestParams(Constant.STORE_GOODS_LIST);
        requestParams.addBodyParameter("page", "" + pages);
        requestParams.addBodyParameter("rows", 20 + "");
        requestParams.addBodyParameter("shopId", storeId);
        HttpUtils.post(context, requestParams, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                ResultData<StoreGoodsEntity> resultData = gson.fromJson(result, new TypeToken<ResultData<StoreGoodsEntity>>() {
                }.getType());
                if (resultData.getStatus() == 0) {
                    if (resultData.getData() != null) {
                        if (resultData.getData().getHotCommodityList() != null && resultData.getData().getHotCommodityList().size() > 0) {
                            if (pages == 1)
                                mRecyclerView.getAdapter().setData(0, resultData.getData().getHotCommodityList());
                            else
                                mRecyclerView.getAdapter().addDataAll(0, resultData.getData().getHotCommodityList());
                        } else
                            mRecyclerView.getAdapter().setData(0, new ArrayList<>());
                    }
                }
            }

            @Override
            public void onFailed(String msg) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * Exactly one of the two panels is visible after either button is checked; any other id
     * changes nothing.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_all:
                linGoods.setVisibility(View.VISIBLE);
                linInfo.setVisibility(View.GONE);
                break;
            case R.id.rb_info:
                linGoods.setVisibility(View.GONE);
                linInfo.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * xUtils registers this private method as the click listener for both ids; each click opens
     * its target screen without passing any extras.
     */
    @Event(type = View.OnClickListener.class, value = {R.id.lin_car, R.id.et_search})
    private void onClick(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.lin_car:
                IntentUtil.redirectToNextActivity(StoreInfoActivity.this, ShopCarActivity.class);
                break;
            case R.id.et_search:
                IntentUtil.redirectToNextActivity(StoreInfoActivity.this, SearchShopActivity.class);
                break;
        }

    }
}
