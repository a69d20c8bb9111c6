/*
 * Shows one merchant's details, looked up by the "id" string extra the activity was started with.
 * initView binds every view and sets up the two lists, and getData posts that id to the shop-info
 * endpoint. On a success response, the parsed detail bean is kept in merchantInfoEntity and
 * showData copies its fields into the views. The kept bean also controls the right-hand button:
 * until a usable response has arrived, taps are ignored; after that, the button opens
 * BusinessInfoEditActivity with the same id and the bean.
 */
package com.brirodor.app.ui.activity.my.merchant;

import com.brirodor.app.Constant;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.frame.utils.IntentUtil;
import com.base.frame.utils.XToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.http.HttpRequestParams;
import com.brirodor.app.http.HttpResponseCallBack;
import com.brirodor.app.http.HttpUtils;
import com.brirodor.app.http.ResultData;
import com.brirodor.app.ui.entity.MerchantInfoEntity;
import com.brirodor.app.ui.holder.adapter.HomeGridTagAdapter;
import com.brirodor.app.ui.holder.adapter.RecycleGridImgAdapter;
import com.brirodor.app.utils.XImageUtils;
import com.brirodor.app.widget.ArryTextView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

/**
 * 描述：商家信息
 */
@ContentView(R.layout.activity_business_info)
public class BusinessInfoActivity extends BaseActivity {

    protected LinearLayout btnRight;
    protected ImageView ivPic;
    protected TextView tvName;
    protected TextView tvRz;
    protected RecyclerView mGrid;
    protected ArryTextView tvFwlx;
    protected ArryTextView tvFwqy;
    protected ArryTextView tvFwdh;
    protected ArryTextView tvSjdz;
    protected ArryTextView tvZcsj;
    protected ArryTextView tvZczb;
    protected ArryTextView tvGslx;
    protected ArryTextView tvGslxr;
    protected ArryTextView tvGslxrTell;
    protected ArryTextView tvGsRxdh;
    protected ArryTextView tvGsKtsj;
    protected ArryTextView tvGsJzygs;
    protected ArryTextView tvGsFwds;
    protected ArryTextView tvPingfen;
    protected ArryTextView tvZtai;
    protected ArryTextView tvYxtj;
    protected ArryTextView tvKhmc;
    protected ArryTextView tvKhyh;
    protected ArryTextView tvYhkh;
    protected ArryTextView tvSxfl;
    protected ImageView ivSfzZm;
    protected ImageView ivSfzFm;
    protected ImageView ivYyzz;
    protected TextView tvServiceInfo;
    protected RecyclerView mRecyclerViewImg;
    /**
     * Stays null until a response with status 0 and a non-null detail bean arrives. onClick checks
     * it, so a failed or empty load leaves the edit button doing nothing.
     */
    private MerchantInfoEntity.HousDetauilsBean merchantInfoEntity;

    @Override
    public void initView() {
        btnRight = findViewById(R.id.lin_right);
        ivPic = findViewById(R.id.iv_pic);
        tvName = findViewById(R.id.tv_name);
        tvRz = findViewById(R.id.tv_rz);
        mGrid = findViewById(R.id.mGrid);
        tvFwlx = findViewById(R.id.tv_fwlx);
        tvFwqy = findViewById(R.id.tv_fwqy);
        tvFwdh = findViewById(R.id.tv_fwdh);
        tvSjdz = findViewById(R.id.tv_sjdz);
        tvZcsj = findViewById(R.id.tv_zcsj);
        tvZczb = findViewById(R.id.tv_zczb);
        tvGslx = findViewById(R.id.tv_gslx);
        tvGslxr = findViewById(R.id.tv_gslxr);
        tvGslxrTell = findViewById(R.id.tv_gslxr_tell);
        tvGsRxdh = findViewById(R.id.tv_gs_rxdh);
        tvGsKtsj = findViewById(R.id.tv_gs_ktsj);
        tvGsJzygs = findViewById(R.id.tv_gs_jzygs);
        tvGsFwds = findViewById(R.id.tv_gs_fwds);
        tvPingfen = findViewById(R.id.tv_pingfen);
        tvZtai = findViewById(R.id.tv_ztai);
        tvYxtj = findViewById(R.id.tv_yxtj);
        tvKhmc = findViewById(R.id.tv_khmc);
        tvKhyh = findViewById(R.id.tv_khyh);
        tvYhkh = findViewById(R.id.tv_yhkh);
        tvSxfl = findViewById(R.id.tv_sxfl);
        ivSfzZm = findViewById(R.id.iv_sfz_zm);
        ivSfzFm = findViewById(R.id.iv_sfz_fm);
        ivYyzz = findViewById(R.id.iv_yyzz);
        tvServiceInfo = findViewById(R.id.tv_service_info);
        mRecyclerViewImg = findViewById(R.id.mRecyclerView_img);

        // The tag row scrolls sideways as a single horizontal line, not as a grid, even though the
        // view is named mGrid.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mGrid.setLayoutManager(layoutManager);
        // Turning off nested scrolling stops this list from joining nested-scroll dispatch, so a
        // scrolling parent of the page is not driven by it.
        mGrid.setNestedScrollingEnabled(false);

        // Service pictures are laid out three per row.
        mRecyclerViewImg.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerViewImg.setNestedScrollingEnabled(false);
    }

