/*
 * Shows a shop's account summary and a paged list of its withdrawal records, and lets the user
 * submit a new withdrawal amount. The shop id comes from the intent extra "id" and is sent as
 * housId on every request. getData requests the account info into adapter section 0 and calls
 * getList, which loads one page of records into section 1. The shared page field drives paging:
 * pull-to-refresh resets it, load-more raises it, and a failed list request undoes the raise. The
 * top-right button opens an amount dialog whose input is posted as a new withdrawal.
 */
package com.brirodor.app.ui.activity.my.merchant;

import com.brirodor.app.Constant;

import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.base.frame.utils.XToastUtil;
import com.base.frame.weigt.recycle.XRecyclerView;
import com.base.frame.weigt.recycle.XRefreshLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.http.HttpRequestParams;
import com.brirodor.app.http.HttpResponseCallBack;
import com.brirodor.app.http.HttpUtils;
import com.brirodor.app.http.ResultData;
import com.brirodor.app.ui.entity.BankInfoEntity;
import com.brirodor.app.ui.entity.TixianCodeEntity;
import com.brirodor.app.ui.holder.TiXianHolder;
import com.brirodor.app.ui.holder.TiXianTopHolder;
import com.brirodor.app.utils.DialogUtils;
import com.brirodor.app.utils.MoneyUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.activity_base_list)
public class BusinessTiXianActivity extends BaseActivity implements XRefreshLayout.PullLoadMoreListener {
    protected TextView btnRight;
    protected XRecyclerView mXRecyclerView;
    protected View viewLine;

    /**
     * One-based page number sent with each record request; onRefresh sets it to 1, onLoadMore adds
     * 1, and a failed request takes 1 back when it is above 1, so the next load-more asks for the
     * same page again.
     */
    private int page = 1;
    /**
     * Balance from the last account-info response that carried account info; it stays null until
     * such a response arrives and is passed to the dialog as it is.
     */
    private String money;

    @Override
    public void initView() {
        btnRight = (TextView) findViewById(R.id.btn_right);
        mXRecyclerView = (XRecyclerView) findViewById(R.id.mXRecyclerView);

        btnRight.setText("申请提现");
        btnRight.setTextColor(getResources().getColor(R.color.red));

        mXRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        // Binding order fixes the section indices: the top holder is section 0 and the record
        // holder is section 1, which are the indices setData and addDataAll use below, so
        // reordering these binds would send data to the wrong holder.
        mXRecyclerView.getAdapter().bindHolder(new TiXianTopHolder());
        TiXianHolder tiXianHolder = new TiXianHolder();
        // The record holder gets the same "id" extra that the requests send as housId.
        tiXianHolder.setHouseId(getIntent().getStringExtra("id"));
        mXRecyclerView.getAdapter().bindHolder(tiXianHolder);
        mXRecyclerView.setOnPullLoadMoreListener(this);

        viewLine = (View) findViewById(R.id.view_line);
        viewLine.setVisibility(View.VISIBLE);

    }

    @Override
    public void getData() {
        HttpRequestParams params = new HttpRequestParams(Constant.DIANPU_BANK_INFO);
        params.addBodyParameter("housId", getIntent().getStringExtra("id"));
        HttpUtils.post(this, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                ResultData<BankInfoEntity> resultData = new Gson().fromJson(result, new TypeToken<ResultData<BankInfoEntity>>() {
                }.getType());
                // Only a response with status 0 and non-null data changes the view; anything else
                // is ignored without a message.
                if (resultData.getStatus()==0&&resultData.getData()!=null){
                    if (resultData.getData().getAccountInfo() != null) {
                        money = resultData.getData().getAccountInfo().getMoney();
                    }
                    // Section 0 takes a list, so the single account object is wrapped in a
                    // one-element list.
                    List<BankInfoEntity.AccountInfoBean> listBank = new ArrayList<>();
                    listBank.add(resultData.getData().getAccountInfo());
                    mXRecyclerView.getAdapter().setData(0, listBank);
                }
            }

            @Override
            public void onFailed(String ex) {

            }

            @Override
            public void onFinished() {

            }
        });
        // getList is called right after the account request is sent, not from its callback, so the
        // two requests run independently and either may finish first. Refresh and load-more both
        // come through here, so every page load also asks for the account info again.
        getList();

    }

    private void getList() {

        HttpRequestParams params = new HttpRequestParams(Constant.DIANPU_TOXIAN_RECODE);
        params.addBodyParameter("housId", getIntent().getStringExtra("id"));
        params.addBodyParameter("page", page + "");
        // Page size is fixed at 20 rows per request.
        params.addBodyParameter("rows", 20 + "");
        HttpUtils.post(this, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                ResultData<TixianCodeEntity> resultData = new Gson().fromJson(result, new TypeToken<ResultData<TixianCodeEntity>>() {
                }.getType());
                // Only a non-empty record list touches the adapter; an empty or failed-status page
                // leaves the shown rows as they are while page keeps its new value.
                if (resultData.getStatus()==0&&resultData.getData()!=null&&
                        resultData.getData().getWithdrawRecord()!=null&&resultData.getData().getWithdrawRecord().size()>0){
                    // Page 1 replaces section 1, so a refresh drops old rows, while later pages
                    // are appended after the rows already shown.
                    if (page==1){
                        mXRecyclerView.getAdapter().setData(1,resultData.getData().getWithdrawRecord());

                    }else {
                        mXRecyclerView.getAdapter().addDataAll(1,resultData.getData().getWithdrawRecord());

                    }
                }
                // Runs for every parsed response, even one that adds no data, so the pull or load
                // indicator stops. onFailed also stops it.
                mXRecyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onFailed(String ex) {
                if (page > 1) {
                    page = page - 1;
                }
                mXRecyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onFinished() {

            }
        });
    }


    @Event(value = {R.id.btn_right}, type = View.OnClickListener.class)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_right:
                //申请提现
                DialogUtils.showTiXianDialog(this, money, new DialogUtils.onInputListener() {
                    @Override
                    public void onInput(String key) {
                        // Empty input only shows a toast; no request is sent.
                        if (TextUtils.isEmpty(key)){
                            XToastUtil.showToast(BusinessTiXianActivity.this,"请输入提现金额");
                            return;
                        }
                        HttpRequestParams params = new HttpRequestParams(Constant.DIANPU_TOXIAN_APPLY);
                        params.addBodyParameter("housId", getIntent().getStringExtra("id"));
                        // The entered amount is not sent as typed but passed through
                        // MoneyUtil.moneyMul together with "100", and the result is what goes out
                        // as money.
                        params.addBodyParameter("money", MoneyUtil.moneyMul(key, "100"));
                        HttpUtils.post(BusinessTiXianActivity.this, params, new HttpResponseCallBack() {
                            @Override
                            public void onSuccess(String result) {
                                ResultData resultData = new Gson().fromJson(result, new TypeToken<ResultData>() {
                                }.getType());
                                if (resultData.getStatus()==0){

                                }
                                // The server message is shown whatever the status, so both success
                                // and rejection reach the user the same way.
                                XToastUtil.showToast(BusinessTiXianActivity.this, resultData.getMsg());
                            }

                            @Override
                            public void onFailed(String ex) {

                            }

                            @Override
                            public void onFinished() {

                            }
                        });
                    }
                });


                break;
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        getData();
    }

    @Override
    public boolean onLoadMore() {
        // getData reloads the account info as well, and getList then appends the next page.
        page = page + 1;
        getData();
        return true;
    }
}
