/*
 * Shows the details of one withdrawal for one shop. The intent extra "type" picks the mode: with
 * the value "2", the layout shows the finished section with the proof images, otherwise it shows
 * the pending details. getData posts the shop id from the extra "hId" and the withdrawal id from
 * the extra "id", then showData copies the returned fields into both sections' views.
 */
package com.brirodor.app.ui.activity.my.merchant;

import com.brirodor.app.Constant;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.http.HttpRequestParams;
import com.brirodor.app.http.HttpResponseCallBack;
import com.brirodor.app.http.HttpUtils;
import com.brirodor.app.http.ResultData;
import com.brirodor.app.ui.entity.TixianInfoEntity;
import com.brirodor.app.ui.holder.adapter.RecycleGridImgTwoAdapter;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_buniess_tixian_info)
public class BusinessTiXianInfoActivity extends BaseActivity {

    protected TextView tvTitle;
    protected TextView tvGsId;
    protected TextView tvGsMc;
    protected TextView tvSqTxje;
    protected TextView tvSqTime;
    protected TextView tvLxDh;
    protected TextView tvBankNum;
    protected LinearLayout linNoFinish;
    protected TextView tvSjMc;
    protected TextView tvZhMc;
    protected TextView tvKhyh;
    protected TextView tvYhkh;
    protected TextView tvDkMoney;
    protected RecyclerView mGridView;
    protected LinearLayout linFinish;


    @Override
    public void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvGsId = (TextView) findViewById(R.id.tv_gs_id);
        tvGsMc = (TextView) findViewById(R.id.tv_gs_mc);
        tvSqTxje = (TextView) findViewById(R.id.tv_sq_txje);
        tvSqTime = (TextView) findViewById(R.id.tv_sq_time);
        tvLxDh = (TextView) findViewById(R.id.tv_lx_dh);
        tvBankNum = (TextView) findViewById(R.id.tv_bank_num);
        linNoFinish = (LinearLayout) findViewById(R.id.lin_no_finish);
        tvSjMc = (TextView) findViewById(R.id.tv_sj_mc);
        tvZhMc = (TextView) findViewById(R.id.tv_zh_mc);
        tvKhyh = (TextView) findViewById(R.id.tv_khyh);
        tvYhkh = (TextView) findViewById(R.id.tv_yhkh);
        tvDkMoney = (TextView) findViewById(R.id.tv_dk_money);
        mGridView = (RecyclerView) findViewById(R.id.mGridView);
        linFinish = (LinearLayout) findViewById(R.id.lin_finish);
        // Proof images are laid out in a three-column grid.
        mGridView.setLayoutManager(new GridLayoutManager(this,3));
        // With nested scrolling off, the grid does not scroll on its own and moves with the
        // surrounding page.
        mGridView.setNestedScrollingEnabled(false);

        // If "type" is absent or empty, neither the title nor the section visibility is changed,
        // so the layout's own defaults stay.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("type"))) {
            // The check reads the same extra as a CharSequence; TextUtils.equals compares
            // contents, so a String extra of "2" matches.
            if (TextUtils.equals("2", getIntent().getCharSequenceExtra("type"))) {
                linFinish.setVisibility(View.VISIBLE);
                linNoFinish.setVisibility(View.GONE);
                tvTitle.setText("凭证信息");
            } else {
                tvTitle.setText("申请详情");
            }
        }

    }

    @Override
    public void getData() {
        HttpRequestParams params = new HttpRequestParams(Constant.DIANPU_TOXIAN_INFO);
        // The shop id comes from "hId" here, while "id" holds the withdrawal id, unlike the list
        // screen where "id" is the shop id.
        params.addBodyParameter("housId", getIntent().getStringExtra("hId"));
        params.addBodyParameter("withdrawId", getIntent().getStringExtra("id"));
        HttpUtils.post(this, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {

                ResultData<TixianInfoEntity> resultData= new Gson().fromJson(result, new TypeToken<ResultData<TixianInfoEntity>>() {}.getType());
                // Views are filled only for status 0 with non-null details; any other response
                // leaves them as they are.
                if (resultData.getStatus()==0&&resultData.getData()!=null&&resultData.getData().getWithdrawalDetails()!=null){
                    showData(resultData.getData().getWithdrawalDetails());
                }
            }

            @Override
            public void onFailed(String ex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Both sections are always filled, whichever one is visible, so switching visibility needs no
     * second call.
     */
    private void showData(TixianInfoEntity.WithdrawalDetailsBean bean) {
        tvGsId.setText(bean.getShopId());
        tvGsMc.setText(bean.getShopName());
        tvSqTxje.setText(bean.getMoney());
        tvSqTime.setText(bean.getTime());
        tvLxDh.setText(bean.getContactPhone());
        tvBankNum.setText(bean.getBankNum());

        // The shop name, bank number and money each appear twice, once in the pending section and
        // once in the finished section.
        tvSjMc.setText(bean.getShopName());
        tvZhMc.setText(bean.getBankName());
        tvKhyh.setText(bean.getBank());
        tvYhkh.setText(bean.getBankNum());

        tvDkMoney.setText(bean.getMoney());
        // With no proof images the grid gets no adapter and stays empty.
        if (bean.getCertificate()!=null&&bean.getCertificate().size()>0){
            RecycleGridImgTwoAdapter adapter=new RecycleGridImgTwoAdapter(this,bean.getCertificate());
            mGridView.setAdapter(adapter);
        }
    }
}