    @Override
    public void getData() {
        String homeMessage = Constant.DIANPU_INFO;
        HttpRequestParams entity = new HttpRequestParams(homeMessage);
        // The same intent extra is sent again in onClick, so the edit screen gets the id that
        // loaded this page.
        entity.addBodyParameter("housId", getIntent().getStringExtra("id"));
        HttpUtils.post(this, entity, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                ResultData<MerchantInfoEntity> mData = new Gson().fromJson(result, new TypeToken<ResultData<MerchantInfoEntity>>() {
                }.getType());
                // Status 0 is the only success case. Any other status shows the "incomplete
                // merchant info" toast. A status of 0 with no data or no detail bean shows nothing
                // and leaves merchantInfoEntity null.
                if (mData.getStatus() == 0) {
                    if (mData.getData() != null && mData.getData().getHousDetauils() != null) {
                        merchantInfoEntity = mData.getData().getHousDetauils();
                        showData(mData.getData().getHousDetauils());
                    }
                } else {
                    XToastUtil.showToast(BusinessInfoActivity.this, "商家信息不完整，请联系客服协助处理");
                }
            }

            // Network failures and the finish callback are ignored. No message is shown, and the
            // page keeps its layout defaults.
            @Override
            public void onFailed(String message) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void showData(MerchantInfoEntity.HousDetauilsBean housDetauils) {
        XImageUtils.load(this, housDetauils.getLogo(), ivPic);
        tvName.setText(housDetauils.getHousName());
        // A null or empty flag leaves the verified badge as the layout set it. "0" hides the badge
        // and any other value, for example "1", shows it.
        if (!TextUtils.isEmpty(housDetauils.getIsAuthentication())) {
            if (TextUtils.equals("0", housDetauils.getIsAuthentication())) {
                tvRz.setVisibility(View.GONE);
            } else {
                tvRz.setVisibility(View.VISIBLE);
            }
        }
        // The tag adapter is set only for a non-empty list, so a null or empty tag list leaves the
        // tag row without an adapter.
        if (housDetauils.getTag() != null && housDetauils.getTag().size() > 0) {
            String[] s = new String[housDetauils.getTag().size()];
            // toArray fills the pre-sized array s and returns it, so strings holds the tags in
            // list order.
            String[] strings = housDetauils.getTag().toArray(s);
            HomeGridTagAdapter homeGridTagAdapter = new HomeGridTagAdapter(this, strings);
            mGrid.setAdapter(homeGridTagAdapter);
        }
        tvFwlx.setText(housDetauils.getServiceType());
        tvFwqy.setText(housDetauils.getServiceAdress());
        tvFwdh.setText(housDetauils.getHousPhone());
        tvSjdz.setText(housDetauils.getHousAddress());
        tvZcsj.setText(housDetauils.getRegistrationTime());
        tvZczb.setText(housDetauils.getRegisteredCapital());
        // isRecommend picks the company-type label: "0" gives the franchise label and any other
        // non-empty value gives the other one. A null or empty flag leaves the text unchanged.
        if (!TextUtils.isEmpty(housDetauils.getIsRecommend())) {
            if (TextUtils.equals("0", housDetauils.getIsRecommend())) {
                tvGslx.setText("加盟家政");
            } else {
                tvGslx.setText("示例自营");
            }
        }
        tvGslxr.setText(housDetauils.getContact());
        tvGslxrTell.setText(housDetauils.getContactPhone());
        tvGsRxdh.setText(housDetauils.getHotPhone());
        tvGsKtsj.setText(housDetauils.getOpenTime());
        tvGsJzygs.setText(housDetauils.getStaffNum());
        tvGsFwds.setText(housDetauils.getReserveNum());
        tvPingfen.setText(housDetauils.getScore());
        // A status of "0" shows the on-shelf label and any other non-empty value shows the
        // off-shelf label. An empty status leaves the text unset.
        if (!TextUtils.isEmpty(housDetauils.getStatus())) {
            if (TextUtils.equals("0", housDetauils.getStatus())) {
                tvZtai.setText("上架");
            } else {
                tvZtai.setText("下架");
            }
        }

        // This reads the same isRecommend field as the company-type row above, so both rows change
        // together. "0" gives the on-shelf label here.
        if (!TextUtils.isEmpty(housDetauils.getIsRecommend())) {
            if (TextUtils.equals("0", housDetauils.getIsRecommend())) {
                tvYxtj.setText("上架");
            } else {
                tvYxtj.setText("下架");
            }
        }

        tvKhmc.setText(housDetauils.getAccountName());
        tvKhyh.setText(housDetauils.getBankName());
        tvYhkh.setText(housDetauils.getCardNumber());
        tvSxfl.setText(housDetauils.getRate());

        // The identity-card front and back and the business licence use the fit-style loader,
        // while the logo above uses plain load.
        XImageUtils.loadFitImage(this, housDetauils.getProtraitPhoto(), ivSfzZm);
        XImageUtils.loadFitImage(this, housDetauils.getBackPhoto(), ivSfzFm);
        XImageUtils.loadFitImage(this, housDetauils.getBusinessLicense(), ivYyzz);
        tvServiceInfo.setText(housDetauils.getServiceDetails());
        // The picture grid gets an adapter only when the list has at least one entry.
        if (housDetauils.getServicePic() != null && housDetauils.getServicePic().size() > 0) {
            RecycleGridImgAdapter adapter = new RecycleGridImgAdapter(this,housDetauils.getServicePic());
            mRecyclerViewImg.setAdapter(adapter);
        }
    }

    /**
     * 控件点击事件
     */
    @Event(value = {R.id.lin_right})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.lin_right:
                // Taps that come before a usable response, or after a failed one, are dropped, so
                // the edit screen never opens without data.
                if (merchantInfoEntity == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("id", getIntent().getStringExtra("id"));
                // The bean is passed whole as a Serializable extra, so the edit screen starts from
                // the values shown here rather than loading them again.
                bundle.putSerializable("info", merchantInfoEntity);
                IntentUtil.redirectToNextActivity(this, BusinessInfoEditActivity.class, bundle);
                break;
        }
    }


}
