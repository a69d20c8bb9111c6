/*
 * Shows one merchant's home page. The intent's "id" extra is posted to the shop-index endpoint,
 * and the parsed home page fills the logo, name, badge, tag row, service and contact fields,
 * income figures and order counts. The same object is kept in homePageBean, and every click branch
 * in onClick reads it to pass the shop id or QR details to the next screen, so taps do nothing
 * until a load has succeeded. getData runs from onResume, so the page reloads each time it comes
 * back into view. The "own" extra, read once in initView, decides whether the top section and six
 * of the buttons are shown.
 */
package com.brirodor.app.ui.activity.my.merchant;

import com.brirodor.app.Constant;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.frame.utils.IntentUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.http.HttpRequestParams;
import com.brirodor.app.http.HttpResponseCallBack;
import com.brirodor.app.http.HttpUtils;
import com.brirodor.app.http.ResultData;
import com.brirodor.app.ui.activity.my.JoinOrderActivity;
import com.brirodor.app.ui.entity.MerchantIndexEntity;
import com.brirodor.app.ui.holder.adapter.HomeGridTagAdapter;
import com.brirodor.app.utils.XImageUtils;
import com.brirodor.app.widget.ImgTextView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_merchant_index)
public class MerchantIndexPageActivity extends BaseActivity implements View.OnClickListener{


    protected ImageView ivRight;
    protected ImageView ivPic;
    protected TextView tvName;
    protected TextView tvRz;
    protected RecyclerView mGrid;
    protected TextView tvFwlx;
    protected TextView tvFwdq;
    protected TextView tvShopPhone;
    protected TextView tvShopAdr;
    protected ImgTextView btRelease;
    protected ImgTextView btYuyue;
    protected ImgTextView btDfk;
    protected ImgTextView btYwc;
    protected ImgTextView btAll;
    protected ImgTextView btDpzl;
    protected ImgTextView btShgl;
    protected ImgTextView btYggl;
    protected ImgTextView btSqrs;
    protected ImgTextView btTixian;
    protected ImgTextView btPlgl;
    protected ImgTextView btTjxx;
    protected ImgTextView btGlyxx;
    /**
     * Filled by xUtils injection rather than findViewById. initView calls setOnClickListener on
     * it, so injection must already have happened when initView runs.
     */
    @ViewInject(R.id.lin_yuyue)
    private RelativeLayout linYuYue;
    protected TextView tvJrMoney,tvZongMoney,tvYuyue;
    /**
     * Top section that is made visible only when own is "1" and is hidden otherwise.
     */
    @ViewInject(R.id.lin_top)
    private LinearLayout linTop;
    /**
     * Last successfully loaded home page. It is null until the first good response and is replaced
     * on each later one; every onClick branch checks it for null.
     */
    private MerchantIndexEntity.HomePageBean homePageBean;
    /**
     * Raw "own" intent extra. Only the exact string "1" selects the owner layout.
     */
    private String own;

    /**
     * Finds each view and makes this activity the click listener for the thirteen buttons, the
     * right icon and the reservation row. It then applies the owner or visitor layout.
     */
    @Override
    public void initView() {
        ivRight = (ImageView) findViewById(R.id.iv_right);
        ivRight.setOnClickListener(this);
        ivPic = (ImageView) findViewById(R.id.iv_pic);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvRz = (TextView) findViewById(R.id.tv_rz);
        mGrid = (RecyclerView) findViewById(R.id.mGrid);
        tvFwlx = (TextView) findViewById(R.id.tv_fwlx);
        tvFwdq = (TextView) findViewById(R.id.tv_fwdq);
        tvShopPhone = (TextView) findViewById(R.id.tv_shop_phone);
        tvShopAdr = (TextView) findViewById(R.id.tv_shop_adr);
        btRelease = (ImgTextView) findViewById(R.id.bt_release);
        btRelease.setOnClickListener(this);
        btYuyue = (ImgTextView) findViewById(R.id.bt_yuyue);
        btYuyue.setOnClickListener(this);
        btDfk = (ImgTextView) findViewById(R.id.bt_dfk);
        btDfk.setOnClickListener(this);
        btYwc = (ImgTextView) findViewById(R.id.bt_ywc);
        btYwc.setOnClickListener(this);
        btAll = (ImgTextView) findViewById(R.id.bt_all);
        btAll.setOnClickListener(this);
        btDpzl = (ImgTextView) findViewById(R.id.bt_dpzl);
        btDpzl.setOnClickListener(this);
        btShgl = (ImgTextView) findViewById(R.id.bt_shgl);
        btShgl.setOnClickListener(this);
        btYggl = (ImgTextView) findViewById(R.id.bt_yggl);
        btYggl.setOnClickListener(this);
        btSqrs = (ImgTextView) findViewById(R.id.bt_sqrs);
        btSqrs.setOnClickListener(this);
        btTixian = (ImgTextView) findViewById(R.id.bt_tixian);
        btTixian.setOnClickListener(this);
        btPlgl = (ImgTextView) findViewById(R.id.bt_plgl);
        btPlgl.setOnClickListener(this);
        btTjxx = (ImgTextView) findViewById(R.id.bt_tjxx);
        btTjxx.setOnClickListener(this);
        btGlyxx = (ImgTextView) findViewById(R.id.bt_glyxx);
        btGlyxx.setOnClickListener(this);
        tvJrMoney = (TextView) findViewById(R.id.tv_jr_money);
        tvZongMoney = (TextView) findViewById(R.id.tv_zong_money);
        tvYuyue = (TextView) findViewById(R.id.tv_yuyue);
        // The right-hand icon becomes a QR image. Tapping it opens MerchBuildCodeActivity with the
        // shop name, number and logo.
        ivRight.setImageResource(R.mipmap.img_ewm);
        // Tags are laid out in one horizontal row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mGrid.setLayoutManager(linearLayoutManager);
        // Turns off nested scrolling for the tag row, leaving its horizontal scroll to itself.
        mGrid.setNestedScrollingEnabled(false);
        linYuYue.setOnClickListener(this);

        own = getIntent().getStringExtra("own");
        // True only for exactly "1". Null, empty or any other value such as "0" takes the else
        // branch, which hides the top section plus btTixian, btPlgl, btTjxx, btGlyxx, btDpzl and
        // btSqrs. The order buttons, btShgl and btYggl stay visible either way.
        if (!TextUtils.isEmpty(own)&&TextUtils.equals(own,"1")){
            linTop.setVisibility(View.VISIBLE);
        }else {
            linTop.setVisibility(View.GONE);
            btTixian.setVisibility(View.GONE);
            btPlgl.setVisibility(View.GONE);
            btTjxx.setVisibility(View.GONE);
            btGlyxx.setVisibility(View.GONE);
            btDpzl.setVisibility(View.GONE);
            btSqrs.setVisibility(View.GONE);
        }
    }

