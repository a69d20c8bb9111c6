/*
 * Read-only view of an order's invoice: getData requests it by the "id" extra and, on success,
 * showData turns the stored codes into display text. A non-zero status shows the server message as
 * a toast; a failed request leaves the labels unset.
 */
package com.brirodor.app.ui.activity.home.shop;

import com.brirodor.app.Constant;

import android.text.TextUtils;
import android.widget.TextView;

import com.base.frame.utils.XToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.http.HttpRequestParams;
import com.brirodor.app.http.HttpResponseCallBack;
import com.brirodor.app.http.HttpUtils;
import com.brirodor.app.http.ResultData;
import com.brirodor.app.ui.entity.FPInfoEntity;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_invoices_info)
public class InvoicesInfoActivity extends BaseActivity {

    /**
     * Each label gets its text only in showData; nothing is written to them if the request fails.
     */
    protected TextView tvIsNeed, tvShuihao, tvType, tvTaitou, tvTaitouName, tvMail;

    @Override
    public void initView() {


        tvIsNeed = (TextView) findViewById(R.id.tv_is_need);
        tvType = (TextView) findViewById(R.id.tv_type);
        tvTaitou = (TextView) findViewById(R.id.tv_taitou);
        tvTaitouName = (TextView) findViewById(R.id.tv_taitou_name);
        tvShuihao = (TextView) findViewById(R.id.tv_shuihao);
        tvMail = (TextView) findViewById(R.id.tv_mail);
    }

    @Override
    public void getData() {

        // Always fetches, unlike the editing screen, which does so only in state "1".
        HttpRequestParams params = new HttpRequestParams(Constant.LOOK_FAPIAO);
        params.addBodyParameter("orderId", getIntent().getStringExtra("id"));
        HttpUtils.post(InvoicesInfoActivity.this, params, new HttpResponseCallBack() {

            @Override
            public void onSuccess(String result) {
                ResultData<FPInfoEntity> resultData = new Gson().fromJson(result, new TypeToken<ResultData<FPInfoEntity>>() {
                }.getType());
                // Status 0 with null data shows nothing; status 0 with data fills the labels.
                if (resultData.getStatus() == 0) {
                    if (resultData.getData() != null) {
                        showData(resultData.getData());
                    }
                } else {
                    XToastUtil.showToast(InvoicesInfoActivity.this, resultData.getMsg());
                }
            }

            @Override
            public void onFailed(String message) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void showData(FPInfoEntity data) {
        // Same "isFp" rule as the editing screen: "0" shows not needed and other non-empty values
        // show needed; a missing or empty extra leaves the label as laid out.
        String isFp = getIntent().getStringExtra("isFp");
        if (!TextUtils.isEmpty(isFp)) {
            if (TextUtils.equals("0", isFp)) {
                tvIsNeed.setText("不需要");
            } else {
                tvIsNeed.setText("需要");
            }
        }

        // Type 0 reads as a plain invoice, and any other value as a VAT invoice.
        if (data.getInvoiceType() == 0) {
            tvType.setText("普通发票");
        } else {
            tvType.setText("增值税发票");
        }

        // Title 0 reads as personal/non-company, and any other value as a company.
        if (data.getTitleType() == 0) {
            tvTaitou.setText("个人/非企业");
        } else {
            tvTaitou.setText("企业");
        }
        tvTaitouName.setText(data.getInvoiceTitle());
        tvShuihao.setText(data.getTaxNo());
        tvMail.setText(data.getEmail());
    }
}