    /**
     * Posts the intent's "id" extra as housId. Only status 0 with both data and its home page
     * non-null updates homePageBean and the views. Any other status, a null part or a failure
     * leaves the screen and the field as they were.
     */
    @Override
    public void getData() {
        HttpRequestParams params = new HttpRequestParams(Constant.DIANPU_INDEX);
        params.addBodyParameter("housId",getIntent().getStringExtra("id"));
        HttpUtils.post(this, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                // The TypeToken keeps the generic ResultData<MerchantIndexEntity> type so that
                // Gson builds the nested entity.
                ResultData<MerchantIndexEntity> data = new Gson().fromJson(result,new TypeToken<ResultData<MerchantIndexEntity>>(){}.getType());
                if (data.getStatus()==0){
                    if (data.getData()!=null&&data.getData().getHomePage()!=null){
                        // Stored so that the click handlers use the shop id from the latest load.
                        homePageBean = data.getData().getHomePage();
                        showData(data.getData().getHomePage());
                    }
                }
            }

            // Failures are ignored: no message is shown, and the previous data stays on screen.
            @Override
            public void onFailed(String msg) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Copies one home page into the views. The parameter shadows the field of the same name, and
     * the caller passes that same object. Several parts are applied only when present, so a reload
     * that lacks them keeps what the previous load showed.
     */
    private void showData(MerchantIndexEntity.HomePageBean homePageBean) {

        XImageUtils.load(this,homePageBean.getHousLogo(),ivPic);
        tvName.setText(homePageBean.getHousName());
        // Badge rule: "0" hides tvRz, any other non-empty value shows it, and a null or empty
        // value leaves its visibility unchanged.
        if (!TextUtils.isEmpty(homePageBean.getIsAuthentication())){
            if (TextUtils.equals("0",homePageBean.getIsAuthentication())){
                tvRz.setVisibility(View.GONE);
            }else {
                tvRz.setVisibility(View.VISIBLE);
            }
        }

        // A null or empty tag list leaves any earlier adapter in place. Otherwise a new adapter is
        // built on each load.
        if (homePageBean.getTag()!=null&&homePageBean.getTag().size()>0){
            String[] tags = new String[homePageBean.getTag().size()];
            // toArray fills the presized array and returns it; for example, three tags give a
            // String[3].
            tags = homePageBean.getTag().toArray(tags);
            HomeGridTagAdapter adapter = new HomeGridTagAdapter(this,tags);
            mGrid.setAdapter(adapter);
        }

        tvFwlx.setText(homePageBean.getServiceType());
        tvFwdq.setText(homePageBean.getServiceRegion());
        tvShopPhone.setText(homePageBean.getHousPhone());
        tvShopAdr.setText(homePageBean.getHousAddress());

        // Without statistics, the earlier income and reservation texts remain.
        if (homePageBean.getStatistics()!=null){
            tvJrMoney.setText(homePageBean.getStatistics().getDayIncome());
            tvZongMoney.setText(homePageBean.getStatistics().getTotalIncome());
            tvYuyue.setText(homePageBean.getStatistics().getReserveNum());
        }

        if (homePageBean.getOrderNum()!=null){
            // Appending "" turns each count into text for setNum; for example, a count of 5
            // becomes "5". btAll and btYwc get no count here.
            btYuyue.setNum(homePageBean.getOrderNum().getReserve()+"");
            btDfk.setNum(homePageBean.getOrderNum().getWaitingForPayment()+"");
            btRelease.setNum(homePageBean.getOrderNum().getAnnouncingSql()+"");
        }

    }

    /**
     * A fresh Bundle is built for each tap. Every branch except the QR icon passes the shop id as
     * "id", and each branch does nothing while homePageBean is null.
     */
    @Override
    public void onClick(View view ) {
        Bundle bundle = new Bundle();
        switch (view.getId()){
            // All four order buttons open JoinOrderActivity. btAll sends no state; the others send
            // "state" as "1" (btRelease), "2" (btYuyue), "3" (btDfk) or "4" (btYwc).
            case R.id.bt_all:
                if (homePageBean!=null){
                    bundle.putString("id",homePageBean.getHousId());
                    IntentUtil.redirectToNextActivity(this,JoinOrderActivity.class,bundle);
                }
                break;
            case R.id.bt_dfk:
                if (homePageBean!=null){
                    bundle.putString("id",homePageBean.getHousId());
                    bundle.putString("state","3");
                    IntentUtil.redirectToNextActivity(this,JoinOrderActivity.class,bundle);
                }
                break;
            case R.id.bt_dpzl:
                if (homePageBean!=null){
                    bundle.putString("id",homePageBean.getHousId());
                    IntentUtil.redirectToNextActivity(this,BusinessInfoActivity.class,bundle);
                }

                break;
            case R.id.bt_glyxx:
                if (homePageBean!=null){
                    bundle.putString("id",homePageBean.getHousId());
                    IntentUtil.redirectToNextActivity(this,BusinessAdminActivity.class,bundle);
                }
                break;
            case R.id.bt_plgl:
                if (homePageBean!=null){
                    bundle.putString("id",homePageBean.getHousId());
                    IntentUtil.redirectToNextActivity(this,BusinessPingLunActivity.class,bundle);
                }
                break;
            case R.id.bt_release:

                if (homePageBean!=null){
                    bundle.putString("id",homePageBean.getHousId());
                    bundle.putString("state","1");
                    IntentUtil.redirectToNextActivity(this,JoinOrderActivity.class,bundle);
                }
                break;
            case R.id.bt_shgl:
                if (homePageBean!=null){
                    bundle.putString("id",homePageBean.getHousId());
                    IntentUtil.redirectToNextActivity(this,BusinessAfterSalesActivity.class,bundle);
                }
                break;
            case R.id.bt_sqrs:
                if (homePageBean!=null){
                    bundle.putString("id",homePageBean.getHousId());
                    IntentUtil.redirectToNextActivity(this,BusinessApplyPeopleActivity.class,bundle);
                }

                break;
            case R.id.bt_tixian:
                if (homePageBean!=null){
                    bundle.putString("id",homePageBean.getHousId());
                    IntentUtil.redirectToNextActivity(this,BusinessTiXianActivity.class,bundle);
                }
                break;
            case R.id.bt_tjxx:
                if (homePageBean!=null){
                    bundle.putString("id",homePageBean.getHousId());
                    IntentUtil.redirectToNextActivity(this,BusinessStatsMsgActivity.class,bundle);
                }
                break;
            case R.id.bt_yggl:
                if (homePageBean!=null){
                    bundle.putString("id",homePageBean.getHousId());
                    IntentUtil.redirectToNextActivity(this,BusinessStaffActivity.class,bundle);
                }
                break;
            case R.id.bt_yuyue:
                if (homePageBean!=null){
                    bundle.putString("id",homePageBean.getHousId());
                    bundle.putString("state","2");
                    IntentUtil.redirectToNextActivity(this,JoinOrderActivity.class,bundle);
                }
                break;
            case R.id.bt_ywc:
                if (homePageBean!=null){
                    bundle.putString("id",homePageBean.getHousId());
                    bundle.putString("state","4");
                    IntentUtil.redirectToNextActivity(this,JoinOrderActivity.class,bundle);
                }
                break;
            // Passes the shop name, shop number and logo instead of the id.
            case R.id.iv_right:
                if (homePageBean!=null){
                    bundle.putString("name",homePageBean.getHousName());
                    bundle.putString("num",homePageBean.getShopNumbering());
                    bundle.putString("img",homePageBean.getHousLogo());
                    IntentUtil.redirectToNextActivity(this,MerchBuildCodeActivity.class,bundle);
                }
                break;
            case R.id.lin_yuyue:
                if (homePageBean!=null){
                    bundle.putString("id",homePageBean.getHousId());
                    // Without statistics, the reserve number is left out and
                    // BusinessChargeNumActivity gets only the id.
                    if (homePageBean.getStatistics()!=null){
                        bundle.putString("num",homePageBean.getStatistics().getReserveNum());
                    }
                    IntentUtil.redirectToNextActivity(this,BusinessChargeNumActivity.class,bundle);
                }
                break;
        }

    }

    /**
     * Reloading here refreshes the counts and figures after returning from any screen that onClick
     * opened.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }
}
